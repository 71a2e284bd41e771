/*
 * Supplies the glass theme's colour scheme and background scheme, each created on first request
 * and reused afterwards.
 */
package com.incors.plaf.alloy.themes.glass;

import com.incors.plaf.alloy.AlloyFontTheme;
import com.incors.plaf.alloy.DefaultAlloyTheme;
import com.incors.plaf.alloy.AlloyColorScheme;
import com.incors.plaf.alloy.AbstractAlloyColorScheme;

import java.awt.Color;

public class GlassTheme extends DefaultAlloyTheme {

	public GlassTheme() {
	}

	/**
	 * Stores the given font theme. The no-argument constructor leaves fontTheme as the superclass
	 * sets it.
	 */
	public GlassTheme(AlloyFontTheme fontTheme) {
		this.fontTheme = fontTheme;
	}

	/**
	 * Built once from eight fixed colours; later calls return the same scheme instance.
	 */
	public AbstractAlloyColorScheme getColorTheme() {
		if (colorTheme == null)
			colorTheme = new com.incors.plaf.alloy.themes.custom.CustomColorTheme(new Color(142, 202, 251), new Color(245, 246, 247), new Color(245, 246, 247), new Color(138, 194, 242), new Color(184, 196, 206), new Color(108, 170, 214), new Color(121, 192, 255),
											 new Color(178, 216, 255));
		return colorTheme;
	}

	/**
	 * Wraps the result of getColorTheme(), so both getters share one scheme and the GlassColors
	 * painters read from it.
	 */
	public AlloyColorScheme getBackgroundTheme() {
		if (backgroundTheme == null)
			backgroundTheme = new GlassColors(getColorTheme());
		return backgroundTheme;
	}
}
