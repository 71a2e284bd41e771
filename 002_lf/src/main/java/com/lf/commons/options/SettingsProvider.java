package com.lf.commons.options;

/**
 * Lets library code read and write named application settings without knowing the options classes.
 */
public interface SettingsProvider {

    /** The setting under the key, or the fallback when there is none. */
    Object getSetting(String key, Object fallback);

    void setSetting(String key, Object value);
}
