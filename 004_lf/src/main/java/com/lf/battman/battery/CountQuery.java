/*
 * Builds the count query text on every call: loads COUNT_QUERY through the panel's connector, then
 * substitutes the lifecycle table's row states and the panel's myId into placeholders.
 */
package com.lf.battman.battery;

import com.lf.battman.core.AppCore;
import com.lf.commons.db.QueryProvider;
import com.lf.commons.util.StringUtil;

class CountQuery implements QueryProvider
{
	final BatteryEditorPanel panel;
	
	CountQuery(BatteryEditorPanel panel) { this.panel = panel; }

	@Override
	public String getQuery()
	{
		String query = AppCore.getDbTextOptional(BatteryEditorPanel.class, "COUNT_QUERY", panel.connector, true);
		query = query.replaceAll("(%rowstates%)", panel.lifecycleTable.getRowStates());
		query = StringUtil.replace(query, "(%limyid%)", panel.myId);
		return query;
	}
}
