/*
 * Reloads the cell-type filter combo of a BatterySessionTab with rows from QUERY_CELLTYPE_ALL,
 * keeping the prior selection when its value is still in the list. The ALL entry is added before
 * the connection check, so a disconnected session leaves it as the only choice.
 */
package com.lf.battman.session.tab;

import com.lf.battman.battery.query.BatteryQueries;
import com.lf.battman.core.AppCore;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;

import java.sql.Connection;

class BatteryTypeCellTypeComboRefresher implements Runnable {
    /**
     * Owning tab, read for cellTypeFilter and dbSession on every run.
     */
    private BatterySessionTab tab = null;

    BatteryTypeCellTypeComboRefresher(BatterySessionTab owner) {
        super();
        tab = owner;
    }

    public void run() {
        try {
            ComboItem selectedItem = (ComboItem) tab.cellTypeFilter.getComboPanel().getComboBox().getSelectedItem();
            tab.cellTypeFilter.getComboPanel().getComboBox().removeAllItems();
            tab.cellTypeFilter.getComboPanel().addItem(com.lf.commons.texts.filter.labels.FilterLabels.ALL);
            if (tab.dbSession.isConnected()) {
                String sql = AppCore.getDbTextOptional(BatteryQueries.class, "QUERY_CELLTYPE_ALL", tab.dbSession, true);
                sql = sql.replaceAll("(%rowstates%)", com.lf.commons.db.DbUtil.rowStates(3));
                Connection con = tab.dbSession.getDatabase().getConnection(tab.dbSession, tab.dbSession.getDatabaseName());
                ComboUtil.fill(tab.cellTypeFilter.getComboPanel().getComboBox(), tab.dbSession, con, sql, null, false, true);
                tab.cellTypeFilter.getComboPanel().selectItem(com.lf.commons.texts.filter.labels.FilterLabels.ALL);
                tab.cellTypeFilter.getComboPanel().refreshView();
                // The saved item is matched by value, because the object itself came from the list
                // that was cleared above.
                if (selectedItem != null) tab.cellTypeFilter.getComboPanel().select(ComboUtil.indexOf(tab.cellTypeFilter.getComboPanel().getComboBox(), selectedItem.getValue()));
            }
        } catch (Exception e) {
            // A failure is only printed, and the combo keeps whatever it held at that point.
            e.printStackTrace();
        }
    }
}
