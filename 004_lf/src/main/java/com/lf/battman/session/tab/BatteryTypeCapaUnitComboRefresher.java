/*
 * Rebuilds the capacity-unit filter combo of a BatterySessionTab from the database and puts back
 * the user's earlier choice. run saves the selection, clears the list and adds ALL, then, only if
 * the session is connected, loads the query, fills the combo and reselects the old entry by its
 * value.
 */
package com.lf.battman.session.tab;

import com.lf.battman.battery.query.BatteryQueries;
import com.lf.battman.core.AppCore;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;

import java.sql.Connection;

class BatteryTypeCapaUnitComboRefresher implements Runnable {
    private BatterySessionTab tab = null;

    BatteryTypeCapaUnitComboRefresher(BatterySessionTab owner) {
        super();
        tab = owner;
    }

    public void run() {
        try {
            // Saved before the list is cleared, since removeAllItems drops the current selection.
            ComboItem selectedItem = (ComboItem) tab.capaUnitFilter.getComboPanel().getComboBox().getSelectedItem();
            tab.capaUnitFilter.getComboPanel().getComboBox().removeAllItems();
            tab.capaUnitFilter.getComboPanel().addItem(com.lf.commons.texts.filter.labels.FilterLabels.ALL);
            if (tab.dbSession.isConnected()) {
                String sql = AppCore.getDbTextOptional(BatteryQueries.class, "QUERY_CAPAUNIT_ALL", tab.dbSession, true);
                // Swaps the %rowstates% placeholder for the text DbUtil.rowStates(3) returns; the
                // brackets only form a regex group and still match the placeholder literally.
                sql = sql.replaceAll("(%rowstates%)", com.lf.commons.db.DbUtil.rowStates(3));
                Connection con = tab.dbSession.getDatabase().getConnection(tab.dbSession, tab.dbSession.getDatabaseName());
                ComboUtil.fill(tab.capaUnitFilter.getComboPanel().getComboBox(), tab.dbSession, con, sql, null, false, true);
                tab.capaUnitFilter.getComboPanel().selectItem(com.lf.commons.texts.filter.labels.FilterLabels.ALL);
                tab.capaUnitFilter.getComboPanel().refreshView();
                if (selectedItem != null) tab.capaUnitFilter.getComboPanel().select(ComboUtil.indexOf(tab.capaUnitFilter.getComboPanel().getComboBox(), selectedItem.getValue()));
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, which can leave the combo holding only ALL.
            e.printStackTrace();
        }
    }
}
