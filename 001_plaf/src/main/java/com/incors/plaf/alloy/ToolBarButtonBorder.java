/*
 * Paints button borders, with a separate path for buttons whose parent is a JToolBar, and reports
 * insets of 2 pixels plus the button's margin. updateDefaults caches the Button.* colours,
 * including translucent variants of the default and rollover indicator colours. paintBorder reads
 * the button model and parent on each call. Inside paintBorder, a single-pass do/while uses break
 * to stop wherever the current state needs. The AlloyConfig.getAccentColor flag suppresses most of
 * those breaks, so later, fuller painting is drawn over the earlier steps. getInsetsOrDefault
 * returns the 2-pixel base without the margin.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import com.incors.plaf.alloy.filter.ColorUtils;

public class ToolBarButtonBorder extends AbstractBorder implements UIResource,
    AlloyBorder {

  /**
   * Scratch Insets, passed with the button to AlloyUtilities.getBorderInsets2 each time content
   * painting runs.
   */
  private final Insets insets = new Insets(0, 0, 0, 0);

  private Color darkShadow;
  private Color shadow;
  private Color highlight;
  private Color defaultIndicatorFaint;
  private Color defaultIndicatorMid;
  private Color borderColor;
  private Color borderDisabledColor;
  private Color rolloverColor;

  /**
   * Base inset shared by all instances; getBorderInsets and getInsetsOrDefault fill a separate
   * object from it.
   */
  private static final Insets insets2 = new Insets(2, 2, 2, 2);

  public ToolBarButtonBorder() {
    updateDefaults();
  }

  public void updateDefaults() {
    darkShadow = AlloyUtilities.getUIColor("Button.darkShadow");
    shadow = AlloyUtilities.getUIColor("Button.shadow");
    highlight = AlloyUtilities.getUIColor("Button.highlight");
    Color ind = AlloyUtilities.getUIColor("Button.defaultIndicatorColor");
    // Alpha 64 and alpha 120 variants of one indicator colour, computed once so paintBorder
    // creates no colours for default buttons.
    defaultIndicatorFaint = ColorUtils.withAlpha(ind, 64);
    defaultIndicatorMid = ColorUtils.withAlpha(ind, 120);
    borderColor = AlloyUtilities.getUIColor("Button.borderColor");
    borderDisabledColor = AlloyUtilities.getUIColor(
        "Button.borderDisabledColor");
    rolloverColor = ColorUtils.withAlpha(UIManager.getColor("Button.rolloverIndicator"),
                                 200);
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width,
                          int height) {

    final boolean emulate = AlloyConfig.getAccentColor;

    // Components that are not buttons get nothing, and the Graphics is never translated for them.
    if (c instanceof AbstractButton) {
      AbstractButton b = (AbstractButton) c;
      ButtonModel bm = b.getModel();

      g.translate(x, y);

      do {
        if (b.getParent() instanceof JToolBar) {
          // Disabled toolbar buttons break out with no border at all.
          if (!b.isEnabled()) {
            break;
          }
          // Pressed toolbar buttons get a sunken frame: dark shadow on the top-left and highlight
          // on the opposite edges.
          if (bm.isPressed()) {
            AlloyUtilities.paintTopLeftFrame(g, darkShadow, 1, 1, width - 2,
                                             height - 2);
            AlloyUtilities.paintFrameOpenTopLeft(g, highlight, 1, 1,
                                                 width - 2, height - 2);
            if (!emulate) {
              break;
            }
          }
          // A toolbar button shows a rollover border only while rolled over, and only when the
          // toolbar's isRolloverBorderEffect client property is the Boolean.TRUE instance.
          // Otherwise it breaks out here, so a pressed button keeps just its sunken frame.
          if (!bm.isRollover() || ( (JToolBar) b.getParent()).
              getClientProperty("isRolloverBorderEffect") != Boolean.TRUE) {
            break;
          }
          AlloyUtilities.paintFrame(g, darkShadow, 1, 1, width - 2,
                                    height - 2);
          if (!emulate) {
            break;
          }

        }

        // Reached by buttons outside a toolbar, and by toolbar buttons when the flag is set.
        boolean doContentPaint = (b.isOpaque() && b.isContentAreaFilled());
        if (doContentPaint) {
          // Fills the strips between border and content with the button background. The top and
          // bottom strips follow the insets, while the side strips are a fixed 2 pixels wide. With
          // top 4, bottom 4 and height 30, the side strips start at y=4 and are 22 pixels tall.
          Insets bInsets = AlloyUtilities.getBorderInsets2(b, insets);
          g.setColor(b.getBackground());
          g.fillRect(0, 0, width, bInsets.top);
          // left
          g.fillRect(0, bInsets.top, 2,
                     height - bInsets.top - bInsets.bottom);
          // right
          g.fillRect(width - bInsets.right, bInsets.top, 2,
                     height - bInsets.top - bInsets.bottom);
          g.fillRect(0, height - bInsets.bottom, width, bInsets.bottom);
        }

        if (b.isEnabled()) {
          Color top, left;
          // When the content area is filled, the outer bevel colours are mixed with the button
          // background; the flag switches them back to full strength.
          if (doContentPaint) {
            Color c2 = b.getBackground();
            top = ColorUtils.blend(shadow, c2);
            left = ColorUtils.blend(highlight, c2);
            if (emulate) {
              top = shadow;
              left = highlight;
            }
          } else {
            top = shadow;
            left = highlight;
          }

          // highlight
          AlloyUtilities.paintFrameOpenTopLeft(g, left, 1, 1, width - 1,
                                               height - 1);
          // Inner 1-pixel columns, always at full strength: highlight at x=2 here and shadow at
          // x=width-3 below, each from y=2 for height-3 pixels.
          AlloyUtilities.fillColorRect(g, highlight, 2, 2, 1, height - 3);

          // shadows
          AlloyUtilities.paintTopLeftFrame(g, top, 0, 0,
                                           width - 1, height - 1);
          AlloyUtilities.fillColorRect(g, shadow, width - 3, 2, 1, height - 3);

          // A default button gets a faint frame on its outer edge and a mid-alpha rounded ring
          // inset by 2. The rollover ring is also inset by 2. Both are drawn before the
          // borderColor frame, so that frame stays on top.
          if (b instanceof JButton && ( (JButton) b).isDefaultButton()) {
            AlloyUtilities.paintFrame(g, defaultIndicatorFaint, 0, 0, width,
                                      height);
            AlloyUtilities.paintRoundedFrame(g,
                                             defaultIndicatorMid,
                                             2, 2, width - 4, height - 4);
          }

          if (b.getModel().isRollover()) {
            AlloyUtilities.paintRoundedFrame(g, rolloverColor,
                                             2, 2, width - 4, height - 4);
          }

          // border frame
          AlloyUtilities.paintFrame(g, borderColor, 1, 1, width - 2,
                                    height - 2);

          // Without the flag, enabled buttons end here; with it, they also get the disabled frame
          // drawn over them.
          if (!emulate) {
            break;
          }
        }

        // Reached by disabled buttons outside a toolbar, or by any button when the flag is set;
        // skipped when Button.borderDisabledColor is not defined.
        if (borderDisabledColor != null) {
          AlloyUtilities.paintFrame(g, borderDisabledColor, 1, 1,
                                    width - 2, height - 2);

        }

      } while (false);

      g.translate( -x, -y);
    }
  }

  public Insets getBorderInsets(Component c) {
    return getBorderInsets(c, null);
  }

  /**
   * Starts from the 2-pixel base in the caller's Insets or a new one. When the button's margin is
   * non-null, it passes the margin with them to addInsets; a null margin leaves the base
   * unchanged.
   */
  public Insets getBorderInsets(Component c, Insets insets) {
    if (insets == null) {
      insets = new Insets(0, 0, 0, 0);
    }
    AlloyUtilities.copyInsets(insets, insets2);

    if (c instanceof AbstractButton) {
      AbstractButton b = (AbstractButton) c;

      Insets m = b.getMargin();
      if (m != null) {
        AlloyUtilities.addInsets(insets, m);
      }
    }

    return insets;
  }

  public Insets getInsets(Component c) {
    return getInsetsOrDefault(c, null);
  }

  /**
   * Gives the same base as getBorderInsets but never includes the button margin.
   */
  public Insets getInsetsOrDefault(Component c, Insets insets) {
    if (insets == null) {
      insets = new Insets(0, 0, 0, 0);
    }
    AlloyUtilities.copyInsets(insets, insets2);

    return insets;
  }
}
