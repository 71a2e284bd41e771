/*
 * Keeps a FrameTitlePane in step with its window's properties. A title change repaints it, and a
 * change of closable, maximizable or iconable updates its layout. A component orientation change
 * copies the window's orientation to the title pane, and other properties are ignored.
 */
package com.incors.plaf.alloy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Updates the title pane when one of the watched properties changes.
 */
class InternalFramePropertyListener implements PropertyChangeListener {

  private final FrameTitlePane owner;

  private InternalFramePropertyListener(FrameTitlePane owner) {
    this.owner = owner;
  }

  public void propertyChange(PropertyChangeEvent e) {
    boolean reverse = AlloyConfig.getAccentColor;
    
    String name = e.getPropertyName();

    if (name.equals("title")) {
      owner.repaint();
      if (!reverse)
        return;
    }
    if (name.equals("closable")) {
      owner.updateLayout();
      if (!reverse)
        return;
    }
    if (name.equals("maximizable")) {
      owner.updateLayout();
      if (!reverse)
        return;
    }
    if (name.equals("iconable")) {
      owner.updateLayout();
      if (!reverse)
        return;
    }
    if (name.equals("componentOrientation")) {
      // The orientation is read from the window, not from the event's new value.
      owner.setComponentOrientation(FrameTitlePane.getWindow(owner)
          .getComponentOrientation());
    }
  }

  InternalFramePropertyListener(FrameTitlePane owner, TitlePaneAccessTag tag) {
    this(owner);
  }
}
