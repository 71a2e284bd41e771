/*
 * The fonts a theme supplies to the look and feel, one per role; DefaultFontTheme and
 * themes.CustomFontTheme implement it.
 */
package com.incors.plaf.alloy;

import javax.swing.plaf.FontUIResource;

public interface AlloyFontTheme {

  FontUIResource getControlTextFont();

  FontUIResource getSystemTextFont();

  FontUIResource getMenuTextFont();

  FontUIResource getUserTextFont();

  FontUIResource getWindowTitleFont();

  FontUIResource getSubTextFont();
}
