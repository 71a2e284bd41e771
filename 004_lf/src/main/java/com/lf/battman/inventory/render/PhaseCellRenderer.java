/*
 * Turns a phase code string in a table cell into a localized label, a tooltip and a background and
 * foreground colour pair. The four static lookups compare the code against the same thirteen
 * codes, so a new phase has to be added to all four. getTableCellRendererComponent calls them in
 * turn and applies the result, except on selected rows, where the look-and-feel selection colours
 * win. matches lets a table filter compare raw codes, and toText hands out the raw code as text.
 */
package com.lf.battman.inventory.render;

import com.lf.battman.battery.query.LifecycleDialogs;
import com.lf.battman.core.AppCore;
import com.lf.commons.laf.LookAndFeelManager;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.table.Constraint;
import com.lf.commons.table.ConstraintMatcher;
import com.lf.commons.table.TablePanel;
import com.lf.commons.table.TextProvider;
import com.lf.commons.table.render.BaseCellRenderer;
import com.lf.commons.util.ArrayUtil;

import java.awt.Color;
import java.awt.Component;
import java.beans.Beans;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Renders a battery lifecycle phase with its label, tooltip and colours.
 */
public class PhaseCellRenderer extends BaseCellRenderer implements TextProvider, ConstraintMatcher {
    private TablePanel model = null;

    /**
     * Exists only so design-time tools can build the bean. At run time it always fails with an
     * InstantiationException, so code must use the TablePanel constructor.
     */
    public PhaseCellRenderer() {
        super();
        try {
            if (Beans.isDesignTime()) return;
            throw new InstantiationException("Do not use this constructor!");
        } catch (Throwable t) {
            // sneakyThrow rethrows the checked InstantiationException unchanged even though the
            // constructor declares no checked exceptions.
            throw sneakyThrow(t);
        }
    }

    /**
     * The normal constructor keeps the owning table panel and left-aligns the cell text.
     */
    public PhaseCellRenderer(TablePanel _model) {
        super();
        super.setHorizontalAlignment(SwingConstants.LEFT);
        model = _model;
    }

