package com.lf.commons.license;

/**
 * Gives the licence data of a licence.
 */
public interface LicenseInfo {

    LicenseData getLicenseData();
}
