package com.lf.commons.app;

import java.util.EventObject;

/** An application event handed to the options pages: its type and its source. */
public class AppEvent extends EventObject {

    private final int type;

    public AppEvent(Object source, int type) {
        super(source);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
