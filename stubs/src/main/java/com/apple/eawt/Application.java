/*
 * Stand-in: com.apple.eawt exists only on one vendor's desktop JDK and no registry serves it.
 * Only the members the application calls; the handlers are handed on to java.awt.Desktop where
 * the platform supports them.
 */
package com.apple.eawt;

import java.awt.Desktop;

public class Application {

    private static final Application INSTANCE = new Application();

    public static Application getApplication() {
        return INSTANCE;
    }

    public void setAboutHandler(AboutHandler handler) {
        if (supports(Desktop.Action.APP_ABOUT)) {
            Desktop.getDesktop().setAboutHandler(e -> handler.handleAbout(new AppEvent.AboutEvent()));
        }
    }

    public void setPreferencesHandler(PreferencesHandler handler) {
        if (supports(Desktop.Action.APP_PREFERENCES)) {
            Desktop.getDesktop().setPreferencesHandler(e -> handler.handlePreferences(new AppEvent.PreferencesEvent()));
        }
    }

    public void setQuitHandler(QuitHandler handler) {
        if (supports(Desktop.Action.APP_QUIT_HANDLER)) {
            Desktop.getDesktop().setQuitHandler((e, r) -> handler.handleQuitRequestWith(new AppEvent.QuitEvent(), new QuitResponse(r)));
        }
    }

    public void disableSuddenTermination() {
        if (supports(Desktop.Action.APP_SUDDEN_TERMINATION)) {
            Desktop.getDesktop().disableSuddenTermination();
        }
    }

    private static boolean supports(Desktop.Action action) {
        return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(action);
    }
}
