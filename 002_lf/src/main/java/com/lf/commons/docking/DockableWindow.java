package com.lf.commons.docking;

import java.awt.Component;

import javax.swing.ImageIcon;

/**
 * The contract between the docking container and one dockable window: key, title, icon, content,
 * preferred geometry and flags, and the callbacks the container makes when it attaches, shows, hides
 * or removes the window.
 */
public interface DockableWindow {
    String getWindowKey();

    void setWindowKey(String windowKey);

    String getDisplayName();

    String getTooltip();

    ImageIcon getIcon();

    Component asComponent();

    int getDefaultWidth();

    void setDefaultWidth(int width);

    int getDefaultHeight();

    void setDefaultHeight(int height);

    int getLayoutWeight();

    void setLayoutWeight(int weight);

    boolean isAutoConnect();

    void setAutoConnect(boolean autoConnect);

    boolean isPersistent();

    void setPersistent(boolean persistent);

    boolean isAutoRefresh();

    void setAutoRefresh(boolean autoRefresh);

    boolean isShowTooltip();

    void setShowTooltip(boolean showTooltip);

    boolean isLocked();

    void setLocked(boolean locked);

    boolean isReadOnly();

    void setReadOnly(boolean readOnly);

    int getMarginTop();

    void setMarginTop(int margin);

    int getMarginLeft();

    void setMarginLeft(int margin);

    int getMarginRight();

    void setMarginRight(int margin);

    int getMarginBottom();

    void setMarginBottom(int margin);

    int getBorderWidth();

    void setBorderWidth(int width);

    /** The window was added to the container at the given dock index. */
    void onDeviceAttached(DockingContainer container, int index);

    /** The window was taken out of the container. */
    void onDeviceDetached(DockingContainer container, int index);

    DockingContainer getOwnerContext();

    // State callbacks of windows that serve a device port; a window without a port ignores them.

    /** The window was opened in the container. */
    default void onPortOpened(int index) {
    }

    /** The window was closed for good. */
    default void onPortClosed(int index) {
    }

    default void onPortError(int index) {
    }

    /** The window was shown and is ready for input. */
    default void onPortReady(int index) {
    }

    /** The window was hidden. */
    default void onPortIdle(int index) {
    }

    /** The container's layout was reset. */
    default void onPortReset(int index) {
    }

    default void onPortTimeout(int index) {
    }
}
