/*
 * Paints the menu bar background before drawing its contents. When the bar is opaque, a
 * ColorScheme background resolves to its base or second shade, depending on whether the bar is
 * enabled and on the AlloyConfig.getAccentColor flag. A RegionPainter is then painted as a
 * horizontal region, and any other color is filled flat.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuBarUI;

import com.incors.plaf.ColorScheme;
import com.incors.plaf.Platform;
import com.incors.plaf.RegionPainter;

public class AlloyMenuBarUI extends BasicMenuBarUI {

    public static ComponentUI createUI(JComponent c) {
        return new AlloyMenuBarUI();
    }

    public void update(Graphics g, JComponent c) {
        // When this flag is set, an enabled bar uses the second shade, and a flat fill is also
        // drawn over any region painting.
        boolean invert = AlloyConfig.getAccentColor;
        if (c.isOpaque()) {
            Color color = c.getBackground();
            if (color != null) {
                if (color instanceof ColorScheme) {
                    ColorScheme cs = (ColorScheme) color;
                    if (c.isEnabled()) {
                        color = cs.getBase();
                        if (invert)
                            color = cs.getSecond();
                    } else {
                        color = cs.getSecond();
                    }
                }
                // When Platform.java13 is true, a RegionPainter falls to the flat fill branch
                // instead of paintHorizontal.
                if (color instanceof RegionPainter && !Platform.java13) {
                    ((RegionPainter) color).paintHorizontal(g, 0, 0, c.getWidth(), c.getHeight());
                    if (invert) {
                        // With invert set, this flat fill covers everything paintHorizontal just
                        // drew.
                        g.setColor(color);
                        g.fillRect(0, 0, c.getWidth(), c.getHeight());
                    }
                } else {
                    g.setColor(color);
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            }
        }
        // This runs whether or not a background was filled, so a non-opaque bar still draws its
        // contents.
        paint(g, c);
    }
}
