package com.lf.commons.search.vfs;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.search.engine.FindResult;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;

import java.util.ArrayList;
import java.util.List;

/** The accumulated results (file URIs) of a VFS file search, kept in the settings. */
public class VFSFindResultList implements FindResult, ConfigurableUnit {

    private final List<String> uris = new ArrayList<>();

    public synchronized void add(String uri) {
        if (!uris.contains(uri)) {
            uris.add(uri);
        }
    }

    public synchronized List<String> getUris() {
        return new ArrayList<>(uris);
    }

    @Override
    public synchronized void configureUnit(String unit, ConfigStore store) {
        uris.clear();
        int count = store.getInt(unit + ".count", 0);
        for (int i = 0; i < count; i++) {
            uris.add(store.get(unit + '.' + i, String.class, ""));
        }
    }

    @Override
    public synchronized void storeUnit(String unit, ConfigStore store) {
        store.removeAll(unit + '.');
        store.putInt(unit + ".count", uris.size());
        for (int i = 0; i < uris.size(); i++) {
            store.putString(unit + '.' + i, uris.get(i));
        }
    }

    @Override
    public void unitRegistered(UnitRegistry registry, String unit) {
        // the registry calls configureUnit next
    }

    @Override
    public void unitUnregistered(UnitRegistry registry, String unit) {
        // the registry has called storeUnit before
    }
}
