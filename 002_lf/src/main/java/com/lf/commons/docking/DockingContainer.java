package com.lf.commons.docking;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.dialog.WindowUtil;
import com.lf.commons.docking.session.DbSession;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.docking.window.DockingArea;
import com.lf.commons.event.ToggleListener;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.gui.ToolActionSet;
import com.lf.commons.gui.ToolbarHandler;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.print.PrintManager;
import com.lf.commons.progress.ProgressWindow;
import com.lf.commons.swing.ToolActionRegistry;
import com.lf.commons.swing.display.SplashLabel;
import com.lf.commons.task.DialogHost;
import com.lf.commons.task.TaskDialog;
import com.lf.commons.tasks.Task;
import com.lf.commons.tasks.TaskMonitor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The main window's work area: hosts the dockable windows as tabs of five areas (left, top, center, bottom,
 * right) in split panes, owns the status bar (the task monitor) and hosts task dialogs. The focused window's
 * {@link ToolbarHandler} gets the global tool actions it names.
 */
public class DockingContainer extends JPanel implements DockingArea, DialogHost {
    /** Dock indices: the areas a window is docked in. */
    public static final int LEFT = 0, TOP = 1, CENTER = 2, BOTTOM = 3, RIGHT = 4;

    /** Listeners run when the container closes all windows (the application ends). */
    public static final class WindowManager {
        private final List<Runnable> listeners = new ArrayList<>();

        public void addListener(Runnable listener) {
            listeners.add(listener);
        }
    }

    /** The container's own tool bar above the areas (e.g. for notices such as available updates); hidden while empty. */
    public static final class ToolBar extends JToolBar {
        ToolBar() {
            setFloatable(false);
            setVisible(false);
        }

        public void addButton(JButton button) {
            add(button);
            setVisible(true);
            revalidate();
        }

        public void removeButton(JButton button) {
            remove(button);
            setVisible(getComponentCount() > 0);
            revalidate();
            repaint();
        }
    }

    /** One hosted window and its state. */
    private static final class Entry {
        final DockableWindow window;
        int index;
        boolean shown = true;
        boolean attached = true;
        ToggleListener toggle;
        JDialog floating;

        Entry(DockableWindow window, int index) {
            this.window = window;
            this.index = index;
        }
    }

    private final JTabbedPane[] areas = new JTabbedPane[5];
    /** top | (left | ((center / bottom) | right)), outermost first. */
    final JSplitPane[] splits = new JSplitPane[4];
    private final JPanel center = new JPanel(new BorderLayout());
    private final List<Entry> entries = new ArrayList<>();
    private final WindowManager windowManager = new WindowManager();
    private final ToolBar toolBar = new ToolBar();
    private final ActionListener actionRouter = this::routeAction;
    private final List<AbstractButton> routedButtons = new ArrayList<>();
    private final List<JMenuItem> windowMenuItems = new ArrayList<>();

    private StatusBar statusBar;
    private JFrame mainFrame;
    private ToolActionRegistry actionRegistry;
    private JMenu dockingMenu;
    private SplashLabel splash;
    private PrintManager printManager;
    private ToolbarHandler handler;
    private DockableWindow focused;
    WindowConfigurator configurator;

    private boolean docking = true;
    private boolean undockingAllowed = true;
    private boolean chameleon;
    private boolean showStart = true;
    private boolean showStartOnce;
    private boolean started;

    public DockingContainer() {
        super(new BorderLayout());
        for (int i = 0; i < areas.length; i++) {
            JTabbedPane area = new JTabbedPane();
            area.addChangeListener(e -> areaSelected(area));
            area.addMouseListener(new TabPopup(area));
            area.setVisible(false);
            areas[i] = area;
        }
        splits[3] = split(JSplitPane.VERTICAL_SPLIT, center, areas[BOTTOM], 1.0);
        splits[2] = split(JSplitPane.HORIZONTAL_SPLIT, splits[3], areas[RIGHT], 1.0);
        splits[1] = split(JSplitPane.HORIZONTAL_SPLIT, areas[LEFT], splits[2], 0.0);
        splits[0] = split(JSplitPane.VERTICAL_SPLIT, areas[TOP], splits[1], 0.0);
        add(toolBar, BorderLayout.NORTH);
        add(splits[0], BorderLayout.CENTER);
        layoutAreas();
    }

