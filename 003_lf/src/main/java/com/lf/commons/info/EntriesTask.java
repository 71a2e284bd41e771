/*
 * Fills the shared root node with a tree built from the given entries, expanding it only when
 * JAVAINFO_ENTRIES_EXPAND_TREE is exactly "true".
 */
package com.lf.commons.info;

import java.util.Vector;

class EntriesTask implements Runnable {

  private final JarInfo info;
  private final Vector entries;


  EntriesTask(JarInfo info, Vector entries) {
    this.info = info;
    this.entries = entries;
  } // constructor


  public void run() {
    boolean expandTree = (info.settings.getProperty("JAVAINFO_ENTRIES_EXPAND_TREE", "false").equals("true"));
    JarInfo.buildTreeFor(info, info.rootNode, entries, expandTree);
  } // run()

} // class EntriesTask
