package com.incors.plaf.alloy.themes.glass;

import com.incors.plaf.n;
import com.incors.plaf.w;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

class GlassSelectionPainter extends w
{

	private final GlassColors owner;
	public GlassSelectionPainter(GlassColors painter)
	{
		super(GlassColors.colorTheme(painter).d());
		this.owner = painter;
		ColorUIResource colorresource = GlassColors.colorTheme(painter).d();
		Color color = com.incors.plaf.alloy.a.i.a(GlassColors.colorTheme(painter).n(), colorresource, 24);
		Color color1 = com.incors.plaf.alloy.a.i.a(GlassColors.colorTheme(painter).n(), colorresource, 48);
		Color color2 = com.incors.plaf.alloy.a.i.a(GlassColors.colorTheme(painter).m(), colorresource, 128);

		n multistopgradient = new n(new Color[] { colorresource, color, color1, color, color2, color }, new float[] { 0.0F, 0.5F, 0.7F, 0.75F, 0.9F, 1.0F });
		a_2 = new com.incors.plaf.c(colorresource, multistopgradient);
		d = colorresource;
		b_2 = GlassColors.colorTheme(painter).j();
	}
}
