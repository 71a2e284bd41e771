/*
 * Paints linear gradients described by GradientStops, either by filling with a cached StopsPaint
 * or by drawing one-pixel strips of flat color. Both public methods ask getRenderMode which path
 * suits the graphics, then pass the same rectangle to the horizontal or vertical painter.
 * getRenderMode picks strips for printers, image buffers, graphics that are not Graphics2D, and
 * raster screens when Platform.macOs is set. The fill path keeps one paint per stops instance and
 * direction in two static weak maps.
 */
package com.incors.plaf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.util.Map;
import java.util.WeakHashMap;

/**
 *  {@code GradientRenderer} provides static methods for rendering
 *  horizontal and vertical linear gradients based on an array of
 *  color stops.  Instances of {@code GradientStops} represent
 *  normalized positions within a range from {@code 0} to {@code 1},
 *  each with an associated RGB color.
 *
 *  <p>Depending on the target graphics device the gradient is either
 *  filled with a cached {@code StopsPaint}, or drawn directly as strips
 *  of flat color.  Strips are used for printers, for graphics that are
 *  not {@code Graphics2D}, and on screens when {@code Platform.macOs}
 *  is set.
 */
public class GradientRenderer
{
    /**
     * The switches in the paint methods depend on these two values: MODE_PLAIN leads to the
     * StopsPaint fill and MODE_GRADIENT leads to strip drawing.
     */
    private static final int MODE_PLAIN = 1;
    private static final int MODE_GRADIENT = 2;
    /**
     * Keyed weakly by the GradientStops instance, so each stops object gets a paint built once per
     * direction. A cached paint keeps the color model of the graphics it was first built for, even
     * when later graphics differ.
     */
    private static final Map horizontalPaints = new WeakHashMap();
    private static final Map verticalPaints = new WeakHashMap();
    
    /**
     *  Paints a horizontal linear gradient.
     *
     *  @param stops instance of {@code GradientStops} defining the gradient
     *  @param graphics graphics to be used for drawing
     *  @param x x coordinate of strip containing gradient
     *  @param y y coordinate of strip containing gradient
     *  @param width width of strip containing gradient
     *  @param height height of strip containing gradient
     */
    public static void paintHorizontalGradient(final GradientStops stops, final Graphics graphics,
                                               final int x, final int y, final int width, final int height)
    {
        // With FallbackColorResource.flag at 0 each case runs only its own painter and then breaks.
        // Any other mode value paints nothing.
        switch (getRenderMode(graphics)) {
            case MODE_GRADIENT:
                drawHorizontalStrips(stops, graphics, x, y, width, height);
                if (FallbackColorResource.flag == 0) break;
            case MODE_PLAIN:
                fillHorizontal(stops, (Graphics2D)graphics, x, y, width, height);
                break;
        }
    }
    
    /**
     *  Paints a vertical linear gradient.
     *
     *  @param stops instance of {@code GradientStops} defining the gradient
     *  @param graphics graphics to be used for drawing
     *  @param x x coordinate of strip containing gradient
     *  @param y y coordinate of strip containing gradient
     *  @param width width of strip containing gradient
     *  @param height height of strip containing gradient
     */
    public static void paintVerticalGradient(final GradientStops stops, final Graphics graphics,
                                             final int x, final int y, final int width, final int height)
    {
        switch (getRenderMode(graphics)) {
            case MODE_GRADIENT:
                drawVerticalStrips(stops, graphics, x, y, width, height);
                if (FallbackColorResource.flag == 0) break;
            case MODE_PLAIN:
                fillVertical(stops, (Graphics2D)graphics, x, y, width, height);
                break;
        }
    }
    
