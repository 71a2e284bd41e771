package com.lf.commons.crypto;

/** A licence key made from an id and encoded key bytes. */
public class StandardKey extends LicenseKey {

    public StandardKey(String keyId, byte[] encodedKey, int keySize) {
        super(keyId, encodedKey, keySize);
    }
}
