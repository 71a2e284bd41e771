/*
 * Forwards every value resolution unchanged to Resolvers.resolveValue, adapting it to the
 * ValueResolver interface.
 */
package com.lf.battman.battery.query;

import com.lf.commons.swing.form.ValueResolver;

final class ResolverAdapter implements ValueResolver {

	@Override
	public String resolve(String ltname, String lfname, String value) {
		return Resolvers.resolveValue(ltname, lfname, value);
	}

}
