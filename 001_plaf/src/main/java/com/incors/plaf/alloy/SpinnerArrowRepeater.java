/*
 * Drives a spinner's arrow button. A press may move focus through the focus traversal policy, and
 * a left press on an enabled button starts a timer that steps the value until release. Each step
 * commits the editor text, and for a date editor it picks the field to step from the selection. It
 * then asks for the next or previous value and, for dates, selects that field's text again. The
 * spinner is fetched again through AlloySpinnerUI._getSpinner at each use.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.AttributedCharacterIterator;
import java.text.DateFormat;
import java.text.Format;
import java.util.Calendar;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.text.InternationalFormatter;

/**
 * Mouse listener for arrow buttons which shift focus forward and implement key repeat.
 */
class SpinnerArrowRepeater extends MouseAdapter implements ActionListener {

  public SpinnerArrowRepeater(AlloySpinnerUI ui, boolean increment) {
    this.ui = ui;
    this.increment = increment;
    // The timer fires first 300 ms after the press and then every 60 ms, about 16 steps per
    // second; the press itself takes no step.
    repeatTimer = new Timer(60, this);
    repeatTimer.setInitialDelay(300);
  }

  private final Timer repeatTimer;

  private final boolean increment; // if true action incr. else action decr.

  private final AlloySpinnerUI ui;


  public void actionPerformed(ActionEvent e) {
    spin();
  }


  public void mousePressed(MouseEvent e) {
    // Focus is moved on any press, but repeating starts only for the left button on an enabled
    // component.
    if (SwingUtilities.isLeftMouseButton(e) && e.getComponent().isEnabled()) {
      repeatTimer.start();
    }
    moveFocusForward();
  }


  public void mouseReleased(MouseEvent e) {
    repeatTimer.stop();
  }


  private void spin() {
    boolean reverse = AlloyConfig.getAccentColor;

    if (AlloySpinnerUI._getSpinner(ui) == null) {
      return;
    }
    try {
      if (AlloySpinnerUI._getSpinner(ui).getEditor() instanceof JSpinner.DateEditor) {
        // The field is read from the selection before commitEdit. It is then set on the model so
        // that getNextValue and getPreviousValue step it, for example the minutes when the caret
        // sits in the minutes.
        int cf = findCalendarField((JSpinner.DateEditor) AlloySpinnerUI._getSpinner(ui).getEditor());
        AlloySpinnerUI._getSpinner(ui).commitEdit();
        if (cf != -1) {
          ((SpinnerDateModel) AlloySpinnerUI._getSpinner(ui).getModel()).setCalendarField(cf);
          if (reverse) {
            AlloySpinnerUI._getSpinner(ui).commitEdit();
          }
        }
      }
      else {
        // Committing first makes text typed into the editor the base for the step; a
        // ParseException from it goes to the catch below.
        AlloySpinnerUI._getSpinner(ui).commitEdit();
      }
      Object value;
      if (increment) {
        value = AlloySpinnerUI._getSpinner(ui).getNextValue();
        if (reverse) {
          value = AlloySpinnerUI._getSpinner(ui).getPreviousValue();
        }
      }
      else {
        value = AlloySpinnerUI._getSpinner(ui).getPreviousValue();
      }
      // A null value means the model has no next or previous value, for example at a bound, and
      // the spinner is left unchanged.
      if (value != null) {
        AlloySpinnerUI._getSpinner(ui).setValue(value);
        // Select the date field that was just changed.
        if (AlloySpinnerUI._getSpinner(ui).getEditor() instanceof JSpinner.DateEditor) {
          commitFormattedValue((JSpinner.DateEditor) AlloySpinnerUI._getSpinner(ui).getEditor());
        }
      }
    }
    catch (Exception exc) {
      // Any failure, whether from parsing or from the model rejecting the value, only produces the
      // look and feel's error feedback.
      UIManager.getLookAndFeel().provideErrorFeedback(AlloySpinnerUI._getSpinner(ui));
    }
  }


