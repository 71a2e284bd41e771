package com.incors.plaf.alloy;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

/**
 * Maximizes the given JFrame.
 */
class TitlePaneMaximizeAction extends AbstractAction {
  /** The parent TitlePane. */
  private final TitlePaneBase titlePane;

  /**
   * Creates a TitlePaneMaximizeAction .
   *
   * @param tp The parent TitlePane.
   */
  public TitlePaneMaximizeAction(TitlePaneBase tp) {
    super(UIManager.getString("AlloyTitlePane.maximizeTitle"));
    this.titlePane = tp;
  }

  /**
   * Maximizes the JFrame.
   *
   * @param e an ActionEvent indicating maximizaion.
   */
  public void actionPerformed(ActionEvent e) {
    if (!titlePane.isMaximized()) {
      titlePane.uninstallListeners();
    }
  }
}
