/*
 * Builds the tab fills from the delegate's base colour. primaryColor and focusColor are
 * ClippedGradients over the same highlight, base and shadow shades and differ only in stop
 * positions; disabledColor is the plain base colour.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.ClippedGradient;
import com.incors.plaf.ColorStops;
import com.incors.plaf.alloy.filter.ColorUtils;

class AlloyTabGradients extends com.incors.plaf.FallbackColorResource
{
  private final AlloyConfig theme;

  public AlloyTabGradients(AlloyConfig theme)
  {
    super(theme.delegate.getBaseColor());
    this.theme = theme;

    Color primary = this.primaryColor;

    Color highlight = ColorUtils.adjust(primary, 0f, 0f, 0f, 0f, 0.02f, 0.1f);

    Color shadow = ColorUtils.adjust(primary, 0f,0f, 0f, -0.6f, 0f, -0.15f);
    ColorStops stops = new ColorStops(
      new Color[] { highlight,          primary,          shadow,       },
      new float[] { 0f,                 0.3f,             1f            });

    this.primaryColor = new ClippedGradient(primary, stops);

    disabledColor = primary;

    // Same colours as stops, but starting at 0.1 with the base at 0.4, instead of 0 and 0.3.
    ColorStops stops3 = new ColorStops(
      new Color[] { highlight,          primary,          shadow       },
      new float[] { 0.1f,               0.4f,                   1.00f        });

    secondaryColor = theme.delegate.getBorderColor();

    focusColor = new ClippedGradient(primary, stops3);

  }
}
