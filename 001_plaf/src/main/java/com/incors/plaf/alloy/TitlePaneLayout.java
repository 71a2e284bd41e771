/*
 * Sizes a TitlePaneBase to a fixed 30-pixel width and host.titleGap height, whatever its contents.
 * For a closable host, it places the 9x9 restore button on the top edge, 2 pixels in from the
 * right in left-to-right orientation and 2 pixels from the left otherwise.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import com.incors.plaf.Platform;

public class TitlePaneLayout implements LayoutManager {
  private final TitlePaneBase host;

  public TitlePaneLayout(TitlePaneBase host) {
    this.host = host;
  }

  public void addLayoutComponent(String name, Component comp) {}

  public void removeLayoutComponent(Component comp) {}

  public Dimension preferredLayoutSize(Container c) {
    return minimumLayoutSize(c);
  }

  public Dimension minimumLayoutSize(Container c) {
    return new Dimension(30, host.titleGap);
  }

  public void layoutContainer(Container c) {
    if( !host.isClosable()) return;

    boolean leftToRight = Platform.isLeftToRight2(host);

    int w = host.getWidth();

    if( leftToRight) {
      // Example: a host 100 pixels wide puts the button at x 89.
      host.restoreButton.setBounds(w - 2 - 9, 0, 9, 9);
      if( !AlloyConfig.getAccentColor) return;
    }
    host.restoreButton.setBounds(2, 0, 9, 9);
  }
}
