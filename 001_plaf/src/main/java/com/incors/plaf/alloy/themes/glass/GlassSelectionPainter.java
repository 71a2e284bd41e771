/*
 * Builds the colours that GlassColors.getDarkColor caches and that the pressed and light getters
 * share. It makes the same three blends as GlassPressedPainter but orders them differently in its
 * one gradient. The plain focus colour is kept as disabledColor and the track colour as
 * secondaryColor.
 */
package com.incors.plaf.alloy.themes.glass;

import com.incors.plaf.ColorStops;
import com.incors.plaf.FallbackColorResource;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

class GlassSelectionPainter extends FallbackColorResource
{

	private final GlassColors owner;
	public GlassSelectionPainter(GlassColors painter)
	{
		super(GlassColors.colorTheme(painter).getFocusColor());
		this.owner = painter;
		ColorUIResource colorresource = GlassColors.colorTheme(painter).getFocusColor();
		Color color = com.incors.plaf.alloy.filter.ColorUtils.blend(GlassColors.colorTheme(painter).getBlackColor(), colorresource, 24);
		Color color1 = com.incors.plaf.alloy.filter.ColorUtils.blend(GlassColors.colorTheme(painter).getBlackColor(), colorresource, 48);
		Color color2 = com.incors.plaf.alloy.filter.ColorUtils.blend(GlassColors.colorTheme(painter).getWhiteColor(), colorresource, 128);

		// The plain focus colour runs from 0.0 to 0.5, followed by color at 0.5, color1 at 0.7,
		// color at 0.75, color2 at 0.9 and color again at 1.0. Most of the variation sits in the
		// upper half, whereas the pressed painter puts its blends in the lower half.
		ColorStops multistopgradient = new ColorStops(new Color[] { colorresource, color, color1, color, color2, color }, new float[] { 0.0F, 0.5F, 0.7F, 0.75F, 0.9F, 1.0F });
		primaryColor = new com.incors.plaf.ClippedGradient(colorresource, multistopgradient);
		disabledColor = colorresource;
		secondaryColor = GlassColors.colorTheme(painter).getTrackColor();
	}
}
