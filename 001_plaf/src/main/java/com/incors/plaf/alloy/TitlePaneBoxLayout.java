/*
 * Sizes and places the controls of a TitlePaneBase. The system menu bar goes at the leading edge,
 * and 18x18 close, maximize and iconify buttons are packed inward from the trailing edge, each
 * only when the host enables it.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import com.incors.plaf.Platform;

public class TitlePaneBoxLayout implements LayoutManager {
  private final TitlePaneBase host;

  public TitlePaneBoxLayout(TitlePaneBase host) {
    this.host = host;
  }

  public void addLayoutComponent(String name, Component comp) {}

  public void removeLayoutComponent(Component comp) {}

  public Dimension preferredLayoutSize(Container c) {
    return minimumLayoutSize(c);
  }

  public Dimension minimumLayoutSize(Container c) {
    // The base size is 112x20. Each enabled button adds 18 pixels of width, plus 3 more when any
    // button is present. Example: closable and iconifiable give 112 + 36 + 3 = 151.
    int dx = 112, dy = 20, buttons = 0;

    if( host.isClosable())
      buttons += 18;
    if( host.isMaximizable())
      buttons += 18;
    if( host.isIconifiable())
      buttons += 18;

    if( buttons != 0)
      dx += buttons + 5 - 2;

    return new Dimension(dx, dy);
  }

  public void layoutContainer(Container c) {
    boolean leftToRight = Platform.isLeftToRight2(host);
    int width = host.getWidth();

    if( host.isSystemMenuShown()) {
      int preferredWidth = host.systemMenuBar.getPreferredSize().width;

      // The system menu bar keeps its preferred width, sits 2 pixels in from the leading edge and
      // is 16 pixels tall.
      host.systemMenuBar.setBounds(
          (leftToRight ? 2 : width - preferredWidth - 2), 1,
           preferredWidth, 16);
    }

    // x starts 2 pixels in from the trailing edge and moves 18 toward the other side after each
    // placed button, so a disabled button leaves no gap. Example: width 200, left to right, all
    // enabled: close at 180, maximize at 162, iconify at 144.
    int x = leftToRight ? width - 18 - 2 : 2;
    if( host.isClosable()) {
      host.closeButton.setBounds(x, 0, 18, 18);
      x += leftToRight ? -18 : +18;
    }

    if( host.isMaximizable()) {
      host.maximizeButton.setBounds(x, 0, 18, 18);
      x += leftToRight ? -18 : +18;
    }

    if( host.isIconifiable()) {
      host.iconifyButton.setBounds(x, 0, 18, 18);
    }
  }
}
