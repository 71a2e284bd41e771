/*
 * Builds the gradients of a fallback color from one center color. Lighter and darker variants of
 * that color, each made by ColorUtils.adjust with different offsets, become the stops of
 * ClippedGradient fills. These fills are stored into the inherited base, fifth, seventh, fourth
 * and third fields, and second holds the optional left color.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.ClippedGradient;
import com.incors.plaf.ColorStops;
import com.incors.plaf.FallbackColor;
import com.incors.plaf.alloy.filter.ColorUtils;

class AlloyFallbackColor extends FallbackColor {


  //===========================================================================
  public AlloyFallbackColor(Color centerColor, Color left) {
    super(centerColor);

    boolean flag = AlloyConfig.getAccentColor;

    Color shade = ColorUtils.adjust(centerColor, 0f, 0f, 0f, -0.20f, 0f, -0.15f);

    Color light = ColorUtils.adjust(centerColor, 0f, 0f, 0f, +0.00f, 0f, +0.15f);

    Color lighter = ColorUtils.adjust(centerColor, 0f, 0f, 0f, 0f, 0f, +0.18f);

    Color darker = ColorUtils.adjust(centerColor, 0f, 0f, 0f, 0f, 0f, -0.18f);

    // Uses the same offsets as shade but is kept as its own value for the fourth gradient.
    Color edgeShade = ColorUtils.adjust(centerColor, 0f, 0f, 0f, -0.20f, 0f, -0.15f);

    Color deepShade = ColorUtils.adjust(centerColor, 0f, 0f, 0f, -0.40f, 0f, -0.30f);

    // The stops at 0, 0.3 and 1 put the light tint at the start, the center color at 30 percent
    // and the shade at the end. The fifth uses stops at 0, 0.4 and 1, and the seventh runs in
    // reverse with the center at 70 percent.
    base = new ClippedGradient(centerColor,new ColorStops(new Color[]{light,centerColor,shade},new float[]{0.00f,0.3f,1f}));
    fifth = new ClippedGradient(centerColor,new ColorStops(new Color[]{lighter,centerColor,darker},new float[]{0.00f,0.4f,1f}));
    seventh = new ClippedGradient(centerColor,new ColorStops(new Color[]{shade,centerColor,light},new float[]{0.00f,0.7f,1f}));
    fourth = new ClippedGradient(centerColor,new ColorStops(new Color[]{deepShade,edgeShade},new float[]{0.00f,1f}));
    // A null left falls back to the center color, so second and the third gradient always have a
    // color to start from.
    second = left == null ? centerColor : left;
    Color bright = ColorUtils.adjust(centerColor, 0f, 1f, 0f, 1f, -0.1f, 1f);

    // Unlike the others, this gradient uses second as its base color, blending from bright at 20
    // percent to second at 70 percent.
    third = new ClippedGradient(second,new ColorStops(new Color[]{bright,second},new float[]{0.20f,0.70f}));

    if (AlloyUtilities.globalFlag)
      AlloyConfig.getAccentColor = !flag;
  }


}
