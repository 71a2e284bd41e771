/*
 * Marks a table cell as matching when its row's BAROWSTATE value is I, whatever the column.
 */
package com.lf.battman.session.tab;

import com.lf.commons.swing.table.RowCondition;

import java.awt.Component;

class InactiveRowFilter implements RowCondition {
  final BatterySessionTab2 tab;

  InactiveRowFilter(BatterySessionTab2 tab) {
    this.tab = tab;
  }
  
  public boolean matches(Component component, int row, int column) {
    Object rowState = null;
    try
    {
      rowState = this.tab.getTablePanel().getValue(row, "BAROWSTATE");
      // String.valueOf turns null into the text null, so a missing state does not match.
      return String.valueOf(rowState).equals("I");
    }
    catch (Exception ex)
    {
      // A failed lookup is printed and the cell counts as not matching.
      ex.printStackTrace();
    }
    
    return false;
  }
}
