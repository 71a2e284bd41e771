/*
 * Builds the pressed-style fills from the delegate's base colour. Four ClippedGradients, for
 * primaryColor, focusColor, shadowColor and disabledColor, use shades of that base. A fifth, for
 * pressedColor, comes from the border colour held in secondaryColor. All shades are derived from
 * the captured base before any field is replaced. When AlloyConfig.getAccentColor is set, each
 * construction also flips AlloyUtilities.globalFlag, so state shared outside this object changes
 * with every instance made.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.ClippedGradient;
import com.incors.plaf.ColorStops;
import com.incors.plaf.alloy.filter.ColorUtils;

class AlloyPressedGradients extends com.incors.plaf.FallbackColorResource
{
  private final AlloyConfig theme;

  public AlloyPressedGradients(AlloyConfig theme)
  {
    super(theme.delegate.getBaseColor());
    // Read once on entry; this value decides the toggle at the end.
    boolean alternateFlow = AlloyConfig.getAccentColor;

    this.theme = theme;

    Color base = primaryColor;
    Color lightBorder = ColorUtils.adjust(base, 0f, 0f, 0f, -0.40f, -0.1f, 0f);
    Color mediumHighLighted = ColorUtils.adjust(base, 0f, 0f, 0f, 0f, 0.06f, 0f);
    Color highLighted = ColorUtils.adjust(base, 0f, 0f, 0f, 0f, 0.12f, 0f);
    Color mediumHighlighted2 = ColorUtils.adjust(base, 0f, 0f, 0f, 0f, 0.08f, 0f);
    Color highlighted2 = ColorUtils.adjust(base, 0f, 0f, 0f, 0f, 0.14f, 0f);
    Color lightBorder2 = ColorUtils.adjust(base, 0f, 0f, 0f, -0.5f, -0.12f, 0f);

    Color shadowBorder = ColorUtils.adjust(base, 0f, 0f, 0f, -0.40f, 0f, -0.15f);
    Color shadowBorder2 = ColorUtils.adjust(base, 0f, 0f, 0f, -0.70f, 0f, -0.30f);

    ColorStops stops = new ColorStops(
      new Color[] { highLighted,      mediumHighLighted, base,       lightBorder },
      new float[] { 0.00f,            0.25f,             0.60f,      1.00f       });

    primaryColor = new ClippedGradient(base, stops);

    ColorStops stops2 = new ColorStops(
      new Color[] { highlighted2,     mediumHighlighted2, base,       lightBorder2 },
      new float[] { 0.00f,            0.25f,              0.60f,      1.00f        });

    focusColor = new ClippedGradient(base, stops2);
    // stops2 is reused for three gradients; each ClippedGradient is built before the variable is
    // reassigned.
    stops2 = new ColorStops(
      new Color[] { lightBorder,    base,         mediumHighLighted   },
      new float[] { 0.00f,          0.70f,        1.00f               });

    shadowColor = new ClippedGradient(base, stops2);

    stops2 = new ColorStops(
      new Color[] { shadowBorder2,    shadowBorder      },
      new float[] { 0.00f,            1.00f             });

    disabledColor = new ClippedGradient(base, stops2);

    secondaryColor = theme.delegate.getBorderColor();

    // Taken after secondaryColor is set, so this gradient is based on the border colour rather
    // than the base.
    Color light		= secondaryColor;
    Color darkBorder = ColorUtils.adjust(light, 0f, 0f, 0f, -0.30f, 0f, -0.10f);

    ColorStops stops3 = new ColorStops(
      new Color[] { darkBorder,  light },
      new float[] { 0.00f,   0.70f        });

    pressedColor = new ClippedGradient(light, stops3);

    if (alternateFlow) {
      AlloyUtilities.globalFlag	= !AlloyUtilities.globalFlag;
    }
  }
}
