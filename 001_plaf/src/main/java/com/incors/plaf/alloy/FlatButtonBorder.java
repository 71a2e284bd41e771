/*
 * Paints a flat, square-cornered border for buttons with a 2-pixel inset, styled by the model
 * state: pressed, rollover or idle. Components that are not AbstractButtons get no painting.
 * Without the AlloyConfig.getAccentColor flag, pressed and rollover states return early. With the
 * flag, each state falls through to the next, so later frames are drawn over earlier ones.
 */
package com.incors.plaf.alloy;

import com.incors.plaf.AbstractCommonBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.UIManager;

class FlatButtonBorder extends AbstractCommonBorder {

  private Color shadow;
  private Color darkShadow;
  private Color borderColor;
  private Color highlight;
  private static final Insets insets = new Insets(2, 2, 2, 2);


  public FlatButtonBorder() {
    updateDefaults();
  }

  public void updateDefaults() {
    shadow = UIManager.getColor("Button.shadow");
    darkShadow = UIManager.getColor("Button.darkShadow");
    borderColor = UIManager.getColor("Button.borderColor");
    highlight = UIManager.getColor("Button.highlight");
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width,
                          int height) {

    final boolean emulate = AlloyConfig.getAccentColor;

    g.translate(x, y);

    if (c instanceof AbstractButton) {
      ButtonModel model = ((AbstractButton) c).getModel();
      if (c.isEnabled()) {
        // Pressed buttons get a borderColor frame plus an inner bevel at 2,2, with highlight on
        // the bottom-right and shadow on the top-left.
        if (model.isPressed()) {
          AlloyUtilities.paintFrame(g, borderColor, 1, 1, width - 2, height - 2);
          AlloyUtilities.paintBottomRightRounded(g, highlight, 2,
                                                 2, width - 4, height - 4);
          AlloyUtilities.paintTopLeftRounded(g, shadow, 2,
                                             2, width - 4, height - 4);
          if (!emulate) {
            // Each early return first restores the translation, so the caller's Graphics keeps its
            // original origin.
            g.translate( -x, -y);
            return;
          }
        }
        if (model.isRollover()) {
          AlloyUtilities.paintFrame(g, borderColor, 1, 1, width - 2, height - 2);
          if (!emulate) {
            g.translate( -x, -y);
            return;
          }
        }
        // Idle enabled buttons get a dark shadow frame at 1,1. With the flag set, every enabled
        // state reaches this point and the frame is then redrawn in shadow.
        AlloyUtilities.paintFrame(g, darkShadow, 1, 1, width - 2, height - 2);
        if (emulate) {
          AlloyUtilities.paintFrame(g, shadow, 1, 1, width - 2, height - 2);
        }
      }
      else {
        // Disabled buttons get a plain shadow frame, whatever the model state.
        AlloyUtilities.paintFrame(g, shadow, 1, 1, width - 2, height - 2);
      }
    }
    g.translate( -x, -y);
  }

  public Insets getBorderInsets(Component c) {
    return getBorderInsets(c, null);
  }

  /**
   * Reuses the caller's Insets or allocates one, then copies the 2-pixel values field by field.
   */
  public Insets getBorderInsets(Component c, Insets newInsets) {
    if (newInsets == null) {
      newInsets = new Insets(0, 0, 0, 0);
    }

    newInsets.top = insets.top;
    newInsets.left = insets.left;
    newInsets.bottom = insets.bottom;
    newInsets.right = insets.right;

    return newInsets;
  }
}
