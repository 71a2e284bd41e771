/*
 * Rebuilds the lifecycle filter combo of a BatterySessionTab2 without checking for a connection.
 * It keeps ALL as the first entry and lets LifecycleDialogs add the phases.
 */
package com.lf.battman.session.tab;

import com.lf.battman.battery.query.LifecycleDialogs;
import com.lf.commons.forms.filter.model.FilterOption;
import com.lf.commons.gui.combo.ComboItem;

class SelectionApplier implements Runnable {
  final BatterySessionTab2 tab;

  SelectionApplier(final BatterySessionTab2 tab) {
    this.tab = tab;
  }
  
  @Override
  public void run() {
    try {
      // The choice must be read before removeAllItems clears it.
      final ComboItem selected = (ComboItem)this.tab.lifecycleFilter.getComboPanel().getComboBox().getSelectedItem();
      this.tab.lifecycleFilter.getComboPanel().getComboBox().removeAllItems();
      this.tab.lifecycleFilter.getComboPanel().addItem(FilterOption.ALL);
      // The previous value is passed as text, or null when nothing was selected.
      LifecycleDialogs.fillPhaseCombo(this.tab.lifecycleFilter.getComboPanel().getComboBox(),
                (selected == null) ? null : String.valueOf(selected.getValue()));
      // ALL is selected only when nothing was selected before. Otherwise the selection is whatever
      // the fill leaves.
      if (selected == null) {
        this.tab.lifecycleFilter.getComboPanel().selectItem(FilterOption.ALL);
      }
      this.tab.lifecycleFilter.getComboPanel().refreshView();
    }
    catch (Exception ex) {
      // Any failure is printed and swallowed, which can leave the combo only partly filled.
      ex.printStackTrace();
    }
  }
}
