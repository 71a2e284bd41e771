/* Stand-in for the host API's answer to a quit request (see Application); hands on to java.awt.desktop. */
package com.apple.eawt;

public class QuitResponse {

    private final java.awt.desktop.QuitResponse response;

    QuitResponse(java.awt.desktop.QuitResponse response) {
        this.response = response;
    }

    public void cancelQuit() {
        response.cancelQuit();
    }

    public void performQuit() {
        response.performQuit();
    }
}
