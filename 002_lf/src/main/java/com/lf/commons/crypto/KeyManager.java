package com.lf.commons.crypto;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The application's key ring: the public keys of the licence and backup owners by owner id, and the trial and
 * product keys. A public key entry is read as the owner id (modified UTF-8) and the X.509-encoded RSA key (int length,
 * bytes); its key id is the first 8 bytes of the SHA-1 of the encoded key.
 */
public class KeyManager {

    private final String masterKey;
    private final File workDir;
    private final Map<String, PublicKeyEntry> publicKeys = new LinkedHashMap<>();
    private final List<LicenseKey> keys = new ArrayList<>();

    /**
     * @param masterKey the key ring's own key (Base64)
     * @param workDir the folder of the program's key material
     */
    public KeyManager(String masterKey, File workDir) {
        this.masterKey = masterKey;
        this.workDir = workDir;
    }

    /** Whether this Java runtime offers the RSA keys the key ring holds. */
    public static boolean isSupported() {
        try {
            KeyFactory.getInstance("RSA");
            return true;
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }

    /** Reads a public key entry; throws when it is not a valid RSA key. */
    public void loadKey(InputStream in) throws IOException, GeneralSecurityException {
        DataInputStream data = new DataInputStream(in);
        String owner = data.readUTF();
        byte[] encoded = new byte[data.readInt()];
        data.readFully(encoded);
        KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        long id = ByteBuffer.wrap(MessageDigest.getInstance("SHA-1").digest(encoded)).getLong();
        publicKeys.put(owner, new PublicKeyEntry(owner, encoded, id));
    }

    /** The public key of the owner, or null. */
    public PublicKeyEntry getPublicKey(String owner) {
        return publicKeys.get(owner);
    }

    /** Adds a licence key (trial, product) to the ring. */
    public void addKey(LicenseKey key) {
        keys.add(key);
    }

    /** A public key of the ring (its X.509 encoding as key bytes) with its key id. */
    public static final class PublicKeyEntry extends LicenseKey {

        private final long keyId;

        PublicKeyEntry(String owner, byte[] encoded, long keyId) {
            super(owner, encoded, encoded.length);
            this.keyId = keyId;
        }

        public long getKeyID() {
            return keyId;
        }
    }
}
