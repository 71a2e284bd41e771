/*
 * Calls updateUI on the list when its model property changes and the list now holds a
 * BasicDirectoryModel. The list is reached through AlloyListUI's static accessors. The current
 * model is checked instead of the event's new value, and any other property or model type is
 * ignored.
 */
package com.incors.plaf.alloy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.plaf.basic.BasicDirectoryModel;

/**
 *  Listens to the model property and updates the UI when the list model is a BasicDirectoryModel.
 */
public class ListPropertyListener
    implements PropertyChangeListener, Serializable {


  //---------------------------------------------------------------------------
  private final AlloyListUI ui; // outer class

  //===========================================================================
  protected ListPropertyListener(AlloyListUI ui2) {
    super();
    this.ui = ui2;
  }

  //===========================================================================
  public void propertyChange(PropertyChangeEvent e) {
    if (e.getPropertyName().equals("model") && AlloyListUI._getList(ui).getModel() instanceof BasicDirectoryModel) {
      AlloyListUI._getList(ui).updateUI();
    }
  }


}
