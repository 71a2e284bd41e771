/*
 * Builds the painting colours that GlassColors.getBorderColor caches, from fixed RGB stops plus
 * colours read from the owner's wrapped colour scheme. The constructor fills primaryColor,
 * shadowColor, disabledColor, focusColor and pressedColor, each with a ClippedGradient that pairs
 * a base colour with a ColorStops of colours and matching positions. It also sets secondaryColor
 * from the scheme's track colour. The colors and stops arrays are allocated fresh before each
 * group, so later writes never touch arrays already handed to an earlier ColorStops.
 */
package com.incors.plaf.alloy.themes.glass;

import com.incors.plaf.ColorStops;
import com.incors.plaf.FallbackColorResource;
import com.incors.plaf.alloy.AlloyUtilities;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

class GlassBackgroundPainter extends FallbackColorResource
{

	private final GlassColors owner;
	public GlassBackgroundPainter(GlassColors painter)
	{
		// The scheme's focus colour is passed up to the parent and fetched again below as
		// colorresource, the base of the first four gradients.
		super(GlassColors.colorTheme(painter).getFocusColor());
		boolean state = GlassColors.constructing;
		this.owner = painter;
		java.awt.Color colors[] = new Color[5];
		float stops[] = new float[5];
		ColorUIResource colorresource = GlassColors.colorTheme(painter).getFocusColor();
		colors[0] = new Color(239, 243, 246);
		stops[0] = 0.0F;
		colors[1] = new Color(255, 255, 255);
		stops[1] = 0.13F;
		colors[2] = new Color(232, 235, 239);
		stops[2] = 0.25F;
		colors[3] = new Color(229, 233, 237);
		stops[3] = 0.5F;
		colors[4] = new Color(255, 255, 255);
		stops[4] = 0.8F;
		ColorStops multistopgradient = new ColorStops(colors, stops);
		primaryColor = new com.incors.plaf.ClippedGradient(colorresource, multistopgradient);
		// shadowColor and disabledColor use the same six positions, from 0.0 to 0.93, and differ
		// only in colour values. In both, entries 3 and 4 repeat one colour from 0.32 to 0.65.
		colors = new Color[6];
		stops = new float[6];
		colors[0] = new Color(219, 223, 227);
		stops[0] = 0.0F;
		colors[1] = new Color(255, 255, 255);
		stops[1] = 0.08F;
		colors[2] = new Color(226, 230, 234);
		stops[2] = 0.15F;
		colors[3] = new Color(217, 221, 225);
		stops[3] = 0.32F;
		colors[4] = new Color(217, 221, 225);
		stops[4] = 0.65F;
		colors[5] = new Color(255, 255, 255);
		stops[5] = 0.93F;
		multistopgradient = new ColorStops(colors, stops);
		shadowColor = new com.incors.plaf.ClippedGradient(colorresource, multistopgradient);
		colors = new Color[6];
		stops = new float[6];
		colors[0] = new Color(213, 218, 222);
		stops[0] = 0.0F;
		colors[1] = new Color(255, 255, 255);
		stops[1] = 0.08F;
		colors[2] = new Color(217, 222, 227);
		stops[2] = 0.15F;
		colors[3] = new Color(206, 211, 216);
		stops[3] = 0.32F;
		colors[4] = new Color(206, 211, 216);
		stops[4] = 0.65F;
		colors[5] = new Color(255, 255, 255);
		stops[5] = 0.93F;
		multistopgradient = new ColorStops(colors, stops);
		disabledColor = new com.incors.plaf.ClippedGradient(colorresource, multistopgradient);
		// Unlike the other groups, this one starts at 0.15 instead of 0.0 and ends at 0.78.
		colors = new Color[4];
		stops = new float[4];
		colors[0] = new Color(255, 255, 255);
		stops[0] = 0.15F;
		colors[1] = new Color(235, 239, 243);
		stops[1] = 0.25F;
		colors[2] = new Color(233, 236, 240);
		stops[2] = 0.49F;
		colors[3] = new Color(255, 255, 255);
		stops[3] = 0.78F;
		multistopgradient = new ColorStops(colors, stops);
		focusColor = new com.incors.plaf.ClippedGradient(colorresource, multistopgradient);
		// secondaryColor must be set here because the blend below and the pressed gradient both
		// read it.
		secondaryColor = GlassColors.colorTheme(painter).getTrackColor();
		// Blends the scheme's black with the track colour at weight 20. The result sits at 0.2 and
		// the track colour at 0.7, and the track colour is also the gradient's base.
		Color color = com.incors.plaf.alloy.filter.ColorUtils.blend(GlassColors.colorTheme(painter).getBlackColor(), secondaryColor, 20);
		colors = (new Color[] {
				color, secondaryColor
		});
		stops = (new float[] {
				0.2F, 0.7F
		});
		multistopgradient = new ColorStops(colors, stops);
		pressedColor = new com.incors.plaf.ClippedGradient(secondaryColor, multistopgradient);
		if (state) {
			AlloyUtilities.globalFlag = !AlloyUtilities.globalFlag;
		}
	}
}
