/*
 * A CellRendererPane that paints a RegionPainter background under a renderer when the renderer's
 * background color is one, then leaves the component painting to the superclass. With no component
 * it fills the parent's background instead, and with no parent as well it paints nothing. The
 * graphics color is put back after each background pass.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.CellRendererPane;

import com.incors.plaf.RegionPainter;

class RendererPane extends CellRendererPane {

    private RendererPane() {
    }

    public void paintComponent(Graphics g, Component c, Container p, int x, int y, int w, int h, boolean shouldValidate) {
        if (c == null) {
            if (p != null) {
                Color oldColor = g.getColor();
                Color background = p.getBackground();
                if ((background instanceof RegionPainter)) {
                    ((RegionPainter) background).paintVertical(g, x, y, w, h);
                    if (AlloyConfig.getAccentColor) {
                        g.setColor(p.getBackground());
                        g.fillRect(x, y, w, h);
                    }
                } else {
                    g.setColor(p.getBackground());
                    g.fillRect(x, y, w, h);
                }
                g.setColor(oldColor);
            }
            return;
        }
        Color background = c.getBackground();
        // The renderer's RegionPainter background is painted horizontally; a plain background
        // color is left to the renderer itself.
        if ((background instanceof RegionPainter)) {
            Color oldColor = g.getColor();
            ((RegionPainter) background).paintHorizontal(g, x, y, w, h);
            g.setColor(oldColor);
        }
        super.paintComponent(g, c, p, x, y, w, h, shouldValidate);
    }

    /**
     * The PlaceholderThree argument is ignored; this just calls the private constructor.
     */
    RendererPane(PlaceholderThree placeholder) {
        this();
    }
}
