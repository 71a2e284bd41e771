/*
 * Reloads the IEC filter combo of a BatterySessionTab2 from the database and tries to keep the
 * user's choice. It saves the current item and empties the box. It puts FilterOption.ALL first,
 * fills the rest from QUERY_IEC_ALL with DbUtil.rowStates(3) as the row states, then reselects the
 * saved item by value.
 */
package com.lf.battman.session.tab;

import com.lf.battman.battery.query.BatteryQueries;
import com.lf.commons.db.DbUtil;
import com.lf.commons.forms.filter.model.FilterOption;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;

import java.sql.Connection;

class IecComboRefresher implements Runnable {
  final BatterySessionTab2 tab;

  IecComboRefresher(final BatterySessionTab2 tab) {
    this.tab = tab;
  }
  
  @Override
  public void run() {
    try {
      // The choice must be read before removeAllItems clears it.
      final ComboItem selected = (ComboItem)this.tab.iecFilter.getComboPanel().getComboBox().getSelectedItem();
      this.tab.iecFilter.getComboPanel().getComboBox().removeAllItems();
      this.tab.iecFilter.getComboPanel().addItem(FilterOption.ALL);
      // Without a connection the combo is left holding only ALL.
      if (this.tab.session.isConnected()) {
        final String query = com.lf.battman.core.AppCore.getDbTextOptional(BatteryQueries.class, "QUERY_IEC_ALL", this.tab.session, true).replaceAll("(%rowstates%)", DbUtil.rowStates(3));
        final Connection connection = this.tab.session.getDatabase().getConnection(this.tab.session, this.tab.session.getDatabaseName());
        ComboUtil.fill(this.tab.iecFilter.getComboPanel().getComboBox(), this.tab.session, connection, query, null, false, true);
        // ALL is selected as the default first. A saved item is then looked up by value among the
        // newly loaded entries.
        this.tab.iecFilter.getComboPanel().selectItem(FilterOption.ALL);
        this.tab.iecFilter.getComboPanel().refreshView();
        if (selected != null) {
          this.tab.iecFilter.getComboPanel().selectItem(ComboUtil.findItem(this.tab.iecFilter.getComboPanel().getComboBox(), selected.getValue()));
        }
      }
    }
    catch (Exception ex) {
      // Any failure is printed and swallowed, which can leave the combo only partly filled.
      ex.printStackTrace();
    }
  }
}
