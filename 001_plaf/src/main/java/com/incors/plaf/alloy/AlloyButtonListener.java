/*
 * The button listener of AlloyButtonUI and AlloyToggleButtonUI. Besides the Basic behaviour it
 * stores itself in the button's client properties under the button's UI delegate, where the
 * delegates look it up to add it as hierarchy listener. When the button is moved into or out of
 * a JToolBar it applies the delegate's rollover rule again, since rollover depends on the parent.
 */
package com.incors.plaf.alloy;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.AbstractButton;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.basic.BasicButtonListener;

class AlloyButtonListener extends BasicButtonListener implements HierarchyListener, AncestorListener {
  private final AbstractButton button;

  public AlloyButtonListener(AbstractButton b) {
    super(b);
    button = b;
    b.putClientProperty(b.getUI(), this);
  }

  public void hierarchyChanged(HierarchyEvent e) {
    if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0)
      updateRollover();
  }

  public void ancestorAdded(AncestorEvent e) {
    updateRollover();
  }

  public void ancestorRemoved(AncestorEvent e) {
  }

  public void ancestorMoved(AncestorEvent e) {
  }

  private void updateRollover() {
    if (button.getUI() instanceof AlloyToggleButtonUI)
      AlloyToggleButtonUI.setRolloverEnabled(button);
    else
      AlloyButtonUI.setRolloverEnabled(button);
  }
}
