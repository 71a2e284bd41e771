/*
 * Puts a title bar on a JInternalFrame and answers the base title pane's hooks by asking that
 * frame. Given a non-null frame, the constructor sets STATE_FRAME and the palette flag, loads the
 * default active and inactive icons, and then calls the base init. Iconify, maximize and restore
 * go through the frame's setIcon and setMaximum, and a veto is swallowed silently. A single
 * PropertyListener is added in installSpecifics. It is removed in uninstallDefaults, which also
 * clears the frame reference, so most later queries answer null, false or zero.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.Graphics;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;

public class InternalFrameTitlePane extends TitlePaneBase {
	private JInternalFrame internalFrame;
	private Icon frameIcon;
	private Icon inactiveFrameIcon;
	protected PropertyChangeListener propertyListener;

	public InternalFrameTitlePane(JInternalFrame internalFrame) {
		this.internalFrame = internalFrame;
		// With a null frame, state is not set here, and the null-guarded queries below answer
		// false or null.
		if (internalFrame != null) {
			this.state = STATE_FRAME;
			Object obj = internalFrame
					.getClientProperty("JInternalFrame.isPalette");
			if (obj instanceof Boolean) {
				this.palette = (Boolean) obj;
			}
		}
		// Fallback icons, used by getFrameIconOrDefault only when the frame has no icon of its
		// own.
		this.frameIcon = UIManager.getIcon("InternalFrame.icon");
		this.inactiveFrameIcon = UIManager.getIcon("InternalFrame.inactiveIcon");
		this.init();
	}

	@Override
	protected void uninstallKeyboardActions() {
		// Closing goes through doDefaultCloseAction, so the frame's default close operation and
		// its internal frame listeners apply. A frame that is not closable is left alone.
		if (this.internalFrame.isClosable()) {
			this.internalFrame.doDefaultCloseAction();
		}
	}

	@Override
	protected void paintTitleDecorations(Graphics g, int x, int y) {
		// An ImageIcon taller than 16 is scaled to height 16, keeping its aspect ratio. For
		// example, a 32x24 icon is drawn 21 wide, because 32*16/24 truncates to 21. A shorter
		// ImageIcon is centered vertically, so a 12-pixel icon is drawn at y + 2.
		boolean fallThrough = AlloyConfig.getAccentColor;
		Icon icon = this.getFrameIconOrDefault();
		if (icon instanceof ImageIcon) {
			final int iconHeight = icon.getIconHeight();
			if (iconHeight > 16) {
				g.drawImage(((ImageIcon) icon).getImage(), x, y,
						icon.getIconWidth() * 16 / iconHeight, 16, null);
				if (!fallThrough) {
					return;
				}
			}
			final int iconY = y + (16 - iconHeight) / 2;
			icon.paintIcon(this.systemMenuBar, g, x, iconY);
			if (!fallThrough) {
				return;
			}
		}
		// Icons that are not ImageIcons are painted at their own size, centered in the same
		// 16-pixel band. A null icon paints nothing.
		if (icon != null) {
			final int iconHeight = icon.getIconHeight();
			final int iconY = y + (16 - iconHeight) / 2;
			icon.paintIcon(this.systemMenuBar, g, x, iconY);
		}
	}

	@Override
	protected int getTitleHeight() {
		// Returns a width, not a height: the icon's width after the same scaling
		// paintTitleDecorations applies, which sizes the icon slot in SystemMenuBar and
		// SystemMenu. A 32x24 ImageIcon gives 21, a 16x16 icon gives 16, and no icon gives 0.
		final Icon frameIconOrDefault = this.getFrameIconOrDefault();
		if (frameIconOrDefault instanceof ImageIcon) {
			final int iconHeight = frameIconOrDefault.getIconHeight();
			if (frameIconOrDefault.getIconHeight() > 16) {
				return frameIconOrDefault.getIconWidth() * 16 / iconHeight;
			}
			return frameIconOrDefault.getIconWidth();
		} else if (frameIconOrDefault != null) {
			return frameIconOrDefault.getIconWidth();
		}
		return 0;
	}

	private Icon getFrameIconOrDefault() {
		// The frame's own icon always wins. Only when it is null does selection choose between the
		// active and inactive defaults, so the drawn icon can change as the frame is selected or
		// deselected.
		if (this.internalFrame != null) {
			final Icon frameIcon = this.internalFrame.getFrameIcon();
			if (frameIcon == null) {
				if (this.isActive()) {
					return this.frameIcon;
				}
				return this.inactiveFrameIcon;
			} else {
				return frameIcon;
			}
		}
		return null;
	}

	@Override
	protected String getTitle() {
		if (this.internalFrame == null) {
			return null;
		}
		return this.internalFrame.getTitle();
	}

	@Override
	protected ComponentOrientation computeOrientation() {
		return this.internalFrame.getComponentOrientation();
	}

	@Override
	protected boolean isActive() {
		// Activation here means the internal frame is selected, not that its window has focus.
		return this.internalFrame == null ? false : this.internalFrame.isSelected();
	}

	@Override
	protected boolean isClosable() {
		// Needs both a state of STATE_FRAME or STATE_DIALOG and the frame's own closable flag.
		if (this.state != STATE_FRAME && this.state != STATE_DIALOG) {
			return false;
		}
		return this.internalFrame == null ? false : this.internalFrame.isClosable();
	}

	@Override
	protected boolean isIconifiable() {
		return this.internalFrame == null ? false
				: this.internalFrame.isIconifiable();
	}

	@Override
	protected boolean isIconified() {
		return this.internalFrame == null ? false : this.internalFrame.isIcon();
	}

	@Override
	protected boolean isMaximizable() {
		return this.internalFrame == null ? false
				: this.internalFrame.isMaximizable();
	}

	@Override
	protected boolean isMaximized() {
		return this.internalFrame == null ? false
				: this.internalFrame.isMaximum();
	}

	protected boolean isDraggable() {
		// Always true, whatever the frame's own properties are.
		return true;
	}

	@Override
	protected void installListeners() {
		// Iconifies the frame. A PropertyVetoException from a vetoing listener is ignored and
		// leaves the frame as it was.
		try {
			this.internalFrame.setIcon(true);
		} catch (PropertyVetoException ex) {
		}
	}

	@Override
	protected void uninstallListeners() {
		try {
			// Maximizes the frame, ignoring a veto in the same way.
			this.internalFrame.setMaximum(true);
		} catch (PropertyVetoException ex) {
		}
	}

	@Override
	protected void installKeyboardActions() {
		// Restores one step at a time: a maximized frame is un-maximized and left at that, and
		// only a frame that is not maximized gets deiconified. A veto on either change ends the
		// method silently.
		try {
			if (this.internalFrame.isMaximum()) {
				this.internalFrame.setMaximum(false);
				if (!AlloyConfig.getAccentColor) {
					return;
				}
			}
			if (this.internalFrame.isIcon()) {
				this.internalFrame.setIcon(false);
			}
		} catch (PropertyVetoException ex) {
		}
	}

	@Override
	protected void installSpecifics() {
		// The listener is kept in a field so uninstallSpecifics can remove this same instance.
		// internalFrame must be non-null when this runs.
		this.propertyListener = new PropertyListener(this);
		this.internalFrame.addPropertyChangeListener(this.propertyListener);
	}

	@Override
	protected void uninstallSpecifics() {
		this.internalFrame.removePropertyChangeListener(this.propertyListener);
	}

	@Override
	protected void uninstallDefaults() {
		// The listener must be removed before internalFrame is cleared, because uninstallSpecifics
		// dereferences it.
		this.uninstallSpecifics();
		this.internalFrame = null;
	}

	@Override
	protected Font getTitleFont() {
		return UIManager.getFont("InternalFrame.titleFont");
	}

	@Override
	protected Color getActiveColor() {
		// STATE_INFORMATION to STATE_ERROR select the option-pane title colours. STATE_FRAME and
		// any unlisted state use the InternalFrame title colour.
		switch (this.state) {
		case STATE_FRAME:
			return UIManager.getColor("InternalFrame.titleBackground");
		case STATE_INFORMATION:
			return UIManager.getColor(
					"OptionPane.informationDialog.titlePane.background");
		case STATE_QUESTION:
			return UIManager
					.getColor("OptionPane.questionDialog.titlePane.background");
		case STATE_WARNING:
			return UIManager
					.getColor("OptionPane.warningDialog.titlePane.background");
		case STATE_ERROR:
			return UIManager
					.getColor("OptionPane.errorDialog.titlePane.background");
		}
		return UIManager.getColor("InternalFrame.titleBackground");
	}

	@Override
	protected Color getActiveForeground() {
		// Uses the same state mapping as getActiveColor, so each foreground stays paired with its
		// background.
		switch (this.state) {
		case STATE_FRAME:
			return UIManager.getColor("InternalFrame.titleForeground");
		case STATE_INFORMATION:
			return UIManager.getColor(
					"OptionPane.informationDialog.titlePane.foreground");
		case STATE_QUESTION:
			return UIManager
					.getColor("OptionPane.questionDialog.titlePane.foreground");
		case STATE_WARNING:
			return UIManager
					.getColor("OptionPane.warningDialog.titlePane.foreground");
		case STATE_ERROR:
			return UIManager
					.getColor("OptionPane.errorDialog.titlePane.foreground");
		}
		return UIManager.getColor("InternalFrame.titleForeground");
	}

	/**
	 * Static accessor for code in this package. It returns null after uninstallDefaults.
	 */
	static JInternalFrame getInternalFrame(InternalFrameTitlePane titlePane) {
		return titlePane.internalFrame;
	}
}
