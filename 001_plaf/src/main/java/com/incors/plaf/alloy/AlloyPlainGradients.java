/*
 * Builds the plain fill from the delegate's base colour as a two-stop ClippedGradient, from an
 * adjusted light shade at 0 to an adjusted shadow shade at 1, with secondaryColor set to the
 * border colour.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.ClippedGradient;
import com.incors.plaf.ColorStops;
import com.incors.plaf.alloy.filter.ColorUtils;

class AlloyPlainGradients extends com.incors.plaf.FallbackColorResource
{
  private final AlloyConfig theme;

  public AlloyPlainGradients(AlloyConfig theme)
  {
    super(theme.delegate.getBaseColor());
    this.theme = theme;

    // Both shades are derived before primaryColor is reassigned, so they start from the base
    // colour.
    Color shadowBorder = ColorUtils.adjust(primaryColor, 0f,0f, 0f, -0.1f, 0f, -0.05f);
    Color highlighted2 = ColorUtils.adjust(primaryColor, 0f,0f, 0f, 0f, 0f, 0.07f);
    ColorStops stops = new ColorStops(
      new Color[] { highlighted2,       shadowBorder },
      new float[] { 0f,   1f        });

    primaryColor = new ClippedGradient(primaryColor, stops);
    secondaryColor = theme.delegate.getBorderColor();

  }
}
