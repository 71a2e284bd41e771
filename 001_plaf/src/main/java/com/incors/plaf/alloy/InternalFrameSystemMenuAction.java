/*
 * Opens the system menu of the frame owned by the given AlloyInternalFrameUI, and does nothing
 * when its north pane is not an InternalFrameTitlePane.
 */
package com.incors.plaf.alloy;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action that opens the system menu of the internal frame.
 */
class InternalFrameSystemMenuAction extends AbstractAction
{
	private final AlloyInternalFrameUI enclosingInternalFrameUI;

	InternalFrameSystemMenuAction( AlloyInternalFrameUI alloyInternalFrameUI )
	{
		this.enclosingInternalFrameUI = alloyInternalFrameUI;
	}

	public void actionPerformed( ActionEvent e )
	{
		if( enclosingInternalFrameUI.getNorthPane() instanceof InternalFrameTitlePane )
		{
			InternalFrameTitlePane fixedNorthPane = (InternalFrameTitlePane)enclosingInternalFrameUI.getNorthPane();
			fixedNorthPane.showSystemMenu();
		}
	}

	public boolean isEnabled()
	{
		// Swing checks isEnabled before running a bound key action, so this action fires only
		// while the UI reports its key binding active.
		return enclosingInternalFrameUI.isKeyBindingActive();
	}
}
