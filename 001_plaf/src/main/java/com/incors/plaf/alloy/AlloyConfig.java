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
	 * Caches the getBorderColor palette.
	 */
	private ColorUIResource borderColor;

	private ColorUIResource thumbColor;
	private ColorUIResource rolloverColor;
	private ColorUIResource backgroundColor;
	private ColorUIResource armColor;
	private ColorUIResource trackColor;
	private ColorUIResource separatorColor;
	private ColorUIResource inactiveColor;
	private ColorUIResource darkColor;
	private ColorUIResource activeColor;
	private ColorUIResource disabledColor;
	private ColorUIResource selectionColor;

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
		if( borderColor == null )
			borderColor = new AlloyPressedGradients( this );

		return borderColor;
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
		if( rolloverColor == null )
			rolloverColor = new AlloyShadowGradients( this );

		return rolloverColor;
	}

	/**
	 * Get the background colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getBackgroundColor()
	{
		if( backgroundColor == null )
			backgroundColor = new AlloyHighlightGradients( this );

		return backgroundColor;
	}

	/**
	 * Get the thumb colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getThumbColor()
	{
		if( thumbColor == null )
			thumbColor = new AlloyRaisedGradients( this );

		return thumbColor;
	}

	/**
	 * Get the arm colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getArmColor()
	{
		if( armColor == null )
			armColor = new AlloyInsetGradients( this );

		return armColor;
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
		if( trackColor == null )
			trackColor = new AlloyPlainGradients( this );

		return trackColor;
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
		if( activeColor == null )
			activeColor = new AlloyTwoToneGradientPalette( this, delegate.getPrimaryColor(), delegate.getPrimaryLightColor() );

		return activeColor;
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
		if( disabledColor == null )
			disabledColor = new AlloyTwoToneGradientPalette( this, new Color( 224, 82, 72 ), new Color( 246, 170, 165 ) );

		return disabledColor;
	}

	/**
	 * Get the selection colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getSelectionColor()
	{
		if( selectionColor == null )
			selectionColor = new AlloyTwoToneGradientPalette( this, new Color( 250, 214, 76 ), new Color( 246, 232, 176 ) );

		return selectionColor;
	}

	/**
	 * Get the separator colour.
	 *
	 * @return the colour
	 */
	public ColorUIResource getSeparatorColor()
	{
		if( separatorColor == null )
			separatorColor = new AlloyPlainGradients( this );

		return separatorColor;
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
		if( darkColor == null )
			darkColor = new AlloyTabGradients( this );

		return darkColor;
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
		if( inactiveColor == null )
			inactiveColor = new AlloyGradientPalette( this );

		return inactiveColor;
	}
}
