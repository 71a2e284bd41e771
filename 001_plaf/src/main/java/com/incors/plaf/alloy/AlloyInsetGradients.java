package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.ClippedGradient;
import com.incors.plaf.ColorStops;
import com.incors.plaf.alloy.filter.ColorUtils;

class AlloyInsetGradients extends com.incors.plaf.Counter
{
  private final AlloyConfig2 theme;

  public AlloyInsetGradients(AlloyConfig2 theme)
  {
    super(theme.palette.getHighlightColor());
    this.theme = theme;

    Color primary = this.primary;

    Color shadow = ColorUtils.adjustColor(primary, 0f,0f, 0f, -0.2f, 0f, -0.17f);
    Color lightHighlight = ColorUtils.adjustColor(primary, 0f, 0f, 0f, 0f,0f, 0.03f);
    ColorStops stops = new ColorStops(
      new Color[] { primary,       lightHighlight, shadow,       },
      new float[] { 0f,            0.3f,           1f            });

    this.primary = new ClippedGradient(primary, stops);
    secondary = theme.palette.getBorderColor();
  }
}
