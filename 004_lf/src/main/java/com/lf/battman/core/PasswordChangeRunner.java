package com.lf.battman.core;

import com.lf.commons.event.Session;

class PasswordChangeRunner implements Runnable {

   final PasswordChangeTrigger parent;

   PasswordChangeRunner (PasswordChangeTrigger parent) {
      this.parent = parent;
   }

   @Override
   public void run () {
      try {
         Thread.sleep(3000L);
         DatabaseSetup.promptForPasswordChange(((Session)this.parent.event.getSource()).getConnection(),this.parent.owner);
      }
      catch (Exception e) {       
      }
   }
}
