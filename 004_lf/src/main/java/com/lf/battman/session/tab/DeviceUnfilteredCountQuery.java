/*
 * Builds MeasurementTab's row count query from COUNT_QUERY with the table's row states and with
 * the %constraints% placeholder removed, so no search or filter clause is added.
 */
package com.lf.battman.session.tab;

import com.lf.battman.core.AppCore;
import com.lf.commons.db.QueryProvider;

class DeviceUnfilteredCountQuery implements QueryProvider {

	final MeasurementTab owner;

	DeviceUnfilteredCountQuery(MeasurementTab owner) {
		this.owner = owner;
	}

	public String getQuery() {
		String rowStates = owner.getTablePanel().getRowStates();
		String query = AppCore.getDbTextOptional(MeasurementTab.class,"COUNT_QUERY",owner.session,true).replaceAll("(%rowstates%)",rowStates).
		replaceAll("(%constraints%)","");
		return query ;
	}

}
