/*
 * Seven colour slots of a scheme, base first; FallbackColor shows one implementation.
 */
package com.incors.plaf;

import java.awt.Color;

public interface ColorScheme {
	public Color getBase();

	public Color getSecond();

	public Color getThird();

	public Color getFourth();

	public Color getFifth();

	public Color getSixth();

	public Color getSeventh();
}
