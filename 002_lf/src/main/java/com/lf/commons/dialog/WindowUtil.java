package com.lf.commons.dialog;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.SwingUtilities;

/** Window placement and owner lookup for dialogs. */
public final class WindowUtil {
    private WindowUtil() {
    }

    /**
     * The location that centers a window of the given size on the given window, or on the screen when
     * the window is null or not showing; kept inside the screen.
     */
    public static Point getCenteredLocation(Window window, int width, int height) {
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        Rectangle area = window != null && window.isShowing() ? window.getBounds() : screen;
        int x = area.x + (area.width - width) / 2;
        int y = area.y + (area.height - height) / 2;
        x = Math.max(screen.x, Math.min(x, screen.x + screen.width - width));
        y = Math.max(screen.y, Math.min(y, screen.y + screen.height - height));
        return new Point(x, y);
    }

    /** The window a component is in (the component itself if it is one), to own a dialog; null if none. */
    public static Window findOwner(Component component) {
        if (component == null || component instanceof Window) {
            return (Window) component;
        }
        return SwingUtilities.getWindowAncestor(component);
    }

    /** The frame a component is in, or null. */
    public static Frame getParentFrame(Component component) {
        Window window = findOwner(component);
        while (window != null && !(window instanceof Frame)) {
            window = window.getOwner();
        }
        return (Frame) window;
    }

    /** The height the window's decorations (title bar and borders) take. */
    public static int getChromeHeight(Window window) {
        Insets insets = window.getInsets();
        return insets.top + insets.bottom;
    }
}
