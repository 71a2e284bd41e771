/*
 * Builds the row-fetch SQL from DATA_QUERY text for the panel's current connection, with the
 * table's row-state filter in %rowstates% and an empty %constraints%.
 */
package com.lf.battman.device;

import com.lf.battman.core.AppCore;
import com.lf.commons.db.QueryProvider;

//构造查询
class DataQuery implements QueryProvider {

	DataQuery(UserPanel instance) {
		this.panel = instance;
	}

	final UserPanel panel;

	@Override
	public String getQuery() {
		String rowStates = panel.table.getRowStates();
		String query =  AppCore.getDbTextOptional (UserPanel.class, "DATA_QUERY", panel.query, true);
		query = query.replaceAll("(%rowstates%)", rowStates);
		query = query.replaceAll("(%constraints%)", "");
		return query;
	}

}
