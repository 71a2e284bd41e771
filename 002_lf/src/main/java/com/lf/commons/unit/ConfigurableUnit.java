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

    void unitRegistered(UnitRegistry registry, String unitName);

    void unitUnregistered(UnitRegistry registry, String unitName);
}
