/*
 * All panels share a single UI object. Its paint method turns text antialiasing on for a
 * Graphics2D while the basic panel painting runs, and then restores the earlier hint unless
 * AlloyConfig.getAccentColor is set. Unlike the menu UIs, it does this without checking the
 * look-and-feel antialiasing setting.
 */
package com.incors.plaf.alloy;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class AlloyPanelUI extends BasicPanelUI {
    
    private static final boolean enabled = true;
    
    private static PanelUI sharedInstance;
    
    public static ComponentUI createUI(JComponent c) {
        // The instance is made on the first call, and every later call returns it. Because one
        // object serves every panel, it must keep no per-panel state.
        if (sharedInstance == null)
            sharedInstance = new AlloyPanelUI();
        
        return sharedInstance;
    }
    
    public void paint(Graphics g, JComponent c) {
        Object renderingHint = null;
        if (g instanceof Graphics2D) {
            renderingHint = ((Graphics2D)g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            if (renderingHint != RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {
                ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                // With the accent flag set, the earlier hint is discarded, so antialiasing remains
                // on after the panel paints.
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
