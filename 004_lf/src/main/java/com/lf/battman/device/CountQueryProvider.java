/*
 * Builds the row-count SQL for the device table's paging model. It loads the COUNT_QUERY text on
 * each call, inserts the table's current row-state selection and blanks the constraints
 * placeholder.
 */
package com.lf.battman.device;

import com.lf.battman.core.AppCore;
import com.lf.commons.db.QueryProvider;

class CountQueryProvider implements QueryProvider {
	final DeviceListPanel panel;

	CountQueryProvider(DeviceListPanel panel) {
		this.panel = panel;
	}

	public String getQuery() {
		String rowStates = panel.table.getRowStates();
		String sqlKey = "COUNT_QUERY";

		String query = AppCore.getDbTextOptional(DeviceListPanel.class, sqlKey, panel.dataSource, true);
		query = query.replaceAll("(%rowstates%)", rowStates);
		query = query.replaceAll("(%constraints%)", "");

		return query;
	}
}
