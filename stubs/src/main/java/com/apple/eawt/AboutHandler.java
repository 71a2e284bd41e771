/* Stand-in for the host API's About handler (see Application). */
package com.apple.eawt;

public interface AboutHandler {
    void handleAbout(AppEvent.AboutEvent e);
}
