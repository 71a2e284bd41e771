package com.lf.battman.gui;

import com.lf.battman.core.AppCore;
import com.lf.commons.access.Permission;

final class ConnectionGuard implements Permission {

	final AppCore core;
	ConnectionGuard(AppCore core) {
		this.core = core;
	}
	
	@Override
	public boolean isAllowed(int cls, Object... params) {
		try {
			return (! core.getLicenseInfo().isPersonalEdition());
		} catch(Exception exc) {
			return true;
		}
	}

}
