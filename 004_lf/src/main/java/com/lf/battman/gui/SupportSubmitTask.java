/*
 * Carries the arguments for one support report so reportProblem can run sendSupportData either at
 * once or later through SwingUtilities.invokeLater. run forwards the stored values, replaces the
 * attachments with null when attachFiles is false, and afterwards empties the message vector it
 * was given.
 */
package com.lf.battman.gui;

import java.io.File;
import java.util.Vector;

//deferred support data submission
final class SupportSubmitTask implements Runnable
{
    //trigger (reason)
    final int trigger ;
    //message data
    final Vector messages ;
    //attachment status
    final boolean attachFiles ;
    //attachments
    final File[] attachments ;
    //config data
    final boolean attachConfig ;
    //log files
    final boolean attachLogFile ;
    //system info
    final boolean attachSystemInfo ;
    //diagnostics
    final boolean attachDiagnostics ;
    
    //Constructors
    SupportSubmitTask(int trigger, 
                                Vector messages, 
                                boolean attachFiles, File[] attachments, 
                                boolean attachConfig, 
                                boolean attachLogFile, 
                                boolean attachSystemInfo, 
                                boolean attachDiagnostics) {
        //super
        super() ;
        
        //assign
        this.trigger = trigger ;

        //assign
        this.messages = messages ;
        
        //assign
        this.attachFiles = attachFiles ;
        
        //assign
        this.attachments = attachments ;
        
        //assign
        this.attachConfig = attachConfig ;
        // These three flags go through unchanged as the log file, system information and
        // screenshot switches of sendSupportData.
        this.attachLogFile = attachLogFile ;
        this.attachSystemInfo = attachSystemInfo ;
        this.attachDiagnostics = attachDiagnostics ;
    }
    
    /**
     * The messages vector is cleared after sendSupportData returns, so the caller's vector ends up
     * empty and cannot be reused for a later report.
     */
    @Override
    public void run() {
        //send stuff
        SupportReporter.sendSupportData(trigger, 
                                                  messages, 
                                                  attachFiles ? attachments : null, 
                                                  attachConfig, 
                                                  attachLogFile, 
                                                  attachSystemInfo, 
                                                  attachDiagnostics) ;
        //clear it
        if (messages != null)
            messages.removeAllElements() ;
    }
}
