/*
 * On each change event, has the device edit panel focus its active tab; the event contents are not
 * read.
 */
package com.lf.battman.battery;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DevicePhotoChangeListener implements ChangeListener
{
	final DeviceEditPanel panel;
	
	DevicePhotoChangeListener(DeviceEditPanel panel) { this.panel = panel; }
	
	@Override
	public void stateChanged(ChangeEvent e) { panel.focusActiveTab(); }
}
