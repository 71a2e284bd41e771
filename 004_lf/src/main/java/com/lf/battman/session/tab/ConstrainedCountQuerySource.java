/*
 * Builds the count SQL for BatterySessionTab2 from COUNT_QUERY, with the panel's row states for
 * %rowstates% and the tab's search clause for %constraints%.
 */
package com.lf.battman.session.tab;

import com.lf.commons.db.QueryProvider;

class ConstrainedCountQuerySource implements QueryProvider {
  final BatterySessionTab2 tab;

  ConstrainedCountQuerySource(BatterySessionTab2 tab) {
    this.tab = tab;
  }

  public String getQuery() {
    String rowStates = this.tab.getTablePanel().getRowStates();
    // rowStates is used unquoted as a regex replacement, so it must hold no $ or backslash.
    String query = com.lf.battman.core.AppCore.getDbTextOptional(BatterySessionTab2.class, "COUNT_QUERY", this.tab.session, true).replaceAll("(%rowstates%)", rowStates);
    String constraints = this.tab.buildSearchSql();
    query = query.replaceAll("(%constraints%)", java.util.regex.Matcher.quoteReplacement(constraints));
    return query;
  }
}
