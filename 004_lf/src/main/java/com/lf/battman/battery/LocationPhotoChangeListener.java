/*
 * On each change event, asks the lifecycle editor to show its active help; the event contents are
 * not read.
 */
package com.lf.battman.battery;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LocationPhotoChangeListener implements ChangeListener
{
	final LifecycleEditor panel;
	
	LocationPhotoChangeListener(LifecycleEditor panel) { this.panel = panel; }
	
	@Override
	public void stateChanged(ChangeEvent e) { panel.showActiveHelp(); }
}
