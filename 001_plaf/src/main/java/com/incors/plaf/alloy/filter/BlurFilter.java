/*
 * Buffers a whole image as default-RGB pixels and, once the source is complete, emits a copy whose
 * alpha comes from an average of nearby alpha values. The producer calls setDimensions, which
 * sizes the buffer, then setPixels for each delivered block, then imageComplete, which computes
 * and sends all output pixels in one call. The buffer belongs to the instance, so one filter
 * handles one image at a time.
 */
package com.incors.plaf.alloy.filter;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;

public class BlurFilter extends ImageFilter {
   private int[] pixels;
   private int width;
   private int height;

   /**
    * Production is lazy, so the filter methods run when the returned image is first loaded or
    * drawn. The catch covers setting up the source and returns the input image unchanged on
    * failure.
    */
   public Image applyBlur(Image image) {
      try {
         FilteredImageSource fis = new FilteredImageSource(image.getSource(), this);
         return Toolkit.getDefaultToolkit().createImage(fis);
      } catch (Exception e) {
         e.printStackTrace();
         return image;
      }
   }

   /**
    * Allocates w*h ints; setPixels writes into this buffer using the width stored here as the row
    * stride.
    */
   public void setDimensions(int w, int h) {
      this.width = w;
      this.height = h;
      this.pixels = new int[w * h];
      this.consumer.setDimensions(w, h);
   }

   /**
    * The output is in the default ARGB model because setPixels converts each pixel through the
    * incoming model.
    */
   public void setColorModel(ColorModel model) {
      this.consumer.setColorModel(ColorModel.getRGBdefault());
   }

   /**
    * Copies an h-row by w-column block of palette indices into the buffer at (x, y). Each byte is
    * masked to 0..255 so negative bytes index correctly. Per row, the source advances by scansize
    * and the buffer by width. Nothing is copied when FallbackColorResource.flag is nonzero.
    */
   public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize) {
      boolean flagSet = com.incors.plaf.FallbackColorResource.flag != 0;
      int srcOffset = off;
      int destOffset = x + y * this.width;
      int destW = 0;

      while(!flagSet) {
         if (destW >= h) {
            return;
         }

         int srcW = 0;

         do {
            if (flagSet) {
               srcOffset += scansize - w;
               destOffset += this.width - w;
               break;
            }

            if (srcW >= w) {
               srcOffset += scansize - w;
               destOffset += this.width - w;
               if (!flagSet) {
                  ++destW;
               }
               break;
            }

            this.pixels[destOffset++] = model.getRGB(pixels[srcOffset++] & 255);
            ++srcW;
         } while(!flagSet);
      }

   }

   /**
    * Same copy as the byte version, except that int pixels go to the model without masking.
    */
   public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize) {
      boolean flagSet = com.incors.plaf.FallbackColorResource.flag != 0;
      int srcOffset = off;
      int destOffset = x + y * this.width;
      int destW = 0;

      while(!flagSet) {
         if (destW >= h) {
            return;
         }

         int srcW = 0;

         do {
            if (flagSet) {
               srcOffset += scansize - w;
               destOffset += this.width - w;
               break;
            }

            if (srcW >= w) {
               srcOffset += scansize - w;
               destOffset += this.width - w;
               if (!flagSet) {
                  ++destW;
               }
               break;
            }

            this.pixels[destOffset++] = model.getRGB(pixels[srcOffset++]);
            ++srcW;
         } while(!flagSet);
      }

   }

   public void imageComplete(int status) {
      boolean flagSet = com.incors.plaf.FallbackColorResource.flag != 0;
      // Status 1 and 4 are ImageConsumer.IMAGEERROR and IMAGEABORTED; they are forwarded without
      // sending any pixels.
      if (status == 1 || status == 4) {
         this.consumer.imageComplete(status);
         return;
      }

      int blurRadius = 1;
      int halfConvWindow = 1;
      int k = 1;
      int[] weight = new int[this.pixels.length];
      int weightValue = 0;
      // Here x walks rows and y walks columns, while weightValue advances through the output in
      // row-major order in step with them.
      int x = 0;

      // each output pixel gets the averaged alpha of the 3x3 area above and left of it
      while(true) {
         if (x >= this.height) {
            this.consumer.setPixels(0, 0, this.width, this.height, ColorModel.getRGBdefault(), weight, 0, this.width);
            this.consumer.imageComplete(status);
            return;
         }

         int y = 0;

         do {
            if (flagSet) {
               ++x;
               break;
            }

            if (y >= this.width) {
               ++x;
               break;
            }

            int sumAlpha = 0;
            int fadeInc = 0;
            int j = y - blurRadius - halfConvWindow;

            sumColumns:
            while(!flagSet) {
               if (j > y + blurRadius - halfConvWindow) {
                  // The divisor is always 9 even when neighbours outside the image were skipped,
                  // so edge pixels come out fainter. Example: alpha weights summing to 900 give
                  // 900 / 9 = 100, and 100 times 0.75 = 75, which is shifted into the top byte.
                  fadeInc = Math.round(sumAlpha / ((2 * blurRadius + 1) * (2 * blurRadius + 1)) * 0.75F);
                  fadeInc = fadeInc << 24;
                  int hex = this.pixels[weightValue];
                  weight[weightValue] = ColorUtils.setAlpha(hex, fadeInc | 0);
                  ++weightValue;
                  ++y;
                  break;
               }

               int i = x - blurRadius - k;

               do {
                  if (i > x + blurRadius - k) {
                     ++j;
                     continue sumColumns;
                  }

                  if (j >= 0 && j < this.width && i >= 0 && i < this.height) {
                     sumAlpha += ColorUtils.weightAlpha(this.pixels[j + i * this.width], 1.0F);
                  }

                  ++i;
               } while(!flagSet);
            }
         } while(!flagSet);
      }
   }
}
