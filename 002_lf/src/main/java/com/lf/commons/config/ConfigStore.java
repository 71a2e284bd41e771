package com.lf.commons.config;

import com.lf.commons.config.locator.ConnectorLocator;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * A typed, hierarchical key/value store (options, units, connections) that is saved to and loaded from a stream,
 * optionally compressed.
 *
 * <p>Stream format: the int {@link #MAGIC}, the entry count, then per entry the key, a type tag and the value
 * (S string, Z boolean, I int, A string array, B bytes, C nested store). With compression "DEFLATED" the whole
 * stream is zlib-deflated.
 */
public class ConfigStore {

    /** First int of every stored store ("LFCS"). */
    public static final int MAGIC = 0x4C464353;

    private final Map<String, Object> values = new LinkedHashMap<>();
    private final List<ConnectorLocator> locators = new ArrayList<>();
    private String compression;
    private String section;

    /** Resets the store: no entries, locators, section or compression. */
    public void init() {
        values.clear();
        locators.clear();
        compression = null;
        section = null;
    }

    public void clear() {
        values.clear();
    }

    public boolean contains(String key) {
        return values.containsKey(resolve(key));
    }

    /** Removes every entry whose key starts with the prefix. */
    public void removeAll(String keyPrefix) {
        values.keySet().removeIf(k -> k.startsWith(keyPrefix));
    }

    /** The keys in insertion order. */
    public List<String> keys() {
        return new ArrayList<>(values.keySet());
    }

    /** The value under the key converted to the type, or the default when it is absent or not convertible. */
    public <T> T get(String key, Class<T> type, T def) {
        Object value = values.get(resolve(key));
        if (value == null)
            return def;
        T result = convert(value, type);
        return result != null ? result : def;
    }

    public <T> T getValue(String key, Class<T> type) {
        return get(key, type, null);
    }

    public boolean getBoolean(String key, boolean def) {
        return get(key, Boolean.class, def);
    }

    /** The boolean under the key; throws when there is none. */
    public boolean getBoolean(String key) {
        return require(key, Boolean.class);
    }

    public int getInt(String key, int def) {
        return get(key, Integer.class, def);
    }

    /** The int under the key; throws when there is none. */
    public int getInt(String key) {
        return require(key, Integer.class);
    }

    private <T> T require(String key, Class<T> type) {
        T value = getValue(key, type);
        if (value == null)
            throw new NoSuchElementException(key);
        return value;
    }

    public String getProperty(String key, String def) {
        return get(key, String.class, def);
    }

    /** Whether the radio button or check box of that name is stored selected, under any unit. */
    public boolean isSelected(String name) {
        String key = name + ".selected";
        if (getBoolean(key, false))
            return true;
        for (Map.Entry<String, Object> e : values.entrySet())
            if (e.getKey().endsWith(":" + key) && Boolean.TRUE.equals(convert(e.getValue(), Boolean.class)))
                return true;
        return false;
    }

    public void put(String key, String value) {
        setValue(key, value);
    }

    public void put(String key, boolean value) {
        setValue(key, value);
    }

    public void put(String key, int value) {
        setValue(key, value);
    }

    public void putString(String key, String value) {
        setValue(key, value);
    }

    public void putInt(String key, int value) {
        setValue(key, value);
    }

    public void putBoolean(String key, boolean value) {
        setValue(key, value);
    }

    public void putStore(String key, ConfigStore store) {
        setValue(key, store);
    }

    /** Stores the value; null removes the entry. */
    public void setValue(String key, Object value) {
        if (value == null)
            values.remove(resolve(key));
        else
            values.put(resolve(key), value);
    }

    /** Sets the compression of {@link #load} and {@link #save}: "DEFLATED", or null for none. */
    public void setCompression(String compression) {
        if (compression != null && !compression.equals("DEFLATED"))
            throw new IllegalArgumentException("Unknown compression " + compression);
        this.compression = compression;
    }

    /** Sets the section (unit name) that keys without a unit prefix fall into; null for none. */
    public void setSection(String section) {
        this.section = section;
    }

    public void addLocator(ConnectorLocator locator) {
        locators.add(locator);
    }

    /** The object a locator of this store finds under the name (e.g. a connector), or null. */
    public Object locate(String name) {
        for (ConnectorLocator locator : locators) {
            Object found = locator.locate(name);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Adds the entries read from the stream (in this store's compression) to this store. */
    public void load(InputStream in) throws IOException {
        if (compression != null)
            in = new InflaterInputStream(in);
        DataInputStream data = new DataInputStream(in);
        if (data.readInt() != MAGIC)
            throw new IOException("Not a configuration store");
        read(data, this);
    }

    /** Writes the entries to the stream in this store's compression. */
    public void save(OutputStream out) throws IOException {
        DeflaterOutputStream deflater = compression != null ? new DeflaterOutputStream(out) : null;
        DataOutputStream data = new DataOutputStream(deflater != null ? deflater : out);
        data.writeInt(MAGIC);
        write(data, this);
        data.flush();
        if (deflater != null)
            deflater.finish();
    }

    private String resolve(String key) {
        return section != null && key.indexOf(':') < 0 ? section + ':' + key : key;
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Object value, Class<T> type) {
        if (type.isInstance(value))
            return (T) value;
        String text = value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value);
        if (type == String.class)
            return (T) text;
        for (String factory : new String[] {"parse", "valueOf"}) {
            try {
                Object result = type.getMethod(factory, String.class).invoke(null, text.trim());
                if (type.isInstance(result))
                    return (T) result;
            } catch (ReflectiveOperationException | RuntimeException e) {
                // try the next factory
            }
        }
        return null;
    }

    private static void write(DataOutputStream out, ConfigStore store) throws IOException {
        out.writeInt(store.values.size());
        for (Map.Entry<String, Object> e : store.values.entrySet()) {
            writeText(out, e.getKey());
            Object v = e.getValue();
            if (v instanceof Boolean) {
                out.writeByte('Z');
                out.writeBoolean((Boolean) v);
            } else if (v instanceof Integer) {
                out.writeByte('I');
                out.writeInt((Integer) v);
            } else if (v instanceof String[]) {
                out.writeByte('A');
                String[] items = (String[]) v;
                out.writeInt(items.length);
                for (String item : items)
                    writeText(out, item);
            } else if (v instanceof byte[]) {
                out.writeByte('B');
                out.writeInt(((byte[]) v).length);
                out.write((byte[]) v);
            } else if (v instanceof ConfigStore) {
                out.writeByte('C');
                write(out, (ConfigStore) v);
            } else {
                out.writeByte('S');
                writeText(out, v instanceof Enum ? ((Enum<?>) v).name() : v.toString());
            }
        }
    }

    private static void read(DataInputStream in, ConfigStore store) throws IOException {
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            String key = readText(in);
            int tag = in.readByte();
            Object v;
            switch (tag) {
                case 'Z': v = in.readBoolean(); break;
                case 'I': v = in.readInt(); break;
                case 'S': v = readText(in); break;
                case 'A':
                    String[] items = new String[in.readInt()];
                    for (int j = 0; j < items.length; j++)
                        items[j] = readText(in);
                    v = items;
                    break;
                case 'B':
                    byte[] bytes = new byte[in.readInt()];
                    in.readFully(bytes);
                    v = bytes;
                    break;
                case 'C':
                    ConfigStore nested = new ConfigStore();
                    read(in, nested);
                    v = nested;
                    break;
                default: throw new IOException("Bad entry type " + tag + " for " + key);
            }
            store.values.put(key, v);
        }
    }

    private static void writeText(DataOutputStream out, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static String readText(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0)
            throw new IOException("Bad text length " + length);
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
