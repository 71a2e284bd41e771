package com.incors.plaf.alloy;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

/**
 * Restores the given JFrame.
 */
class TitlePaneRestoreAction extends AbstractAction {
  /** The parent TitlePane. */
  private final TitlePaneBase titlePane;

  /**
   * Creates a TitlePaneRestoreAction .
   *
   * @param tp The parent TitlePane.
   */
  public TitlePaneRestoreAction(TitlePaneBase tp) {
    super(UIManager.getString("AlloyTitlePane.restoreTitle"));
    this.titlePane = tp;
  }

  /**
   * Restores the JFrame.
   *
   * @param e an ActionEvent indicating the restoration.
   */
  public void actionPerformed(ActionEvent e) {
    titlePane.installKeyboardActions();
  }
}