    private static JSplitPane split(int orientation, Component first, Component second, double weight) {
        JSplitPane split = new JSplitPane(orientation, true, first, second);
        split.setResizeWeight(weight);
        split.setBorder(null);
        return split;
    }

    // ---------------------------------------------------------------- windows

    /**
     * Docks the window in the area of the given dock index (0 left, 1 top, 2 center, 3 bottom, 4 right); a tool
     * window with dock strategy 2 is docked hidden, to be shown when it is needed.
     */
    public void addWindow(DockableWindow window, int index) {
        int area = Math.max(LEFT, Math.min(RIGHT, index));
        Entry entry = entry(window);
        if (entry != null) {
            if (entry.index != area) {
                removeTab(entry);
                entry.index = area;
                if (entry.shown && entry.floating == null) {
                    addTab(entry);
                }
                layoutAreas();
            }
            return;
        }
        entry = new Entry(window, area);
        entry.shown = !(window instanceof AbstractWindowInfo) || ((AbstractWindowInfo) window).getDockStrategy() != 2;
        entries.add(entry);
        window.onDeviceAttached(this, area);
        if (entry.shown) {
            addTab(entry);
        }
        updateDockingMenu();
        window.onPortOpened(area);
        layoutAreas();
    }

    /** Adds the window (to the center area if it is new) and, if asked, shows and selects it. */
    public void addWindow(DockableWindow window, boolean show) {
        Entry entry = entry(window);
        addWindow(window, entry != null ? entry.index : CENTER);
        if (show) {
            showWindow(window, true);
        }
    }

    /** Keeps the toggle listener told when the window is shown (check) or hidden (uncheck). */
    public void attachWindow(DockableWindow window, ToggleListener listener) {
        Entry entry = entry(window);
        if (entry == null) {
            return;
        }
        entry.toggle = listener;
        if (entry.shown) {
            listener.check(0);
        } else {
            listener.uncheck(0);
        }
    }

    /** Tells the window it left the container: it releases what it holds (e.g. its port). */
    public void detachWindow(DockableWindow window) {
        Entry entry = entry(window);
        if (entry != null && entry.attached) {
            entry.attached = false;
            window.onDeviceDetached(this, entry.index);
        }
    }

    /** Drops the container's ties to the window: focus, tool actions, floating frame and toggle listener. */
    public void releaseWindow(DockableWindow window) {
        Entry entry = entry(window);
        if (entry == null) {
            return;
        }
        if (focused == window) {
            focus(null);
        }
        if (entry.floating != null) {
            JDialog dialog = entry.floating;
            entry.floating = null;
            dialog.getContentPane().removeAll();
            dialog.dispose();
        }
        entry.toggle = null;
    }

    /** Takes the window out of the container. */
    public void removeWindow(DockableWindow window) {
        Entry entry = entry(window);
        if (entry == null) {
            return;
        }
        releaseWindow(window);
        detachWindow(window);
        removeTab(entry);
        entries.remove(entry);
        updateDockingMenu();
        layoutAreas();
    }

    /** Removes the window and closes it for good. */
    public void destroyWindow(DockableWindow window) {
        int index = getWindowIndex(window);
        removeWindow(window);
        window.onPortClosed(index);
    }

    /**
     * Ends the work with all windows when the application closes: docks floating windows back and runs
     * the window manager's listeners; false if one of them failed.
     */
    public boolean closeAll() {
        boolean closed = true;
        for (Entry entry : new ArrayList<>(entries)) {
            if (entry.floating != null) {
                dock(entry);
            }
        }
        focus(null);
        for (Runnable listener : windowManager.listeners) {
            try {
                listener.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
                closed = false;
            }
        }
        return closed;
    }

