/*
 * Popup-menu border, like PopupBorder but with insets one pixel larger on every side. That extra
 * pixel holds an inner line in the menu's own background colour. Painting translates once, then
 * draws the background line, the outer frame and, if the shadow is on, the shadow. getBorderInsets
 * adds the popup menu's margin to the padding, while getInsets gives the padding alone.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPopupMenu;
import javax.swing.plaf.UIResource;

public class PopupMenuBorder
  extends PopupBorder
  implements AlloyBorder, UIResource
{
  public PopupMenuBorder()
  {
    super("PopupMenu");
    
    shadowInsets = new Insets(2, 2, 4, 4);
    plainInsets = new Insets(2, 2, 2, 2);
  }
  
  public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
  {
    graphics.translate(x, y);
    
    if ((shadowEnabled) && 
      (!component.isOpaque()))
    {
      graphics.setColor(component.getBackground());
      // The inner line lies one pixel inside the frame: on a 100 px wide menu the frame spans x 0
      // to 97 and this line x 1 to 96.
      graphics.drawRect(1, 1, width - 5, height - 5);
      
      graphics.setColor(borderColor);
      graphics.drawRect(0, 0, width - 3, height - 3);
      
      paintShadow(graphics, 0, 0, width, height);
      
      if (!AlloyConfig.getAccentColor) {
        graphics.translate(-x, -y);
        return;
      }
    }
    
    graphics.setColor(component.getBackground());
    graphics.drawRect(1, 1, width - 3, height - 3);
    graphics.setColor(borderColor);
    graphics.drawRect(0, 0, width - 1, height - 1);
    graphics.translate(-x, -y);
  }
  
  public Insets getBorderInsets(Component component) {
    return getBorderInsets(component, null);
  }
  
  public Insets getBorderInsets(Component component, Insets insets) {
    Insets result = getInsetsOrDefault(component, insets);
    if ((component instanceof JPopupMenu)) {
      JPopupMenu popupMenu = (JPopupMenu)component;
      Insets margin = popupMenu.getMargin();
      if (margin != null) {
        AlloyUtilities.addInsets(result, margin);
      }
    }
    return result;
  }
  
  public Insets getInsets(Component component) {
    return getInsetsOrDefault(component, null);
  }
  
  public Insets getInsetsOrDefault(Component component, Insets insets) {
    // Calls the superclass method directly; calling the overridden getBorderInsets here would
    // recurse, because that method calls back into this one.
    return super.getBorderInsets(component, insets);
  }
}
