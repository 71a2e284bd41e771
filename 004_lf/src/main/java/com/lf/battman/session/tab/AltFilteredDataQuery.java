/*
 * Builds LocationSessionTab's data query from the DATA_QUERY template, filling %rowstates% with
 * the table's row states and %constraints% with owner.buildFilterClause().
 */
package com.lf.battman.session.tab;

import com.lf.battman.core.AppCore;
import com.lf.commons.db.QueryProvider;
import java.util.regex.Matcher;

class AltFilteredDataQuery implements QueryProvider {
	
	
	final LocationSessionTab owner;

	AltFilteredDataQuery(LocationSessionTab owner) {
		this.owner = owner;
	}

	public String getQuery() {
		String rowStates = owner.getTablePanel().getRowStates();
		// Both values pass through quoteReplacement, so any $ or \ in them is copied literally
		// rather than read as a group reference.
		String query = AppCore.getDbTextOptional(LocationSessionTab.class,"DATA_QUERY",owner.database,true).replaceAll("(%rowstates%)",Matcher.quoteReplacement(rowStates)).
		replaceAll("(%constraints%)",Matcher.quoteReplacement(owner.buildFilterClause()));
		return query ;
	}

}
