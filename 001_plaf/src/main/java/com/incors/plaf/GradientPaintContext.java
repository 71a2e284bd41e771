/*
 * Supplies raster tiles for a StopsPaint. It looks up a shared GradientRaster in a static cache
 * keyed by stops, breadth, direction and colour model, then returns a child view offset from the
 * device bounds origin. The cache and its one reusable lookup key are static, so renderRaster is
 * synchronized across all contexts.
 */
package com.incors.plaf;

import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.util.Map;

public class GradientPaintContext implements PaintContext {
	private static final Map rasterCache = new LruMap(0);
	/**
	 * A mutable probe key that is reset on each lookup; only its clone goes into the cache,
	 * because the next reset would change a stored key.
	 */
	private static final RasterKey lookupKey = new RasterKey(null, 0, true,
		null);

	private final GradientStops stops;
	private final boolean vertical;
	private final Rectangle bounds;
	private final ColorModel colorModel;

	public GradientPaintContext(Rectangle deviceBounds, GradientStops stops,
	                            boolean vertical, ColorModel model) {
		this.bounds = deviceBounds;
		this.vertical = vertical;
		this.stops = stops;
		this.colorModel = model;
	}

	public void dispose() { }

	public ColorModel getColorModel() {
		return colorModel;
	}

	public Raster getRaster(int x, int y, int w, int h) {
		// Vertical gradients take the bounds width as breadth and the height as length; horizontal
		// ones swap them. Length is not in the key, so GradientRaster grows a cached raster when a
		// longer one is needed.
		int width, height;
		if (vertical) {
			width = bounds.width;
			height = bounds.height;
		} else {
			width = bounds.height;
			height = bounds.width;
		}
		return GradientPaintContext.renderRaster(stops, width, height, vertical,
		                                         colorModel,
		                                         bounds.x, bounds.y,
		                                         x, y, w, h);
	}

	private static synchronized Raster renderRaster(GradientStops stops, int size,
		int maxLength, boolean vertical, ColorModel model, int originX,
		int originY, int x, int y, int w, int h) {
		lookupKey.reset(stops, size, vertical, model);

		GradientRaster raster = (GradientRaster)rasterCache.get(lookupKey);
		if (raster == null) {
			raster = new GradientRaster(stops, size, maxLength, vertical, model);

			rasterCache.put(lookupKey.clone(), raster);
		}

		return raster.getChild(originX, originY, x, y, w, h);
	}

}
