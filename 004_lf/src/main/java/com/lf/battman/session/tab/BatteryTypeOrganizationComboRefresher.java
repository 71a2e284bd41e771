/*
 * Reloads the organization filter combo of a BatterySessionTab, reading its query text through
 * OrganizationDao rather than BatteryQueries as the other type filters do. Otherwise it follows
 * the same steps: save the selection, reset to ALL, refill when connected, then restore the old
 * entry by value.
 */
package com.lf.battman.session.tab;

import com.lf.battman.battery.query.OrganizationDao;
import com.lf.battman.core.AppCore;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;

import java.sql.Connection;

class BatteryTypeOrganizationComboRefresher implements Runnable {
    private BatterySessionTab tab = null;

    BatteryTypeOrganizationComboRefresher(BatterySessionTab owner) {
        super();
        tab = owner;
    }

    public void run() {
        try {
            ComboItem selectedItem = (ComboItem) tab.organizationFilter.getComboPanel().getComboBox().getSelectedItem();
            tab.organizationFilter.getComboPanel().getComboBox().removeAllItems();
            tab.organizationFilter.getComboPanel().addItem(com.lf.commons.texts.filter.labels.FilterLabels.ALL);
            if (tab.dbSession.isConnected()) {
                // The query text is looked up under the OrganizationDao key for this database
                // session.
                String sql = AppCore.getDbTextOptional(OrganizationDao.class, "QUERY_ORGANIZATION_ALL", tab.dbSession, true);
                sql = sql.replaceAll("(%rowstates%)", com.lf.commons.db.DbUtil.rowStates(3));
                // The connection is taken for the session's own database name and handed to
                // ComboUtil.fill together with the SQL.
                Connection con = tab.dbSession.getDatabase().getConnection(tab.dbSession, tab.dbSession.getDatabaseName());
                ComboUtil.fill(tab.organizationFilter.getComboPanel().getComboBox(), tab.dbSession, con, sql, null, false, true);
                tab.organizationFilter.getComboPanel().selectItem(com.lf.commons.texts.filter.labels.FilterLabels.ALL);
                tab.organizationFilter.getComboPanel().refreshView();
                if (selectedItem != null) tab.organizationFilter.getComboPanel().select(ComboUtil.indexOf(tab.organizationFilter.getComboPanel().getComboBox(), selectedItem.getValue()));
            }
        } catch (Exception e) {
            // Failures are only printed to standard error.
            e.printStackTrace();
        }
    }
}
