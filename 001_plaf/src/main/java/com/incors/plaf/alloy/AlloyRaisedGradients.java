package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.ClippedGradient;
import com.incors.plaf.ColorStops;
import com.incors.plaf.alloy.filter.ColorUtils;

class AlloyRaisedGradients extends com.incors.plaf.Counter
{
  private final AlloyConfig2 theme;

  public AlloyRaisedGradients(AlloyConfig2 theme)
  {
    super(theme.palette.getBaseColor());
    this.theme = theme;

    Color lightHighlight = ColorUtils.adjustColor(primary, 0f,0f, 0f, 0f, 0f, 0.15f);

    Color shadow = ColorUtils.adjustColor(primary, 0f,0f, 0f, -0.3f, 0f, -0.05f);
    ColorStops stops = new ColorStops(
      new Color[] { shadow, lightHighlight, primary },
      new float[] { 0f,   0.7f,               1f        });

    primary = new ClippedGradient(primary, stops);
    secondary = theme.palette.getBorderColor();
  }
}
