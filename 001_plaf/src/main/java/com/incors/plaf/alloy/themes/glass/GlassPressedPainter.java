package com.incors.plaf.alloy.themes.glass;

import com.incors.plaf.n;
import com.incors.plaf.w;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

class GlassPressedPainter extends w
{

	private final GlassColors owner;
	public GlassPressedPainter(GlassColors painter)
	{
		super(GlassColors.colorTheme(painter).d());
		this.owner = painter;
		ColorUIResource colorresource = GlassColors.colorTheme(painter).d();
		Color color = com.incors.plaf.alloy.a.i.a(GlassColors.colorTheme(painter).n(), colorresource, 24);
		Color color1 = com.incors.plaf.alloy.a.i.a(GlassColors.colorTheme(painter).n(), colorresource, 48);
		Color color2 = com.incors.plaf.alloy.a.i.a(GlassColors.colorTheme(painter).m(), colorresource, 128);
		n multistopgradient = new n(new Color[] { color, color2, color, color1, color, colorresource }, new float[] { 0.0F, 0.1F, 0.25F, 0.3F, 0.5F, 1.0F });
		a_2 = new com.incors.plaf.c(colorresource, multistopgradient);
		d = colorresource;
		b_2 = GlassColors.colorTheme(painter).j();
	}
}