    /**
     * Starts from MODE_PLAIN and switches to MODE_GRADIENT for a printer, an image buffer, a
     * raster screen with Platform.macOs set, or a graphics that is not a Graphics2D. For example,
     * a Graphics2D on a raster screen with macOs unset returns MODE_PLAIN at the screen check.
     */
    private static int getRenderMode(final Graphics graphics)
    {
        int result = MODE_PLAIN;
        if (graphics instanceof Graphics2D) {
            final GraphicsDevice device = ((Graphics2D)graphics).getDeviceConfiguration().getDevice();
            if (device.getType() == GraphicsDevice.TYPE_PRINTER) {
                result = MODE_GRADIENT;
                if (FallbackColorResource.flag == 0) return result;
            }
            if (device.getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
                // On a raster screen the mode stays MODE_PLAIN unless Platform.macOs is set.
                if (!Platform.macOs) return result;
                result = MODE_GRADIENT;
                if (FallbackColorResource.flag == 0) return result;
            }
            // Any device type other than an image buffer keeps the mode chosen so far.
            if (device.getType() != GraphicsDevice.TYPE_IMAGE_BUFFER) return result;
            result = MODE_GRADIENT;
            if (FallbackColorResource.flag == 0) return result;
        }
        result = MODE_GRADIENT;
        return result;
    }
    
    private static void fillHorizontal(final GradientStops stops, final Graphics2D graphics,
                                       final int x, final int y, final int width, final int height)
    {
        // Builds the horizontal paint on first use and stores it, so repeated paints with the same
        // stops reuse one object.
        StopsPaint paint = (StopsPaint)horizontalPaints.get(stops);
        if (paint == null) {
            paint = new StopsPaint(stops, true, graphics.getDeviceConfiguration().getColorModel());
            horizontalPaints.put(stops, paint);
        }
        graphics.setPaint(paint);
        try {
            // An InternalError whose message starts with "MaskFill can only" is swallowed, so that
            // fill simply draws nothing. Any other InternalError is rethrown.
            graphics.fillRect(x, y, width, height);
        }
        catch (final InternalError error) {
            if (!error.getMessage().startsWith("MaskFill can only")) throw error;
        }
    }
    
    private static void fillVertical(final GradientStops stops, final Graphics2D graphics,
                                     final int x, final int y, final int width, final int height) {
        // Same caching as fillHorizontal, but in the vertical map, with the direction flag passed
        // as false.
        StopsPaint paint = (StopsPaint)verticalPaints.get(stops);
        if (paint == null) {
            paint = new StopsPaint(stops, false, graphics.getDeviceConfiguration().getColorModel());
            verticalPaints.put(stops, paint);
        }
        graphics.setPaint(paint);
        try {
            graphics.fillRect(x, y, width, height);
        }
        catch (final InternalError error) {
            if (!error.getMessage().startsWith("MaskFill can only")) throw error;
        }
    }
    
