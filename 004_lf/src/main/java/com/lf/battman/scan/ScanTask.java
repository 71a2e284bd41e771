package com.lf.battman.scan;

import com.lf.battman.gui.MainFrame;
import com.lf.battman.core.AppCore;
import com.lf.battman.panel.SerialPortWindow;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.io.SerialPortRegistry;

import java.awt.CardLayout;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JRadioButton;

class ScanTask implements Runnable {

    final SerialPortPanel owner;
    
    ScanTask(SerialPortPanel owner) {
        super();
        
        this.owner = owner;
    }
    
    @Override
    public void run() {
        StatusBar statusBar = null;
        Vector ports = null;
        boolean success = false;
        MainFrame mainWindow = AppCore.getInstance().getMainWindow();
        
        try {
            // Clear port menu on main window
            mainWindow.updateSerialPortMenu(null, null, false);
            
            // Removes existing components from panel
            owner.portsPanel.removeAll();
            
            owner.portGroup.clearSelection();
            
            // Clear existing radio buttons from list
            owner.radioButtons.removeAllElements();
            
            statusBar = owner.wizard.getStatusBar();
            
            // Disable rescan during scan
            owner.buttonRescan_I18N.setEnabled(false);
            
            // Disable navigation buttons during scan
            owner.wizard.setBackEnabled(false);
            owner.wizard.setNextEnabled(false);
            
            // Show activity on associated progress bar
            if(statusBar != null) {
                statusBar.getProgressPanel().getProgressBar().setIndeterminate(true);
                
                statusBar.showMessage(AppCore.getText(SerialPortPanel.class, "SCANNING"), 
                        MessageLevel.INFO);
            }
            
            // Interrogate hardware
            ports = SerialPortRegistry.getInstance().scanPorts(true);
            
            // Create initial selected button (if necessary)
            JRadioButton rbSel = null;
            
            // Iterate through port menu items
            JCheckBoxMenuItem[] cbmis = mainWindow.getPortMenuItems();
            for(JCheckBoxMenuItem cbmi : cbmis) {
                String actCom = cbmi.getActionCommand();
                String port = actCom.substring(actCom.indexOf(':')+1);
                
                // If serial port window exists then associated 
                // serial port is active
                String cmbInfo = null;
                SerialPortWindow serialPortWindow = SerialPortWindow.findWindow(
                        mainWindow.getDockingContainer(), port, false);
                
                if(serialPortWindow != null) {
                    cmbInfo = serialPortWindow.refreshDeviceName();
                }
                
                String label = port + (cmbInfo != null ? ("  [" + cmbInfo + ']') : "");
                JRadioButton rb = owner.createPortButton(port, label, serialPortWindow);
                
                // Select first radio button if not associated 
                // with an active serial port
                if(serialPortWindow == null) {
                    if(rbSel == null) {
                        rb.setSelected(true);
                        rbSel = rb;
                    }
                }
            }
            
            // Set operation success flag
            success = true;
        } catch(Throwable error) {
            error.printStackTrace();
        } finally {
            // If radio buttons available show list
            // else show label
            if(owner.radioButtons.size() >= 1) {
                ((CardLayout)owner.cardPanel.getLayout()).show(
                        owner.cardPanel, "boxes");
            } else {
                ((CardLayout)owner.cardPanel.getLayout()).show(
                        owner.cardPanel, "label");
            }
            
            owner.loadTask = null;
            owner.loading = true;
            
            // Stop activity on associated progress bar
            if(statusBar != null) {
                statusBar.getProgressPanel().getProgressBar().setIndeterminate(false);
            }
            
            // Re-enable rescan after scan
            owner.buttonRescan_I18N.setEnabled(true);
            
            // Update navigation buttons after scan
            owner.updateButtons();
            
            // Report scan result to status bar
            if(statusBar != null) {
                if(success) {
                    String msg = AppCore.getTextWithArgs(SerialPortPanel.class, 
                            "SCAN_SUCCESS", new String[]{"(%count%)"}, 
                            new String[]{String.valueOf(ports.size())});
                    
                    statusBar.showMessage(msg, MessageLevel.SUCCESS, 15*1000);
                } else {
                    statusBar.showMessage(AppCore.getText(SerialPortPanel.class, 
                            "SCAN_ERROR"), 
                            MessageLevel.ERROR, 30*1000);
                }
            }
            
            if(ports != null) {
                ports.removeAllElements();
            }
        }
    }

}
