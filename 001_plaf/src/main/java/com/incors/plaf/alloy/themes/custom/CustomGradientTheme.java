/*
 * Builds a gradient color from a scheme's primary color, with lighter and darker variants used as
 * stops for the fill, alternate fill and bright fill. It also copies the scheme's base color.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.plaf.ColorGradient;
import com.incors.plaf.GradientColor;
import com.incors.plaf.GradientColorUIResource;
import com.incors.plaf.alloy.util.ColorUtils;

import java.awt.Color;

class CustomGradientTheme extends GradientColorUIResource
{

    public CustomGradientTheme(CustomBackgroundTheme b)
    {
        super(CustomBackgroundTheme.getSourceTheme(b).getPrimary());
        customBkgTheme = b;
        // Reads the inherited fill after the superclass constructor has run with the primary
        // color, before this constructor replaces it below.
        Color base = fill;
        // color and color2 raise the brightness factor by 0.15 and 0.2, and color1 lowers two
        // factors, giving one darker variant.
        Color color = ColorUtils.adjust(base, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.15F);
        Color color1 = ColorUtils.adjust(base, 0.0F, 0.0F, 0.0F, -0.1F, 0.0F, -0.15F);
        Color color2 = ColorUtils.adjust(base, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.2F);
        // Runs light at the top, peaking at 0.2, then darkens to color1 at the end.
        ColorGradient gradient1 = new ColorGradient(new Color[]{base, color, color1}, new float[]{0.0F, 0.2F, 1.0F});
        fill = new GradientColor(base, gradient1);
        // The alternate fill reverses this, going from darker to lighter with the peak near 0.8.
        ColorGradient gradient2 = new ColorGradient(new Color[]{color1, color, base}, new float[]{0.0F, 0.8F, 1.0F});
        alternateFill = new GradientColor(base, gradient2);
        baseColor = CustomBackgroundTheme.getSourceTheme(b).getBaseColor();
        // Same stop positions as the main fill but with the brighter variant at 0.2.
        ColorGradient gradient3 = new ColorGradient(new Color[]{base, color2, color1}, new float[]{0.0F, 0.2F, 1.0F});
        brightFill = new GradientColor(base, gradient3);
    }

    /**
     * Back reference to the background theme that created this gradient.
     */
    private final CustomBackgroundTheme customBkgTheme;
}
