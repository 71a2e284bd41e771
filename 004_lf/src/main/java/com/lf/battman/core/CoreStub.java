/*
 * Declares an empty public class with no members or behaviour.
 */
package com.lf.battman.core;

public class CoreStub {
    // *** EMPTY ***
}
