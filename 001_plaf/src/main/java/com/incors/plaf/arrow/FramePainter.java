/*
 * Contract for painting a directional shape into a box using three colors.
 */
package com.incors.plaf.arrow;

import java.awt.Color;
import java.awt.Graphics;

public interface FramePainter
{
   public void paint(
			Graphics g, 
			int x,
			int y,
			int width,
			int height,
			int direction,
			Color nwColor,
			Color innerColor,
			Color seColor);
}
