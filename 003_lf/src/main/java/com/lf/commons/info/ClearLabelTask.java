/*
 * Clears a label's text after a delay; it sleeps, so it should run on its own thread.
 */
package com.lf.commons.info;

import javax.swing.JLabel;

final class ClearLabelTask implements Runnable {

  private final int delayMillis;
  private final JLabel label;


  ClearLabelTask(int delayMillis, JLabel label) {
    this.delayMillis = delayMillis;
    this.label = label;
  } // constructor


  public void run() {
    try {
      // If the sleep is interrupted, the exception skips the clearing.
      Thread.sleep(delayMillis);
      label.setText("");
    }
    catch(Exception ex) { }
  } // run()

} // class ClearLabelTask
