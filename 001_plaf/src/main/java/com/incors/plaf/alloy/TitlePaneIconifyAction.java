package com.incors.plaf.alloy;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

/**
 * Iconifies the given JFrame.
 */
class TitlePaneIconifyAction extends AbstractAction {
  /** The parent TitlePane. */
  private final TitlePaneBase titlePane;

  /**
   * Creates a TitlePaneIconifyAction .
   *
   * @param tp The parent TitlePane.
   */
  public TitlePaneIconifyAction(TitlePaneBase tp) {
    super(UIManager.getString("AlloyTitlePane.iconifyTitle"));
    this.titlePane = tp;
  }

  /**
   * Iconifies the JFrame.
   *
   * @param e an ActionEvent indicating iconifeation.
   */
  public void actionPerformed(ActionEvent e) {
    if (!titlePane.isIconified()) {
      titlePane.installListeners();
    }
  }
}
