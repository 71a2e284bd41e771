package com.lf.commons.util;

import com.lf.commons.io.SerialPortRegistry;
import com.lf.commons.logging.LogPrintStream;
import com.lf.vfslib.net.VFSFileSystemManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Array;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Array, vector and hex utilities, and the checks of how and where the program runs.
 *
 * <p>Launch: a JNLP launch sets the system property {@code com.lf.restart.url} (the JNLP to restart with); an installed
 * copy is started by its native launcher (see {@link Launcher#isInstaller()}), whose JVM options file
 * {@code <launcher>.vmoptions} holds the maximum memory.
 */
public final class ArrayUtil {

    public static final String LINE_SEPARATOR = System.lineSeparator();

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ArrayUtil() {
    }

    /** A new array one longer than the given one (of the same component type) with the element at its end. */
    public static Object append(Object array, Object element) {
        int length = Array.getLength(array);
        Object result = Array.newInstance(array.getClass().getComponentType(), length + 1);
        System.arraycopy(array, 0, result, 0, length);
        Array.set(result, length, element);
        return result;
    }

    public static boolean contains(int value, int[] values) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    public static boolean contains(Object value, Object[] values) {
        return indexOf(value, values) >= 0;
    }

    /** The index of the first element equal to the value, or -1. */
    public static int indexOf(Object value, Object[] values) {
        for (int i = 0; values != null && i < values.length; i++) {
            if (value == null ? values[i] == null : value.equals(values[i])) {
                return i;
            }
        }
        return -1;
    }

    /** The bytes from index {@code from} (inclusive) to {@code to} (exclusive). */
    public static byte[] copyRange(byte[] data, int from, int to) {
        return Arrays.copyOfRange(data, from, to);
    }

    public static void copyInto(Vector vector, Object[] array) {
        vector.copyInto(array);
    }

    /** Whether both vectors hold the same elements, in any order. */
    public static boolean sameElements(Vector a, Vector b) {
        return a != null && b != null && a.size() == b.size() && a.containsAll(b) && b.containsAll(a);
    }

    /** The bytes as two-digit hex numbers, upper or lower case, separated by blanks or not (frame dumps in logs). */
    public static String toHexString(byte[] data, boolean upperCase, boolean spaced) {
        StringBuilder text = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (spaced && i > 0) {
                text.append(' ');
            }
            text.append(toHex(data[i], upperCase));
        }
        return text.toString();
    }

    public static String toHex(byte[] data, boolean upperCase) {
        return toHexString(data, upperCase, false);
    }

    public static String toHex(byte b, boolean upperCase) {
        String hex = new String(new char[] {HEX[(b >> 4) & 15], HEX[b & 15]});
        return upperCase ? hex.toUpperCase() : hex;
    }

    /** The bytes of a hex text (an odd count of digits gets a leading zero). */
    public static byte[] fromHex(String hex) {
        String digits = hex.length() % 2 == 0 ? hex : '0' + hex;
        byte[] data = new byte[digits.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    /** The name of the calling method (with its class name when qualified), as a log prefix. */
    public static String getCallerName(boolean qualified) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        return qualified ? caller.getClassName() + '.' + caller.getMethodName() : caller.getMethodName();
    }

    /** Whether the program was launched from a JNLP file (which sets {@code com.lf.restart.url}). */
    public static boolean isJnlp() {
        return System.getProperty("com.lf.restart.url") != null;
    }

    public static boolean isWebStart() {
        return Launcher.isWebStart();
    }

    public static boolean isInstalled() {
        return Launcher.isInstaller();
    }

    /** Whether the launch can be changed (restart, memory, language): under JNLP or in an installed copy. */
    public static boolean isEditable() {
        return isJnlp() || isInstalled();
    }

    public static boolean isMacOS() {
        return System.getProperty("os.name", "").startsWith("Mac");
    }

    /** Whether the embedded Derby engine is on the class path. */
    public static boolean isDerby() {
        return isPresent("org.apache.derby.jdbc.EmbeddedDriver");
    }

    /** Whether the Derby network server is on the class path. */
    public static boolean hasNetworkServer() {
        return isPresent("org.apache.derby.drda.NetworkServerControl");
    }

    private static boolean isPresent(String className) {
        try {
            Class.forName(className, false, ArrayUtil.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Whether standard output and error are piped into the log, so that the original streams can be restored. */
    public static boolean isOutputRestorable() {
        return System.out instanceof LogPrintStream || System.err instanceof LogPrintStream;
    }

    public static String getUserHome() {
        return System.getProperty("user.home");
    }

    /**
     * Sets the maximum heap of the installed copy in its launcher's JVM options file, for the next start.
     *
     * @return null when it is set, else the file that could not be written
     */
    public static File setMaxMemory(int megabytes) {
        String launcher = System.getProperty("exe4j.moduleName", "");
        File options = new File(launcher.replaceFirst("(?i)\\.exe$", "") + ".vmoptions");
        try {
            List<String> lines = new ArrayList<>();
            if (options.isFile()) {
                for (String line : Files.readAllLines(options.toPath())) {
                    if (!line.trim().startsWith("-Xmx")) {
                        lines.add(line);
                    }
                }
            }
            lines.add("-Xmx" + megabytes + "m");
            Files.write(options.toPath(), lines);
            return null;
        } catch (IOException e) {
            return options;
        }
    }

    /** Runs the Web Start launcher with the blank-separated arguments (e.g. {@code -uninstall <url>}) and waits. */
    public static void runHelper(String args) {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/javaws").getPath());
        command.addAll(Arrays.asList(args.trim().split("\\s+")));
        try {
            new ProcessBuilder(command).inheritIO().start().waitFor();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Restarts through Web Start: downloads the JNLP (an empty URL: the one this program was launched with) into the
     * file and starts the launcher with it. The caller exits afterwards.
     */
    public static void restart(File jnlpFile, String jnlpUrl) {
        String url = jnlpUrl.isEmpty() ? System.getProperty("com.lf.restart.url", "") : jnlpUrl;
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, jnlpFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            new ProcessBuilder(new File(System.getProperty("java.home"), "bin/javaws").getPath(), jnlpFile.getPath()).start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void openUrl(String url) {
        Launcher.openUrl(url);
    }

    /** Shows a help URL (e.g. {@code javahelp://...}) in the help viewer. */
    public static void showHelp(String helpUrl) {
        Launcher.openUrl(helpUrl);
    }

    /** Frees what the framework holds before the program quits: the serial ports and the VFS file systems. */
    public static void shutdown() {
        SerialPortRegistry.getInstance().releaseAll();
        VFSFileSystemManager.getInstance().close();
    }
}
