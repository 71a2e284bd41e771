package com.lf.commons.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

/** Reads key bytes from a stream. */
public final class KeyReader {

    private KeyReader() {
    }

    /** The first keySize bytes of the stream, Base64-encoded; throws when the stream holds fewer. */
    public static String read(InputStream in, int keySize) throws IOException {
        byte[] key = in.readNBytes(keySize);
        if (key.length < keySize) {
            throw new IOException("The key has " + key.length + " bytes, not " + keySize);
        }
        return Base64.getEncoder().encodeToString(key);
    }
}
