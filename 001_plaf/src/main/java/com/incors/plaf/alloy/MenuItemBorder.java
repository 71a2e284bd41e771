/*
 * Border for menu items that frames an item while it is armed, or a menu while it is selected.
 * Items placed directly in a menu bar get a partly rounded frame when armed or selected and
 * nothing otherwise, and their bottom inset is 0. Other items get a full rounded frame.
 * getBorderInsets adds the item's margin to the padding, while getInsets gives the padding alone.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class MenuItemBorder
  extends AbstractBorder
  implements UIResource, AlloyBorder
{
  private Color borderColor;
  
  public MenuItemBorder()
  {
    loadColors();
  }
  
  public void loadColors()
  {
    borderColor = AlloyUtilities.getUIColor("MenuItem.borderColor");
  }
  
  public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
  {
    // The cast limits this border to JMenuItem and its subclasses; any other component throws
    // ClassCastException.
    ButtonModel model = ((JMenuItem)component).getModel();
    graphics.translate(x, y);
    
    // Menu-bar items return after their own frame, so the frame below is not drawn over it.
    if ((component.getParent() instanceof JMenuBar)) {
      if ((model.isArmed()) || (model.isSelected())) {
        AlloyUtilities.paintPartialRoundedFrame(graphics, borderColor, 0, 0, width, height, AlloyUtilities.SIDE_BOTTOM);
        
        if (!AlloyConfig.getAccentColor) {
          graphics.translate(-x, -y);
          return;
        }
      } else {
        graphics.translate(-x, -y);
        return;
      }
    }
    // A selected plain item is not framed; selection counts only for a JMenu.
    if ((model.isArmed()) || (((component instanceof JMenu)) && (model.isSelected()))) {
      AlloyUtilities.paintRoundedFrame(graphics, borderColor, 0, 0, width, height);
    }
    graphics.translate(-x, -y);
  }
  
  private static final Insets itemInsets = new Insets(1, 1, 1, 1);
  private static final Insets menuBarItemInsets = new Insets(1, 1, 0, 1);
  
  public Insets getBorderInsets(Component component)
  {
    return getBorderInsets(component, null);
  }
  
  /**
   * Menu-bar items use 1, 1, 0, 1 and all other items 1 on every side. A non-null margin of a
   * JMenuItem is then added on top.
   */
  public Insets getBorderInsets(Component component, Insets insets)
  {
    if (insets == null) {
      insets = new Insets(0, 0, 0, 0);
    }
    if ((component.getParent() instanceof JMenuBar)) {
      AlloyUtilities.copyInsets(insets, menuBarItemInsets);
      if (AlloyConfig.getAccentColor) {
        AlloyUtilities.copyInsets(insets, itemInsets);
      }
    } else {
      AlloyUtilities.copyInsets(insets, itemInsets);
    }
    if ((component instanceof JMenuItem)) {
      JMenuItem menuItem = (JMenuItem)component;
      Insets margin = menuItem.getMargin();
      if (margin != null)
        AlloyUtilities.addInsets(insets, margin);
    }
    return insets;
  }
  
  public Insets getInsets(Component component)
  {
    return getInsetsOrDefault(component, null);
  }
  
  /**
   * Makes the same padding choice as getBorderInsets but leaves out the margin.
   */
  public Insets getInsetsOrDefault(Component component, Insets insets)
  {
    if (insets == null) {
      insets = new Insets(0, 0, 0, 0);
    }
    if ((component.getParent() instanceof JMenuBar)) {
      AlloyUtilities.copyInsets(insets, menuBarItemInsets);
      if (!AlloyConfig.getAccentColor) {
        return insets;
      }
    }
    AlloyUtilities.copyInsets(insets, itemInsets);
    return insets;
  }
}
