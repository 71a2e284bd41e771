package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.ClippedGradient;
import com.incors.plaf.ColorStops;
import com.incors.plaf.alloy.filter.ColorUtils;

class AlloyPressedGradients extends com.incors.plaf.Counter
{
  private final AlloyConfig2 theme;

  public AlloyPressedGradients(AlloyConfig2 theme)
  {
    super(theme.palette.getBaseColor());
    boolean alternateFlow = AlloyConfig2.alternateFlow;

    this.theme = theme;

    Color base = primary;
    Color lightBorder = ColorUtils.adjustColor(base, 0f, 0f, 0f, -0.40f, -0.1f, 0f);
    Color mediumHighLighted = ColorUtils.adjustColor(base, 0f, 0f, 0f, 0f, 0.06f, 0f);
    Color highLighted = ColorUtils.adjustColor(base, 0f, 0f, 0f, 0f, 0.12f, 0f);
    Color mediumHighlighted2 = ColorUtils.adjustColor(base, 0f, 0f, 0f, 0f, 0.08f, 0f);
    Color highlighted2 = ColorUtils.adjustColor(base, 0f, 0f, 0f, 0f, 0.14f, 0f);
    Color lightBorder2 = ColorUtils.adjustColor(base, 0f, 0f, 0f, -0.5f, -0.12f, 0f);

    Color shadowBorder = ColorUtils.adjustColor(base, 0f, 0f, 0f, -0.40f, 0f, -0.15f);
    Color shadowBorder2 = ColorUtils.adjustColor(base, 0f, 0f, 0f, -0.70f, 0f, -0.30f);

    ColorStops stops = new ColorStops(
      new Color[] { highLighted,      mediumHighLighted, base,       lightBorder },
      new float[] { 0.00f,            0.25f,             0.60f,      1.00f       });

    primary = new ClippedGradient(base, stops);

    ColorStops stops2 = new ColorStops(
      new Color[] { highlighted2,     mediumHighlighted2, base,       lightBorder2 },
      new float[] { 0.00f,            0.25f,              0.60f,      1.00f        });

    pressedGradient = new ClippedGradient(base, stops2);
    stops2 = new ColorStops(
      new Color[] { lightBorder,    base,         mediumHighLighted   },
      new float[] { 0.00f,          0.70f,        1.00f               });

    hoverGradient = new ClippedGradient(base, stops2);

    stops2 = new ColorStops(
      new Color[] { shadowBorder2,    shadowBorder      },
      new float[] { 0.00f,            1.00f             });

    lowerGradient = new ClippedGradient(base, stops2);

    secondary = theme.palette.getBorderColor();

    Color light		= secondary;
    Color darkBorder = ColorUtils.adjustColor(light, 0f, 0f, 0f, -0.30f, 0f, -0.10f);

    ColorStops stops3 = new ColorStops(
      new Color[] { darkBorder,  light },
      new float[] { 0.00f,   0.70f        });

    disabledGradient = new ClippedGradient(light, stops3);

    if (alternateFlow) {
      AlloyUtilities.forceLightweight	= !AlloyUtilities.forceLightweight;
    }
  }
}
