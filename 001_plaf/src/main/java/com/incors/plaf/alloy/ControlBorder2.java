/*
 * Rounded, bevelled border for controls whose colours come from UIManager keys under a prefix,
 * "Control" by default. loadColors caches shadow, highlight and border colours, and blends the
 * first two with Control.background. paintBorder draws a two-tone bevel and a rounded frame while
 * the control is enabled. A disabled control gets only the frame, in the disabled colour. The
 * insets are fixed per instance when it is constructed.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

import com.incors.plaf.AbstractCommonBorder;
import com.incors.plaf.alloy.filter.ColorUtils;

public class ControlBorder2
  extends AbstractCommonBorder
  implements UIResource
{
  protected Insets insets;
  private final String prefix;
  protected Color controlBackground;
  protected Color shadowColor;
  protected Color highlightColor;
  protected Color shadowBlend;
  protected Color highlightBlend;
  protected Color borderColor;
  protected Color disabledBorderColor;
  
  public ControlBorder2()
  {
    this("Control", new Insets(2, 2, 2, 2));
  }
  
  public ControlBorder2(String prefix) {
    this(prefix, new Insets(2, 2, 2, 2));
  }
  
  public ControlBorder2(String prefix, Insets insets) {
    this.prefix = prefix;
    loadColors(prefix);
    // Cloned, so later changes to the caller's Insets do not alter this border.
    this.insets = ((Insets)insets.clone());
  }
  
  public void loadColors(String prefix)
  {
    // The background always comes from Control.background, whatever the prefix, and it is what the
    // shadow and highlight are blended with.
    controlBackground = UIManager.getColor("Control.background");
    
    shadowColor = AlloyUtilities.getUIColor("" + prefix + ".shadow");
    shadowBlend = ColorUtils.blend(shadowColor, controlBackground);
    
    highlightColor = AlloyUtilities.getUIColor("" + prefix + ".highlight");
    highlightBlend = ColorUtils.blend(highlightColor, controlBackground);
    
    borderColor = AlloyUtilities.getUIColor("" + prefix + ".borderColor");
    disabledBorderColor = AlloyUtilities.getUIColor("" + prefix + ".borderDisabledColor");
  }
  
  public void updateDefaults() {
    loadColors(prefix);
  }

  public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
  {
    boolean accentColor = AlloyConfig.getAccentColor;
    graphics.translate(x, y);
    
    // Fill the corners outside the rounded frame with the control background
    if (component.isOpaque()) {
      graphics.setColor(controlBackground);
      graphics.fillRect(0, 0, 2, 2);
      graphics.fillRect(0, height - 2, 2, 2);
      graphics.fillRect(width - 2, 0, 2, 2);
      graphics.fillRect(width - 2, height - 2, 2, 2);
    }
    
    // Opaque controls get the bevel in the blended tones, and non-opaque ones in the raw shadow
    // and highlight colours. The bottom-right stroke starts at (1, 1) and the top-left one at (0,
    // 0), so the two strokes sit one pixel apart.
    if (component.isEnabled()) {
      if (component.isOpaque()) {
        AlloyUtilities.paintBottomRightRounded(
          graphics, highlightBlend, 1, 1, width - 1, height - 1);
        
        AlloyUtilities.paintTopLeftRounded(
          graphics, shadowBlend, 0, 0, width - 1, height - 1);
        if (accentColor) {
          AlloyUtilities.paintBottomRightRounded(
            graphics, highlightColor, 1, 1, width - 1, height - 1);
          
          AlloyUtilities.paintTopLeftRounded(
            graphics, shadowColor, 0, 0, width - 1, height - 1);
        }
      } else {
        AlloyUtilities.paintBottomRightRounded(
          graphics, highlightColor, 1, 1, width - 1, height - 1);
        
        AlloyUtilities.paintTopLeftRounded(
          graphics, shadowColor, 0, 0, width - 1, height - 1);
      }
      
      // The frame sits 1 px in from every edge, inside the outer pixel of the bevel.
      AlloyUtilities.paintRoundedFrame(graphics, borderColor, 1, 1, width - 2, height - 2);
      
      if (accentColor)
        AlloyUtilities.paintRoundedFrame(graphics, disabledBorderColor, 1, 1, width - 2, height - 2);
    }
    else {
      AlloyUtilities.paintRoundedFrame(graphics, disabledBorderColor, 1, 1, width - 2, height - 2);
    }
    
    graphics.translate(-x, -y);
  }
  
  public Insets getBorderInsets(Component component) {
    return getBorderInsets(component, null);
  }
  
  /**
   * Copies this border's insets into the given object, or a new one when it is null, so the
   * internal field is never handed out.
   */
  public Insets getBorderInsets(Component component, Insets insets) {
    if (insets == null) {
      insets = new Insets(0, 0, 0, 0);
    }
    AlloyUtilities.copyInsets(insets, this.insets);
    return insets;
  }
}
