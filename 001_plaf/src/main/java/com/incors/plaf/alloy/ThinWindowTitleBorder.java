/*
 * Window title border with 2 px side and bottom edges instead of 5; its colours and painting are
 * inherited from WindowTitleBorder.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

class ThinWindowTitleBorder
  extends WindowTitleBorder
{
  public ThinWindowTitleBorder(String colorPrefix)
  {
    super(colorPrefix);
    
    borderWidth = 2;
    // The superclass built insets from the old width of 5, so it is rebuilt here after the width
    // changes.
    insets = new Insets(2, borderWidth, borderWidth, borderWidth);
  }
  
  protected void paintCornersThin(Graphics graphics, int x, int y, int width, int height, Color background, Color light, Color dark) {}
}
