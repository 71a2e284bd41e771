package com.lf.commons.licensing;

/**
 * A licence in its encoded form, as written to the licence file.
 */
public interface EncodedLicense {

    /** The raw licence file content, or null when there is none. */
    byte[] getEncoded();
}
