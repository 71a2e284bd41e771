package com.lf.commons.dialog;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.tasks.TaskMonitor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * A JOptionPane-like message dialog: a message with the icon of its type, buttons added in order
 * (standard ones by code or custom ones by text), a default button, a close key and an optional
 * "don't ask again" flag. {@link #showDialog()} returns the index of the chosen button.
 */
public class ChoiceDialog extends BasicDialog {

    /** Standard button codes. */
    public static final int YES = 1, NO = 2, OK = 3, CANCEL = 8, RETRY = 9, CLOSE = 11;
    private static final Map<Integer, String> CODE_TEXTS = new LinkedHashMap<>();

    static {
        CODE_TEXTS.put(YES, "YES");
        CODE_TEXTS.put(NO, "NO");
        CODE_TEXTS.put(OK, "OK");
        CODE_TEXTS.put(CANCEL, "CANCEL");
        CODE_TEXTS.put(RETRY, "RETRY");
        CODE_TEXTS.put(CLOSE, "CLOSE");
    }

    protected final JLabel messageLabel = new JLabel();
    private final JCheckBox flag = new JCheckBox();
    private final List<JButton> buttons = new ArrayList<>();
    private final Map<Integer, JButton> standardButtons = new LinkedHashMap<>();

    protected ChoiceDialog(Window owner, int messageType) {
        super(owner, true);
        messageLabel.setVerticalAlignment(JLabel.TOP);
        messageLabel.setIconTextGap(12);
        messageLabel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        contentPanel.add(messageLabel, BorderLayout.CENTER);
        flag.setVisible(false);
        contentPanel.add(flag, BorderLayout.SOUTH);
        setMessageType(messageType);
        setSize(440, 220);
        setLocationRelativeTo(owner);
    }

    public static ChoiceDialog create(Component owner) {
        return new ChoiceDialog(ownerOf(owner), JOptionPane.PLAIN_MESSAGE);
    }

    public static ChoiceDialog createQuestion(Component owner) {
        return new ChoiceDialog(ownerOf(owner), JOptionPane.QUESTION_MESSAGE);
    }

    public static ChoiceDialog createError(Component owner) {
        return new ChoiceDialog(ownerOf(owner), JOptionPane.ERROR_MESSAGE);
    }

    public static ChoiceDialog createWarning(Component owner) {
        return new ChoiceDialog(ownerOf(owner), JOptionPane.WARNING_MESSAGE);
    }

    public static ChoiceDialog createConfirmation(Component owner) {
        return new ChoiceDialog(ownerOf(owner), JOptionPane.INFORMATION_MESSAGE);
    }

    public static ChoiceDialog createDialog(Window owner) {
        return create(owner);
    }

    public static ChoiceDialog createErrorDialog(Window owner) {
        return createError(owner);
    }

    /** Asks whether the existing file may be overwritten; true = overwrite. */
    public static boolean confirmOverwrite(Component owner, File file, String helpId) {
        ChoiceDialog d = createWarning(owner);
        d.setMessage(CommonsCore.getText(ChoiceDialog.class, "ASK_OVERWRITE").replace("(%file%)", file.getPath()));
        d.setHelpId(helpId);
        d.addButton(YES);
        d.addButton(NO);
        d.setDefaultButton(1);
        d.setCloseKey(java.awt.event.KeyEvent.VK_ESCAPE);
        return d.showDialog() == 0;
    }

    /** Asks whether the running tasks may be cancelled; if so they are, and true is returned. */
    public static boolean confirmAbort(DockingContainer owner, TaskMonitor tasks, TaskMonitor current) {
        ChoiceDialog d = createQuestion(owner);
        d.setMessage(CommonsCore.getText(ChoiceDialog.class, "ASK_ABORT"));
        d.addButton(YES);
        d.addButton(NO);
        d.setDefaultButton(1);
        d.setCloseKey(java.awt.event.KeyEvent.VK_ESCAPE);
        if (d.showDialog() != 0) {
            return false;
        }
        tasks.cancel();
        if (current != tasks) {
            current.cancel();
        }
        return true;
    }

    public void setMessage(String message) {
        messageLabel.setText(message == null ? "" : "<html>" + message.replace("\n", "<br>") + "</html>");
    }

    /** A JOptionPane message type (0 error, 1 information, 2 warning, 3 question, else plain): its icon. */
    public void setMessageType(int type) {
        String key = type == JOptionPane.ERROR_MESSAGE ? "OptionPane.errorIcon"
                : type == JOptionPane.INFORMATION_MESSAGE ? "OptionPane.informationIcon"
                : type == JOptionPane.WARNING_MESSAGE ? "OptionPane.warningIcon"
                : type == JOptionPane.QUESTION_MESSAGE ? "OptionPane.questionIcon" : null;
        messageLabel.setIcon(key == null ? null : (Icon) UIManager.get(key));
    }

    /** Adds the standard button of the code (1 yes, 2 no, 3 OK, 8 cancel, 9 retry, 11 close). */
    public JButton addButton(int code) {
        JButton button = addButton(text(CODE_TEXTS.getOrDefault(code, "OK")));
        standardButtons.put(code, button);
        return button;
    }

    /** The standard button of the code, added if it is not there yet. */
    public JButton getButton(int code) {
        JButton button = standardButtons.get(code);
        return button != null ? button : addButton(code);
    }

    /** Adds a button with the text; its index is the order of adding. */
    public JButton addButton(String text) {
        int index = buttons.size();
        JButton button = addCloseButton(text, index);
        buttons.add(button);
        return button;
    }

    /** The button of that index is the default (Enter); an index out of range is ignored. */
    public void setDefaultButton(int index) {
        if (index >= 0 && index < buttons.size()) {
            buttonPanel.setDefaultButton(buttons.get(index));
        }
    }

    /** Closing the dialog without a button returns this index instead of -1. */
    public void setCancelButton(int index) {
        cancelResult = index;
    }

    /** Shows a check box with the text under the message. */
    public void setFlag(String text, boolean selected) {
        flag.setText(text);
        flag.setSelected(selected);
        flag.setVisible(true);
    }

    public boolean isFlagSelected() {
        return flag.isSelected();
    }

    /** Shows the dialog modally: the index of the chosen button, or -1 (closed). */
    public int showDialog() {
        if (buttons.isEmpty()) {
            addButton(OK);
        }
        if (buttonPanel.getDefaultButton() == null) {
            setDefaultButton(0);
        }
        return showModal();
    }
}
