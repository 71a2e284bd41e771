package com.lf.commons.docking;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.dock.view.ViewHolder;
import com.lf.commons.dock.window.WindowInfo;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;

import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Base of the framework's tool windows (output, tasks, filter, search, session, file windows): settings in a
 * {@link WindowConfig}, setters the main window configures them with, and their placement saved under their unit.
 */
public abstract class AbstractWindowInfo implements WindowInfo, ConfigurableUnit {
    protected final WindowConfig config = new WindowConfig();
    private int dockStrategy = 1;
    private boolean closable = true;
    private boolean resizable = true;
    private String unitName;
    private ConfigStore unitStore;

    /** The window's content, built by the subclass. */
    protected abstract JComponent getContent();

    protected AbstractWindowInfo(String title, URL icon) {
        config.displayName = title;
        config.iconUrl = icon;
    }

    /** 1: the window is shown when it is docked; 2: it is docked hidden and shown when it is needed. */
    public void setDockStrategy(int strategy) {
        dockStrategy = strategy;
    }

    public int getDockStrategy() {
        return dockStrategy;
    }

    /** Whether the user may hide the window. */
    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public boolean isClosable() {
        return closable;
    }

    /** Whether the window's own frame can be resized when it is undocked. */
    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    public boolean isResizable() {
        return resizable;
    }

    public void setWidth(int width) {
        config.defaultWidth = width;
    }

    public void setHeight(int height) {
        config.defaultHeight = height;
    }

    /** Whether the window's visibility is saved with the settings (its place and size always are). */
    public void setSaving(boolean saving) {
        config.persistent = saving;
    }

    public void setId(String id) {
        config.windowKey = id;
    }

    public void setTitle(String title) {
        config.displayName = title;
        updateTab();
    }

    public void setToolTip(String tooltip) {
        config.tooltip = tooltip;
        updateTab();
    }

    public void setIcon(URL icon) {
        config.iconUrl = icon;
        updateTab();
    }

    /** Whether the window is shown in its container. */
    public boolean isShowing() {
        return config.ownerContext != null && config.ownerContext.isWindowShown(this);
    }

    private void updateTab() {
        if (config.ownerContext != null) {
            config.ownerContext.updateWindow(this);
        }
    }

    // ---------------------------------------------------------------- WindowInfo

    @Override
    public DockingContainer getContainer() {
        return config.ownerContext;
    }

    /** Sets the window's tooltip; windows with several holders show it on the holder's tab. */
    @Override
    public void setTooltip(ViewHolder holder, String tooltip) {
        setToolTip(tooltip);
    }

    // ---------------------------------------------------------------- ConfigurableUnit

    /** Restores the placement saved under the unit name. */
    @Override
    public void configureUnit(String unitName, ConfigStore store) {
        this.unitName = unitName;
        this.unitStore = store;
        WindowOptionsLookup.register(unitName, store, this);
    }

    /** Saves the placement under the unit name. */
    @Override
    public void storeUnit(String unitName, ConfigStore store) {
        WindowOptionsLookup.save(unitName, store, this);
    }

    /** A window registered without an id takes the unit name. */
    @Override
    public void unitRegistered(UnitRegistry registry, String unitName) {
        if (config.windowKey == null) {
            config.windowKey = unitName;
        }
    }

    @Override
    public void unitUnregistered(UnitRegistry registry, String unitName) {
        this.unitStore = null;
    }

    /** Saves the placement to the settings it was configured from. */
    void save() {
        if (unitStore != null) {
            storeUnit(unitName, unitStore);
        }
    }

    // ---------------------------------------------------------------- DockableWindow

    @Override
    public String getWindowKey() {
        return config.windowKey;
    }

    @Override
    public void setWindowKey(String windowKey) {
        config.windowKey = windowKey;
    }

    @Override
    public String getDisplayName() {
        return config.displayName;
    }

    @Override
    public String getTooltip() {
        return config.tooltip;
    }

    @Override
    public ImageIcon getIcon() {
        return config.iconUrl != null ? new ImageIcon(config.iconUrl) : null;
    }

    @Override
    public Component asComponent() {
        return getContent();
    }

    @Override
    public int getDefaultWidth() {
        return config.defaultWidth;
    }

    @Override
    public void setDefaultWidth(int width) {
        config.defaultWidth = width;
    }

    @Override
    public int getDefaultHeight() {
        return config.defaultHeight;
    }

    @Override
    public void setDefaultHeight(int height) {
        config.defaultHeight = height;
    }

    @Override
    public int getLayoutWeight() {
        return config.layoutWeight;
    }

    @Override
    public void setLayoutWeight(int weight) {
        config.layoutWeight = weight;
    }

    @Override
    public boolean isAutoConnect() {
        return config.autoConnect;
    }

    @Override
    public void setAutoConnect(boolean autoConnect) {
        config.autoConnect = autoConnect;
    }

    @Override
    public boolean isPersistent() {
        return config.persistent;
    }

    @Override
    public void setPersistent(boolean persistent) {
        config.persistent = persistent;
    }

    @Override
    public boolean isAutoRefresh() {
        return config.autoRefresh;
    }

    @Override
    public void setAutoRefresh(boolean autoRefresh) {
        config.autoRefresh = autoRefresh;
    }

    @Override
    public boolean isShowTooltip() {
        return config.showTooltip;
    }

    @Override
    public void setShowTooltip(boolean showTooltip) {
        config.showTooltip = showTooltip;
    }

    @Override
    public boolean isLocked() {
        return config.locked;
    }

    @Override
    public void setLocked(boolean locked) {
        config.locked = locked;
    }

    @Override
    public boolean isReadOnly() {
        return config.readOnly;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        config.readOnly = readOnly;
    }

    @Override
    public int getMarginTop() {
        return config.marginTop;
    }

    @Override
    public void setMarginTop(int margin) {
        config.marginTop = margin;
    }

    @Override
    public int getMarginLeft() {
        return config.marginLeft;
    }

    @Override
    public void setMarginLeft(int margin) {
        config.marginLeft = margin;
    }

    @Override
    public int getMarginRight() {
        return config.marginRight;
    }

    @Override
    public void setMarginRight(int margin) {
        config.marginRight = margin;
    }

    @Override
    public int getMarginBottom() {
        return config.marginBottom;
    }

    @Override
    public void setMarginBottom(int margin) {
        config.marginBottom = margin;
    }

    @Override
    public int getBorderWidth() {
        return config.borderWidth;
    }

    @Override
    public void setBorderWidth(int width) {
        config.borderWidth = width;
    }

    @Override
    public void onDeviceAttached(DockingContainer container, int index) {
        config.ownerContext = container;
    }

    @Override
    public void onDeviceDetached(DockingContainer container, int index) {
        config.ownerContext = null;
    }

    @Override
    public DockingContainer getOwnerContext() {
        return config.ownerContext;
    }
}
