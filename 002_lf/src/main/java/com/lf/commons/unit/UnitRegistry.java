package com.lf.commons.unit;

/**
 * A registry that holds ConfigurableUnits by name and tells them when they are registered or unregistered.
 */
public interface UnitRegistry {
}
