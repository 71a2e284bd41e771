/*
 * Paints GradientStops as a strip only when part of the target rectangle survives the graphics
 * clip; it also acts as a plain Color with the mask's RGB. Each paint method asks hitClip,
 * intersects the rectangle with the clip bounds along its own axis, and hands the full rectangle
 * to GradientRenderer when that overlap is positive.
 */
package com.incors.plaf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class ClippedGradient extends Color implements RegionPainter {
	protected final GradientStops stops;
	/**
	 * getClipBounds fills these rectangles in place, so the paint methods are synchronized to keep
	 * concurrent calls from sharing one.
	 */
	private Rectangle verticalClip = new Rectangle();
	private Rectangle horizontalClip = new Rectangle();

	public ClippedGradient(Color mask, GradientStops stops) {
		super(mask.getRGB());
		this.stops = stops;
	}

	public synchronized void paintVertical(Graphics g, int x, int y, int w,
			int h) {
		if (!g.hitClip(x, y, w, h)) {
			return;
		}

		verticalClip = g.getClipBounds(verticalClip);

		// Example: y 10, h 20, clip y 25, height 100 gives minY 25 and maxY 30, an overlap of 5,
		// so painting goes ahead.
		int minY = y > verticalClip.y ? y : verticalClip.y;
		int maxY = (y + h) < (verticalClip.y + verticalClip.height) ? (y + h)
				: (verticalClip.y + verticalClip.height);

		if ((maxY - minY) > 0) { // at least part of the gradient is visible
			GradientRenderer.paintVerticalGradient(stops, g, x, y, w, h);
		}
	}

	public synchronized void paintHorizontal(Graphics g, int x, int y, int w,
			int h) {
		if (!g.hitClip(x, y, w, h)) {
			return;
		}

		horizontalClip = g.getClipBounds(horizontalClip);

		int minX = x > horizontalClip.x ? x : horizontalClip.x;
		int maxX = (x + w) < (horizontalClip.x + horizontalClip.width) ? (x + w)
				: (horizontalClip.x + horizontalClip.width);

		if ((maxX - minX) > 0) { // at least part of the gradient is visible
			GradientRenderer.paintHorizontalGradient(stops, g, x, y, w, h);
		}
	}
}
