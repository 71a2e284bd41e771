/*
 * Tracks which component the mouse is over and, for scroll bars painted by AlloyScrollBarUI,
 * whether the pointer is on the thumb, and repaints when either changes. Both fields are static,
 * so every instance shares one hovered component and one thumb flag. The last component reported
 * by a move counts as hovered until it gets an exit. install and uninstall must be called in
 * pairs, because each one registers this instance for both plain and motion mouse events.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

class ScrollBarHoverTracker extends MouseAdapter implements MouseMotionListener {
  private static Component hoveredComponent;
  private static boolean thumbHovered = false;

  private ScrollBarHoverTracker() {
  }

  public boolean isHovered(Component component) {
    return (component == hoveredComponent);
  }

  public boolean isThumbHovered(Component component) {
    return (component == hoveredComponent) && thumbHovered;
  }

  public void install(Component component) {
    component.addMouseListener(this);
    component.addMouseMotionListener(this);
  }

  public void uninstall(Component component) {
    component.removeMouseListener(this);
    component.removeMouseMotionListener(this);
  }

  /**
   * Entering does not mark a component as hovered; the first mouseMoved does.
   */
  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
    Component component = e.getComponent();
    // Only the tracked component is cleared, so an exit from a different component leaves the
    // current hover as it is.
    if (component == hoveredComponent) {
      hoveredComponent = null;
      component.repaint();
    }
  }

  public void mouseMoved(MouseEvent e) {
    boolean repaint = false;
    Component component = e.getComponent();
    if (component != hoveredComponent) {
      hoveredComponent = component;
      repaint = true;
    }
    // For any other component the hover change is only recorded and the thumb flag is reset; no
    // repaint is issued from here.
    if ((hoveredComponent instanceof JScrollBar) && (((JScrollBar)hoveredComponent).getUI() instanceof AlloyScrollBarUI)) {
      AlloyScrollBarUI scrollUI = (AlloyScrollBarUI)(((JScrollBar)hoveredComponent).getUI());
      // A drag is still flagged although the left button is no longer down: end it
      if ((AlloyScrollBarUI._getDragging(scrollUI)) && (!SwingUtilities.isLeftMouseButton(e))) {
        AlloyScrollBarUI._setDragging(scrollUI, false);
        repaint = true;
      }
      boolean newTh = scrollUI.isPointOnThumb(e.getX(), e.getY());
      if (thumbHovered != newTh)
        repaint = true;
      thumbHovered = newTh;
      if (repaint) {
        hoveredComponent.repaint();
      }
    }
    else thumbHovered = false;
  }

  public void mousePressed(MouseEvent e) {
    Component component = e.getComponent();
    component.repaint();
  }
  
  public void mouseReleased(MouseEvent e) {
    Component component = e.getComponent();
    component.repaint();
  }
  
  public void mouseDragged(MouseEvent e) {
  }

  ScrollBarHoverTracker(AuxiliaryAccessTag tag) {
    this();
  }

}
