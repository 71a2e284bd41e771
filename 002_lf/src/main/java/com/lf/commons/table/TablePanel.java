package com.lf.commons.table;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.DbUtil;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.RefreshMonitor;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.search.SearchField;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.view.filter.FilterView;
import com.lf.commons.view.search.SearchView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The standard data-table panel: a title, the action bar of its TableActions, a paged table loaded from a database
 * row source with row-state selector, search and filter, renderers and editors, status feedback and a saved layout.
 * <p>
 * It holds three row sources: all rows, the rows of the search and the rows of the filter; an active search wins
 * over an active filter.
 */
public class TablePanel extends JPanel {

    private static final Logger LOG = Logger.getLogger(TablePanel.class.getName());
    /** Row-state masks of the selector: bit 1 active, 2 inactive, 4 trash. */
    private static final int[] MASKS = {3, 1, 2, 4, 7};

    private final ActionTable table = new ActionTable();
    private final Rows rows = new Rows();
    private final Map<String, TableColumn> columnsByName = new HashMap<>();
    private final JLabel titleLabel = new JLabel();
    private final SearchField searchField = new SearchField();
    private final JButton searchButton = new JButton(text("SEARCH"));
    private final JPanel searchBar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
    private final JComboBox<ComboItem<Integer>> rowStateSelector = new JComboBox<>();
    private final JComboBox<Object> filterComboBox = new JComboBox<>();
    private final JButton applyButton = new JButton(text("APPLY"));
    private final JButton resetButton = new JButton(text("RESET"));
    private final JPanel filterBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    private final Pager pager = new Pager();
    private final JLabel countLabel = new JLabel();
    private final RefreshControl refreshControl = new RefreshControl();
    private final JList<String> rowNumbers = new JList<>(new RowNumbers());
    private final JScrollPane scrollPane = new JScrollPane(table);
    private final RefreshMonitor refreshMonitor = new RefreshMonitor();
    private ColumnDefinition[] columns = new ColumnDefinition[0];
    private TableDataModel allRows;
    private TableDataModel searchRows;
    private TableDataModel filterRows;
    private FilterView filterView;
    private StatusBar statusBar;
    private JButton defaultButton;
    private String searchText = "";
    private boolean searchActive;
    private boolean filterActive;
    private boolean readOnly;
    private boolean started = true;
    private boolean connected = true;
    private boolean autoRefresh = true;
    private boolean inputEnabledWhileLoading = true;
    private boolean loading;
    private boolean reloadPending;

