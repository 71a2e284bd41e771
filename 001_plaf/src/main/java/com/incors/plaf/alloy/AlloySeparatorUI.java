/*
 * Draws a separator as an etched line, a shadow line beside a highlight line, with lighter single
 * pixels at both ends, centred across the separator's thickness. installDefaults reads the three
 * colors once, and paint draws with them unless the component's "isPainted" client property is
 * Boolean.FALSE.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSeparatorUI;

public class AlloySeparatorUI extends BasicSeparatorUI
{
  private Color lightShadowColor;
  private Color highlightColor;
  private Color shadowColor;
    
  public static ComponentUI createUI(JComponent c) {
    return new AlloySeparatorUI();
  }
  
  /**
   * The superclass version is not called, so these three colors are all the state this UI sets up.
   */
  public void installDefaults(JSeparator c)	{
    lightShadowColor = AlloyUtilities.getUIColor("Separator.lightShadow");
    highlightColor = AlloyUtilities.getUIColor("Separator.highlight");
    shadowColor = AlloyUtilities.getUIColor("Separator.shadow");
  }   
   
  public void paint(Graphics g, JComponent c)	{
    // Only the exact Boolean.FALSE instance turns painting off; a missing property or any other
    // value still paints.
    if (c.getClientProperty("isPainted") == Boolean.FALSE) {
      return;
    }

    Dimension s = c.getSize();
      
    if (((JSeparator) c).getOrientation() == JSeparator.VERTICAL) {
      // The line sits in the middle column, rounding left on even widths: width 5 gives column 2,
      // width 4 gives column 1.
      int col = (s.width - 1) / 2;

      // The shadow line runs between the end pixels, the lightShadow pixels soften both ends, and
      // the highlight one pixel to the side gives the etched look.
      AlloyUtilities.fillColorRect(g, shadowColor, col, 1, 1, s.height - 2);
      AlloyUtilities.fillColorRect(g, lightShadowColor, col, 0, 1, 1);
      AlloyUtilities.fillColorRect(g, lightShadowColor, col, s.height - 1, 1, 1);
      AlloyUtilities.fillColorRect(g, highlightColor, col + 1, 1, 1, s.height - 1);
      if (!AlloyConfig.getAccentColor) return;
    }
      
    int row = (s.height - 1) / 2;
      
    AlloyUtilities.fillColorRect(g, shadowColor, 1, row, s.width - 2, 1);
    AlloyUtilities.fillColorRect(g, lightShadowColor, 0, row, 1, 1);
    AlloyUtilities.fillColorRect(g, lightShadowColor, s.width - 1, row, 1, 1);
    AlloyUtilities.fillColorRect(g, highlightColor, 1, row + 1, s.width - 1, 1);
  }
}
