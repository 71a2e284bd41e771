/*
 * Turns the focus color from the scheme into gradient colors. A lighter start, the color the super
 * constructor leaves in primaryColor as the middle, and a darker end make up the primary and focus
 * gradients. The disabled color stays the plain focus color, and the secondary color is the track
 * color.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.ClippedGradient;
import com.incors.plaf.ColorStops;
import com.incors.plaf.FallbackColorResource;
import com.incors.plaf.alloy.filter.ColorUtils;

/**
 * Gradient palette derived from the color scheme's focus color.
 */
class AlloyGradientPalette extends FallbackColorResource {

  private final AlloyConfig config;

  public AlloyGradientPalette(AlloyConfig config) {
    super(config.delegate.getFocusColor());
    this.config = config;

    Color gradStart = ColorUtils.adjust(primaryColor, 0, 0, 0, 0, 0.02f, 0.1f);
    Color gradMid = primaryColor;
    Color gradEnd = ColorUtils.adjust(primaryColor, 0, 0, 0, -0.6f, 0f, -0.15f);

    ColorStops stops = new ColorStops(new Color[] { gradStart, gradMid, gradEnd },
                                      new float[] { 0, 0.3f, 1 });

    this.primaryColor = new ClippedGradient(gradMid, stops);
    this.disabledColor = config.delegate.getFocusColor();
    this.secondaryColor = config.delegate.getTrackColor();

    // The focus gradient reuses the same three colors but moves the stops from 0, 0.3, 1 to 0.1,
    // 0.4, 1.
    stops = new ColorStops(new Color[] { gradStart, gradMid, gradEnd },
                           new float[] { .1f, .4f, 1 });
    this.focusColor = new ClippedGradient(gradMid, stops);
  }
}
