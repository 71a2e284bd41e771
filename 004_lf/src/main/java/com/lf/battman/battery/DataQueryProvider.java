/*
 * Builds the data query for MeasurementPanel2 from the DATA_QUERY text: row states come from the
 * dataset table, constraints are removed, and the series goes between single quotes with inner
 * quotes doubled, so 7 becomes '7'.
 */
package com.lf.battman.battery;

import com.lf.battman.core.AppCore;
import com.lf.commons.db.QueryProvider;
import com.lf.commons.util.StringUtil;

class DataQueryProvider implements QueryProvider {
    final MeasurementPanel2 owner;
    DataQueryProvider(MeasurementPanel2 owner) { this.owner = owner; }

    public String getQuery() {
        String query = AppCore.getDbTextOptional(MeasurementPanel2.class, "DATA_QUERY", owner.connector, true);
        query = query.replaceAll("(%rowstates%)", owner.datasetTable.getRowStates()).replaceAll("(%constraints%)", "");
        query = StringUtil.replace(query, "(%mxseries%)", "'" + String.valueOf(owner.series).replace("'", "''") + "'");
        return query;
    }
}
