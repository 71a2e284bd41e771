/*
 * Watches a task and, once it reports FINISHED, starts a named background thread that runs
 * PasswordChangeRunner. The runner reads the event stored here, not the one passed to taskChanged.
 */
package com.lf.battman.core;

import com.lf.commons.task.MonitoredTask;
import com.lf.commons.task.TaskEvent;
import com.lf.commons.task.TaskListener;

class PasswordChangeTrigger implements TaskListener {

   final TaskEvent event;
   final DatabaseManager owner;

   PasswordChangeTrigger (DatabaseManager owner, TaskEvent event) {
      this.owner = owner;
      this.event = event;
   }

   public void taskChanged (TaskEvent event) {
      if (event.getState() == MonitoredTask.FINISHED) new Thread(new PasswordChangeRunner(this),"[battman] Password Changer").start();
   }
}
