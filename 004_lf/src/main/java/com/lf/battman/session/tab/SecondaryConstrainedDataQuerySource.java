package com.lf.battman.session.tab;

import com.lf.commons.db.QuerySource;

class SecondaryConstrainedDataQuerySource implements QuerySource {
  final BatterySessionTab tab;

  SecondaryConstrainedDataQuerySource(final BatterySessionTab tab) {
    this.tab = tab;
  }
  
  public String getQuery() {
    final String rowStates = this.tab.table.getRowStateFilter();
    String query = com.lf.battman.core.AppCore.getDbTextOptional(BatterySessionTab.class, "DATA_QUERY", this.tab.dbSession, true).replaceAll("(%rowstates%)", rowStates);
    final String constraints = this.tab.buildSearchClause();
    query = query.replaceAll("(%constraints%)", constraints);
    return query;
  }
}
