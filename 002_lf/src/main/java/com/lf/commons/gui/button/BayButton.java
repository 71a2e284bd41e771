package com.lf.commons.gui.button;

import com.lf.commons.laf.button.BayButtonUI;

import java.awt.Color;

import javax.swing.JButton;

/** A flat colour button for charger bays and plug switches, painted by a {@link BayButtonUI}. */
public class BayButton extends JButton {

    public BayButton() {
        setUI(new BayButtonUI());
    }

    /** Colours of the normal, rollover and selected states. */
    public BayButton(Color bg, Color bgRollover, Color bgSelected, Color fg, Color fgRollover, Color fgSelected) {
        this();
        ((BayButtonUI) getUI()).setColors(bg, bgRollover, bgSelected, fg, fgRollover, fgSelected);
        setBackground(bg);
        setForeground(fg);
    }

    /** Keeps the BayButtonUI (and the colours set on it) when the look and feel changes. */
    @Override
    public void updateUI() {
        if (getUI() instanceof BayButtonUI) {
            setUI(getUI());
        } else {
            super.updateUI();
        }
    }
}
