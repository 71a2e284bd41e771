/*
 * Shows one power plug as a single 40-pixel row made of a large plug number, a name label with an
 * editable name field, and a 60-pixel swatch button. The number text comes from the constructor,
 * and the owning device is held only through a weak reference. Callers reach the components
 * through the getters to fill in the name or style the swatch, because the panel itself attaches
 * no listeners.
 */
package com.lf.battman.panel;

import com.lf.battman.core.AppCore;
import com.lf.battman.serial.SerialDevice;
import com.lf.commons.gui.button.BayButton;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Font;
import java.beans.Beans;
import java.lang.ref.WeakReference;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Panel representing a power plug.
 */
public class PlugPanel extends JPanel {

	/**
	 * Associated device.
	 */
	protected WeakReference deviceRef = null;

	/**
	 * Design-time constructor, DO NOT USE!
	 * @throws InstantiationException If not called at design time
	 */
	public PlugPanel() throws InstantiationException {
		// The UI is built before the design-time check, so a GUI designer gets a complete panel
		// while any run-time call fails with InstantiationException.
		buildUi();
		if (!Beans.isDesignTime()) {
			throw new InstantiationException("Do not use this constructor!");
		}
	}

	/**
	 * Constructor, creates the plug panel and remembers the device.
	 * @param plugNo The plug number
	 * @param device The device which owns this plug panel
	 */
	public PlugPanel(String plugNo, SerialDevice device) {
		// Builds the UI first, then replaces the "#" placeholder with the given number, e.g. "1".
		buildUi();
		// I18N
		AppCore.getTextCount(this, PlugPanel.class);
		// --
		labelPlugNo_I18N.setText(plugNo);
		// A weak reference does not keep the device reachable; once the device is collected,
		// deviceRef.get() returns null.
		deviceRef = new WeakReference(device);
	}

	/**
	 * Get the plug number label, displaying the number, e.g. "1".
	 * @return Property {@link #labelPlugNo_I18N}
	 */
	public JLabel getPlugNoLabel() {
		return labelPlugNo_I18N;
	}

	/**
	 * Get the label shown in front of the name field.
	 * @return Property {@link #labelPlug_I18N}
	 */
	public JLabel getPlugLabel() {
		return labelPlug_I18N;
	}

	/**
	 * Get the plug name field, which displays the name of this plug.
	 * @return Property {@link #textFieldName_I18N}
	 */
	public JTextField getNameField() {
		return textFieldName_I18N;
	}

	/**
	 * Get the button shown right of the name field.
	 * @return Property {@link #swatch}
	 */
	public BayButton getSwatch() {
		return swatch;
	}

	/**
	 * Build and configure the UI components.
	 */
	private void buildUi() {
		outerPanel = new JPanel();
		JPanel panel1 = new JPanel();
		labelPlugNo_I18N = new JLabel();
		labelPlug_I18N = new JLabel();
		textFieldName_I18N = new JTextField();
		colorPanel = new JPanel();
		swatch = new BayButton();

		//======== this ========
		setLayout(new BorderLayout());

		//======== outerPanel ========
		{
			// The wrapper panels are transparent so that this panel's own background shows behind
			// the row.
			outerPanel.setOpaque(false);
			outerPanel.setLayout(new BorderLayout());

			//======== panel1 ========
			{
				panel1.setOpaque(false);
				panel1.setBorder(new EmptyBorder(2, 5, 2, 5));
				// Columns: number, 5-pixel gap, label, 5-pixel gap, filling name field, 10-pixel
				// gap, 60-pixel swatch cell; the HGap of 2 adds to every gap between them.
				panel1.setLayout(new TableLayout(new double[][] {
						{TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.FILL, 10, 60},
						{40}
				}));
				((TableLayout)panel1.getLayout()).setHGap(2);

				//---- labelPlugNo_I18N ----
				labelPlugNo_I18N.setText("#");
				labelPlugNo_I18N.setFont(new Font("Tahoma", Font.BOLD, 36));
				panel1.add(labelPlugNo_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.TOP));

				//---- labelPlug_I18N ----
				labelPlug_I18N.setText("Name");
				panel1.add(labelPlug_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));

				//---- textFieldName_I18N ----
				textFieldName_I18N.setToolTipText("Please give the device connected to this plug a name");
				panel1.add(textFieldName_I18N, new TableLayoutConstraints(4, 0, 4, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));

				//======== colorPanel ========
				{
					colorPanel.setOpaque(false);
					// Sized 60 x 40 to match the cell it sits in, so the swatch fills that cell
					// exactly.
					colorPanel.setLayout(new TableLayout(new double[][] {
							{60},
							{40}
					}));
					((TableLayout)colorPanel.getLayout()).setHGap(2);

					//---- swatch ----
					swatch.setBorder(new EtchedBorder());
					colorPanel.add(swatch, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
				}
				panel1.add(colorPanel, new TableLayoutConstraints(6, 0, 6, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			}
			outerPanel.add(panel1, BorderLayout.NORTH);
		}
		// Anchoring at NORTH in both BorderLayouts keeps the row at its preferred height when the
		// panel is made taller.
		add(outerPanel, BorderLayout.NORTH);
	}

	protected JPanel outerPanel;
	protected JLabel labelPlugNo_I18N;
	private JLabel labelPlug_I18N;
	private JTextField textFieldName_I18N;
	private JPanel colorPanel;
	private BayButton swatch;
}
