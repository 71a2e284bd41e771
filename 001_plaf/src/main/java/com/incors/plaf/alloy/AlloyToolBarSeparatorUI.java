/*
 * Draws toolbar separators as an etched line across the middle of the separator. A shadow line is
 * drawn with single light-shadow pixels at its two ends, and a highlight line sits one pixel
 * further along. installDefaults reads the three colours and, unless the application set a size,
 * takes the size from ToolBar.separatorSize, with width and height swapped for horizontal
 * separators.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

public class AlloyToolBarSeparatorUI extends BasicToolBarSeparatorUI
{
  private Color lightShadowColor, highlightColor, shadowColor;


  public static ComponentUI createUI(JComponent c)
    {
        return new AlloyToolBarSeparatorUI();
    }

    public void installDefaults(JSeparator s){
        lightShadowColor = AlloyUtilities.getUIColor("Separator.lightShadow");
        highlightColor = AlloyUtilities.getUIColor("Separator.highlight");
        shadowColor = AlloyUtilities.getUIColor("Separator.shadow");

		Dimension size = ((JToolBar.Separator)s).getSeparatorSize();
		// Only an unset size or a UIResource size is replaced, so a size the application set is
		// kept.
		if (size == null || size instanceof UIResource)
            {
			size = UIManager.getDimension("ToolBar.separatorSize");
			if (s.getOrientation()==SwingConstants.HORIZONTAL) {
				// Swapping the dimensions makes a default of (10, 20) become (20, 10).
				size = new DimensionUIResource(size.height,size.width);
			}
			((JToolBar.Separator)s).setSeparatorSize(size);
		}
		s.setAlignmentX(0.5f);
	}


    public void paint(Graphics g, JComponent c){
        // Painting is skipped only for Boolean.FALSE, so a null property still paints.
        if(c.getClientProperty("isPainted") != Boolean.FALSE)
            {
            Dimension s = c.getSize();

            if(((JSeparator)c).getOrientation() == JSeparator.VERTICAL)
                {
                // Draw a vertical separator
                int centerX = (s.width-1)/2;

                // For a width of 10, centerX is 4. The shadow runs from y=1 for height-2 pixels,
                // light-shadow dots cap both ends, and the highlight sits at x=5.
                AlloyUtilities.fillColorRect(g,shadowColor,centerX,1,1,s.height-2);

                AlloyUtilities.fillColorRect(g,lightShadowColor,centerX,0,1,1);
                AlloyUtilities.fillColorRect(g,lightShadowColor,centerX,s.height-1,1,1);

                AlloyUtilities.fillColorRect(g,highlightColor,centerX+1,1,1,s.height-1);
                return;
                }

            // Draw a horizontal separator
            int centerY = (s.height-1)/2;

            AlloyUtilities.fillColorRect(g,shadowColor,1,centerY,s.width-2,1);

            AlloyUtilities.fillColorRect(g,lightShadowColor,0,centerY,1,1);
            AlloyUtilities.fillColorRect(g,lightShadowColor,s.width-1,centerY,1,1);

            AlloyUtilities.fillColorRect(g,highlightColor,1,centerY+1,s.width-1,1);
            }
        }
}