    public TablePanel() {
        super(new BorderLayout());
        table.setModel(rows);
        table.setAutoCreateColumnsFromModel(false);
        table.getSelectionModel().addListSelectionListener(e -> updateActions());
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && defaultButton != null
                        && defaultButton.isEnabled() && table.rowAtPoint(e.getPoint()) >= 0) {
                    defaultButton.doClick();
                }
            }
        });
        for (int mask : MASKS) {
            rowStateSelector.addItem(new ComboItem<>(mask, text("ROWSTATES_" + mask)));
        }
        rowStateSelector.addActionListener(this::controlChanged);
        searchField.addActionListener(e -> searchButton.doClick());
        searchButton.addActionListener(e -> applySearch());
        applyButton.addActionListener(e -> applyFilter(true));
        resetButton.addActionListener(e -> applyFilter(false));
        refreshControl.addActionListener(this::controlChanged);
        rowNumbers.setBackground(getBackground());

        titleLabel.setVisible(false);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        searchBar.add(searchField);
        searchBar.add(searchButton);
        searchBar.add(rowStateSelector);
        filterBar.add(filterComboBox);
        filterBar.add(applyButton);
        filterBar.add(resetButton);
        filterBar.setVisible(false);
        JPanel tools = new JPanel(new BorderLayout());
        table.bar.setLayout(new RowsLayout());
        tools.add(table.bar, BorderLayout.NORTH);
        tools.add(searchBar, BorderLayout.CENTER);
        tools.add(filterBar, BorderLayout.SOUTH);
        JPanel north = new JPanel(new BorderLayout());
        north.add(titleLabel, BorderLayout.NORTH);
        north.add(tools, BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.add(pager, BorderLayout.WEST);
        south.add(countLabel, BorderLayout.CENTER);
        south.add(refreshControl, BorderLayout.EAST);
        countLabel.setVisible(false);
        countLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
        add(north, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
    }

    // ---- set-up

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public void setTitleIcon(ImageIcon icon) {
        titleLabel.setIcon(icon);
    }

    public void setTitleVisible(boolean visible) {
        titleLabel.setVisible(visible);
    }

    /** Sets the columns: hidden ones stay in the rows (and row maps) but are not shown. */
    public void setColumns(ColumnDefinition[] columns) {
        this.columns = columns;
        rows.fireTableStructureChanged();
        while (table.getColumnCount() > 0) {
            table.removeColumn(table.getColumnModel().getColumn(0));
        }
        columnsByName.clear();
        for (int i = 0; i < columns.length; i++) {
            TableColumn column = new TableColumn(i);
            column.setHeaderValue(columns[i].getTitle());
            column.setIdentifier(columns[i].getName());
            columnsByName.put(columns[i].getName(), column);
            if (columns[i].isVisible()) {
                table.addColumn(column);
            }
        }
    }

    /** Where load errors are reported. */
    public void setStatusBar(StatusBar statusBar) {
        this.statusBar = statusBar;
    }

    /** The button a double click on a row presses. */
    public void setDefaultButton(JButton button) {
        this.defaultButton = button;
    }

    /** Replaces the "Add" action's button; null removes it. */
    public void setAddButton(JButton button) {
        table.replaceButton("Add", button);
    }

    /** Fills the filter bar with entries whose values the filter row source reads; the listener gets apply and reset. */
    public void setFilterItems(ComboItem[] items, ActionListener listener) {
        filterComboBox.removeAllItems();
        for (ComboItem item : items) {
            filterComboBox.addItem(item);
        }
        applyButton.addActionListener(listener);
        resetButton.addActionListener(listener);
    }

    public void setColumnRenderer(String column, TableCellRenderer renderer) {
        columnsByName.get(column).setCellRenderer(renderer);
    }

    public void setColumnEditor(String column, TableCellEditor editor) {
        columnsByName.get(column).setCellEditor(editor);
    }

    /**
     * Sets the row sources: all rows, the rows of the search and those of the filter (either may be null).
     * @param start load at once
     */
    public void setDataModel(TableDataModel all, TableDataModel search, TableDataModel filter, boolean start) {
        this.allRows = all;
        this.searchRows = search;
        this.filterRows = filter;
        if (start) {
            start();
            refresh();
        }
    }

    public TableDataModel getDataModel() {
        return allRows;
    }

    // ---- flags

    /** Marks the rows as view-only for the user: the link handlers and actions then open them for viewing. */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setSearchable(boolean searchable) {
        searchField.setVisible(searchable);
        searchButton.setVisible(searchable);
    }

    /** Shows the row-state selector (active, inactive, trash). */
    public void setShowRowStates(boolean show) {
        rowStateSelector.setVisible(show);
    }

    /** Shows the filter bar (filter entries, apply and reset). */
    public void setFilterVisible(boolean visible) {
        filterBar.setVisible(visible);
    }

    /** Lets the refresh control reload the table every {@link RefreshControl#getValue()} seconds. */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        refreshControl.restartTimer();
    }

    public void setRowNumbersVisible(boolean visible) {
        scrollPane.setRowHeaderView(visible ? rowNumbers : null);
    }

    /** Whether the table and its actions stay usable while rows are loading. */
    public void setInputEnabledWhileLoading(boolean enabled) {
        this.inputEnabledWhileLoading = enabled;
    }

    public void setShowRowCount(boolean show) {
        countLabel.setVisible(show);
    }

    /** Whether the database is connected: offline, only actions that are always visible stay enabled and nothing loads. */
    public void setConnected(boolean connected) {
        this.connected = connected;
        updateActions();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        table.setEnabled(enabled);
        updateActions();
    }

    // ---- parts

    public ActionTable getTable() {
        return table;
    }

    /** The action bar: the table, which owns the action buttons and popup entries. */
    public ActionTable getToolBar() {
        return table;
    }

    public Pager getPager() {
        return pager;
    }

    public SearchField getSearchField() {
        return searchField;
    }

    public JButton getSearchButton() {
        return searchButton;
    }

    /** The search view whose column choices the search uses; a change reruns an active search. */
    public void setSearchView(SearchView view) {
        view.getPanel().addActionListener(e -> {
            if (searchActive) {
                refresh();
            }
        });
    }

    /** The filter view whose apply button applies its criteria to this table. */
    public void setFilterView(FilterView view) {
        this.filterView = view;
        view.getPanel().getApplyButton().addActionListener(e -> applyFilter(view.isActive()));
    }

    public JComboBox getFilterComboBox() {
        return filterComboBox;
    }

    public JButton getApplyButton() {
        return applyButton;
    }

    public JButton getResetButton() {
        return resetButton;
    }

    public RefreshControl getRefreshComponent() {
        return refreshControl;
    }

    /** The row-state selector; its changes reach the action handlers with it as source. */
    public JComboBox getRowStateSelector() {
        return rowStateSelector;
    }

    /** Waits for the running load; null until a row source is set. */
    public RefreshMonitor getRefreshMonitor() {
        return allRows == null ? null : refreshMonitor;
    }

    // ---- state

    /** The selected rows, as the row sources mapped them, one value per column. */
    public Object[][] getSelectedRows() {
        int[] selected = table.getSelectedRows();
        Object[][] result = new Object[selected.length][];
        for (int i = 0; i < selected.length; i++) {
            result[i] = rows.data.get(selected[i]);
        }
        return result;
    }

    /** The value of the named column in the given row. */
    public Object getValue(int row, String column) {
        return rows.data.get(row)[columnsByName.get(column).getModelIndex()];
    }

    /** The SQL list of the row states the selector shows, for {@code (%rowstates%)}. */
    public String getRowStates() {
        return DbUtil.rowStates(mask());
    }

    /** Whether only trashed rows are shown. */
    public boolean isTrashMode() {
        return mask() == 4;
    }

    /** A description of the active filter: the chosen filter entry or the filter view's criteria. */
    public String getFilterText() {
        if (filterView != null) {
            return filterView.getDescription();
        }
        return filterComboBox.getSelectedItem() == null ? "" : filterComboBox.getSelectedItem().toString();
    }

    public String getSearchText() {
        return searchText;
    }

    public boolean isFilterActive() {
        return filterActive;
    }

    public boolean isSearchActive() {
        return searchActive;
    }

    public boolean isStarted() {
        return started;
    }

    // ---- actions

    /** Allows loading; the next {@link #refresh()} reads the rows. */
    public void start() {
        started = true;
    }

    /** Stops loading and empties the table. */
    public void stop() {
        started = false;
        showRows(Collections.emptyList(), 0, 0);
    }

    /** Reads the current page again from the current row source, in the background. */
    public void refresh() {
        if (loading) {
            reloadPending = true;
            return;
        }
        TableDataModel source = searchActive && searchRows != null ? searchRows
                : filterActive && filterRows != null ? filterRows : allRows;
        if (!started || !connected || source == null) {
            showRows(Collections.emptyList(), 0, 0);
            return;
        }
        loading = true;
        refreshMonitor.setLoading(true);
        updateActions();
        int pageSize = table.maxRows;
        int wanted = pager.first;
        new SwingWorker<List<Object[]>, Void>() {
            private int total;
            private int first;

            @Override
            protected List<Object[]> doInBackground() throws Exception {
                total = source.getRowCount();
                first = pageSize <= 0 || wanted < total ? wanted : Math.max(0, (total - 1) / pageSize * pageSize);
                return source.getRows(first, pageSize);
            }

            @Override
            protected void done() {
                loading = false;
                try {
                    showRows(get(), total, first);
                } catch (Exception e) {
                    LOG.log(Level.WARNING, "table load", e);
                    showRows(Collections.emptyList(), 0, 0);
                    if (statusBar != null) {
                        statusBar.showMessage(text("LOAD_FAILED") + ' ' + e.getCause(), MessageLevel.ERROR);
                    }
                }
                if (reloadPending) {
                    reloadPending = false;
                    refresh();
                }
                refreshMonitor.setLoading(loading);
            }
        }.execute();
    }

    /** Enables the actions by their rules for the current selection and connection. */
    public void updateActions() {
        table.updateActions(this, isEnabled() && (inputEnabledWhileLoading || !loading), connected && started);
    }

    // ---- settings

    public void configureUnit(String unit, ConfigStore config) {
        int mask = config.getInt(unit + ".rowStates", 3);
        for (int i = 0; i < MASKS.length; i++) {
            if (MASKS[i] == mask) {
                rowStateSelector.setSelectedIndex(i);
            }
        }
        String widths = config.get(unit + ".columnWidths", String.class, "");
        String[] parts = widths.isEmpty() ? new String[0] : widths.split(",");
        for (int i = 0; i < parts.length && i < table.getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(Integer.parseInt(parts[i]));
        }
    }

    public void storeUnit(String unit, ConfigStore config) {
        config.putInt(unit + ".rowStates", mask());
        StringBuilder widths = new StringBuilder();
        for (int i = 0; i < table.getColumnCount(); i++) {
            widths.append(i == 0 ? "" : ",").append(table.getColumnModel().getColumn(i).getWidth());
        }
        config.putString(unit + ".columnWidths", widths.toString());
    }

    // ---- internals

    private int mask() {
        ComboItem<Integer> item = (ComboItem<Integer>) rowStateSelector.getSelectedItem();
        return item == null ? 3 : item.getValue();
    }

    private void applySearch() {
        String text = searchField.getText().trim();
        searchText = ImageUtil.isHintText(text) ? "" : text;
        searchActive = !searchText.isEmpty() && searchRows != null;
        pager.first = 0;
        refresh();
    }

    private void applyFilter(boolean active) {
        filterActive = active;
        pager.first = 0;
        // after the listeners the apply/reset buttons notify first, which may change what the filter source reads
        SwingUtilities.invokeLater(this::refresh);
    }

    private void controlChanged(ActionEvent e) {
        if (e.getSource() == rowStateSelector) {
            pager.first = 0;
        }
        refresh();
        table.fireAction(e);
    }

    /** Shows the rows; the rows selected before stay selected when their first value (the key) is found again. */
    private void showRows(List<Object[]> data, int total, int first) {
        List<Object> keys = new ArrayList<>();
        for (Object[] row : getSelectedRows()) {
            keys.add(row.length > 0 ? row[0] : null);
        }
        rows.data = new ArrayList<>(data);
        rows.fireTableDataChanged();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).length > 0 && data.get(i)[0] != null && keys.contains(data.get(i)[0])) {
                table.addRowSelectionInterval(i, i);
            }
        }
        table.fitRowHeights();
        rowNumbers.setFixedCellHeight(table.getRowHeight());
        pager.update(total, first, data.size());
        countLabel.setText(CommonsCore.getText(TablePanel.class, "ROW_COUNT").replace("(%count%)", String.valueOf(total)));
        ((RowNumbers) rowNumbers.getModel()).changed();
        updateActions();
    }

    private static String text(String key) {
        return CommonsCore.getText(TablePanel.class, key);
    }

    /** The loaded rows, one value per column. */
    private final class Rows extends AbstractTableModel {
        List<Object[]> data = new ArrayList<>();

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public String getColumnName(int column) {
            return columns[column].getTitle();
        }

        @Override
        public Object getValueAt(int row, int column) {
            Object[] values = data.get(row);
            return column < values.length ? values[column] : null;
        }
    }

    /** The row numbers shown beside the rows. */
    private final class RowNumbers extends AbstractListModel<String> {
        @Override
        public int getSize() {
            return rows.data.size();
        }

        @Override
        public String getElementAt(int index) {
            return String.valueOf(pager.first + index + 1);
        }

        void changed() {
            fireContentsChanged(this, 0, Integer.MAX_VALUE);
        }
    }

    /** Pages through the rows; its page changes reach its listeners with it as source. */
    public final class Pager extends JPanel {
        int first;
        private int total;
        private int shown;
        private final JButton firstButton = new JButton("|<");
        private final JButton previousButton = new JButton("<");
        private final JButton nextButton = new JButton(">");
        private final JButton lastButton = new JButton(">|");
        private final JLabel label = new JLabel();
        private final List<ActionListener> listeners = new ArrayList<>();

        Pager() {
            super(new FlowLayout(FlowLayout.LEFT, 2, 0));
            for (JButton button : new JButton[] {firstButton, previousButton, nextButton, lastButton}) {
                button.setMargin(new java.awt.Insets(0, 2, 0, 2));
                button.addActionListener(e -> turn(e.getSource()));
                add(button);
            }
            add(label);
        }

        public void setPageSize(int size) {
            table.setMaxRows(size);
        }

        public int getTotal() {
            return total;
        }

        /** The 1-based number of the first row shown, 0 when none is shown. */
        public int getFirstRow() {
            return shown == 0 ? 0 : first + 1;
        }

        /** The 1-based number of the last row shown. */
        public int getLastRow() {
            return first + shown;
        }

        public void addPageListener(ActionListener listener) {
            listeners.add(listener);
        }

        void update(int total, int first, int shown) {
            this.total = total;
            this.first = first;
            this.shown = shown;
            label.setText(text("PAGE").replace("(%from%)", String.valueOf(getFirstRow()))
                    .replace("(%to%)", String.valueOf(getLastRow())).replace("(%total%)", String.valueOf(total)));
            boolean paged = table.maxRows > 0;
            firstButton.setEnabled(paged && first > 0);
            previousButton.setEnabled(paged && first > 0);
            nextButton.setEnabled(paged && first + shown < total);
            lastButton.setEnabled(paged && first + shown < total);
        }

        private void turn(Object button) {
            int size = table.maxRows;
            if (button == firstButton) {
                first = 0;
            } else if (button == previousButton) {
                first = Math.max(0, first - size);
            } else if (button == nextButton) {
                first += size;
            } else {
                first = Math.max(0, (total - 1) / size * size);
            }
            refresh();
            ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "page");
            for (ActionListener listener : new ArrayList<>(listeners)) {
                listener.actionPerformed(e);
            }
        }
    }

    /**
     * The refresh button; its value is the auto-refresh interval in seconds (0: off). Its change listeners hear of
     * value changes and of each automatic refresh.
     */
    public final class RefreshControl extends JButton {
        private int value;
        private final List<ChangeListener> listeners = new ArrayList<>();
        private final Timer timer = new Timer(1000, e -> tick());

        RefreshControl() {
            super(text("REFRESH"));
            setToolTipText(text("REFRESH_TIP"));
            setMargin(new java.awt.Insets(0, 4, 0, 4));
        }

        public int getValue() {
            return value;
        }

        public void setValue(int seconds) {
            value = seconds;
            restartTimer();
            fireChanged();
        }

        public void addListener(ChangeListener listener) {
            listeners.add(listener);
        }

        void restartTimer() {
            timer.stop();
            if (autoRefresh && value > 0) {
                timer.setDelay(value * 1000);
                timer.setInitialDelay(value * 1000);
                timer.start();
            }
        }

        private void tick() {
            if (isShowing() && !loading && allRows != null) {
                refresh();
                fireChanged();
            }
        }

        private void fireChanged() {
            ChangeEvent e = new ChangeEvent(this);
            for (ChangeListener listener : new ArrayList<>(listeners)) {
                listener.stateChanged(e);
            }
        }
    }

    /** Lays the tool bar's buttons out in as many rows as its width needs, so none lies out of sight. */
    private static final class RowsLayout extends FlowLayout {
        private int height; // of the rows at the last layout

        RowsLayout() {
            super(FlowLayout.LEADING, 0, 0);
        }

        @Override
        public Dimension preferredLayoutSize(Container bar) {
            Insets insets = bar.getInsets();
            int width = bar.getWidth() > 0 ? bar.getWidth() - insets.left - insets.right : Integer.MAX_VALUE;
            int x = 0, widest = 0, row = 0, rows = 0;
            for (Component button : bar.getComponents()) {
                Dimension size = button.getPreferredSize();
                if (x > 0 && x + size.width > width) {
                    rows += row;
                    x = row = 0;
                }
                x += size.width;
                widest = Math.max(widest, x);
                row = Math.max(row, size.height);
            }
            return new Dimension(widest + insets.left + insets.right, rows + row + insets.top + insets.bottom);
        }

        @Override
        public void layoutContainer(Container bar) {
            super.layoutContainer(bar);
            int rows = preferredLayoutSize(bar).height;
            if (rows != height) { // the width changed the rows: the panel makes room for them
                height = rows;
                SwingUtilities.invokeLater(bar::revalidate);
            }
        }
    }
}
