/*
 * Holds the settings in one shared static string map, filled on the first set, get or matches
 * call. The values come from the alloy resource bundle and then from three system properties,
 * which replace bundle entries with the same key. set changes only this in-memory map.
 */
package com.incors.plaf.alloy;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *  Loads and holds the properties from the "alloy" resource bundle and a few system properties.
 */
class AlloyProperties {


  //---------------------------------------------------------------------------
  private static HashMap properties;
  private static HashSet listeners = new HashSet();


  //===========================================================================
  public static void set(String key, String value) {
    // Loading first matters: a load after this put would replace the map and lose the value.
    if (AlloyProperties.properties == null) {
      AlloyProperties.load();
    }
    AlloyProperties.properties.put(key, value);
  }

  //===========================================================================
  public static String get(String key) {
    if (AlloyProperties.properties == null) {
      AlloyProperties.load();
    }
    return (String) AlloyProperties.properties.get(key);
  }

  //===========================================================================
  public static boolean matches(String key, String value) {
    if (AlloyProperties.properties == null) {
      AlloyProperties.load();
    }
    String s = (String) AlloyProperties.properties.get(key);
    // An unset key matches only a null value, so matches(key, "false") is false when the key is
    // absent.
    if (s == null) {
      return value == null;
    }
    return s.equals(value);
  }

  //===========================================================================
  private static void load() {
    properties = new HashMap();
    // A missing bundle or a security restriction is ignored, leaving only the system properties in
    // the map.
    try {
      ResourceBundle resource = ResourceBundle.getBundle("alloy");
      Enumeration keys = resource.getKeys();
      boolean state = !AlloyConfig.getAccentColor;
      while (true) {
        if (state) {
          if (!keys.hasMoreElements()) {
            break;
          }
          state = false;
        } else {
          String key = (String) keys.nextElement();
          // Values are stored in their toString form, so non-string bundle entries become strings.
          properties.put(key, resource.getObject(key).toString());
          state = true;
        }
      }
    } catch (MissingResourceException mre) {
    } catch (SecurityException se) {
    }
    // These are read after the bundle so they take precedence. An exception here stops the
    // remaining keys from being read.
    try {
      loadSystemProperty("alloy.licenseCode");
      loadSystemProperty("alloy.theme");
      loadSystemProperty("alloy.isLookAndFeelFrameDecoration");
    } catch (Exception exception) {
    }
  }

  //===========================================================================
  private static void loadSystemProperty(String key) {
    String value = System.getProperty(key);
    // An unset system property leaves any bundle value in place.
    if (value != null) {
      properties.put(key, value);
    }
  }

  //===========================================================================
  public static void addListener(AlloyPropertyListener l) {
    listeners.add(l);
  }
}
