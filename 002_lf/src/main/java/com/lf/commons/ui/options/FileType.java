package com.lf.commons.ui.options;

/**
 * One file type of the file-type options: a filter key with its suffixes and MIME type.
 */
public class FileType {

    private final String key;
    private String suffixes;
    private final int format;
    private final String mimeType;
    private final int openMode;
    private final boolean viewable;
    private final boolean editable;

    /**
     * @param suffixes the suffixes separated by blanks
     * @param format   the content format (1 = text/binary data)
     * @param openMode how file windows open it (0 = not at all, 3 = view and edit)
     */
    public FileType(String key, String suffixes, int format, String mimeType, int openMode, boolean viewable, boolean editable) {
        this.key = key;
        this.suffixes = suffixes;
        this.format = format;
        this.mimeType = mimeType;
        this.openMode = openMode;
        this.viewable = viewable;
        this.editable = editable;
    }

    public static FileType forConfigArchive(String key, int openMode, boolean viewable, boolean editable) {
        return new FileType(key, "zip", 1, "application/zip", openMode, viewable, editable);
    }

    public static FileType forPgp(String key, int openMode, boolean viewable, boolean editable) {
        return new FileType(key, "pgp gpg asc", 1, "application/pgp-encrypted", openMode, viewable, editable);
    }

    public static FileType forBmp(String key, int openMode, boolean viewable, boolean editable) {
        return new FileType(key, "bmp", 1, "image/bmp", openMode, viewable, editable);
    }

    public static FileType forJpeg(String key, int openMode, boolean viewable, boolean editable) {
        return new FileType(key, "jpg jpeg", 1, "image/jpeg", openMode, viewable, editable);
    }

    public static FileType forWbmp(String key, int openMode, boolean viewable, boolean editable) {
        return new FileType(key, "wbmp", 1, "image/vnd.wap.wbmp", openMode, viewable, editable);
    }

    public static FileType forPng(String key, int openMode, boolean viewable, boolean editable) {
        return new FileType(key, "png", 1, "image/png", openMode, viewable, editable);
    }

    public static FileType forGif(String key, int openMode, boolean viewable, boolean editable) {
        return new FileType(key, "gif", 1, "image/gif", openMode, viewable, editable);
    }

    public String getKey() {
        return key;
    }

    public String getSuffixes() {
        return suffixes;
    }

    public void setSuffixes(String suffixes) {
        this.suffixes = suffixes;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getFormat() {
        return format;
    }

    public int getOpenMode() {
        return openMode;
    }

    public boolean isViewable() {
        return viewable;
    }

    public boolean isEditable() {
        return editable;
    }
}
