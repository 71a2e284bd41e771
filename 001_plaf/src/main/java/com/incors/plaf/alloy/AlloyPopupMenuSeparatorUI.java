/*
 * Draws a popup menu separator as an etched line three pixels tall: a shadow line with
 * light-shadow end pixels, and a highlight line one row below. installDefaults reads the three
 * colors from the UI defaults, so it must run before paint uses them.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSeparatorUI;

public class AlloyPopupMenuSeparatorUI extends BasicSeparatorUI {

    private Color lightShadowColor;
    private Color highlightColor;
    private Color shadowColor;

    public static ComponentUI createUI(JComponent c) {
        return new AlloyPopupMenuSeparatorUI();
    }

    public void installDefaults(JSeparator s) {
        super.installDefaults(s);
        lightShadowColor = AlloyUtilities.getUIColor("Separator.lightShadow");
        highlightColor = AlloyUtilities.getUIColor("Separator.highlight");
        shadowColor = AlloyUtilities.getUIColor("Separator.shadow");
    }

    public void paint(Graphics g, JComponent c) {
        Dimension s = c.getSize();
        // Example: a height of 3 gives y=1, so the highlight lands on row 2, the last row; a
        // height of 4 also gives y=1.
        int y = (s.height - 1) / 2; // because the highlight line is drawn below

        g.setColor(shadowColor);
        // The shadow spans x=1 to width-2, and the two end pixels at 0 and width-1 take the light
        // shadow color.
        g.fillRect(1, y, s.width-2, 1);
        g.setColor(lightShadowColor);
        g.fillRect(0, y, 1, 1);
        g.fillRect(s.width-1, y, 1, 1);
        g.setColor(highlightColor);
        // The highlight runs from x=1 to the right edge, one row under the shadow.
        g.fillRect(1, y+1, s.width-1, 1);
    }

    public Dimension getPreferredSize(JComponent c) {
        // The height is fixed at 3 to fit the two drawn rows; a width of 0 leaves the width to the
        // layout.
        return new Dimension(0, 3);
    }
}
