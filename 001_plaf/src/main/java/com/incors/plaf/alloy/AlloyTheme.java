package com.incors.plaf.alloy;

public interface AlloyTheme {
    public BackgroundTheme getBackgroundTheme();
    public ColorTheme getColorTheme();
    public AlloyFontTheme getFontTheme();
}
