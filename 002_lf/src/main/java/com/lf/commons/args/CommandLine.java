package com.lf.commons.args;

import com.lf.commons.util.OptionSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Splits a command line into options and plain arguments.
 * <p>
 * A dynamic option ({@link OptionSpec}) {@code -name} takes exactly its number of values; any other {@code -name}
 * takes all following words up to the next {@code -option}. Words that belong to no option are the plain arguments.
 */
public final class CommandLine {

    private CommandLine() {
    }

    /** The plain arguments: those that are neither an option nor one of its values. */
    public static String[] filterArgs(String[] args, OptionSpec[] dynamicOptions) {
        List<String> plain = new ArrayList<>();
        boolean inOption = false;
        for (int i = 0; i < args.length; i++) {
            if (!args[i].startsWith("-")) {
                if (!inOption) {
                    plain.add(args[i]);
                }
                continue;
            }
            OptionSpec spec = find(args[i], dynamicOptions);
            inOption = spec == null;
            for (int n = 0; spec != null && n < spec.getArgCount() && i + 1 < args.length && !args[i + 1].startsWith("-"); n++) {
                i++;
            }
        }
        return plain.toArray(new String[0]);
    }

    /**
     * Puts each option of {@code args} with its values ({@code "-name"} to {@code String[]}) into {@code target}, leaving
     * out the plain arguments {@code nonDynamicArgs} that {@link #filterArgs} found, in their order.
     */
    public static void collectOptions(String[] args, Hashtable target, String[] nonDynamicArgs) {
        List<String> plain = new ArrayList<>(Arrays.asList(nonDynamicArgs));
        String option = null;
        List<String> values = new ArrayList<>();
        for (String arg : args) {
            if (arg.startsWith("-")) {
                put(target, option, values);
                option = arg;
                values = new ArrayList<>();
            } else if (!plain.isEmpty() && plain.get(0).equals(arg)) {
                plain.remove(0);
            } else {
                values.add(arg);
            }
        }
        put(target, option, values);
    }

    private static void put(Hashtable target, String option, List<String> values) {
        if (option != null) {
            target.put(option, values.toArray(new String[0]));
        }
    }

    private static OptionSpec find(String arg, OptionSpec[] specs) {
        for (OptionSpec spec : specs) {
            if (arg.equals("-" + spec.getName())) {
                return spec;
            }
        }
        return null;
    }
}
