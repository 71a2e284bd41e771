/*
 * Builds the options form for a device. It holds a password field with a change-password button, a
 * refresh-interval line with version and initial-state buttons, and two rows of four plug toggle
 * buttons for the states on start and on exit. The two boolean arrays hold one entry per plug,
 * index 0 for plug 1, and the toggle buttons show them only through their colours. Every toggle
 * and both check boxes send their action events to ActionDispatchTask, which flips or resets the
 * arrays and calls applyStates to restyle the buttons. Callers read and replace the arrays through
 * the getters and setters.
 */
package com.lf.battman.panel;

import com.lf.battman.core.AppCore;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.button.BayButton;
import com.lf.commons.gui.input.PasswordField;
import com.lf.commons.laf.button.BayButtonUI;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Device settings panel. Allows to define settings for a device, like a password.
 */
public class DeviceSettingsPanel extends JPanel implements ActionListener {

	/**
	 * Plug states for the program start. The array must hold at least four entries because
	 * applyStates reads indices 0 to 3, and ActionDispatchTask toggles them in place.
	 */
	protected boolean[] initialStates = new boolean[] { false, false, false, false };
	/**
	 * Plug states for exit, in the same layout as initialStates; e.g. {true, false, false, false}
	 * marks only plug 1 as on.
	 */
	protected boolean[] exitStates    = new boolean[] { false, false, false, false };

	/**
	 * Constructor.
	 */
	public DeviceSettingsPanel() {
		// This method does the actual UI construction
		buildUi();
		// At design time only the built components are shown, so no texts are loaded from AppCore
		// and no listeners are attached.
		if (Beans.isDesignTime()) {
			return; // Design-time, return early
		}
		// I18N
		AppCore.getTextCount(this, DeviceSettingsPanel.class);
		// --
		passwordField_I18N.setLabel(AppCore.getText(getClass(), "LABEL_PASSWORD"));
		// Replaces the fixed title set in buildUi with the text looked up for BORDER_TITLE.
		this.setBorderShown(true);
		// Custom initialization
		passwordField_I18N.setPassword("1234".toCharArray());
		// The change-password button is created in buildUi but placed nowhere there; it appears
		// only once it is added to the password field's own button bar.
		passwordField_I18N.getButtonBar().add(buttonChangePassword_I18N);

		// Assign check boxes to plugs to set states automatically
		// Initial plug states
		ImageUtil.bindCheckBox(checkBoxInitial_I18N, new Component[] {
				initialPlug1, initialPlug2, initialPlug3, initialPlug4
		});
		// Exit plug states
		ImageUtil.bindCheckBox(checkBoxExit_I18N, new Component[] {
				exitPlug1, exitPlug2, exitPlug3, exitPlug4
		});
		// Apply initial and exit states
		applyStates(initialStates, initialPlug1, initialPlug2, initialPlug3, initialPlug4);
		// Both rows are coloured from the arrays before any listener is registered, so the buttons
		// first show every plug as off.
		applyStates(exitStates, exitPlug1, exitPlug2, exitPlug3, exitPlug4);
		// Add action listeners for actions
		initialPlug1.addActionListener(this);
		initialPlug2.addActionListener(this);
		initialPlug3.addActionListener(this);
		initialPlug4.addActionListener(this);
		exitPlug1.addActionListener(this);
		exitPlug2.addActionListener(this);
		exitPlug3.addActionListener(this);
		exitPlug4.addActionListener(this);
		// The check boxes share the same handler; in ActionDispatchTask a click on either one
		// resets its whole row to off.
		checkBoxInitial_I18N.addActionListener(this);
		checkBoxExit_I18N.addActionListener(this);
	}

	/**
	 * Apply passed plug states to the given plug buttons.
	 * @param states The states to apply
	 * @param p1     The first plug button
	 * @param p2     The 2nd plug button
	 * @param p3     The 3rd plug button
	 * @param p4     The 4th plug button
	 */
	protected void applyStates(boolean[] states, BayButton p1, BayButton p2, BayButton p3, BayButton p4) {
		// Index i styles plug button i+1; an array shorter than four entries raises
		// ArrayIndexOutOfBoundsException.
		styleToggle(states[0], p1);
		styleToggle(states[1], p2);
		styleToggle(states[2], p3);
		styleToggle(states[3], p4);
	}

