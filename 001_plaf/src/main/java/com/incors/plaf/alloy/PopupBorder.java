/*
 * Border for popups. When the shadow is on and the component is not opaque, it draws a frame that
 * leaves room for a 2 px drop shadow on the right and bottom; otherwise it draws a frame around
 * the full bounds. shadowEnabled is read once when the class loads, and any property value other
 * than "false" turns it on. getBorderInsets makes the same choice, so room for the shadow is
 * reserved only when the shadow is painted.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class PopupBorder
  extends AbstractBorder
{
  protected static final boolean shadowEnabled = 
    !AlloyProperties.matches("alloy.isPopupShadowEffectEnabled", "false");
  
  protected Color borderColor;
  
  /**
   * The extra 2 px on the bottom and right hold the shadow drawn by paintShadow.
   */
  protected Insets shadowInsets = new Insets(1, 1, 3, 3);
  
  protected Insets plainInsets = new Insets(1, 1, 1, 1);
  
  /**
   * Alpha 80 is used for the inner shadow line, 48 for its three end pixels, and 32 for the outer
   * line.
   */
  protected static final Color strongShadowColor = new Color(0, 0, 0, 80);
  protected static final Color mediumShadowColor = new Color(0, 0, 0, 48);
  protected static final Color lightShadowColor = new Color(0, 0, 0, 32);
  
  public PopupBorder(String prefix) {
    loadColors(prefix);
  }
  
  public void loadColors(String prefix) {
    borderColor = AlloyUtilities.getUIColor("" + prefix + ".borderColor");
  }
  
  public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
  {
    if ((shadowEnabled) && 
      (!component.isOpaque()))
    {
      graphics.setColor(borderColor);
      // The frame leaves the last two columns and rows for the shadow: on a 100 by 60 popup it
      // spans x 0 to 97 and y 0 to 57.
      graphics.drawRect(x, y, width - 3, height - 3);
      
      paintShadow(graphics, x, y, width, height);
      
      if (!AlloyConfig.getAccentColor) {
        return;
      }
    }
    
    graphics.setColor(borderColor);
    graphics.drawRect(x, y, width - 1, height - 1);
  }
  
  /**
   * The inner shadow lines at width - 2 and height - 2 start at offset 4, and the outer lines at
   * width - 1 and height - 1 start at offset 5. Single pixels fill the inner corner at (width - 2,
   * height - 2) and the start of each inner line.
   */
  protected void paintShadow(Graphics graphics, int x, int y, int width, int height) {
    graphics.translate(x, y);
    AlloyUtilities.fillColorRect(graphics, strongShadowColor, width - 2, 4, 1, height - 6);
    AlloyUtilities.fillColorRect(graphics, strongShadowColor, 4, height - 2, width - 6, 1);
    
    AlloyUtilities.fillColorRect(graphics, mediumShadowColor, width - 2, height - 2, 1, 1);
    AlloyUtilities.fillColorRect(graphics, mediumShadowColor, width - 2, 3, 1, 1);
    AlloyUtilities.fillColorRect(graphics, mediumShadowColor, 3, height - 2, 1, 1);
    
    AlloyUtilities.fillColorRect(graphics, lightShadowColor, width - 1, 5, 1, height - 6);
    AlloyUtilities.fillColorRect(graphics, lightShadowColor, 5, height - 1, width - 6, 1);
    
    graphics.translate(-x, -y);
  }
  
  public Insets getBorderInsets(Component component)
  {
    return getBorderInsets(component, null);
  }
  
  public Insets getBorderInsets(Component component, Insets insets) {
    if (insets == null) {
      insets = new Insets(0, 0, 0, 0);
    }
    if ((shadowEnabled) && 
      (!component.isOpaque())) {
      AlloyUtilities.copyInsets(insets, shadowInsets);
      if (!AlloyConfig.getAccentColor) {
        return insets;
      }
    }
    AlloyUtilities.copyInsets(insets, plainInsets);
    return insets;
  }
}
