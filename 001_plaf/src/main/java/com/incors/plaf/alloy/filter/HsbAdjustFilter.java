/*
 * Adjusts the hue, saturation and brightness of every non-transparent pixel with a linear rule per
 * channel, value * scale + offset, clamped to 0..1. Each pixel keeps its alpha. applyHsbAdjust
 * returns the filtered image.
 */
package com.incors.plaf.alloy.filter;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

public class HsbAdjustFilter extends RGBImageFilter {
   private static final int zero = 0;
   private float[] hsbBuffer = new float[3];
   private float hueOffset;
   private float saturationOffset;
   private float brightnessOffset;
   private float hueScale;
   private float saturationScale;
   private float brightnessScale;

   public HsbAdjustFilter(float hueOffset, float hueScale, float saturationOffset, float saturationScale, float brightnessOffset, float brightnessScale) {
      // Lets RGBImageFilter filter the palette entries of an indexed image instead of each pixel,
      // which works because filterRGB ignores x and y.
      this.canFilterIndexColorModel = true;
      // Each offset must lie in 0..1 and each scale must be at least 0; any other value throws
      // IllegalArgumentException.
      if (!(hueOffset < 0.0F) && !(hueOffset > 1.0F) && !(hueScale < 0.0F)) {
         if (!(saturationOffset < 0.0F) && !(saturationOffset > 1.0F) && !(saturationScale < 0.0F)) {
            if (!(brightnessOffset < 0.0F) && !(brightnessOffset > 1.0F) && !(brightnessScale < 0.0F)) {
               this.hueScale = hueScale;
               this.saturationScale = saturationScale;
               this.brightnessScale = brightnessScale;
               this.hueOffset = hueOffset;
               this.saturationOffset = saturationOffset;
               this.brightnessOffset = brightnessOffset;
            } else {
               throw new IllegalArgumentException("Parameter value must be between 0.0 and 1.0");
            }
         } else {
            throw new IllegalArgumentException("Parameter value must be between 0.0 and 1.0");
         }
      } else {
         throw new IllegalArgumentException("Parameter value must be between 0.0 and 1.0");
      }
   }

   public Image applyHsbAdjust(Image image) {
      FilteredImageSource fis = new FilteredImageSource(image.getSource(), this);
      return Toolkit.getDefaultToolkit().createImage(fis);
   }

   public int filterRGB(int x, int y, int rgb) {
      int flag = com.incors.plaf.FallbackColorResource.flag;
      int a = rgb & -16777216;
      if (a == 0) {
         return 0;
      } else {
         // The shared buffer is overwritten in place for each pixel.
         this.hsbBuffer = Color.RGBtoHSB(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, this.hsbBuffer);
         // Example: brightness 0.6 with scale 0.5 and offset 0.4 gives 0.7. Hue is clamped rather
         // than wrapped, so 0.9 with scale 1 and offset 0.3 ends at 1.0.
         this.hsbBuffer[0] = this.hsbBuffer[0] * this.hueScale + this.hueOffset;
         this.hsbBuffer[1] = this.hsbBuffer[1] * this.saturationScale + this.saturationOffset;
         this.hsbBuffer[2] = this.hsbBuffer[2] * this.brightnessScale + this.brightnessOffset;
         if (this.hsbBuffer[0] > 1.0F) {
            this.hsbBuffer[0] = 1.0F;
         }

         if (this.hsbBuffer[0] < 0.0F) {
            this.hsbBuffer[0] = 0.0F;
         }

         if (this.hsbBuffer[1] > 1.0F) {
            this.hsbBuffer[1] = 1.0F;
         }

         if (this.hsbBuffer[1] < 0.0F) {
            this.hsbBuffer[1] = 0.0F;
         }

         if (this.hsbBuffer[2] > 1.0F) {
            this.hsbBuffer[2] = 1.0F;
            if (flag == 0) {
               return a | Color.HSBtoRGB(this.hsbBuffer[0], this.hsbBuffer[1], this.hsbBuffer[2]) & 16777215;
            }
         }

         if (this.hsbBuffer[2] < 0.0F) {
            this.hsbBuffer[2] = 0.0F;
         }

         // The source alpha is combined with the adjusted RGB, whose own alpha byte is masked off.
         return a | Color.HSBtoRGB(this.hsbBuffer[0], this.hsbBuffer[1], this.hsbBuffer[2]) & 16777215;
      }
   }
}
