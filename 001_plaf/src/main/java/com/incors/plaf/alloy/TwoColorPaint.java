/*
 * Paint whose transparency is fixed from its colors at construction. createContext ignores the
 * color model, transform and hints, and passes the device bounds, colors and transparency to
 * obtainContext. That reuses the context parked by CachedPaintContext.dispose when one exists, and
 * otherwise creates a new one.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * TwoColorPaint specifies its own transparency
 * instead of relying on ((Graphics2D)g).setComposite().
 */
public class TwoColorPaint implements Paint {

  private final Color firstColor;
  private final Color secondColor;
  private final Color thirdColor;
  private final int transparency;

  /**
   * With a null first color, transparency depends only on the two given colors, and the context
   * uses them unblended with a center value of 0.
   */
  protected TwoColorPaint(Color firstColor, Color secondColor) {
    this(null, firstColor, secondColor);
  }

  /**
   *
   * @param firstColor if not null and not fully transparent, decides the transparency of the paint
   * @param secondColor second color of the paint
   * @param thirdColor third color of the paint
   */
  protected TwoColorPaint(Color firstColor, Color secondColor, Color thirdColor) {
    this.firstColor = firstColor;
    this.secondColor = secondColor;
    this.thirdColor = thirdColor;

    // A null or fully transparent first color defers to the others: two non-translucent colors
    // give BITMASK. An opaque first color gives OPAQUE whatever the others are, and a partly
    // transparent one gives TRANSLUCENT.
    if ((firstColor == null) || (firstColor.getAlpha() == 0)) {
      if ((secondColor.getTransparency() != Transparency.TRANSLUCENT) &&
          (thirdColor.getTransparency() != Transparency.TRANSLUCENT)) {
        transparency = Transparency.BITMASK;
      } else {
        transparency = Transparency.TRANSLUCENT;
      }
    }
    else if (firstColor.getTransparency() == Transparency.OPAQUE) {
      transparency = Transparency.OPAQUE;
    }
    else {
      transparency = Transparency.TRANSLUCENT;
    }
  }

  public int getTransparency() {
     return transparency;
  }

  public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                     AffineTransform xform, RenderingHints hints) {
    return obtainContext(deviceBounds, firstColor, secondColor, thirdColor, transparency);
  }

  /**
   * Synchronized so taking and resetting the parked context happens for one caller at a time.
   */
  private static synchronized PaintContext obtainContext(Rectangle deviceBounds, Color firstColor,
      Color secondColor, Color thirdColor, int transparency)
  {
    CachedPaintContext paintContext = CachedPaintContext.takeCachedInstance();

    if (paintContext != null) {
      paintContext.reset(deviceBounds, firstColor, secondColor, thirdColor, transparency);
    }
    else {
      paintContext = new CachedPaintContext(deviceBounds, firstColor, secondColor, thirdColor, transparency);
    }

    return paintContext;
  }
}
