/*
 * Wraps a color scheme and returns gradient colors made from its primary color for both the
 * background and the arm color, each created lazily and cached.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.plaf.alloy.AbstractAlloyColorScheme;
import com.incors.plaf.alloy.AlloyConfig;

import javax.swing.plaf.ColorUIResource;

class CustomBackgroundTheme extends AlloyConfig
{

    public CustomBackgroundTheme(AbstractAlloyColorScheme delegate)
    {
        super(delegate);
    }

    /**
     * Builds a separate CustomGradientTheme from the arm color, so the two are distinct instances
     * with the same colors.
     */
    public ColorUIResource getBackgroundColor()
    {
        if(backgroundColor == null)
            backgroundColor = new CustomGradientTheme(this);
        return backgroundColor;
    }

    public ColorUIResource getArmColor()
    {
        if(armColor == null)
            armColor = new CustomGradientTheme(this);
        return armColor;
    }

    /**
     * Gives package classes the inherited colorTheme field so the gradient constructor can read
     * the primary and base colors.
     */
    static AbstractAlloyColorScheme getSourceTheme(CustomBackgroundTheme theme)
    {
        return theme.delegate;
    }

    private ColorUIResource backgroundColor;
    private ColorUIResource armColor;
}
