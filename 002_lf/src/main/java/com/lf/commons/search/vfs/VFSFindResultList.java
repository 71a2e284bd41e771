package com.lf.commons.search.vfs;

import com.lf.commons.search.result.FindResultList;

/** The accumulated results (file URIs) of a VFS file search, kept in the settings. */
public class VFSFindResultList extends FindResultList {
}
