/*
 * Callback for painting a rectangular region along either axis.
 */
package com.incors.plaf;

import java.awt.Graphics;

public interface RegionPainter {
	void paintVertical(Graphics g, int x, int y, int width, int height);

	void paintHorizontal(Graphics g, int x, int y, int width, int height);
}
