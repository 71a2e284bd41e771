/*
 * On any action event, asks the lifecycle editor to update its buttons; the event details are not
 * used.
 */
package com.lf.battman.battery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LocationPhotoActionListener implements ActionListener
{
	final LifecycleEditor panel;
	
	LocationPhotoActionListener(LifecycleEditor panel) { this.panel = panel; }
	
	@Override
	public void actionPerformed(ActionEvent e) { panel.updateButtons(); }
}
