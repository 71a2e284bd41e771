/*
 * Runs AppMenuHandler.showDbSession(true); TrialStartupTask queues it in interactive mode.
 */
package com.lf.battman.gui;

class TrialShowTask implements Runnable {
	// state
	final TrialStartupTask parent;
	// constructor
	TrialShowTask(TrialStartupTask parent) {
		this.parent = parent;
	}
	// show session
	@Override
	public void run() {
		AppMenuHandler.showDbSession(true);
	}
}
