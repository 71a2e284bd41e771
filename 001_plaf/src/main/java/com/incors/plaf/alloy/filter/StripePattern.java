/*
 * A Paint of one-pixel horizontal stripes: row n, counted from the user-space origin, takes
 * colors[n % colors.length] (ARGB). The title panes lay it over their background.
 */
package com.incors.plaf.alloy.filter;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Arrays;

public class StripePattern implements Paint {
  private final int[] colors;
  private final boolean hasAlpha;

  public StripePattern(int[] argbColors, boolean hasAlpha) {
    this.colors = argbColors;
    this.hasAlpha = hasAlpha;
  }

  public int getTransparency() {
    return hasAlpha ? TRANSLUCENT : OPAQUE;
  }

  public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                                    AffineTransform xform, RenderingHints hints) {
    final int originY = (int) Math.round(xform.getTranslateY());
    return new PaintContext() {
      public void dispose() {
      }

      public ColorModel getColorModel() {
        return ColorModel.getRGBdefault();
      }

      public Raster getRaster(int x, int y, int w, int h) {
        WritableRaster raster = getColorModel().createCompatibleWritableRaster(w, h);
        int[] row = new int[w];
        for (int j = 0; j < h; j++) {
          Arrays.fill(row, colors[Math.floorMod(y + j - originY, colors.length)]);
          raster.setDataElements(0, j, w, 1, row);
        }
        return raster;
      }
    };
  }
}
