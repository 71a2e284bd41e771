/*
 * Holds a table from help ids to javahelp URLs, filled once in the constructor, and opens the
 * shared help dialog on a requested page. The ids come in two sets: those of the shared commons
 * dialogs and windows, and the constants declared here for this application's own screens. The
 * static helpers split a javahelp URL into its target, the part before the query, and its map id,
 * the part after mapid=. showHelp passes its argument through toMapId before handing it to the
 * help resource.
 */
package com.lf.battman.core;

import com.lf.commons.core.ComponentExporter;
import com.lf.commons.swing.HelpSetResource;

import java.util.Hashtable;

/** 
* Maps help ids to javahelp URLs and shows the matching help pages.
 */

public class HelpRegistry extends ComponentExporter {

   public static final String OVERVIEW_HELP_ID = "BATTMAN_HELP_ID_OVERVIEW";
   public static final String DEVICE_WINDOW_HELP_ID = "BATTMAN_HELP_ID_DEVICE_WINDOW";
   public static final String UPDATES_HELP_ID = "BATTMAN_HELP_ID_UPDATES";
   public static final String EDIT_DATABASE_HELP_ID = "BATTMAN_HELP_ID_EDIT_DATABASE";
   public static final String DATABASE_WIZARD_HELP_ID = "BATTMAN_HELP_ID_DATABASE_WIZARD";
   public static final String DEVICE_WIZARD_HELP_ID = "BATTMAN_HELP_ID_DEVICE_WIZARD";
   public static final String DEVDATA_IMPORT_HELP_ID = "BATTMAN_HELP_ID_DEVDATA_IMPORT";
   public static final String EDIT_DEVICES_HELP_ID = "BATTMAN_HELP_ID_EDIT_DEVICES";
   public static final String MANAGE_DATABASE_HELP_ID = "BATTMAN_HELP_ID_MANAGE_DATABASE";
   public static final String EDIT_USERS_HELP_ID = "BATTMAN_HELP_ID_EDIT_USERS";
   /**
    * The field is public and mutable, and getHelpUrls also returns it, so entries added by other
    * code are seen by getHelpUrl at once. It is a raw Hashtable whose values are Strings, and
    * getHelpUrl casts them back.
    */
   public Hashtable helpUrls;

