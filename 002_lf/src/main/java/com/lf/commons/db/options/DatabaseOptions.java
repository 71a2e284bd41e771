package com.lf.commons.db.options;

import java.util.Properties;

/** The default database and backup options: {@code INCLUDE_BLOBS} (BLOB columns such as photos are backed up). */
public final class DatabaseOptions {

    private DatabaseOptions() {
    }

    public static Properties getProperties() {
        Properties p = new Properties();
        p.setProperty("INCLUDE_BLOBS", "true");
        return p;
    }
}
