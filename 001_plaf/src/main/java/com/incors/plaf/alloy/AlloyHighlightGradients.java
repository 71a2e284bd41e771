/*
 * Builds the highlight colour set from the delegate's highlight colour, combining it with the
 * shadow and focus colours through ColorUtils.blend. The results become three ClippedGradient
 * fills for primaryColor, shadowColor and focusColor, and secondaryColor is taken straight from
 * the border colour. All work happens in the constructor, which reads primaryColor as the
 * superclass constructor left it before replacing it.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.ClippedGradient;
import com.incors.plaf.ColorStops;
import com.incors.plaf.alloy.filter.ColorUtils;

class AlloyHighlightGradients extends com.incors.plaf.FallbackColorResource
{
  private final AlloyConfig theme;

  public AlloyHighlightGradients(AlloyConfig theme)
  {
    super(theme.delegate.getHighlightColor());
    this.theme = theme;

    // Captured before primaryColor is overwritten below; every gradient here is based on this
    // original colour.
    Color primary = this.primaryColor;

    Color semiHighlight = ColorUtils.blend(theme.delegate.getShadowColor(), primary, 48);
    Color semiHighlight2 = ColorUtils.blend(theme.delegate.getFocusColor(), primary, 32);

    Color semiHighlight3 = ColorUtils.blend(theme.delegate.getShadowColor(), primary, 80);
    ColorStops stops2 = new ColorStops(
      new Color[] { primary,       semiHighlight, semiHighlight2                                        },
      new float[] { 0f,            0.2f,             1f                                                         });

    this.primaryColor = new ClippedGradient(primary, stops2);

    // Mirror of stops2: the same three colours in reverse order, with the middle stop at 0.8 = 1 -
    // 0.2.
    ColorStops stops22 = new ColorStops(
      new Color[] { semiHighlight2,     semiHighlight, primary                                               },
      new float[] { 0f,                 0.8f,             1f                                                  });

    shadowColor = new ClippedGradient(primary, stops22);

    secondaryColor = theme.delegate.getBorderColor();

    ColorStops stops3 = new ColorStops(
      new Color[] { primary,       semiHighlight3, semiHighlight2                                        },
      new float[] { 0f,            0.2f,             1f                                                         });

    focusColor = new ClippedGradient(primary, stops3);

  }
}
