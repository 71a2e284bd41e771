/*
 * Reads plug states for the selector's current selection into the owner and marks them dirty,
 * swallowing any failure; quiet is cleared either way.
 */
package com.lf.battman.charger;

class InitTask implements Runnable {

	final UniControlRfidSwitch owner;

	InitTask(UniControlRfidSwitch owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			this.owner.plugStates = this.owner.readPlugStates(this.owner.settingsPanel
					.getPasswordField().getPassword());
			this.owner.statesDirty = true;
		} catch (Throwable throwable) {
		} finally {
			this.owner.quiet = false;
		}
	}
}
