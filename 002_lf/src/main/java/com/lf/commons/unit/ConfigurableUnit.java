package com.lf.commons.unit;

import com.lf.commons.config.ConfigStore;

/**
 * Anything whose state is saved to and restored from the options store under a unit name.
 */
public interface ConfigurableUnit {

    /** Restores the unit's state from the store. */
    void configureUnit(String unitName, ConfigStore store);

    /** Writes the unit's state to the store. */
    void storeUnit(String unitName, ConfigStore store);

    /** Told when the unit is registered; by default nothing more is done. */
    default void unitRegistered(UnitRegistry registry, String unitName) {
    }

    /** Told when the unit is unregistered; by default nothing more is done. */
    default void unitUnregistered(UnitRegistry registry, String unitName) {
    }
}
