/*
 * PaintContext that serves rasters from a static LruMap keyed only by three RGB ints. reset picks
 * the color model, stores the device bounds, and derives those ints, and getRaster then fetches or
 * builds a RasterCache tile. dispose parks the instance in a one-slot static field that
 * takeCachedInstance empties, so TwoColorPaint reuses it for the next paint.
 */
package com.incors.plaf.alloy;

import com.incors.plaf.LruMap;
import com.incors.plaf.alloy.filter.ColorUtils;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.util.Map;

public class CachedPaintContext implements PaintContext {

  private static CachedPaintContext cachedInstance;

  private static final Map rasterCache = new LruMap(0);

  // reused lookup key; a clone of it is stored in rasterCache
  private static final CacheKey cacheKey = new CacheKey(0, 0, 0);

  private static final ColorModel toolkitColorModel;
  private static ColorModel rgbColorModel;

  private int centerRgb;
  private int startRgb;
  private int endRgb;
  private ColorModel colorModel;
  private Rectangle bounds;

  static {
    ColorModel tempCm;
    
    // Falls back to the default RGB model if the toolkit throws. rgbColorModel reuses the toolkit
    // model only when it is translucent; otherwise it uses the default RGB model, which carries
    // alpha.
    try {
      tempCm = Toolkit.getDefaultToolkit().getColorModel();
    } catch(Exception e) {
      tempCm = ColorModel.getRGBdefault();
    }

    toolkitColorModel = tempCm;

    if (toolkitColorModel.getTransparency() == Transparency.TRANSLUCENT) {
      rgbColorModel = tempCm;
    }
    else {
      rgbColorModel = ColorModel.getRGBdefault();
    }
  }

  public CachedPaintContext(Rectangle bounds2, Color firstColor, Color secondColor,
                            Color thirdColor, int transparency) {
    reset(bounds2, firstColor, secondColor, thirdColor, transparency);
  }

  /**
   * startColor and endColor must be non-null because getRGB is called on them. With a center
   * color, start and end are blended with it; without one, centerRgb is 0 and both are used as
   * given.
   */
  public void reset(Rectangle deviceBounds, Color centerColor, Color startColor, Color endColor, int transparency) {
    if (transparency == Transparency.TRANSLUCENT)
      colorModel = rgbColorModel;
    else
      colorModel = toolkitColorModel;

    this.bounds = deviceBounds;

    if (centerColor != null) {
      centerRgb = centerColor.getRGB();
      startRgb = ColorUtils.blend(startColor.getRGB(), centerRgb);
      endRgb = ColorUtils.blend(endColor.getRGB(), centerRgb);
    }
    else {
      centerRgb = 0;
      startRgb = startColor.getRGB();
      endRgb = endColor.getRGB();
    }
  }

  public void dispose() {
    cachedInstance = this;
  }

  public static CachedPaintContext takeCachedInstance() {
    CachedPaintContext paintContext = cachedInstance;
    cachedInstance = null;
    return paintContext;
  }

  public ColorModel getColorModel() {
    return colorModel;
  }

  public Raster getRaster(int x, int y, int w, int h) {
    return getCachedRaster(centerRgb, startRgb, endRgb, colorModel, bounds, x, y, w, h);
  }

  private static synchronized Raster getCachedRaster(int centerRgb, int startRgb, int endRgb,
      ColorModel colorModel, Rectangle bounds, int x, int y, int w, int h)
  {
	  // The shared key is mutated for the lookup, which is why this method is synchronized. A
	  // clone is stored because the shared key changes on the next call. Since the key holds only
	  // colors, a raster built for the first bounds and color model is reused for later requests
	  // with the same colors.
	  cacheKey.setValues(centerRgb, startRgb, endRgb);

    RasterCache raster = (RasterCache)rasterCache.get(cacheKey);

    if (raster == null) {
      raster = new RasterCache(centerRgb, startRgb, endRgb, colorModel, bounds.width, bounds.height);
      rasterCache.put(cacheKey.clone(), raster);
    }

    return raster.getTile(bounds.x, bounds.y, x, y, w, h);
  }
}
