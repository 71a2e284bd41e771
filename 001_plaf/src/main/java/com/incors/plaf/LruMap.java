/*
 * Values are wrapped in SoftKeyReference objects registered with one queue. Mutating calls first
 * drain that queue to drop entries whose values were collected. Hits from get are also pushed into
 * an optional RingBuffer, which keeps the most recently read values strongly reachable.
 */
package com.incors.plaf;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
*  Map that holds its values through soft references.  Values returned by
*  {@link #get} are additionally kept strongly reachable in a ring buffer
*  of fixed size, unless that size is {@code 0}.
*  @see RingBuffer
*  @see SoftKeyReference */
public class LruMap extends AbstractMap
{
    private final Map softValues = new HashMap();
    private final RingBuffer hardCache;
    private final ReferenceQueue queue = new ReferenceQueue();
    
    public LruMap() {
        // The default hard cache holds the last 100 values returned by get.
        this(100);
    }
    
    public LruMap(final int hardLimit) {
        super();
        if (hardLimit < 0) {
            throw new IllegalArgumentException("Argument hardCacheSize cannot negative");
        }
        // A limit of 0 leaves hardCache null, so every later use is guarded by a null check.
        if (hardLimit > 0 && FallbackColorResource.flag == 0) {
            this.hardCache = new RingBuffer(hardLimit);
        } else {
            this.hardCache = null;
        }
    }

    public Object get(final Object key) {
        final SoftReference r = (SoftReference)this.softValues.get(key);
        Object result = null;
        if (r != null) {
            result = r.get();
            // A cleared referent removes its entry at once and returns null, like a missing key.
            if (result == null) {
                this.softValues.remove(key);
                if (FallbackColorResource.flag == 0) return result;
            }
            // Pushing the hit into the ring keeps it from being softly cleared until it is
            // overwritten by newer hits.
            if (this.hardCache != null) {
                this.hardCache.add(result);
            }
        }
        return result;
    }

    private void expungeStaleEntries() {
        SoftKeyReference sv;
        // Each queued reference names its key, so its entry is removed without scanning the map.
        while ((sv = (SoftKeyReference)this.queue.poll()) != null) {
            this.softValues.remove(SoftKeyReference.getKey(sv));
        }
    }

    public Object put(final Object key, final Object value) {
        this.expungeStaleEntries();
        // The returned value is the one the previous SoftKeyReference referred to, or null if it
        // was collected. remove below behaves the same way.
        final SoftReference old = (SoftReference)this.softValues.put(key,new SoftKeyReference(value,key,this.queue));
        return old == null ? null : old.get();
    }

    public Object remove(final Object key) {
        this.expungeStaleEntries();
        final SoftReference old = (SoftReference)this.softValues.remove(key);
        return old == null ? null : old.get();
    }

    public void clear() {
        if (this.hardCache != null) {
            this.hardCache.clear();
        }
        this.expungeStaleEntries();
        this.softValues.clear();
    }

    public int size() {
        this.expungeStaleEntries();
        return this.softValues.size();
    }

    /**
     * AbstractMap operations built on entrySet, such as containsKey, iteration and equals, throw
     * here. Only get, put, remove, clear and size work.
     */
    public Set entrySet() {
        throw new UnsupportedOperationException();
    }
}
