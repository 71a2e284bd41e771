package com.lf.commons.crypto;

/** The printable form of key ids. */
public final class KeyIds {

    private KeyIds() {
    }

    /** The id as 16 upper-case hex digits. */
    public static String format(long keyId) {
        return String.format("%016X", keyId);
    }
}
