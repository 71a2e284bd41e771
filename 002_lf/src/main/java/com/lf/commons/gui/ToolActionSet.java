package com.lf.commons.gui;

import javax.swing.AbstractButton;

/** One named application action bound to its menu item and toolbar buttons, enabled together. */
public class ToolActionSet {

    private final String name;
    private final AbstractButton[] buttons;

    public ToolActionSet(String name, AbstractButton[] buttons) {
        this.name = name;
        this.buttons = buttons;
    }

    public static ToolActionSet createCut(AbstractButton[] buttons) {
        return new ToolActionSet("Cut", buttons);
    }

    public static ToolActionSet createCopy(AbstractButton[] buttons) {
        return new ToolActionSet("Copy", buttons);
    }

    public static ToolActionSet createPaste(AbstractButton[] buttons) {
        return new ToolActionSet("Paste", buttons);
    }

    public static ToolActionSet createDelete(AbstractButton[] buttons) {
        return new ToolActionSet("Delete", buttons);
    }

    public static ToolActionSet createFind(AbstractButton[] buttons) {
        return new ToolActionSet("Find", buttons);
    }

    public static ToolActionSet createRefresh(AbstractButton[] buttons) {
        return new ToolActionSet("Refresh", buttons);
    }

    public static ToolActionSet createHelp(AbstractButton[] buttons) {
        return new ToolActionSet("Help", buttons);
    }

    public static ToolActionSet createConnect(AbstractButton[] buttons) {
        return new ToolActionSet("DB Connect", buttons);
    }

    public static ToolActionSet createDisconnect(AbstractButton[] buttons) {
        return new ToolActionSet("DB Disconnect", buttons);
    }

    public static ToolActionSet createReconnect(AbstractButton[] buttons) {
        return new ToolActionSet("DB Reconnect", buttons);
    }

    public static ToolActionSet createPrint(AbstractButton[] buttons) {
        return new ToolActionSet("Print", buttons);
    }

    public static ToolActionSet createCloseTab(AbstractButton[] buttons) {
        return new ToolActionSet("Close Tab", buttons);
    }

    public static ToolActionSet createRename(AbstractButton[] buttons) {
        return new ToolActionSet("Rename", buttons);
    }

    public static ToolActionSet createHide(AbstractButton[] buttons) {
        return new ToolActionSet("Hide Window", buttons);
    }

    public static ToolActionSet createMru(AbstractButton[] buttons) {
        return new ToolActionSet("MRU", buttons);
    }

    public static ToolActionSet createMruDirectory(AbstractButton[] buttons) {
        return new ToolActionSet("MRU Directory", buttons);
    }

    public static ToolActionSet createSave(AbstractButton[] buttons) {
        return new ToolActionSet("Save", buttons);
    }

    public static ToolActionSet createSaveAs(AbstractButton[] buttons) {
        return new ToolActionSet("Save As", buttons);
    }

    public static ToolActionSet createReload(AbstractButton[] buttons) {
        return new ToolActionSet("Reload", buttons);
    }

    /** The set with the name, or null. */
    public static ToolActionSet findAction(ToolActionSet[] sets, String name) {
        if (sets != null) {
            for (ToolActionSet set : sets) {
                if (set != null && set.name.equals(name)) {
                    return set;
                }
            }
        }
        return null;
    }

    /** The buttons of the set with the name, or null. */
    public static AbstractButton[] findButtons(ToolActionSet[] sets, String name) {
        ToolActionSet set = findAction(sets, name);
        return set == null ? null : set.getButtons();
    }

    public String getName() {
        return name;
    }

    /** The menu item and toolbar buttons (null entries left out). */
    public AbstractButton[] getButtons() {
        return java.util.Arrays.stream(buttons).filter(java.util.Objects::nonNull).toArray(AbstractButton[]::new);
    }

    public void setEnabled(boolean enabled) {
        for (AbstractButton b : getButtons()) {
            b.setEnabled(enabled);
        }
    }
}
