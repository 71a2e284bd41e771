package com.lf.commons.search.result;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.search.engine.FindResult;
import com.lf.commons.unit.ConfigurableUnit;

import java.util.ArrayList;
import java.util.List;

/** The accumulated results (file paths) of a file-system search, kept in the settings. */
public class FindResultList implements FindResult, ConfigurableUnit {

    private final List<String> paths = new ArrayList<>();

    public synchronized void add(String path) {
        if (!paths.contains(path)) {
            paths.add(path);
        }
    }

    public synchronized List<String> getPaths() {
        return new ArrayList<>(paths);
    }

    @Override
    public synchronized void configureUnit(String unit, ConfigStore store) {
        paths.clear();
        int count = store.getInt(unit + ".count", 0);
        for (int i = 0; i < count; i++) {
            paths.add(store.get(unit + '.' + i, String.class, ""));
        }
    }

    @Override
    public synchronized void storeUnit(String unit, ConfigStore store) {
        store.removeAll(unit + '.');
        store.putInt(unit + ".count", paths.size());
        for (int i = 0; i < paths.size(); i++) {
            store.putString(unit + '.' + i, paths.get(i));
        }
    }
}
