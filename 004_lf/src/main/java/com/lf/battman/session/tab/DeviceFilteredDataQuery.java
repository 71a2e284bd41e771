/*
 * Builds MeasurementTab's data query from DATA_QUERY, with %rowstates% set to the table's row
 * states and %constraints% set to owner.buildSearchClause(), which is quoted so $ and \ stay
 * literal.
 */
package com.lf.battman.session.tab;

import com.lf.battman.core.AppCore;
import com.lf.commons.db.QueryProvider;

class DeviceFilteredDataQuery implements QueryProvider {

    final MeasurementTab owner;

    DeviceFilteredDataQuery(MeasurementTab owner) {
        this.owner = owner;
    }

    public String getQuery() {
        String rowStates = owner.getTablePanel().getRowStates(); 
        String query = AppCore.getDbTextOptional(MeasurementTab.class,"DATA_QUERY",owner.session,true).replaceAll("(%rowstates%)",rowStates).
        replaceAll("(%constraints%)",java.util.regex.Matcher.quoteReplacement(owner.buildSearchClause()));
        return query ;
    }

}
