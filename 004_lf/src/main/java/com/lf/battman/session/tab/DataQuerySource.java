/*
 * Builds the unconstrained data SQL for BatterySessionTab2 from DATA_QUERY, filling only the row
 * states.
 */
package com.lf.battman.session.tab;

import com.lf.commons.db.QueryProvider;

class DataQuerySource implements QueryProvider {
  final BatterySessionTab2 tab;

  DataQuerySource(BatterySessionTab2 tab) {
    this.tab = tab;
  }

  public String getQuery() {
    String rowStates = this.tab.getTablePanel().getRowStates();
    String query = com.lf.battman.core.AppCore.getDbTextOptional(BatterySessionTab2.class, "DATA_QUERY", this.tab.session, true).replaceAll("(%rowstates%)", rowStates);
    // An empty clause makes the replacement delete every %constraints% marker.
    String constraints = "";
    query = query.replaceAll("(%constraints%)", java.util.regex.Matcher.quoteReplacement(constraints));
    return query;
  }
}
