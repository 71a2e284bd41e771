package com.lf.commons.table;

/** One table column: header text, database column name and initial visibility. */
public class ColumnDefinition {

    private final String title;
    private final String name;
    private final boolean visible;

    public ColumnDefinition(String title, String name, boolean visible) {
        this.title = title;
        this.name = name;
        this.visible = visible;
    }

    public String getTitle() {
        return title;
    }

    /** The database column name, the key of the column's value in a row map. */
    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }
}
