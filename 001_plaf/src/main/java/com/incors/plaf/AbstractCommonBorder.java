/*
 * Base of the borders that AlloyCommonBorderFactory hands to applications. Such a border keeps
 * the colours it read from UIManager until updateDefaults reads them again, for example after the
 * theme changed.
 */
package com.incors.plaf;

import javax.swing.border.AbstractBorder;

public abstract class AbstractCommonBorder extends AbstractBorder {

  /** Re-reads the colours this border paints with from UIManager. */
  public abstract void updateDefaults();
}
