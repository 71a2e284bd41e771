/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.incors.plaf.alloy;

public class EmptyPlaceholder
{
}
