/*
 * While the basic UI paints a menu item, this class turns text antialiasing on, if the look and
 * feel enables it and the graphics is a Graphics2D; afterwards it puts the earlier hint back.
 */
package com.incors.plaf.alloy;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

public class AlloyMenuItemUI extends BasicMenuItemUI {
    
    public static ComponentUI createUI(JComponent c) {
        return new AlloyMenuItemUI();
    }
    
    public void paint(Graphics g, JComponent c) {
        // This holds the hint to restore after painting; null means the hint is left as painting
        // left it.
        Object renderingHint = null;
        if (AlloyLookAndFeel.isTextAntialiasingEnabled() && g instanceof Graphics2D) {
            renderingHint = ((Graphics2D)g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            if (renderingHint != RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {
                ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                // With AlloyConfig.getAccentColor set, the saved hint is dropped, so antialiasing
                // stays on in this graphics after the item paints.
                if (AlloyConfig.getAccentColor)
                    renderingHint = null;
            } else {
                // Antialiasing was already on, so there is nothing to restore.
                renderingHint = null;
            }
        }
        super.paint(g, c);
        if (renderingHint != null)
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, renderingHint);
    }
}
