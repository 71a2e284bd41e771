/*
 * Timer task that clears the RFID tag view when SerialReadTask's reset delay expires.
 */
package com.lf.battman.charger;

import java.util.TimerTask;

class ResetTask extends TimerTask {

	final SerialReadTask owner;

	ResetTask(SerialReadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.owner.tagView.clearIfSelected(null);
	}
}
