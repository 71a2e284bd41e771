/*
 * Cache key for gradient rasters. Stops and colour model are compared by identity, along with
 * breadth and direction. The hash is computed once in reset, so one instance can serve as a
 * reusable lookup probe.
 */
package com.incors.plaf;

import com.incors.plaf.alloy.AlloyUtilities;

import java.awt.image.ColorModel;

final class RasterKey {
	private GradientStops stops;
	private int size;
	private boolean vertical;
	private ColorModel colorModel;
	private int hash;

	public RasterKey(GradientStops stops, int size, boolean vertical,
	                 ColorModel colorModel) {
		reset(stops, size, vertical, colorModel);
	}

	public void reset(GradientStops stops, int size, boolean vertical,
	                  ColorModel colorModel) {
		int count = FallbackColorResource.flag;
		this.stops = stops;
		this.size = size;
		this.vertical = vertical;
		this.colorModel = colorModel;

		if (this.stops == null) {
			// Example: null stops, breadth 20 and vertical give hash -20.
			hash = (vertical ? -1 : 1) * size;
			if (count != 0) {
				hash = (vertical ? 1 : -1) * (this.stops.hashCode() - size);
			}
		} else {
			hash = (vertical ? 1 : -1) * (this.stops.hashCode() - size);
		}

		// While AlloyUtilities.globalFlag is set, every reset increments the shared
		// FallbackColorResource.flag that other classes here test.
		if (AlloyUtilities.globalFlag) {
			count++;
			FallbackColorResource.flag = count;
		}
	}

	/**
	 * Returns a fresh key with the same fields, so a cache entry is not changed by later resets of
	 * the probe.
	 */
	public Object clone() {
		return new RasterKey(stops, size, vertical, colorModel);
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj instanceof RasterKey) {
			RasterKey key = (RasterKey)obj;
			return (key.size == size) && (key.stops == stops) &&
				(key.vertical == vertical) && (key.colorModel == colorModel);
		}

		return false;
	}

	public int hashCode() {
		return hash;
	}

}
