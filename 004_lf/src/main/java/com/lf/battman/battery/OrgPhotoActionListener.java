/*
 * On any action event, asks the battery edit panel to refresh its button states; the event details
 * are unused.
 */
package com.lf.battman.battery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrgPhotoActionListener implements ActionListener
{
	final BatteryEditPanel panel;
	
	OrgPhotoActionListener(BatteryEditPanel panel) { this.panel = panel; }
	
	@Override
	public void actionPerformed(ActionEvent e) { panel.updateButtonStates(); }
}
