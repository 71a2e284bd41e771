package com.lf.commons.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Calls optional methods by name. */
public final class Reflection {

    private Reflection() {
    }

    /** Calls the public static method; null when it fails (logged when reportErrors is set). */
    public static Object invokeStatic(boolean reportErrors, Class<?> cls, String method, Class<?>[] types, Object[] args) {
        try {
            return cls.getMethod(method, types).invoke(null, args);
        } catch (Exception e) {
            if (reportErrors) {
                Logger.getLogger(Reflection.class.getName()).log(Level.WARNING, "Cannot call " + cls.getName() + '.' + method, e);
            }
            return null;
        }
    }
}
