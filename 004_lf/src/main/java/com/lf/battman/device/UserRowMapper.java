/*
 * Copies a query row by position into an array sized to UserPanel.COLUMNS, so that array must hold
 * at least eight slots.
 */
package com.lf.battman.device;

import com.lf.battman.core.BattmanResources;
import com.lf.commons.table.RowConverter;
import com.lf.commons.util.KeyValueMap;

//将查询结果行转换为表格行, USROLE 显示为角色名称
class UserRowMapper implements RowConverter {

	UserRowMapper(UserPanel instance) {
		this.panel = instance;
		// Role lookup is built once per mapper and reused for every row.
		roleNames = BattmanResources.createRoleMap();
	}

	final UserPanel panel;

	private KeyValueMap roleNames;

	@Override
	public Object[] convert(Object[] o) {
		Object[] row   = o;
		Object[] data  = new Object[UserPanel.COLUMNS.length];
		int      i     = 0;
		int      col   = 0;
		// USLOGIN, USROWSTATE, USNAME, USROLE
		data[i++] =           row[col++];
		data[i++] =           row[col++];
		data[i++] =           row[col++];
		// String.valueOf turns a null role into "null" instead of throwing.
		String thisRole = String.valueOf(row[col++]);
		String roleName = (String) roleNames.get(thisRole);
		// A code missing from the map is shown unchanged.
		data[i++] =           roleName != null ? roleName : thisRole;
		// USCREATED, USCRUSER, USCHANGED, USCHUSER
		data[i++] =           row[col++];
		data[i++] =           row[col++];
		data[i++] =           row[col++];
		data[i++] =           row[col++];

		return data;
	}

}
