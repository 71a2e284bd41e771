/*
 * A soft reference that remembers its map key, so LruMap can remove the matching entry once the
 * referent has been cleared and queued.
 */
package com.incors.plaf;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 *  {@code SoftKeyReference} extends {@code SoftReference} with
 *  an additional {@code key} instance variable, allowing
 *  map cleanup.
 *
 *  @see LruMap
 */
class SoftKeyReference extends SoftReference
{
    /**
     * Stored strongly so the key is still known after the referent is gone.
     */
    private final Object key;
    
    SoftKeyReference(final Object ref, final Object key, final ReferenceQueue queue)
    {
        super(ref, queue);
        this.key = key;
    }
    
    static Object getKey(final SoftKeyReference ref)
    {
        return ref.key;
    }
}
