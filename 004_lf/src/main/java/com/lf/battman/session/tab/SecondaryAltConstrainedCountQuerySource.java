package com.lf.battman.session.tab;

import com.lf.commons.db.QuerySource;

class SecondaryAltConstrainedCountQuerySource implements QuerySource {
  final BatterySessionTab tab;

  SecondaryAltConstrainedCountQuerySource(final BatterySessionTab tab) {
    this.tab = tab;
  }
  
  public String getQuery() {
    final String rowStates = this.tab.table.getRowStateFilter();
    String query = com.lf.battman.core.AppCore.getDbTextOptional(BatterySessionTab.class, "COUNT_QUERY", this.tab.dbSession, true).replaceAll("(%rowstates%)", rowStates);
    final String constraints = this.tab.buildFilterClause();
    query = query.replaceAll("(%constraints%)", constraints);
    return query;
  }
}
