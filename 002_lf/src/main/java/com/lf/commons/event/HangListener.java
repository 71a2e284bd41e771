package com.lf.commons.event;

import java.util.Date;

/** Told by the EDT monitor when the Swing event thread hangs. */
public interface HangListener {

    /** The event thread has been busy since {@code since}; {@code edtStack} is where it is now. */
    void hangDetected(Date since, StackTraceElement[] edtStack);
}
