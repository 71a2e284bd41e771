package com.lf.commons.docking;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;

import javax.swing.JSplitPane;

/** Saves and restores the docking container's layout: the positions of the dividers between its areas. */
public class WindowConfigurator implements ConfigurableUnit {
    private final DockingContainer container;
    private String unitName;
    private ConfigStore store;

    public WindowConfigurator(DockingContainer container) {
        this.container = container;
        container.configurator = this;
    }

    @Override
    public void configureUnit(String unitName, ConfigStore store) {
        this.unitName = unitName;
        this.store = store;
        JSplitPane[] splits = container.splits;
        for (int i = 0; i < splits.length; i++) {
            int location = store.getInt(unitName + ":divider." + i, -1);
            if (location >= 0) {
                splits[i].setDividerLocation(location);
            }
        }
        for (DockableWindow window : container.getWindows()) {
            window.onPortReset(container.getWindowIndex(window));
        }
    }

    @Override
    public void storeUnit(String unitName, ConfigStore store) {
        JSplitPane[] splits = container.splits;
        for (int i = 0; i < splits.length; i++) {
            if (splits[i].getLeftComponent().isVisible() && splits[i].getRightComponent().isVisible()) {
                store.put(unitName + ":divider." + i, splits[i].getDividerLocation());
            }
        }
    }

    @Override
    public void unitRegistered(UnitRegistry registry, String unitName) {
        this.unitName = unitName;
    }

    @Override
    public void unitUnregistered(UnitRegistry registry, String unitName) {
        store = null;
    }

    /** Stores the layout in the settings it was configured from. */
    void save() {
        if (store != null) {
            storeUnit(unitName, store);
        }
    }
}
