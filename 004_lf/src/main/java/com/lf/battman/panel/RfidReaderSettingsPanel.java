/*
 * Edits a reader's RFID settings, namely tag format, regex, regex group and convert target, and
 * writes them back as string properties. loadProperties selects combo items and fills the text
 * field from the property values. saveProperties writes each selected item's value, or an empty
 * string, under the same keys. After every load, read-only change and format selection,
 * refreshFieldStates decides which inputs are editable and fills the regex and group from the
 * format's preset, if SerialDevice has one. Format changes reach it through actionPerformed, which
 * defers the work to the event queue in a ComboChangeTask.
 */
package com.lf.battman.panel;

import com.lf.battman.battery.query.DeviceDialogs;
import com.lf.battman.core.AppCore;
import com.lf.battman.serial.SerialDevice;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;
import com.lf.commons.swing.text.InputFilter;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class RfidReaderSettingsPanel extends JPanel implements ActionListener {

	/**
	 * Setting it through setReadOnly disables all four inputs, whatever format is chosen.
	 */
	private boolean		readOnly	= false;

	public RfidReaderSettingsPanel() {
		initComponents();
		if (Beans.isDesignTime())
			return;
		// Design-time previews skip everything below: localized texts, combo filling, the input
		// filter and the format listener.
		AppCore.getTextCount(this, RfidReaderSettingsPanel.class);
		setBorderVisible(true);

		DeviceDialogs.fillUnitCombo(formatComboBox, null, true);

		// Populate regex group combo
		String[] number = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
		// The group combo offers the capture group numbers 1 to 10 as selectable items, matched
		// later by value.
		DeviceDialogs.fillComboFromArray(comboBoxRegexGroup_I18N, number, null, null,
				false);

		// Populate convert combo
		DeviceDialogs.fillStatusCombo(comboBoxConvert_I18N, "", true);

		// Restrict input
		InputFilter inputLimiter = new InputFilter(false);
		ImageUtil.setInputFilter(textFieldRegex_I18N, inputLimiter);

		// The listener is added only after the combos are filled, so filling them does not queue
		// refresh tasks.
		formatComboBox.addActionListener(this);
		// Sets the initial enabled state; with no format selected, the regex, group and convert
		// inputs start disabled.
		refreshFieldStates();
	}
	
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		refreshFieldStates();
	}

	/**
	 * Each combo selects the item whose value matches the property; the tooltip keeps the raw
	 * stored value.
	 */
	public void loadProperties(Properties props) {
		String value = props.getProperty("RFID_READER_FORMAT");
		formatComboBox.setSelectedItem(ComboUtil.findItem(formatComboBox, value));
		formatComboBox.setToolTipText(value);
		
		value = props.getProperty("RFID_READER_REGEX");
		textFieldRegex_I18N.setText(value);
		textFieldRegex_I18N.setToolTipText(value);
		
		value = props.getProperty("RFID_READER_REGEX_GROUP");
		comboBoxRegexGroup_I18N.setSelectedItem(ComboUtil.findItem(comboBoxRegexGroup_I18N, value));
		comboBoxRegexGroup_I18N.setToolTipText(value);
		
		value = props.getProperty("RFID_READER_CONVERT");
		comboBoxConvert_I18N.setSelectedItem(ComboUtil.findItem(comboBoxConvert_I18N, value));
		comboBoxConvert_I18N.setToolTipText(value);

		settingsPanel.invalidate();
		settingsPanel.repaint();

		// Runs last, so a format that has a preset overwrites the regex and group just loaded with
		// the preset values.
		refreshFieldStates();
	}

	public void setBorderVisible(boolean show) {
		if (show) {
			String title = AppCore.getText(getClass(), "BORDER_TITLE");
			Border border = new TitledBorder(null, title, TitledBorder.LEADING, TitledBorder.TOP);
			panelBaseProps_I18N.setBorder(border);
		} else {
			panelBaseProps_I18N.setBorder(null);
		}
	}

	public boolean hasBorder() {
		return panelBaseProps_I18N.getBorder() != null;
	}

	/**
	 * Saving right after loading gives back the same keys; combos with nothing selected are stored
	 * as empty strings rather than left out.
	 */
	public void saveProperties(Properties props) {
		ComboItem formatTag = (ComboItem) formatComboBox.getSelectedItem();
		props.setProperty("RFID_READER_FORMAT", formatTag != null ? String.valueOf(formatTag.getValue()) : "");
		props.setProperty("RFID_READER_REGEX", textFieldRegex_I18N.getText());
		ComboItem regexGroupTag = (ComboItem) comboBoxRegexGroup_I18N.getSelectedItem();
		props.setProperty("RFID_READER_REGEX_GROUP", regexGroupTag != null ? String.valueOf(regexGroupTag.getValue()) : "");
		ComboItem convertTag = (ComboItem) comboBoxConvert_I18N.getSelectedItem();
		props.setProperty("RFID_READER_CONVERT", convertTag != null ? String.valueOf(convertTag.getValue()) : "");
	}

	/**
	 * Derives two flags from the selected format value: hasFmt when it is not blank, and flexible
	 * when it starts with GENERIC_.
	 */
	public void refreshFieldStates() {
		String fmt = null;
		ComboItem tag = (ComboItem) formatComboBox.getSelectedItem();
		if (tag != null)
			fmt = String.valueOf(tag.getValue());
		boolean hasFmt = fmt == null || fmt.trim().isEmpty() ? false : true;
		boolean flexible = fmt == null || !fmt.startsWith("GENERIC_") ? false : true;
		// A non-null result holds the regex at index 0 and the value of its group item at index 1.
		String[] regex = SerialDevice.getRfidFormatRegex(fmt);

		formatComboBox.setEnabled(!readOnly);
		// For example, a GENERIC_ format outside read-only mode makes the regex and group inputs
		// editable, while any other format leaves them disabled and possibly filled from a preset.
		textFieldRegex_I18N.setEnabled(hasFmt && flexible && !readOnly);
		// When a format is set but has no preset, the current regex text is kept; only a missing
		// format clears it.
		if (regex != null)
			textFieldRegex_I18N.setText(regex[0]);
		else if (!hasFmt)
			textFieldRegex_I18N.setText(null);
		comboBoxRegexGroup_I18N.setEnabled(hasFmt && flexible && !readOnly);
		if (regex != null)
			comboBoxRegexGroup_I18N.setSelectedItem(ComboUtil.findItem(comboBoxRegexGroup_I18N, regex[1]));
		else if (!hasFmt)
			comboBoxRegexGroup_I18N.setSelectedIndex(-1);
		// Convert needs only a format, not a flexible one, and is cleared when the format is
		// cleared.
		comboBoxConvert_I18N.setEnabled(hasFmt && !readOnly);
		if (!hasFmt)
			comboBoxConvert_I18N.setSelectedIndex(-1);
	}

	private void initComponents() {
		contentPanel = new JPanel();
		panelBaseProps_I18N = new JPanel();
		settingsPanel = new JPanel();
		labelFormat_I18N = new JLabel();
		formatComboBox = new JComboBox<>();
		labelFormatRegex_I18N = new JLabel();
		textFieldRegex_I18N = new JTextField();
		labelFormatRegexGroup_I18N = new JLabel();
		comboBoxRegexGroup_I18N = new JComboBox<>();
		labelFormatConvert_I18N = new JLabel();
		comboBoxConvert_I18N = new JComboBox<>();

		//======== this ========
		setLayout(new BorderLayout());

		//======== contentPanel ========
		{
			contentPanel.setLayout(new TableLayout(new double[][] {
				{TableLayout.FILL},
				{TableLayout.PREFERRED}}));
			((TableLayout)contentPanel.getLayout()).setVGap(15);

			//======== panelBaseProps_I18N ========
			{
				panelBaseProps_I18N.setBorder(new TitledBorder(null, "RFID Reader Settings", TitledBorder.LEADING, TitledBorder.TOP));
				panelBaseProps_I18N.setLayout(new TableLayout(new double[][] {
					{TableLayout.FILL},
					{TableLayout.PREFERRED}}));
				((TableLayout)panelBaseProps_I18N.getLayout()).setVGap(2);

				//======== settingsPanel ========
				{
					settingsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
					settingsPanel.setLayout(new TableLayout(new double[][] {
						{TableLayout.PREFERRED, 250},
						{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
					((TableLayout)settingsPanel.getLayout()).setHGap(15);
					((TableLayout)settingsPanel.getLayout()).setVGap(5);

					//---- labelFormat_I18N ----
					labelFormat_I18N.setText("Tag Format");
					settingsPanel.add(labelFormat_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

					//---- formatComboBox ----
					formatComboBox.setFont(formatComboBox.getFont().deriveFont(formatComboBox.getFont().getStyle() & ~Font.BOLD));
					// LEFT alignment gives the combo its preferred width at the left of the
					// 250-pixel column instead of stretching it.
					settingsPanel.add(formatComboBox, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.LEFT, TableLayout.FULL));

					//---- labelFormatRegex_I18N ----
					labelFormatRegex_I18N.setText("Expression");
					settingsPanel.add(labelFormatRegex_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.FULL, TableLayout.FULL));

					//---- textFieldRegex_I18N ----
					textFieldRegex_I18N.setToolTipText("Here you can specify a regular expression to recognize the RFID tag");
					settingsPanel.add(textFieldRegex_I18N, new TableLayoutConstraints(1, 1, 1, 1, TableLayout.FULL, TableLayout.FULL));

					//---- labelFormatRegexGroup_I18N ----
					labelFormatRegexGroup_I18N.setText("Group");
					settingsPanel.add(labelFormatRegexGroup_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayout.FULL, TableLayout.FULL));

					//---- comboBoxRegexGroup_I18N ----
					comboBoxRegexGroup_I18N.setFont(comboBoxRegexGroup_I18N.getFont().deriveFont(comboBoxRegexGroup_I18N.getFont().getStyle() & ~Font.BOLD));
					comboBoxRegexGroup_I18N.setToolTipText("The regular expression should parse the tag in groups, the tag ID value has its own group number");
					settingsPanel.add(comboBoxRegexGroup_I18N, new TableLayoutConstraints(1, 2, 1, 2, TableLayout.LEFT, TableLayout.FULL));

					//---- labelFormatConvert_I18N ----
					labelFormatConvert_I18N.setText("Convert To");
					settingsPanel.add(labelFormatConvert_I18N, new TableLayoutConstraints(0, 3, 0, 3, TableLayout.FULL, TableLayout.FULL));

					//---- comboBoxConvert_I18N ----
					comboBoxConvert_I18N.setFont(comboBoxConvert_I18N.getFont().deriveFont(comboBoxConvert_I18N.getFont().getStyle() & ~Font.BOLD));
					comboBoxConvert_I18N.setToolTipText("If you use multiple readers with different native tag formats this can be compensated with this option");
					settingsPanel.add(comboBoxConvert_I18N, new TableLayoutConstraints(1, 3, 1, 3, TableLayout.LEFT, TableLayout.FULL));
				}
				panelBaseProps_I18N.add(settingsPanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));
			}
			contentPanel.add(panelBaseProps_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));
		}
		add(contentPanel, BorderLayout.CENTER);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Defers refreshFieldStates until after the current combo event has been handled on the
		// event dispatch thread.
		SwingUtilities.invokeLater(new ComboChangeTask(this, e));
	}

	protected JPanel contentPanel;
	protected JPanel panelBaseProps_I18N;
	protected JPanel settingsPanel;
	protected JLabel labelFormat_I18N;
	protected JComboBox formatComboBox;
	protected JLabel labelFormatRegex_I18N;
	/**
	 * The regex field is private and holds an InputFilter that the constructor sets through
	 * ImageUtil.
	 */
	private JTextField textFieldRegex_I18N;
	protected JLabel labelFormatRegexGroup_I18N;
	protected JComboBox comboBoxRegexGroup_I18N;
	protected JLabel labelFormatConvert_I18N;
	protected JComboBox comboBoxConvert_I18N;
}
