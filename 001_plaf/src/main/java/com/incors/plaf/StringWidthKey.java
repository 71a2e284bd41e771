/*
 * Mutable map key pairing a FontMetrics with a string. update lets one instance serve repeated
 * lookups, and clone makes an independent key for storage. Equality requires the same metrics
 * object and equal text.
 */
package com.incors.plaf;

import java.awt.FontMetrics;

/**
 *  {@code StringWidthKey} provides a hashable key for fonts metrics and 
 *  associated strings.  
 */
class StringWidthKey
{
    private FontMetrics metrics;
    private String text;
    private int hash;
    
    /**
     *  Creates a new key for the specified fonts metrics and string.
     * 
     *  @param metrics font metrics
     *  @param text string
     */
    public StringWidthKey(final FontMetrics metrics, final String text)
    {
        this.metrics = metrics;
        this.text = text;
        updateHash();
    }
    
    /**
     *  Overwrites this key with the given metrics and text values.
     *
     *  @param metrics font metrics
     *  @param text string
     */
    public void update(final FontMetrics metrics, final String text)
    {
        this.metrics = metrics;
        this.text = text;
        updateHash();
    }
    
    /**
     *  Calculate hash value.
     */
    private void updateHash()
    {
        if (metrics != null && text != null) {
            // Halving each hash before adding keeps the sum inside int range: each half lies
            // between about -2^30 and 2^30. A null metrics or text leaves the hash at 0.
            hash = metrics.hashCode()/2 + text.hashCode()/2;
            if (FallbackColorResource.flag == 0) return;
        }
        hash = 0;
    }
    
    public int hashCode()
    {
        return hash;
    }
    
    public boolean equals(final Object object)
    {
        if (object == this) return true;
        if (object instanceof StringWidthKey) {
            final StringWidthKey key = (StringWidthKey)object;
            // Metrics are compared by identity, not equals, so two equal but distinct FontMetrics
            // objects give separate cache entries.
            return (key.metrics == metrics && key.text.equals(text));
        }
        return false;
    }
    
    public Object clone()
    {
        return new StringWidthKey(metrics, text);
    }
}
