package com.lf.commons.event;

/** Told when a window is shown (checked) or hidden (unchecked), to keep its check-box menu item in step. */
public abstract class ToggleListener {

    public abstract void check(int modifiers);

    public abstract void uncheck(int modifiers);
}
