/*
 * Grows or crops an image. It buffers the source as default-RGB pixels and tells its consumer the
 * size is extraWidth and extraHeight larger. On completion it places each source pixel (sx, sy) at
 * (sx - rectX, sy - rectY) in the new canvas, fills uncovered area with transparent pixels and
 * drops source parts that fall outside. It also records the rectangle in the image properties
 * under resizerect.
 */
package com.incors.plaf.alloy.filter;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.util.Hashtable;

public class ResizeRectFilter extends ImageFilter {
   private final int rectX;
   private final int rectY;
   private final int extraWidth;
   private final int extraHeight;
   private int sourceWidth;
   private int sourceHeight;
   private int[] pixels;

   public ResizeRectFilter(int x, int y, int extraWidth, int extraHeight) {
      this.rectX = x;
      this.rectY = y;
      this.extraWidth = extraWidth;
      this.extraHeight = extraHeight;
   }

   /**
    * Filtering happens when the returned image is first produced; the catch covers setup and falls
    * back to the input image.
    */
   public Image applyResize(Image image) {
      try {
         FilteredImageSource fis = new FilteredImageSource(image.getSource(), this);
         return Toolkit.getDefaultToolkit().createImage(fis);
      } catch (Exception e) {
         e.printStackTrace();
         return image;
      }
   }

   /**
    * Works on a clone so the incoming table is left as it was, and stores rectX, rectY, extraWidth
    * and extraHeight as one Rectangle.
    */
   public void setProperties(Hashtable props) {
      Hashtable copy = (Hashtable)props.clone();
      copy.put("resizerect", new Rectangle(this.rectX, this.rectY, this.extraWidth, this.extraHeight));
      super.setProperties(copy);
   }

   /**
    * The buffer keeps the source size, while the consumer is told the enlarged size that
    * imageComplete will deliver.
    */
   public void setDimensions(int w, int h) {
      this.sourceWidth = w;
      this.sourceHeight = h;
      this.pixels = new int[w * h];
      this.consumer.setDimensions(w + this.extraWidth, h + this.extraHeight);
   }

   public void setColorModel(ColorModel model) {
      this.consumer.setColorModel(ColorModel.getRGBdefault());
   }

   /**
    * Copies each delivered block into the buffer at (x, y) with sourceWidth as the row stride,
    * masking byte indices to 0..255 and converting through the incoming model. Nothing is copied
    * when FallbackColorResource.flag is nonzero.
    */
   public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize) {
      boolean flagSet = com.incors.plaf.FallbackColorResource.flag != 0;
      int srcOffset = off;
      int destOffset = x + y * this.sourceWidth;
      int destW = 0;

      while(!flagSet) {
         if (destW >= h) {
            return;
         }

         int srcW = 0;

         do {
            if (flagSet) {
               srcOffset += scansize - w;
               destOffset += this.sourceWidth - w;
               break;
            }

            if (srcW >= w) {
               srcOffset += scansize - w;
               destOffset += this.sourceWidth - w;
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
    * Int variant of the same copy, with no masking.
    */
   public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize) {
      boolean flagSet = com.incors.plaf.FallbackColorResource.flag != 0;
      int srcOffset = off;
      int destOffset = x + y * this.sourceWidth;
      int destW = 0;

      while(!flagSet) {
         if (destW >= h) {
            return;
         }

         int srcW = 0;

         do {
            if (flagSet) {
               srcOffset += scansize - w;
               destOffset += this.sourceWidth - w;
               break;
            }

            if (srcW >= w) {
               srcOffset += scansize - w;
               destOffset += this.sourceWidth - w;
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
      // Status 1 and 4 are ImageConsumer.IMAGEERROR and IMAGEABORTED; they are forwarded without
      // sending any pixels.
      if (status == 1 || status == 4) {
         this.consumer.imageComplete(status);
         return;
      }

      int newWidth = this.sourceWidth + this.extraWidth;
      int newHeight = this.sourceHeight + this.extraHeight;
      int[] newPixels = new int[newWidth * newHeight];
      int outIndex = 0;
      // The copied source rows and columns are clipped both to the source and to the window the
      // new size allows. Example: a 10x10 source with rect (-2, -1) and extra (4, 3) gives a 14x13
      // canvas, with endY = min(13 - 1, 10) = 10 and endX = min(14 - 2, 10) = 10.
      int startY = this.rectY < 0 ? 0 : this.rectY;
      int endY = newHeight + this.rectY < this.sourceHeight ? newHeight + this.rectY : this.sourceHeight;
      int startX = this.rectX < 0 ? 0 : this.rectX;
      int endX = newWidth + this.rectX < this.sourceWidth ? newWidth + this.rectX : this.sourceWidth;

      // transparent rows above the source area
      for (int outY = this.rectY; outY < 0; ++outY) {
         for (int x = 0; x < newWidth; ++x) {
            newPixels[outIndex] = 0;
            ++outIndex;
         }
      }

      for (int y = startY; y < endY; ++y) {
         // transparent pixels left of the source area
         for (int x = this.rectX; x < 0; ++x) {
            newPixels[outIndex] = 0;
            ++outIndex;
         }

         for (int x = startX; x < endX; ++x) {
            newPixels[outIndex] = this.pixels[y * this.sourceWidth + x];
            ++outIndex;
         }

         // transparent pixels right of the source area
         for (int x = 0; x < this.extraWidth + this.rectX; ++x) {
            newPixels[outIndex] = 0;
            ++outIndex;
         }
      }

      // transparent rows below the source area
      for (int rowIndex = 0; rowIndex < this.extraHeight + this.rectY; ++rowIndex) {
         for (int x = 0; x < newWidth; ++x) {
            newPixels[outIndex] = 0;
            ++outIndex;
         }
      }

      // The whole canvas is sent in one call, in default ARGB, with newWidth as the scan size.
      this.consumer.setPixels(0, 0, newWidth, newHeight, ColorModel.getRGBdefault(), newPixels, 0, newWidth);
      this.consumer.imageComplete(status);
   }
}
