package com.lf.battman.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.battman.core.AppCore;
import com.lf.battman.device.BattManOptionsDialog;
import com.lf.commons.config.ConfigFiles;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.db.javadb.JavaDBEmbeddedConnector;
import com.lf.commons.docking.editor.FileEditorWindow;
import com.lf.commons.docking.search.SearchOptionsInfo;
import com.lf.commons.laf.LookAndFeelManager;
import com.lf.commons.swing.CaptureDialog;
import com.lf.commons.swing.StatusDialog;
import com.lf.commons.swing.status.LookAndFeelTab;
import com.lf.commons.swing.toolbar.ToolButtonGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.io.TempDir;

/** Setup, View and Window menu jobs, run behind the licence gate as the user meets them; Exit ends the program last. */
@TestMethodOrder(OrderAnnotation.class)
class SetupAndWindowJobsTest {

    private static MainFrame main;

    @BeforeAll
    static void start() throws Exception {
        BehindTheGate.session();
        main = Ui.main();
    }

    private static float labelFontSize() throws Exception {
        return Ui.edt(() -> UIManager.getFont("Label.font").getSize2D());
    }

    private static float lookAndFeelLabelFontSize() throws Exception {
        return Ui.edt(() -> UIManager.getLookAndFeelDefaults().getFont("Label.font").getSize2D());
    }

    @Test
    void preferencesAreAppliedAndSavedForTheNextStart() throws Exception {
        Ui.click(main.menuItemPreferences_I18N);
        BattManOptionsDialog dialog = Ui.window(BattManOptionsDialog.class);
        Ui.edt(() -> {
            JTabbedPane pages = Ui.find(dialog, JTabbedPane.class, null);
            pages.setSelectedIndex(pages.indexOfTab("User interface"));
            JLabel label = Ui.find(dialog, JLabel.class, "Font scale (%)");
            Component[] row = label.getParent().getComponents();
            for (int i = 0; i < row.length - 1; i++) {
                if (row[i] == label) {
                    ((JSpinner) row[i + 1]).setValue(120);
                }
            }
            return null;
        });
        Ui.press(dialog, "OK");
        assertEquals("Preferences applied", Ui.status("Preferences applied"));
        assertEquals(lookAndFeelLabelFontSize() * 1.2f, labelFontSize(), 0.01f);

        Ui.click(main.menuItemSavePreferences_I18N);
        assertEquals("Preferences saved", Ui.status("Preferences saved"));
        ConfigStore saved = new ConfigStore();
        ConfigFiles.read(AppCore.getInstance().getSettings().getConfigFile(), saved);
        assertEquals(120, saved.getInt("OptionsGUI:guiPage", 0));
    }

