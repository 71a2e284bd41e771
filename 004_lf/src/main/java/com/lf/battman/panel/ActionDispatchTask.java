/*
 * Applies one action event from DeviceSettingsPanel: a plug button flips its entry in the panel's
 * initial or exit state array, and either check box replaces its row's array with all false.
 */
package com.lf.battman.panel;

import java.awt.event.ActionEvent;

class ActionDispatchTask implements Runnable {
	final ActionEvent       e;
	final DeviceSettingsPanel panel;
	ActionDispatchTask(DeviceSettingsPanel panel, ActionEvent e) {
		this.panel = panel;
		this.e = e;
	}
	@Override
	public void run() {
		Object source = e.getSource();
		// Sources are matched by identity; e.g. a press on exitPlug3 flips exitStates[2].
		if (source == panel.initialPlug1) {
			panel.initialStates[0] = !panel.initialStates[0];
		}
		else if (source == panel.initialPlug2) {
			panel.initialStates[1] = !panel.initialStates[1];
		}
		else if (source == panel.initialPlug3) {
			panel.initialStates[2] = !panel.initialStates[2];
		}
		else if (source == panel.initialPlug4) {
			panel.initialStates[3] = !panel.initialStates[3];
		}
		else if (source == panel.exitPlug1) {
			panel.exitStates[0] = !panel.exitStates[0];
		}
		else if (source == panel.exitPlug2) {
			panel.exitStates[1] = !panel.exitStates[1];
		}
		else if (source == panel.exitPlug3) {
			panel.exitStates[2] = !panel.exitStates[2];
		}
		else if (source == panel.exitPlug4) {
			panel.exitStates[3] = !panel.exitStates[3];
		}
		else if (source == panel.checkBoxInitial_I18N) {
			// Initial plug states
			panel.initialStates = new boolean[] { false, false, false, false };
		}
		else if (source == panel.checkBoxExit_I18N) {
			// Exit plug states
			panel.exitStates = new boolean[] { false, false, false, false };
		}
		// Apply states
		panel.applyStates(panel.initialStates, panel.initialPlug1, panel.initialPlug2, panel.initialPlug3, panel.initialPlug4);
		// Both rows are restyled after every event, including one that matched no branch.
		panel.applyStates(panel.exitStates, panel.exitPlug1, panel.exitPlug2, panel.exitPlug3, panel.exitPlug4);
	}
}
