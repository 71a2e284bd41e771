/*
 * Updates an internal frame's InternalFrameTitlePane title bar when the frame's properties change. Icon,
 * maximum and button-related properties trigger updateLayout, and the message type picks one of
 * the pane's numbered states. Orientation and palette changes are copied onto the pane, while
 * frame icon and title changes cause a repaint. The frame is reached through
 * InternalFrameTitlePane.getInternalFrame.
 */
package com.incors.plaf.alloy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

public class PropertyListener
    implements PropertyChangeListener {

  private final InternalFrameTitlePane northPane;

  protected PropertyListener(InternalFrameTitlePane northPane1) {
    super();
    this.northPane = northPane1;
  }

  public void propertyChange(PropertyChangeEvent event) {
    // With AlloyConfig.getAccentColor clear, each matched property ends the call after its own handling.
    boolean flag = AlloyConfig.getAccentColor;
    String propName = event.getPropertyName();
    if ("frameIcon".equals(propName)) {
      // revalidate runs even when the pane is hidden, so its layout is current once shown; repaint
      // waits until the pane is showing.
      northPane.revalidate();
      if (!northPane.isShowing())
        return;
      northPane.repaint();
      if (!flag)
        return;
    }
    // Selected changes, and ancestor changes below, need no work on the title bar.
    if ("selected".equals(propName))
      return;
    if ("icon".equals(propName) || "maximum".equals(propName)) {
      northPane.updateLayout();
      if (!flag)
        return;
    }
    if (propName.equals("closable")) {
      northPane.updateLayout();
      if (!flag)
        return;
    }
    if (propName.equals("maximizable")) {
      northPane.updateLayout();
      if (!flag)
        return;
    }
    if (propName.equals("iconable")) {
      northPane.updateLayout();
      if (!flag)
        return;
    }
    if (propName.equals("JInternalFrame.messageType")) {
      // The message type is read back from the frame's client property, not taken from the event's
      // new value.
      Object declType = InternalFrameTitlePane.getInternalFrame(northPane).getClientProperty("JInternalFrame.messageType");
      // A missing or non-Integer type sets STATE_FRAME. The switch maps information, question, error
      // and warning to their own states, and any other Integer to STATE_DIALOG.
      if (!(declType instanceof Integer)) {
        northPane.setState(TitlePaneBase.STATE_FRAME);
        if (!flag)
          return;
      }
      switch ((Integer) declType) {
        case JOptionPane.INFORMATION_MESSAGE: {
          northPane.setState(TitlePaneBase.STATE_INFORMATION);
          if (!flag)
            return;
        }
        case JOptionPane.QUESTION_MESSAGE: {
          northPane.setState(TitlePaneBase.STATE_QUESTION);
          if (!flag)
            return;
        }
        case JOptionPane.ERROR_MESSAGE: {
          northPane.setState(TitlePaneBase.STATE_ERROR);
          if (!flag)
            return;
        }
        case JOptionPane.WARNING_MESSAGE: {
          northPane.setState(TitlePaneBase.STATE_WARNING);
          if (!flag)
            return;
        }
        default: {
          northPane.setState(TitlePaneBase.STATE_DIALOG);
          if (!flag)
            return;
        }
      }
    }
    if (propName.equals("ancestor")) {
      return;
    }
    if (propName.equals("componentOrientation")) {
      // Copies the frame's orientation so the title bar follows the same direction.
      northPane.setComponentOrientation(InternalFrameTitlePane.getInternalFrame(northPane).getComponentOrientation());
      northPane.revalidate();
      if (!northPane.isShowing())
        return;
      northPane.repaint();
      if (!flag)
        return;
    }
    if (propName.equals("JInternalFrame.isPalette")) {
      // Here the event's new value is used, and a null or non-Boolean value leaves the palette
      // setting as it was.
      Object aFlag = event.getNewValue();
      if (!(aFlag instanceof Boolean))
        return;
      northPane.setPalette(((Boolean) aFlag).booleanValue());
      northPane.updateLayout();
      if (!flag)
        return;
    }
    // A title change needs only a repaint, and only while the pane is showing.
    if (propName.equals("title") && northPane.isShowing())
      northPane.repaint();
  }


}
