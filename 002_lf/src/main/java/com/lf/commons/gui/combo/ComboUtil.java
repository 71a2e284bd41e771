package com.lf.commons.gui.combo;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;
import com.lf.commons.gui.field.HistoryField;
import com.lf.commons.swing.combo.BooleanItem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JList;

/** Fills combo boxes with ComboItems from SQL or from fixed lists, and finds items by key. */
public final class ComboUtil {

    private static final Logger LOG = Logger.getLogger(ComboUtil.class.getName());

    /** Row states in mask order: bit 1 active, bit 2 inactive, bit 4 trash. */
    private static final String[] ROW_STATES = {"A", "I", "D"};
    private static final String[] WARRANTIES = {"6M", "1Y", "2Y", "3Y", "4Y", "5Y", "LT"};

    private ComboUtil() {
    }

    /**
     * Fills the combo from a query: the first column is the key, the second (if any) the label.
     * @param closeConnection close the given connection afterwards
     */
    public static void fill(JComboBox combo, DbConnection dbc, Connection con, String query, String selectedKey,
            boolean addEmptyItem, boolean closeConnection) {
        try {
            List<ComboItem<String>> items = new ArrayList<>();
            if (addEmptyItem) {
                items.add(new ComboItem<>("", ""));
            }
            try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(query)) {
                boolean labelled = rs.getMetaData().getColumnCount() > 1;
                while (rs.next()) {
                    String key = rs.getString(1);
                    items.add(new ComboItem<>(key, labelled ? rs.getString(2) : key));
                }
            }
            setItems(combo, items, selectedKey);
        } catch (SQLException e) {
            LOG.log(Level.WARNING, query, e);
        } finally {
            if (closeConnection) {
                try {
                    con.close();
                } catch (Exception e) {
                    LOG.log(Level.FINE, "close", e);
                }
            }
        }
    }

    /** Fills the combo from a query run on a connection the driver gives for {@code dbc}. */
    public static void fillFromQuery(JComboBox combo, DbConnection dbc, Database driver, String query, String selectedKey,
            boolean addEmptyItem, boolean closeConnection) {
        try {
            fill(combo, dbc, driver.getConnection(dbc), query, selectedKey, addEmptyItem, closeConnection);
        } catch (Exception e) {
            LOG.log(Level.WARNING, query, e);
        }
    }

    /** Sets the first column of the query's rows as the history of the field. */
    public static void fillHistory(HistoryField field, DbConnection dbc, Database driver, String query,
            boolean addEmptyItem, boolean closeConnection) {
        Connection con = null;
        try {
            con = driver.getConnection(dbc);
            List<String> values = new ArrayList<>();
            if (addEmptyItem) {
                values.add("");
            }
            try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(query)) {
                while (rs.next()) {
                    String value = rs.getString(1);
                    if (value != null && !values.contains(value)) {
                        values.add(value);
                    }
                }
            }
            field.setItems(values.toArray(new String[0]));
        } catch (Exception e) {
            LOG.log(Level.WARNING, query, e);
        } finally {
            if (closeConnection && con != null) {
                try {
                    con.close();
                } catch (Exception e) {
                    LOG.log(Level.FINE, "close", e);
                }
            }
        }
    }

    /** Adds the row states whose bit is set in {@code stateMask} (1 active, 2 inactive, 4 trash). */
    public static void fillRowStates(JComboBox combo, String selected, int stateMask) {
        List<ComboItem<String>> items = new ArrayList<>();
        for (int i = 0; i < ROW_STATES.length; i++) {
            if ((stateMask & (1 << i)) != 0) {
                items.add(new ComboItem<>(ROW_STATES[i], text("ROWSTATE_" + ROW_STATES[i])));
            }
        }
        setItems(combo, items, selected);
    }

    /** Adds yes ("Y") and no ("N"), optionally after an empty item. */
    public static void fillBoolean(JComboBox combo, String selected, boolean withEmpty) {
        List<ComboItem<String>> items = new ArrayList<>();
        if (withEmpty) {
            items.add(new ComboItem<>("", ""));
        }
        items.add(new BooleanItem(true));
        items.add(new BooleanItem(false));
        setItems(combo, items, selected);
    }

    /** Adds the ISO 3166 country codes, labelled with the country name. */
    public static void fillCountryCodes(JComboBox combo, String selected, boolean withEmpty) {
        setItems(combo, countries(withEmpty), selected);
    }

    /** Sets the ISO 3166 country codes as the list's data. */
    public static void fillCountryCodes(JList list, String selected, boolean withEmpty) {
        List<ComboItem<String>> items = countries(withEmpty);
        list.setListData(new Vector<>(items));
        if (selected != null) {
            list.setSelectedValue(new ComboItem<>(selected, ""), true);
        }
    }

    /** Adds the ISO 4217 currency codes. */
    public static void fillCurrencies(JComboBox combo, String selected, boolean withEmpty) {
        List<ComboItem<String>> items = new ArrayList<>();
        if (withEmpty) {
            items.add(new ComboItem<>("", ""));
        }
        TreeSet<String> codes = new TreeSet<>();
        for (Currency c : Currency.getAvailableCurrencies()) {
            codes.add(c.getCurrencyCode());
        }
        for (String code : codes) {
            items.add(new ComboItem<>(code, code));
        }
        setItems(combo, items, selected);
    }

    /** Adds the warranty periods ("6M", "1Y" … "5Y", "LT" = lifetime). */
    public static void fillWarranties(JComboBox combo, String selected, boolean withEmpty) {
        List<ComboItem<String>> items = new ArrayList<>();
        if (withEmpty) {
            items.add(new ComboItem<>("", ""));
        }
        for (String w : WARRANTIES) {
            items.add(new ComboItem<>(w, text("WARRANTY_" + w)));
        }
        setItems(combo, items, selected);
    }

    /** The item whose value (or its text) equals the key, or null. */
    public static ComboItem findItem(JComboBox combo, Object key) {
        int i = indexOf(combo, key);
        return i < 0 ? null : (ComboItem) combo.getItemAt(i);
    }

    /** The index of the item whose value (or its text) equals the key, or -1. */
    public static int indexOf(JComboBox combo, Object key) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object o = combo.getItemAt(i);
            if (o instanceof ComboItem) {
                Object value = ((ComboItem<?>) o).getValue();
                if (Objects.equals(value, key) || (key != null && String.valueOf(value).equals(String.valueOf(key)))) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static List<ComboItem<String>> countries(boolean withEmpty) {
        List<ComboItem<String>> items = new ArrayList<>();
        if (withEmpty) {
            items.add(new ComboItem<>("", ""));
        }
        for (String code : Locale.getISOCountries()) {
            items.add(new ComboItem<>(code, code + " - " + new Locale("", code).getDisplayCountry()));
        }
        return items;
    }

    private static void setItems(JComboBox combo, List<? extends ComboItem<?>> items, String selected) {
        for (ComboItem<?> item : items) {
            combo.addItem(item);
        }
        if (selected != null) {
            ComboItem item = findItem(combo, selected);
            if (item != null) {
                combo.setSelectedItem(item);
            }
        }
    }

    private static String text(String key) {
        return CommonsCore.getText(ComboUtil.class, key);
    }
}
