/*
 * Asks the root pane's current UI to show the system menu when that UI is an AlloyRootPaneUI.
 */
package com.incors.plaf.alloy;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JRootPane;
import javax.swing.plaf.RootPaneUI;

/**
 * An action that opens the system menu of this root pane's window.
 *
 */
class RootPaneSystemMenuAction extends AbstractAction
{
	/** The root pane. */
	private JRootPane rootPane;

	/**
	 * Creates a new system menu action.
	 *
	 * @param rootPane the root pane whose window will have its system
	 *                 menu opened
	 */
	public RootPaneSystemMenuAction( JRootPane rootPane )
	{
		this.rootPane = rootPane;
	}

	/**
	 * Invoked when an action occurs.
	 *
	 * @param e an event detailing the action
	 */
	public void actionPerformed( ActionEvent e )
	{
		// The UI is fetched on every invocation, so a later UI change is honoured. With any other
		// UI the action does nothing.
		RootPaneUI rpui = rootPane.getUI();
		if( rpui instanceof AlloyRootPaneUI )
		{
			( (AlloyRootPaneUI)rpui ).showSystemMenu();
		}
	}
}
