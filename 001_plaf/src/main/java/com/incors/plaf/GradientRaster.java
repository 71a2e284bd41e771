/*
 * Holds one precomputed gradient raster whose colour varies across its breadth (columns when
 * vertical, rows otherwise) and stays constant along its length. The constructor builds one data
 * element per breadth index and restorePixels copies each along the length. getChild first grows
 * the length through ensureSize, then returns the raster or a cached child shifted to the
 * requested offset.
 */
package com.incors.plaf;

import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Arrays;

final class GradientRaster {
	private WritableRaster raster;

	private final boolean vertical;
	/**
	 * Child views indexed by breadth offset, created lazily; ensureSize discards them because they
	 * share the replaced raster's data.
	 */
	private Raster[] children;
	
	public GradientRaster(GradientStops stops, int size, int length,
	                      boolean vertical, ColorModel colorModel) {
		this.vertical = vertical;

		if (vertical) {
			raster = colorModel.createCompatibleWritableRaster(size, length);
			if (FallbackColorResource.flag != 0) {
				raster = colorModel.createCompatibleWritableRaster(length, size);
			}
		} else {
			raster = colorModel.createCompatibleWritableRaster(length, size);
		}

		Object[] pixels = buildGradientPixels(stops, size, colorModel);
		restorePixels(pixels);
	}

	public Raster getChild(int originX, int originY, int x, int y, int w,
	                       int h) {
		if (vertical) {
			// The requested length must fit, so the raster is regrown first. Example: originX 100
			// and x 130 give a child starting at column 30, which later calls reuse; offset 0
			// returns the whole raster.
			ensureSize(h);
			int start = x - originX;
			if ((start != 0) && (start < raster.getWidth())) {
				if (children == null) {
					children = new Raster[raster.getWidth()];
				}

				if (children[start] == null) {
					// createChild maps column start to child coordinate 0, so the tile's first
					// column holds the gradient colour at that offset.
					children[start] = raster.createChild(start, 0,
						raster.getWidth() - start, raster.getHeight(), 0, 0, null);
				}

				return children[start];
			}
		} else {
			ensureSize(w);
			int start = y - originY;
			if ((start != 0) && (start < raster.getHeight())) {
				if (children == null) {
					children = new Raster[raster.getHeight()];
				}

				if (children[start] == null) {
					children[start] = raster.createChild(0, start,
						raster.getWidth(), raster.getHeight() - start, 0, 0, null);
				}

				return children[start];
			}
		}

		return raster;
	}

	private void ensureSize(int length) {
		int size = vertical ? raster.getHeight() : raster.getWidth();

		// Only grows: a shorter request keeps the larger raster. The first row (vertical) or
		// column holds one element per breadth index; these are saved and written into the new
		// raster, which starts out empty.
		if (size < length) {
			// Existing children point into the old raster and would keep its shorter length.
			children = null;

            if (vertical) {
                Object[] pixels = new Object[raster.getWidth()];
                for (int i = pixels.length - 1; i >= 0; i--) {
                    pixels[i] = raster.getDataElements(i, 0, null);
                }

                raster = raster.createCompatibleWritableRaster(
                    raster.getWidth(), length);
                restorePixels(pixels);
            } else {
                Object[] pixels = new Object[raster.getHeight()];
                for (int i = pixels.length - 1; i >= 0; i--) {
                    pixels[i] = raster.getDataElements(0, i, null);
                }

                raster = raster.createCompatibleWritableRaster(length,
                    raster.getHeight());
                restorePixels(pixels);
            }
        }
    }

