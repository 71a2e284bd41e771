package com.lf.commons.io;

import java.io.File;

/** The local cache of data downloaded from URLs: its folder and whether it is used. */
public class LocalDataCache {

    private static final LocalDataCache INSTANCE = new LocalDataCache();

    private volatile File location;
    private volatile boolean caching;

    public static LocalDataCache getInstance() {
        return INSTANCE;
    }

    public File getLocation() {
        return location;
    }

    public void setLocation(File location) {
        this.location = location;
    }

    public boolean isCaching() {
        return caching;
    }

    public void setCaching(boolean caching) {
        this.caching = caching;
    }
}
