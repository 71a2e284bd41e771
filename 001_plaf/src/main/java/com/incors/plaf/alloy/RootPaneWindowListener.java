/*
 * Sends both activation and deactivation of a root pane container's window through one handler.
 * That handler either repaints the root pane's default button or passes the change to
 * AlloyRootPaneUI.
 */
package com.incors.plaf.alloy;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.RootPaneContainer;

/**
 * Window activation listener of the root pane UI.
 */
final class RootPaneWindowListener extends WindowAdapter {

  private final AlloyRootPaneUI ui;

  private RootPaneWindowListener(AlloyRootPaneUI ui) {
    this.ui = ui;
  }  
  
  public void windowActivated(WindowEvent e) {
    updateDefaultButton(e.getWindow());
  }


  public void windowDeactivated(WindowEvent e) {
    updateDefaultButton(e.getWindow());
  }


  /**
   * Repaints the default button, if any, when the root pane has no border; otherwise
   * lets the UI handle the activation change.
   * 
   * @param w Window this event originated from.
   */
  private void updateDefaultButton(Window w) {
    // Nothing happens for windows that are not root pane containers, or while the UI has no root
    // pane.
    if (w instanceof RootPaneContainer && AlloyRootPaneUI._getRootPane(ui) != null) {
      if (AlloyRootPaneUI._getRootPane(ui).getBorder() == null) {
        JButton button = AlloyRootPaneUI._getRootPane(ui).getDefaultButton();
        // A borderless root pane without a default button gets no repaint.
        if (button == null)
          return;

        button.repaint();
        if (!AlloyConfig.getAccentColor)
          return;
      }
      AlloyRootPaneUI._onWindowActivationChanged(ui);
    }
  }


  RootPaneWindowListener(AlloyRootPaneUI ui, EmptyPlaceholder tag) {
    this(ui);
  }

}
