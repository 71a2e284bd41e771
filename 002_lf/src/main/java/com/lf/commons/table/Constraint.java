package com.lf.commons.table;

/** One filter constraint on a column: equal to a value (type 1) or one of several values (type 2, a String[]). */
public class Constraint {

    public static final int EQUALS = 1;
    public static final int ONE_OF = 2;

    private final int type;
    private final Object value;

    public Constraint(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public static String typeName(int type) {
        return type == EQUALS ? "EQUALS" : type == ONE_OF ? "ONE_OF" : "TYPE_" + type;
    }
}
