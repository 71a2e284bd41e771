package com.lf.commons.crypto;

import com.lf.commons.util.ArrayUtil;

import org.apache.commons.vfs2.FileObject;

import java.io.IOException;
import java.io.InputStream;

/** Reads a stored key file (e.g. the embedded database's password, a file of random bytes). */
public final class KeyFileReader {

    private KeyFileReader() {
    }

    /** The first keySize bytes of the file as lower-case hex digits; throws when the file holds fewer. */
    public static String readKey(FileObject file, int keySize) throws IOException {
        try (InputStream in = file.getContent().getInputStream()) {
            return ArrayUtil.toHex(KeyReader.readBytes(in, keySize, "The key file " + file), false);
        }
    }
}
