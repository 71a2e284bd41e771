package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.ClippedGradient;
import com.incors.plaf.ColorStops;
import com.incors.plaf.alloy.filter.ColorUtils;

class AlloyHighlightGradients extends com.incors.plaf.Counter
{
  private final AlloyConfig2 theme;

  public AlloyHighlightGradients(AlloyConfig2 theme)
  {
    super(theme.palette.getHighlightColor());
    this.theme = theme;

    Color primary = this.primary;

    Color semiHighlight = ColorUtils.blendColors(theme.palette.getShadowColor(), primary, 48);
    Color semiHighlight2 = ColorUtils.blendColors(theme.palette.getFocusColor(), primary, 32);

    Color semiHighlight3 = ColorUtils.blendColors(theme.palette.getShadowColor(), primary, 80);
    ColorStops stops2 = new ColorStops(
      new Color[] { primary,       semiHighlight, semiHighlight2                                        },
      new float[] { 0f,            0.2f,             1f                                                         });

    this.primary = new ClippedGradient(primary, stops2);

    ColorStops stops22 = new ColorStops(
      new Color[] { semiHighlight2,     semiHighlight, primary                                               },
      new float[] { 0f,                 0.8f,             1f                                                  });

    hoverGradient = new ClippedGradient(primary, stops22);

    secondary = theme.palette.getBorderColor();

    ColorStops stops3 = new ColorStops(
      new Color[] { primary,       semiHighlight3, semiHighlight2                                        },
      new float[] { 0f,            0.2f,             1f                                                         });

    pressedGradient = new ClippedGradient(primary, stops3);

  }
}