	private void restorePixels(Object[] pixels) {
		var transferType = raster.getTransferType();

        if (vertical) {
			int height = raster.getHeight();

			for (int i = pixels.length - 1; i >= 0; i--) {
				// Seeds row 0 with the element. The int, float and double paths read it back as
				// samples and copy those down the column; other transfer types copy the data
				// element itself.
				if (height > 0) {
					raster.setDataElements(i, 0, pixels[i]);
				}

				if (transferType == DataBuffer.TYPE_INT) {
					int[] channelData = raster.getPixel(i, 0, (int[])null);

					for (int y = height - 1; y >= 0; y--) {
						raster.setPixel(i, y, channelData);
					}
				} else if (transferType == DataBuffer.TYPE_FLOAT) {
					float[] channelData = raster.getPixel(i, 0, (float[])null);

					for (int y = height - 1; y >= 0; y--) {
						raster.setPixel(i, y, channelData);
					}
				} else if (transferType == DataBuffer.TYPE_DOUBLE) {
					double[] channelData = raster.getPixel(i, 0, (double[])null);

					for (int y = height - 1; y >= 0; y--) {
						raster.setPixel(i, y, channelData);
					}
				} else {
					for (int y = height - 1; y >= 0; y--) {
						raster.setDataElements(i, y, pixels[i]);
					}
				}
			}
		} else {
			int width = raster.getWidth();

			// Same as the vertical case, with rows and columns exchanged.
			for (int i = pixels.length - 1; i >= 0; i--) {
				if (width > 0) {
					raster.setDataElements(0, i, pixels[i]);
				}

				if (transferType == DataBuffer.TYPE_INT) {
					int[] channelData = raster.getPixel(0, i, (int[])null);

					for (int x = width - 1; x >= 0; x--) {
						raster.setPixel(x, i, channelData);
					}
				} else if (transferType == DataBuffer.TYPE_FLOAT) {
					float[] channelData = raster.getPixel(0, i, (float[])null);

					for (int x = width - 1; x >= 0; x--) {
						raster.setPixel(x, i, channelData);
					}
				} else if (transferType == DataBuffer.TYPE_DOUBLE) {
					double[] channelData = raster.getPixel(0, i, (double[])null);

					for (int x = width - 1; x >= 0; x--) {
						raster.setPixel(x, i, channelData);
					}
				} else {
					for (int x = width - 1; x >= 0; x--) {
						raster.setDataElements(x, i, pixels[i]);
					}
				}
			}
		}
	}

	private Object[] buildGradientPixels(GradientStops stops, int length,
		ColorModel colorModel) {
		// Returns one colour-model data element per breadth index; each stop position is a
		// fraction of length, rounded to an index.
		Object[] pixels = new Object[length];

		int stopCount = stops.getStopCount();

		// No stops give opaque black and one stop gives a flat colour; the early return happens
		// only when FallbackColorResource.flag is 0.
		if (stopCount == 0) {
			Arrays.fill(
				pixels, colorModel.getDataElements(0xFF000000, null));
			if (FallbackColorResource.flag == 0) { return pixels; }
		}
		if (stopCount == 1) {
			Arrays.fill(
				pixels, colorModel.getDataElements(stops.getRgb(0), null));
			if (FallbackColorResource.flag == 0) { return pixels; }
		}
		int stop2 = 0;
		int x2 = 0;
		for (var i = 0; i < stopCount - 1; i++) {
			int stop1 = stops.getRgb(i);
			stop2 = stops.getRgb(i + 1);
			int x1;
			// Indices before the first stop take its colour; position 0.25 with length 8 gives x1
			// = 2, so indices 0 and 1 get stop 0.
			if (i == 0) {
				x1 = Math.round(stops.getPosition(0) * length);
				if (x1 != 0) {
					Arrays.fill(pixels,
												0, x1,
						colorModel.getDataElements(stop1, null));
				}
			} else {
				// each segment starts where the previous one ended
				x1 = x2;
			}
			x2 = Math.round(stops.getPosition(i + 1) * length);
			if (stop1 == stop2) {
				Arrays.fill(pixels, x1, x2,
					colorModel.getDataElements(stop1, null));
				continue;
			}

			int r1 = (stop1 >> 16) & 0xFF;
			int g1 = (stop1 >> 8) & 0xFF;
			int b1 = stop1 & 0xFF;
			int a1 = (stop1 >> 24) & 0xFF;
			int r2 = (stop2 >> 16) & 0xFF;
			int g2 = (stop2 >> 8) & 0xFF;
			int b2 = stop2 & 0xFF;
			int a2 = (stop2 >> 24) & 0xFF;
			r2 -= r1;
			g2 -= g1;
			b2 -= b1;
			a2 -= a1;

			// Each channel is interpolated linearly with truncating integer division, stopping
			// short of x2, where the next segment begins. Red to blue over length 4 gives red 255,
			// 192, 128, 64 and blue 0, 63, 127, 191.
			int xd = x2 - x1;
			for (var x = 0; x < xd; x++) {
				int alpha = a1 + x * a2 / xd;
				int red = r1 + x * r2 / xd;
				int green = g1 + x * g2 / xd;
				int blue = b1 + x * b2 / xd;
				pixels[x1 + x] = colorModel.getDataElements(
					(alpha << 24) | (red << 16) | (green << 8) | (blue), null);
			}
		}
		// Indices from the last stop to the end take the last stop's colour.
		if (x2 != pixels.length) {
			Arrays.fill(pixels, x2, length,
				colorModel.getDataElements(stop2, null));
		}

		return pixels;
	}

}
