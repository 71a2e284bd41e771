/*
 * Runnable that reloads the size filter's combo from the database while keeping the previously
 * selected item. It saves the selected ComboItem, clears the list and adds ALL. When the session
 * is connected, it fills the combo from the size query, selects ALL, then reselects the saved
 * item.
 */
package com.lf.battman.session.tab;

import com.lf.battman.battery.query.BatteryQueries;
import com.lf.commons.db.DbUtil;
import com.lf.commons.forms.filter.model.FilterOption;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;

import java.sql.Connection;

class MyBatterySizeComboRefresher implements Runnable {
  final BatterySessionTab2 tab;

  MyBatterySizeComboRefresher(final BatterySessionTab2 tab) {
    this.tab = tab;
  }
  
  @Override
  public void run() {
    try {
      // The ComboItem itself is kept, because its value is used to find the matching entry after
      // the reload.
      final ComboItem selected = (ComboItem)this.tab.sizeFilter.getComboPanel().getComboBox().getSelectedItem();
      this.tab.sizeFilter.getComboPanel().getComboBox().removeAllItems();
      this.tab.sizeFilter.getComboPanel().addItem(FilterOption.ALL);
      if (this.tab.session.isConnected()) {
        final String query = com.lf.battman.core.AppCore.getDbTextOptional(BatteryQueries.class, "QUERY_SIZE_ALL", this.tab.session, true).replaceAll("(%rowstates%)", DbUtil.rowStates(3));
        final Connection connection = this.tab.session.getDatabase().getConnection(this.tab.session, this.tab.session.getDatabaseName());
        ComboUtil.fill(this.tab.sizeFilter.getComboPanel().getComboBox(), this.tab.session, connection, query, null, false, true);
        this.tab.sizeFilter.getComboPanel().selectItem(FilterOption.ALL);
        this.tab.sizeFilter.getComboPanel().refreshView();
        if (selected != null) {
          // The match is looked up by value in the refilled list rather than by reselecting the
          // old object.
          this.tab.sizeFilter.getComboPanel().selectItem(ComboUtil.findItem(this.tab.sizeFilter.getComboPanel().getComboBox(), selected.getValue()));
        }
      }
    }
    catch (Exception ex) {
      // Errors are printed and swallowed.
      ex.printStackTrace();
    }
  }
}
