package com.lf.battman.session.tab;

import com.lf.battman.battery.query.OrganizationDao;
import com.lf.battman.core.AppCore;
import com.lf.commons.swing.combo.ComboItem;
import com.lf.commons.swing.combo.ComboUtil;

import java.sql.Connection;

import javax.swing.JComboBox;

class OrganizationComboRefresher2 implements Runnable {
    private BatterySessionTab tab = null;

    OrganizationComboRefresher2(BatterySessionTab owner) {
        super();
        tab = owner;
    }

    public void run() {
        try {
            ComboItem selectedItem = (ComboItem) tab.organizationFilter.getEditor().getComboBox().getSelectedItem();
            tab.organizationFilter.getEditor().getComboBox().removeAllItems();
            tab.organizationFilter.getEditor().addItem(com.lf.commons.texts.filter.labels.FilterLabels.ALL);
            if (tab.dbSession.isConnected()) {
                String sql = AppCore.getDbTextOptional(OrganizationDao.class, "QUERY_ORGANIZATION_ALL", tab.dbSession, true);
                sql = sql.replaceAll("(%rowstates%)", com.lf.commons.db.RowStateUtil.sqlList(3));
                Connection con = tab.dbSession.getConnectionPool().getConnection(tab.dbSession, tab.dbSession.getDataSourceName());
                ComboUtil.fill(tab.organizationFilter.getEditor().getComboBox(), tab.dbSession, con, sql, null, false, true);
                tab.organizationFilter.getEditor().select(com.lf.commons.texts.filter.labels.FilterLabels.ALL);
                tab.organizationFilter.getEditor().update();
                if (selectedItem != null) tab.organizationFilter.getEditor().select(ComboUtil.indexOf((JComboBox) tab.organizationFilter.getEditor().getComboBox(), (Object) selectedItem.getKey()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
