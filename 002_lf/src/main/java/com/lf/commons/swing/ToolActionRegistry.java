package com.lf.commons.swing;

import com.lf.commons.gui.ToolActionSet;

import java.util.LinkedHashMap;
import java.util.Map;

/** The application's tool actions by name, which the docking container hands to the focused view. */
public class ToolActionRegistry {

    private final Map<String, ToolActionSet> actions = new LinkedHashMap<>();

    public synchronized void register(ToolActionSet set) {
        actions.put(set.getName(), set);
    }

    public synchronized void unregister(String name) {
        actions.remove(name);
    }

    /** All registered sets in registration order. */
    public synchronized ToolActionSet[] getActions() {
        return actions.values().toArray(new ToolActionSet[0]);
    }
}