    /**
     * Walks adjacent stop pairs left to right, turning each position into a pixel column by
     * rounding position times width. A pair with equal colors is filled as one rectangle, and any
     * other pair is interpolated one column at a time. With fewer than two stops the loop never
     * runs, nextX stays x, and the trailing fill covers the whole strip in the single stop's
     * color, or in the graphics' current color when there are no stops.
     */
    private static void drawHorizontalStrips(final GradientStops stops, final Graphics graphics,
                                             final int x, final int y, final int width, final int height) {
        int nextX = x;
        for (int i = 0; i < stops.getStopCount() - 1; ++i) {
            final int rgb1 = stops.getRgb(i);
            final int rgb2 = stops.getRgb(i + 1);
            final int sx;
            if (i == 0) {
                // Only the first segment computes its start from a stop position. Later segments
                // start where the previous one ended.
                sx = x + Math.round(stops.getPosition(0) * width);
                // area before the first stop
                if (sx != 0) {
                    graphics.setColor(new Color(rgb1));
                    graphics.fillRect(x, y, sx - x, height);
                }
            } else {
                sx = nextX;
            }
            // The end column becomes the next segment's start, so neighbouring segments meet
            // without gaps or overlap.
            nextX = x + Math.round(stops.getPosition(i + 1) * width);
            if (rgb1 == rgb2) {
                graphics.setColor(new Color(rgb1));
                graphics.fillRect(sx, y, nextX - sx, height);
                continue;
            }
            // Splits both colors into 8-bit channels and keeps per-channel differences for linear
            // interpolation across the segment.
            final int r1 = rgb1 >> 16 & 0xFF;
            final int g1 = rgb1 >> 8 & 0xFF;
            final int b1 = rgb1 & 0xFF;
            final int dr = (rgb2 >> 16 & 0xFF) - r1;
            final int dg = (rgb2 >> 8 & 0xFF) - g1;
            final int db = (rgb2 & 0xFF) - b1;
            final int lx = nextX - sx;
            // Column j gets start + j*delta/lx, using integer division toward zero, so the second
            // stop's exact color is not drawn inside the segment. Example: red 0xFF0000 to blue
            // 0x0000FF over lx=4 gives red values 255, 192, 128, 64 and blue values 0, 63, 127,
            // 191. A segment of zero length skips the loop, so there is no division by zero.
            for (int j = 0; j < lx; ++j) {
                final int cr = r1 + j * dr / lx;
                final int cg = g1 + j * dg / lx;
                final int cb = b1 + j * db / lx;
                // Alpha is forced to 0xFF, so the strips are opaque whatever alpha the stops
                // carry.
                final int rgb3 = 0xFF000000 | cr << 16 | cg << 8 | cb;
                graphics.setColor(new Color(rgb3));
                graphics.fillRect(sx + j, y, 1, height);
            }
        }
        // area after the last stop, in the last color used
        if (stops.getStopCount() == 1) {
            graphics.setColor(new Color(stops.getRgb(0)));
        }
        if (nextX != x + width) {
            graphics.fillRect(nextX, y, x + width - nextX, height);
        }
    }
    
    /**
     * Mirrors drawHorizontalStrips along the y axis: positions are scaled by height and each
     * interpolated step is a full-width row one pixel tall.
     */
    private static void drawVerticalStrips(final GradientStops stops, final Graphics graphics,
                                           final int x, final int y, final int width, final int height)
    {
        int nextY = y;
        for (int i = 0; i < stops.getStopCount() - 1; ++i) {
            final int rgb1 = stops.getRgb(i);
            final int rgb2 = stops.getRgb(i + 1);
            final int sy;
            if (i == 0) {
                sy = y + Math.round(stops.getPosition(0) * height);
                // area before the first stop
                if (sy != 0) {
                    graphics.setColor(new Color(rgb1));
                    graphics.fillRect(x, y, width, sy - y);
                }
            } else {
                sy = nextY;
            }
            nextY = y + Math.round(stops.getPosition(i + 1) * height);
            if (rgb1 == rgb2) {
                graphics.setColor(new Color(rgb1));
                graphics.fillRect(x, sy, width, nextY - sy);
                continue;
            }
            final int r1 = rgb1 >> 16 & 0xFF;
            final int g1 = rgb1 >> 8 & 0xFF;
            final int b1 = rgb1 & 0xFF;
            final int dr = (rgb2 >> 16 & 0xFF) - r1;
            final int dg = (rgb2 >> 8 & 0xFF) - g1;
            final int db = (rgb2 & 0xFF) - b1;
            // A zero or negative row count skips the loop. ColorStops rejects descending
            // positions, but equal positions give zero here.
            final int ly = nextY - sy;
            for (int j = 0; j < ly; ++j) {
                final int cr = r1 + j * dr / ly;
                final int cg = g1 + j * dg / ly;
                final int cb = b1 + j * db / ly;
                final int rgb3 = 0xFF000000 | cr << 16 | cg << 8 | cb;
                graphics.setColor(new Color(rgb3));
                graphics.fillRect(x, sy + j, width, 1);
            }
        }
        // area after the last stop, in the last color used
        if (stops.getStopCount() == 1) {
            graphics.setColor(new Color(stops.getRgb(0)));
        }
        if (nextY != y + height) {
            graphics.fillRect(x, nextY, width, y + height - nextY);
        }
    }
}
