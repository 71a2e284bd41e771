/*
 * On each change event, has the organization panel focus its active field; event details are
 * unused.
 */
package com.lf.battman.battery;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OrgRefreshListener implements ChangeListener
{
	final OrganizationPanel panel;
	
	OrgRefreshListener(OrganizationPanel panel) { this.panel = panel; }
	
	@Override
	public void stateChanged(ChangeEvent e) { panel.focusActiveField(); }
}
