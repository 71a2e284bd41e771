/*
 * The layout manager of an Alloy internal frame: the Basic internal frame layout (title pane at
 * the top, the root pane below it inside the border), bound to its AlloyInternalFrameUI.
 */
package com.incors.plaf.alloy;

import javax.swing.plaf.basic.BasicInternalFrameUI;

public class InternalFrameLayout extends BasicInternalFrameUI.InternalFrameLayout {

  public InternalFrameLayout(AlloyInternalFrameUI ui) {
    ui.super();
  }
}
