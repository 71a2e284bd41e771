package com.lf.commons.data;

import java.util.Properties;

/**
 * The measurement state of a connection that bays log to: an id (-1 when no bay logs to it) and named values
 * ("1": the database the measurements go to, "2": the database of the device).
 */
public class Measurement {

    private final int id;
    private final Properties values;

    public Measurement(int id, Properties values) {
        this.id = id;
        this.values = values;
    }

    public int getId() {
        return id;
    }

    public String getValue(String key) {
        return values.getProperty(key);
    }
}
