/*
 * Draws a solid triangular arrow pointing NORTH, SOUTH, EAST or WEST, centered in the given box.
 * The triangle is built one pixel row or column at a time in nwColor. When seColor is given, a
 * one-pixel shadow edge is added in that color. All offsets are computed relative to the box by
 * translating g before drawing and back afterwards.
 */
package com.incors.plaf.arrow;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.SwingConstants;

public class DefaultFramePainter implements FramePainter
{
	public static int reverseFill=0;
	
	public void paint(
		Graphics g, 
		int x,
		int y,
		int width,
		int height,
		int direction,
		Color nwColor,
		Color innerColor,
		Color seColor)
	{
		// A null nwColor means nothing is drawn; returning before the translate leaves g
		// unchanged.
		if (nwColor==null)
			return;
			
		int arrowheight, offx, offy;
		
		// The arrow length is half the box side across the arrow, rounded up. For example, a NORTH
		// arrow in a box 7 wide and 20 high gets ceil(3.5) = 4 rows. Capping at the other side
		// keeps the arrow inside the box.
		if (direction == SwingConstants.NORTH || direction == SwingConstants.SOUTH) {
			arrowheight = (int) Math.ceil (width * 0.5);
			if (arrowheight > height) {
				arrowheight = height;
			}
		} else {
			arrowheight = (int) Math.ceil (height * 0.5);
			if (arrowheight > width) {
				arrowheight = width;
			}
		}
		
		// The translate at the end must match this one, or later painting with g would be shifted.
		// A direction other than the four handled below draws nothing, but g is still restored.
		g.translate (x, y);
		
		g.setColor (nwColor);
		
		if (direction == SwingConstants.NORTH)
		{
			offy = (height - arrowheight) / 2;
			offx = (width - 1) / 2;

			// With an even width the rows are 2i+2 wide, so the tip is two pixels and the arrow
			// stays centered; odd widths give a one-pixel tip.
			if (width % 2 == 0) {
				for (int i = 0; i < arrowheight; i++) {
					g.fillRect (offx - i, offy + i, 2 * i + 2, 1);
				}

				if (seColor != null)
				{
					g.setColor (seColor);
					g.fillRect (offx - arrowheight + 2, offy + arrowheight, 2 * arrowheight, 1);
				}
			} else {
				for (int i = 0; i < arrowheight; i++) {
					g.fillRect (offx - i, offy + i, 2 * i + 1, 1);
				}

				if (seColor != null)
				{
					g.setColor (seColor);
					g.fillRect (offx - arrowheight + 2, offy + arrowheight, 2 * arrowheight - 1, 1);
				}
			}
		} else if (direction == SwingConstants.SOUTH) {
			offy = (height + arrowheight) / 2 - 1;
			offx = (width - 1) / 2;

			if (width % 2 == 0) {
				for (int i = 0; i < arrowheight; i++) {
					g.fillRect (offx - i, offy - i, 2 * i + 2, 1);
				}

				if (seColor != null)
				{
					g.setColor (seColor);
					// The shadow runs diagonally along the lower right edge, shifted one pixel
					// right and down from the filled rows.
					offx++;
					offy++;
					for (int i = 0; i < arrowheight; i++) {
						g.fillRect (offx + i, offy - i, 2, 1);
					}
				}
			} else {
				for (int i = 0; i < arrowheight; i++) {
					g.fillRect (offx - i, offy - i, 2 * i + 1, 1);
				}

				if (seColor != null)
				{
					g.setColor (seColor);
					offy++;
					for (int i = 1; i < arrowheight; i++) {
						g.fillRect (offx + i, offy - i, 2, 1);
					}
					g.fillRect (offx + 1, offy, 1, 1);
				}
			}
		} else if (direction == SwingConstants.EAST) {
			offy = (height - 1) / 2;
			offx = (width + arrowheight) / 2 - 1;

			// As with NORTH and SOUTH, an even height gives a two-pixel tip so the columns stay
			// centered.
			if (height % 2 == 0) {
				for (int i = 0; i < arrowheight; i++) {
					g.fillRect (offx - i, offy - i, 1, 2 * i + 2);
				}

				if (seColor != null)
				{
					g.setColor (seColor);
					offx++;
					offy++;
					for (int i = 0; i < arrowheight; i++) {
						g.fillRect (offx - i, offy + i, 1, 2);
					}
				}
			} else {
				for (int i = 0; i < arrowheight; i++) {
					g.fillRect (offx - i, offy - i, 1, 2 * i + 1);
				}

				if (seColor != null)
				{
					g.setColor (seColor);
					offy++;
					for (int i = 0; i < arrowheight - 1; i++) {
						g.fillRect (offx - i, offy + i, 1, 2);
					}
					g.fillRect (offx + 1, offy, 1, 1);
				}
			}
		} else if (direction == SwingConstants.WEST) {
			offy = (height - 1) / 2;
			offx = (width - arrowheight) / 2;

			if (height % 2 == 0) {
				for (int i = 0; i < arrowheight; i++) {
					g.fillRect (offx + i, offy - i, 1, 2 * i + 2);
				}

				if (seColor != null)
				{
					g.setColor (seColor);
					g.fillRect (offx + arrowheight, offy - arrowheight + 2, 1, 2 * arrowheight);
				}
			} else {
				for (int i = 0; i < arrowheight; i++) {
					g.fillRect (offx + i, offy - i, 1, 2 * i + 1);
				}

				if (seColor != null)
				{
					g.setColor (seColor);
					g.fillRect (offx + arrowheight, offy - arrowheight + 2, 1, 2 * arrowheight - 1);
				}
			}
		}
		g.translate (-x,-y);
	}
}
