package com.lf.battman.gui;

import com.lf.battman.core.AppCore;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.security.Permission;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** What the job tests do as the program's user: click, wait for a window, find its parts, read the status bar. */
public final class Ui {

    private Ui() {
    }

    static MainFrame main() {
        return AppCore.getInstance().getMainWindow();
    }

    public static <T> T edt(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /** Clicks as the user does and lets the menu handler that the click queues begin. */
    static void click(AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(() -> button.doClick(0));
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** The showing window of the type, waited for. */
    public static <T extends Window> T window(Class<T> type) throws Exception {
        for (int i = 0; i < 300; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shows");
    }

    /** The first showing component of the type inside the container whose text (button or label) is the given one, or any with null. */
    static <T extends Component> T find(Container parent, Class<T> type, String text) {
        for (Component child : parent instanceof javax.swing.JMenu ? ((javax.swing.JMenu) parent).getMenuComponents() : parent.getComponents()) {
            String own = child instanceof AbstractButton ? ((AbstractButton) child).getText()
                    : child instanceof JLabel ? ((JLabel) child).getText() : null;
            if (type.isInstance(child) && (text == null || text.equals(own))) {
                return type.cast(child);
            }
            T found = child instanceof Container ? find((Container) child, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses the button with the text in the window, as the user does. */
    static void press(Window window, String text) throws Exception {
        AbstractButton button = edt(() -> find(window, AbstractButton.class, text));
        if (button == null) {
            throw new AssertionError("no button " + text + " in " + window);
        }
        SwingUtilities.invokeLater(() -> button.doClick(0));
    }

    /** Chooses the file in the file chooser that the program shows, as the user does; the file it offered. */
    static java.io.File chooseFile(java.io.File file) throws Exception {
        for (int i = 0; i < 300; i++) {
            javax.swing.JFileChooser chooser = edt(() -> {
                for (Window window : Window.getWindows()) {
                    javax.swing.JFileChooser found = window instanceof java.awt.Dialog && window.isShowing()
                            ? find(window, javax.swing.JFileChooser.class, null) : null;
                    if (found != null) {
                        return found;
                    }
                }
                return null;
            });
            if (chooser != null) {
                java.io.File offered = edt(chooser::getSelectedFile);
                SwingUtilities.invokeLater(() -> {
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                });
                return offered;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no file chooser shows");
    }

    /** The status bar's message once it is the expected one, else what it shows after waiting. */
    static String status(String expected) throws Exception {
        String shown = "";
        for (int i = 0; i < 100 && !shown.equals(expected); i++) {
            Thread.sleep(i == 0 ? 0 : 100);
            shown = edt(() -> main().statusBar.getMessage());
        }
        return shown;
    }

    /** Turns System.exit into an exception whose status it keeps, so that a test can follow the program's end. */
    static final class ExitTrap extends SecurityManager {
        volatile Integer status;

        static ExitTrap install() {
            ExitTrap trap = new ExitTrap();
            System.setSecurityManager(trap);
            return trap;
        }

        @Override
        public void checkExit(int code) {
            status = code;
            throw new SecurityException("exit " + code);
        }

        @Override
        public void checkPermission(Permission permission) {
            // everything else is allowed
        }

        /** The status the program ended with, waited for; the trap is taken away. */
        int await() throws InterruptedException {
            for (int i = 0; i < 600 && status == null; i++) {
                Thread.sleep(100);
            }
            System.setSecurityManager(null);
            return status == null ? -1 : status;
        }
    }
}
