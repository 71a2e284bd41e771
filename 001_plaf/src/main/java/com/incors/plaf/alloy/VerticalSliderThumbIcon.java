/*
 * Vertical slider thumb that delegates to two vertical SliderThumbIcon instances, one per text
 * direction, picked on each paint by Platform.isLeftToRight2. Each delegate loads its images on
 * its own first paint.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

import com.incors.plaf.Platform;

class VerticalSliderThumbIcon implements Icon, Serializable, UIResource {
   private final Icon leftToRightIcon = new SliderThumbIcon(true, true);
   private final Icon rightToLeftIcon = new SliderThumbIcon(true, false);

   public void paintIcon(Component c, Graphics g, int x, int y) {
      if (Platform.isLeftToRight2(c)) {
         this.leftToRightIcon.paintIcon(c, g, x, y);
         if (!AlloyConfig.getAccentColor) {
            return;
         }
      }

      this.rightToLeftIcon.paintIcon(c, g, x, y);
   }

   /**
    * Both delegates are vertical, so the left-to-right one's size of 17 by 13 serves for both.
    */
   public int getIconWidth() {
      return this.leftToRightIcon.getIconWidth();
   }

   public int getIconHeight() {
      return this.leftToRightIcon.getIconHeight();
   }
}
