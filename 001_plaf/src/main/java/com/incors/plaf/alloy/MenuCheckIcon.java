/*
 * Blank icon that only reserves space: paintIcon draws nothing, and the width and height given to
 * the constructor are reported unchanged as the icon size.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

class MenuCheckIcon implements Icon, UIResource {
   private int width;
   private int height;

   public MenuCheckIcon(int width, int height) {
      this.width = width;
      this.height = height;
   }

   public void paintIcon(Component c, Graphics g, int x, int y) {
   }

   public int getIconWidth() {
      return this.width;
   }

   public int getIconHeight() {
      return this.height;
   }
}
