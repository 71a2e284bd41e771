package com.lf.vfslib.net;

import java.net.URI;

/** A VFS URI (scheme, host, path), checked when it is made. */
public class VFSURI {

    private final URI uri;

    public VFSURI(String uri) {
        this.uri = URI.create(uri);
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
