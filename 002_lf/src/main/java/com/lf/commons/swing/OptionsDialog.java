package com.lf.commons.swing;

import com.lf.commons.app.pages.OptionsPage;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.dialog.BasicDialog;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.SearchHighlighter;
import com.lf.commons.options.OptionsBase;
import com.lf.commons.ui.options.OptionsPanel;
import com.lf.commons.unit.ConfigurableUnit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * The options dialog: one tab per registered options page (OptionsPage units and the library's option
 * panels), a search that highlights matching options, and OK (store every page) or Cancel.
 */
public class OptionsDialog extends BasicDialog {

    private final OptionsBase settings;
    private final JTabbedPane tabs = new JTabbedPane();
    private final JTextField search = new JTextField(20);
    private final Map<String, ConfigurableUnit> pages = new LinkedHashMap<>();
    private final Map<ConfigurableUnit, Vector<Object>> marked = new LinkedHashMap<>();
    private String searched;
    private Component shown;

    public OptionsDialog(Frame owner, OptionsBase settings) {
        super(owner, true);
        this.settings = settings;
        cancelResult = 2;
        setTitle(CommonsCore.getText(OptionsDialog.class, "TITLE"));
        JPanel top = new JPanel(new BorderLayout(4, 4));
        top.add(new JLabel(CommonsCore.getText(OptionsDialog.class, "SEARCH")), BorderLayout.WEST);
        top.add(search, BorderLayout.CENTER);
        contentPanel.add(top, BorderLayout.NORTH);
        contentPanel.add(tabs, BorderLayout.CENTER);
        search.addActionListener(e -> search(search.getText()));
        tabs.addChangeListener(e -> pageChanged());
        buttonPanel.setDefaultButton(addCloseButton(text("OK"), 1));
        addCloseButton(text("CANCEL"), 2);
    }

    /** Builds the tabs again from the registered pages, each loaded from the stored options. */
    public void reset() {
        search(null);
        tabs.removeAll();
        pages.clear();
        shown = null;
        for (String name : settings.getUnitNames()) {
            ConfigurableUnit unit = settings.getUnit(name);
            if (unit instanceof OptionsPage && ((OptionsPage) unit).isSupported()) {
                OptionsPage page = (OptionsPage) unit;
                if (!page.isInitialized()) {
                    page.activate();
                }
                unit.configureUnit(name, settings.getStore());
                page.onReset();
                tabs.addTab(page.getTitle(), page.getIcon(), page.asComponent(), page.getOverviewText());
                pages.put(name, unit);
            } else if (unit instanceof OptionsPanel) {
                unit.configureUnit(name, settings.getStore());
                tabs.addTab(((OptionsPanel) unit).getTitle(), (Component) unit);
                pages.put(name, unit);
            }
        }
        pageChanged();
    }

    /** Shows the pages modally; on OK they are stored. 1 applied, 2 cancelled. */
    public int showOptions() {
        if (pages.isEmpty()) {
            reset();
        }
        int r = showModal();
        search(null);
        if (r == 1) {
            for (String name : pages.keySet()) {
                settings.getUnit(name).storeUnit(name, settings.getStore());
            }
        } else {
            reset();
        }
        return r == 1 ? 1 : 2;
    }

    /** Highlights the options matching the text (null clears) and shows the first page with a match. */
    void search(String text) {
        if (searched != null) {
            for (Map.Entry<ConfigurableUnit, Vector<Object>> e : marked.entrySet()) {
                if (e.getKey() instanceof OptionsPage) {
                    ((OptionsPage) e.getKey()).releaseRows(searched);
                } else {
                    SearchHighlighter.unmarkMatching(e.getValue(), searched);
                }
            }
            marked.clear();
        }
        searched = text == null || text.trim().isEmpty() ? null : text;
        if (searched == null) {
            return;
        }
        Component first = null;
        for (ConfigurableUnit page : pages.values()) {
            int count;
            Component view;
            if (page instanceof OptionsPage) {
                count = ((OptionsPage) page).collectRows(searched);
                view = ((OptionsPage) page).asComponent();
                marked.put(page, new Vector<>());
            } else {
                Vector<Object> components = new Vector<>();
                ImageUtil.collectComponents((JComponent) page, components, null);
                count = SearchHighlighter.markMatching(components, searched);
                view = (Component) page;
                marked.put(page, components);
            }
            if (count > 0 && first == null) {
                first = view;
            }
        }
        if (first != null) {
            tabs.setSelectedComponent(first);
        }
    }

    private void pageChanged() {
        Component now = tabs.getSelectedComponent();
        for (ConfigurableUnit unit : pages.values()) {
            if (unit instanceof OptionsPage) {
                OptionsPage page = (OptionsPage) unit;
                if (page.asComponent() == shown && shown != now) {
                    page.onHide();
                } else if (page.asComponent() == now && shown != now) {
                    page.onShow();
                }
            }
        }
        shown = now;
    }
}
