package com.lf.commons.args;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.util.OptionSpec;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/** The command line as BattManGUI splits it: dynamic options, other options and plain arguments (files). */
class CommandLineTest {

    private static final OptionSpec[] DYNAMIC = {new OptionSpec("locale", "1"), new OptionSpec("configdir", "1")};

    private static Hashtable parse(String... args) {
        Hashtable options = new Hashtable();
        CommandLine.collectOptions(args, options, CommandLine.filterArgs(args, DYNAMIC));
        return options;
    }

    @Test
    void dynamicOptionTakesOneValueAndLeavesTheRestAsFiles() {
        String[] args = {"a.log", "-locale", "ger_DE", "b.log", "-configdir", "my dir"};
        assertArrayEquals(new String[] {"a.log", "b.log"}, CommandLine.filterArgs(args, DYNAMIC));
        Hashtable options = parse(args);
        assertArrayEquals(new String[] {"ger_DE"}, (String[]) options.get("-locale"));
        assertArrayEquals(new String[] {"my dir"}, (String[]) options.get("-configdir"));
        assertEquals(2, options.size());
    }

    @Test
    void otherOptionsKeepAllTheirValuesAndFlagsHaveNone() {
        String[] args = {"-help", "-files", "x", "y", "-logconsole", "stray"};
        assertArrayEquals(new String[0], CommandLine.filterArgs(args, DYNAMIC));
        Hashtable options = parse(args);
        assertArrayEquals(new String[0], (String[]) options.get("-help"));
        assertArrayEquals(new String[] {"x", "y"}, (String[]) options.get("-files"));
        assertArrayEquals(new String[] {"stray"}, (String[]) options.get("-logconsole"));
    }

    @Test
    void dynamicOptionWithoutValueGetsAnEmptyOne() {
        Hashtable options = parse("-locale", "-version");
        assertEquals(0, ((String[]) options.get("-locale")).length);
        assertTrue(options.containsKey("-version"));
    }
}
