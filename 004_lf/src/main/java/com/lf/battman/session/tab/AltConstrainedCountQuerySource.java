/*
 * Builds the count SQL for BatterySessionTab2 from the session's COUNT_QUERY text, with the
 * panel's row states for %rowstates% and the tab's filter clause for %constraints%.
 */
package com.lf.battman.session.tab;

import com.lf.commons.db.QueryProvider;
import java.util.regex.Matcher;

class AltConstrainedCountQuerySource implements QueryProvider {
  final BatterySessionTab2 tab;

  AltConstrainedCountQuerySource(BatterySessionTab2 tab) {
    this.tab = tab;
  }

  public String getQuery() {
    String rowStates = this.tab.getTablePanel().getRowStates();
    String query = com.lf.battman.core.AppCore.getDbTextOptional(BatterySessionTab2.class, "COUNT_QUERY", this.tab.session, true).replaceAll("(%rowstates%)", rowStates);
    String constraints = this.tab.buildFilterSql();
    // quoteReplacement keeps any $ or backslash in the clause literal.
    query = query.replaceAll("(%constraints%)", Matcher.quoteReplacement(constraints));
    return query;
  }
}
