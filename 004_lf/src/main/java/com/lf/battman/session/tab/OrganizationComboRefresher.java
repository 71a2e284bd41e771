/*
 * Reloads the organization filter combo of a BatterySessionTab2 from the database and tries to
 * keep the user's choice. It saves the current item and empties the box. It puts FilterOption.ALL
 * first, fills the rest from QUERY_ORGANIZATION_ALL with DbUtil.rowStates(3) as the row states,
 * then reselects the saved item by value.
 */
package com.lf.battman.session.tab;

import com.lf.battman.battery.query.OrganizationDao;
import com.lf.commons.db.DbUtil;
import com.lf.commons.forms.filter.model.FilterOption;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;

import java.sql.Connection;

class OrganizationComboRefresher implements Runnable {
  final BatterySessionTab2 tab;

  OrganizationComboRefresher(final BatterySessionTab2 tab) {
    this.tab = tab;
  }
  
  @Override
  public void run() {
    try {
      // The choice must be read before removeAllItems clears it.
      final ComboItem selected = (ComboItem)this.tab.organizationFilter.getComboPanel().getComboBox().getSelectedItem();
      this.tab.organizationFilter.getComboPanel().getComboBox().removeAllItems();
      this.tab.organizationFilter.getComboPanel().addItem(FilterOption.ALL);
      // Without a connection the combo is left holding only ALL.
      if (this.tab.session.isConnected()) {
        final String query = com.lf.battman.core.AppCore.getDbTextOptional(OrganizationDao.class, "QUERY_ORGANIZATION_ALL", this.tab.session, true).replaceAll("(%rowstates%)", DbUtil.rowStates(3));
        final Connection connection = this.tab.session.getDatabase().getConnection(this.tab.session, this.tab.session.getDatabaseName());
        ComboUtil.fill(this.tab.organizationFilter.getComboPanel().getComboBox(), this.tab.session, connection, query, null, false, true);
        // ALL is selected as the default first. A saved item is then looked up by value among the
        // newly loaded entries.
        this.tab.organizationFilter.getComboPanel().selectItem(FilterOption.ALL);
        this.tab.organizationFilter.getComboPanel().refreshView();
        if (selected != null) {
          this.tab.organizationFilter.getComboPanel().selectItem(ComboUtil.findItem(this.tab.organizationFilter.getComboPanel().getComboBox(), selected.getValue()));
        }
      }
    }
    catch (Exception ex) {
      // Any failure is printed and swallowed, which can leave the combo only partly filled.
      ex.printStackTrace();
    }
  }
}
