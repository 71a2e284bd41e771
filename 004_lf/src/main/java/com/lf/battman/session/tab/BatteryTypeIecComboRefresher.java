/*
 * Refreshes the IEC filter combo of a BatterySessionTab. It remembers the current item, resets the
 * list to the ALL entry, and when connected refills it from QUERY_IEC_ALL before restoring the
 * remembered value.
 */
package com.lf.battman.session.tab;

import com.lf.battman.battery.query.BatteryQueries;
import com.lf.battman.core.AppCore;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;

import java.sql.Connection;

class BatteryTypeIecComboRefresher implements Runnable {
    private BatterySessionTab tab = null;

    BatteryTypeIecComboRefresher(BatterySessionTab owner) {
        super();
        tab = owner;
    }

    public void run() {
        try {
            ComboItem selectedItem = (ComboItem) tab.iecFilter.getComboPanel().getComboBox().getSelectedItem();
            tab.iecFilter.getComboPanel().getComboBox().removeAllItems();
            tab.iecFilter.getComboPanel().addItem(com.lf.commons.texts.filter.labels.FilterLabels.ALL);
            if (tab.dbSession.isConnected()) {
                String sql = AppCore.getDbTextOptional(BatteryQueries.class, "QUERY_IEC_ALL", tab.dbSession, true);
                // The query text carries a %rowstates% placeholder that is replaced here before
                // the query runs.
                sql = sql.replaceAll("(%rowstates%)", com.lf.commons.db.DbUtil.rowStates(3));
                Connection con = tab.dbSession.getDatabase().getConnection(tab.dbSession, tab.dbSession.getDatabaseName());
                ComboUtil.fill(tab.iecFilter.getComboPanel().getComboBox(), tab.dbSession, con, sql, null, false, true);
                // ALL is selected first, and the next line moves to the earlier value only if one
                // was selected before the refresh.
                tab.iecFilter.getComboPanel().selectItem(com.lf.commons.texts.filter.labels.FilterLabels.ALL);
                tab.iecFilter.getComboPanel().refreshView();
                if (selectedItem != null) tab.iecFilter.getComboPanel().select(ComboUtil.indexOf(tab.iecFilter.getComboPanel().getComboBox(), selectedItem.getValue()));
            }
        } catch (Exception e) {
            // Exceptions, including a failed connection, are printed and not rethrown.
            e.printStackTrace();
        }
    }
}
