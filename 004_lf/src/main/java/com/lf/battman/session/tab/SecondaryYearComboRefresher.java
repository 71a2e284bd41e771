/*
 * Reloads the year filter combo of a BatterySessionTab from the database and tries to keep the
 * user's choice. It saves the current item and empties the box. It puts FilterOption.ALL first,
 * fills the rest from QUERY_YEAR_ALL with DbUtil.rowStates(3) as the row states, then reselects
 * the saved item by value.
 */
package com.lf.battman.session.tab;

import com.lf.battman.battery.query.BatteryQueries;
import com.lf.commons.db.DbUtil;
import com.lf.commons.forms.filter.model.FilterOption;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;

import java.sql.Connection;

class SecondaryYearComboRefresher implements Runnable {
  final BatterySessionTab tab;

  SecondaryYearComboRefresher(final BatterySessionTab tab) {
    this.tab = tab;
  }
  
  @Override
  public void run() {
    try {
      // The choice must be read before removeAllItems clears it.
      final ComboItem selected = (ComboItem)this.tab.yearFilter.getComboPanel().getComboBox().getSelectedItem();
      this.tab.yearFilter.getComboPanel().getComboBox().removeAllItems();
      this.tab.yearFilter.getComboPanel().addItem(FilterOption.ALL);
      // Without a connection the combo is left holding only ALL.
      if (this.tab.dbSession.isConnected()) {
        final String query = com.lf.battman.core.AppCore.getDbTextOptional(BatteryQueries.class, "QUERY_YEAR_ALL", this.tab.dbSession, true).replaceAll("(%rowstates%)", DbUtil.rowStates(3));
        final Connection connection = this.tab.dbSession.getDatabase().getConnection(this.tab.dbSession, this.tab.dbSession.getDatabaseName());
        ComboUtil.fill(this.tab.yearFilter.getComboPanel().getComboBox(), this.tab.dbSession, connection, query, null, false, true);
        // ALL is selected as the default first. A saved item is then looked up by value among the
        // newly loaded entries.
        this.tab.yearFilter.getComboPanel().selectItem(FilterOption.ALL);
        this.tab.yearFilter.getComboPanel().refreshView();
        if (selected != null) {
          this.tab.yearFilter.getComboPanel().selectItem(ComboUtil.findItem(this.tab.yearFilter.getComboPanel().getComboBox(), selected.getValue()));
        }
      }
    }
    catch (Exception ex) {
      // Any failure is printed and swallowed, which can leave the combo only partly filled.
      ex.printStackTrace();
    }
  }
}
