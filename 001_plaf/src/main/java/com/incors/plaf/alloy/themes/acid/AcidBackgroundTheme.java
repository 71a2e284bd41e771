/*
 * Wraps a color scheme so that both the background and arm colors return one shared, lazily
 * created gradient built from that scheme.
 */
package com.incors.plaf.alloy.themes.acid;

import com.incors.plaf.alloy.AbstractAlloyColorScheme;
import com.incors.plaf.alloy.AlloyConfig;

import javax.swing.plaf.ColorUIResource;

public class AcidBackgroundTheme extends AlloyConfig
{

    public AcidBackgroundTheme(AbstractAlloyColorScheme delegate)
    {
        super(delegate);
    }

    /**
     * Created on first request and reused, so AcidGradientTheme is constructed once per background
     * theme.
     */
    public ColorUIResource getBackgroundColor()
    {
        if(highlightColor == null)
            highlightColor = new AcidGradientTheme(this);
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
     * Gives package classes the inherited colorTheme field, which the gradient constructor reads.
     */
    static AbstractAlloyColorScheme getSourceTheme(AcidBackgroundTheme theme)
    {
        return theme.delegate;
    }

    private ColorUIResource highlightColor;
    public static int marker = 0;
}
