/*
 * Handles an extract request by asking for a destination directory and unpacking the JAR there
 * through JarInfo.extractJar. All the work runs on a new thread, so actionPerformed returns at
 * once. Every outcome is reported through JarInfo.updateStatus on the shared status label, each
 * with a 10000 delay. Those outcomes are cancel, no directory, success and failure.
 */
package com.lf.commons.info;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

class ExtractAction implements ActionListener {

  private final JarInfo info;
  private final ResourceBundle bundle;
  private final JFrame frame;
  private final String jarPath;


  ExtractAction(JarInfo info, ResourceBundle bundle, JFrame frame, String jarPath) {
    this.info = info;
    this.bundle = bundle;
    this.frame = frame;
    this.jarPath = jarPath;
  } // constructor


  public void actionPerformed(ActionEvent evt) {
    (new Thread(new Runnable() {
      public void run() {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setMultiSelectionEnabled(false);
        fc.setDialogTitle(bundle.getString("JarInfo.chooser.title"));
        Dimension dim = fc.getSize();
        fc.setLocation(JarInfo.centeredLocation(frame, dim.width, dim.height));

        // prompt user for a local directory where to extract the JAR's contents
        if(fc.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
          // user cancelled the operation
          JarInfo.updateStatus(frame, JarInfo.getStatusLabel(info), bundle.getString("JarInfo.extract.cancelled"), null, 10000);
          // Cancelling the chooser stops here, before any directory is checked or created.
          return;
        }

        File destDir = fc.getSelectedFile();

        try {
          // An existing directory needs the user's consent, since extraction may overwrite its
          // files.
          if(destDir.exists()) {
            // local directory already exists - ask user if it's OK to override its contents
            String options[] = {bundle.getString("JarInfo.override.ok"), bundle.getString("JarInfo.override.cancel")};
            // options[1], the cancel label, is the default choice, and only the first button
            // returns OK_OPTION (0). Closing the dialog gives CLOSED_OPTION (-1), which counts as
            // a cancel.
            if(JOptionPane.showOptionDialog(frame, bundle.getString("JarInfo.override.msg"), bundle.getString("JarInfo.override.title"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]) != JOptionPane.OK_OPTION) {
              // user cancelled the operation (or closed the dialog)
              JarInfo.updateStatus(frame, JarInfo.getStatusLabel(info), bundle.getString("JarInfo.extract.cancelled"), null, 10000);
              return;
            }
          }
          else // try to create directory
            destDir.mkdir();

          // Existence is checked again because mkdir's result is ignored and it can fail, for
          // example when the parent is missing. That failure shows the no-directory status.
          if(destDir.exists()) {
            // extract local files...
            if(info.extractJar(frame, new File(jarPath), destDir, bundle))
              JarInfo.updateStatus(frame, JarInfo.getStatusLabel(info), bundle.getString("JarInfo.extract.success"), Boolean.TRUE, 10000);
            else
              JarInfo.updateStatus(frame, JarInfo.getStatusLabel(info), bundle.getString("JarInfo.extract.error"), Boolean.FALSE, 10000);
          }
          else
            JarInfo.updateStatus(frame, JarInfo.getStatusLabel(info), bundle.getString("JarInfo.extract.nodir"), Boolean.FALSE, 10000);
        }
        catch(Exception ex) {
          // Any exception from the dialogs, the file checks or the extraction ends in the generic
          // extract-error status.
          JarInfo.updateStatus(frame, JarInfo.getStatusLabel(info), bundle.getString("JarInfo.extract.error"), Boolean.FALSE, 10000);
        }
      } // run()
    })).start();
  } // actionPerformed()

} // class ExtractAction
