/*
 * Border for menu bars that draws one line along the bottom edge, in the normal colour when the
 * bar is enabled and the disabled colour otherwise. Its insets are a fixed 1, 3, 1, 3 padding plus
 * the menu bar's margin. getInsets, from AlloyBorder, gives the padding alone.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JMenuBar;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class MenuBarBorder
  extends AbstractBorder
  implements UIResource, AlloyBorder
{
  private static final Insets menuBarInsets = new Insets(1, 3, 1, 3);
  
  private Color borderColor;
  private Color disabledBorderColor;
  
  public MenuBarBorder()
  {
    loadColors();
  }
  
  /**
   * Both colours are cached in fields, so call this again after the UIManager defaults change.
   */
  public void loadColors()
  {
    borderColor = AlloyUtilities.getUIColor("MenuBar.borderColor");
    disabledBorderColor = AlloyUtilities.getUIColor("MenuBar.borderDisabledColor");
  }
  
  public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
  {
    if (component.isEnabled()) {
      AlloyUtilities.fillColorRect(graphics, borderColor, x, y + height - 1, width, 1);
      if (!AlloyConfig.getAccentColor) {
        return;
      }
    }
    AlloyUtilities.fillColorRect(graphics, disabledBorderColor, x, y + height - 1, width, 1);
  }
  
  public Insets getBorderInsets(Component component)
  {
    return getBorderInsets(component, null);
  }
  
  /**
   * Writes the fixed padding into insets, or into a new object when it is null. If the component
   * is a JMenuBar with a non-null margin, that margin is then added through
   * AlloyUtilities.addInsets.
   */
  public Insets getBorderInsets(Component component, Insets insets)
  {
    Insets result = getInsetsOrDefault(component, insets);
    if ((component instanceof JMenuBar)) {
      JMenuBar menuBar = (JMenuBar)component;
      Insets margin = menuBar.getMargin();
      if (margin != null) {
        AlloyUtilities.addInsets(result, margin);
      }
    }
    return result;
  }
  
  public Insets getInsets(Component component)
  {
    return getInsetsOrDefault(component, null);
  }
  
  /**
   * Always overwrites the given Insets with the fixed padding; a null argument makes a fresh
   * object.
   */
  public Insets getInsetsOrDefault(Component component, Insets insets)
  {
    if (insets == null) {
      insets = new Insets(0, 0, 0, 0);
    }
    AlloyUtilities.copyInsets(insets, menuBarInsets);
    return insets;
  }
}
