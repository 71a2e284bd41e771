package com.lf.commons.license;

/**
 * Licence data that can be written to a licence file.
 */
public interface LicenseData {

    /** The licence file content, or null when there is none. */
    byte[] toBytes();
}
