/*
 * Lists the named colors that a color scheme must supply, from focus, border and selection to
 * track, thumb and separator. All of them are ColorUIResource, so Swing treats them as defaults
 * installed by the look and feel and replaces them when the look and feel changes.
 */
package com.incors.plaf.alloy;

import javax.swing.plaf.ColorUIResource;

/**
 * The set of colors making up a color scheme.
 */
public interface AlloyColorScheme {

  ColorUIResource getFocusColor();


  ColorUIResource getBorderColor();


  ColorUIResource getActiveColor();


  ColorUIResource getHighlightColor();


  ColorUIResource getShadowColor();


  ColorUIResource getDisabledColor();


  ColorUIResource getSelectionColor();


  ColorUIResource getTrackColor();


  ColorUIResource getThumbColor();


  ColorUIResource getArmColor();


  ColorUIResource getRolloverColor();


  ColorUIResource getBackgroundColor();


  ColorUIResource getForegroundColor();


  ColorUIResource getInactiveColor();


  ColorUIResource getPressedColor();


  ColorUIResource getDarkColor();


  ColorUIResource getLightColor();


  ColorUIResource getDefaultColor();


  ColorUIResource getSeparatorColor();

}
