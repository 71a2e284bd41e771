/*
 * Hands out palette objects built from this scheme, creating each on its first request and
 * returning the same instance after that. Several getters share one cached object: default, focus
 * and foreground return the border palette, highlight and shadow return the active one, and
 * pressed and light return the dark one. Every palette receives this object. Only the active
 * palette also reads the delegate's primary colours, while the disabled and selection palettes use
 * fixed RGB pairs.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.io.Serializable;

import javax.swing.plaf.ColorUIResource;

/**
 * Color scheme that lazily creates and caches the gradient colors
 * derived from a delegate color scheme.
 */
public class AlloyConfig
        implements AlloyColorScheme, Serializable
{
	/** Delegate color scheme. */
	protected final AbstractAlloyColorScheme delegate;

	/**
	 * Caches the getBorderColor palette. The field names do not match the getters that fill them,
	 * so follow each getter to find its field.
	 */
	private ColorUIResource defaultColor;

	private ColorUIResource secondaryColor;
	private ColorUIResource tertiaryColor;
	private ColorUIResource quaternaryColor;
	private ColorUIResource redColor;
	private ColorUIResource yellowColor;
	private ColorUIResource disabledColor;
	private ColorUIResource borderColor;
	private ColorUIResource shadowColor;
	private ColorUIResource focusColor;
	private ColorUIResource pressedColor;
	private ColorUIResource controlColor;

    public static boolean getAccentColor;

	/**
	 * Creates a new AlloyConfig instance.
	 *
	 * @param delegate colour scheme to use as a delegate
	 */
	public AlloyConfig( AbstractAlloyColorScheme delegate )
	{
		// Must be non-null by the time getActiveColor is first called, because that getter reads
		// its primary colours.
		this.delegate = delegate;
	}

	/**
	 * Get the border colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getBorderColor()
	{
		// Created on the first call and reused, so every caller of the border, default, focus and
		// foreground colours shares one AlloyPressedGradients.
		if( defaultColor == null )
			defaultColor = new AlloyPressedGradients( this );

		return defaultColor;
	}

	/**
	 * Get the default colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getDefaultColor()
	{
		return getBorderColor();
	}

	/**
	 * Get the focus colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getFocusColor()
	{
		return getBorderColor();
	}

	/**
	 * Get the rollover colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getRolloverColor()
	{
		if( tertiaryColor == null )
			tertiaryColor = new AlloyShadowGradients( this );

		return tertiaryColor;
	}

	/**
	 * Get the background colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getBackgroundColor()
	{
		if( quaternaryColor == null )
			quaternaryColor = new AlloyHighlightGradients( this );

		return quaternaryColor;
	}

	/**
	 * Get the thumb colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getThumbColor()
	{
		if( secondaryColor == null )
			secondaryColor = new AlloyRaisedGradients( this );

		return secondaryColor;
	}

	/**
	 * Get the arm colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getArmColor()
	{
		if( redColor == null )
			redColor = new AlloyInsetGradients( this );

		return redColor;
	}

	/**
	 * Get the track colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getTrackColor()
	{
		// getSeparatorColor builds its own AlloyPlainGradients in a separate field, so the track
		// and separator colours are distinct instances of the same class.
		if( yellowColor == null )
			yellowColor = new AlloyPlainGradients( this );

		return yellowColor;
	}

	/**
	 * Get the active colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getActiveColor()
	{
		// Reads the delegate's primary and primary-light colours only once, so later changes to
		// the delegate are not seen by the cached palette.
		if( focusColor == null )
			focusColor = new AlloyTwoToneGradientPalette( this, delegate.getPrimaryColor(), delegate.getPrimaryLightColor() );

		return focusColor;
	}

	/**
	 * Get the highlight colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getHighlightColor()
	{
		return getActiveColor();
	}

	/**
	 * Get the shadow colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getShadowColor()
	{
		return getActiveColor();
	}

	/**
	 * Get the disabled colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getDisabledColor()
	{
		// The two fixed colours are passed in the same order as the primary pair in
		// getActiveColor: the base colour first, then the lighter one.
		if( pressedColor == null )
			pressedColor = new AlloyTwoToneGradientPalette( this, new Color( 224, 82, 72 ), new Color( 246, 170, 165 ) );

		return pressedColor;
	}

	/**
	 * Get the selection colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getSelectionColor()
	{
		if( controlColor == null )
			controlColor = new AlloyTwoToneGradientPalette( this, new Color( 250, 214, 76 ), new Color( 246, 232, 176 ) );

		return controlColor;
	}

	/**
	 * Get the separator colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getSeparatorColor()
	{
		if( disabledColor == null )
			disabledColor = new AlloyPlainGradients( this );

		return disabledColor;
	}

	/**
	 * Get the foreground colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getForegroundColor()
	{
		return getBorderColor();
	}

	public ColorUIResource getDarkColor()
	{
		if( shadowColor == null )
			shadowColor = new AlloyTabGradients( this );

		return shadowColor;
	}

	public ColorUIResource getPressedColor()
	{
		return getDarkColor();
	}

	public ColorUIResource getLightColor()
	{
		return getDarkColor();
	}

	public ColorUIResource getInactiveColor()
	{
		if( borderColor == null )
			borderColor = new AlloyGradientPalette( this );

		return borderColor;
	}
}
