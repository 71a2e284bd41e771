/*
 * Supplies a color scheme, a background scheme and a font theme, each built on first request and
 * then kept in its field for later calls. The background scheme is an AlloyConfig built from the
 * color scheme, so asking for it first also creates the color scheme. A font theme given to the
 * constructor is used as is, and the default font theme is built only when none was given.
 */
package com.incors.plaf.alloy;

import com.incors.plaf.alloy.themes.custom.CustomColorTheme;

import java.awt.Color;

public class DefaultAlloyTheme
    implements AlloyTheme {


  //---------------------------------------------------------------------------
  protected AbstractAlloyColorScheme colorTheme;
  protected AlloyColorScheme backgroundTheme;
  protected AlloyFontTheme fontTheme;

  //---------------------------------------------------------------------------
  public DefaultAlloyTheme() {
  }

  //---------------------------------------------------------------------------
  public DefaultAlloyTheme(AlloyFontTheme aTheme) {
    // Only the font theme is set; the two color fields stay null so the getters build their
    // defaults.
    super();
    this.fontTheme = aTheme;
  }

  //---------------------------------------------------------------------------
  public AbstractAlloyColorScheme getColorTheme() {
    // The fields are protected, so a subclass that fills colorTheme before the first call skips
    // these eight fixed colors.
    if (this.colorTheme == null) {
      this.colorTheme =
          new CustomColorTheme(
          new Color(151, 182, 224),
          new Color(241, 240, 227),
          new Color(236, 234, 226),
          new Color(90, 144, 218),
          new Color(164, 164, 158),
          new Color(96, 128, 172),
          new Color(255, 207, 49),
          new Color(249, 224, 137)
          );
    }
    return colorTheme;
  }

  //---------------------------------------------------------------------------
  public AlloyColorScheme getBackgroundTheme() {
    // Wraps whatever getColorTheme returns, so a color scheme set beforehand is also the one the
    // background is derived from.
    if (this.backgroundTheme == null)
      this.backgroundTheme = new com.incors.plaf.alloy.AlloyConfig(this.getColorTheme());
    return backgroundTheme;
  }

  //---------------------------------------------------------------------------
  public AlloyFontTheme getFontTheme() {
    if (this.fontTheme == null)
      this.fontTheme = new DefaultFontTheme();
    return this.fontTheme;
  }


}
