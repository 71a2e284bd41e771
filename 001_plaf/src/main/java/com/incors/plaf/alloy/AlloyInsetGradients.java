/*
 * Builds the inset fill from the delegate's highlight colour: a three-stop ClippedGradient runs
 * from that colour, through a lightly adjusted shade at 0.3, to a shadow shade at 1, and
 * secondaryColor is the border colour.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.ClippedGradient;
import com.incors.plaf.ColorStops;
import com.incors.plaf.alloy.filter.ColorUtils;

class AlloyInsetGradients extends com.incors.plaf.FallbackColorResource
{
  private final AlloyConfig theme;

  public AlloyInsetGradients(AlloyConfig theme)
  {
    super(theme.delegate.getHighlightColor());
    this.theme = theme;

    // Kept so the gradient's base and first stop use the colour from before primaryColor is
    // replaced.
    Color primary = this.primaryColor;

    Color shadow = ColorUtils.adjust(primary, 0f,0f, 0f, -0.2f, 0f, -0.17f);
    Color lightHighlight = ColorUtils.adjust(primary, 0f, 0f, 0f, 0f,0f, 0.03f);
    ColorStops stops = new ColorStops(
      new Color[] { primary,       lightHighlight, shadow,       },
      new float[] { 0f,            0.3f,           1f            });

    this.primaryColor = new ClippedGradient(primary, stops);
    secondaryColor = theme.delegate.getBorderColor();
  }
}
