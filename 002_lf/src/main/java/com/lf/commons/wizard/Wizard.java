package com.lf.commons.wizard;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.dialog.BasicDialog;
import com.lf.commons.gui.StatusBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * A multi-page wizard dialog: a side panel with the steps, the page under its title and overview,
 * a status bar, and Back / Next / Finish / Cancel. Pages follow each other by {@link WizardPage#getUnit()},
 * else in the order they were added. {@link #getExitCode()} is 1 when finished.
 */
public class Wizard extends BasicDialog {

    public static final int FINISHED = 1, CANCELLED = 2;

    private final List<WizardPage> pages = new ArrayList<>();
    private final Deque<WizardPage> history = new ArrayDeque<>();
    private final JPanel side = new JPanel();
    private final JPanel pagePanel = new JPanel(new BorderLayout(4, 8));
    private final JLabel pageTitle = new JLabel();
    private final JLabel overview = new JLabel();
    private final StatusBar statusBar = new StatusBar();
    private final JButton backButton = new JButton(text("BACK"));
    private final JButton nextButton = new JButton(text("NEXT"));
    private final JButton finishButton = new JButton(text("FINISH"));
    private WizardPage current;
    private int exitCode;

    public Wizard() {
        this(null);
    }

    public Wizard(Frame owner) {
        super(owner, true);
        cancelResult = CANCELLED;
        side.setLayout(new BoxLayout(side, BoxLayout.Y_AXIS));
        side.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        pageTitle.setFont(pageTitle.getFont().deriveFont(Font.BOLD));
        JPanel head = new JPanel(new BorderLayout(4, 4));
        head.add(pageTitle, BorderLayout.NORTH);
        head.add(overview, BorderLayout.CENTER);
        pagePanel.add(head, BorderLayout.NORTH);
        contentPanel.add(side, BorderLayout.WEST);
        contentPanel.add(pagePanel, BorderLayout.CENTER);
        southPanel.add(statusBar, BorderLayout.SOUTH);
        backButton.addActionListener(e -> back());
        nextButton.addActionListener(e -> next());
        finishButton.addActionListener(e -> {
            if (leave()) {
                current.onHide();
                close(FINISHED);
            }
        });
        buttonPanel.addButton(backButton);
        buttonPanel.addButton(nextButton);
        buttonPanel.addButton(finishButton);
        addCloseButton(text("CANCEL"), CANCELLED);
    }

    /** Adds a page; the first added page starts the wizard. */
    public void addPage(WizardPage page) {
        pages.add(page);
        page.setWizard(this);
    }

    /** Shows the wizard modally from its first page; 1 when finished. */
    public int showWizard() {
        setVisible(true);
        return exitCode;
    }

    /** Showing the wizard starts it on its first page. */
    @Override
    public void setVisible(boolean visible) {
        if (visible && !isVisible() && !pages.isEmpty()) {
            exitCode = 0;
            history.clear();
            showPage(pages.get(0));
            result = cancelResult;
        }
        super.setVisible(visible);
        if (visible) {
            exitCode = result;
        }
    }

    /** Resets every page and the wizard's state. */
    public void reset() {
        List<WizardPage> all = new ArrayList<>();
        for (WizardPage p : pages) {
            for (WizardPage q = p; q != null && !all.contains(q); q = q.getUnit()) {
                all.add(q);
            }
        }
        all.forEach(WizardPage::reset);
        history.clear();
        if (current != null) {
            pagePanel.remove(current.getView());
        }
        current = null;
        exitCode = 0;
    }

    public int getExitCode() {
        return exitCode;
    }

    public StatusBar getStatusBar() {
        return statusBar;
    }

    public void setSidePanelWidth(int width) {
        side.setPreferredSize(new Dimension(width, 0));
    }

    /** Space around the page. */
    public void setMargin(int margin) {
        pagePanel.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
    }

    public void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    public void setFinishEnabled(boolean enabled) {
        finishButton.setEnabled(enabled);
    }

    public void setBackEnabled(boolean enabled) {
        backButton.setEnabled(enabled);
    }

    public AbstractButton getNextButton() {
        return nextButton;
    }

    public AbstractButton getFinishButton() {
        return finishButton;
    }

    /** The page shown now. */
    protected WizardPage getCurrentPage() {
        return current;
    }

    /** The page after the current one, or null. */
    private WizardPage following(WizardPage page) {
        if (page.getUnit() != null) {
            return page.getUnit();
        }
        int i = pages.indexOf(page);
        return i >= 0 && i + 1 < pages.size() ? pages.get(i + 1) : null;
    }

    void next() {
        WizardPage next = following(current);
        if (next != null && leave()) {
            current.onHide();
            history.push(current);
            showPage(next);
        }
    }

    /** Lets the current page take its input; false (with the reason on the status bar) keeps the page. */
    private boolean leave() {
        try {
            current.onLeave();
            return true;
        } catch (IllegalStateException e) {
            statusBar.showMessage(e.getMessage(), 10000);
            return false;
        }
    }

    void back() {
        if (!history.isEmpty()) {
            current.onHide();
            showPage(history.pop());
        }
    }

    private void showPage(WizardPage page) {
        if (current != null) {
            pagePanel.remove(current.getView());
        }
        current = page;
        page.setWizard(this);
        pageTitle.setText(page.getTitle());
        pageTitle.setIcon(page.getIcon());
        overview.setText(page.getOverview() == null ? "" : "<html>" + page.getOverview() + "</html>");
        pagePanel.add(page.getView(), BorderLayout.CENTER);
        updateSteps();
        backButton.setEnabled(!history.isEmpty());
        nextButton.setEnabled(following(page) != null);
        finishButton.setEnabled(following(page) == null);
        buttonPanel.setDefaultButton(following(page) != null ? nextButton : finishButton);
        pagePanel.revalidate();
        pagePanel.repaint();
        page.onShow();
        page.refresh();
    }

    /** Lists the steps taken, the current one (bold) and those ahead. */
    private void updateSteps() {
        side.removeAll();
        List<WizardPage> steps = new ArrayList<>(history);
        java.util.Collections.reverse(steps);
        for (WizardPage p = current; p != null && !steps.contains(p); p = following(p)) {
            steps.add(p);
        }
        for (WizardPage p : steps) {
            JLabel label = new JLabel(p.getTitle());
            label.setFont(label.getFont().deriveFont(p == current ? Font.BOLD : Font.PLAIN));
            side.add(label);
        }
        side.revalidate();
        side.repaint();
    }

    /**
     * A plain page of the library's wizards: its toggles and text fields are written into a model on
     * leaving, toggles as {@code <page class simple name>:<name>.selected}, text fields under their name.
     */
    public static class FormPage extends JPanel implements WizardPage {

        protected Wizard wizard;
        private final String title;
        private final String pageOverview;
        protected final ConfigStore model;
        private final Map<String, JComponent> fields = new LinkedHashMap<>();
        private WizardPage unit;

        public FormPage(String title, String overview, ConfigStore model) {
            this.title = title;
            this.pageOverview = overview;
            this.model = model;
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        }

        /** Adds a toggle (radio button or check box) or text field stored under the name. */
        protected <T extends JComponent> T addField(String name, T field) {
            field.setName(name);
            field.setAlignmentX(Component.LEFT_ALIGNMENT);
            fields.put(name, field);
            add(field);
            return field;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getOverview() {
            return pageOverview;
        }

        @Override
        public javax.swing.ImageIcon getIcon() {
            return null;
        }

        @Override
        public Component getView() {
            return this;
        }

        @Override
        public void setWizard(Wizard wizard) {
            this.wizard = wizard;
        }

        @Override
        public void refresh() {
            // the wizard's default buttons fit a plain page
        }

        @Override
        public void onShow() {
            // a plain page shows its fields as they are
        }

        @Override
        public void onHide() {
            // nothing to release
        }

        /** Writes the fields into the model. */
        @Override
        public void onLeave() {
            for (Map.Entry<String, JComponent> e : fields.entrySet()) {
                if (e.getValue() instanceof JToggleButton) {
                    model.putBoolean(getClass().getSimpleName() + ':' + e.getKey() + ".selected",
                            ((JToggleButton) e.getValue()).isSelected());
                } else if (e.getValue() instanceof JTextField) {
                    model.putString(e.getKey(), ((JTextField) e.getValue()).getText());
                }
            }
        }

        /** The page that follows this one (null: the next added page). */
        public void setUnit(WizardPage unit) {
            this.unit = unit;
        }

        @Override
        public WizardPage getUnit() {
            return unit;
        }

        /** Clears the text fields. */
        @Override
        public void reset() {
            for (JComponent c : fields.values()) {
                if (c instanceof JTextField) {
                    ((JTextField) c).setText("");
                }
            }
        }
    }
}
