/*
 * Waits three seconds, then asks DatabaseSetup to prompt for a password change using the finished
 * task's result. Any failure, including interruption, is silently dropped.
 */
package com.lf.battman.core;

import com.lf.commons.task.Task;

class PasswordChangeRunner implements Runnable {

   final PasswordChangeTrigger parent;

   PasswordChangeRunner (PasswordChangeTrigger parent) {
      this.parent = parent;
   }

   @Override
   public void run () {
      try {
         Thread.sleep(3000L);
         DatabaseSetup.promptForPasswordChange(((Task)this.parent.event.getTask()).getResult(),this.parent.owner);
      }
      catch (Exception e) {       
      }
   }
}
