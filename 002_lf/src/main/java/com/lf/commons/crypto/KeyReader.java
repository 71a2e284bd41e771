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
        return Base64.getEncoder().encodeToString(readBytes(in, keySize, "The key"));
    }

    /** The first keySize bytes of the stream; throws, naming the key, when the stream holds fewer. */
    static byte[] readBytes(InputStream in, int keySize, String keyName) throws IOException {
        byte[] key = in.readNBytes(keySize);
        if (key.length < keySize) {
            throw new IOException(keyName + " has " + key.length + " bytes, not " + keySize);
        }
        return key;
    }
}
