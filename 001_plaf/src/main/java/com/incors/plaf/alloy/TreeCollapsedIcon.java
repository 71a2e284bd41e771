/*
 * Paints an 18 by 18 collapsed tree node icon. On the first paint inside the clip it loads one
 * left-to-right image and one right-to-left image, and on each paint it picks between them with
 * Platform.isLeftToRight2 for the component being painted.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

import com.incors.plaf.Platform;

class TreeCollapsedIcon implements Icon, Serializable, UIResource {
   private Icon collapsedIcon;
   private Icon collapsedR2LIcon;
   private final int width = 18;
   private final int height = 18;
   private boolean loaded = false;

   private synchronized void loadIcons() {
      if (!this.loaded) {
         this.collapsedIcon = AlloyIconFactory.createClippingAwareImageIcon("icons/TreeCollapsed.png");
         this.collapsedR2LIcon = AlloyIconFactory.createClippingAwareImageIcon("icons/TreeCollapsedR2L.png");
      }
   }

   public void paintIcon(Component c, Graphics g, int x, int y) {
      // When the icon area is outside the clip, no image is loaded or drawn.
      if (!g.hitClip(x, y, 18, 18)) {
         return;
      }

      if (!this.loaded) {
         this.loadIcons();
         this.loaded = true;
      }

      // Left-to-right components get TreeCollapsed.png; the others get TreeCollapsedR2L.png.
      if (Platform.isLeftToRight2(c)) {
         this.collapsedIcon.paintIcon(c, g, x, y);
         if (!AlloyConfig.getAccentColor) {
            return;
         }
      }

      this.collapsedR2LIcon.paintIcon(c, g, x, y);
   }

   public int getIconWidth() {
      return 18;
   }

   public int getIconHeight() {
      return 18;
   }
}
