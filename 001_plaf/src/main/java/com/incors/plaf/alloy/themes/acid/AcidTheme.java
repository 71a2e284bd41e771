/*
 * Defines a green preset theme as a fixed eight-color CustomColorTheme plus a background theme
 * whose gradients are built on that scheme. Both are created lazily and cached in inherited
 * fields, with the background built from getColorTheme so the color scheme always exists first.
 */
package com.incors.plaf.alloy.themes.acid;

import com.incors.plaf.alloy.AbstractAlloyColorScheme;
import com.incors.plaf.alloy.AlloyColorScheme;
import com.incors.plaf.alloy.AlloyFontTheme;
import com.incors.plaf.alloy.DefaultAlloyTheme;
import com.incors.plaf.alloy.themes.custom.CustomColorTheme;

import java.awt.Color;

public class AcidTheme extends DefaultAlloyTheme
{
    /**
     * Keeps whatever font theme the superclass provides.
     */
    public AcidTheme()
    {
    }

    public AcidTheme(AlloyFontTheme fontTheme)
    {
    	super();
        this.fontTheme = fontTheme;
    }

    /**
     * The eight colors fill the primary, secondary, tertiary, accent, then fourth to seventh slots
     * of CustomColorTheme in that order.
     */
    public AbstractAlloyColorScheme getColorTheme()
    {
        if(colorTheme == null)
            colorTheme = new CustomColorTheme(new Color(180, 205, 140), new Color(232, 232, 228), new Color(232, 232, 228), new Color(144, 174, 96), new Color(146, 150, 144), new Color(100, 128, 64), new Color(225, 152, 87), new Color(225, 226, 163));
        return colorTheme;
    }

    public AlloyColorScheme getBackgroundTheme()
    {
        // Calls getColorTheme instead of reading the field, so the background never wraps a null
        // scheme.
        if(backgroundTheme == null)
            backgroundTheme = new AcidBackgroundTheme(getColorTheme());
        return backgroundTheme;
    }
}
