/* Stand-in for the host API's Preferences handler (see Application). */
package com.apple.eawt;

public interface PreferencesHandler {
    void handlePreferences(AppEvent.PreferencesEvent e);
}
