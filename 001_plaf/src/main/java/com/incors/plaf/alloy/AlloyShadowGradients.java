package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.ClippedGradient;
import com.incors.plaf.ColorStops;
import com.incors.plaf.alloy.filter.ColorUtils;

class AlloyShadowGradients extends com.incors.plaf.Counter
{
  private final AlloyConfig2 theme;

  public AlloyShadowGradients(AlloyConfig2 theme)
  {
    super(theme.palette.getBaseColor());
    this.theme = theme;

    primary = ColorUtils.adjustColor(primary, 0f,0f, 0f, 0f, 0f, 0.5f);

    Color lightHighlight = ColorUtils.adjustColor(primary, 0f, 0f, 0f, 0f,0f, 0.08f);
    Color shadow = ColorUtils.adjustColor(primary, 0f,0f, 0f, -0.3f, 0f, -0.08f);
    ColorStops stops = new ColorStops(
      new Color[] { shadow,         lightHighlight, primary,      },
      new float[] { 0f,            0.7f,           1f            });

    primary = new ClippedGradient(primary, stops);
    secondary = theme.palette.getBorderColor();
  }
}
