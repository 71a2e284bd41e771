/*
 * Paints check boxes for the Alloy look and feel on top of Metal, with one delegate shared by all
 * check boxes. installDefaults records each box's rollover setting and forces rollover on, and
 * uninstallDefaults restores it. Painting briefly enables text antialiasing, draws a rounded focus
 * frame around the text, and sizes the box from its icon, text and gap.
 */
package com.incors.plaf.alloy;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalCheckBoxUI;

import com.incors.plaf.Platform;

public class AlloyCheckBoxUI extends MetalCheckBoxUI
{
	private static final AlloyCheckBoxUI instance = new AlloyCheckBoxUI();

	public static ComponentUI createUI(JComponent b) {
		return instance;
	}

	private static final Map rolloverStates = new WeakHashMap();

	public void installDefaults(AbstractButton b)
	 {
        super.installDefaults(b);

		// Stored on every install, before rollover is forced on.
		rolloverStates.put(b, b.isRolloverEnabled() ? Boolean.TRUE : Boolean.FALSE);
		b.setRolloverEnabled(true);
	}

    public void uninstallDefaults(AbstractButton b)
    {
        super.uninstallDefaults(b);

        Boolean isRolloverEnabled = (Boolean)rolloverStates.get(b);

        if (isRolloverEnabled != null) {
            b.setRolloverEnabled(isRolloverEnabled.booleanValue());
            // Clears a leftover rollover flag when the restored setting is off, so the model is
            // not left highlighted.
            if (isRolloverEnabled == Boolean.FALSE && b.getModel().isRollover()) {
                b.getModel().setRollover(false);
            }
            rolloverStates.remove(b);
        }
    }

    /**
     * Synchronized on the one shared delegate, so only one check box paints through it at a time;
     * the hint is restored only when this call changed it.
     */
    public synchronized void paint(Graphics g, JComponent c)
	{
        // Temporarily enable text antialiasing
        Object oldHint = null;
        if (AlloyLookAndFeel.isTextAntialiasingEnabled() && g instanceof Graphics2D) {
            oldHint = ((Graphics2D)g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            if (oldHint != RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {
                ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            } else oldHint = null;
        }

		super.paint(g, c);

        // Restore text antialiasing
        if (oldHint != null) {
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldHint);
        }
	}

    protected void paintFocus(Graphics g, Rectangle textRect, Dimension size)
    {
        // The frame starts one pixel left of the text and is three pixels wider, e.g. text at
        // (20,2) sized 40x14 gets a frame at (19,2) sized 43x14.
        AlloyUtilities.paintRoundedFrame(g, getFocusColor(), textRect.x-1, textRect.y, textRect.width+3, textRect.height);
    }


    // **********************************************
    // Helper methods for getMinimumSize(), getMaximumSize(), getPreferredSize()
    // **********************************************

    private Insets insets = new Insets(0, 0, 0, 0);

    public Dimension getPreferredSize(JComponent c) {
		// A check box with child components returns null, so JComponent falls back to its layout
		// manager for the size.
		if (c.getComponentCount() > 0) return null;

		AbstractButton b = (AbstractButton)c;
		Icon icon = b.getIcon();
		// Without its own icon the box is measured with the default check icon.
		if (icon == null) icon = getDefaultIcon();

        int gap;
        if (Platform.java13) {
           gap = super.defaultTextIconGap;
            if (AlloyConfig.getAccentColor) {
                gap = ((AbstractButton)c).getIconTextGap();
            }
        } else {
            gap = ((AbstractButton)c).getIconTextGap();
        }
        insets = c.getInsets(insets);
        return AlloyUtilities.getContentPreferredSize((AbstractButton)c, icon, b.getText(), gap, b.getHorizontalTextPosition(), b.getVerticalTextPosition(), 1, insets);
}
}
// Local Variables:
// mode: java
// c-basic-offset: 4
// tab-width: 4
// End:
