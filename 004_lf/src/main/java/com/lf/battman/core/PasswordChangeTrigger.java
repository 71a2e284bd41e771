package com.lf.battman.core;

import com.lf.commons.event.StateEvent;
import com.lf.commons.event.StateListener;

class PasswordChangeTrigger implements StateListener {

   final StateEvent event;
   final DatabaseManager owner;

   PasswordChangeTrigger (DatabaseManager owner, StateEvent event) {
      this.owner = owner;
      this.event = event;
   }

   public void stateChanged (StateEvent event) {
      if (event.getState() == 2) new Thread(new PasswordChangeRunner(this),"[battman] Password Changer").start();
   }
}
