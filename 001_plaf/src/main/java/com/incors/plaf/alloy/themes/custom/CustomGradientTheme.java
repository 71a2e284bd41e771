/*
 * Builds a gradient color from a scheme's primary color, with lighter and darker variants used as
 * stops for the fill, alternate fill and bright fill. It also copies the scheme's base color.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.plaf.ColorStops;
import com.incors.plaf.ClippedGradient;
import com.incors.plaf.FallbackColorResource;
import com.incors.plaf.alloy.filter.ColorUtils;

import java.awt.Color;

class CustomGradientTheme extends FallbackColorResource
{

    public CustomGradientTheme(CustomBackgroundTheme b)
    {
        super(CustomBackgroundTheme.getSourceTheme(b).getFocusColor());
        customBkgTheme = b;
        // Reads the inherited fill after the superclass constructor has run with the primary
        // color, before this constructor replaces it below.
        Color base = primaryColor;
        // color and color2 raise the brightness factor by 0.15 and 0.2, and color1 lowers two
        // factors, giving one darker variant.
        Color color = ColorUtils.adjust(base, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.15F);
        Color color1 = ColorUtils.adjust(base, 0.0F, 0.0F, 0.0F, -0.1F, 0.0F, -0.15F);
        Color color2 = ColorUtils.adjust(base, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.2F);
        // Runs light at the top, peaking at 0.2, then darkens to color1 at the end.
        ColorStops gradient1 = new ColorStops(new Color[]{base, color, color1}, new float[]{0.0F, 0.2F, 1.0F});
        primaryColor = new ClippedGradient(base, gradient1);
        // The alternate fill reverses this, going from darker to lighter with the peak near 0.8.
        ColorStops gradient2 = new ColorStops(new Color[]{color1, color, base}, new float[]{0.0F, 0.8F, 1.0F});
        shadowColor = new ClippedGradient(base, gradient2);
        secondaryColor = CustomBackgroundTheme.getSourceTheme(b).getBaseColor();
        // Same stop positions as the main fill but with the brighter variant at 0.2.
        ColorStops gradient3 = new ColorStops(new Color[]{base, color2, color1}, new float[]{0.0F, 0.2F, 1.0F});
        focusColor = new ClippedGradient(base, gradient3);
    }

    /**
     * Back reference to the background theme that created this gradient.
     */
    private final CustomBackgroundTheme customBkgTheme;
}