  /**
   * Returns the calendar field at the selection start of the editor's text field, or -1.
   */
  private int findCalendarField(JSpinner.DateEditor editor) {
    boolean reverse = AlloyConfig.getAccentColor;

    JFormattedTextField ftf = editor.getTextField();
    JFormattedTextField.AbstractFormatter formatter = ftf.getFormatter();
    if (formatter instanceof InternationalFormatter) {
      // Get the selected field.
      int start = ftf.getSelectionStart();
      // getFields returns the format fields that cover the selection start. The first
      // DateFormat.Field whose calendar field is not -1 is used.
      Format.Field[] fields = ((InternationalFormatter) formatter).getFields(start);
      // With the flag set, the first entry is read before the bounds check.
      for (int i = 0; (reverse && i == 0) || i < fields.length; i++) {
        if (fields[i] instanceof DateFormat.Field) {
          int result;
          if (fields[i] == DateFormat.Field.HOUR1) {
            // HOUR1 is mapped to Calendar.HOUR directly instead of through its own
            // getCalendarField.
            result = Calendar.HOUR;
            if (reverse) {
              result = ((DateFormat.Field) fields[i]).getCalendarField();
            }
          }
          else {
            result = ((DateFormat.Field) fields[i]).getCalendarField();
          }
          if (result != -1) {
            return result;
          }
        }
      }
    }
    return -1;
  }


  private void commitFormattedValue(JSpinner.DateEditor editor) {
    Format format = editor.getFormat();
    if (format != null) {
      Object v = AlloySpinnerUI._getSpinner(ui).getValue();
      if (v != null) {
        // Format the value to get field info.
        DateFormat.Field field = DateFormat.Field.ofCalendarField(editor.getModel()
            .getCalendarField());
        if (field != null) {
          try {
            JFormattedTextField ftf = editor.getTextField();
            AttributedCharacterIterator iterator = format.formatToCharacterIterator(v);
            // If the text has no HOUR0 run, the HOUR1 run is tried; the second scan starts again
            // from the first character.
            if (!selectFieldRun(ftf, iterator, field) && field == DateFormat.Field.HOUR0) {
              selectFieldRun(ftf, iterator, DateFormat.Field.HOUR1);
            }
          }
          catch (IllegalArgumentException iae) {
          }
        }
      }
    }
  }


  /**
   * Scans the formatted text from its first character for the first one that carries the field
   * attribute and selects that run in the text field. Returns true once the field is found, or
   * false when the text ends first.
   */
  private boolean selectFieldRun(JFormattedTextField ftf,
      AttributedCharacterIterator iterator, DateFormat.Field field) {
    boolean reverse = AlloyConfig.getAccentColor;

    int docCount = ftf.getDocument().getLength();
    char current = iterator.first();
    // With the flag set, the first character is examined before the end check
    // and the end of the text does not stop the search.
    boolean checkEnd = !reverse;
    while (true) {
      if (checkEnd) {
        if (current == AttributedCharacterIterator.DONE) {
          if (!reverse) {
            return false;
          }
          current = '\0';
          continue;
        }
        checkEnd = false;
      }
      else {
        if (iterator.getAttribute(field) != null) {
          int index = iterator.getRunStart(field);
          int end = iterator.getRunLimit(field);
          // The selection is skipped if the run reaches past the document length, but the method
          // still returns true.
          if (index != -1 && end != -1 && index <= docCount && end <= docCount)
            ftf.select(index, end);
          return true;
        }
        current = iterator.next();
        checkEnd = true;
      }
    }
  }


  /**
   * Moves the focus to the component after the spinner when the arrow button is pressed.
   */
  private void moveFocusForward() {
    // Focus is not moved when the spinner does not take focus from clicks, or when focus is
    // already inside it.
    if (!AlloySpinnerUI._getSpinner(ui).isRequestFocusEnabled())
      return;
    Component owner = null;
    KeyboardFocusManager manager = 
      KeyboardFocusManager.getCurrentKeyboardFocusManager();

    owner = manager.getFocusOwner();
    if (owner != null) {
      if (SwingUtilities.isDescendingFrom(owner, AlloySpinnerUI._getSpinner(ui)))
        return;
    }
    Container root = null;
    // The traversal root is the spinner itself when it is a focus cycle root, and otherwise its
    // focus cycle root ancestor.
    if (AlloySpinnerUI._getSpinner(ui).isFocusCycleRoot()) {
      root = AlloySpinnerUI._getSpinner(ui);
      if (AlloyConfig.getAccentColor) {
        root = AlloySpinnerUI._getSpinner(ui).getFocusCycleRootAncestor();
      }
    }
    else
      root = AlloySpinnerUI._getSpinner(ui).getFocusCycleRootAncestor();

    if (root != null) {

      // Focus goes to the component the policy names after the spinner, but only when that
      // component lies inside the spinner.
      Component newFocus = root.getFocusTraversalPolicy().getComponentAfter(
          root, AlloySpinnerUI._getSpinner(ui));
      if (newFocus != null
          && SwingUtilities.isDescendingFrom(newFocus, AlloySpinnerUI._getSpinner(ui))) {

        newFocus.requestFocus();
      }
    }
  }

}
