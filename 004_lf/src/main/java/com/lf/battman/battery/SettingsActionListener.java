/*
 * On any action event, asks MeasurementPanel2 to update its buttons; the event details are not
 * used.
 */
package com.lf.battman.battery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionListener implements ActionListener
{
	final MeasurementPanel2 panel;
	
	SettingsActionListener(MeasurementPanel2 panel) { this.panel = panel; }
	
	@Override
	public void actionPerformed(ActionEvent e) { panel.updateButtons(); }
}
