/*
 * Ends the whole JVM with exit status 0 whenever the action it listens to fires.
 */
package com.lf.commons.info;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {

  private final JarInfo info;


  ExitListener(JarInfo info) {
    this.info = info;
  } // constructor


  public void actionPerformed(ActionEvent evt) {
    System.exit(0);
  } // actionPerformed()

} // class ExitListener