   public HelpRegistry () {
      super();
      // An initial capacity of 0 only sets the starting size, and the table grows as the entries
      // below are added. Hashtable rejects null keys and values, so each entry needs a non-null
      // string.
      this.helpUrls = new Hashtable(0);
      this.helpUrls.put("COMMONS_HELP_ID_VFS_CONNECTION_DIALOG","javahelp://battman?mapid=html.networkmenu#manage");
      this.helpUrls.put("COMMONS_HELP_ID_SAVE_SUPPORT_DATA","javahelp://battman?mapid=html.helpmenu#report");
      this.helpUrls.put("COMMONS_HELP_ID_OPEN_SUPPORT_DATA","");
      this.helpUrls.put("COMMONS_HELP_ID_UPLOAD_SUPPORT_DATA","javahelp://battman?mapid=html.helpmenu#report");
      this.helpUrls.put("COMMONS_HELP_ID_REGEX","javahelp://battman?mapid=html.regex");
      this.helpUrls.put("COMMONS_HELP_ID_FILE_SYSTEM_WINDOW","javahelp://battman?mapid=html.filesystemwindow");
      this.helpUrls.put("COMMONS_HELP_ID_VFS_WINDOW","javahelp://battman?mapid=html.vfswindow");
      this.helpUrls.put("COMMONS_HELP_ID_FIND_WINDOW","javahelp://battman?mapid=html.searchwindow");
      this.helpUrls.put("COMMONS_HELP_ID_TASK_WINDOW","javahelp://battman?mapid=html.taskwindow");
      this.helpUrls.put("COMMONS_HELP_ID_OUTPUT_WINDOW","javahelp://battman?mapid=html.outputwindow");
      this.helpUrls.put("COMMONS_HELP_ID_FIND_RESULTS_WINDOW","javahelp://battman?mapid=html.searchresultswindow");
      this.helpUrls.put("COMMONS_HELP_ID_EDITOR_WINDOW","javahelp://battman?mapid=html.editorwindow");
      this.helpUrls.put("COMMONS_HELP_ID_DATABASE_SESSION_WINDOW","javahelp://battman?mapid=html.sessionwindow");
      this.helpUrls.put("COMMONS_HELP_ID_MULTIVIEW_OPTIONS_WINDOW","javahelp://battman?mapid=html.filterwindow");
      // Several ids share one page: all three search views open the search window page, just as
      // the find-results tabs share the find-results page.
      this.helpUrls.put("COMMONS_HELP_ID_FILE_SEARCH_VIEW","javahelp://battman?mapid=html.searchwindow");
      this.helpUrls.put("COMMONS_HELP_ID_TABLE_SEARCH_VIEW","javahelp://battman?mapid=html.searchwindow");
      this.helpUrls.put("COMMONS_HELP_ID_DB_TABLE_SEARCH_VIEW","javahelp://battman?mapid=html.searchwindow");
      this.helpUrls.put("COMMONS_HELP_ID_DATABASE_UPDATE_LOG_WINDOW","javahelp://battman?mapid=html.updatelogwindow");
      this.helpUrls.put("COMMONS_HELP_ID_OUTPUT_WINDOW_LOGFILE_TAB","javahelp://battman?mapid=html.outputwindow");
      this.helpUrls.put("COMMONS_HELP_ID_FILE_FIND_RESULTS_TAB","javahelp://battman?mapid=html.searchresultswindow");
      this.helpUrls.put("COMMONS_HELP_ID_URL_FIND_RESULTS_TAB","javahelp://battman?mapid=html.searchresultswindow");
      this.helpUrls.put("COMMONS_HELP_ID_CHOICE_DIALOG_JNLP_CHECKER","javahelp://battman?mapid=html.filemenu#restart");
      this.helpUrls.put("COMMONS_HELP_ID_CHOICE_DIALOG_MANUAL_CHECKER","javahelp://battman?mapid=html.helpmenu#manual");
      this.helpUrls.put("COMMONS_HELP_ID_CHOICE_DIALOG_MANUAL_DOWNLOADER","javahelp://battman?mapid=html.helpmenu#manual");
      this.helpUrls.put("COMMONS_HELP_ID_CAPTURE_DIALOG","javahelp://battman?mapid=html.windowmenu#screenshot");
      this.helpUrls.put("COMMONS_HELP_ID_NOTES_DIALOG","javahelp://battman?mapid=html.helpmenu#notes");
      this.helpUrls.put("COMMONS_HELP_ID_REGISTER_DIALOG","javahelp://battman?mapid=html.helpmenu#register");
      this.helpUrls.put("COMMONS_HELP_ID_STATUS_DIALOG","javahelp://battman?mapid=html.helpmenu#about");
      this.helpUrls.put("COMMONS_HELP_ID_INPUT_DIALOG_MEMORY","javahelp://battman?mapid=html.optionsmenu#memory");
      this.helpUrls.put("COMMONS_HELP_ID_CHOICE_DIALOG_RESET_WINDOWS","javahelp://battman?mapid=html.windowmenu#reset");
      this.helpUrls.put("COMMONS_HELP_ID_CHOICE_DIALOG_JNLP_RETRY","javahelp://battman?mapid=html.filemenu#restart");
      this.helpUrls.put("COMMONS_HELP_ID_CHOICE_DIALOG_EXIT_TASKS","javahelp://battman?mapid=html.filemenu#exit");
      this.helpUrls.put("COMMONS_HELP_ID_CHOICE_DIALOG_MANUAL_RETRY","javahelp://battman?mapid=html.helpmenu#manual");
      this.helpUrls.put("COMMONS_HELP_ID_CHOICE_DIALOG_OUT_OF_MEMORY","javahelp://battman?mapid=html.statusbar");
      this.helpUrls.put("COMMONS_HELP_ID_CHOICE_DIALOG_SAVE_RETRY","javahelp://battman?mapid=html.filemenu#exit");
      this.helpUrls.put("COMMONS_HELP_ID_CHOICE_DIALOG_EXPORT","javahelp://battman?mapid=html.filemenu#options");
      this.helpUrls.put("COMMONS_HELP_ID_CHOICE_DIALOG_EXPORT_RETRY","javahelp://battman?mapid=html.filemenu#options");
      this.helpUrls.put("COMMONS_HELP_ID_CHOICE_DIALOG_IMPORT","javahelp://battman?mapid=html.filemenu#options");
      this.helpUrls.put("COMMONS_HELP_ID_CHOICE_DIALOG_UNINSTALL","javahelp://battman?mapid=html.optionsmenu#webstart");
      this.helpUrls.put("COMMONS_HELP_ID_CHOICE_DIALOG_RESTART_INSTALLER","javahelp://battman?mapid=html.filemenu#restart");
      this.helpUrls.put("COMMONS_HELP_ID_CHOICE_DIALOG_RESTART_JNLP","javahelp://battman?mapid=html.filemenu#restart");
      this.helpUrls.put("COMMONS_HELP_ID_CHOICE_DIALOG_RESTART","javahelp://battman?mapid=html.filemenu#restart");
      this.helpUrls.put("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_OPTIONS_IMPORT","javahelp://battman?mapid=html.filemenu#options");
      this.helpUrls.put("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_OPTIONS_EXPORT","javahelp://battman?mapid=html.filemenu#options");
      this.helpUrls.put("COMMONS_HELP_ID_CHOICE_DIALOG_SUPPORT","javahelp://battman?mapid=html.helpmenu#report");
      this.helpUrls.put("COMMONS_HELP_ID_OPTIONS_DIALOG","javahelp://battman?mapid=html.options");
      this.helpUrls.put("COMMONS_HELP_ID_SUPPORT_DATA_CHOOSER","javahelp://battman?mapid=html.helpmenu#report");
      this.helpUrls.put("COMMONS_HELP_ID_STATUS_DIALOG_3RD_PARTY","javahelp://battman?mapid=html.3rdparty");
      this.helpUrls.put("COMMONS_HELP_ID_BACKUP_CREATE_WIZARD","javahelp://battman?mapid=html.filemenu#backup");
      this.helpUrls.put("COMMONS_HELP_ID_BACKUP_RESTORE_WIZARD","javahelp://battman?mapid=html.filemenu#backup");
      // The entries for this application's own help id constants follow; the constants give
      // callers compile-time names for these keys.
      this.helpUrls.put(HelpRegistry.OVERVIEW_HELP_ID,"javahelp://battman?mapid=html.mainwindow");
      this.helpUrls.put(HelpRegistry.DEVICE_WINDOW_HELP_ID,"javahelp://battman?mapid=html.devicewindow");
      this.helpUrls.put(HelpRegistry.UPDATES_HELP_ID,"javahelp://battman?mapid=html.helpmenu#updates");
      this.helpUrls.put(HelpRegistry.EDIT_DATABASE_HELP_ID,"javahelp://battman?mapid=html.databasemenu#manage");
      this.helpUrls.put(HelpRegistry.DATABASE_WIZARD_HELP_ID,"javahelp://battman?mapid=html.databasemenu#wizard");
      this.helpUrls.put(HelpRegistry.DEVICE_WIZARD_HELP_ID,"javahelp://battman?mapid=html.devicemenu#wizard");
      this.helpUrls.put(HelpRegistry.DEVDATA_IMPORT_HELP_ID,"javahelp://battman?mapid=html.filemenu#import");
      this.helpUrls.put(HelpRegistry.EDIT_DEVICES_HELP_ID,"javahelp://battman?mapid=html.devicemenu#manage");
      this.helpUrls.put(HelpRegistry.MANAGE_DATABASE_HELP_ID,"javahelp://battman?mapid=html.databasemenu#dbms");
   }

