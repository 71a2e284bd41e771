package com.lf.commons.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.gui.editor.RecordEditor;
import com.lf.commons.ui.form.InputFormDialog;
import com.lf.commons.util.OrderedHashtable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Modal dialogs as the program drives them (needs a display, e.g. Xvfb): wizard pages, the record editor dialog, choices. */
class DialogFlowTest {

    /** Runs the steps one after the other on the event thread while the modal dialog that {@code show} opens is shown. */
    private static int drive(java.util.function.IntSupplier show, Runnable... steps) throws Exception {
        int[] result = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            for (Runnable step : steps) {
                SwingUtilities.invokeLater(step);
            }
            result[0] = show.getAsInt();
        });
        return result[0];
    }

    static class Page extends Wizard.FormPage {
        boolean refuse;
        final List<String> log;

        Page(String title, ConfigStore model, List<String> log) {
            super(title, null, model);
            this.log = log;
            addField("checkBoxOption", new JCheckBox("option", true));
        }

        @Override
        public void onLeave() {
            log.add("leave " + getTitle());
            if (refuse) {
                refuse = false;
                throw new IllegalStateException("incomplete");
            }
            super.onLeave();
        }
    }

    @Test
    void wizardMovesThroughItsPagesAndFinishes() throws Exception {
        ConfigStore model = new ConfigStore();
        List<String> log = new ArrayList<>();
        Wizard wizard = new Wizard();
        Page first = new Page("first", model, log);
        Page second = new Page("second", model, log);
        wizard.addPage(first);
        wizard.addPage(second);
        first.refuse = true;

        int code = drive(wizard::showWizard,
                () -> assertFalse(wizard.getFinishButton().isEnabled(), "the first page has a successor"),
                wizard::next,
                () -> assertEquals(first, wizard.getCurrentPage(), "a refused leave keeps the page"),
                wizard::next,
                () -> assertEquals(second, wizard.getCurrentPage()),
                wizard::back,
                () -> assertEquals(first, wizard.getCurrentPage()),
                wizard::next,
                () -> ((JButton) wizard.getFinishButton()).doClick());

        assertEquals(Wizard.FINISHED, code);
        assertEquals(List.of("leave first", "leave first", "leave first", "leave second"), log);
        assertTrue(model.getBoolean("Page:checkBoxOption.selected", false), "a page stores its toggles in the model");

        wizard.reset();
        assertEquals(Wizard.CANCELLED, drive(wizard::showWizard, () -> wizard.setVisible(false)));
    }

    /** A record editor that logs the dialog's calls; its first save fails validation. */
    static class Form extends JPanel implements RecordEditor {
        final List<String> log = new ArrayList<>();
        JButton ok;
        JButton cancel;
        int saves;

        public String getTitle() {
            return "form";
        }

        public ImageIcon getIcon() {
            return null;
        }

        public void setStatusBar(StatusBar statusBar) {
            log.add("statusBar");
        }

        public void setButton(int code, JButton button) {
            if (code == InputFormDialog.BUTTON_OK) {
                ok = button;
            } else if (code == InputFormDialog.BUTTON_CANCEL) {
                cancel = button;
            }
        }

        public int countMatching(String text) {
            log.add("mark " + text);
            return 0;
        }

        public void releaseComponents(String text) {
            log.add("unmark " + text);
        }

        public OrderedHashtable createTabMap() {
            return new OrderedHashtable(1);
        }

        public Component prepareEditor(Object params, int mode) {
            log.add("prepare " + params + " " + mode);
            return this;
        }

        public void loadData(Object params) {
            log.add("load " + params);
        }

        public boolean loadRecord(Object params) {
            return true;
        }

        public boolean closeRecord(Object params) {
            return true;
        }

        public void onOpen(Object params) {
            log.add("open " + params);
        }

        public boolean saveRecord(Object params, Properties values) {
            log.add("save " + params);
            values.setProperty("ID", String.valueOf(params));
            return ++saves > 1;
        }

        public void release(Object params) {
            log.add("release " + params);
        }

        public void clearForm(Object params) {
        }
    }

    @Test
    void recordEditorDialogRunsTheFormOverItsRecords() throws Exception {
        InputFormDialog dialog = new InputFormDialog(null);
        Form form = new Form();
        dialog.setForm(form);
        dialog.setMode(2);
        dialog.setParameters(new Object[] {"r1", "r2"});
        dialog.setCaption("find");

        int status = drive(dialog::showDialog,
                () -> form.ok.doClick(),
                () -> assertTrue(dialog.isVisible(), "a failed save keeps the record open"),
                () -> form.ok.doClick(),
                () -> form.cancel.doClick());

        assertEquals(1, status, "one record was saved");
        assertEquals(1, dialog.getResults().size());
        assertEquals("r1", ((Properties) dialog.getResults().get(0)).getProperty("ID"));
        assertEquals(List.of("statusBar", "prepare r1 2", "load r1", "open r1", "mark find", "save r1", "save r1",
                "unmark find", "release r1", "prepare r2 2", "load r2", "open r2", "mark find", "unmark find", "release r2"),
                form.log);
    }

    @Test
    void choiceDialogReturnsTheIndexOfTheChosenButton() throws Exception {
        ChoiceDialog first = ChoiceDialog.create(null);
        first.addButton("Delete");
        JButton keep = first.addButton(ChoiceDialog.NO);
        assertEquals(1, drive(first::showDialog, keep::doClick));

        ChoiceDialog closed = ChoiceDialog.create(null);
        closed.addButton(ChoiceDialog.YES);
        closed.addButton(ChoiceDialog.NO);
        assertEquals(-1, drive(closed::showDialog, () -> closed.dispatchEvent(
                new java.awt.event.WindowEvent(closed, java.awt.event.WindowEvent.WINDOW_CLOSING))), "closed without a choice");
        closed.setCancelButton(1);
        assertEquals(1, drive(closed::showDialog, () -> closed.setVisible(false)), "the cancel button's index when closed");
    }
}
