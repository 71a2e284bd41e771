/*
 * A menu for the title pane that draws nothing itself and is sized to the owner's icon slot. Its
 * width is the larger of ICON_WIDTH and the owner's getTitleHeight, its height is at least
 * ICON_HEIGHT, and it has no insets.
 */
package com.incors.plaf.alloy;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JMenu;

class SystemMenu extends JMenu {
	private final TitlePaneBase owner;

	private SystemMenu(TitlePaneBase owner) {
		this.owner = owner;
	}

	/**
	 * Draws nothing, not even children. Together with isOpaque returning false, this leaves its
	 * area to whatever lies behind it.
	 */
	@Override
	public void paint(Graphics g) {
	}

	@Override
	public Dimension getMinimumSize() {
		return this.getPreferredSize();
	}

	@Override
	public Dimension getPreferredSize() {
		final Dimension preferredSize = super.getPreferredSize();
		// Only the width is replaced outright. The height keeps the menu's own preferred height
		// when that exceeds ICON_HEIGHT.
		preferredSize.width = Math.max(TitlePaneBase.iconWidth, this.owner.getTitleHeight());
		preferredSize.height = Math.max(TitlePaneBase.iconHeight, preferredSize.height);
		return preferredSize;
	}

	@Override
	public boolean isOpaque() {
		return false;
	}

	@Override
	public Insets getInsets() {
		return TitlePaneBase.getZeroInsets();
	}

	@Override
	public Insets getInsets(Insets insets) {
		return TitlePaneBase.getInsetsOrZero(insets);
	}

	/**
	 * Package constructor. The tag argument is ignored.
	 */
	SystemMenu(TitlePaneBase owner, PlaceholderFour tag) {
		this(owner);
	}
}
