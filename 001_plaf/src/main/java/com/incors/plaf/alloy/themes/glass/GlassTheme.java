package com.incors.plaf.alloy.themes.glass;

import com.incors.plaf.alloy.AlloyFontTheme;
import com.incors.plaf.alloy.DefaultAlloyTheme;
import com.incors.plaf.alloy.l;
import com.incors.plaf.alloy.o;

import java.awt.Color;

public class GlassTheme extends DefaultAlloyTheme {

	public GlassTheme() {
	}

	public GlassTheme(AlloyFontTheme fontTheme) {
		this.c = fontTheme;
	}

	public o getColorTheme() {
		if (a == null)
			a = new com.incors.plaf.alloy.themes.custom.a(new Color(142, 202, 251), new Color(245, 246, 247), new Color(245, 246, 247), new Color(138, 194, 242), new Color(184, 196, 206), new Color(108, 170, 214), new Color(121, 192, 255),
											 new Color(178, 216, 255));
		return a;
	}

	public l getBackgroundTheme() {
		if (b == null)
			b = new GlassColors(getColorTheme());
		return b;
	}
}
