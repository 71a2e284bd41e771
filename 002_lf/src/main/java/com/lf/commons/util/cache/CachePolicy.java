package com.lf.commons.util.cache;

/** The release policy of a cache entry: the minutes it may stay idle. */
public class CachePolicy {

    private final int idleMinutes;

    public CachePolicy(int idleMinutes) {
        this.idleMinutes = idleMinutes;
    }

    public int getIdleMinutes() {
        return idleMinutes;
    }
}
