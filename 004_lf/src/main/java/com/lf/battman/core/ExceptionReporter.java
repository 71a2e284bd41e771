/*
 * Reacts to a detected hang by logging how long ago it began and the stuck stack, then
 * interrupting the image worker and filing a support problem report.
 */
package com.lf.battman.core;

import com.lf.battman.gui.SupportReporter;
import com.lf.commons.event.HangListener;
import com.lf.commons.gui.ImageUtil;

import java.util.Date;
import java.util.logging.Level;

class ExceptionReporter implements HangListener {

   final AppCore owner;

   ExceptionReporter (AppCore owner) {
      this.owner = owner;
   }

   public void hangDetected (Date date, StackTraceElement[] stackTrace) {
      // The age in milliseconds fills the (%time%) placeholder of the logged message.
      long age = System.currentTimeMillis() - date.getTime();
      AppCore.logMessageWithArgs("BATTMAN-0023",Level.WARNING,new String[]{"(%time%)"},new String[]{String.valueOf(age)});
      for (int i = 0; i < stackTrace.length; i++) AppCore.log(Level.WARNING,"     " + stackTrace[i].toString());
      try { ImageUtil.getWorker().interrupt(); } catch (Exception e) { }
      SupportReporter.reportProblem(2,null);
   }
}