    public void showWindow(DockableWindow window) {
        showWindow(window, true);
    }

    /** Shows a hidden window; if select is set, also brings it to the front and gives it the focus. */
    public void showWindow(DockableWindow window, boolean select) {
        Entry entry = entry(window);
        if (entry == null) {
            return;
        }
        if (!entry.shown) {
            entry.shown = true;
            addTab(entry);
            layoutAreas();
            if (entry.toggle != null) {
                entry.toggle.check(0);
            }
            updateDockingMenu();
            started = true;
        }
        if (select) {
            if (entry.floating != null) {
                entry.floating.toFront();
            } else {
                area(entry).setSelectedComponent(window.asComponent());
            }
            focus(window);
        }
        window.onPortReady(entry.index);
    }

    public void hideWindow(DockableWindow window) {
        Entry entry = entry(window);
        if (entry == null || !entry.shown) {
            return;
        }
        if (entry.floating != null) {
            dock(entry);
        }
        entry.shown = false;
        removeTab(entry);
        if (focused == window) {
            focus(null);
        }
        layoutAreas();
        if (entry.toggle != null) {
            entry.toggle.uncheck(0);
        }
        updateDockingMenu();
        window.onPortIdle(entry.index);
    }

    public boolean isWindowShown(DockableWindow window) {
        Entry entry = entry(window);
        return entry != null && entry.shown;
    }

    /** Whether the window is the front tab of its area (or floats). */
    public boolean isWindowSelected(DockableWindow window) {
        Entry entry = entry(window);
        return entry != null && entry.shown
                && (entry.floating != null || area(entry).getSelectedComponent() == window.asComponent());
    }

    /** The dock index of the window, -1 if it is not in the container. */
    public int getWindowIndex(DockableWindow window) {
        Entry entry = entry(window);
        return entry != null ? entry.index : -1;
    }

    // ---------------------------------------------------------------- lookup

    public DockableWindow[] getWindows() {
        return entries.stream().map(e -> e.window).toArray(DockableWindow[]::new);
    }

    @Override
    public DockableWindow[] getWindows(Class<?> type) {
        return entries.stream().map(e -> e.window).filter(type::isInstance).toArray(DockableWindow[]::new);
    }

    /** The first window of the type, or null. */
    public DockableWindow getWindow(Class<?> type) {
        DockableWindow[] windows = getWindows(type);
        return windows.length > 0 ? windows[0] : null;
    }

    public DockableWindow[] getWindowsByName(String className) {
        return entries.stream().map(e -> e.window).filter(w -> w.getClass().getName().equals(className))
                .toArray(DockableWindow[]::new);
    }

    /** Adds the windows that are not yet in the container, each to the center area. */
    @Override
    public void addWindows(DockableWindow[] windows) {
        for (DockableWindow window : windows) {
            if (entry(window) == null) {
                addWindow(window, CENTER);
            }
        }
    }

