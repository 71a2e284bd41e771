package com.lf.commons.i18n;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.JPanel;

/**
 * A table of localised texts read from a {@code texts.conf} file.
 * <p>
 * The file is UTF-8, one {@code <fully.qualified.Class>:<KEY>=value} entry a line; blank lines and lines starting with
 * {@code #} are skipped; in values {@code \n}, {@code \t} and {@code \\} stand for a line break, a tab and a backslash.
 * The text of a component held in a field whose name ends in {@code _I18N} is given as
 * {@code <Class>:<field>.<property>=value}, e.g.
 * {@code com.lf.battman.gui.MainFrame:menuFile_I18N.text=File}; the property is set with
 * its setter ({@code text}, {@code toolTipText}, {@code title}, {@code mnemonic}, ...), {@code border} sets the title of a
 * panel's titled border.
 */
public class Texts {

    /** Mode of the apply methods: set the texts (any other mode only counts them). */
    public static final int APPLY = 1;

    private final Map<String, String> entries = new LinkedHashMap<>();

    public void clear() {
        entries.clear();
    }

    public void load(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            int eq = line.indexOf('=');
            if (line.isBlank() || line.trim().startsWith("#") || eq < 0) {
                continue;
            }
            entries.put(line.substring(0, eq).trim(), unescape(line.substring(eq + 1).stripLeading()));
        }
    }

    public Map<String, String> getEntries() {
        return entries;
    }

    /** The value of {@code key} as {@code type} (String or a class with a static {@code valueOf(String)}). */
    public Object getValue(String key, Class type) {
        String value = entries.get(key);
        if (value == null) {
            throw new MissingResourceException("No text " + key, Texts.class.getName(), key);
        }
        if (type == String.class) {
            return value;
        }
        try {
            return type.getMethod("valueOf", String.class).invoke(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Text " + key + " is no " + type.getName(), e);
        }
    }

    /** Applies the texts of the static and (for a target) instance {@code _I18N} fields declared by {@code clazz}. */
    public int applyTexts(Object target, Class clazz, int mode) {
        return apply(target, clazz, mode, true, target != null);
    }

    public int applyStaticTexts(Class clazz, int mode) {
        return apply(null, clazz, mode, true, false);
    }

    public int applyInstanceTexts(Object target, int mode) {
        return apply(target, target.getClass(), mode, false, true);
    }

    private int apply(Object target, Class<?> clazz, int mode, boolean statics, boolean instances) {
        int count = 0;
        for (Field field : clazz.getDeclaredFields()) {
            boolean isStatic = Modifier.isStatic(field.getModifiers());
            if (!field.getName().endsWith("_I18N") || (isStatic ? !statics : !instances)) {
                continue;
            }
            Object component;
            try {
                field.setAccessible(true);
                component = field.get(isStatic ? null : target);
            } catch (ReflectiveOperationException | RuntimeException e) {
                continue;
            }
            String prefix = clazz.getName() + ':' + field.getName() + '.';
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                if (component != null && entry.getKey().startsWith(prefix)
                        && (mode != APPLY || setProperty(component, entry.getKey().substring(prefix.length()), entry.getValue()))) {
                    count++;
                }
            }
        }
        return count;
    }

    private static boolean setProperty(Object component, String property, String value) {
        if (property.equals("border") && component instanceof JPanel) {
            LocaleIconLookup.setBorderTitle((JPanel) component, value);
            return true;
        }
        String setter = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        Method charSetter = null;
        for (Method method : component.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                Class<?> type = method.getParameterTypes()[0];
                if (type == String.class) {
                    return invoke(method, component, value);
                }
                if (type == char.class && !value.isEmpty()) {
                    charSetter = method;
                }
            }
        }
        return charSetter != null && invoke(charSetter, component, value.charAt(0));
    }

    private static boolean invoke(Method method, Object target, Object value) {
        try {
            method.invoke(target, value);
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private static String unescape(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                char n = value.charAt(++i);
                sb.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
