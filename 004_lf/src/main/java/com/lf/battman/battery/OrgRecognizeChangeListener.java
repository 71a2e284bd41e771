/*
 * On each change event, has the battery edit panel focus its selected tab; the event contents are
 * not read.
 */
package com.lf.battman.battery;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OrgRecognizeChangeListener implements ChangeListener
{
	final BatteryEditPanel panel;
	
	OrgRecognizeChangeListener(BatteryEditPanel panel) { this.panel = panel; }
	
	@Override
	public void stateChanged(ChangeEvent e) { panel.focusSelectedTab(); }
}
