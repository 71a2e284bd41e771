/*
 * Declares no fields or methods, so it has no behavior beyond its implicit constructor.
 */
package com.incors.plaf.alloy;

class RootPaneLayoutFactory {
}
