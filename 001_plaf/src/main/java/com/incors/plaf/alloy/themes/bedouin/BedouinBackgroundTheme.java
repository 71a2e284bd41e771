/*
 * Wraps a color scheme so that both the background and arm colors return one shared, lazily
 * created gradient derived from it. The class also declares Serializable.
 */
package com.incors.plaf.alloy.themes.bedouin;

import com.incors.plaf.alloy.AbstractAlloyColorScheme;
import com.incors.plaf.alloy.AlloyConfig;

import java.io.Serializable;

import javax.swing.plaf.ColorUIResource;

public class BedouinBackgroundTheme extends AlloyConfig implements Serializable
{

    public BedouinBackgroundTheme(AbstractAlloyColorScheme delegate)
    {
        super(delegate);
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public ColorUIResource getBackgroundColor()
    {
        if(highlightColor == null)
            highlightColor = new BedouinGradientTheme(this);
        return highlightColor;
    }

    /**
     * Returns the same instance as the background color.
     */
    public ColorUIResource getArmColor()
    {
        return getBackgroundColor();
    }

    /**
     * Gives package classes the inherited colorTheme field so BedouinGradientTheme can read the
     * wrapped scheme.
     */
    static AbstractAlloyColorScheme getSourceTheme(BedouinBackgroundTheme theme)
    {
        return theme.delegate;
    }

    private ColorUIResource highlightColor;
    public static boolean marker;
}
