/*
 * A Color whose scheme slots resolve to the base colour when unset. It paints regions by
 * delegating to the base when the base is itself a RegionPainter, and otherwise by a solid fill.
 * The three-argument constructor sets only the second and seventh slots.
 */
package com.incors.plaf;

import java.awt.Color;
import java.awt.Graphics;

public class FallbackColor extends Color implements RegionPainter, ColorScheme {
	protected Color base;
	protected Color second;
	protected Color third;
	protected Color fourth;
	protected Color fifth;
	protected Color sixth;
	protected Color seventh;

	/**
	 * Sets only base, so every getter returns base until a subclass assigns the other fields.
	 */
	protected FallbackColor(Color color) {
		super(color.getRGB());
		base = color;
	}

	public FallbackColor(Color base, Color surface, Color text) {
		super(base.getRGB());
		this.base = base;
		second = surface;
		seventh = text;
	}

	public Color getBase() {
		return base;
	}

	public Color getSecond() {
		return second != null ? second : base;
	}

	/**
	 * Unlike the other getters, this one tries the second slot before falling back to base.
	 */
	public Color getThird() {
		return third != null ? third : second != null ? second : base;
	}

	public Color getFifth() {
		return fifth != null ? fifth : base;
	}

	public Color getSixth() {
		return sixth != null ? sixth : base;
	}

	public Color getFourth() {
		return fourth != null ? fourth : base;
	}

	public Color getSeventh() {
		return seventh != null ? seventh : base;
	}

	public void paintVertical(Graphics g, int x, int y, int w, int h) {
		if (base instanceof RegionPainter) {
			((RegionPainter) base).paintVertical(g, x, y, w, h);
			// When FallbackColorResource.flag is 0 the delegate's painting is the whole result;
			// otherwise the solid fill below is drawn over it.
			if (FallbackColorResource.flag == 0) {
				return;
			}
		}
		if (base != null) {
			g.setColor(base);
			g.fillRect(x, y, w, h);
		}
	}

	public void paintHorizontal(Graphics g, int x, int y, int w, int h) {
		if (base instanceof RegionPainter) {
			((RegionPainter) base).paintHorizontal(g, x, y, w, h);
			if (FallbackColorResource.flag == 0) {
				return;
			}
		}
		if (base != null) {
			g.setColor(base);
			g.fillRect(x, y, w, h);
		}
	}
}
