/*
 * A java.awt.Paint that renders GradientStops through a new GradientPaintContext for each paint
 * operation; those contexts draw on a shared raster cache.
 */
package com.incors.plaf;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public class StopsPaint implements Paint {
	private final GradientStops stops;
	private final boolean vertical;
	private final ColorModel colorModel;
	private int transparency;

	protected StopsPaint(GradientStops stops, boolean vertical, ColorModel model) {
		this.vertical = vertical;
		this.stops = stops;

		transparency = stops.getSpan();

		// Translucent stops need an alpha channel; if the requested model lacks one, the default
		// ARGB model is used so alpha is kept.
		if (transparency == ColorModel.TRANSLUCENT &&
		    model.getTransparency() != ColorModel.TRANSLUCENT) {
			this.colorModel = ColorModel.getRGBdefault();
		} else {
			this.colorModel = model;
		}
	}

	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds,
	                                  Rectangle2D userBounds, AffineTransform xform,
	                                  RenderingHints hints) {
		return new GradientPaintContext(deviceBounds, stops, vertical, colorModel);
	}

	public int getTransparency() {
		return transparency;
	}

}
