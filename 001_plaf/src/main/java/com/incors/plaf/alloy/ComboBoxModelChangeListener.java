/*
 * Reinstalls a combo box's UI when its model is replaced by Metal's file chooser directory model.
 */
package com.incors.plaf.alloy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.JComboBox;

/**
 * Listens for combo box model changes.  Only acts on
 * <tt>DirectoryComboBoxModel</tt> type models.<p>
 */
public class ComboBoxModelChangeListener implements PropertyChangeListener, Serializable {

  protected ComboBoxModelChangeListener() {
  }


  /**
   * This method gets called when a bound property is changed.
   * 
   * @param e A PropertyChangeEvent object describing the event source and the property
   *        that has changed.
   */
  public void propertyChange(PropertyChangeEvent e) {
    // Only the model property is acted on, and the event source is cast to JComboBox.
    if (e.getPropertyName().equals("model")) {
      JComboBox combo = (JComboBox) e.getSource();
      // The class is matched by its exact name, so subclasses of that model do not count and no
      // reference to the Metal class is needed.
      if (combo.getModel() != null
          && combo.getModel().getClass().getName().equals(
              "javax.swing.plaf.metal.MetalFileChooserUI$DirectoryComboBoxModel"))
        combo.updateUI();
    }
  }

}
