/*
 * Colour arithmetic shared by the palettes, borders, title panes and image filters: HSB
 * adjustment with an (offset, factor) pair per component in the order of HsbAdjustFilter,
 * compositing of a translucent colour onto an opaque one, weighted blends and alpha helpers.
 */
package com.incors.plaf.alloy.filter;

import java.awt.Color;

public class ColorUtils {

  /**
   * Each component becomes value * (1 + factor) + offset; saturation and brightness are clamped
   * to 0..1, the hue wraps. A factor of 0 and an offset of 0 leave the component as it is.
   */
  public static Color adjust(Color c, float hueOffset, float hueFactor, float saturationOffset,
                             float saturationFactor, float brightnessOffset, float brightnessFactor) {
    float[] hsb = toHsb(c.getRGB(), null);
    float h = hsb[0] * (1 + hueFactor) + hueOffset;
    float s = clamp(hsb[1] * (1 + saturationFactor) + saturationOffset);
    float b = clamp(hsb[2] * (1 + brightnessFactor) + brightnessOffset);
    return new Color((c.getAlpha() << 24) | (Color.HSBtoRGB(h, s, b) & 0xffffff), true);
  }

  /** Composites a translucent colour onto an opaque one; the result is opaque. */
  public static Color blend(Color over, Color under) {
    return new Color(blend(over.getRGB(), under.getRGB()));
  }

  /** Composites an ARGB value onto an RGB value and returns the opaque RGB result. */
  public static int blend(int argb, int rgb) {
    return 0xff000000 | mix(argb, rgb, argb >>> 24);
  }

  /** Lays the first colour over the second at alpha / 255; the result is opaque. */
  public static Color blend(Color first, Color second, int alpha) {
    return new Color(0xff000000 | mix(first.getRGB(), second.getRGB(), alpha));
  }

  /** The colour's RGB with the given alpha (0..255). */
  public static Color withAlpha(Color c, int alpha) {
    return new Color((Math.max(0, Math.min(255, alpha)) << 24) | (c.getRGB() & 0xffffff), true);
  }

  public static float[] toHsb(int rgb, float[] hsb) {
    return Color.RGBtoHSB(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, hsb);
  }

  /** Replaces the alpha bits of an ARGB value with alphaBits (alpha already shifted by 24). */
  public static int setAlpha(int rgb, int alphaBits) {
    return (rgb & 0xffffff) | (alphaBits & 0xff000000);
  }

  /** The alpha of an ARGB value times the weight. */
  public static int weightAlpha(int argb, float weight) {
    return Math.round((argb >>> 24) * weight);
  }

  private static int mix(int a, int b, int alpha) {
    int r = 0;
    for (int shift = 0; shift < 24; shift += 8) {
      int ca = a >> shift & 255, cb = b >> shift & 255;
      r |= (cb + (ca - cb) * alpha / 255) << shift;
    }
    return r;
  }

  private static float clamp(float v) {
    return v < 0f ? 0f : v > 1f ? 1f : v;
  }
}
