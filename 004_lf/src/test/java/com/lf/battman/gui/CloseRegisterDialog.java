package com.lf.battman.gui;

import com.lf.battman.core.AppCore;
import com.lf.commons.swing.RegisterDialog;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;

/** Runs the program's main and, as its user would, closes the Register dialog once it shows over the main window. */
public class CloseRegisterDialog {

    public static void main(String[] args) {
        Thread user = new Thread(() -> {
            while (true) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof RegisterDialog && window.isShowing()) {
                        System.out.println("main window showing: " + AppCore.getInstance().getMainWindow().isShowing());
                        EventQueue.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
                        return;
                    }
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        user.setDaemon(true);
        user.start();
        BattManGUI.main(args);
    }
}
