/*
 * Builds an Alloy theme from eight colors by creating the CustomColorTheme at once and its
 * background theme lazily, with an optional font theme.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.plaf.alloy.AbstractAlloyColorScheme;
import com.incors.plaf.alloy.AlloyColorScheme;
import com.incors.plaf.alloy.AlloyFontTheme;
import com.incors.plaf.alloy.DefaultAlloyTheme;

import java.awt.Color;

class CustomTheme extends DefaultAlloyTheme
{
    public CustomTheme(Color color, Color color1, Color color2, Color color3, Color color4, Color color5, Color color6, Color color7, AlloyFontTheme fontTheme)
    {
        // The color scheme is built here, not lazily, so getColorTheme below needs no null check.
        colorTheme = new CustomColorTheme(color, color1, color2, color3, color4, color5, color6, color7);
        // A null font theme leaves the inherited one in place.
        if(fontTheme != null)
            this.fontTheme = fontTheme;
    }

    public AbstractAlloyColorScheme getColorTheme()
    {
        return colorTheme;
    }

    public AlloyColorScheme getBackgroundTheme()
    {
        // Creates the background wrapper on first use and caches it in the inherited field.
        if(backgroundTheme == null)
            backgroundTheme = new CustomBackgroundTheme(getColorTheme());
        return backgroundTheme;
    }
}
