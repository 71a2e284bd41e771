/*
 * Container listener that hands each added JToolBar.Separator to the AlloyToolBarUI given at
 * construction so its orientation is updated; other children are ignored.
 */
package com.incors.plaf.alloy;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.JToolBar;

/**
 * Simple separator listener. Updates the orientation of separators
 * added to the ToolBar.
 */
class ToolBarSeparatorListener extends ContainerAdapter {
  private final AlloyToolBarUI toolBarUi;

  ToolBarSeparatorListener(AlloyToolBarUI toolBarUi) {
    this.toolBarUi = toolBarUi;
  }

  public void componentAdded(ContainerEvent ce) {
    if (ce.getChild() instanceof JToolBar.Separator) {
      JToolBar.Separator separator = (JToolBar.Separator) ce.getChild();
      toolBarUi.updateSeparatorOrientation(separator);
    }
  }
}
