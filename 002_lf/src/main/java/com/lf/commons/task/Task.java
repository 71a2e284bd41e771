package com.lf.commons.task;

import java.util.Vector;

/** The job of the connect dialog: its result is the Vector of the database sessions it opened. */
public interface Task {

    Vector getResult();
}
