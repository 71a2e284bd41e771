/*
 * Builds the grey-blue gradient color used as the background and arm color of
 * BedouinBackgroundTheme. It takes the wrapped scheme's secondary color as its flat color,
 * replaces the inherited primary, pressed and rollover colors with five-stop gradients placed at 0,
 * 0.2, 0.5, 0.8 and 1.0, and copies the scheme's base color.
 */
package com.incors.plaf.alloy.themes.bedouin;

import com.incors.plaf.ColorStops;
import com.incors.plaf.ClippedGradient;
import com.incors.plaf.FallbackColorResource;
import com.incors.plaf.alloy.AlloyUtilities;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

class BedouinGradientTheme extends FallbackColorResource
{

    public BedouinGradientTheme(BedouinBackgroundTheme b)
    {
        // The same secondary color is passed again as the flat color of each ClippedGradient below.
        super(BedouinBackgroundTheme.getSourceTheme(b).getBaseColor());
        boolean marker = BedouinBackgroundTheme.marker;
        bedouinBkgTheme = b;
        ColorUIResource resource = BedouinBackgroundTheme.getSourceTheme(b).getBaseColor();
        Color color = new Color(187, 197, 204);
        Color color1 = new Color(190, 200, 204);
        Color color2 = new Color(180, 188, 190);
        Color color3 = new Color(171, 177, 176);
        Color color4 = new Color(161, 165, 161);
        Color color5 = new Color(175, 180, 179);
        Color color6 = new Color(181, 188, 189);
        Color color7 = new Color(186, 193, 195);
        Color color8 = new Color(191, 199, 202);
        Color color9 = new Color(197, 206, 211);
        Color color10 = new Color(195, 205, 212);
        Color color11 = new Color(198, 207, 213);
        Color color12 = new Color(185, 192, 194);
        Color color13 = new Color(174, 179, 178);
        Color color14 = new Color(165, 168, 163);
        // The main fill runs from a light blue-grey to a darker grey.
        ColorStops gradient1 = new ColorStops(new Color[]{color, color1, color2, color3, color4}, new float[]{0.0F, 0.2F, 0.5F, 0.8F, 1.0F});
        primaryColor = new ClippedGradient(resource, gradient1);
        // The alternate fill runs the other way, from darker to lighter.
        ColorStops gradient2 = new ColorStops(new Color[]{color5, color6, color7, color8, color9}, new float[]{0.0F, 0.2F, 0.5F, 0.8F, 1.0F});
        shadowColor = new ClippedGradient(resource, gradient2);
        // Color arrays and fraction arrays must match in length: five each in all three gradients.
        ColorStops gradient3 = new ColorStops(new Color[]{color10, color11, color12, color13, color14}, new float[]{0.0F, 0.2F, 0.5F, 0.8F, 1.0F});
        focusColor = new ClippedGradient(resource, gradient3);
        // For a CustomColorTheme scheme this is its secondary color.
        secondaryColor = BedouinBackgroundTheme.getSourceTheme(b).getBaseColor();
        if(marker)
            AlloyUtilities.globalFlag = !AlloyUtilities.globalFlag;
    }

    /**
     * Back reference to the background theme that owns this gradient.
     */
    private final BedouinBackgroundTheme bedouinBkgTheme;
}
