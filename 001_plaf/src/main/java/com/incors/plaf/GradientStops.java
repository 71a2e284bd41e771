/*
 * Gradient colour stops with ARGB colours, fractional positions and a transparency value.
 */
package com.incors.plaf;

import java.awt.Color;

public interface GradientStops {
	public int getStopCount();
	public int getRgb(int stop);
	public Color getColor(int stop);
	public float getPosition(int stop);
	public int getSpan();
}
