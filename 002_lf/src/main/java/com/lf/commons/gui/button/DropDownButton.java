package com.lf.commons.gui.button;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A toolbar button with a menu of alternatives: the arrow at its right edge opens the menu, choosing an
 * entry makes its action command the button's and fires it; a plain click repeats the last choice.
 */
public class DropDownButton extends JButton {

    private static final int ARROW_WIDTH = 12;
    private final JPopupMenu menu = new JPopupMenu();

    public DropDownButton() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (isEnabled() && e.getX() >= getWidth() - ARROW_WIDTH) {
                    menu.show(DropDownButton.this, 0, getHeight());
                    getModel().setArmed(false);
                    getModel().setPressed(false);
                    e.consume();
                }
            }
        });
    }

    /** Adds an alternative; the first one added is the initial choice. */
    public void addChoice(String text, String actionCommand) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(e -> {
            setActionCommand(actionCommand);
            setToolTipText(text);
            fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
        });
        menu.add(item);
        if (menu.getComponentCount() == 1) {
            setActionCommand(actionCommand);
            setToolTipText(text);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int x = getWidth() - ARROW_WIDTH + 2;
        int y = getHeight() / 2 - 1;
        g.setColor(getForeground());
        g.fillPolygon(new int[] {x, x + 7, x + 3}, new int[] {y, y, y + 4}, 3);
    }
}
