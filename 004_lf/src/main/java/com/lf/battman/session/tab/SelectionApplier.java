package com.lf.battman.session.tab;

import com.lf.battman.battery.query.LifecycleDialogs;
import com.lf.commons.forms.filter.model.FilterOption;
import com.lf.commons.swing.combo.ComboItem;

class SelectionApplier implements Runnable {
  final BatterySessionTab2 tab;

  SelectionApplier(final BatterySessionTab2 tab) {
    this.tab = tab;
  }
  
  @Override
  public void run() {
    try {
      final ComboItem selected = (ComboItem)this.tab.lifecycleFilter.getField().getComboBox().getSelectedItem();
      this.tab.lifecycleFilter.getField().getComboBox().removeAllItems();
      this.tab.lifecycleFilter.getField().addItem(FilterOption.ALL);
      LifecycleDialogs.fillPhaseCombo(this.tab.lifecycleFilter.getField().getComboBox(),
                (selected == null) ? null : String.valueOf(selected.getValue()));
      this.tab.lifecycleFilter.getField().setSelectedItem(FilterOption.ALL);
      this.tab.lifecycleFilter.getField().refreshView();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
