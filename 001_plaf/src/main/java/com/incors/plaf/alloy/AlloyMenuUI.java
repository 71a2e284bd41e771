/*
 * Paints menu backgrounds and menu text. paintBackground picks a color and a rectangle from two
 * facts: whether the menu sits in a menu bar and whether it is selected. It then fills the
 * rectangle flat or hands it to a RegionPainter, and restores the graphics color. paint wraps the
 * basic painting in the same save, force and restore of the text antialiasing hint that the menu
 * item UI uses.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

import com.incors.plaf.RegionPainter;

public class AlloyMenuUI extends BasicMenuUI {
    
    public static ComponentUI createUI(JComponent c) {
        return new AlloyMenuUI();
    }
    
    public void installUI(JComponent c) {
        super.installUI(c);
    }
    
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
    }
    
    protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
        boolean invert = AlloyConfig.getAccentColor;
        if (menuItem.isOpaque()) {
            Color oldColor = g.getColor();
            boolean isSelected = menuItem.isSelected();
            Container parent = menuItem.getParent();
            Color background;
            int x, y, w, h;
            // Each case sets a background and a rectangle and leaves the block, unless invert is
            // set. With invert set, control falls through, and the last case (the item's own
            // background over its full bounds) overwrites the earlier values.
            bounds: {
                if ((parent instanceof JMenuBar) && !isSelected) {
                    background = parent.getBackground();
                    x = 0;
                    // Example: an item at y=2 in a bar 24 pixels high paints from y=-2 for 24
                    // rows, so its background lines up with the bar's own gradient.
                    y = -menuItem.getY();  // menu items in menu bar are aligned to full menu bar
                    w = menuItem.getWidth();
                    h = parent.getHeight();
                    if (!invert)
                      break bounds;
                }
                // The selection color comes from the basic menu item UI. The rectangle is shrunk
                // by the border insets: a width of 80 with left and right insets of 2 gives w=76.
                if (isSelected) {
                    background = selectionBackground;
                    Insets borderInsets = AlloyUtilities.getBorderInsets2(menuItem, null);
                    x = borderInsets.left;
                    y = borderInsets.top;
                    w = menuItem.getWidth() - (borderInsets.left + borderInsets.right);
                    h = menuItem.getHeight() - (borderInsets.top + borderInsets.bottom);
                    if (!invert)
                      break bounds;
                }
                // This case is reached for an item that is neither an unselected menu in a bar nor
                // selected, and for every item when invert is set.
                background = menuItem.getBackground();
                x = 0;
                y = 0;
                w = menuItem.getWidth();
                h = menuItem.getHeight();
            }
            if (!(background instanceof RegionPainter)) {
                g.setColor(background);
                g.fillRect(x, y, w, h);
            } else {
                ((RegionPainter)background).paintHorizontal(g, x, y, w, h);
                // With invert set, the flat fill covers the region painting.
                if (invert) {
                    g.setColor(background);
                    g.fillRect(x, y, w, h);
                }
            }
            // Restoring the caller's color keeps later text and icon painting unaffected.
            g.setColor(oldColor);
        }
    }
    
    /**
     * The antialiasing logic matches AlloyMenuItemUI; synchronized makes concurrent paint calls on
     * one UI instance run one at a time.
     */
    public synchronized void paint(Graphics g, JComponent c) {
        Object renderingHint = null;
        if (AlloyLookAndFeel.isTextAntialiasingEnabled() && g instanceof Graphics2D) {
            renderingHint = ((Graphics2D)g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            if (renderingHint != RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {
                ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                if (AlloyConfig.getAccentColor)
                    renderingHint = null;
            } else {
                renderingHint = null;
            }
        }
        super.paint(g, c);
        if (renderingHint != null)
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, renderingHint);
    }
}