	/**
	 * Style the toggle button.
	 * @param startState Whether or not the plug state is on
	 * @param b          The plug button to style
	 */
	protected void styleToggle(boolean startState, BayButton b) {
		// The defaults describe a plug that is on: highlighted background, turning white when
		// selected.
		Color background         = ImageUtil.HIGHLIGHT_COLOR;
		Color selectedBackground = Color.WHITE;
		Color shadowColor        = Color.LIGHT_GRAY;
		Color foreground         = Color.BLACK;
		Color selectedForeground = Color.BLACK;
		Color highlightColor     = Color.WHITE;
		// For a plug that is off, only the two backgrounds swap; shadow, text and highlight
		// colours are the same in both cases.
		if (!startState) {
			background = Color.WHITE;
			selectedBackground = ImageUtil.HIGHLIGHT_COLOR;
			shadowColor = Color.LIGHT_GRAY;
			foreground = Color.BLACK;
			selectedForeground = Color.BLACK;
			highlightColor = Color.WHITE;
		}
		((BayButtonUI) b.getUI()).setColors(background, selectedBackground, shadowColor,
				foreground, selectedForeground, highlightColor);
		// The button's UI must be a BayButtonUI or the cast above throws ClassCastException; the
		// plain background and foreground are set too so they match the UI colours.
		b.setBackground(background);
		b.setForeground(foreground);
	}

	/**
	 * Configure if the border title shall be displayed.
	 * @param shown Whether or not the border is displayed.
	 */
	public void setBorderShown(boolean shown) {
		// Showing the border looks the title up again each time; hiding it removes the border
		// entirely, which hasBorder() then reports as false.
		if (shown) {
			String title = AppCore.getText(getClass(), "BORDER_TITLE");
			panelBaseProps_I18N.setBorder(new TitledBorder(null, title, TitledBorder.LEADING, TitledBorder.TOP));
		}
		else {
			panelBaseProps_I18N.setBorder(null);
		}
	}
	/**
	 * Whether or not the border is displayed.
	 * @return The result of property {@link #panelBaseProps_I18N}.getBorder() != null
	 */
	public boolean hasBorder() {
		return panelBaseProps_I18N.getBorder() != null;
	}

	/**
	 * Get the configured password field.
	 * @return Property {@link #passwordField_I18N}
	 */
	public PasswordField getPasswordField() {
		return passwordField_I18N;
	}

	/**
	 * Get the refresh field.
	 * @return Property {@link #textFieldRefresh_I18N}
	 */
	public JTextField getRefreshField() {
		return textFieldRefresh_I18N;
	}

	/**
	 * Get the version button.
	 * @return Property {@link #buttonVersion_I18N}
	 */
	public JButton getVersionButton() {
		return buttonVersion_I18N;
	}

	/**
	 * Get the button to copy the button's initial states from the device.
	 * @return Property {@link #buttonGetInitial_I18N}
	 */
	public JButton getGetInitialButton() {
		return buttonGetInitial_I18N;
	}

	/**
	 * Get the button to store the current plug states as initial states on the device.
	 * @return Property {@link #buttonSetInitial_I18N}
	 */
	public JButton getSetInitialButton() {
		return buttonSetInitial_I18N;
	}

	/**
	 * Get the change password button.
	 * @return Property {@link #buttonChangePassword_I18N}
	 */
	public JButton getChangePasswordButton() {
		return buttonChangePassword_I18N;
	}

	/**
	 * Get the checkbox for initial plug states to be used with the correct plug states.
	 * @return Property {@link #checkBoxInitial_I18N}
	 */
	public JCheckBox getInitialCheckBox() {
		return checkBoxInitial_I18N;
	}

