package com.lf.commons.util;

/** One dynamic command-line option {@code -name value...} and the number of values it takes. */
public class OptionSpec {

    private final String name;
    private final int argCount;

    public OptionSpec(String name, String argCount) {
        this.name = name;
        this.argCount = Integer.parseInt(argCount);
    }

    public String getName() {
        return name;
    }

    public int getArgCount() {
        return argCount;
    }
}
