/*
 * Mouse handler of AlloyTabbedPane2UI, registered for button and motion events. A press selects
 * the enabled tab under the mouse (or focuses the pane when it is already selected); moving
 * tracks the tab under the mouse as the delegate's rollover tab, and leaving the pane clears it.
 */
package com.incors.plaf.alloy;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;

class AlloyTabbedPane2MouseHandler extends MouseAdapter {
  private final AlloyTabbedPane2UI ui;

  AlloyTabbedPane2MouseHandler(AlloyTabbedPane2UI ui) {
    this.ui = ui;
  }

  public void mousePressed(MouseEvent e) {
    JTabbedPane tabPane = AlloyTabbedPane2UI._getTabbedPane(ui);
    int tabIndex = ui.getTabAtLocation(e.getX(), e.getY());
    if (tabPane.isEnabled() && tabIndex >= 0 && tabPane.isEnabledAt(tabIndex)) {
      if (tabIndex != tabPane.getSelectedIndex())
        tabPane.setSelectedIndex(tabIndex);
      else if (tabPane.isRequestFocusEnabled())
        tabPane.requestFocus();
    }
  }

  public void mouseMoved(MouseEvent e) {
    setRolloverTab(ui.getTabAtLocation(e.getX(), e.getY()));
  }

  public void mouseExited(MouseEvent e) {
    setRolloverTab(-1);
  }

  private void setRolloverTab(int tabIndex) {
    if (tabIndex != ui.rolloverTab) {
      ui.rolloverTab = tabIndex;
      AlloyTabbedPane2UI._getTabbedPane(ui).repaint();
    }
  }
}
