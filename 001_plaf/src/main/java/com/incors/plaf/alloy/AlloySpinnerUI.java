/*
 * Gives a Swing spinner its own arrow buttons and a slimmer editor border. Each button gets a
 * SpinnerArrowRepeater registered both as action and mouse listener, and uninstallUI removes them
 * again. A text field border that came from a look and feel is swapped for a shared empty border
 * when the editor is created or replaced, and the saved border is restored on the old editor.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicSpinnerUI;

public class AlloySpinnerUI extends BasicSpinnerUI
{
  /**
   * A single shared instance, compared by identity in replaceEditor to tell whether this UI put
   * the border there.
   */
  private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 2);  
  /**
   * Holds only the most recently replaced border, which replaceEditor puts back on the outgoing
   * editor.
   */
  private Border savedBorder = null;
  private JButton nextButton;
  private JButton previousButton;
  private SpinnerArrowRepeater nextListener;
  private SpinnerArrowRepeater previousListener;  
  
  public static ComponentUI createUI(JComponent c) {
    return new AlloySpinnerUI();
  }  
  
  public void installDefaults() {
    super.installDefaults();
    
    JComponent c = spinner.getEditor();
    if (c instanceof JSpinner.DefaultEditor) {
      Font f = c.getFont();
      // The editor font is replaced only when it came from a look and feel, so a font set by the
      // application is kept.
      if (f instanceof UIResource) {
        c.setFont(UIManager.getFont("Spinner.font"));
      }
    }
  }
  
  public void uninstallUI( JComponent c ) {
    super.uninstallUI( c );
    // Both buttons and listeners must already exist from createPreviousButton and
    // createNextButton; the listener fields are then cleared.
    previousButton.removeActionListener( previousListener );
    previousButton.removeMouseListener( previousListener );
    nextButton.removeActionListener( nextListener );
    nextButton.removeMouseListener( nextListener );
    nextListener = null;
    previousListener = null;
  }  
  
  protected Component createPreviousButton() {
    previousButton = new ArrowButton( SwingConstants.SOUTH );
    // The flag is false for the previous button and true for the next one, and the same object is
    // added as both action and mouse listener.
    previousListener = new SpinnerArrowRepeater( this, false );
    previousButton.addActionListener( previousListener );
    previousButton.addMouseListener( previousListener );
    return previousButton;
  }
  
  protected Component createNextButton() {
    nextButton = new ArrowButton( SwingConstants.NORTH );
    nextListener = new SpinnerArrowRepeater( this, true );
    nextButton.addActionListener( nextListener );
    nextButton.addMouseListener( nextListener );
    return nextButton;
  }  
  
  protected JComponent createEditor() {
    JComponent editor = spinner.getEditor();
    // The editor's own UI is refreshed before its border is inspected.
    editor.updateUI();
    if (editor instanceof JSpinner.DefaultEditor) {
      JTextField tf = ((JSpinner.DefaultEditor) editor).getTextField();
      if (tf != null) {
        // Only a border from the look and feel is swapped, so a border set by the application
        // stays.
        if (tf.getBorder() instanceof UIResource) {
          savedBorder = tf.getBorder();
          tf.setBorder(emptyBorder);
        }
      }
    }
    return editor;
  }

  protected void replaceEditor(JComponent oldEditor, JComponent newEditor) {
    if (oldEditor instanceof JSpinner.DefaultEditor) {
      JTextField tf = ((JSpinner.DefaultEditor) oldEditor).getTextField();
      if (tf != null) {
        // The saved border goes back only if the field still has the shared empty border, leaving
        // any border changed since then alone.
        if (tf.getBorder() == emptyBorder) {
          tf.setBorder(savedBorder);
        }
      }
    }
    if (newEditor instanceof JSpinner.DefaultEditor) {
      JTextField tf = ((JSpinner.DefaultEditor) newEditor).getTextField();
      if (tf != null) {
        if (tf.getBorder() instanceof UIResource) {
          savedBorder = tf.getBorder();
          tf.setBorder(emptyBorder);
        }
      }
    }
    spinner.remove(oldEditor);
    // "Editor" is the constraint the spinner layout uses to place the editor component.
    spinner.add(newEditor, "Editor");
  }

  static JSpinner _getSpinner(AlloySpinnerUI ui) { return ui.spinner; }
}
