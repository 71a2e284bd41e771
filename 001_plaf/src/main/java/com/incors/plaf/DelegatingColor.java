/*
 * A ColorUIResource that overrides the Color queries, painting context and transparency to answer
 * from a wrapped Color. This lets the resource carry an alpha value that the superclass
 * constructors drop. Equality and hashing follow the wrapped color's ARGB value.
 */
package com.incors.plaf;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

import javax.swing.plaf.ColorUIResource;

/**
* ColorUIResource that forwards its color queries to a wrapped
* <code>Color</code>, which may carry an alpha value.
*/
public class DelegatingColor extends ColorUIResource {
	/**
	 * Holds the full color, alpha included. Every overridden method reads from here, not from the
	 * superclass value.
	 */
	private final Color color;
	
	public DelegatingColor(Color color) {
		super(color);
		this.color = color;
	}
	
	public DelegatingColor(int r,int g,int b) {
		super(r,g,b);
		color = new Color(r,g,b);
	}
	
	public DelegatingColor(int r,int g,int b,int a) {
		// The superclass is built from r, g, b only, so its own value is opaque. Example: (255, 0,
		// 0, 128) gives getAlpha 128 and getRGB 0x80FF0000 through the wrapped color.
		super(r,g,b);
		color = new Color(r,g,b,a);
	}
	
	/** Creates a sRGB color with the specified combined RGB value
           consisting of the red component in bits 16-23, the green component
           in bits 8-15, and the blue component in bits 0-7.
           @param rgb the RGB value of the color in pixels
	*/
	public DelegatingColor(int rgb) {
		super(rgb);
		color = new Color(rgb);
	}
	
	public DelegatingColor(int rgba,boolean hasAlpha) {
		// The superclass ignores the top byte, while the wrapped color keeps it as alpha when
		// hasAlpha is true.
		super(rgba);
		color = new Color(rgba,hasAlpha);
	}
	
	public DelegatingColor(float r,float g,float b) {
		super(r,g,b);
		color = new Color(r,g,b);
	}
	
	/** Creates a sRGB color with the specified red, green, blue
	* and alpha values in the range 0.0 to 1.0.
	*
	* @param r the red component
	* @param g the green component
	* @param b the blue component
	* @param a the alpha component
	*/
	public DelegatingColor(float r,float g,float b,float a) {
		super(r,g,b);
		color = new Color(r,g,b,a);
	}
	public int getRed() {
		return color.getRed();
	}	
	public int getGreen() {
		return color.getGreen();
	}	
	public int getBlue() {
		return color.getBlue();
	}	
	public int getAlpha() {
		return color.getAlpha();
	}	
	public int getRGB() {
		return color.getRGB();	
	}
	/**
	 * brighter and darker return plain Color objects from the wrapped color, not DelegatingColor
	 * or UIResource instances.
	 */
	public Color brighter() {
		return color.brighter();
	}
	public Color darker() {
		return color.darker();
	}
	/**
	 * Color.hashCode is its ARGB value, which matches equals comparing getRGB values below.
	 */
	public int hashCode() {
		return color.hashCode();
	}
	public boolean equals(Object object) {
		if (object == this)
			return true;
		if (object instanceof DelegatingColor) {
			// Two DelegatingColor objects are equal when their ARGB values match, alpha included.
			return ((DelegatingColor)object).getRGB() == color.getRGB();
		} else {
			return color.equals(object);
		}
	}
	public String toString() {
		return color.toString();
	}	
	public float[] getRGBComponents(float[] components) {
		return color.getRGBComponents(components);
	}
	public float[] getRGBColorComponents(float[] components) {
		return color.getRGBColorComponents(components);		
	}
	
	public float[] getComponents(float[] components) {
		return color.getComponents(components);
	}
	public float[] getColorComponents(float[] components) {
		return color.getColorComponents(components);
	}
	public float[] getComponents(ColorSpace cspace,float[] components) {
		return color.getComponents(cspace,components);
	}	
	public float[] getColorComponents(ColorSpace cspace,float[] components) {
		return color.getColorComponents(cspace,components);	
	}
	public ColorSpace getColorSpace() {
		return color.getColorSpace();
	}
	/**
	 * Painting with this resource uses the wrapped color's context, so any alpha applies when it
	 * is used as a Paint.
	 */
	public PaintContext createContext(ColorModel cm,Rectangle r,Rectangle2D r2d,AffineTransform xform,RenderingHints hints) {
		return color.createContext(cm,r,r2d,xform,hints);	
	}
	/**
	 * Reports the wrapped color's transparency, so a translucent alpha is not hidden behind the
	 * opaque superclass value.
	 */
	public int getTransparency() {
		return color.getTransparency();
	}
}