    /**
     * One component is reused for every cell, so each call sets text, tooltip, colours and border
     * afresh rather than relying on what the previous cell left behind. A non-String value makes
     * the cast throw ClassCastException. Null becomes the empty string, which matches no phase, so
     * the label, tooltip and both colours come out null.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        String valstr = (null == value ? "" : (String) value);
        String label = "";
        Object label_1 = null;
        super.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
        {
            // Example: the value "EXHAUSTED" gives the PHASE_EXHAUSTED text, the TOOLTIP_EXHAUSTED
            // text, an orange background and black text.
            label = phaseLabel(valstr);
            String ttip = phaseTooltip(valstr);
            Color bcol = phaseColor(valstr);
            Color fgcol = phaseForeground(valstr);
            super.setText(label);
            super.setToolTipText(ttip);
            // Selection colours override the phase colours so that a selected row looks uniform
            // across all its cells.
            if (isSelected) {
                // Nimbus publishes its selection colours under its own UIManager keys, so the
                // usual Table.selection keys are read only for other looks and feels.
                if (LookAndFeelManager.getInstance().isNimbus()) {
                    super.setForeground(UIManager.getColor("Table[Enabled+Selected].textForeground"));
                    super.setBackground(UIManager.getColor("Table[Enabled+Selected].textBackground"));
                } else {
                    super.setForeground(UIManager.getColor("Table.selectionForeground"));
                    super.setBackground(UIManager.getColor("Table.selectionBackground"));
                }
            } else {
                super.setForeground(fgcol);
                super.setBackground(bcol);
            }
        }
        // Set after the colours, so the returned component ends up with 3 pixels of padding on the
        // left only.
        super.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
        return this;
    }

    /**
     * Maps a phase code to its localized label, read through AppCore.getText with the key PHASE_
     * plus the code under LifecycleDialogs. The comparison is exact and case-sensitive, so "idle"
     * or " IDLE" fall through.
     */
    public static String phaseLabel(String phase) {
        if (phase == null) return null;
        if (phase.equals("NEW")) return AppCore.getText(LifecycleDialogs.class, "PHASE_NEW");
        else if (phase.equals("DEPLOYED")) return AppCore.getText(LifecycleDialogs.class, "PHASE_DEPLOYED");
        else if (phase.equals("IDLE")) return AppCore.getText(LifecycleDialogs.class, "PHASE_IDLE");
        else if (phase.equals("EXHAUSTED")) return AppCore.getText(LifecycleDialogs.class, "PHASE_EXHAUSTED");
        else if (phase.equals("DEFECT")) return AppCore.getText(LifecycleDialogs.class, "PHASE_DEFECT");
        else if (phase.equals("RETOUR")) return AppCore.getText(LifecycleDialogs.class, "PHASE_RETOUR");
        else if (phase.equals("DISPOSED")) return AppCore.getText(LifecycleDialogs.class, "PHASE_DISPOSED");
        else if (phase.equals("GIVENAWAY")) return AppCore.getText(LifecycleDialogs.class, "PHASE_GIVENAWAY");
        else if (phase.equals("CUST1")) return AppCore.getText(LifecycleDialogs.class, "PHASE_CUST1");
        else if (phase.equals("CUST2")) return AppCore.getText(LifecycleDialogs.class, "PHASE_CUST2");
        else if (phase.equals("CUST3")) return AppCore.getText(LifecycleDialogs.class, "PHASE_CUST3");
        else if (phase.equals("UNKNOWN")) return AppCore.getText(LifecycleDialogs.class, "PHASE_UNKNOWN");
        else if (phase.equals("EOL")) return AppCore.getText(LifecycleDialogs.class, "PHASE_EOL");
        // Null input and any unlisted code both give null.
        return null;
    }

    /**
     * Uses the same thirteen codes as phaseLabel but with TOOLTIP_ keys; null and unlisted codes
     * give null.
     */
    public static String phaseTooltip(String phase) {
        if (phase == null) return null;
        if (phase.equals("NEW")) return AppCore.getText(LifecycleDialogs.class, "TOOLTIP_NEW");
        else if (phase.equals("DEPLOYED")) return AppCore.getText(LifecycleDialogs.class, "TOOLTIP_DEPLOYED");
        else if (phase.equals("IDLE")) return AppCore.getText(LifecycleDialogs.class, "TOOLTIP_IDLE");
        else if (phase.equals("EXHAUSTED")) return AppCore.getText(LifecycleDialogs.class, "TOOLTIP_EXHAUSTED");
        else if (phase.equals("DEFECT")) return AppCore.getText(LifecycleDialogs.class, "TOOLTIP_DEFECT");
        else if (phase.equals("RETOUR")) return AppCore.getText(LifecycleDialogs.class, "TOOLTIP_RETOUR");
        else if (phase.equals("DISPOSED")) return AppCore.getText(LifecycleDialogs.class, "TOOLTIP_DISPOSED");
        else if (phase.equals("GIVENAWAY")) return AppCore.getText(LifecycleDialogs.class, "TOOLTIP_GIVENAWAY");
        else if (phase.equals("CUST1")) return AppCore.getText(LifecycleDialogs.class, "TOOLTIP_CUST1");
        else if (phase.equals("CUST2")) return AppCore.getText(LifecycleDialogs.class, "TOOLTIP_CUST2");
        else if (phase.equals("CUST3")) return AppCore.getText(LifecycleDialogs.class, "TOOLTIP_CUST3");
        else if (phase.equals("UNKNOWN")) return AppCore.getText(LifecycleDialogs.class, "TOOLTIP_UNKNOWN");
        else if (phase.equals("EOL")) return AppCore.getText(LifecycleDialogs.class, "TOOLTIP_EOL");
        return null;
    }

