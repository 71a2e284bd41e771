/*
 * Forwards parent changes of the watched component to the popup menu UI through
 * AlloyPopupMenuUI._updateOpacity. Other hierarchy changes, such as showing or displayability, are
 * ignored.
 */
package com.incors.plaf.alloy;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Notifies the popup menu UI when the parent of the popup changes.
 */
class PopupHierarchyListener implements HierarchyListener {


  private final AlloyPopupMenuUI ui;

  //===========================================================================
  PopupHierarchyListener(AlloyPopupMenuUI ui) {
    this.ui = ui;
  }

  //===========================================================================
  public void hierarchyChanged(HierarchyEvent e) {
    // The change flags form a bit mask, so one event can carry several changes; this test picks
    // out the parent change alone.
    if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
      AlloyPopupMenuUI._updateOpacity(this.ui);
    }
  }


}
