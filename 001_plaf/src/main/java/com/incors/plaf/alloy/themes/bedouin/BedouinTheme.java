/*
 * Defines a grey-blue preset theme as a fixed eight-color CustomColorTheme plus a background theme
 * whose gradients are built on that scheme. Both are created lazily and cached in inherited
 * fields, with the background built from getColorTheme so the color scheme always exists before it
 * is wrapped.
 */
package com.incors.plaf.alloy.themes.bedouin;

import com.incors.plaf.alloy.AbstractAlloyColorScheme;
import com.incors.plaf.alloy.AlloyColorScheme;
import com.incors.plaf.alloy.AlloyFontTheme;
import com.incors.plaf.alloy.DefaultAlloyTheme;
import com.incors.plaf.alloy.themes.custom.CustomColorTheme;

import java.awt.Color;

public class BedouinTheme extends DefaultAlloyTheme
{
    /**
     * Keeps whatever font theme the superclass provides.
     */
    public BedouinTheme()
    {
    }

    public BedouinTheme(AlloyFontTheme fontTheme)
    {
        this.fontTheme = fontTheme;
    }

    public AbstractAlloyColorScheme getColorTheme()
    {
        // The eight colors fill the primary, secondary, tertiary, accent, then fourth to seventh
        // slots of CustomColorTheme in that order.
        if(colorTheme == null)
            colorTheme = new CustomColorTheme(new Color(180, 190, 194), new Color(238, 236, 232), new Color(238, 236, 232), new Color(132, 144, 150), new Color(130, 138, 140), new Color(106, 114, 118), new Color(234, 182, 70), new Color(250, 214, 138));
        return colorTheme;
    }

    public AlloyColorScheme getBackgroundTheme()
    {
        // Uses getColorTheme so the color scheme is built first when neither exists yet.
        if(backgroundTheme == null)
            backgroundTheme = new BedouinBackgroundTheme(getColorTheme());
        return backgroundTheme;
    }
}
