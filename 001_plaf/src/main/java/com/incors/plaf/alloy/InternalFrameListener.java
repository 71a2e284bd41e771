/*
 * Reinstalls the border of the internal frame UI when the frame's message type or palette flag
 * changes, because both affect the border. When resizable changes, it repaints the component
 * returned by AlloyInternalFrameUI._getFrame. The constructor is private, so other classes
 * create the listener through the constructor that takes an PlaceholderOne.
 */
package com.incors.plaf.alloy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class InternalFrameListener
    implements PropertyChangeListener {

  private final AlloyInternalFrameUI ui;

  private InternalFrameListener(AlloyInternalFrameUI ui1) {
    super();
    this.ui = ui1;
  }

  public void propertyChange(PropertyChangeEvent e) {
    boolean flag = AlloyConfig.getAccentColor;
    String prop = e.getPropertyName();
    if (prop.equals("JInternalFrame.messageType")) {
      ui.installBorder();
      if (!flag)
        return;
    }
    if (prop.equals("JInternalFrame.isPalette")) {
      ui.installBorder();
      if (!flag)
        return;
    }
    if (prop.equals("resizable"))
      AlloyInternalFrameUI._getFrame(ui).repaint();
  }

  // non-private entry to the private constructor
  InternalFrameListener(AlloyInternalFrameUI ui1, PlaceholderOne access) {
    this(ui1);
  }


}
