/*
 * Paints Alloy button borders with a 1-pixel inset. For JButton and JToggleButton it adds a side
 * bevel, a default-button ring and a rollover ring. updateDefaults caches the colours from the
 * Button.* UI defaults. paintBorder reads the button model on every call, so a change in pressed,
 * rollover or default state shows on the next repaint. Disabled components get only a frame in the
 * disabled border colour, and only when that colour is defined.
 */
package com.incors.plaf.alloy;

import com.incors.plaf.AbstractCommonBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

import com.incors.plaf.alloy.filter.ColorUtils;

class DefaultButtonBorder extends AbstractCommonBorder {
  private Color shadow;
  private Color highlight;
  private Color defaultIndicatorColor;
  private Color borderColor;
  private Color borderDisabledColor;
  private Color rolloverIndicatorColor;

  private static final Insets insets = new Insets(1, 1, 1, 1);

  public DefaultButtonBorder() {
    updateDefaults();
  }

  public void updateDefaults() {
    shadow = UIManager.getColor("Button.shadow");
    highlight = UIManager.getColor("Button.highlight");
    defaultIndicatorColor = UIManager.getColor("Button.defaultIndicatorColor");
    borderColor = UIManager.getColor("Button.borderColor");
    borderDisabledColor = UIManager.getColor("Button.borderDisabledColor");
    rolloverIndicatorColor = UIManager.getColor("Button.rolloverIndicator");
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width,
                          int height) {
    g.translate(x, y);

    // Clears just the top and bottom 1-pixel rows, using the component's own background rather
    // than a cached colour.
    if (c.isOpaque()) {
      // clear the top and bottom rows with the component background.
      g.setColor(c.getBackground());
      g.fillRect(0, 0, width, 1);
      g.fillRect(0, height - 1, width, 1);
    }

    if (c.isEnabled()) {
      if (c instanceof JButton || c instanceof JToggleButton) {
        // Pressed buttons skip the side bevel. Otherwise a highlight column is drawn at x=1 and a
        // shadow column at x=width-2, each starting at y=1 and running height-3 pixels; for height
        // 24 that covers rows 1-21.
        if (!((AbstractButton) c).getModel().isPressed()) {
          g.setColor(highlight);
          g.fillRect(1, 1, 1, height - 3);
          g.setColor(shadow);
          g.fillRect(width - 2, 1, 1, height - 3);
        }
        // The rings are translucent, at alpha 120 for the default button and 200 for rollover.
        // They are drawn over the bevel and before the outer frame.
        if (c instanceof JButton && ( (JButton) c).isDefaultButton()) {
          AlloyUtilities.paintRoundedFrame(g,
                                           ColorUtils.withAlpha(defaultIndicatorColor, 120),
                                           1, 1, width - 2, height - 2);
        }
        if (((AbstractButton) c).getModel().isRollover()) {
          AlloyUtilities.paintRoundedFrame(g,
                                           ColorUtils.withAlpha(rolloverIndicatorColor,
              200), 1, 1, width - 2, height - 2);
        }
      }

      // The enabled path restores the translation itself because it returns before the shared
      // restore at the end.
      AlloyUtilities.paintRoundedFrame(g, borderColor, 0, 0, width, height);

      g.translate( -x, -y);
      return;
    }

    // Paints nothing for disabled components when the UI defaults give no
    // Button.borderDisabledColor.
    if (borderDisabledColor != null) {
      AlloyUtilities.paintRoundedFrame(g, borderDisabledColor, 0, 0, width,
                                       height);
    }

    g.translate( -x, -y);
  }

  /**
   * Returns the static Insets object itself, shared by every instance; the two-argument form
   * copies into the caller's object instead.
   */
  public Insets getBorderInsets(Component c) {
    return insets;
  }

  public Insets getBorderInsets(Component c, Insets newInsets) {
    // With no target object, it falls back to the shared static Insets rather than allocating a
    // new one.
    if (newInsets == null) {
      return getBorderInsets(c);
    }
    newInsets.top = insets.top;
    newInsets.left = insets.left;
    newInsets.bottom = insets.bottom;
    newInsets.right = insets.right;
    return newInsets;
  }
}
