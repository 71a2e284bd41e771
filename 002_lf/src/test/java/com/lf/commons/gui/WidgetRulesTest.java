package com.lf.commons.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;
import com.lf.commons.gui.text.NumberRangeFilter;
import com.lf.commons.gui.validation.PatternValidator;
import com.lf.commons.gui.validation.RangeValidator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The rules the editors' fields and combo boxes rest on: validation, typing filters, SQL-filled items, form search. */
class WidgetRulesTest {

    private static JTextField field(String text) {
        return new JTextField(text);
    }

    @Test
    void validatorsAcceptAndRefuse() {
        RangeValidator year = RangeValidator.of(1900, 2050);
        assertTrue(year.isValid(field("1999")));
        assertTrue(year.isValid(field("")), "an empty optional field is valid");
        assertFalse(year.isValid(field("1899")));
        assertFalse(year.isValid(field("19.5")), "whole numbers only");
        RangeValidator voltage = RangeValidator.of(0.0, 100000.0);
        assertTrue(voltage.isValid(field("1,2")), "a decimal comma is read as point");
        assertFalse(voltage.isValid(field("-0.1")));
        assertFalse(voltage.isValid(field("abc")));

        PatternValidator time = new PatternValidator("([0-9]+[:][0-9]{2,})", true);
        assertTrue(time.isValid(field("12:30")));
        assertFalse(time.isValid(field("12:3")), "the whole text must match");
        assertTrue(time.isValid(field("")), "a field that may stay empty");
        assertFalse(new PatternValidator("[0-9]+", false).isValid(field("")));
    }

    @Test
    void numberRangeFilterKeepsTypedTextInRange() throws Exception {
        JTextField temperature = new JTextField();
        ImageUtil.setInputFilter(temperature, NumberRangeFilter.create(-100, 1000));
        temperature.setText("-");
        temperature.getDocument().insertString(1, "5", null);
        assertEquals("-5", temperature.getText(), "a lone minus may grow into a number");
        temperature.getDocument().insertString(2, "00", null);
        assertEquals("-5", temperature.getText(), "typing beyond the minimum is refused");
        temperature.setText("1001");
        assertEquals("-5", temperature.getText(), "a value over the maximum is refused");
        temperature.setText("12a");
        assertEquals("-5", temperature.getText(), "letters are refused");
    }

    @Test
    void comboIsFilledFromSqlAndItemsAreFoundByKey() throws Exception {
        Connection con = DriverManager.getConnection("jdbc:derby:memory:widgets;create=true");
        try (Statement st = con.createStatement()) {
            st.executeUpdate("CREATE TABLE ORG (OGID INT, OGNAME VARCHAR(20))");
            st.executeUpdate("INSERT INTO ORG VALUES (1, 'Acme'), (2, 'Volta')");
        }
        JComboBox<Object> combo = new JComboBox<>();
        ComboUtil.fill(combo, null, con, "SELECT OGID, OGNAME FROM ORG ORDER BY OGID", "2", true, true);
        assertTrue(con.isClosed(), "the connection is closed when asked");
        assertEquals(3, combo.getItemCount(), "an empty item and one item per row");
        assertEquals("", ((ComboItem<?>) combo.getItemAt(0)).getValue());
        assertEquals("Volta", combo.getSelectedItem().toString(), "the selected key is selected");
        assertEquals("Acme", ComboUtil.findItem(combo, 1).getLabel(), "an int key finds its row's item");
        assertNull(ComboUtil.findItem(combo, "3"));
        assertEquals(2, ComboUtil.indexOf(combo, "2"));

        JComboBox<Object> states = new JComboBox<>();
        ComboUtil.fillRowStates(states, "I", 3);
        assertEquals(2, states.getItemCount(), "mask 3 is active and inactive, without trash");
        assertEquals("I", ((ComboItem<?>) states.getSelectedItem()).getValue());
    }

    @Test
    void formSearchMarksMatchingLabelsAndRestoresThem() {
        JPanel form = new JPanel();
        JLabel name = new JLabel("Battery name");
        JLabel size = new JLabel("Size");
        form.add(name);
        form.add(size);
        Vector<Object> components = new Vector<>();
        ImageUtil.collectComponents(form, components, null);
        boolean opaque = name.isOpaque();

        assertEquals(1, SearchHighlighter.markMatching(components, "NAME"));
        assertEquals(name, components.get(0), "only the matches stay in the vector");
        assertEquals(ImageUtil.HIGHLIGHT_COLOR, name.getBackground());
        SearchHighlighter.unmarkMatching(components, "NAME");
        assertEquals(opaque, name.isOpaque());
        assertFalse(ImageUtil.HIGHLIGHT_COLOR.equals(name.getBackground()));
    }
}
