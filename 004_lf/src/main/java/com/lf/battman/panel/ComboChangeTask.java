/*
 * Queued by the settings panel's action listener; refreshes that panel's field states only when
 * the event came from its format combo.
 */
package com.lf.battman.panel;

import java.awt.event.ActionEvent;

class ComboChangeTask implements Runnable {
	final RfidReaderSettingsPanel owner;
	final ActionEvent event;

	ComboChangeTask(RfidReaderSettingsPanel owner, ActionEvent event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void run() {
		if (event.getSource() == owner.formatComboBox)
			owner.refreshFieldStates();
	}

}
