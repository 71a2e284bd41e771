/*
 * Opens the organization editor for the id held by a clicked link cell.
 */
package com.lf.battman.session.tab;

import com.lf.battman.battery.query.OrganizationDao;
import com.lf.commons.swing.table.LinkCell;
import com.lf.commons.swing.table.LinkListener;

class SecondaryIntValueListener implements LinkListener {
  final BatterySessionTab tab;

  SecondaryIntValueListener(final BatterySessionTab tab) {
    this.tab = tab;
  }
  
  public void linkClicked(final LinkCell cell) {
    // The cell value is the id that SecondaryRowMapper parsed, or 0 when parsing failed.
    final int id = (Integer) cell.getValue();
    // Passes 4 when the panel is read-only and 2 otherwise. The cell is deselected after the call.
    OrganizationDao.editOrganizations(new String[] { String.valueOf(id) }, this.tab.getTablePanel().isReadOnly() ? 4 : 2, null);
    cell.setSelected(false);
  }
}
