package com.lf.commons.backup;

/** Owner of the backup texts: the file suffixes of XML and ZIP backups (BACKUP_XML_SUFFIX, BACKUP_ZIP_SUFFIX). */
public class BackupManager {
}
