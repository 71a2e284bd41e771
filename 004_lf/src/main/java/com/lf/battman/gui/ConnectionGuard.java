/*
 * License-based permission: isAllowed grants any request except under a personal-edition license,
 * and also grants it when the license lookup throws.
 */
package com.lf.battman.gui;

import com.lf.battman.core.AppCore;
import com.lf.commons.license.LicenseAware;

final class ConnectionGuard implements LicenseAware {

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
