/*
 * Makes a two-tone palette from two colors. The primary color becomes a gradient from the color
 * the super constructor leaves in primaryColor to a darker variant of it. The disabled color
 * becomes a gradient from the given secondary color to its darker variant. The secondary color is
 * the scheme's track color.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.ClippedGradient;
import com.incors.plaf.ColorStops;
import com.incors.plaf.FallbackColorResource;
import com.incors.plaf.alloy.filter.ColorUtils;

/**
 * Gradient palette built from a primary and a secondary color.
 */
class AlloyTwoToneGradientPalette extends FallbackColorResource {

  private final AlloyConfig config;

  public AlloyTwoToneGradientPalette(AlloyConfig config, Color secondary, Color primary) {
    super(primary);
    this.config = config;

    Color gradStart = primaryColor;
    Color gradEnd = ColorUtils.adjust(gradStart, 0, 0, 0, -.1f, 0, -.15f);

    Color dgradStart = secondary;
    Color dgradEnd = ColorUtils.adjust(dgradStart, 0, 0, 0, -.2f, 0, -.25f);

    // Both gradients reach their end color at 0.9 of their length, and that end color is also the
    // first argument given to ClippedGradient.
    ColorStops stops = new ColorStops(new Color[] { gradStart, gradEnd },
                                      new float[] { 0, .9f });

    primaryColor = new ClippedGradient(gradEnd, stops);

    stops = new ColorStops(new Color[] { dgradStart, dgradEnd },
                           new float[] { 0, .9f });
    disabledColor = new ClippedGradient(dgradEnd, stops);
    secondaryColor = config.delegate.getTrackColor();
  }
}
