/*
 * A ColorUIResource whose own RGB value is the base color, plus up to six variant colors. Each
 * variant getter falls back to the base color, or for the third color first to the second, when
 * its field is null. The two painters either hand off to a RegionPainter base color or fill with
 * the graphics' current color.
 */
package com.incors.plaf;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.plaf.ColorUIResource;

/**
* Color resource based on a base color, with optional variant colors
* that fall back to the base color when not set.
*/
public class FallbackColorResource extends ColorUIResource implements RegionPainter, ColorScheme {
	/**
	 * Only primaryColor, secondaryColor and shadowColor are set by these constructors. The others
	 * stay null, so their getters return the fallback, unless a subclass assigns them.
	 */
	protected Color primaryColor;
	protected Color secondaryColor;
	protected Color pressedColor;
	protected Color disabledColor;
	protected Color focusColor;
	protected Color selectedColor;
	protected Color shadowColor;
	/** Control flag checked throughout this package; normally 0. */
	public static int flag;

	/**
	* Constructs a new <code>FallbackColorResource</code> using the
	* base color's value to populate the RGB values.
	*/
	protected FallbackColorResource(Color baseColor) {
		// The superclass takes its RGB from baseColor, which becomes the base color the getters
		// fall back to.
		super(baseColor);
		this.primaryColor = baseColor;
	}

	/**
	* Constructs a new <code>FallbackColorResource</code> based
	* on the provided base, second, and shadow colors.
	*/
	public FallbackColorResource(Color base, Color second, Color shadow) {
		super(base);
		primaryColor = base;
		secondaryColor = second;
		shadowColor = shadow;
	}

	/** Returns the base color */
	public Color getBase() { return primaryColor; }

	/** Returns the second color */
	public Color getSecond() { return (secondaryColor != null) ? secondaryColor : primaryColor; }

	/** Returns the third color */
    public Color getThird() { return (pressedColor != null) ? pressedColor : ((secondaryColor != null) ? secondaryColor : primaryColor); }
    
	/** Returns the fourth color */
    public Color getFourth() { return (disabledColor != null) ? disabledColor : primaryColor; }
    
	/** Returns the fifth color */
    public Color getFifth() { return (focusColor != null) ? focusColor : primaryColor; }
	/** Returns the sixth color */
    public Color getSixth() { return (selectedColor != null) ? selectedColor : primaryColor; }
    
	/** Returns the seventh color */
    public Color getSeventh() { return (shadowColor != null) ? shadowColor : primaryColor; }

	//
	// RegionPainters
	//

	/**
	* Delegates to the base color when it is a RegionPainter,
	* otherwise fills the region with the current color of the graphics.
	*/
	public void paintVertical(Graphics g, int x, int y, int width, int height) {
        // A base color that is itself a RegionPainter does the painting. With
        // FallbackColorResource.flag at 0 nothing else is drawn after it.
        if (primaryColor instanceof RegionPainter) {
            ((RegionPainter)primaryColor).paintVertical(g,x,y,width,height);
            if (FallbackColorResource.flag == 0) return;
        } if (primaryColor == null) return;
        // The graphics' color is not changed here, so the fill uses whatever color the caller set,
        // not primaryColor.
        g.fillRect(x,y,width,height);
	}

	/**
	* Delegates to the base color when it is a RegionPainter,
	* otherwise fills the region with the current color of the graphics.
	*/
	public void paintHorizontal(Graphics g, int x, int y, int width, int height) {
        if (primaryColor instanceof RegionPainter) {
            ((RegionPainter)primaryColor).paintHorizontal(g,x,y,width,height);
            if (FallbackColorResource.flag == 0) return;
        } if (primaryColor == null) return;
        g.fillRect(x,y,width,height);
	}
}
