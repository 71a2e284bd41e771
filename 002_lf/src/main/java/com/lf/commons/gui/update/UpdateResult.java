package com.lf.commons.gui.update;

import java.util.Properties;

/** What an update dialog installed: one entry per updated component (its release {@code ID} and {@code VERSION}). */
public class UpdateResult {

    private final Properties[] childProperties;

    public UpdateResult(Properties[] childProperties) {
        this.childProperties = childProperties;
    }

    public Properties[] getChildProperties() {
        return childProperties;
    }
}
