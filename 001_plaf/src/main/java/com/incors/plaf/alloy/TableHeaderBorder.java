/*
 * Border for table header cells. When enabled it draws a bevel: highlight lines on the top and
 * left, shadow lines one pixel in from the right and bottom, and the border colour on the
 * outermost right and bottom. A disabled header gets a plain rectangle in the disabled border
 * colour. loadColors caches all four colours from TableHeader.* keys.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class TableHeaderBorder
  extends AbstractBorder
  implements UIResource
{
  private static final Insets insets = new Insets(1, 1, 1, 0);
  
  private Color shadowColor;
  private Color highlightColor;
  private Color borderColor;
  private Color disabledBorderColor;
  
  public TableHeaderBorder()
  {
    loadColors();
  }
  
  public void loadColors() {
    shadowColor = AlloyUtilities.getUIColor("TableHeader.shadow");
    highlightColor = AlloyUtilities.getUIColor("TableHeader.highlight");
    borderColor = AlloyUtilities.getUIColor("TableHeader.borderColor");
    disabledBorderColor = AlloyUtilities.getUIColor("TableHeader.borderDisabledColor");
  }
  
  public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
  {
    graphics.translate(x, y);
    
    if (component.isEnabled()) {
      // The shadow lines stop two pixels short, so the pixel at (width - 2, height - 2) is drawn
      // on its own by paintCornerAlt. The border lines do the same one pixel further out.
      AlloyUtilities.fillColorRect(graphics, shadowColor, width - 2, 0, 1, height - 2);
      AlloyUtilities.fillColorRect(graphics, shadowColor, 0, height - 2, width - 2, 1);
      AlloyUtilities.paintCornerAlt(graphics, shadowColor, width - 2, height - 2, AlloyUtilities.CORNER_BOTTOM_RIGHT);
      
      AlloyUtilities.fillColorRect(graphics, highlightColor, 0, 0, width - 1, 1);
      AlloyUtilities.fillColorRect(graphics, highlightColor, 0, 0, 1, height - 1);
      
      AlloyUtilities.fillColorRect(graphics, borderColor, width - 1, 0, 1, height - 1);
      AlloyUtilities.fillColorRect(graphics, borderColor, 0, height - 1, width - 1, 1);
      AlloyUtilities.paintCornerAlt(graphics, borderColor, width - 1, height - 1, AlloyUtilities.CORNER_BOTTOM_RIGHT);
      if (!AlloyConfig.getAccentColor) {
        graphics.translate(-x, -y);
        return;
      }
    }
    // Draws a full outline around the cell, with the top and bottom lines covering the whole
    // width.
    AlloyUtilities.fillColorRect(graphics, disabledBorderColor, 0, 0, width, 1);
    AlloyUtilities.fillColorRect(graphics, disabledBorderColor, 0, 0, 1, height - 1);
    AlloyUtilities.fillColorRect(graphics, disabledBorderColor, width - 1, 0, 1, height - 1);
    AlloyUtilities.fillColorRect(graphics, disabledBorderColor, 0, height - 1, width, 1);
    
    graphics.translate(-x, -y);
  }
  
  /**
   * Returns the shared static Insets, so callers must not modify it.
   */
  public Insets getBorderInsets(Component component) {
    return insets;
  }
}
