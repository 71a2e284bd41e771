/*
 * Refreshes the panel's battery combo on every change event, whatever its source.
 */
package com.lf.battman.battery;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeHandler implements ChangeListener
{
	final MeasurementPanel2 panel;

	StateChangeHandler(MeasurementPanel2 panel)
	{
		this.panel = panel;
	}

	public void stateChanged(ChangeEvent e)
	{
		panel.refreshBatteryCombo();
	}
}
