/*
 * Runs clipboard recognition on the organization panel only when the event came from its recognize
 * button; events from other sources are ignored.
 */
package com.lf.battman.battery;

import java.awt.event.ActionEvent;

class OrgRecognizeAction implements Runnable
{
	final OrganizationPanel panel;
	final ActionEvent event;
	
	OrgRecognizeAction(OrganizationPanel panel, ActionEvent event)
	{
		this.panel = panel;
		this.event = event;
	}
	
	@Override
	public void run()
	{
		if ( event.getSource() == (panel.buttonRecognize_I18N) )
			panel.recognizeClipboard();
	}
}