   /**
    * Returns null for an id that has no entry, because Hashtable.get returns null for absent keys.
    */
   public String getHelpUrl (String id) {
      return (String)this.helpUrls.get(id);
   }

   /**
    * Accepts either a bare map id or a full javahelp URL. toMapId strips the prefix up to mapid=
    * when it is present and otherwise returns the string unchanged, so both forms end as the same
    * map id.
    */
   public void showHelp (String id) {
      // The help window comes from the DialogCache singleton, keyed by its help dialog id, and is
      // cast to HelpSetResource.
      HelpSetResource resource = (HelpSetResource)DialogCache.getInstance().request(DialogCache.helpDialogId);
      resource.setMode(0);
      // The page is chosen before the window is shown, so a newly displayed window opens on it; a
      // window that is already open is only brought to the front.
      resource.setCurrentID(HelpRegistry.toMapId(id));
      resource.navigate(HelpRegistry.toMapId(id));
      if (!resource.isDisplayed()) resource.setDisplayed(true);
      resource.getWindow().toFront();
   }

   public static String toMapTarget (String id) {
      return id.replaceFirst("(^javahelp://)","").replaceFirst("([\\?].*$)","");
   }

   public static String toMapId (String id) {
      return id.replaceFirst("(^javahelp://.*[\\?]mapid=)","");
   }

   /**
    * Returns the live table rather than a copy, so callers can change the mapping that getHelpUrl
    * uses.
    */
   public Hashtable getHelpUrls () {
      return this.helpUrls;
   }
}
