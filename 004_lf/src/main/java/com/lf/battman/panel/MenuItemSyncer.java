/*
 * Mirrors a toggle's state onto the main window's port menu check box with the given name, looking
 * the item up on every change and doing nothing when none exists.
 */
package com.lf.battman.panel;

import com.lf.battman.gui.MainFrame;
import com.lf.commons.event.ToggleListener;

import javax.swing.JCheckBoxMenuItem;

final class MenuItemSyncer extends ToggleListener {
	final MainFrame menuHost;
	final String itemName;
	
	MenuItemSyncer(MainFrame menuHost, String itemName) {
		this.menuHost = menuHost;
		this.itemName = itemName;
	}
	@Override
	public void uncheck(int modifiers) {
		JCheckBoxMenuItem item = menuHost.findPortItem(itemName);
		if (item != null)
			item.setSelected(false);
	}
	@Override
	public void check(int modifiers) {
		JCheckBoxMenuItem item = menuHost.findPortItem(itemName);
		if (item != null)
			item.setSelected(true);
	}
}
