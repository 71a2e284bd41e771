/*
 * Detaches the owning window's port unit by passing null to connectPort, printing any exception
 * instead of propagating it.
 */
package com.lf.battman.panel;

class DisconnectTask implements Runnable {
	final SerialPortWindow owner;

	DisconnectTask(SerialPortWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.portUnit != null) {
			try {
				owner.portUnit.connectPort(null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
