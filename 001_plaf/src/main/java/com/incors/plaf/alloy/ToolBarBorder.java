/*
 * Paints a tool bar's border: a bevelled drag handle when the bar is floatable, then one-pixel
 * edge lines whose colors depend on whether the bar is enabled. Orientation 0
 * (SwingConstants.HORIZONTAL) and the accent flag decide which edges and which handle position are
 * used. The insets methods follow the same layout, reserving a 14-pixel strip on the handle's
 * side, and getBorderInsets adds the tool bar margin on top. All three methods cast the component
 * to JToolBar, so any other component causes a ClassCastException.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import com.incors.plaf.Platform;

public class ToolBarBorder extends AbstractBorder implements UIResource, AlloyBorder, SwingConstants {

    /**
     * Reused on each paint to hold the handle rectangle passed to GradientPainter.drawBevel.
     */
    private final Rectangle handleBounds = new Rectangle(0, 0, 0, 0);

    private Color darkShadow;
    private Color highlight;
    private Color borderColor;
    private Color borderDisabledColor;

    public ToolBarBorder() {
        loadColors();
    }

    public void loadColors() {
        darkShadow = AlloyUtilities.getUIColor("ToolBar.darkShadow");
        highlight = AlloyUtilities.getUIColor("ToolBar.highlight");
        borderColor = AlloyUtilities.getUIColor("ToolBar.borderColor");
        borderDisabledColor = AlloyUtilities.getUIColor("ToolBar.borderDisabledColor");
    }

    public void paintBorder(Component component, Graphics graphics, int x, int y, int w, int h) {
        boolean accentColor = AlloyConfig.getAccentColor;
        graphics.translate(x, y);
        int i = ((JToolBar) component).getOrientation();
        if (((JToolBar) component).isFloatable()) {
            // drag handle of a floatable tool bar
            if (i == 0) {
                // A horizontal bar gets an 8-pixel-wide handle at its leading edge, spanning the
                // height minus 5; with the accent flag on it is replaced by the top handle used
                // for vertical bars.
                if (Platform.isLeftToRight2(component)) {
                    handleBounds.setBounds(4, 3, 8, component.getSize().height - 5);
                } else {
                    // For a 100-pixel-wide right-to-left bar the handle starts at x=89.
                    handleBounds.setBounds(component.getBounds().width - 11, 3, 8, component.getSize().height - 5);
                }
                if (accentColor) {
                    handleBounds.setBounds(3, 4, component.getSize().width - 5, 8);
                }
            } else {
                // A vertical bar gets an 8-pixel-high handle across the top, spanning the width
                // minus 5.
                handleBounds.setBounds(3, 4, component.getSize().width - 5, 8);
            }
            GradientPainter.drawBevel(graphics, null, darkShadow, highlight, handleBounds, true);
        }
        // A horizontal bar draws a top line (highlight when enabled) and a bottom line
        // (borderColor when enabled), using borderDisabledColor for both when disabled; with the
        // accent flag off painting ends there, so the side lines are drawn only for vertical bars
        // or when the flag is on.
        if (i == 0) {
            if (component.isEnabled()) {
                AlloyUtilities.fillColorRect(graphics, highlight, 0, 0, w, 1);
                if (accentColor) {
                    AlloyUtilities.fillColorRect(graphics, borderDisabledColor, 0, 0, w, 1);
                }
            } else {
                AlloyUtilities.fillColorRect(graphics, borderDisabledColor, 0, 0, w, 1);
            }
            if (component.isEnabled()) {
                AlloyUtilities.fillColorRect(graphics, borderColor, 0, h - 1, w, 1);
                if (!accentColor) {
                    graphics.translate(-x, -y);
                    return;
                }
            }
            AlloyUtilities.fillColorRect(graphics, borderDisabledColor, 0, h - 1, w, 1);
            if (!accentColor) {
                graphics.translate(-x, -y);
                return;
            }
        }
        // Side lines: highlight on the left and borderColor on the right when enabled,
        // borderDisabledColor for both otherwise.
        if (component.isEnabled()) {
            AlloyUtilities.fillColorRect(graphics, highlight, 0, 0, 1, h);
            if (accentColor) {
                AlloyUtilities.fillColorRect(graphics, borderDisabledColor, 0, 0, 1, h);
            }
        } else {
            AlloyUtilities.fillColorRect(graphics, borderDisabledColor, 0, 0, 1, h);
        }
        if (component.isEnabled()) {
            AlloyUtilities.fillColorRect(graphics, borderColor, w - 1, 0, 1, h);
            if (accentColor) {
                AlloyUtilities.fillColorRect(graphics, borderDisabledColor, w - 1, 0, 1, h);
            }
        } else {
            AlloyUtilities.fillColorRect(graphics, borderDisabledColor, w - 1, 0, 1, h);
        }
        graphics.translate(-x, -y);
    }

    public Insets getBorderInsets(Component component) {
        return getBorderInsets(component, null);
    }

    /**
     * Starts from getInsetsOrDefault, which also handles a null Destination, then adds the tool
     * bar margin when it is not null.
     */
    public Insets getBorderInsets(Component C, Insets Destination) {
        JToolBar toolBar = (JToolBar) C;
        Destination = getInsetsOrDefault(C, Destination);
        Insets i = toolBar.getMargin();
        if (i != null) {
            AlloyUtilities.addInsets(Destination, i);
        }
        return Destination;
    }

    public Insets getInsets(Component C) {
        return getInsetsOrDefault(C, null);
    }

    /**
     * Base insets are 2 top and bottom and 3 left and right for a horizontal bar with the accent
     * flag off, and 3 and 2 otherwise. A floatable bar widens the handle side to 14: left for a
     * left-to-right horizontal bar, right for a right-to-left one, and top for a vertical bar.
     * With the flag on, a horizontal bar falls through and also gets right and top of 14.
     */
    public Insets getInsetsOrDefault(Component C, Insets Destination) {
        boolean accentColor = AlloyConfig.getAccentColor;
        JToolBar toolBar = (JToolBar) C;
        if (Destination == null)
            Destination = new Insets(0, 0, 0, 0);
        if (toolBar.getOrientation() == 0 && !accentColor) {
            Destination.bottom = 2;
            Destination.top = 2;
            Destination.right = 3;
            Destination.left = 3;
        } else {
            Destination.bottom = 3;
            Destination.top = 3;
            Destination.right = 2;
            Destination.left = 2;
        }
        // leave room for the drag handle
        if (toolBar.isFloatable()) {
            if (((JToolBar) C).getOrientation() == 0) {
                if (Platform.isLeftToRight2(C)) {
                    Destination.left = 14;
                    if (!accentColor) {
                        return Destination;
                    }
                }
                Destination.right = 14;
                if (!accentColor) {
                    return Destination;
                }
            }
            Destination.top = 14;
        }
        return Destination;
    }
}
