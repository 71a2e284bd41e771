/*
 * A TimerTask that, when it fires, clears the owner's quiet flag, which is set after each
 * button-driven device request.
 */
package com.lf.battman.charger;

import java.util.TimerTask;

/**
 * this task is used to reset the quiet flag
 */
class ResetFlagTask extends TimerTask {
	final UniControlRfidSwitch owner;

	/**
	 * creates a new task
	 * 
	 * @param owner the owner
	 */
	ResetFlagTask(UniControlRfidSwitch owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.quiet = false;
	}
}
