/*
 * Keeps a combo box's arrow button pointing up while its popup shows and down once it hides, and
 * repaints the combo box after each change.
 */
package com.incors.plaf.alloy;

import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class ComboBoxPopupListener implements PopupMenuListener {

  private final AlloyComboBoxUI owner;

  private ComboBoxPopupListener(AlloyComboBoxUI owner) {
    this.owner = owner;
  }


  /**
   * Cancel leaves the arrow alone; only the invisible notification turns it back down.
   */
  public void popupMenuCanceled(PopupMenuEvent event) {
    // ignored
  }


  /**
   * The arrow button must be an ArrowButton, or the cast throws ClassCastException.
   */
  public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
    ((ArrowButton) AlloyComboBoxUI._getArrowButton(owner)).setDirection(SwingConstants.SOUTH);
    AlloyComboBoxUI._getComboBox(owner).repaint();
  }


  public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
    ((ArrowButton) AlloyComboBoxUI._getArrowButton(owner)).setDirection(SwingConstants.NORTH);
    AlloyComboBoxUI._getComboBox(owner).repaint();
  }


  ComboBoxPopupListener(AlloyComboBoxUI owner, ComboBoxAccessTag tag) {
    this(owner);
  }
}
