package com.lf.commons.jnlp;

/** The program arguments when started through JNLP: Web Start's file-association options become {@code -files}. */
public final class JnlpArgs {

    private JnlpArgs() {
    }

    /** Web Start passes a file opened or printed through a file association as {@code -open file} or {@code -print file}. */
    public static String[] getArgs(String[] args) {
        String[] result = args.clone();
        for (int i = 0; i < result.length; i++) {
            if (result[i].equals("-open") || result[i].equals("-print")) {
                result[i] = "-files";
            }
        }
        return result;
    }
}
