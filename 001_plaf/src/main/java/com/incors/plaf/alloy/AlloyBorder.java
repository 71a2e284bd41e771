/*
 * Border contract for a component's insets, with a variant that takes default insets.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Insets;

public interface AlloyBorder {

  public Insets getInsets(Component c);


  public Insets getInsetsOrDefault(Component c, Insets defaults);

}
