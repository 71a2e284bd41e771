package com.lf.commons.util;

import com.lf.commons.util.cache.CachePolicy;

import java.util.Date;

/** One slot of an {@link ObjectCache}: the cached object (null until created) and its use. */
public class CacheEntry {

    public Object cachedObject;
    public final Object key;
    public final String className;
    public final CachePolicy policy;
    public Date lastAccess;
    public int accessCount;
    public int releaseCount;

    /**
     * @param className the class of the cached object
     * @param releaseCount how often the object was released so far
     */
    public CacheEntry(Object cachedObject, Object key, String className, CachePolicy policy, Date lastAccess, int accessCount,
            int releaseCount) {
        this.cachedObject = cachedObject;
        this.key = key;
        this.className = className;
        this.policy = policy;
        this.lastAccess = lastAccess;
        this.accessCount = accessCount;
        this.releaseCount = releaseCount;
    }
}
