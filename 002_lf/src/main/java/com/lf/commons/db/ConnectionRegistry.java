package com.lf.commons.db;

import com.lf.commons.config.ConfigStore;

/** Gives access to the stored connection infos. */
public interface ConnectionRegistry {

    /** A store holding the ConfigStore of each connection info under its key. */
    ConfigStore getConnectionStore();
}
