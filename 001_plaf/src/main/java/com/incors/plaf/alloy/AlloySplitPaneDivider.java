/*
 * The divider of AlloySplitPaneUI. Its one-touch buttons are AlloyOneTouchButtons, placed by a
 * OneTouchLayout; both reach the divider's inherited state through the static accessors below.
 * The arrows are drawn in the ArrowButton colours: arrow colour, its shadow when pressed and the
 * rollover indicator under the mouse.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

public class AlloySplitPaneDivider extends BasicSplitPaneDivider {
  private final Color arrowColor;
  private final Color arrowPressedColor;
  private final Color arrowRolloverColor;

  public AlloySplitPaneDivider(AlloySplitPaneUI ui) {
    super(ui);
    arrowColor = UIManager.getColor("ArrowButton.arrowColor");
    arrowPressedColor = UIManager.getColor("ArrowButton.arrowShadow");
    arrowRolloverColor = UIManager.getColor("ArrowButton.rolloverIndicator");
    setLayout(new OneTouchLayout(this));
  }

  protected JButton createLeftOneTouchButton() {
    return new AlloyOneTouchButton(this, false);
  }

  protected JButton createRightOneTouchButton() {
    return new AlloyOneTouchButton(this, true);
  }

  static JSplitPane accessSplitPane(AlloySplitPaneDivider d) { return d.splitPane; }
  static int accessOrientation(AlloySplitPaneDivider d) { return d.orientation; }
  static JButton accessLeftButton(AlloySplitPaneDivider d) { return d.leftButton; }
  static JButton accessRightButton(AlloySplitPaneDivider d) { return d.rightButton; }
  static int accessOneTouchSize(AlloySplitPaneDivider d) { return ONE_TOUCH_SIZE; }
  static int accessOneTouchOffset(AlloySplitPaneDivider d) { return ONE_TOUCH_OFFSET; }
  static Color accessArrowColor(AlloySplitPaneDivider d) { return d.arrowColor; }
  static Color accessArrowPressedColor(AlloySplitPaneDivider d) { return d.arrowPressedColor; }
  static Color accessArrowRolloverColor(AlloySplitPaneDivider d) { return d.arrowRolloverColor; }

  /** Copies the divider's border insets into the given Insets. */
  static Insets accessBorderInsets(AlloySplitPaneDivider d, Insets insets) {
    AlloyUtilities.copyInsets(insets, d.getInsets());
    return insets;
  }
}
