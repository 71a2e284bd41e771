/*
 * Builds the green gradient color used as the background and arm color of AcidBackgroundTheme. It
 * takes the secondary color of the wrapped scheme as its flat color and replaces the inherited
 * primary, pressed (seventh) and rollover (fifth) colors with gradients made from fixed color
 * stops, then copies the scheme's base color.
 */
package com.incors.plaf.alloy.themes.acid;

import com.incors.plaf.ColorStops;
import com.incors.plaf.ClippedGradient;
import com.incors.plaf.FallbackColorResource;
import com.incors.plaf.alloy.AlloyUtilities;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

class AcidGradientTheme extends FallbackColorResource
{

    public AcidGradientTheme(AcidBackgroundTheme b)
    {
        // Passes the secondary color to the superclass, and the same color becomes the flat color
        // of each ClippedGradient below.
        super(AcidBackgroundTheme.getSourceTheme(b).getBaseColor());
        int marker = AcidBackgroundTheme.marker;
        acidBkgTheme = b;
        ColorUIResource resource = AcidBackgroundTheme.getSourceTheme(b).getBaseColor();
        Color color = new Color(224, 223, 215);
        Color color1 = new Color(187, 204, 170);
        Color color2 = new Color(145, 155, 115);
        Color color3 = new Color(150, 160, 95);
        Color color4 = new Color(215, 240, 143);
        Color color5 = new Color(188, 209, 133);
        Color color6 = new Color(154, 166, 95);
        Color color7 = new Color(154, 166, 95);
        Color color8 = new Color(190, 205, 135);
        Color color9 = new Color(215, 240, 163);
        Color color10 = new Color(155, 165, 120);
        Color color11 = new Color(160, 170, 105);
        Color color12 = new Color(223, 248, 140);
        // Each color array must be as long as its fraction array: five stops here and four in the
        // two gradients after it, with fractions rising from 0 to 1.
        ColorStops gradient1 = new ColorStops(new Color[]{color, color1, color2, color3, color4}, new float[]{0.0F, 0.1F, 0.35F, 0.55F, 1.0F});
        primaryColor = new ClippedGradient(resource, gradient1);
        ColorStops gradient2 = new ColorStops(new Color[]{color5, color6, color7, color8}, new float[]{0.0F, 0.35F, 0.55F, 1.0F});
        shadowColor = new ClippedGradient(resource, gradient2);
        // Two stops sit at 0.45, so color10 and color11 meet at the same position rather than
        // blending over a span.
        ColorStops gradient3 = new ColorStops(new Color[]{color9, color10, color11, color12}, new float[]{0.0F, 0.45F, 0.45F, 1.0F});
        focusColor = new ClippedGradient(resource, gradient3);
        // For a CustomColorTheme scheme the base color is its secondary color.
        secondaryColor = AcidBackgroundTheme.getSourceTheme(b).getBaseColor();
        if(marker != 0)
            AlloyUtilities.globalFlag = !AlloyUtilities.globalFlag;
    }

    /**
     * Back reference to the background theme that owns this gradient.
     */
    private final AcidBackgroundTheme acidBkgTheme;
}
