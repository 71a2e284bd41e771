/*
 * Enables a control only when the selection consists entirely of trashed rows, reading each row's
 * state through the tab's column list.
 */
package com.lf.battman.session.tab;

import com.lf.commons.table.EnabledCheck;
import com.lf.commons.table.TablePanel;
import com.lf.commons.table.TableUtil;

import java.awt.Component;

class AllRowsDeletedFilter implements EnabledCheck {
  final BatterySessionTab2 tab;

  AllRowsDeletedFilter(BatterySessionTab2 tab) {
    this.tab = tab;
  }
  
  // true only when at least one row is selected and every selected row is trashed
  public boolean isEnabled(Component component) {
    // The component must be a TablePanel, or the cast throws.
    Object[][] rows = ((TablePanel)component).getSelectedRows();
    
    // An empty selection starts false and stays false. For states D then A, the second row sets it
    // false and ends the loop.
    boolean enabled = rows.length >= 1;

    for (Object[] row : rows) {
      Object rowState = TableUtil.toMap(row, BatterySessionTab2.columns).get("MYROWSTATE");

      if (!rowState.equals("D"))
      {
        enabled = false;

        break;
      }
    }
    
    return enabled;
  }
}
