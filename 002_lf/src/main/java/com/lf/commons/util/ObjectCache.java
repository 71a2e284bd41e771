package com.lf.commons.util;

import java.util.Date;
import java.util.Hashtable;

/**
 * A cache of objects by id that are created on request and dropped again on release. Subclasses register a
 * {@link CacheEntry} per id in {@link #cacheObjectByID}, create the object in {@link #request}, say in
 * {@link #canRelease} whether it may be dropped now, and free it in {@link #cleanup}.
 */
public abstract class ObjectCache {

    /** The entries by id. */
    protected final Hashtable<Object, Object> cacheObjectByID = new Hashtable<>();

    protected ObjectCache() {
        CacheManager.register(this);
    }

    /** The object of the id, created when needed; null for an unknown id. */
    public abstract Object request(Object id);

    public abstract boolean canRelease(Object id);

    /** Frees the object of the id before it is dropped. */
    public abstract void cleanup(Object id);

    /** Drops the object of the id when it exists and may be released now. */
    public void release(Object id) {
        if (hasSharedInstance(id) && canRelease(id)) {
            drop(id);
        }
    }

    /** Drops every object, whether it may be released or not. */
    public void releaseForced() {
        for (Object id : cacheObjectByID.keySet().toArray()) {
            if (hasSharedInstance(id)) {
                drop(id);
            }
        }
    }

    /** Whether the object of the id exists now. */
    public boolean hasSharedInstance(Object id) {
        CacheEntry entry = (CacheEntry) cacheObjectByID.get(id);
        return entry != null && entry.cachedObject != null;
    }

    /** Makes the object the cached one of the id. */
    public void set(Object id, Object object) {
        CacheEntry entry = (CacheEntry) cacheObjectByID.get(id);
        if (entry == null) {
            entry = new CacheEntry(null, id, object.getClass().getName(), null, null, 0, 0);
            cacheObjectByID.put(id, entry);
        }
        entry.cachedObject = object;
        entry.lastAccess = new Date();
    }

    private void drop(Object id) {
        cleanup(id);
        CacheEntry entry = (CacheEntry) cacheObjectByID.get(id);
        entry.cachedObject = null;
        entry.releaseCount++;
    }
}
