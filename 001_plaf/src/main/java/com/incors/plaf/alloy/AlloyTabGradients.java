package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.ClippedGradient;
import com.incors.plaf.ColorStops;
import com.incors.plaf.alloy.filter.ColorUtils;

class AlloyTabGradients extends com.incors.plaf.Counter
{
  private final AlloyConfig2 theme;

  public AlloyTabGradients(AlloyConfig2 theme)
  {
    super(theme.palette.getBaseColor());
    this.theme = theme;

    Color primary = this.primary;

    Color highlight = ColorUtils.adjustColor(primary, 0f, 0f, 0f, 0f, 0.02f, 0.1f);

    Color shadow = ColorUtils.adjustColor(primary, 0f,0f, 0f, -0.6f, 0f, -0.15f);
    ColorStops stops = new ColorStops(
      new Color[] { highlight,          primary,          shadow,       },
      new float[] { 0f,                 0.3f,             1f            });

    this.primary = new ClippedGradient(primary, stops);

    lowerGradient = primary;

    ColorStops stops3 = new ColorStops(
      new Color[] { highlight,          primary,          shadow       },
      new float[] { 0.1f,               0.4f,                   1.00f        });

    secondary = theme.palette.getBorderColor();

    pressedGradient = new ClippedGradient(primary, stops3);

  }
}