	/**
	 * Get the checkbox for exit plug states to be used with the correct plug states.
	 * @return Property {@link #checkBoxExit_I18N}
	 */
	public JCheckBox getExitCheckBox() {
		return checkBoxExit_I18N;
	}

	/**
	 * Set initial states for the plugs.
	 * @param states New initial states.
	 */
	public void setInitialStates(boolean[] states) {
		// The array is stored as given, not copied, so later changes by the caller or by the
		// toggle handler act on the same array.
		this.initialStates = states;
		applyStates(initialStates, initialPlug1, initialPlug2, initialPlug3, initialPlug4);
	}

	/**
	 * Get initial states for the plugs.
	 * @return Initial states for the plugs
	 */
	public boolean[] getInitialStates() {
		// Returns the live array that ActionDispatchTask flips in place, unless a check box click
		// has since replaced it.
		return initialStates;
	}

	/**
	 * Set exit states for the plugs.
	 * @param states New exit states.
	 */
	public void setExitStates(boolean[] states) {
		// Follows the same sharing rule as setInitialStates, and the exit row is restyled at once.
		this.exitStates = states;
		applyStates(exitStates, exitPlug1, exitPlug2, exitPlug3, exitPlug4);
	}

	/**
	 * Get exit states for the plugs.
	 * @return Exit states for the plugs
	 */
	public boolean[] getExitStates() {
		return exitStates;
	}

