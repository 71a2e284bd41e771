/*
 * Memoizes FontMetrics.stringWidth results in an LruMap keyed by metrics identity and text. One
 * shared, mutable lookup key avoids allocating on cache hits, and the synchronized method keeps
 * that key and the map consistent across threads.
 */
package com.incors.plaf;

import java.awt.FontMetrics;

/**
 *  {@code StringWidthCache} provides a basic string width cache with
 *  {@link #getStringWidth} as its public API.  Widths are cached by
 *  font metrics and text string.
 *
 *  @see #getStringWidth
 */
public class StringWidthCache
{
    /**
     * A hard limit of 0 means no ring buffer, so cached widths are held only softly and may be
     * dropped under memory pressure.
     */
    private static LruMap widthCache = new LruMap(0);
    private static StringWidthKey lookupKey = new StringWidthKey(null, null);
    
    /**
     *  Returns the advance width of the specified string in the specified
     *  metrics, taken from the cache when present.  The cache
     *  will automatically be updated.
     *
     *  @param metrics metrics to be used in calculation
     *  @param string string for which width is to be returned
     *  @return the advance width of the specified string in the specified
     *  metrics, or {@code 0} for a {@code null} or empty string
     */
    public static synchronized int getStringWidth(final FontMetrics metrics, final String string) 
    {
        if (string == null || string.length() == 0) return 0;
        // Reuses the shared key for the lookup instead of allocating a new one per call.
        lookupKey.update(metrics, string);
        Integer value = (Integer)widthCache.get(lookupKey);
        if (value == null) {
            value = new Integer(metrics.stringWidth(string));            
            // A copy is stored because the shared key is overwritten on the next call, which would
            // corrupt the map entry.
            widthCache.put(lookupKey.clone(), value);
        }
        return value.intValue();
    }
}
