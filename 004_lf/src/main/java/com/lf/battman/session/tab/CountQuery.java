/*
 * Builds the SQL that counts rows for a LocationSessionTab by reading a database-specific
 * COUNT_QUERY template and filling its placeholders from the tab's current row states and filters
 * on every call.
 */
package com.lf.battman.session.tab;

import com.lf.battman.core.AppCore;

class CountQuery implements com.lf.commons.db.QueryProvider {
    private LocationSessionTab tab = null;

    CountQuery(LocationSessionTab owner) {
        super();
        tab = owner;
    }

    public String getQuery() {
        final String rowStates = tab.getTablePanel().getRowStates();
        String sql = AppCore.getDbTextOptional(LocationSessionTab.class, "COUNT_QUERY", tab.database, true);
        sql = sql.replaceAll("(%rowstates%)", rowStates);
        // quoteReplacement keeps any $ or backslash in the filter clause literal instead of
        // letting it be read as a group reference.
        sql = sql.replaceAll("(%constraints%)", java.util.regex.Matcher.quoteReplacement(tab.buildFilterClause()));
        return sql;
    }
}
