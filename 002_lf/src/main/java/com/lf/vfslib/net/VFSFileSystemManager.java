package com.lf.vfslib.net;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.impl.StandardFileSystemManager;

/** The library's VFS file-system manager: a commons-vfs2 manager with the standard providers, made on first use. */
public class VFSFileSystemManager {

    private static final VFSFileSystemManager INSTANCE = new VFSFileSystemManager();

    private StandardFileSystemManager manager;

    public static VFSFileSystemManager getInstance() {
        return INSTANCE;
    }

    /** The file of the URI (file:, jar:, http:, ... as commons-vfs2 resolves them). */
    public synchronized FileObject resolveFile(String uri) throws FileSystemException {
        if (manager == null) {
            StandardFileSystemManager created = new StandardFileSystemManager();
            created.init();
            manager = created;
        }
        return manager.resolveFile(uri);
    }

    /** Closes the file systems opened so far; a later resolve opens them anew. */
    public synchronized void close() {
        if (manager != null) {
            manager.close();
            manager = null;
        }
    }
}
