package com.lf.commons.io;

import org.apache.commons.vfs2.FileObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

/** Static file utilities. */
public final class FileUtil {

    private FileUtil() {
    }

    /** Creates the folder when it is missing; whether it then exists as a writable folder. */
    public static boolean ensureDirectory(File dir) {
        dir.mkdirs();
        return dir.isDirectory() && dir.canWrite();
    }

    /** The files in the folder whose names contain a match of the regular expression. */
    public static File[] listFiles(File dir, String regex) {
        Pattern pattern = Pattern.compile(regex);
        File[] files = dir.listFiles(f -> f.isFile() && pattern.matcher(f.getName()).find());
        return files != null ? files : new File[0];
    }

    /** The files in the folder that the filter accepts. */
    public static File[] listFiles(File dir, FileFilter filter) {
        File[] files = dir.listFiles(f -> f.isFile() && filter.accept(f));
        return files != null ? files : new File[0];
    }

    /** Writes the file; an I/O error is thrown as an {@link UncheckedIOException}. */
    public static void writeFile(String path, byte[] data) {
        try {
            Files.write(Paths.get(path), data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static byte[] read(FileObject file) throws IOException {
        try (InputStream in = file.getContent().getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** The absolute path with forward slashes, as messages show it. */
    public static String getPath(File file) {
        return file.getAbsolutePath().replace('\\', '/');
    }

    public static String getDisplayName(File file) {
        return file.getName();
    }

    /** The canonical form of the file, else its absolute form. */
    public static File toCanonical(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            return file.getAbsoluteFile();
        }
    }

    /** Whether the file is the folder or lies inside it. */
    public static boolean isInside(File file, File dir) {
        String path = toCanonical(file).getPath();
        String folder = toCanonical(dir).getPath();
        return path.equals(folder) || path.startsWith(folder.endsWith(File.separator) ? folder : folder + File.separator);
    }

    /** Deletes the files in the folder, and with {@code recursive} its subfolders too; the folder stays. */
    public static void deleteFiles(File dir, boolean recursive) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                if (recursive) {
                    deleteDirectory(files[i], false);
                }
            } else {
                files[i].delete();
            }
        }
    }

    /** Deletes the folder's content and, unless {@code keepDir}, the folder. */
    public static void deleteDirectory(File dir, boolean keepDir) {
        deleteFiles(dir, true);
        if (!keepDir) {
            dir.delete();
        }
    }

    /** Whether the URL can be read (an HTTP URL answers 200 to HEAD). */
    public static boolean exists(String url) {
        try {
            URLConnection connection = open(url);
            connection.getInputStream().close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Whether the local file has the length of the URL's content. */
    public static boolean isSame(String url, File local) {
        try {
            URLConnection connection = open(url);
            long length = connection.getContentLengthLong();
            connection.getInputStream().close();
            return local.isFile() && length == local.length();
        } catch (IOException e) {
            return false;
        }
    }

    private static URLConnection open(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).setRequestMethod("HEAD");
        }
        return connection;
    }
}
