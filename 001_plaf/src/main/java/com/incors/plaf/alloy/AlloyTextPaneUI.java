/*
 * Text pane UI that only changes painting: when the look and feel allows text antialiasing and the
 * graphics is a Graphics2D, it switches antialiasing on around the Basic paint and then puts the
 * previous hint back where one was saved.
 */
package com.incors.plaf.alloy;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextPaneUI;

public class AlloyTextPaneUI extends BasicTextPaneUI {

    public static ComponentUI createUI(JComponent c) {
        return new AlloyTextPaneUI();
    }

    protected void paintSafely(Graphics g) {
        Object text_antialiasing = null;
        if (AlloyLookAndFeel.isTextAntialiasingEnabled()) {
            // enable antialiasing for text if allowed
            if (g instanceof Graphics2D) {
                text_antialiasing = ((Graphics2D)g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
                // When antialiasing is already on, nothing is changed or restored; when the
                // AlloyConfig flag is set, the saved hint is dropped and antialiasing stays on.
                if (text_antialiasing != RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {
                    ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    if (AlloyConfig.getAccentColor) {
                        text_antialiasing = null;
                    }
                } else {
                    text_antialiasing = null;
                }
            }
        }
        
        super.paintSafely(g);

        if (text_antialiasing != null) {
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, text_antialiasing);            
        }
        
    }
    
}// AlloyTextPaneUI
