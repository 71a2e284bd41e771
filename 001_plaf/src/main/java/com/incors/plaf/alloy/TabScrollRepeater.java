/*
 * Repeats tab scrolling while an arrow button is held. A left press on an enabled button starts a
 * timer, and each tick moves the horizontal scroll index of AlloyTabbedPane2UI by one. The tabbed
 * pane is then revalidated and repainted so that the layout follows the new index.
 */
package com.incors.plaf.alloy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Mouse listener for arrow buttons in AlloyTabbedPane2UI which scroll the tabs with repeat.
 */
class TabScrollRepeater
      extends    MouseAdapter
      implements ActionListener {

  public TabScrollRepeater(AlloyTabbedPane2UI ui, boolean forward) {
    this.ui       = ui;
    this.forward  = forward;
    // The first tick comes 300 ms after the press, then one every 60 ms until release.
    repeatTimer  = new Timer(60, this);
    repeatTimer.setInitialDelay(300);
  }

  /**
   * Timer used for key scrolling.
   */
  private final Timer repeatTimer;

  /**
   * Direction to scroll: true -> forward; false -> backward.
   */
  private final boolean forward;
  
  private final AlloyTabbedPane2UI ui;

  public void actionPerformed(ActionEvent e) {
    if (forward) {
      // Forward steps stop at the last tab index; with 5 tabs the index never passes 4, and with
      // no tabs a non-negative index does not move.
      if (ui.firstVisibleTab >= AlloyTabbedPane2UI._getTabbedPane(ui).getTabCount()-1) {
        return;
      }
      ui.firstVisibleTab++;
      AlloyTabbedPane2UI._getTabbedPane(ui).revalidate();
      AlloyTabbedPane2UI._getTabbedPane(ui).repaint();
      if (!AlloyConfig.getAccentColor) {
        return;
      }
    }
    // Backward steps stop at index 0.
    if (ui.firstVisibleTab > 0) {
      ui.firstVisibleTab--;
      AlloyTabbedPane2UI._getTabbedPane(ui).revalidate();
      AlloyTabbedPane2UI._getTabbedPane(ui).repaint();
    }
  }


  public void mousePressed(MouseEvent e) {
    if (SwingUtilities.isLeftMouseButton(e) && e.getComponent().isEnabled()) {
      repeatTimer.start();
    }
  }


  public void mouseReleased(MouseEvent e) {
    repeatTimer.stop();
  }


  private void noOp() {
  }
}
