/*
 * Marks the component under the mouse as hovered on enter, clears it on exit and repaints on each
 * change. The field is static, so all instances share one hovered component.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ComponentHoverTracker extends MouseAdapter {
  private static Component hoveredComponent;

  private ComponentHoverTracker() {
  }

  public boolean isHovered(Component component) {
    return (component == hoveredComponent);
  }

  public void install(Component component) {
    component.addMouseListener(this);
  }

  public void uninstall(Component component) {
    component.removeMouseListener(this);
  }

  public void mouseEntered(MouseEvent e) {
    Component component = e.getComponent();
    if (component != hoveredComponent) {
      hoveredComponent = component;
      hoveredComponent.repaint();
    }
  }

  public void mouseExited(MouseEvent e) {
    Component component = e.getComponent();
    // An exit from a component other than the tracked one is ignored, so an exit that arrives
    // after the next component's enter keeps the new hover.
    if (component == hoveredComponent) {
      hoveredComponent = null;
      component = e.getComponent();
      component.repaint();
    }
  }

  ComponentHoverTracker(AccessTag tag) {
    this();
  }

}
