/*
 * Builds the data SQL for BatterySessionTab from the dbSession's DATA_QUERY text, with the panel's
 * row states for %rowstates% and the tab's filter clause for %constraints%.
 */
package com.lf.battman.session.tab;

import com.lf.commons.db.QueryProvider;

class SecondaryAltConstrainedDataQuerySource implements QueryProvider {
  final BatterySessionTab tab;

  SecondaryAltConstrainedDataQuerySource(final BatterySessionTab tab) {
    this.tab = tab;
  }
  
  public String getQuery() {
    final String rowStates = this.tab.getTablePanel().getRowStates();
    String query = com.lf.battman.core.AppCore.getDbTextOptional(BatterySessionTab.class, "DATA_QUERY", this.tab.dbSession, true).replaceAll("(%rowstates%)", rowStates);
    final String constraints = this.tab.buildFilterClause();
    // quoteReplacement keeps $ and backslashes in the clause literal.
    query = query.replaceAll("(%constraints%)", java.util.regex.Matcher.quoteReplacement(constraints));
    return query;
  }
}
