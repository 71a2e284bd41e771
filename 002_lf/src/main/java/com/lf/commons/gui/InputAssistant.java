package com.lf.commons.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.JTextField;

/** Typing help for a numeric field: Up and Down step the value by one, with Shift by ten. */
public class InputAssistant extends KeyAdapter {

    private final JTextField field;

    public InputAssistant(JTextField field) {
        this.field = field;
        field.addKeyListener(this);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        int sign = e.getKeyCode() == KeyEvent.VK_UP ? 1 : e.getKeyCode() == KeyEvent.VK_DOWN ? -1 : 0;
        if (sign == 0 || !field.isEditable()) {
            return;
        }
        String text = field.getText().trim().replace(',', '.');
        try {
            BigDecimal value = text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
            BigDecimal step = BigDecimal.valueOf(e.isShiftDown() ? 10 : 1);
            field.setText(value.add(step.multiply(BigDecimal.valueOf(sign))).max(BigDecimal.ZERO).toPlainString());
            e.consume();
        } catch (NumberFormatException ex) {
            // not a number: leave the text to the user
        }
    }
}
