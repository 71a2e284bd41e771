/*
 * A 16-pixel arrow button marked UIResource, holding a reference to the tabbed pane UI passed in.
 */
package com.incors.plaf.alloy;

import javax.swing.plaf.UIResource;

class TabArrowButton extends ArrowButton implements UIResource
{
	private final AlloyTabbedPane2UI tabbedPaneUI;

	public TabArrowButton(AlloyTabbedPane2UI taUI, int direction)
	{
		super(direction);
		this.tabbedPaneUI = taUI;
	}
}
