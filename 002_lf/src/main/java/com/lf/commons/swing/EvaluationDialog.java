package com.lf.commons.swing;

import com.lf.commons.core.CommonsCore;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

/**
 * The evaluation dialog, opened from the registration dialog, to choose the edition of the product to evaluate.
 */
public class EvaluationDialog extends JDialog {

    private final JPanel editions = new JPanel(new GridLayout(0, 1));
    private final ButtonGroup group = new ButtonGroup();
    private final JLabel header = new JLabel();
    private String productId = "";
    private String chosen;

    private EvaluationDialog(RegisterDialog parent, String title, String headerText) {
        super(parent, title, true);
        header.setText(headerText);
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(header, BorderLayout.NORTH);
        content.add(editions, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(CommonsCore.getText(EvaluationDialog.class, "BUTTON_EVALUATE"));
        ok.addActionListener(e -> choose());
        JButton cancel = new JButton(CommonsCore.getText(EvaluationDialog.class, "BUTTON_CANCEL"));
        cancel.addActionListener(e -> setVisible(false));
        buttons.add(ok);
        buttons.add(cancel);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(ok);
    }

    public static EvaluationDialog create(RegisterDialog parent, String title, String header) {
        return new EvaluationDialog(parent, title, header);
    }

    /** The product whose edition is evaluated; named with the chosen edition. */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void addEdition(String id, String label, boolean selected) {
        JRadioButton button = new JRadioButton(label, selected);
        button.setActionCommand(id);
        group.add(button);
        editions.add(button);
    }

    /** The key (e.g. Escape) that closes the dialog without a choice. */
    public void setCloseKey(int keyCode) {
        getRootPane().registerKeyboardAction(e -> setVisible(false), KeyStroke.getKeyStroke(keyCode, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /** Shows the dialog; the chosen edition ("<product> <edition id>"), or null when cancelled. */
    public String showDialog() {
        chosen = null;
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return chosen;
    }

    private void choose() {
        if (group.getSelection() == null)
            return;
        chosen = (productId + ' ' + group.getSelection().getActionCommand()).trim();
        setVisible(false);
    }
}
