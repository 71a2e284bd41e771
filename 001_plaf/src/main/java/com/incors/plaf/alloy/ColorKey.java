/*
 * Wraps a packed colour int as a map key whose equality and hash are that int, with a null colour
 * mapped to 0.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

final class ColorKey
{
	int rgb;//Not final for reuse.

	public ColorKey( Color color )
	{
		rgb = color == null ? 0 : color.getRGB();
	}

	public void setRgb( int rgb )
	{
		this.rgb = rgb;
	}

	public int hashCode()
	{
		return rgb;
	}

	public boolean equals( Object obj )
	{
		return obj instanceof ColorKey &&
		       ( (ColorKey)obj ).rgb == rgb;
	}
}
