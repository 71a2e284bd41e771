/*
 * Defines the callback type that AlloyProperties.addListener accepts; it receives a key, a value
 * and a type string.
 */
package com.incors.plaf.alloy;

/**
 * Listener for changes in the properties
 */
public interface AlloyPropertyListener {


  void onPropertyChanged(String key, String value, String type);

}
