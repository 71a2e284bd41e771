/*
 * Opens the battery editor for the id held by a clicked link cell.
 */
package com.lf.battman.session.tab;

import com.lf.battman.battery.query.BatteryQueries;
import com.lf.commons.swing.table.LinkCell;
import com.lf.commons.swing.table.LinkListener;

class IntValueListener implements LinkListener {
  final BatterySessionTab2 tab;

  IntValueListener(BatterySessionTab2 tab) {
    this.tab = tab;
  }
  
  public void linkClicked(LinkCell cell) {
    // The cell value is the id that RowMapper parsed, or 0 when parsing failed.
    int id = (Integer) cell.getValue();
    // Passes 4 when the panel is read-only and 2 otherwise. The cell is deselected after the call.
    BatteryQueries.editBatteries(new String[] {String.valueOf(id)}, this.tab.getTablePanel().isReadOnly() ? 4 : 2, null);
    cell.setSelected(false);
  }
}