    /** The docking area of the desktop: this container. */
    public DockingArea getDesktop() {
        return this;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public ToolBar getToolBar() {
        return toolBar;
    }

    // ---------------------------------------------------------------- services

    public StatusBar getStatusBar() {
        return statusBar;
    }

    /** The monitor of the background work started here: the status bar. */
    public TaskMonitor getTaskMonitor() {
        return statusBar;
    }

    public DialogHost getDialogHost() {
        return this;
    }

    public PrintManager getPrintManager() {
        if (printManager == null) {
            printManager = new PrintManager();
        }
        return printManager;
    }

    /** The frame that owns the container's dialogs. */
    public Frame getOwnerFrame() {
        return mainFrame != null ? mainFrame : WindowUtil.getParentFrame(this);
    }

    @Override
    public void showTimedMessage(String message, MessageLevel level, int millis) {
        statusBar.showTimedMessage(message, level, millis);
    }

    @Override
    public void showMessage(String message, MessageLevel level) {
        statusBar.showMessage(message, level);
    }

    @Override
    public boolean isShowing(TaskDialog dialog) {
        return dialog.isShowing();
    }

    // ---------------------------------------------------------------- tasks

    /** Runs the task in the background, monitored by the status bar (listed in the Tasks window). */
    public void showTask(Task task, ImageIcon icon, String dialogId, Object context) {
        runInBackground(task, task, task.getTitle() != null ? task.getTitle() : dialogId);
    }

    /** Runs a progress window's task in the background, monitored by the status bar. */
    public void runTask(ProgressWindow task, String title, String dialogId, Object context) {
        runInBackground(task, task, title != null ? title : dialogId);
    }

    private void runInBackground(Object task, Runnable work, String name) {
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } finally {
                SwingUtilities.invokeLater(() -> statusBar.taskFinished(task));
            }
        }, name);
        statusBar.taskStarted(task, name, thread);
        thread.start();
    }

    /** Shows a task dialog over the owner frame; a modal dialog returns when its task ended. */
    public void showDialog(TaskDialog dialog, ImageIcon icon, String dialogId, Object context) {
        if (icon != null) {
            dialog.setIconImage(icon.getImage());
        }
        Point location = WindowUtil.getCenteredLocation(getOwnerFrame(), dialog.getWidth(), dialog.getHeight());
        dialog.setLocation(location);
        statusBar.taskStarted(dialog, dialog.getTitle(), null);
        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent e) {
                statusBar.taskFinished(dialog);
            }
        });
        dialog.setVisible(true);
        if (!dialog.isVisible()) {
            statusBar.taskFinished(dialog);
        }
    }

    // ---------------------------------------------------------------- setup

    public void setMainFrame(JFrame frame) {
        mainFrame = frame;
    }

    public void setActionRegistry(ToolActionRegistry registry) {
        actionRegistry = registry;
    }

    /** The menu that lists every window with a check box to show or hide it. */
    public void setDockingMenu(JMenu menu) {
        dockingMenu = menu;
        updateDockingMenu();
    }

    /** The menu items of the window actions; their clicks go to the focused window. */
    public void setWindowMenuItems(JMenuItem[] items) {
        windowMenuItems.clear();
        windowMenuItems.addAll(Arrays.asList(items));
        for (JMenuItem item : items) {
            route(item);
        }
        focus(focused);
    }

    public void setStatusBar(StatusBar statusBar) {
        this.statusBar = statusBar;
    }

    /** The label shown in the center while no window is docked there. */
    public void setSplash(SplashLabel splash) {
        this.splash = splash;
        layoutAreas();
    }

    /** Docked areas (true) or all windows as tabs of the center area (false). */
    public void setDocking(boolean docking) {
        if (this.docking == docking) {
            return;
        }
        for (Entry entry : entries) {
            removeTab(entry);
        }
        this.docking = docking;
        for (Entry entry : entries) {
            if (entry.shown) {
                addTab(entry);
            }
        }
        layoutAreas();
    }

    /** Tab placement of the areas: 0 top, 1 bottom, 2 left, 3 right. */
    public void setDockingLayout(int layout) {
        int[] placements = {JTabbedPane.TOP, JTabbedPane.BOTTOM, JTabbedPane.LEFT, JTabbedPane.RIGHT};
        int placement = placements[Math.floorMod(layout, placements.length)];
        for (JTabbedPane area : areas) {
            area.setTabPlacement(placement);
        }
    }

    /** Tab row policy of the areas: 1 scrolls the tabs, any other value wraps them. */
    public void setDockingMode(int mode) {
        for (JTabbedPane area : areas) {
            area.setTabLayoutPolicy(mode == 1 ? JTabbedPane.SCROLL_TAB_LAYOUT : JTabbedPane.WRAP_TAB_LAYOUT);
        }
    }

    /**
     * @param chameleon the tab of the focused window takes the selection colour
     * @param changeMin areas may be shrunk to nothing with the dividers
     */
    public void setDockingOptions(boolean chameleon, boolean changeMin) {
        this.chameleon = chameleon;
        for (JTabbedPane area : areas) {
            area.setMinimumSize(changeMin ? new Dimension(0, 0) : null);
        }
        center.setMinimumSize(changeMin ? new Dimension(0, 0) : null);
        markFocus();
    }

    /**
     * @param showStartWith show the splash while the center area is empty
     * @param showStartOnce show it only until a window was shown
     */
    public void setStartOptions(boolean showStartWith, boolean showStartOnce) {
        showStart = showStartWith;
        this.showStartOnce = showStartOnce;
        layoutAreas();
    }

    /** Whether windows may be taken out of their area into a frame of their own. */
    public void setUndockingAllowed(boolean allowed) {
        undockingAllowed = allowed;
        if (!allowed) {
            for (Entry entry : entries) {
                if (entry.floating != null) {
                    dock(entry);
                }
            }
        }
    }

    /** Writes the current layout (dividers, window placement) to the settings the configurator was given. */
    public void saveLocations() {
        if (configurator != null) {
            configurator.save();
        }
        for (Entry entry : entries) {
            if (entry.window instanceof AbstractWindowInfo) {
                ((AbstractWindowInfo) entry.window).save();
            }
        }
    }

    // ---------------------------------------------------------------- internals

    private Entry entry(DockableWindow window) {
        for (Entry entry : entries) {
            if (entry.window == window) {
                return entry;
            }
        }
        return null;
    }

    private JTabbedPane area(Entry entry) {
        return areas[docking ? entry.index : CENTER];
    }

    private void addTab(Entry entry) {
        DockableWindow window = entry.window;
        String tip = window.isShowTooltip() ? window.getTooltip() : null;
        area(entry).addTab(window.getDisplayName(), window.getIcon(), window.asComponent(), tip);
    }

    private void removeTab(Entry entry) {
        if (entry.floating == null) {
            for (JTabbedPane area : areas) {
                area.remove(entry.window.asComponent());
            }
        }
    }

    /** Re-reads title, icon and tooltip of a window into its tab. */
    public void updateWindow(DockableWindow window) {
        Entry entry = entry(window);
        if (entry == null || !entry.shown || entry.floating != null) {
            if (entry != null && entry.floating != null) {
                entry.floating.setTitle(window.getDisplayName());
            }
            return;
        }
        JTabbedPane area = area(entry);
        int tab = area.indexOfComponent(window.asComponent());
        if (tab >= 0) {
            area.setTitleAt(tab, window.getDisplayName());
            area.setIconAt(tab, window.getIcon());
            area.setToolTipTextAt(tab, window.isShowTooltip() ? window.getTooltip() : null);
        }
    }

    /** Shows the areas that hold windows and the splash in an empty center; tells the handlers. */
    private void layoutAreas() {
        for (int i = 0; i < areas.length; i++) {
            boolean comesUp = !areas[i].isVisible() && areas[i].getTabCount() > 0 && areas[i].getParent() instanceof JSplitPane;
            areas[i].setVisible(areas[i].getTabCount() > 0);
            areas[i].setPreferredSize(preferredSize(i));
            if (comesUp) {
                // an area that comes up takes its preferred size, not what its split gave the empty one, however
                // wide the other side would like to be
                JSplitPane split = (JSplitPane) areas[i].getParent();
                boolean across = split.getOrientation() == JSplitPane.HORIZONTAL_SPLIT;
                Dimension preferred = areas[i].getPreferredSize();
                int room = across ? split.getWidth() : split.getHeight();
                int size = across ? preferred.width : preferred.height;
                if (room > 0) {
                    int rest = room - UIManager.getInt("SplitPane.dividerSize") - size;
                    split.setDividerLocation(split.getLeftComponent() == areas[i] ? size : Math.max(0, rest));
                } else {
                    split.resetToPreferredSizes();
                }
            }
        }
        for (JSplitPane split : splits) {
            boolean both = split.getLeftComponent().isVisible() && split.getRightComponent().isVisible();
            split.setDividerSize(both ? UIManager.getInt("SplitPane.dividerSize") : 0);
        }
        center.removeAll();
        if (areas[CENTER].getTabCount() > 0) {
            center.add(areas[CENTER], BorderLayout.CENTER);
            started = true;
        } else if (splash != null && showStart && !(showStartOnce && started)) {
            center.add(splash, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
        for (Entry entry : entries) {
            if (entry.window instanceof ToolbarHandler) {
                ((ToolbarHandler) entry.window).onUnitUpdate();
            }
        }
    }

    private Dimension preferredSize(int index) {
        int width = 0, height = 0;
        for (Entry entry : entries) {
            if (entry.shown && area(entry) == areas[index]) {
                width = Math.max(width, entry.window.getDefaultWidth());
                height = Math.max(height, entry.window.getDefaultHeight());
            }
        }
        return width > 0 && height > 0 ? new Dimension(width, height) : null;
    }

    private void areaSelected(JTabbedPane area) {
        Component selected = area.getSelectedComponent();
        for (Entry entry : entries) {
            if (entry.window.asComponent() == selected) {
                focus(entry.window);
                return;
            }
        }
    }

    /**
     * Gives the window the focus: the window actions (those of the window menu items) are disabled, and the
     * window's tool-action handler gets the sets it names, to enable those it serves.
     */
    void focus(DockableWindow window) {
        focused = window;
        ToolbarHandler next = handlerOf(window);
        if (next != handler && handler != null) {
            handler.clearToolbarButtons();
        }
        handler = next;
        ToolActionSet[] all = actionRegistry != null ? actionRegistry.getActions() : new ToolActionSet[0];
        for (ToolActionSet set : all) {
            if (Arrays.stream(set.getButtons()).anyMatch(windowMenuItems::contains)) {
                set.setEnabled(false);
            }
        }
        if (handler != null && handler.getButtonLabels() != null) {
            List<ToolActionSet> sets = new ArrayList<>();
            for (String label : handler.getButtonLabels()) {
                ToolActionSet set = ToolActionSet.findAction(all, label);
                if (set != null) {
                    sets.add(set);
                    for (AbstractButton button : set.getButtons()) {
                        route(button);
                    }
                }
            }
            handler.setToolbarButtons(sets.toArray(new ToolActionSet[0]));
        }
        markFocus();
    }

    private static ToolbarHandler handlerOf(DockableWindow window) {
        if (window instanceof ToolbarHandler) {
            return ((ToolbarHandler) window).asHandler();
        }
        if (window instanceof DbSessionWindowInfo) {
            DbSession session = ((DbSessionWindowInfo) window).getActiveElement();
            if (session != null && session.getView() instanceof ToolbarHandler) {
                return ((ToolbarHandler) session.getView()).asHandler();
            }
        }
        return null;
    }

    private void route(AbstractButton button) {
        if (button != null && !routedButtons.contains(button)) {
            routedButtons.add(button);
            button.addActionListener(actionRouter);
        }
    }

    /** A click on a window action goes to the focused handler, if that holds the action. */
    private void routeAction(ActionEvent event) {
        ToolbarHandler target = handler;
        if (target == null || target.getToolbarButtons() == null) {
            return;
        }
        for (ToolActionSet set : target.getToolbarButtons()) {
            if (Arrays.asList(set.getButtons()).contains(event.getSource())) {
                target.onButtonClicked(set);
                return;
            }
        }
    }

    /**
     * With the chameleon option, the focused window's tab takes the selection colour as its background (not a
     * UIResource, so the look and feel paints it); its title keeps the text colour.
     */
    private void markFocus() {
        Color mark = new Color(UIManager.getColor("List.selectionBackground").getRGB());
        for (JTabbedPane area : areas) {
            for (int i = 0; i < area.getTabCount(); i++) {
                boolean own = focused != null && area.getComponentAt(i) == focused.asComponent();
                area.setBackgroundAt(i, chameleon && own ? mark : null);
            }
        }
    }

    private void updateDockingMenu() {
        if (dockingMenu == null) {
            return;
        }
        dockingMenu.removeAll();
        for (Entry entry : entries) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(entry.window.getDisplayName(), entry.window.getIcon(), entry.shown);
            item.setEnabled(!entry.window.isLocked());
            item.addActionListener(e -> {
                if (item.isSelected()) {
                    showWindow(entry.window, true);
                } else {
                    hideWindow(entry.window);
                }
            });
            dockingMenu.add(item);
        }
    }

    /** Takes a window out of its area into a frame of its own, placed by its margins. */
    private void undock(Entry entry) {
        DockableWindow window = entry.window;
        removeTab(entry);
        Frame owner = getOwnerFrame();
        JDialog dialog = new JDialog(owner, window.getDisplayName(), false);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                dock(entry);
            }
        });
        if (window.getIcon() != null) {
            dialog.setIconImage(window.getIcon().getImage());
        }
        dialog.setResizable(!(window instanceof AbstractWindowInfo) || ((AbstractWindowInfo) window).isResizable());
        dialog.getContentPane().add(window.asComponent());
        int width = window.getDefaultWidth() > 0 ? window.getDefaultWidth() : 300;
        int height = window.getDefaultHeight() > 0 ? window.getDefaultHeight() : 300;
        dialog.setSize(width, height);
        Point location = WindowUtil.getCenteredLocation(owner, width, height);
        if (owner != null) {
            if (window.getMarginLeft() >= 0) {
                location.x = owner.getX() + window.getMarginLeft();
            } else if (window.getMarginRight() >= 0) {
                location.x = owner.getX() + owner.getWidth() - window.getMarginRight();
            }
            if (window.getMarginTop() >= 0) {
                location.y = owner.getY() + window.getMarginTop();
            } else if (window.getMarginBottom() >= 0) {
                location.y = owner.getY() + owner.getHeight() - window.getMarginBottom();
            }
        }
        dialog.setLocation(location);
        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentMoved(ComponentEvent e) {
                if (owner != null && window.getMarginLeft() < 0) {
                    window.setMarginRight(owner.getX() + owner.getWidth() - dialog.getX());
                    window.setMarginBottom(owner.getY() + owner.getHeight() - dialog.getY());
                }
            }
        });
        entry.floating = dialog;
        layoutAreas();
        dialog.setVisible(true);
    }

    /** Puts a floating window back into its area. */
    private void dock(Entry entry) {
        JDialog dialog = entry.floating;
        entry.floating = null;
        dialog.getContentPane().remove(entry.window.asComponent());
        dialog.dispose();
        if (entry.shown) {
            addTab(entry);
        }
        layoutAreas();
    }

    /** Popup of a tab: hide, and undock when allowed. */
    private final class TabPopup extends MouseAdapter {
        private final JTabbedPane area;

        TabPopup(JTabbedPane area) {
            this.area = area;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            popup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            popup(e);
        }

        private void popup(MouseEvent e) {
            int tab = area.indexAtLocation(e.getX(), e.getY());
            if (!e.isPopupTrigger() || tab < 0) {
                return;
            }
            Component component = area.getComponentAt(tab);
            Entry entry = entries.stream().filter(en -> en.window.asComponent() == component).findFirst().orElse(null);
            if (entry == null || entry.window.isLocked()) {
                return;
            }
            JPopupMenu menu = new JPopupMenu();
            JMenuItem hide = menu.add(CommonsCore.getText(DockingContainer.class, "HIDE"));
            hide.setEnabled(!(entry.window instanceof AbstractWindowInfo) || ((AbstractWindowInfo) entry.window).isClosable());
            hide.addActionListener(a -> hideWindow(entry.window));
            if (undockingAllowed) {
                menu.add(CommonsCore.getText(DockingContainer.class, "UNDOCK")).addActionListener(a -> undock(entry));
            }
            menu.show((JComponent) e.getSource(), e.getX(), e.getY());
        }
    }
}
