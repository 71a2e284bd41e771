/*
 * Root pane delegate that decorates a window itself when its root pane has a window decoration
 * style other than NONE: it installs the RootPane.frameBorder border, a RootPaneLayout, a
 * FrameTitlePane in the layered pane, a RootPaneWindowListener for activation changes and the
 * showSystemMenu action. A decorated window is moved by dragging its title pane and resized by
 * dragging its border; while a border is dragged the layout waits unless dynamic layout is on.
 */
package com.incors.plaf.alloy;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRootPaneUI;

public class AlloyRootPaneUI extends BasicRootPaneUI {
  /** Cursor per combination of the edge bits N 1, S 2, W 4 and E 8. */
  private static final int[] CURSORS = { Cursor.DEFAULT_CURSOR, Cursor.N_RESIZE_CURSOR,
      Cursor.S_RESIZE_CURSOR, 0, Cursor.W_RESIZE_CURSOR, Cursor.NW_RESIZE_CURSOR,
      Cursor.SW_RESIZE_CURSOR, 0, Cursor.E_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR,
      Cursor.SE_RESIZE_CURSOR };
  private static final int MOVE = 16;

  private JRootPane root;
  private Window window;
  private TitlePaneBase titlePane;
  private LayoutManager savedLayout;
  private RootPaneWindowListener windowListener;
  private WindowMouseHandler mouseHandler;
  private boolean resizing;

  public static ComponentUI createUI(JComponent c) {
    return new AlloyRootPaneUI();
  }

  public void installUI(JComponent c) {
    super.installUI(c);
    root = (JRootPane) c;
    if (root.getWindowDecorationStyle() != JRootPane.NONE)
      installDecorations();
  }

  public void uninstallUI(JComponent c) {
    uninstallDecorations();
    super.uninstallUI(c);
    root = null;
  }

  public void propertyChange(PropertyChangeEvent e) {
    super.propertyChange(e);
    String name = e.getPropertyName();
    // A new decoration style or a new window replaces the whole decoration.
    if (root != null && ("windowDecorationStyle".equals(name) || "ancestor".equals(name))) {
      uninstallDecorations();
      if (root.getWindowDecorationStyle() != JRootPane.NONE)
        installDecorations();
    }
  }

  private void installDecorations() {
    LookAndFeel.installBorder(root, "RootPane.frameBorder");
    savedLayout = root.getLayout();
    root.setLayout(new RootPaneLayout(this, null));
    titlePane = new FrameTitlePane(root);
    root.getLayeredPane().add(titlePane, JLayeredPane.FRAME_CONTENT_LAYER);
    root.getActionMap().put("showSystemMenu", new RootPaneSystemMenuAction(root));
    window = SwingUtilities.getWindowAncestor(root);
    if (window != null) {
      windowListener = new RootPaneWindowListener(this, null);
      window.addWindowListener(windowListener);
      mouseHandler = new WindowMouseHandler();
      window.addMouseListener(mouseHandler);
      window.addMouseMotionListener(mouseHandler);
    }
    root.revalidate();
    root.repaint();
  }

  private void uninstallDecorations() {
    if (titlePane == null)
      return;
    LookAndFeel.uninstallBorder(root);
    root.setLayout(savedLayout);
    root.getLayeredPane().remove(titlePane);
    titlePane.uninstallDefaults();
    root.getActionMap().remove("showSystemMenu");
    if (window != null) {
      window.removeWindowListener(windowListener);
      window.removeMouseListener(mouseHandler);
      window.removeMouseMotionListener(mouseHandler);
      window.setCursor(null);
    }
    titlePane = null;
    window = null;
    resizing = false;
  }

  /** The title pane while the window is decorated, otherwise null. */
  public JComponent getTitlePane() {
    return titlePane;
  }

  public void showSystemMenu() {
    if (titlePane != null)
      titlePane.showSystemMenu();
  }

  static boolean isResizingWindow(AlloyRootPaneUI ui) {
    return ui.resizing;
  }

  static JRootPane _getRootPane(AlloyRootPaneUI ui) {
    return ui.root;
  }

  /** Repaints the title pane and the border, which are drawn differently for an inactive window. */
  static void _onWindowActivationChanged(AlloyRootPaneUI ui) {
    ui.root.repaint();
  }

  /**
   * Moves the window while the title pane is dragged and resizes a resizable, not maximized window
   * while its border is dragged.
   */
  private class WindowMouseHandler extends MouseInputAdapter {
    private int drag;
    private Point start;
    private Rectangle startBounds;

    private int areaAt(MouseEvent e) {
      boolean resizable = window instanceof Frame ? ((Frame) window).isResizable()
          && (((Frame) window).getExtendedState() & Frame.MAXIMIZED_BOTH) != Frame.MAXIMIZED_BOTH
          : window instanceof Dialog && ((Dialog) window).isResizable();
      Point p = SwingUtilities.convertPoint(window, e.getPoint(), root);
      Insets in = root.getInsets();
      int edges = 0;
      if (resizable) {
        edges |= p.y < in.top ? 1 : p.y >= root.getHeight() - in.bottom ? 2 : 0;
        edges |= p.x < in.left ? 4 : p.x >= root.getWidth() - in.right ? 8 : 0;
      }
      if (edges == 0 && titlePane != null && titlePane.getBounds().contains(
          SwingUtilities.convertPoint(root, p, titlePane.getParent())))
        return MOVE;
      return edges;
    }

    public void mouseMoved(MouseEvent e) {
      int area = areaAt(e);
      window.setCursor(Cursor.getPredefinedCursor(area == MOVE ? Cursor.DEFAULT_CURSOR : CURSORS[area]));
    }

    public void mouseExited(MouseEvent e) {
      if (start == null)
        window.setCursor(null);
    }

    public void mousePressed(MouseEvent e) {
      drag = areaAt(e);
      start = e.getLocationOnScreen();
      startBounds = window.getBounds();
      resizing = drag != 0 && drag != MOVE;
    }

    public void mouseReleased(MouseEvent e) {
      start = null;
      if (resizing) {
        resizing = false;
        window.validate();
        root.repaint();
      }
    }

    public void mouseDragged(MouseEvent e) {
      if (start == null || drag == 0)
        return;
      int dx = e.getXOnScreen() - start.x, dy = e.getYOnScreen() - start.y;
      Rectangle r = new Rectangle(startBounds);
      if (drag == MOVE) {
        r.translate(dx, dy);
      } else {
        if ((drag & 1) != 0) { r.y += dy; r.height -= dy; }
        if ((drag & 2) != 0) r.height += dy;
        if ((drag & 4) != 0) { r.x += dx; r.width -= dx; }
        if ((drag & 8) != 0) r.width += dx;
        if (r.width < window.getMinimumSize().width || r.height < window.getMinimumSize().height)
          return;
      }
      window.setBounds(r);
    }
  }
}