	/**
	 * Build and configure the UI components.
	 */
	private void buildUi() {
		// All components are created first because the layout code below and the constructor refer
		// to them.
		contentPanel = new JPanel();
		panelBaseProps_I18N = new JPanel();
		passwordPanel = new JPanel();
		passwordField_I18N = new PasswordField();
		refreshPanel = new JPanel();
		labelRefresh_I18N = new JLabel();
		textFieldRefresh_I18N = new JTextField();
		labelSeconds_I18N = new JLabel();
		toolBar = new JToolBar();
		buttonVersion_I18N = new JButton();
		buttonGetInitial_I18N = new JButton();
		buttonSetInitial_I18N = new JButton();
		str = new JPanel();
		checkBoxInitial_I18N = new JCheckBox();
		initialPlug1 = new BayButton();
		initialPlug2 = new BayButton();
		initialPlug3 = new BayButton();
		initialPlug4 = new BayButton();
		checkBoxExit_I18N = new JCheckBox();
		exitPlug1 = new BayButton();
		exitPlug2 = new BayButton();
		exitPlug3 = new BayButton();
		exitPlug4 = new BayButton();
		buttonChangePassword_I18N = new JButton();

		//======== this ========
		setLayout(new BorderLayout());

		//======== contentPanel ========
		{
			// One filling column and one preferred row, which holds the titled options panel.
			contentPanel.setLayout(new TableLayout(new double[][] {
				{TableLayout.FILL}, /* Columns */
				{TableLayout.PREFERRED} /* Rows */
			}));
			((TableLayout)contentPanel.getLayout()).setVGap(15);

			//======== panelBaseProps_I18N ========
			{
				// This fixed title is only the design-time text; setBorderShown replaces or
				// removes it at run time.
				panelBaseProps_I18N.setBorder(new TitledBorder(null, "UniControl Options", TitledBorder.LEADING, TitledBorder.TOP));
				panelBaseProps_I18N.setLayout(new TableLayout(new double[][] {
					{TableLayout.FILL}, /* Columns */
					{TableLayout.PREFERRED} /* Rows */
				}));
				((TableLayout)panelBaseProps_I18N.getLayout()).setVGap(2);

				//======== passwordPanel ========
				{
					passwordPanel.setBorder(new EmptyBorder(5, 5, 5, 0));
					// Rows from top to bottom: password field, refresh line, a 5-pixel spacer,
					// then the plug grid.
					passwordPanel.setLayout(new TableLayout(new double[][] {
						{TableLayout.FILL}, /* Columns */
						{TableLayout.PREFERRED, TableLayout.PREFERRED, 5, TableLayout.PREFERRED} /* Rows */
					}));
					((TableLayout)passwordPanel.getLayout()).setHGap(5);
					((TableLayout)passwordPanel.getLayout()).setVGap(5);

					//---- passwordField_I18N ----
					passwordField_I18N.setToolTipText("Configuration of the device password");
					passwordField_I18N.setLabel("Device password");
					passwordPanel.add(passwordField_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

					//======== refreshPanel ========
					{
						// Columns 0 to 2 hold the label, the field and the unit text; column 3
						// stays empty, and the filling column 4 takes the toolbar, right-aligned.
						refreshPanel.setLayout(new TableLayout(new double[][] {
							{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL}, /* Columns */
							{TableLayout.PREFERRED} /* Rows */
						}));
						((TableLayout)refreshPanel.getLayout()).setHGap(5);
						((TableLayout)refreshPanel.getLayout()).setVGap(5);

						//---- labelRefresh_I18N ----
						labelRefresh_I18N.setText("Refresh states every");
						refreshPanel.add(labelRefresh_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));

						//---- textFieldRefresh_I18N ----
						textFieldRefresh_I18N.setToolTipText("Get the current states of the plugs after a certain period of time (>=10 s), leave empty to refresh manually");
						textFieldRefresh_I18N.setColumns(4);
						// Default interval in seconds; this class only holds the text and never
						// reads it, so callers parse it through getRefreshField.
						textFieldRefresh_I18N.setText("60");
						refreshPanel.add(textFieldRefresh_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));

						//---- labelSeconds_I18N ----
						labelSeconds_I18N.setText("seconds");
						refreshPanel.add(labelSeconds_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));

						//======== toolBar ========
						{
							// A non-floatable toolbar keeps the three buttons fixed in the refresh
							// line.
							toolBar.setFloatable(false);

							//---- buttonVersion_I18N ----
							buttonVersion_I18N.setToolTipText("Click here to get the device's software version");
							buttonVersion_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/battman/resource/about_16.png")));
							toolBar.add(buttonVersion_I18N);

							//---- buttonGetInitial_I18N ----
							buttonGetInitial_I18N.setToolTipText("Click here to get the initial plug states set for this device");
							buttonGetInitial_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/media_play_green_16.png")));
							toolBar.add(buttonGetInitial_I18N);

							//---- buttonSetInitial_I18N ----
							buttonSetInitial_I18N.setToolTipText("Click here to store the current plug states as initial states when the device is turned on");
							buttonSetInitial_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/battman/resource/cpu_run_16.png")));
							toolBar.add(buttonSetInitial_I18N);
						}
						refreshPanel.add(toolBar, new TableLayoutConstraints(4, 0, 4, 0, TableLayoutConstraints.RIGHT, TableLayoutConstraints.CENTER));
					}
					passwordPanel.add(refreshPanel, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

					//======== str ========
					{
						// Plug grid: a preferred-width column for the check box, then four 30 x 30
						// cells; row 0 holds the start states and row 1 the exit states.
						str.setLayout(new TableLayout(new double[][] {
							{TableLayout.PREFERRED, 30, 30, 30, 30}, /* Columns */
							{30, 30} /* Rows */
						}));
						((TableLayout)str.getLayout()).setHGap(5);
						((TableLayout)str.getLayout()).setVGap(5);

						//---- checkBoxInitial_I18N ----
						checkBoxInitial_I18N.setText("States on start");
						checkBoxInitial_I18N.setToolTipText("Setup plug states to be activated automatically if the program gets started");
						str.add(checkBoxInitial_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

						//---- initialPlug1 ----
						initialPlug1.setBorder(new EtchedBorder());
						// Each plug button shows its number in bold 18-point type, and that number
						// is its array index plus one.
						initialPlug1.setFont(new Font("Tahoma", Font.BOLD, 18));
						initialPlug1.setText("1");
						str.add(initialPlug1, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

						//---- initialPlug2 ----
						initialPlug2.setBorder(new EtchedBorder());
						initialPlug2.setFont(new Font("Tahoma", Font.BOLD, 18));
						initialPlug2.setText("2");
						str.add(initialPlug2, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

						//---- initialPlug3 ----
						initialPlug3.setBorder(new EtchedBorder());
						initialPlug3.setFont(new Font("Tahoma", Font.BOLD, 18));
						initialPlug3.setText("3");
						str.add(initialPlug3, new TableLayoutConstraints(3, 0, 3, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

						//---- initialPlug4 ----
						initialPlug4.setBorder(new EtchedBorder());
						initialPlug4.setFont(new Font("Tahoma", Font.BOLD, 18));
						initialPlug4.setText("4");
						str.add(initialPlug4, new TableLayoutConstraints(4, 0, 4, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

						//---- checkBoxExit_I18N ----
						checkBoxExit_I18N.setText("States on exit");
						checkBoxExit_I18N.setToolTipText("Setup plug states to be activated automatically if the program is exited");
						str.add(checkBoxExit_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

						//---- exitPlug1 ----
						exitPlug1.setBorder(new EtchedBorder());
						exitPlug1.setFont(new Font("Tahoma", Font.BOLD, 18));
						exitPlug1.setText("1");
						str.add(exitPlug1, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

						//---- exitPlug2 ----
						exitPlug2.setBorder(new EtchedBorder());
						exitPlug2.setFont(new Font("Tahoma", Font.BOLD, 18));
						exitPlug2.setText("2");
						str.add(exitPlug2, new TableLayoutConstraints(2, 1, 2, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

						//---- exitPlug3 ----
						exitPlug3.setBorder(new EtchedBorder());
						exitPlug3.setFont(new Font("Tahoma", Font.BOLD, 18));
						exitPlug3.setText("3");
						str.add(exitPlug3, new TableLayoutConstraints(3, 1, 3, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

						//---- exitPlug4 ----
						exitPlug4.setBorder(new EtchedBorder());
						exitPlug4.setFont(new Font("Tahoma", Font.BOLD, 18));
						exitPlug4.setText("4");
						str.add(exitPlug4, new TableLayoutConstraints(4, 1, 4, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
					}
					passwordPanel.add(str, new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
				}
				panelBaseProps_I18N.add(passwordPanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			}
			contentPanel.add(panelBaseProps_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		}
		add(contentPanel, BorderLayout.CENTER);

		//---- buttonChangePassword_I18N ----
		buttonChangePassword_I18N.setToolTipText("Change the current password for the device");
		// This button only gets its icon and tooltip here; the constructor adds it to the password
		// field's button bar.
		buttonChangePassword_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/pencil2_16.png")));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Handling is queued with invokeLater, so it runs after every listener of the current
		// event has returned; the source is then matched in ActionDispatchTask.
		SwingUtilities.invokeLater(new ActionDispatchTask(this, e));
	}

	/**
	 * Protected so that subclasses can reach the outer layout panels.
	 */
	protected JPanel contentPanel;
	protected JPanel panelBaseProps_I18N;
	private JPanel passwordPanel;
	private PasswordField passwordField_I18N;
	private JPanel refreshPanel;
	private JLabel labelRefresh_I18N;
	private JTextField textFieldRefresh_I18N;
	private JLabel labelSeconds_I18N;
	private JToolBar toolBar;
	private JButton buttonVersion_I18N;
	private JButton buttonGetInitial_I18N;
	private JButton buttonSetInitial_I18N;
	private JPanel str;
	/**
	 * Package-private so that ActionDispatchTask can compare event sources against these
	 * components by identity.
	 */
	JCheckBox checkBoxInitial_I18N;
	BayButton initialPlug1;
	BayButton initialPlug2;
	BayButton initialPlug3;
	BayButton initialPlug4;
	JCheckBox checkBoxExit_I18N;
	BayButton exitPlug1;
	BayButton exitPlug2;
	BayButton exitPlug3;
	BayButton exitPlug4;
	private JButton buttonChangePassword_I18N;
}
