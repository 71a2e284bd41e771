package com.lf.commons.util;

import java.util.ArrayList;
import java.util.List;

/** Knows every object cache, to release them all at once. */
public final class CacheManager {

    private static final List<ObjectCache> CACHES = new ArrayList<>();

    private CacheManager() {
    }

    static synchronized void register(ObjectCache cache) {
        CACHES.add(cache);
    }

    /** Releases every releasable object of every cache. */
    public static synchronized void releaseAll() {
        for (ObjectCache cache : CACHES) {
            for (Object id : cache.cacheObjectByID.keySet().toArray()) {
                cache.release(id);
            }
        }
    }
}
