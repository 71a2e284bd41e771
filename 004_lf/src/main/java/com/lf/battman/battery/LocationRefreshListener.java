/*
 * On each change event, has the location editor panel focus its active field; the event itself is
 * ignored.
 */
package com.lf.battman.battery;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LocationRefreshListener implements ChangeListener
{
	final LocationEditorPanel panel;
	
	LocationRefreshListener(LocationEditorPanel panel) { this.panel = panel; }
	
	@Override
	public void stateChanged(ChangeEvent e) { panel.focusActiveField(); }
}
