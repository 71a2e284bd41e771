/*
 * Text area UI that picks a background by state and turns on text antialiasing while painting.
 * installDefaults reads the inactive color from UIManager and the locked color from the
 * "lockedBackground" client property, falling back to UIManager; uninstallDefaults clears both.
 * paintSafely and paintBackground choose the color the same way: inactive when disabled, locked
 * when not editable and the current background is a UIResource, else the component's own
 * background. propertyChange repaints when editability changes and takes up new lockedBackground
 * values.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.JTextComponent;

public class AlloyTextAreaUI extends BasicTextAreaUI {

    /**
     * Used only while the component is disabled; null means the normal background is used instead.
     */
    protected Color inactiveBackground;
    /**
     * Used only while not editable and only if the background is still a UIResource, so a color
     * the application set directly is kept.
     */
    protected Color lockedBackground;

    public static ComponentUI createUI(JComponent c) {
        return new AlloyTextAreaUI();
    }

    protected void installDefaults() {
        super.installDefaults();
        inactiveBackground = UIManager.getColor("TextArea.inactiveBackground");

        // With no component yet, only the UIManager default can supply the locked color.
        JTextComponent comp = getComponent();
        if(comp != null)
            lockedBackground = (Color)(Color)comp.getClientProperty("lockedBackground");
        
        if (lockedBackground == null)
            lockedBackground = UIManager.getColor("TextArea.lockedBackground");
    }

    protected void uninstallDefaults() {
        super.uninstallDefaults();
        inactiveBackground = null;
        lockedBackground = null;
    }

    protected void paintSafely(Graphics g) {
        // if component is non-opaque and its background is translucent
        // paint the background here
        JTextComponent textComponent = getComponent();
        // An opaque area has its background filled by the Basic superclass, so only the non-opaque
        // case is handled here, and only for translucent colors: alpha 128 is filled, alpha 255 is
        // not.
        if(!textComponent.isOpaque()) {
            Color background = null;            
            if(!textComponent.isEnabled() && inactiveBackground != null)
                background = inactiveBackground;            
            else if(!textComponent.isEditable() && lockedBackground != null && textComponent.getBackground() instanceof UIResource)
                background = lockedBackground;        

            if(background == null)
                background = textComponent.getBackground();

            if (background != null && background.getAlpha() < 255) {
                paintBackground(g);
            }
        }

        // Holds the antialiasing hint to put back after painting; null means there is nothing to
        // restore.
        Object text_antialiasing = null;        
        if (AlloyLookAndFeel.isTextAntialiasingEnabled()) {
            // enable antialiasing for text if allowed
            if (g instanceof Graphics2D) {
                text_antialiasing = ((Graphics2D)g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
                // If antialiasing is already on, nothing changes and nothing is restored; when the
                // AlloyConfig flag is set the old hint is dropped, so antialiasing stays on after
                // painting.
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

    protected void paintBackground(Graphics g) {
        JTextComponent textComponent = getComponent();
        Color background = null;
        if(!textComponent.isEnabled() && inactiveBackground != null)
            background = inactiveBackground;
        else if(!textComponent.isEditable() && lockedBackground != null && textComponent.getBackground() instanceof UIResource)
            background = lockedBackground;        
        if(background == null)
            background = textComponent.getBackground();
        
        g.setColor(background);
        // Fills the whole component bounds from the origin, insets included.
        g.fillRect(0, 0, textComponent.getWidth(), textComponent.getHeight());
    }

    protected void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);

        // Editability decides whether the locked color applies, so the area is repainted.
        if(evt.getPropertyName().equals("editable")) {
            getComponent().repaint();
            if (!AlloyConfig.getAccentColor) {
                return;
            }
        }

        // The new value must be a Color or null; null leaves no locked color until installDefaults
        // runs again.
        if(evt.getPropertyName().equals("lockedBackground"))
            lockedBackground = (Color)evt.getNewValue();
    }
    
}// AlloyTextAreaUI
