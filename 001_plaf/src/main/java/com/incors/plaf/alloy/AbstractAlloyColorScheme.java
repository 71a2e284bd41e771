/*
 * Defines a color scheme through abstract base colors and derives every other color by delegating
 * to one of them. A subclass sets the look by implementing the abstract getters, and overrides a
 * derived getter only to break its link to a base color. Several getters return the shared
 * WHITE_COLOR or BLACK_COLOR constants directly. The class is Serializable, but the static
 * constants are not part of the serialized state.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.io.Serializable;

import javax.swing.plaf.ColorUIResource;

import com.incors.plaf.alloy.filter.ColorUtils;

/**
 * Base class for color schemes; most colors default to one of the abstract base colors.
 */
public abstract class AbstractAlloyColorScheme
      implements Serializable {

  /**
   * Shared by every scheme and by every getter that returns white.
   */
  protected static final ColorUIResource WHITE_COLOR = new ColorUIResource(Color.white);

  protected static final ColorUIResource BLACK_COLOR = new ColorUIResource(Color.black);

  public abstract ColorUIResource getBaseColor();

  public abstract ColorUIResource getBaseColorByState(boolean rollOverOrArmed);

  public abstract ColorUIResource getShadowColorByState(boolean rollOverOrArmed);

  public abstract ColorUIResource getHighlightColorByState(boolean rollOverOrArmed);

  public abstract ColorUIResource getShadowColor();

  public abstract ColorUIResource getHighlightColor();

  public abstract ColorUIResource getFocusColor();

  public abstract ColorUIResource getFocusColorByState(boolean rollOverOrArmed);

  public abstract ColorUIResource getBorderColorByState(boolean rollOverOrArmed);

  public abstract ColorUIResource getArmColorByState(boolean rollOverOrArmed);

  public abstract ColorUIResource getBorderColor();

  public abstract ColorUIResource getArmColor();

  /**
   * The default control color follows the focus color, so overriding getFocusColor changes both.
   */
  public ColorUIResource getDefaultControlColor() {
    return getFocusColor();
  }


  public ColorUIResource getSecondaryControlColor() {
    return getBorderColor();
  }


  /**
   * The by-state variants pass rollOverOrArmed straight through to the matching base getter.
   */
  public ColorUIResource getDefaultControlColorByState(boolean rollOverOrArmed) {
    return getFocusColorByState(rollOverOrArmed);
  }


  public ColorUIResource getSecondaryControlColorByState(boolean rollOverOrArmed) {
    return getBorderColorByState(rollOverOrArmed);
  }


  public ColorUIResource getTertiaryColorByState(boolean rollOverOrArmed) {
    return getArmColorByState(rollOverOrArmed);
  }


  /**
   * Without a state the tertiary color is the border color, while getTertiaryColorByState uses the
   * arm color, so the two can differ within one scheme.
   */
  public ColorUIResource getTertiaryColor() {
    return getBorderColor();
  }


  public abstract ColorUIResource getTrackColor();

  public abstract ColorUIResource getThumbColor();

  public abstract ColorUIResource getSelectionColor();

  public ColorUIResource getWhiteColor() {
    return WHITE_COLOR;
  }


  public ColorUIResource getBlackColor() {
    return BLACK_COLOR;
  }


  public abstract ColorUIResource getMenuColor();

  public abstract ColorUIResource getMenuSelectionColor();

  public abstract ColorUIResource getTitleColor();

  public abstract ColorUIResource getDisabledColor();

  public abstract ColorUIResource getAccentColor();

  /**
   * The window title and border colors follow the menu selection and menu colors.
   */
  public ColorUIResource getWindowTitleColor() {
    return getMenuSelectionColor();
  }


  public ColorUIResource getWindowBorderColor() {
    return getMenuColor();
  }


  /**
   * The text color goes through getBlackFallbackColor, so overriding that one method changes text,
   * control text and table text together.
   */
  public ColorUIResource getTextColor() {
    return getBlackFallbackColor();
  }


  public ColorUIResource getWhiteFallbackColor() {
    return WHITE_COLOR;
  }


  public ColorUIResource getBlackFallbackColor() {
    return BLACK_COLOR;
  }


  public ColorUIResource getInactiveTitleColor() {
    return getSelectionColor();
  }


  public ColorUIResource getMenuBarColor() {
    return getMenuColor();
  }


  public ColorUIResource getInactiveMenuColor() {
    return getMenuSelectionColor();
  }


  public ColorUIResource getControlTextColor() {
    return getTextColor();
  }


  public abstract ColorUIResource getSeparatorColor();

  public ColorUIResource getToolbarColor() {
    return getArmColor();
  }


  public ColorUIResource getInactiveControlColor() {
    return getBorderColor();
  }


  public ColorUIResource getSeparatorForegroundColor() {
    return getSeparatorColor();
  }


  public ColorUIResource getScrollPaneColor() {
    return getMenuSelectionColor();
  }


  public ColorUIResource getTableHeaderColor() {
    return getMenuColor();
  }


  public ColorUIResource getTableGridColor() {
    return getMenuColor();
  }


  public ColorUIResource getTableTextColor() {
    return getTextColor();
  }


  public ColorUIResource getTreeLineColor() {
    return getSelectionColor();
  }


  /**
   * The pressed colors are the by-state colors with rollOverOrArmed set to true.
   */
  public ColorUIResource getPressedBorderColor() {
    return getBorderColorByState(true);
  }


  public ColorUIResource getPressedFocusColor() {
    return getFocusColorByState(true);
  }


  public ColorUIResource getProgressColor() {
    return getArmColor();
  }


  public ColorUIResource getSliderColor() {
    return getArmColor();
  }


  /**
   * The caret, disabled text and selected text colors are the black constant and follow neither
   * getTextColor nor getBlackFallbackColor, so each must be overridden on its own to change it.
   */
  public ColorUIResource getCaretColor() {
    return BLACK_COLOR;
  }


  public ColorUIResource getPrimaryColor() {
    return getBaseColor();
  }


  /**
   * The lighter partner of getPrimaryColor: less saturated and a little brighter.
   */
  public ColorUIResource getPrimaryLightColor() {
    return new ColorUIResource(ColorUtils.adjust(getPrimaryColor(), 0f, 0f, 0f, -0.55f, 0f, 0.1f));
  }


  public ColorUIResource getFocusFallbackColor() {
    return getFocusColor();
  }


  public ColorUIResource getDisabledTextColor() {
    return BLACK_COLOR;
  }


  public ColorUIResource getSelectedTextColor() {
    return BLACK_COLOR;
  }


  /**
   * The light and dark backgrounds are the fixed white and black constants, not the fallback
   * getters.
   */
  public ColorUIResource getLightBackgroundColor() {
    return WHITE_COLOR;
  }


  public ColorUIResource getDarkBackgroundColor() {
    return BLACK_COLOR;
  }


}
