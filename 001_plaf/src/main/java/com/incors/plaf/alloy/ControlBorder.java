/*
 * Paints the Alloy rounded border for general controls, with a 2-pixel inset on every side.
 * updateDefaults caches the Control.* colours from UIManager, plus blends of the shadow and
 * highlight with the control background. paintBorder chooses blended or full-strength bevel
 * colours from the component's opaqueness and the AlloyConfig.getAccentColor flag, then draws the
 * outer frame. The colours refresh only when updateDefaults runs again.
 */
package com.incors.plaf.alloy;

import com.incors.plaf.AbstractCommonBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;

import com.incors.plaf.alloy.filter.ColorUtils;

class ControlBorder extends AbstractCommonBorder {
  protected Color background;

  protected Color shadow;
  protected Color highlight;

  /**
   * Shadow and highlight mixed with the background, used for the softer bevel on opaque
   * components.
   */
  protected Color shadowBlend;
  protected Color highlightBlend;

  protected Color borderColor;
  protected Color borderDisabledColor;

  private static final Insets insets = new Insets(2, 2, 2, 2);

  public ControlBorder() {
    updateDefaults();
  }

  public void updateDefaults() {
    background = UIManager.getColor("Control.background");

    shadow = UIManager.getColor("Control.shadow");
    shadowBlend = ColorUtils.blend(shadow, background);

    highlight = UIManager.getColor("Control.highlight");
    highlightBlend = ColorUtils.blend(highlight, background);

    borderColor = UIManager.getColor("Control.borderColor");
    borderDisabledColor = UIManager.getColor("Control.borderDisabledColor");
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width,
                          int height) {
    final boolean emulate = AlloyConfig.getAccentColor;

    g.translate(x, y);

    // Only the four 2x2 corner squares are filled, covering the pixels outside the rounded frame;
    // the edges are left to the frame painting below.
    if (c.isOpaque()) {
      // paint the corners with the Control background color.
      g.setColor(background);

      g.fillRect(0, 0, 2, 2);
      g.fillRect(0, height - 2, 2, 2);
      g.fillRect(width - 2, 0, 2, 2);
      g.fillRect(width - 2, height - 2, 2, 2);
    }


    if (c.isEnabled()) {

      // Opaque controls get the blended bevel. With the flag set, the full-strength bevel is
      // painted over it at the same positions, so the result matches the non-opaque branch.
      if (c.isOpaque()) {
        AlloyUtilities.paintBottomRightRounded(g, highlightBlend, 1, 1,
                                               width - 1, height - 1);
        AlloyUtilities.paintTopLeftRounded(g, shadowBlend, 0, 0, width - 1,
                                           height - 1);

        if (emulate) {
          AlloyUtilities.paintBottomRightRounded(g, highlight, 1, 1,
              width - 1,
              height - 1);

          AlloyUtilities.paintTopLeftRounded(g, shadow, 0, 0, width - 1,
                                             height - 1);
        }
      } else {
        AlloyUtilities.paintBottomRightRounded(g, highlight, 1, 1, width - 1,
                                               height - 1);

        AlloyUtilities.paintTopLeftRounded(g, shadow, 0, 0, width - 1,
                                           height - 1);

      }

      // Drawn after the bevel so the frame stays on top; with the flag set it is overdrawn in the
      // disabled border colour.
      AlloyUtilities.paintRoundedFrame(g, borderColor, 1, 1, width - 2,
                                       height - 2);

      if (emulate) {
        AlloyUtilities.paintRoundedFrame(g, borderDisabledColor, 1, 1,
                                         width - 2,
                                         height - 2);
      }
    } else {
      // Disabled controls get only the flat frame in the disabled colour.
      AlloyUtilities.paintRoundedFrame(g, borderDisabledColor, 1, 1,
                                       width - 2,
                                       height - 2);

    }

    g.translate( -x, -y);
  }

  public Insets getBorderInsets(Component c) {
    return getBorderInsets(c, null);
  }

  /**
   * Reuses the caller's Insets or allocates a new one, then copies the four fields, so the static
   * constant itself is never handed out.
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
