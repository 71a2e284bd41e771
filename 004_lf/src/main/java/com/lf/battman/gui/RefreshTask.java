/*
 * Runnable that calls the owner's tryQuit with both flags true.
 */
package com.lf.battman.gui;

class RefreshTask implements Runnable {
	
	final AppMenuHandler owner;

	RefreshTask(AppMenuHandler owner) {
		this.owner = owner;
	}

	public void run() {
		owner.tryQuit(true, true);
	}

}
