/*
 * Supplies the two color schemes and the font theme that make up one theme.
 */
package com.incors.plaf.alloy;

public interface AlloyTheme {
    public AlloyColorScheme getBackgroundTheme();
    public AbstractAlloyColorScheme getColorTheme();
    public AlloyFontTheme getFontTheme();
}
