/*
 * Builds a writable raster painted with a repeating 6x6 three-colour pattern and hands out views
 * of it shifted by 0 to 5 pixels, so callers can line the pattern up with any origin. The
 * constructor converts the three colours to pixel data once and fills a raster of the initial view
 * size. getTile grows the raster on demand, refills it, and drops the cached child views, because
 * those views belong to the replaced raster.
 */
package com.incors.plaf.alloy;

import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Caches a raster filled with the 6x6 texture pattern, and child rasters of it that start at an offset.
 */
class RasterCache {
    /**
     * Pixel data in the colour model's own layout, obtained once so fillPattern can write each
     * pixel with setDataElements without converting colours again.
     */
    private final Object shadePixel;
    private final Object highlightPixel;
    private final Object midPixel;

    /**
     * Replaced rather than resized when a larger tile is needed, and its size only ever grows.
     */
    private WritableRaster tileRaster;

    // Child rasters of the tile, indexed by the x and y offset modulo the pattern size.
    private Raster[][] childRasterCache;

    /**
     * The colour ints are packed values as read by ColorModel.getDataElements. The raster starts
     * at exactly the view size, with no margin for offsets until getTile first asks for one.
     */
    public RasterCache(int shadeColor, int highlightColor, int midColor, ColorModel colorModel, int viewWidth, int viewHeight) {
        shadePixel = colorModel.getDataElements(shadeColor, null);
        highlightPixel = colorModel.getDataElements(highlightColor, null);
        midPixel = colorModel.getDataElements(midColor, null);

        tileRaster = colorModel.createCompatibleWritableRaster(viewWidth, viewHeight);
        fillPattern();
    }

    public Raster getTile(int referenceX, int referenceY, int tileWidth, int tileHeight, int width, int height) {
        // Ensure that we always have the possibility to offset the tile by a number of pixels
        ensureTileSize(width + 6, height + 6);

		try {
			// A zero offset on both axes needs no child, so the full raster is returned as is.
			if (tileWidth - referenceX == 0 && tileHeight - referenceY == 0)
				return tileRaster;

			if (childRasterCache == null)
				childRasterCache = new Raster[6][6];

			// The offset is the distance between the tile origin and the reference point, wrapped
			// into the 6-pixel period. Example: tileWidth 10 and referenceX 3 give 7 % 6 = 1, so
			// the child starts at column 1 of the pattern.
			int cacheSlotX = ((tileWidth - referenceX) % 6 + 6) % 6;
			int cacheSlotY = ((tileHeight - referenceY) % 6 + 6) % 6;

			if (childRasterCache[cacheSlotX][cacheSlotY] == null) {
				// The child shares the tile's pixel data, has its origin moved to 0,0, and runs
				// from the offset to the tile's right and bottom edges. The 6-pixel margin keeps
				// it at least width by height.
				childRasterCache[cacheSlotX][cacheSlotY] = tileRaster.createChild(cacheSlotX, cacheSlotY, tileRaster.getWidth() - cacheSlotX, tileRaster.getHeight() - cacheSlotY, 0, 0, null);
			}
			return childRasterCache[cacheSlotX][cacheSlotY];
		}
		catch(Exception ex) {
			// On any failure the arguments are printed to standard output and null is returned, so
			// the caller receives no raster.
			System.out.println("Exception");
			System.out.println("contextX=" + referenceX + ", contextY=" + referenceY);
			System.out.println("x=" + tileWidth + ", y=" + tileHeight + ", w=" + width + ", h=" + height);
		}
		return null;
    }

    /**
     * Grows each dimension to at least the request and never shrinks it. The cached children are
     * dropped because they view the old raster's data.
     */
    private void ensureTileSize(int width, int height) {
        if (width > tileRaster.getWidth() || height > tileRaster.getHeight()) {
            childRasterCache = null;

            int newWidth = Math.max(width, tileRaster.getWidth());
            int newHeight = Math.max(height, tileRaster.getHeight());
            tileRaster = tileRaster.createCompatibleWritableRaster(newWidth, newHeight);
            fillPattern();
        }
    }

    /**
     * Each pixel's colour depends only on x % 6 and y % 6, so the raster repeats every 6 pixels
     * and a child cut at offset n shows the pattern shifted by n. Every row of the cell is shade
     * except these columns: row 0 highlight at 0-1; row 1 highlight at 0 and mid at 2; row 2 mid
     * at 1-2; row 3 highlight at 3-4; row 4 highlight at 3 and mid at 5; row 5 mid at 4-5.
     */
    private void fillPattern() {
        for (int y = tileRaster.getHeight() - 1; y >= 0; y--) {
            for (int x = tileRaster.getWidth() - 1; x >= 0; x--) {
                int xx = x % 6;
                int yy = y % 6;

                switch (yy) {
                    case 0:
                        if (xx == 0 || xx == 1) {
                            tileRaster.setDataElements(x, y, highlightPixel);
                            break;
                        }

                        tileRaster.setDataElements(x, y, shadePixel);
                        break;

                    case 1:
                        if (xx == 0) {
                            tileRaster.setDataElements(x, y, highlightPixel);
                            break;
                        }

                        if (xx == 2) {
                            tileRaster.setDataElements(x, y, midPixel);
                            break;
                        }

                        tileRaster.setDataElements(x, y, shadePixel);
                        break;

                    case 2:
                        if (xx == 1 || xx == 2) {
                            tileRaster.setDataElements(x, y, midPixel);
                            break;
                        }

                        tileRaster.setDataElements(x, y, shadePixel);
                        break;

                    case 3:
                        if (xx == 3 || xx == 4) {
                            tileRaster.setDataElements(x, y, highlightPixel);
                            break;
                        }

                        tileRaster.setDataElements(x, y, shadePixel);
                        break;

                    case 4:
                        if (xx == 3) {
                            tileRaster.setDataElements(x, y, highlightPixel);
                            break;
                        }

                        if (xx == 5) {
                            tileRaster.setDataElements(x, y, midPixel);
                            break;
                        }

                        tileRaster.setDataElements(x, y, shadePixel);
                        break;

                    case 5:
                        if (xx == 4 || xx == 5)
                            tileRaster.setDataElements(x, y, midPixel);
                        else
                            tileRaster.setDataElements(x, y, shadePixel);
                        break;

                }
            }
        }
    }
}
