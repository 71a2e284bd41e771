/*
 * Puts a title bar inside a top-level window's root pane and links it to the window around it. The
 * constructor finds the window, sets STATE_FRAME for a Frame or STATE_DIALOG for a Dialog, reads the palette
 * flag and the two title icons, and only then calls the base init. The TitlePaneBase hooks
 * overridden here read the title, orientation and activation from that window. They iconify,
 * maximize, restore or close it by changing its extended state or by posting events.
 * installSpecifics adds the listeners, and uninstallDefaults removes them before dropping both
 * references, so most queries afterwards answer false or null.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class FrameTitlePane extends TitlePaneBase {
	private JRootPane rootPane;
	private Window window;
	private InternalFrameStateListener windowListener;
	private InternalFramePropertyListener propertyListener;
	private final Icon activeIcon;
	private final Icon inactiveIcon;

	public FrameTitlePane(JRootPane rootPane) {
		this.rootPane = rootPane;
		// getWindowAncestor gives null when the root pane is not yet inside a window. In that case
		// state is left untouched, and the null and instanceof checks below make most window
		// queries answer false or null.
		this.window = SwingUtilities.getWindowAncestor(this.rootPane);
		if (this.window instanceof Frame) {
			this.state = STATE_FRAME;
		} else if (this.window instanceof Dialog) {
			this.state = STATE_DIALOG;
		}
		// Only a Boolean client property changes palette. An absent property or a value of any
		// other type leaves the base's setting.
		Object obj = this.rootPane.getClientProperty("JRootPane.isPalette");
		if (obj instanceof Boolean) {
			this.palette = (Boolean) obj;
		}
		// Both icons are read once and held in final fields, so a later change to these UIManager
		// keys does not reach an existing pane.
		this.activeIcon = UIManager.getIcon("RootPane.titleIcon");
		this.inactiveIcon = UIManager.getIcon("RootPane.titleInactiveIcon");
		this.init();
	}

	@Override
	protected void uninstallKeyboardActions() {
		// Posting a closing event, rather than hiding the window directly, lets the window's own
		// close handling and its listeners decide what happens. A pane whose window is null does
		// nothing.
		if (this.window != null) {
			// 201 is WindowEvent.WINDOW_CLOSING
			this.window.dispatchEvent(new WindowEvent(this.window, 201));
		}
	}

	@Override
	protected void paintTitleDecorations(Graphics g, int x, int y) {
		// Draws one decoration in the 16x16 slot at (x, y). If AlloyUtilities finds an icon for
		// the window, that image is scaled to 16x16. Otherwise the active or inactive theme icon
		// is used, chosen by isActive. The icons are painted against systemMenuBar as their
		// component.
		boolean fallThrough = AlloyConfig.getAccentColor;
		Image image = AlloyUtilities.getWindowIcon(this.window);
		if (image != null) {
			g.drawImage(image, x, y, 16, 16, null);
			if (!fallThrough) {
				return;
			}
		}
		if (this.isActive()) {
			this.activeIcon.paintIcon(this.systemMenuBar, g, x, y);
			if (!fallThrough) {
				return;
			}
		}
		this.inactiveIcon.paintIcon(this.systemMenuBar, g, x, y);
	}

	@Override
	protected int getTitleHeight() {
		// Fixed at 16 to match the 16x16 slot painted above. SystemMenuBar and SystemMenu use this
		// value as the width of the icon slot.
		return 16;
	}

	@Override
	protected String getTitle() {
		// A plain Window, or a null window, has no title, so null is returned.
		if (this.window instanceof Frame) {
			return ((Frame) this.window).getTitle();
		}
		if (this.window instanceof Dialog) {
			return ((Dialog) this.window).getTitle();
		}
		return null;
	}

	@Override
	protected ComponentOrientation computeOrientation() {
		return this.window.getComponentOrientation();
	}

	@Override
	protected boolean isActive() {
		return this.window != null ? this.window.isActive() : false;
	}

	@Override
	protected boolean isClosable() {
		// Closable exactly when state is STATE_FRAME or STATE_DIALOG, the values the constructor sets
		// for a Frame or a Dialog.
		if (this.state != STATE_FRAME && this.state != STATE_DIALOG) {
			return false;
		}
		return true;
	}

	@Override
	protected boolean isIconifiable() {
		// Only Frames can be iconified. Dialogs and other windows never offer it.
		if (this.window instanceof Frame) {
			return true;
		}
		return false;
	}

	@Override
	protected boolean isIconified() {
		if (this.window instanceof Frame) {
			// Bit 1 of the extended state is Frame.ICONIFIED. For example, state 7 (iconified and
			// maximized) gives true.
			return (((Frame) this.window).getExtendedState() & 1) == 1;
		}
		return false;
	}

	@Override
	protected boolean isMaximizable() {
		if (this.window instanceof Frame) {
			// 6 is Frame.MAXIMIZED_BOTH. Maximizing is offered only for a resizable frame on a
			// toolkit that supports that state.
			return ((Frame) this.window).isResizable() && Toolkit
					.getDefaultToolkit().isFrameStateSupported(6);
		}
		return false;
	}

	@Override
	protected boolean isMaximized() {
		if (this.window instanceof Frame) {
			int i = ((Frame) this.window).getExtendedState();
			// Maximized means not iconified and both maximize bits set. State 6 gives true. State
			// 7 gives false because the frame is iconified, and 2 (horizontal only) gives false.
			return (i & 1) == 0 && (i & 6) == 6;
		}
		return false;
	}

	@Override
	protected void installListeners() {
		// Iconifies the frame by OR-ing in the iconified bit. Any maximize bits are kept, so
		// clearing bit 1 later brings the frame back at its maximized size.
		if (this.window instanceof Frame) {
			Frame frame = (Frame) this.window;
			frame.setExtendedState(frame.getExtendedState() | 1);
		}
	}

	@Override
	protected void uninstallListeners() {
		if (this.window instanceof Frame) {
			Frame frame = (Frame) this.window;
			// updateMaximizedBounds runs before the state change, so whatever bounds it sets on
			// the frame are already in place when the maximize takes effect.
			AlloyUtilities.updateMaximizedBounds(frame);
			frame.setExtendedState(frame.getExtendedState() | 6);
		}
	}

	@Override
	protected void installKeyboardActions() {
		// Restores a Frame one step at a time. An iconified frame has only its iconified bit
		// cleared, so it comes back still maximized if it was. A frame that is not iconified has
		// both maximize bits cleared, which returns it to normal size.
		if (this.window instanceof Frame) {
			Frame frame = (Frame) this.window;
			int i = frame.getExtendedState();
			if ((i & 1) == 1) {
				frame.setExtendedState(i & ~1);
				if (!AlloyConfig.getAccentColor) {
					return;
				}
			}
			frame.setExtendedState(i & ~6);
		}
	}

	@Override
	protected void installSpecifics() {
		// One InternalFrameStateListener instance serves both window events and window state
		// events. uninstallSpecifics removes these exact instances, so the fields must not be
		// replaced while the listeners are installed.
		if (this.window != null) {
			this.windowListener = new InternalFrameStateListener(this, null);
			this.window.addWindowListener(this.windowListener);
			this.window.addWindowStateListener(this.windowListener);
			this.propertyListener = new InternalFramePropertyListener(this,
					null);
			this.window.addPropertyChangeListener(this.propertyListener);
		}
	}

	@Override
	protected void uninstallSpecifics() {
		if (this.window != null) {
			this.window.removeWindowListener(this.windowListener);
			this.window.removeWindowStateListener(this.windowListener);
			this.window.removePropertyChangeListener(this.propertyListener);
		}
	}

	@Override
	protected void uninstallDefaults() {
		// Listeners must be removed before the references are cleared, because uninstallSpecifics
		// needs the window to remove them from.
		this.uninstallSpecifics();
		this.rootPane = null;
		this.window = null;
	}

	@Override
	protected Font getTitleFont() {
		return UIManager.getFont("RootPane.titleFont");
	}

	@Override
	protected Color getActiveColor() {
		// STATE_FRAME uses the root pane title colour. STATE_INFORMATION to STATE_ERROR take the
		// information, question, warning and error option-pane title colours. Any other state,
		// including STATE_DIALOG, falls back to the root pane colour.
		switch (this.state) {
		case STATE_FRAME:
			return UIManager.getColor("RootPane.titleBackground");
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
		return UIManager.getColor("RootPane.titleBackground");
	}

	@Override
	protected Color getActiveForeground() {
		// Uses the same state mapping as getActiveColor, so each background stays paired with its
		// foreground.
		switch (this.state) {
		case STATE_FRAME:
			return UIManager.getColor("RootPane.titleForeground");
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
		return UIManager.getColor("RootPane.titleForeground");
	}

	/**
	 * Static accessor that gives code in this package the pane's current window. It returns null
	 * after uninstallDefaults.
	 */
	static Window getWindow(FrameTitlePane titlePane) {
		return titlePane.window;
	}
}
