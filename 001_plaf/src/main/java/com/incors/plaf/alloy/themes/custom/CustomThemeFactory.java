/*
 * Offers static entry points that build a CustomTheme from six or eight colors, with or without a
 * font theme.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.plaf.alloy.AlloyFontTheme;
import com.incors.plaf.alloy.AlloyTheme;

import java.awt.Color;

public class CustomThemeFactory
{
    /**
     * In the six-color forms, the first color serves as both primary and accent source and the
     * second as both secondary and tertiary. The remaining four become the fourth to seventh
     * colors, and a null font theme keeps the inherited one.
     */
    public static AlloyTheme createTheme(Color color, Color color1, Color color2, Color color3, Color color4, Color color5)
    {
        return new CustomTheme(color, color1, color1, color, color2, color3, color4, color5, null);
    }

    public static AlloyTheme createTheme(Color color, Color color1, Color color2, Color color3, Color color4, Color color5, AlloyFontTheme theme)
    {
        return new CustomTheme(color, color1, color1, color, color2, color3, color4, color5, theme);
    }

    /**
     * Passes all eight colors through in order.
     */
    public static AlloyTheme createTheme(Color color, Color color1, Color color2, Color color3, Color color4, Color color5, Color color6, Color color7, AlloyFontTheme theme)
    {
        return new CustomTheme(color, color1, color2, color3, color4, color5, color6, color7, theme);
    }
}
