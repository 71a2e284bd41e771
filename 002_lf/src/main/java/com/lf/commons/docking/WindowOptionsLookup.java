package com.lf.commons.docking;

import com.lf.commons.config.ConfigStore;

import java.awt.Component;

/**
 * Reads and writes a dockable window's stored placement under its unit name: dock index, size and margins,
 * and, for windows that save it ({@link DockableWindow#isPersistent()}), whether it is shown and in front.
 */
public final class WindowOptionsLookup {
    private WindowOptionsLookup() {
    }

    /** The stored dock index of the window, or the default. */
    public static int getDockIndex(String windowId, ConfigStore store, int def) {
        return store.getInt(windowId + ":dock.index", def);
    }

    /** Applies the stored placement to the window and, if it is in a container, its stored visibility. */
    public static void register(String unit, ConfigStore store, DockableWindow window) {
        window.setDefaultWidth(store.getInt(unit + ":dock.width", window.getDefaultWidth()));
        window.setDefaultHeight(store.getInt(unit + ":dock.height", window.getDefaultHeight()));
        window.setMarginTop(store.getInt(unit + ":dock.marginTop", window.getMarginTop()));
        window.setMarginLeft(store.getInt(unit + ":dock.marginLeft", window.getMarginLeft()));
        window.setMarginRight(store.getInt(unit + ":dock.marginRight", window.getMarginRight()));
        window.setMarginBottom(store.getInt(unit + ":dock.marginBottom", window.getMarginBottom()));
        DockingContainer container = window.getOwnerContext();
        if (container == null || !window.isPersistent() || !store.contains(unit + ":dock.shown")) {
            return;
        }
        if (store.getBoolean(unit + ":dock.shown", true)) {
            container.showWindow(window, store.getBoolean(unit + ":dock.selected", false));
        } else {
            container.hideWindow(window);
        }
    }

    /** Stores the window's placement; the size is the one it has on screen, if it is shown. */
    public static void save(String unit, ConfigStore store, DockableWindow window) {
        Component component = window.asComponent();
        if (component != null && component.isShowing()) {
            window.setDefaultWidth(component.getWidth());
            window.setDefaultHeight(component.getHeight());
        }
        store.put(unit + ":dock.width", window.getDefaultWidth());
        store.put(unit + ":dock.height", window.getDefaultHeight());
        store.put(unit + ":dock.marginTop", window.getMarginTop());
        store.put(unit + ":dock.marginLeft", window.getMarginLeft());
        store.put(unit + ":dock.marginRight", window.getMarginRight());
        store.put(unit + ":dock.marginBottom", window.getMarginBottom());
        DockingContainer container = window.getOwnerContext();
        if (container == null) {
            return;
        }
        store.put(unit + ":dock.index", container.getWindowIndex(window));
        if (window.isPersistent()) {
            store.put(unit + ":dock.shown", container.isWindowShown(window));
            store.put(unit + ":dock.selected", container.isWindowSelected(window));
        }
    }
}
