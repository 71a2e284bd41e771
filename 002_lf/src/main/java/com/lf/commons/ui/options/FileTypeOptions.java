package com.lf.commons.ui.options;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.io.FileFilter;
import com.lf.commons.util.OptionMap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Options page: the suffixes of each file type (by filter key) that file dialogs and file windows use.
 */
public class FileTypeOptions extends OptionsPanel {

    private final Map<String, String> suffixes = new LinkedHashMap<>();

    /** Sets the suffixes (separated by blanks) of a filter key, used while none are stored. */
    public void setSuffixes(String filterKey, String suffixes) {
        this.suffixes.put(filterKey, suffixes);
    }

    @Override
    public void configureUnit(String unit, ConfigStore store) {
        for (Map.Entry<String, String> e : suffixes.entrySet())
            if (e.getValue() != null && !store.contains(key(unit, e.getKey())))
                store.put(key(unit, e.getKey()), e.getValue());
        super.configureUnit(unit, store);
    }

    /** Stores the suffixes of each FileType in the map under its key; suffixes already stored stay unless replace. */
    public static void setDefaults(String unit, ConfigStore store, boolean replace, OptionMap fileTypes) {
        for (Object type : fileTypes.values()) {
            String key = key(unit, ((FileType) type).getKey());
            if (replace || !store.contains(key))
                store.put(key, ((FileType) type).getSuffixes());
        }
    }

    /** Gives each FileType in the map the suffixes stored for its key. */
    public static void load(String unit, ConfigStore settings, OptionMap fileTypes) {
        for (Object type : fileTypes.values()) {
            FileType fileType = (FileType) type;
            fileType.setSuffixes(settings.get(key(unit, fileType.getKey()), String.class, fileType.getSuffixes()));
        }
    }

    /**
     * A filter for the suffixes stored under the key (else the default suffixes), named by the text of the description
     * key on this page; null when there are none.
     */
    public static FileFilter getFilter(ConfigStore settings, String unit, String key, String defaultSuffixes,
            boolean showDirectories, String description) {
        String text = settings.get(key(unit, key), String.class, defaultSuffixes);
        if (text == null || text.isBlank())
            return null;
        String[] extensions = text.trim().split("[\\s,;]+");
        return new FileFilter(extensions, CommonsCore.getText(OptionsPanel.class, FileTypeOptions.class.getSimpleName() + '.'
                + description), showDirectories, extensions[0]);
    }
}
