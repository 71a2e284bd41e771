/*
 * Paints a slider thumb by stacking tinted images. The first paint that touches the clip loads six
 * images chosen by orientation and text direction and tints each with a color read from UIManager.
 * Later paints draw background, border and tip, and add a rollover layer when the slider UI
 * reports rollover. The thumb is 13 by 17 pixels when horizontal and 17 by 13 when vertical, and
 * paintIcon, getIconWidth and getIconHeight all use these literal sizes. The loaded flag makes
 * loading happen once per instance, so UIManager colors read at that moment stay in use
 * afterwards.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

import com.incors.plaf.alloy.filter.ColorTintFilter;

class SliderThumbIcon implements Icon, Serializable, UIResource {
   private final int horizontalWidth;
   private final int horizontalHeight;
   private final int verticalWidth;
   private final int verticalHeight;
   private final boolean vertical;
   private final boolean leftToRight;
   private Icon borderIcon;
   private Icon borderDisabledIcon;
   private Icon backgroundIcon;
   private Icon backgroundDisabledIcon;
   private Icon tipIcon;
   private Icon rolloverIcon;
   private boolean loaded;

   public SliderThumbIcon(boolean vertical, boolean leftToRight) {
      this.horizontalWidth = 13;
      this.horizontalHeight = 17;
      this.verticalWidth = 17;
      this.verticalHeight = 13;
      this.loaded = false;
      this.vertical = vertical;
      this.leftToRight = leftToRight;
   }

   /**
    * Resource prefixes: horizontal thumbs always use icons/SliderH, and vertical ones use
    * icons/SliderV or icons/SliderVR2L depending on direction. When AlloyConfig.getAccentColor is
    * true, vertical thumbs switch to icons/SliderH. Each image name is the prefix plus a suffix
    * such as Border.png.
    */
   private synchronized void loadIcons() {
      boolean mirrored = AlloyConfig.getAccentColor;
      if (!this.loaded) {
         String prefix = null;
         if (this.vertical) {
            if (this.leftToRight) {
               prefix = "icons/SliderV";
               if (mirrored) {
                  prefix = "icons/SliderH";
               }
            } else {
               prefix = "icons/SliderVR2L";
               if (mirrored) {
                  prefix = "icons/SliderH";
               }
            }
         } else {
            prefix = "icons/SliderH";
         }

         this.borderIcon = AlloyIconFactory.createImageIcon(prefix + "Border.png");
         this.borderDisabledIcon = AlloyIconFactory.createImageIcon(prefix + "BorderDisabled.png");
         this.backgroundIcon = AlloyIconFactory.createImageIcon(prefix + "Background.png");
         this.backgroundDisabledIcon = AlloyIconFactory.createImageIcon(prefix + "BackgroundDisabled.png");
         this.tipIcon = AlloyIconFactory.createImageIcon(prefix + "Tip.png");
         this.rolloverIcon = AlloyIconFactory.createImageIcon(prefix + "Rollover.png");
         // The casts below need createImageIcon to return ImageIcon instances. Each tint pairs one
         // image with one UIManager key, for example the disabled border with
         // Slider.thumbBorderDisabledColor.
         ColorTintFilter tf = new ColorTintFilter(UIManager.getColor("Slider.thumbBorderDisabledColor"));
         this.borderDisabledIcon = new ImageIcon(tf.applyTint(((ImageIcon)this.borderDisabledIcon).getImage()));
         tf = new ColorTintFilter(UIManager.getColor("Slider.thumbBackgroundDisabled"));
         this.backgroundDisabledIcon = new ImageIcon(tf.applyTint(((ImageIcon)this.backgroundDisabledIcon).getImage()));
         tf = new ColorTintFilter(UIManager.getColor("Slider.thumbBorderColor"));
         this.borderIcon = new ImageIcon(tf.applyTint(((ImageIcon)this.borderIcon).getImage()));
         tf = new ColorTintFilter(UIManager.getColor("Slider.thumbBackground"));
         this.backgroundIcon = new ImageIcon(tf.applyTint(((ImageIcon)this.backgroundIcon).getImage()));
         tf = new ColorTintFilter(UIManager.getColor("Slider.select"));
         this.tipIcon = new ImageIcon(tf.applyTint(((ImageIcon)this.tipIcon).getImage()));
         tf = new ColorTintFilter(UIManager.getColor("Slider.rolloverIndicator"));
         this.rolloverIcon = new ImageIcon(tf.applyTint(((ImageIcon)this.rolloverIcon).getImage()));
      }
   }

   public void paintIcon(Component c, Graphics g, int x, int y) {
      if (this.vertical) {
         // When the thumb area lies outside the clip, nothing is drawn and the first image load
         // does not happen; the area tested matches the orientation's size.
         if (!g.hitClip(x, y, 17, 13)) {
            return;
         }
      } else if (!g.hitClip(x, y, 13, 17)) {
         return;
      }

      if (!this.loaded) {
         this.loadIcons();
         this.loaded = true;
      }

      if (c.isEnabled()) {
         boolean rollover = false;
         // c must be a JSlider; rollover state is asked only of AlloySliderUI, and with any other
         // UI the rollover layer is never painted.
         if (((JSlider)c).getUI() instanceof AlloySliderUI) {
            rollover = AlloySliderUI.isRolloverComponent(c);
         }

         // Layer order matters: background first, then border and tip drawn over it.
         this.backgroundIcon.paintIcon(c, g, x, y);
         this.borderIcon.paintIcon(c, g, x, y);
         this.tipIcon.paintIcon(c, g, x, y);
         if (!rollover) {
            return;
         }

         this.rolloverIcon.paintIcon(c, g, x, y);
         if (!AlloyConfig.getAccentColor) {
            return;
         }
      }

      this.backgroundDisabledIcon.paintIcon(c, g, x, y);
      this.borderDisabledIcon.paintIcon(c, g, x, y);
   }

   public int getIconWidth() {
      return this.vertical ? 17 : 13;
   }

   public int getIconHeight() {
      return this.vertical ? 13 : 17;
   }
}
