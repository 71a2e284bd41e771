/*
 * Builds the highlight colours that GlassColors.getBackgroundColor caches and shares with
 * getArmColor. The constructor replaces the inherited primaryColor, focusColor and shadowColor
 * with ClippedGradients. Each gradient has five fixed colours at positions 0.0, 0.07, 0.45, 0.8
 * and 1.0. secondaryColor is set from the scheme's track colour.
 */
package com.incors.plaf.alloy.themes.glass;

import com.incors.plaf.ColorStops;
import com.incors.plaf.FallbackColorResource;
import com.incors.plaf.alloy.AlloyUtilities;

import java.awt.Color;

class GlassHighlightPainter extends FallbackColorResource
{

	private final GlassColors owner;
	public GlassHighlightPainter(GlassColors painter)
	{
		super(GlassColors.colorTheme(painter).getFocusColor());
		boolean state = GlassColors.constructing;
		this.owner = painter;
		// This is read after the super call, so pixel holds whatever the parent constructor left
		// in primaryColor. It stays the base of all three gradients even after primaryColor is
		// replaced a few lines below.
		java.awt.Color pixel = this.primaryColor;
		java.awt.Color colors[] = new Color[5];
		float stops[] = new float[5];
		colors[0] = new Color(175, 211, 255);
		stops[0] = 0.0F;
		colors[1] = new Color(188, 227, 255);
		stops[1] = 0.07F;
		colors[2] = new Color(123, 166, 229);
		stops[2] = 0.45F;
		colors[3] = new Color(130, 217, 255);
		stops[3] = 0.8F;
		colors[4] = new Color(122, 194, 255);
		stops[4] = 1.0F;
		ColorStops multistopgradient = new ColorStops(colors, stops);
		primaryColor = new com.incors.plaf.ClippedGradient(pixel, multistopgradient);
		// focusColor and shadowColor reuse the same five positions and differ only in colour
		// values.
		colors = new Color[5];
		stops = new float[5];
		colors[0] = new Color(165, 222, 255);
		stops[0] = 0.0F;
		colors[1] = new Color(177, 239, 255);
		stops[1] = 0.07F;
		colors[2] = new Color(118, 173, 234);
		stops[2] = 0.45F;
		colors[3] = new Color(127, 227, 255);
		stops[3] = 0.8F;
		colors[4] = new Color(118, 205, 255);
		stops[4] = 1.0F;
		multistopgradient = new ColorStops(colors, stops);
		focusColor = new com.incors.plaf.ClippedGradient(pixel, multistopgradient);
		colors = new Color[5];
		stops = new float[5];
		colors[0] = new Color(174, 233, 255);
		stops[0] = 0.0F;
		colors[1] = new Color(166, 223, 255);
		stops[1] = 0.07F;
		colors[2] = new Color(121, 175, 234);
		stops[2] = 0.45F;
		colors[3] = new Color(122, 203, 255);
		stops[3] = 0.8F;
		colors[4] = new Color(124, 225, 255);
		stops[4] = 1.0F;
		multistopgradient = new ColorStops(colors, stops);
		shadowColor = new com.incors.plaf.ClippedGradient(pixel, multistopgradient);
		secondaryColor = GlassColors.colorTheme(painter).getTrackColor();
		if (AlloyUtilities.globalFlag) {
			GlassColors.constructing = !state;
		}
	}
}
