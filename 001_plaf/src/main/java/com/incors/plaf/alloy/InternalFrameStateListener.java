/*
 * Listens to the window that holds a FrameTitlePane, and any change of window state updates the
 * title pane's layout. When a maximized frame is restored from its icon, its maximized bounds are
 * recomputed. If those bounds changed, the title pane's listeners and keyboard actions are
 * installed again.
 */
package com.incors.plaf.alloy;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener of the title pane: refreshes it when the window is restored or its
 * state changes.
 */
class InternalFrameStateListener extends WindowAdapter {

  private final FrameTitlePane owner;

  private InternalFrameStateListener(FrameTitlePane owner) {
    this.owner = owner;
  }


  public void windowDeiconified(WindowEvent w) {
    // Recompute the maximized bounds of a maximized frame; if they changed,
    // reinstall the listeners and keyboard actions.
    if ((FrameTitlePane.getWindow(owner) instanceof Frame)
        && owner.isMaximized()) {
      // The bounds are copied before the update so the comparison afterwards sees the earlier
      // value.
      Rectangle maxBounds = ((Frame) FrameTitlePane.getWindow(owner)).getMaximizedBounds();
      Rectangle oldRect = maxBounds == null ? null : new Rectangle(maxBounds);
      AlloyUtilities.updateMaximizedBounds(((Frame) FrameTitlePane.getWindow(owner)));
      Rectangle newRect = ((Frame) FrameTitlePane.getWindow(owner)).getMaximizedBounds();
      if (oldRect == null ? newRect != null : !oldRect.equals(newRect)) {
        owner.installListeners();
        owner.installKeyboardActions();
      }
    }

  }


  public void windowStateChanged(WindowEvent w) {
    // Every state change, not only maximizing or iconifying, updates the layout.
    owner.updateLayout();
  }


  InternalFrameStateListener(FrameTitlePane owner, TitlePaneAccessTag tag) {
    this(owner);
  }
}
