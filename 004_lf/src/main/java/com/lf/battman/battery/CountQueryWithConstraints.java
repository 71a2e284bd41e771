/*
 * Builds the count query the same way as CountQueryProvider, except that the constraints
 * placeholder receives the owner's tableKey as an extra condition.
 */
package com.lf.battman.battery;

import com.lf.battman.core.AppCore;
import com.lf.commons.db.QueryProvider;
import com.lf.commons.util.StringUtil;

class CountQueryWithConstraints implements QueryProvider {
    final MeasurementPanel2 owner;
    CountQueryWithConstraints(MeasurementPanel2 owner) { this.owner = owner; }

    public String getQuery() {
        String rowstates = owner.datasetTable.getRowStates();
        String query = AppCore.getDbTextOptional(MeasurementPanel2.class, "COUNT_QUERY", owner.connector, true);
        // A tableKey of x = 1 becomes and x = 1, appended as one more AND term; a null key removes
        // the placeholder.
        query = query.replaceAll("(%rowstates%)", rowstates).replaceAll("(%constraints%)", owner.tableKey != null ? "and " + owner.tableKey : "");
        query = StringUtil.replace(query, "(%mxseries%)", "'" + String.valueOf(owner.series).replace("'", "''") + "'");
        return query;
    }
}
