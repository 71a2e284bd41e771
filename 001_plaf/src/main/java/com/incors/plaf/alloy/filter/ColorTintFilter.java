/*
 * Recolors an image toward one tint color. Each pixel that is not fully transparent takes the
 * tint's hue and saturation and keeps its own alpha. Its brightness is its own brightness scaled
 * by the tint's brightness.
 */
package com.incors.plaf.alloy.filter;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

public class ColorTintFilter extends RGBImageFilter {
   /**
    * Reused by every filterRGB call on this instance instead of allocating a new array per pixel.
    */
   private float[] hsbBuffer;
   private final float hue;
   private final float saturation;
   private final float brightness;
   private final float brightnessScale;
   private static final int zero = 0;

   public ColorTintFilter(Color color) {
      this(color.getRGB());
   }

   public ColorTintFilter(int rgb) {
      this.hsbBuffer = new float[3];
      this.hsbBuffer = Color.RGBtoHSB(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, this.hsbBuffer);
      this.hue = this.hsbBuffer[0];
      this.saturation = this.hsbBuffer[1];
      this.brightness = this.hsbBuffer[2];
      // With scale = (b - 0.5) / b, filterRGB divides by 1 - scale = 0.5 / b, which multiplies
      // pixel brightness by 2b.
      this.brightnessScale = (this.brightness - 0.5F) / this.brightness;
   }

   public ColorTintFilter(float hue, float saturation, float brightness) {
      this.hsbBuffer = new float[3];
      this.hue = hue;
      this.saturation = saturation;
      this.brightness = brightness;
      this.brightnessScale = (brightness - 0.5F) / brightness;
   }

   public Image applyTint(Image image) {
      FilteredImageSource fis = new FilteredImageSource(image.getSource(), this);
      return Toolkit.getDefaultToolkit().createImage(fis);
   }

   public int filterRGB(int x, int y, int rgb) {
      // The top byte is alpha; fully transparent pixels become 0 whatever their color.
      int a = rgb & -16777216;
      if (a == 0) {
         return 0;
      } else {
         this.hsbBuffer = Color.RGBtoHSB(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, this.hsbBuffer);
         // Example: tint brightness 0.8 and pixel brightness 0.5 give 0.8; pixel brightness 0.75
         // gives 1.2, which is clamped to 1.
         float iBrightness = this.hsbBuffer[2] / (1.0F - this.brightnessScale);
         if (iBrightness > 1.0F) {
            iBrightness = 1.0F;
            if (com.incors.plaf.FallbackColorResource.flag == 0) {
               return a | Color.HSBtoRGB(this.hue, this.saturation, iBrightness) & 16777215;
            }
         }

         if (iBrightness < 0.0F) {
            iBrightness = 0.0F;
         }

         return a | Color.HSBtoRGB(this.hue, this.saturation, iBrightness) & 16777215;
      }
   }
}