    @Test
    void theFileEditorReadsAndWritesWithTheEncodingOfThePreferences(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("sizes.txt"), "Gr\u00f6\u00dfe", StandardCharsets.ISO_8859_1);
        AppCore.getInstance().getSettings().getStore().put("OptionsEditor:encoding", "ISO-8859-1");
        FileEditorWindow editor = (FileEditorWindow) main.getDockingContainer().getWindow(FileEditorWindow.class);
        SwingUtilities.invokeLater(() -> editor.openFile(file.toFile(), false));
        JTextArea text = Ui.edt(() -> editorText(editor));
        assertEquals("Gr\u00f6\u00dfe", Ui.edt(text::getText));
        Ui.edt(() -> {
            text.append("n");
            return null;
        });
        Ui.click(editor.getSaveItem());
        assertEquals("Gr\u00f6\u00dfen", Files.readString(file, StandardCharsets.ISO_8859_1));
    }

    @Test
    void theFileEditorOpensNoFileItsEncodingCannotReadAndNamesAnUnknownEncodingOnOpenAndSave(@TempDir Path dir) throws Exception {
        Path latin = Files.writeString(dir.resolve("latin.txt"), "Gr\u00fc\u00dfe \u00c4\u00d6\u00dc", StandardCharsets.ISO_8859_1);
        Path fresh = dir.resolve("fresh.txt");
        ConfigStore store = AppCore.getInstance().getSettings().getStore();
        FileEditorWindow editor = (FileEditorWindow) main.getDockingContainer().getWindow(FileEditorWindow.class);
        store.put("OptionsEditor:encoding", "UTF-8");
        SwingUtilities.invokeLater(() -> editor.openFile(latin.toFile(), false));
        assertEquals("Input length = 1", closeError());
        SwingUtilities.invokeLater(() -> editor.openFile(fresh.toFile(), false));
        JTextArea text = Ui.edt(() -> editorText(editor));
        JTabbedPane tabs = Ui.edt(() -> Ui.find((Container) editor.asComponent(), JTabbedPane.class, null));
        assertEquals(-1, (int) Ui.edt(() -> tabs.indexOfTab("latin.txt")));
        Ui.edt(() -> {
            text.append("new");
            return null;
        });
        store.put("OptionsEditor:encoding", "NOSUCH-ENC");
        SwingUtilities.invokeLater(editor.getSaveItem()::doClick);
        assertEquals("Unknown encoding: NOSUCH-ENC", closeError());
        SwingUtilities.invokeLater(() -> editor.openFile(latin.toFile(), false));
        assertEquals("Unknown encoding: NOSUCH-ENC", closeError());
        assertEquals(-1, (int) Ui.edt(() -> tabs.indexOfTab("latin.txt")));
        assertFalse(Files.exists(fresh));
        assertEquals("Gr\u00fc\u00dfe \u00c4\u00d6\u00dc", Files.readString(latin, StandardCharsets.ISO_8859_1));
        store.put("OptionsEditor:encoding", "");
    }

    /** The text of the editor's selected tab. */
    private static JTextArea editorText(FileEditorWindow editor) {
        JTabbedPane tabs = Ui.find((Container) editor.asComponent(), JTabbedPane.class, null);
        return (JTextArea) ((JScrollPane) tabs.getSelectedComponent()).getViewport().getView();
    }

    /** The message of the error dialog that shows, which is then closed. */
    private static String closeError() throws Exception {
        JDialog dialog = Ui.window(JDialog.class);
        String message = Ui.edt(() -> String.valueOf(Ui.find(dialog, JOptionPane.class, null).getMessage()));
        Ui.press(dialog, "OK");
        Ui.edt(() -> null); // the dialog has closed
        return message;
    }

    @Test
    @Order(1)
    void lookAndFeelMenuMarksAndInstallsAnAlloyThemeAndShowsTheOverview() throws Exception {
        // at a first start the look and feel runs its default theme, and the menu marks it
        JMenu alloy = Ui.edt(() -> Ui.find(main.menuLookAndFeel_I18N, JMenu.class, "Alloy"));
        assertTrue(Ui.edt(() -> Ui.find(alloy, JMenuItem.class, "Default").isSelected()));
        Ui.click(Ui.edt(() -> Ui.find(alloy, JMenuItem.class, "Glass")));
        // a menu built after it, as at the next start, marks the theme chosen
        JMenu next = Ui.edt(() -> {
            JMenu menu = new JMenu();
            LookAndFeelManager.getInstance().buildMenu(menu, true, JMenu.VERTICAL);
            return Ui.find(menu, JMenu.class, "Alloy");
        });
        assertTrue(Ui.edt(() -> Ui.find(next, JMenuItem.class, "Glass").isSelected()));
        assertFalse(Ui.edt(() -> Ui.find(next, JMenuItem.class, "Default").isSelected()));
        assertEquals("GlassBackgroundPainter", Ui.edt(() -> UIManager.get("Button.background").getClass().getSimpleName()));
        ConfigStore store = new ConfigStore();
        AppCore.getInstance().storeUnit("Settings", store);
        assertEquals("com.incors.plaf.alloy.AlloyLookAndFeel", store.get("Settings:plaf", String.class, null));
        assertEquals("Glass", store.get("Settings:theme", String.class, null));

        Ui.click(Ui.edt(() -> Ui.find(main.menuLookAndFeel_I18N, JMenuItem.class, "Show Overview...")));
        StatusDialog overview = Ui.window(StatusDialog.class);
        assertTrue(Ui.edt(() -> Ui.find(overview, JTabbedPane.class, null).getSelectedComponent() instanceof LookAndFeelTab));
        Ui.press(overview, "Close");
    }

    @Test
    void fontsGrowShrinkAndReset() throws Exception {
        int scale = AppCore.getInstance().getSettings().getStore().getInt("OptionsGUI:guiPage", 100);
        Ui.click(main.menuItemLargerFonts_I18N);
        assertEquals("Font size set to " + (scale + 10), Ui.status("Font size set to " + (scale + 10)));
        assertEquals(lookAndFeelLabelFontSize() * (scale + 10) / 100, labelFontSize(), 0.01f);
        Ui.click(main.menuItemResetFonts_I18N);
        assertEquals(lookAndFeelLabelFontSize(), labelFontSize(), 0.01f);
        Ui.click(main.menuItemSmallerFonts_I18N);
        assertEquals(lookAndFeelLabelFontSize() * 0.9f, labelFontSize(), 0.01f);
        Ui.click(main.menuItemResetFonts_I18N);
    }

    @Test
    void viewItemsShowAndHideToolTipsBarsAndToolbarLabels() throws Exception {
        Ui.click(main.menuItemTooltips_I18N);
        assertFalse(ToolTipManager.sharedInstance().isEnabled());
        Ui.click(main.toolBarItem);
        Ui.click(main.statusBarItem);
        assertFalse(Ui.edt(() -> main.toolBar.isVisible() || main.statusBar.isVisible()));
        Ui.click(main.menuItemTooltips_I18N);
        Ui.click(main.toolBarItem);
        Ui.click(main.statusBarItem);
        assertTrue(Ui.edt(() -> ToolTipManager.sharedInstance().isEnabled() && main.toolBar.isVisible() && main.statusBar.isVisible()));

        // the toolbar's popup hides the toolbar or its labels
        assertNotNull(Ui.edt(() -> Ui.find(main.toolBar.getComponentPopupMenu(), JMenuItem.class, "Hide Tool Bar")));
        Ui.click(Ui.edt(() -> Ui.find(main.toolBar.getComponentPopupMenu(), JMenuItem.class, "Labels")));
        assertFalse(Ui.edt(() -> main.toolBarLabelsItem.isSelected()
                || Ui.find(main.toolBar, ToolButtonGroup.class, null).getToolButton().isVisible()));
    }

    @Test
    void screenShotsGoToAFileAndTheClipboardAndTheCaptureToolOpens(@TempDir Path dir) throws Exception {
        // unlicensed, the Alloy look and feel paints no check box: the window is printed under Metal
        Ui.click(Ui.edt(() -> Ui.find(main.menuLookAndFeel_I18N, JMenuItem.class, "Metal")));
        File shot = dir.resolve("window.png").toFile();
        Ui.click(main.menuItemWindowSave_I18N);
        Ui.chooseFile(shot);
        assertEquals("Selection stored", Ui.status("Selection stored"));
        assertEquals(main.getWidth(), ImageIO.read(shot).getWidth());

        Ui.click(main.menuItemScreenClipboard_I18N);
        assertEquals("Selection copied to the clipboard", Ui.status("Selection copied to the clipboard"));
        assertTrue(Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor));

        Ui.click(main.menuItemCapture_I18N);
        Ui.press(Ui.window(CaptureDialog.class), "Close");
    }

    @Test
    void dockingWindowsMenuShowsAndHidesAWindow() throws Exception {
        Component search = main.getDockingContainer().getWindow(SearchOptionsInfo.class).asComponent();
        JMenuItem item = Ui.edt(() -> Ui.find(main.menuDocking_I18N, JMenuItem.class, "Search Options"));
        Ui.click(item);
        Thread.sleep(500);
        assertTrue(Ui.edt(() -> search.isShowing() && search.getWidth() > 0), "shown with its width");
        Ui.click(Ui.edt(() -> Ui.find(main.menuDocking_I18N, JMenuItem.class, "Search Options")));
        assertFalse(Ui.edt(search::isShowing));
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void exitSavesTheSettingsStopsTheEmbeddedDatabaseAndEnds() throws Exception {
        AppCore core = AppCore.getInstance();
        File settings = core.getSettings().getConfigFile();
        assertTrue(settings.setLastModified(0));
        Ui.ExitTrap exit = Ui.ExitTrap.install();
        Ui.click(main.menuItemExit_I18N);
        assertEquals(0, exit.await());
        assertTrue(settings.lastModified() > 0, "settings saved");
        assertFalse(core.getDatabaseManager().isConnectionRunning(JavaDBEmbeddedConnector.class.getName()));
        String log = Files.readString(core.getSettings().getLogDir().toPath().resolve("battman.log"));
        assertTrue(log.contains("Final log entry, the program has ended."), log);
    }
}
