package com.lf.commons.config;

import java.util.Properties;

/**
 * Conversions between Properties and ConfigStores, and copying of entries between stores.
 */
public final class ConfigUtil {

    private ConfigUtil() {
    }

    /** A store holding each property as a string entry. */
    public static ConfigStore fromProperties(Properties properties) {
        ConfigStore store = new ConfigStore();
        for (String name : properties.stringPropertyNames())
            store.put(name, properties.getProperty(name));
        return store;
    }

    /** Properties of the store's entries as text; string arrays are joined with commas, nested stores left out. */
    public static Properties toProperties(ConfigStore store) {
        Properties properties = new Properties();
        for (String key : store.keys()) {
            Object value = store.getValue(key, Object.class);
            if (value instanceof String[])
                properties.setProperty(key, String.join(",", (String[]) value));
            else if (!(value instanceof ConfigStore))
                properties.setProperty(key, store.getValue(key, String.class));
        }
        return properties;
    }

    /** Puts each entry of the source that the target does not hold into the target. */
    public static void merge(ConfigStore source, ConfigStore target) {
        for (String key : source.keys())
            if (!target.contains(key))
                target.setValue(key, source.getValue(key, Object.class));
    }

    /** Copies the source entries whose keys start with the prefix into the target, without the prefix if stripPrefix. */
    public static void copy(ConfigStore source, ConfigStore target, String keyPrefix, boolean stripPrefix) {
        for (String key : source.keys())
            if (key.startsWith(keyPrefix))
                target.setValue(stripPrefix ? key.substring(keyPrefix.length()) : key, source.getValue(key, Object.class));
    }
}
