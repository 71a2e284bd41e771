package com.lf.commons.settings;

/**
 * What a configuration archive holds: the name of the configuration it was saved from.
 */
public class ConfigArchiveInfo {

    private final String name;

    public ConfigArchiveInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