    /**
     * Background for each phase: plain AWT colours for some codes, and ImageUtil state colours for
     * DEPLOYED, IDLE, DEFECT, RETOUR and DISPOSED. The three custom phases and UNKNOWN share
     * white.
     */
    public static Color phaseColor(final String phase) {
        if (phase == null) return null;
        if (phase.equals("NEW")) return (Color.yellow);
        else if (phase.equals("DEPLOYED")) return (ImageUtil.STATE_ACTIVE);
        else if (phase.equals("IDLE")) return (ImageUtil.STATE_IDLE);
        else if (phase.equals("EXHAUSTED")) return (Color.orange);
        else if (phase.equals("DEFECT")) return (ImageUtil.STATE_DEFECT);
        else if (phase.equals("RETOUR")) return (ImageUtil.STATE_RETURN);
        else if (phase.equals("DISPOSED")) return (ImageUtil.STATE_DISPOSED);
        else if (phase.equals("GIVENAWAY")) return (Color.magenta);
        else if (phase.equals("CUST1")) return (Color.white);
        else if (phase.equals("CUST2")) return (Color.white);
        else if (phase.equals("CUST3")) return (Color.white);
        else if (phase.equals("UNKNOWN")) return (Color.white);
        else if (phase.equals("EOL")) return (Color.black);
        return null;
    }

    /**
     * Text colour that contrasts with phaseColor: white only on the magenta GIVENAWAY and black
     * EOL backgrounds, black for every other listed code, null otherwise.
     */
    public static Color phaseForeground(final String phase) {
        if (phase == null) return null;
        if (phase.equals("NEW")) return (Color.black);
        else if (phase.equals("DEPLOYED")) return (Color.black);
        else if (phase.equals("IDLE")) return (Color.black);
        else if (phase.equals("EXHAUSTED")) return (Color.black);
        else if (phase.equals("DEFECT")) return (Color.black);
        else if (phase.equals("RETOUR")) return (Color.black);
        else if (phase.equals("DISPOSED")) return (Color.black);
        else if (phase.equals("GIVENAWAY")) return (Color.white);
        else if (phase.equals("CUST1")) return (Color.black);
        else if (phase.equals("CUST2")) return (Color.black);
        else if (phase.equals("CUST3")) return (Color.black);
        else if (phase.equals("UNKNOWN")) return (Color.black);
        else if (phase.equals("EOL")) return (Color.white);
        return null;
    }

    /**
     * Filters on raw phase codes rather than labels. Type 1 compares against a single String, and
     * type 2 checks membership in a String array; for example, the value "IDLE" against {"NEW",
     * "IDLE"} gives true. Any other type is logged at CONFIG level and yields false.
     */
    public boolean matches(Constraint constraint, Object value) {
        try {
            int conType = constraint.getType();
            // 1: equal to a single value
            if (conType == 1) {
                String conValue = (String) constraint.getValue();
                return ((String) value).equals(conValue);
            // 2: one of several values
            } else if (conType == 2) {
                String[] conValue = (String[]) constraint.getValue();
                return ArrayUtil.contains((String) value, conValue);
            } else {
                // An unsupported type does not throw; the log line names the type and the method
                // falls through to false.
                String conTypeStr = Constraint.typeName(conType);
                AppCore.log(Level.CONFIG, "Unsupported constraint type " + conTypeStr);
            }
        } catch (Exception ex) {
            // A null or non-string value does not match.
        }
        // Reached only for an unsupported type or after a caught exception.
        return false;
    }

    /**
     * Gives the raw code, not the localized label, and String.valueOf turns a null value into the
     * text "null".
     */
    public String toText(Object value, int columnIndex, int rowIndex, Component renderer) {
        return String.valueOf(value);
    }

    /**
     * Casts to the inferred type T, which the compiler treats as unchecked, so a checked Throwable
     * escapes without a throws clause. The declared RuntimeException return type only lets callers
     * write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
