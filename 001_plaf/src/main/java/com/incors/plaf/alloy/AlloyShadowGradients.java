/*
 * Builds the shadow fill from the delegate's base colour, adjusted once, then turned into a
 * three-stop ClippedGradient that ends at that adjusted colour; secondaryColor is the border
 * colour.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.ClippedGradient;
import com.incors.plaf.ColorStops;
import com.incors.plaf.alloy.filter.ColorUtils;

class AlloyShadowGradients extends com.incors.plaf.FallbackColorResource
{
  private final AlloyConfig theme;

  public AlloyShadowGradients(AlloyConfig theme)
  {
    super(theme.delegate.getBaseColor());
    this.theme = theme;

    // This replaces primaryColor first, so the two shades below are offsets from the adjusted
    // colour, not from the raw base.
    primaryColor = ColorUtils.adjust(primaryColor, 0f,0f, 0f, 0f, 0f, 0.5f);

    Color lightHighlight = ColorUtils.adjust(primaryColor, 0f, 0f, 0f, 0f,0f, 0.08f);
    Color shadow = ColorUtils.adjust(primaryColor, 0f,0f, 0f, -0.3f, 0f, -0.08f);
    ColorStops stops = new ColorStops(
      new Color[] { shadow,         lightHighlight, primaryColor,      },
      new float[] { 0f,            0.7f,           1f            });

    primaryColor = new ClippedGradient(primaryColor, stops);
    secondaryColor = theme.delegate.getBorderColor();
  }
}
