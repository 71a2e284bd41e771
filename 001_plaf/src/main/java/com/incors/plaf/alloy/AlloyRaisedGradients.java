/*
 * Builds the raised fill from the delegate's base colour: a ClippedGradient runs from a shadow
 * shade at 0, through a lighter shade at 0.7, back to the unchanged base at 1, and secondaryColor
 * is set to the border colour.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.ClippedGradient;
import com.incors.plaf.ColorStops;
import com.incors.plaf.alloy.filter.ColorUtils;

class AlloyRaisedGradients extends com.incors.plaf.FallbackColorResource
{
  private final AlloyConfig theme;

  public AlloyRaisedGradients(AlloyConfig theme)
  {
    super(theme.delegate.getBaseColor());
    this.theme = theme;

    Color lightHighlight = ColorUtils.adjust(primaryColor, 0f,0f, 0f, 0f, 0f, 0.15f);

    Color shadow = ColorUtils.adjust(primaryColor, 0f,0f, 0f, -0.3f, 0f, -0.05f);
    ColorStops stops = new ColorStops(
      new Color[] { shadow, lightHighlight, primaryColor },
      new float[] { 0f,   0.7f,               1f        });

    primaryColor = new ClippedGradient(primaryColor, stops);
    secondaryColor = theme.delegate.getBorderColor();
  }
}
