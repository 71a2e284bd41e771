/*
 * Reads plug states for the selector's current selection into the owner and marks them dirty.
 * Initial states are applied only while pending is still false. Failures are swallowed.
 */
package com.lf.battman.charger;

class LoadTask implements Runnable {

	final UniControlRfidSwitch owner;

	LoadTask(UniControlRfidSwitch owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			this.owner.plugStates = this.owner.readPlugStates(this.owner.settingsPanel
					.getPasswordField().getPassword());
			this.owner.statesDirty = true;
			if (!this.owner.pending) {
				this.owner.applyInitialStates();
			}
		} catch (Throwable throwable) {
		} finally {
			// Runs even on failure, so quiet is cleared and later loads never reapply initial
			// states.
			this.owner.quiet = false;
			this.owner.pending = true;
		}
	}
}
