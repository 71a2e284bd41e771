/*
 * Runnable that reloads the category filter's combo from the database while keeping the user's
 * choice. It saves the editor's text, clears the list and adds ALL. Only when the session is
 * connected does it fill the combo from the category query, select ALL, then reselect the saved
 * text.
 */
package com.lf.battman.session.tab;

import com.lf.battman.battery.query.BatteryQueries;
import com.lf.commons.db.DbUtil;
import com.lf.commons.forms.filter.model.FilterOption;

import java.sql.Connection;

class MyBatteryCategoryComboRefresher implements Runnable {
  final BatterySessionTab2 tab;

  MyBatteryCategoryComboRefresher(final BatterySessionTab2 tab) {
    this.tab = tab;
  }
  
  @Override
  public void run() {
    try {
      // Read before clearing, because removeAllItems discards the current selection.
      final String selectedText = this.tab.categoryFilter.getEditor().getSelectedText().trim();
      this.tab.categoryFilter.getEditor().getComboBox().removeAllItems();
      this.tab.categoryFilter.getEditor().addItem(FilterOption.ALL);
      if (this.tab.session.isConnected()) {
        // The %rowstates% placeholder in the stored query text is replaced with
        // DbUtil.rowStates(3) before the query runs.
        final String query = com.lf.battman.core.AppCore.getDbTextOptional(BatteryQueries.class, "QUERY_CATEGORY_ALL", this.tab.session, true).replaceAll("(%rowstates%)", DbUtil.rowStates(3));
        final Connection connection = this.tab.session.getDatabase().getConnection(this.tab.session, this.tab.session.getDatabaseName());
        BatteryQueries.fillBatteryCombo(this.tab.categoryFilter.getEditor().getComboBox(), this.tab.session, connection, query, null, false);
        this.tab.categoryFilter.getEditor().selectItem(FilterOption.ALL.getValue());
        this.tab.categoryFilter.getEditor().refreshView();
        if (selectedText != null) {
          this.tab.categoryFilter.getEditor().selectItem(selectedText);
        }
        DbUtil.closeConnection(connection);
      }
    }
    catch (Exception ex) {
      // Failures are only printed, so the combo keeps whatever items were added before the error.
      ex.printStackTrace();
    }
  }
}
