/*
 * Console diagnostics for UIDefaults tables. Both methods walk the keys of a table, fetch each
 * value through UIDefaults.get and print one line per match to System.out.
 */
package com.incors.plaf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 *  {@code UIDefaultsChecker} provides inspection tools for {@code UIDefaults} resources.
 */
public class UIDefaultsChecker
{
    /**
     *  Reports to {@code System.out} when dimension, insets, color, font, icon
     *  or border values are not instances of {@code UIResource}.
     *
     *  @param defaults the defaults table to inspect
     *
     *  @throws NullPointerException if {@code defaults} is {@code null}
     */
    public static void checkUIResources(final UIDefaults defaults)
    {
        for (Enumeration enumeration = defaults.keys(); enumeration.hasMoreElements(); ) {
            final Object key = enumeration.nextElement();
            // UIDefaults.get resolves lazy and active values, so the check sees the created object
            // rather than its factory.
            final Object value = defaults.get(key);
            // Only these six value kinds are checked. Strings, numbers and other values are
            // ignored even when they are not UIResource.
            if (value instanceof Dimension || value instanceof Insets || value instanceof Color || value instanceof Font || value instanceof Icon || value instanceof Border) {
                if (!(value instanceof UIResource)) {
                    System.out.println(key.toString() + " is not an instance of UIResource");
                }
            }
        }
    }
    
    /**
     *  Reports to {@code System.out} every key of {@code d1} whose value
     *  equals the value stored for that key in {@code d2}.
     */
    public static void reportSharedValues(final UIDefaults d1, final UIDefaults d2)
    {
        for (Enumeration enumeration = d1.keys(); enumeration.hasMoreElements(); ) {
            final Object key = enumeration.nextElement();
            final Object value1 = d1.get(key);
            // A key missing from d2 yields null there, which does not equal value1, so that key is
            // not reported.
            final Object value2 = d2.get(key);
            if (value1.equals(value2)) {
                System.out.println("Value for " + key.toString() + " is the same in both UIDefaults tables.");
            }
        }
    }
}
