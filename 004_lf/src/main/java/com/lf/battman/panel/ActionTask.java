/*
 * Runs one deferred BatteryLinker event on the event thread. It picks the action by comparing the
 * event source with the panel's reset button, refresh button or combo, then always recomputes
 * control states.
 */
package com.lf.battman.panel;

import java.awt.event.ActionEvent;

class ActionTask implements Runnable {
	final BatteryLinker panel;
	final ActionEvent   event;

	ActionTask(BatteryLinker panel, ActionEvent event) {
		this.panel = panel;
		this.event = event;
	}
	
	public void run()
	{
		Object source = event.getSource();
		
		if (source == panel.buttonReset_I18N) {
			panel.clearIfSelected(null);
		} else if (source == panel.buttonRefresh_I18N) {
			panel.searchDevices();
		} else if (source == panel.tagSelector) {
			panel.refreshDetails();
		}

		panel.updateButtons();
	}
	
} // ActionTask
