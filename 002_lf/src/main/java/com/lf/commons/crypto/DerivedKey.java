package com.lf.commons.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** A secondary licence key derived from a base key: the SHA-256 of the base key's bytes and the software id. */
public class DerivedKey extends LicenseKey {

    public DerivedKey(LicenseKey base, String softwareId) {
        super(softwareId, derive(base.getEncoded(), softwareId), base.getSize());
    }

    private static byte[] derive(byte[] key, String softwareId) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(key);
            return sha.digest(softwareId.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
