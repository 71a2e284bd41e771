package com.lf.commons.license;

/**
 * Asks the application whether an edition-dependent action is permitted.
 */
public interface LicenseAware {

    boolean isAllowed(int type, Object... params);
}
