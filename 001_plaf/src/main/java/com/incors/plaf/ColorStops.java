/*
 * Validates caller-supplied colors and positions, then keeps them as packed ARGB ints, a copied
 * Color array and the position array. It also records whether any color is translucent. The
 * getters index these arrays in parallel, so an index is valid from 0 to getStopCount()-1.
 */
package com.incors.plaf;

import com.incors.plaf.alloy.AlloyUtilities;

import java.awt.Color;
import java.io.Serializable;

/**
 *  {@code ColorStops} is an implementation of {@code GradientStops}
 *  for which the caller provides stop positions and colors.  
 */
public class ColorStops implements GradientStops, Serializable
{
    private static final Color[] EMPTY_COLORS = {};
    private static final float[] EMPTY_LOCATIONS = {};
    private final int[] rgbs;
    private final Color[] colors;
    private final float[] locations;
    private final int transparency;

    /**
     *  Initializes this instance to represent the provided stops.
     *  {@code null} arrays are treated as empty arrays.
     *
     *  @param fixedColors sequence of {@code Color} objects
     *  @param fixedColorsLocations sequence of associated positions within a
     *  normalized range from {@code 0} to {@code 1}
     *
     *  @throws IllegalArgumentException if fixedColors and 
     *  fixedColorsLocations have different lengths, fixedColors contains
     *  {@code null} elements or fixedColorsLocations
     *  are not sorted in ascending order
     */
    public ColorStops(Color[] fixedColors, float[] fixedColorsLocations)
    {
        if (fixedColors == null) {
            fixedColors = ColorStops.EMPTY_COLORS;
        }
        if (fixedColorsLocations == null) {
            fixedColorsLocations = ColorStops.EMPTY_LOCATIONS;
        }
        // Null arrays have already become empty arrays here, so two nulls give a valid instance
        // with zero stops.
        if (fixedColors.length != fixedColorsLocations.length) {
            throw new IllegalArgumentException("Arrays fixedColors and fixedColorsLocations must have same length");
        }
        if (FallbackColorResource.flag != 0) {
            AlloyUtilities.globalFlag = !AlloyUtilities.globalFlag;
        }
        for (int i = 0; i < fixedColors.length; ++i) {
            if (fixedColors[i] == null) {
                throw new IllegalArgumentException("Array fixedColors may not contain null values.");
            }
        }
        // Only descending neighbours are rejected. Equal positions are allowed, and values outside
        // 0 to 1 are not checked.
        for (int i = 0; i < fixedColorsLocations.length; ++i) {
            if (i > 0 && fixedColorsLocations[i] < fixedColorsLocations[i - 1]) {
                throw new IllegalArgumentException("Array fixedColorLocations must be sorted in ascending order.");
            }
        }
        // getRGB includes the alpha byte, so getRgb returns full ARGB values.
        this.rgbs = new int[fixedColors.length];
        for (int i = fixedColors.length - 1; i >= 0; --i) {
            this.rgbs[i] = fixedColors[i].getRGB();
        }
        // The caller's position array is stored as is, not copied, so later changes to it show
        // through getPosition.
        this.locations = fixedColorsLocations;
        this.colors = new Color[fixedColors.length];
        // The Color array is copied, so replacing elements in the caller's array does not change
        // getColor.
        System.arraycopy(fixedColors, 0, this.colors, 0, fixedColors.length);
        // 1 = Transparency.OPAQUE, 3 = Transparency.TRANSLUCENT
        int x = 1;
        for (int i = 0; i < fixedColors.length; ++i) {
            if (fixedColors[i].getTransparency() == 3) {
                x = 3;
                break;
            }
        }
        this.transparency = x;
    }
    
    public int getRgb(final int index) {
        return this.rgbs[index];
    }
    
    public float getPosition(final int index) {
        return this.locations[index];
    }
    
    /**
     * Returns the transparency found by the constructor: 3 if any color reports translucent,
     * otherwise 1.
     */
    public int getSpan() {
        return this.transparency;
    }
    
    public int getStopCount() {
        return this.rgbs.length;
    }

    public Color getColor(final int index) {
        return this.colors[index];
    }
}
