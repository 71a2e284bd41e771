package com.incors.plaf.alloy;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

/**
 * Action to close the parent Window.
 */
class TitlePaneCloseAction extends AbstractAction {
  /** The parent TitlePane. */
  private final TitlePaneBase titlePane;

  /**
   * Creates a TitlePaneCloseAction .
   *
   * @param tp The parent TitlePane.
   */
  public TitlePaneCloseAction(TitlePaneBase tp) {
    super(UIManager.getString("AlloyTitlePane.closeTitle"));
    this.titlePane = tp;
  }

  /**
   * Closes the Window.
   *
   * @param e Event indicating close.
   */
  public void actionPerformed(ActionEvent e) {
    titlePane.uninstallKeyboardActions();
  }
}
