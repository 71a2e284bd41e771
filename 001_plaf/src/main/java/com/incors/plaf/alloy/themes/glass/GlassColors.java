/*
 * Hands out four painter objects for the glass look, each built on first request from the wrapped
 * scheme that colorTheme exposes, then cached. Several getters share one instance. The default and
 * focus getters return getBorderColor's object, the arm getter returns getBackgroundColor's, and
 * the pressed and light getters return getDarkColor's. Any change to one painter therefore shows
 * through all of its aliases.
 */
package com.incors.plaf.alloy.themes.glass;

import com.incors.plaf.alloy.AlloyConfig;
import com.incors.plaf.alloy.AbstractAlloyColorScheme;

import javax.swing.plaf.ColorUIResource;

public class GlassColors extends AlloyConfig {

	private ColorUIResource backgroundColor;
	private ColorUIResource highlightColor;
	private ColorUIResource shadowColor;
	private ColorUIResource borderColor;
	public static boolean constructing = false;
	
	public GlassColors(AbstractAlloyColorScheme colortheme) {
		super(colortheme);
	}

	// Gives the painters of this package access to the protected colour theme.
	static AbstractAlloyColorScheme colorTheme(GlassColors colors) {
		return colors.delegate;
	}

	/**
	 * This getter caches in the field backgroundColor, which holds a GlassBackgroundPainter. Each
	 * cached getter uses a different field.
	 */
	public ColorUIResource getBorderColor() {
		if( backgroundColor == null )
			backgroundColor = new GlassBackgroundPainter(this);
		
		return backgroundColor;
	}
	
	public ColorUIResource getDefaultColor() {
		return getBorderColor();
	}

	public ColorUIResource getFocusColor() {
		return getBorderColor();
	}

	public ColorUIResource getBackgroundColor() {
		if( highlightColor == null )
			highlightColor = new GlassHighlightPainter(this);
		
		return highlightColor;
	}

	public ColorUIResource getArmColor()
	{
		return getBackgroundColor();
	}

	public ColorUIResource getDarkColor() {
		if( borderColor == null )
			borderColor = new GlassSelectionPainter(this);
		
		return borderColor;
	}

	public ColorUIResource getPressedColor() {
		return getDarkColor();
	}

	public ColorUIResource getLightColor() {
		return getDarkColor();
	}

	/**
	 * This is the only getter backed by GlassPressedPainter. getPressedColor goes to the selection
	 * painter instead.
	 */
	public ColorUIResource getInactiveColor() {
		if( shadowColor == null )
			shadowColor = new GlassPressedPainter(this);
		
		return shadowColor;
	}
}
