/*
 * Ignores the event details and, on every action, just has the device edit panel refresh its
 * button states.
 */
package com.lf.battman.battery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DevicePhotoActionListener implements ActionListener
{
	final DeviceEditPanel panel;
	
	DevicePhotoActionListener(DeviceEditPanel panel) { this.panel = panel; }
	
	@Override
	public void actionPerformed(ActionEvent e) { panel.updateButtonStates(); }
}
