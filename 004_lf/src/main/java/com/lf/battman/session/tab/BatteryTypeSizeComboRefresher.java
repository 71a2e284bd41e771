/*
 * Repopulates the size filter combo of a BatterySessionTab from QUERY_SIZE_ALL. The selection is
 * read before the list is cleared and the ALL entry is re-added; only a connected session triggers
 * the query, the fill and the reselection.
 */
package com.lf.battman.session.tab;

import com.lf.battman.battery.query.BatteryQueries;
import com.lf.battman.core.AppCore;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;

import java.sql.Connection;

class BatteryTypeSizeComboRefresher implements Runnable {
    private BatterySessionTab tab = null;

    BatteryTypeSizeComboRefresher(BatterySessionTab owner) {
        super();
        tab = owner;
    }

    public void run() {
        try {
            ComboItem selectedItem = (ComboItem) tab.sizeFilter.getComboPanel().getComboBox().getSelectedItem();
            tab.sizeFilter.getComboPanel().getComboBox().removeAllItems();
            tab.sizeFilter.getComboPanel().addItem(com.lf.commons.texts.filter.labels.FilterLabels.ALL);
            // When the session is not connected, the combo is left holding only ALL.
            if (tab.dbSession.isConnected()) {
                String sql = AppCore.getDbTextOptional(BatteryQueries.class, "QUERY_SIZE_ALL", tab.dbSession, true);
                // Same %rowstates% substitution as the other filter refreshers.
                sql = sql.replaceAll("(%rowstates%)", com.lf.commons.db.DbUtil.rowStates(3));
                Connection con = tab.dbSession.getDatabase().getConnection(tab.dbSession, tab.dbSession.getDatabaseName());
                ComboUtil.fill(tab.sizeFilter.getComboPanel().getComboBox(), tab.dbSession, con, sql, null, false, true);
                tab.sizeFilter.getComboPanel().selectItem(com.lf.commons.texts.filter.labels.FilterLabels.ALL);
                tab.sizeFilter.getComboPanel().refreshView();
                // A null selection means nothing was selected before the refresh, so ALL stays
                // selected.
                if (selectedItem != null) tab.sizeFilter.getComboPanel().select(ComboUtil.indexOf(tab.sizeFilter.getComboPanel().getComboBox(), selectedItem.getValue()));
            }
        } catch (Exception e) {
            // Errors are printed and otherwise ignored.
            e.printStackTrace();
        }
    }
}
