/*
 * Border for buttons that draws a frame in Control.darkShadow while the button is enabled and in
 * Control.shadow while it is disabled, with a fixed 2 px inset on each side.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class ButtonBorder
  extends AbstractBorder
  implements UIResource
{
  private Insets insets = new Insets(2, 2, 2, 2);
  
  private Color darkShadowColor;
  private Color shadowColor;
  
  public ButtonBorder()
  {
    loadColors();
  }
  
  /**
   * Both colours are cached here, so call this again after the UIManager defaults change.
   */
  public void loadColors() {
    darkShadowColor = AlloyUtilities.getUIColor("Control.darkShadow");
    shadowColor = AlloyUtilities.getUIColor("Control.shadow");
  }
  
  public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
    if (component.isEnabled()) {
      AlloyUtilities.paintFrame(graphics, darkShadowColor, x, y, width, height);
      if (!AlloyConfig.getAccentColor) return;
    }
    AlloyUtilities.paintFrame(graphics, shadowColor, x, y, width, height);
  }
  
  public Insets getBorderInsets(Component component) {
    return getBorderInsets(component, null);
  }
  
  /**
   * Copies the fixed insets into the given object, or a new one when it is null, so the field
   * itself is never handed out.
   */
  public Insets getBorderInsets(Component component, Insets insets) {
    if (insets == null) {
      insets = new Insets(0, 0, 0, 0);
    }
    AlloyUtilities.copyInsets(insets, this.insets);
    return insets;
  }
}
