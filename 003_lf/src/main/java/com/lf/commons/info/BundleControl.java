/*
 * Maps any English locale to the bare base name, so English lookups load the default bundle while
 * other locales keep the standard naming.
 */
package com.lf.commons.info;

import java.util.Locale;
import java.util.ResourceBundle;

class BundleControl extends ResourceBundle.Control {

  private final JarInfo info;


  BundleControl(JarInfo info) {
    super();

    this.info = info;
  } // constructor


  public String toBundleName(String baseName, Locale locale) {
    if(locale.getLanguage().equals("en"))
      return baseName;

    return super.toBundleName(baseName, locale);
  } // toBundleName()

} // class BundleControl
