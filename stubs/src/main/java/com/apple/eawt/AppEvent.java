/* Stand-in for the host API's application events (see Application). */
package com.apple.eawt;

public abstract class AppEvent {

    public static class AboutEvent extends AppEvent {
    }

    public static class PreferencesEvent extends AppEvent {
    }

    public static class QuitEvent extends AppEvent {
    }
}
