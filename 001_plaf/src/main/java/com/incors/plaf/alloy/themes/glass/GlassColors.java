package com.incors.plaf.alloy.themes.glass;

import com.incors.plaf.alloy.cf;
import com.incors.plaf.alloy.o;

import javax.swing.plaf.ColorUIResource;

public class GlassColors extends cf {

	private ColorUIResource backgroundColor;
	private ColorUIResource highlightColor;
	private ColorUIResource shadowColor;
	private ColorUIResource borderColor;
	public static boolean constructing = false;
	
	public GlassColors(o colortheme) {
		super(colortheme);
	}

	// Gives the painters of this package access to the protected colour theme.
	static o colorTheme(GlassColors colors) {
		return colors.a;
	}

	public ColorUIResource b() {
		if( backgroundColor == null )
			backgroundColor = new GlassBackgroundPainter(this);
		
		return backgroundColor;
	}
	
	public ColorUIResource r() {
		return b();
	}

	public ColorUIResource a() {
		return b();
	}

	public ColorUIResource l() {
		if( highlightColor == null )
			highlightColor = new GlassHighlightPainter(this);
		
		return highlightColor;
	}

	public ColorUIResource j()
	{
		return l();
	}

	public ColorUIResource p() {
		if( borderColor == null )
			borderColor = new GlassSelectionPainter(this);
		
		return borderColor;
	}

	public ColorUIResource o() {
		return p();
	}

	public ColorUIResource q() {
		return p();
	}

	public ColorUIResource n() {
		if( shadowColor == null )
			shadowColor = new GlassPressedPainter(this);
		
		return shadowColor;
	}
}
