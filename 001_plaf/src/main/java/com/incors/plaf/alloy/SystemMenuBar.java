/*
 * The title pane's icon slot. Instead of painting menus, it asks its owner to draw the title
 * decorations at its origin. It reports a fixed size of the owner's getTitleHeight wide by
 * ICON_HEIGHT tall, with no insets, no opacity and no focus.
 */
package com.incors.plaf.alloy;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JMenuBar;

class SystemMenuBar extends JMenuBar {
	private final TitlePaneBase owner;

	private SystemMenuBar(TitlePaneBase owner) {
		this.owner = owner;
	}

	/**
	 * Replaces all menu bar painting, children included, with the owner's decorations drawn at (0,
	 * 0).
	 */
	@Override
	public void paint(Graphics g) {
		this.owner.paintTitleDecorations(g, 0, 0);
	}

	@Override
	public Dimension getMinimumSize() {
		return this.getPreferredSize();
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(this.owner.getTitleHeight(), TitlePaneBase.iconHeight);
	}

	@Override
	public boolean isOpaque() {
		return false;
	}

	@Override
	public boolean isFocusTraversable() {
		return false;
	}

	@Override
	public boolean isFocusable() {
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
	SystemMenuBar(TitlePaneBase owner, PlaceholderFour tag) {
		this(owner);
	}
}
