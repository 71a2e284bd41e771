/*
 * A Rectangle tagged as UIResource, so Swing look-and-feel code can tell installed defaults from
 * values an application set; each constructor simply forwards to Rectangle's.
 */
package com.incors.plaf;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.plaf.UIResource;

public class ResourceRectangle extends Rectangle implements UIResource {
	public ResourceRectangle() {
		super();
	}

	public ResourceRectangle(int width, int height) {
		super(width, height);
	}

	public ResourceRectangle(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public ResourceRectangle(Dimension d) {
		super(d);
	}

	public ResourceRectangle(Rectangle r) {
		super(r);
	}
}
