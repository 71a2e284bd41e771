package com.lf.commons.table;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * One toolbar button and popup entry of a table: id (the action command), tooltip, popup text, optional icon or
 * drop-down menu, the selection it needs and the check that enables it. The id "Separator" stands for a separator.
 */
public class TableAction {

    /** Visibility of an action that stays enabled while the table is offline. */
    public static final String ALWAYS = "always";

    final String id;
    final String tooltip;
    final String popupText;
    final Icon icon;
    final JMenuItem[] menu;
    final String defaultCommand;
    final String visibility;
    String selectionRule;
    EnabledCheck enabledCheck;

    public TableAction(String id) {
        this(id, null, null);
    }

    public TableAction(String id, String tooltip, String popupText) {
        this(id, tooltip, null, null, popupText);
    }

    public TableAction(String id, String tooltip, Icon icon, String selectionRule, String popupText) {
        this(id, tooltip, icon, popupText, null, null, null);
        this.selectionRule = selectionRule;
    }

    /** A drop-down action: a click runs {@code defaultCommand} or the last chosen entry of {@code menu}. */
    public TableAction(String id, String tooltip, Icon icon, String popupText, JMenuItem[] menu, String defaultCommand,
            String visibility) {
        this.id = id;
        this.tooltip = tooltip;
        this.icon = icon;
        this.popupText = popupText;
        this.menu = menu;
        this.defaultCommand = defaultCommand;
        this.visibility = visibility;
    }

    /** "+" asks for at least one selected row. */
    public TableAction withSelectionRule(String rule) {
        this.selectionRule = rule;
        return this;
    }

    public TableAction withEnabledFilter(EnabledCheck check) {
        this.enabledCheck = check;
        return this;
    }

    boolean isSeparator() {
        return "Separator".equals(id);
    }

    /**
     * Whether the action is enabled on {@code table}: online unless it is always visible, the selection it asks for,
     * and its check.
     */
    boolean isEnabled(Component table, boolean online, int selectedRows) {
        if (!online && !ALWAYS.equals(visibility)) {
            return false;
        }
        if ("+".equals(selectionRule) && selectedRows < 1) {
            return false;
        }
        return enabledCheck == null || enabledCheck.isEnabled(table);
    }
}
