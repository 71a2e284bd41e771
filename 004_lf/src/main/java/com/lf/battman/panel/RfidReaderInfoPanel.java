/*
 * Shows the RFID reader properties of a device as read-only labels in a titled two-column grid,
 * with captions on the left and values on the right. showProperties reads the format, regex, regex
 * group and convert keys from a Properties object. Missing or blank entries show a localized hint
 * on the invalid background color, and set entries show their text on the inactive text-field
 * color. The border title is replaced by a localized one at run time, and setBorderVisible can
 * remove it so the panel can sit inside another titled container.
 */
package com.lf.battman.panel;

import com.lf.battman.core.AppCore;
import com.lf.battman.serial.SerialDevice;
import com.lf.commons.gui.ImageUtil;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.beans.Beans;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class RfidReaderInfoPanel extends JPanel {

	public RfidReaderInfoPanel() {
		initComponents();
		// In a GUI designer only the built layout is shown, without the AppCore text lookups or
		// the localized border.
		if (Beans.isDesignTime())
			return;
		AppCore.getTextCount(this, RfidReaderInfoPanel.class);
		// Replaces the fixed title set in initComponents with the localized BORDER_TITLE.
		setBorderVisible(true);
	}
	
	/**
	 * Fills the four value labels from props; the backgrounds only show because initComponents
	 * makes the value labels opaque.
	 */
	public void showProperties(Properties props) {
		Color colorSet = UIManager.getDefaults().getColor("TextField.inactiveBackground");
		Color colorNet = ImageUtil.invalidBackground;
		String noIDHint = AppCore.getText(getClass(), "HINT_INVALID_RFID");
		
		// An empty Properties object marks format, regex and group as invalid and clears convert;
		// it returns early, so the settings panel is not revalidated in this case.
		if (props.isEmpty()) {
			formatValueLabel.setText(noIDHint);
			formatValueLabel.setBackground(colorNet);
			formatValueLabel.setToolTipText(null);
			regexValueLabel.setText(noIDHint);
			regexValueLabel.setBackground(colorNet);
			regexValueLabel.setToolTipText(null);
			groupValueLabel.setText(noIDHint);
			groupValueLabel.setBackground(colorNet);
			groupValueLabel.setToolTipText(null);
			convertValueLabel.setText(null);
			convertValueLabel.setToolTipText(null);
			return;
		}
		
		String value = props.getProperty("RFID_READER_FORMAT");
		if (value ==  null || value.trim().isEmpty()) {
			formatValueLabel.setText(noIDHint);
			formatValueLabel.setBackground(colorNet);
		} else {
			// The stored format key is turned into a display name by SerialDevice before it is
			// shown.
			value = SerialDevice.getRfidFormatName(value);
			formatValueLabel.setText(value);
			formatValueLabel.setBackground(colorSet);
		}
		// The tooltip copies whatever text ended up in the label, so a long value cut off by the
		// 250-pixel column can still be read.
		formatValueLabel.setToolTipText(formatValueLabel.getText());
		
		value = props.getProperty("RFID_READER_REGEX");
		if (value ==  null || value.trim().isEmpty()) {
			regexValueLabel.setText(noIDHint);
			regexValueLabel.setBackground(colorNet);
		} else {
			regexValueLabel.setText(value);
			regexValueLabel.setBackground(colorSet);
		}
		regexValueLabel.setToolTipText(regexValueLabel.getText());
		
		value = props.getProperty("RFID_READER_REGEX_GROUP");
		if (value ==  null || value.trim().isEmpty()) {
			groupValueLabel.setText(noIDHint);
			groupValueLabel.setBackground(colorNet);
		} else {
			groupValueLabel.setText(value);
			groupValueLabel.setBackground(colorSet);
		}
		groupValueLabel.setToolTipText(groupValueLabel.getText());
		
		value = props.getProperty("RFID_READER_CONVERT");
		// Convert has no invalid state: its value, even a missing one, goes through
		// getRfidConvertName and its background is never changed.
		value = SerialDevice.getRfidConvertName(value);
		convertValueLabel.setText(value);
		convertValueLabel.setToolTipText(convertValueLabel.getText());

		// Relays out the grid after the label texts change, since preferred row heights depend on
		// them.
		settingsPanel.invalidate();
		settingsPanel.repaint();
	}

	public void setBorderVisible(boolean show) {
		if (show) {
			String title = AppCore.getText(getClass(), "BORDER_TITLE");
			// A TitledBorder built with a null inner border falls back to the look and feel's
			// default titled-border line.
			Border border = new TitledBorder(null, title, TitledBorder.LEADING, TitledBorder.TOP);
			panelBaseProps_I18N.setBorder(border);
		} else {
			panelBaseProps_I18N.setBorder(null);
		}
	}

	public boolean hasBorder() {
		// Reports whether a border is currently set, whether the localized one or the designer
		// one.
		return panelBaseProps_I18N.getBorder() != null;
	}

	private void initComponents() {
		contentPanel = new JPanel();
		panelBaseProps_I18N = new JPanel();
		settingsPanel = new JPanel();
		labelFormat_I18N = new JLabel();
		formatValueLabel = new JLabel();
		labelRegex_I18N = new JLabel();
		regexValueLabel = new JLabel();
		labelRegexGroup_I18N = new JLabel();
		groupValueLabel = new JLabel();
		labelConvert_I18N = new JLabel();
		convertValueLabel = new JLabel();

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
				panelBaseProps_I18N.setBorder(new TitledBorder(null, "RFID Device Settings", TitledBorder.LEADING, TitledBorder.TOP));
				panelBaseProps_I18N.setLayout(new TableLayout(new double[][] {
					{TableLayout.FILL},
					{TableLayout.PREFERRED}}));
				((TableLayout)panelBaseProps_I18N.getLayout()).setVGap(2);

				//======== settingsPanel ========
				{
					settingsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
					// Two columns, caption at preferred width and value fixed at 250 pixels, over
					// four preferred-height rows, one per property.
					settingsPanel.setLayout(new TableLayout(new double[][] {
						{TableLayout.PREFERRED, 250},
						{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
					((TableLayout)settingsPanel.getLayout()).setHGap(15);
					((TableLayout)settingsPanel.getLayout()).setVGap(5);

					//---- labelFormat_I18N ----
					labelFormat_I18N.setText("Tag Format");
					labelFormat_I18N.setFont(new Font("Tahoma", Font.BOLD, 13));
					// TableLayoutConstraints takes column and row of the first and last cell, then
					// horizontal and vertical alignment; FULL stretches the label over its cell.
					settingsPanel.add(labelFormat_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

					//---- formatValueLabel ----
					formatValueLabel.setFont(formatValueLabel.getFont().deriveFont(formatValueLabel.getFont().getStyle() & ~Font.BOLD));
					formatValueLabel.setOpaque(true);
					settingsPanel.add(formatValueLabel, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));

					//---- labelRegex_I18N ----
					labelRegex_I18N.setText("Expression");
					labelRegex_I18N.setFont(new Font("Tahoma", Font.BOLD, 13));
					settingsPanel.add(labelRegex_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.FULL, TableLayout.FULL));

					//---- regexValueLabel ----
					regexValueLabel.setOpaque(true);
					settingsPanel.add(regexValueLabel, new TableLayoutConstraints(1, 1, 1, 1, TableLayout.FULL, TableLayout.FULL));

					//---- labelRegexGroup_I18N ----
					labelRegexGroup_I18N.setText("Group");
					labelRegexGroup_I18N.setFont(new Font("Tahoma", Font.BOLD, 13));
					settingsPanel.add(labelRegexGroup_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayout.FULL, TableLayout.FULL));

					//---- groupValueLabel ----
					groupValueLabel.setFont(groupValueLabel.getFont().deriveFont(groupValueLabel.getFont().getStyle() & ~Font.BOLD));
					groupValueLabel.setOpaque(true);
					settingsPanel.add(groupValueLabel, new TableLayoutConstraints(1, 2, 1, 2, TableLayout.FULL, TableLayout.FULL));

					//---- labelConvert_I18N ----
					labelConvert_I18N.setText("Convert To");
					labelConvert_I18N.setFont(new Font("Tahoma", Font.BOLD, 13));
					settingsPanel.add(labelConvert_I18N, new TableLayoutConstraints(0, 3, 0, 3, TableLayout.FULL, TableLayout.FULL));

					//---- convertValueLabel ----
					convertValueLabel.setFont(convertValueLabel.getFont().deriveFont(convertValueLabel.getFont().getStyle() & ~Font.BOLD));
					convertValueLabel.setOpaque(true);
					settingsPanel.add(convertValueLabel, new TableLayoutConstraints(1, 3, 1, 3, TableLayout.FULL, TableLayout.FULL));
				}
				panelBaseProps_I18N.add(settingsPanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));
			}
			contentPanel.add(panelBaseProps_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));
		}
		add(contentPanel, BorderLayout.CENTER);
	}

	protected JPanel contentPanel;
	protected JPanel panelBaseProps_I18N;
	protected JPanel settingsPanel;
	protected JLabel labelFormat_I18N;
	protected JLabel formatValueLabel;
	protected JLabel labelRegex_I18N;
	/**
	 * Unlike the other components this one is private; it is the only value label left at its
	 * default font.
	 */
	private JLabel regexValueLabel;
	protected JLabel labelRegexGroup_I18N;
	protected JLabel groupValueLabel;
	protected JLabel labelConvert_I18N;
	protected JLabel convertValueLabel;
}
