/*
 * Runs AppMenuHandler.showDbSession(true); PostStartupTask queues it on the Swing event thread in
 * interactive mode.
 */
package com.lf.battman.gui;

class PostStartupShowTask implements Runnable {
	// state
	final PostStartupTask parent;
	// constructor
	PostStartupShowTask(PostStartupTask parent) {
		this.parent = parent;
	}
	// show session
	@Override
	public void run() {
		AppMenuHandler.showDbSession(true);
	}
}
