/*
 * Displays the batteries linked to a scanned tag. setTagId puts a tag into the read-only field,
 * and searchDevices fills the combo with matching batteries from BatteryQueries. Control events
 * are deferred through ActionTask. A combo change runs refreshDetails, which shows the selected
 * battery's data sheet and photo and publishes it as the AppCore RFID battery. clearIfSelected,
 * and the static propagateTag across every SerialPortWindow, undo that when a battery goes away.
 * updateButtons runs after each change so that enablement follows the field text and the combo
 * contents.
 */
package com.lf.battman.panel;

import com.lf.battman.battery.query.BatteryQueries;
import com.lf.battman.core.AppCore;
import com.lf.battman.inventory.render.PhaseCellRenderer;
import com.lf.battman.serial.SerialDevice;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.Battery;
import com.lf.commons.docking.DockableWindow;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.swing.combo.BooleanItem;
import com.lf.commons.gui.combo.ComboItem;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.lang.ref.WeakReference;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * A battery tag sniffer utility panel
 * 
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class BatteryLinker extends JPanel implements ActionListener {
	
	// Set only by the device constructor; the weak reference keeps this panel from holding the
	// SerialDevice reachable on its own.
	protected WeakReference deviceRef = null;
	
	/**
	 * Constructor
	 */
	public BatteryLinker() throws InstantiationException {
		// This form uses auto-generated code
		initComponents();
		
		// Only allow this constructor at design time
		if ( !Beans.isDesignTime() )
			throw new InstantiationException("Do not use this constructor!");
	}
	
	/**
	 * Constructor
	 * @param device : the serial device which will use this panel
	 */
	public BatteryLinker(SerialDevice device) {
		// This form uses auto-generated code
		initComponents();		
		
		// Localize the _I18N components
		AppCore.getTextCount(this, BatteryLinker.class);
		
		// The border title is set from the text resources, replacing the literal "Data Sheet" from
		// initComponents; it must run after initComponents, which would otherwise overwrite it.
		dataSheetPanel.setBorder(new TitledBorder(AppCore.getText(this.getClass(), "BORDER_TITLE")));
			
		deviceRef = new WeakReference<SerialDevice>(device);
		
		// Select the tag value on click
		ImageUtil.decorateTextField(tagField);
		
		// Bind the actions to their respective event handlers
		buttonRefresh_I18N.addActionListener(this);
		// All three sources go to actionPerformed, and ActionTask tells them apart by event
		// source, not by action command.
		buttonReset_I18N.addActionListener(this);
		tagSelector.addActionListener(this);

		
		// Data sheet labels rendering
		ImageUtil.adjustLabels(new Component[] {
				labelLifecycle_I18N,
				labelSize_I18N,
				labelCellType_I18N,
				labelRechargeable_I18N,
				labelVoltage_I18N,
				labelCapacity_I18N } );
		
		// At this point the field and the combo are empty, so reset, refresh and the combo all
		// start disabled.
		updateButtons();				
	}
	
	/**
	 * Invoked when the selected battery changes
	 */
	protected void refreshDetails() {
		// Combo entries are ComboItem wrappers whose object is a Battery; an empty combo gives a
		// null selection, and then every field below is blanked.
		Object item = tagSelector.getSelectedItem();
		Battery selBattery = (item != null) ? (Battery)((ComboItem)item).getValue() : null;
		
		// Display the lifecycle phase, if known
		{
			String state = (selBattery != null) ? (String)selBattery.get("LIPHASE", String.class, "") : "";
			// A null phase becomes empty so that the isEmpty test below cannot fail on it.
			if (state == null) state = "";
			
			// Only a non-empty phase code goes through PhaseCellRenderer.phaseLabel; an empty one
			// stays blank.
			if (!state.isEmpty())
				state = PhaseCellRenderer.phaseLabel(state);			
			
			lifecycleValue.setText(state);
			// The tooltip repeats the text so a value cut short by the column width can still be
			// read in full.
			lifecycleValue.setToolTipText(lifecycleValue.getText());
		}
		// Display the battery size, if known
		{
			final String v = (selBattery!=null) ? (String)selBattery.get("MYSIZE",String.class, "") : "";		
			sizeValue.setText(v);
			sizeValue.setToolTipText(sizeValue.getText());
		}
		// Display the battery cell type, if known
		{
			final String v = (selBattery!=null) ? (String)selBattery.get("MYCELLTYPE",String.class, "") : "";
			cellTypeValue.setText(v);
			cellTypeValue.setToolTipText(cellTypeValue.getText());
		}
		// Display whether the battery is rechargeable or not, if known
		{
			String v = (selBattery!=null) ? (String)selBattery.get("MYRECHARGEABLE", String.class, "") : "";
			// The codes "Y" and "N" are shown as the localized yes/no texts of BooleanItem; any
			// other value, empty included, is shown unchanged.
			if (v.equals("Y")) {
				v = CommonsCore.getText(BooleanItem.class, "BOOLEAN_Y");
				
			} else if (v.equals("N")) {
				v = CommonsCore.getText(BooleanItem.class, "BOOLEAN_N");
			}
				
			rechargeValue.setText(v);
			rechargeValue.setToolTipText(rechargeValue.getText());
		}
		// Display the battery voltage, if known
		{
			String v = (selBattery!=null) ? (String)selBattery.get("MYVOLTAGE", String.class, "") : "";
			// The unit goes only on a known voltage: "1.5" becomes "1.5 V", while an empty value
			// stays blank.
			if (!v.isEmpty()) {
				v += " V"; //FIXME: hard-coded unit
			}
			
			voltageValue.setText(v);
			voltageValue.setToolTipText(voltageValue.getText());
		}
		// Display the battery capacity, if known
		{
			String v = (selBattery!=null) ? (String)selBattery.get("MYCAPACITY",String.class, "") : "";
			// Reformats numeric text, so "2000" becomes "2000.0" and "2.50" becomes "2.5"; empty
			// or non-numeric text throws NumberFormatException, which is swallowed and leaves v as
			// it was.
			try {
				// Normalize the numeric representation, if the value is a number
				v = String.valueOf(Double.parseDouble(v));
			} catch(Exception ignore) {} // do nothing
			// The MYCAPAUNIT value is appended after a space, so "2000.0" with unit "mAh" shows
			// "2000.0 mAh"; if the unit is empty, a trailing space remains.
			if (!v.isEmpty() && selBattery!=null) {
				v += " "+selBattery.get("MYCAPAUNIT",String.class, "");
			}

			capacityValue.setText(v);
			capacityValue.setToolTipText(capacityValue.getText());
		}
		// Show the battery photo, if  known
		boolean havePicture = false;
		
		// Any exception while reading, decoding or scaling the photo is swallowed, so havePicture
		// stays false and the icon is cleared below.
		if (selBattery!=null) {
			try {
				byte[] picRaw = (byte[])selBattery.get("MYPHOTO", byte[].class, "");
				if (picRaw!=null && picRaw.length>=1) {
					ImageIcon photo = ImageUtil.createIcon(picRaw);

					// ImageIcon reports -1 for width or height when the image data could not be
					// loaded, so such icons are skipped.
					if (photo!=null && photo.getIconWidth()!=-1 && photo.getIconHeight()!=-1) {
						Dimension pSize = labelPhoto_I18N.getSize();
						// The bounds are the label's current size less 5 pixels each way: a
						// 200x150 label gives 195x145. The image is not rescaled if the label is
						// resized later.
						Image pScaled = ImageUtil.scaleImage( photo.getImage(), this, pSize.width-5, pSize.height-5);
						labelPhoto_I18N.setIcon(new ImageIcon(pScaled));

						havePicture = true;
					}
				}
			} catch(Exception ignore) {} // do nothing
		}
		
		// Without this, the previous battery's photo would stay on screen when the new selection
		// has none.
		if (!havePicture)
			labelPhoto_I18N.setIcon(null);
		
		// A null selection leaves the global RFID battery as it was; clearing it is done by
		// clearIfSelected and propagateTag.
		if (selBattery!=null)
			AppCore.getInstance().setRfidBattery(selBattery);
		
		// Update the panel
		centerPanel.invalidate();
		// invalidate and repaint make the new label texts and icon take effect in the layout.
		centerPanel.repaint();
	}
	
	// Handles a newly read tag. Beep and clipboard failures are printed and ignored, so they never
	// stop the tag from showing. The text must be set before searchDevices, which reads it from
	// the field.
	public void setTagId(String tagId, boolean beep, boolean toClipboard) {
		if (beep) try {
			tagSelector.getToolkit().beep();
		} catch(Throwable ignore) {
			ignore.printStackTrace();
		}
		
		if (toClipboard) try {
			ImageUtil.copyToClipboard(tagId);
		} catch(Throwable ignore) {
			ignore.printStackTrace();
		}
		
		tagField.setText(tagId);
		tagField.setBackground(ImageUtil.ACTIVE_BACKGROUND);
		
		searchDevices();
		updateButtons();
	}
	
	/**
	 * @param battery if null or equal to the selected one, the tag id will get cleared.
	 */
	public void clearIfSelected(Battery battery) {
		Object item = tagSelector.getSelectedItem();
		Battery selBattery = (item != null) ? (Battery)((ComboItem)item).getValue() : null;
		// The early return compares by reference, not equals; a null battery, as sent by the reset
		// button, always clears.
		if (battery!=null && selBattery!=battery) {
			return;
		}
		
		// The text is captured before the field is emptied because it is matched against the
		// global RFID battery below.
		String tagID = tagField.getText();

		tagField.setText("");
		// The disabled-looking background marks that no tag is held, in contrast to the
		// ACTIVE_BACKGROUND set by setTagId.
		tagField.setBackground(UIManager.getDefaults().getColor("TextField.disabledBackground"));
		
		// With the combo emptied there is no selection, so updateButtons next disables reset,
		// refresh and the combo.
		tagSelector.removeAllItems();
		
		updateButtons();
		
		// Clear from the current rfidBattery if it has the same tag
		Battery aBat = AppCore.getInstance().getRfidBattery();
		if (aBat!=null) {	
			Object myTag = aBat.get("MYTAGID",String.class,"");

			// The global battery is cleared only when its MYTAGID equals the removed tag text,
			// compared with equals.
			if (myTag.equals(tagID)) {
				AppCore.getInstance().setRfidBattery((Battery)null);
			}
		}
	}
	

	/**
	 * Gets the tag ID to check for
	 * @return the id of the tag, if one has been specified; null otherwise
	 */
	public String getTagId() {
		String tag = tagField.getText();
		// Callers test for null rather than for an empty string; whitespace-only text is returned
		// as is, because nothing here trims it.
		return (tag.isEmpty() ? null : tag);
	}
	
	/**
	 * Queries the appropriate database to find my tag-based battery
	 */
	protected void searchDevices() {
		String tagId = tagField.getText();
		
		// A blank or whitespace-only tag skips the query and leaves the current combo contents in
		// place.
		if (tagId.trim().isEmpty()) 	return;
		
		AppCore appCore = AppCore.getInstance();			
		
		// The combo is emptied before it is refilled, so results for an earlier tag never mix with
		// the new ones.
		tagSelector.removeAllItems();
		
		BatteryQueries.fillMyBatteryCombo(appCore.getMainWindow().getDockingContainer(), tagSelector, tagId);
		
		updateButtons();	
	}
	
	/**
	 * Updates the state of the controls based on the displayed values and the available data
	 */
	protected void updateButtons() {
		// Trimmed, so a whitespace-only tag counts as absent here, as it does in searchDevices.
		boolean tagPresent = !(tagField.getText().trim().isEmpty());
		boolean selPresent  = tagSelector.getSelectedItem() != null;
		int items  = tagSelector.getItemCount();
		
		buttonReset_I18N.setEnabled(tagPresent);
		// The combo is enabled only when it has a selection and at least two items: with one match
		// it stays disabled, since there is nothing to choose; with three it is enabled.
		tagSelector.setEnabled(selPresent && (items >= 2) );
		buttonRefresh_I18N.setEnabled(tagPresent);
	}
	
	// Clears the global RFID battery unconditionally, then asks the first BatteryLinker in each
	// SerialPortWindow's tool panel to clear itself if it shows this battery; a null battery
	// clears them all. The first exception stops the walk over the remaining windows and is
	// printed.
	public static void propagateTag(Battery device) {
		AppCore appCore = AppCore.getInstance();			
		
		// Clear the default battery
		appCore.setRfidBattery((Battery)null);
		
		try {
			DockableWindow[] windows = appCore.getMainWindow().getDockingContainer().getWindows(SerialPortWindow.class);
			
			for (DockableWindow window : windows) {
				SerialDevice sPort = ((SerialPortWindow)window).getPortUnit();
				
				// A window without a port unit has no tool panel to search, so it is skipped.
				if (sPort == null) continue;
				
				Component c = sPort.getToolPanel();
			
				Vector v = new Vector(0);
			
				// Components are matched by class name and collected into v; only the first match
				// is used, so a second linker in the same tool panel is left alone.
				ImageUtil.collectComponents(c, v, BatteryLinker.class.getName());
			
				if (v.isEmpty()) continue;
			
				final BatteryLinker panel = (BatteryLinker)v.elementAt(0);
			
				// clearIfSelected compares by reference with its own selection, so only a panel
				// showing this exact Battery object is cleared.
				panel.clearIfSelected(device);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	protected JPanel topPanel;
	private JLabel labelTag_I18N;
	private JTextField tagField;
	private JToolBar  resetToolBar;
	// Package-private, like tagSelector and buttonRefresh_I18N, so that ActionTask can compare
	// event sources with them.
	JButton buttonReset_I18N;
	private JLabel labelBattery_I18N;
	JComboBox        tagSelector;
	private JToolBar  refreshToolBar;
	JButton buttonRefresh_I18N;
	protected JPanel centerPanel;
	protected JPanel dataSheetPanel;
	private JPanel lifecyclePanel;
	protected JLabel labelLifecycle_I18N;
	protected JLabel lifecycleValue;
	private JPanel photoPanel;
	private JLabel labelPhoto_I18N;
	private JPanel sizePanel;
	protected JLabel labelSize_I18N;
	protected JLabel sizeValue;
	private JPanel cellTypePanel;
	protected JLabel labelCellType_I18N;
	protected JLabel cellTypeValue;
	private JPanel rechargePanel;
	protected JLabel labelRechargeable_I18N;
	protected JLabel rechargeValue;
	private JPanel voltagePanel;
	protected JLabel labelVoltage_I18N;
	protected JLabel voltageValue;
	private JPanel capacityPanel;
	protected JLabel labelCapacity_I18N;
	protected JLabel capacityValue;

	// Builds the layout. The top area has the tag row and the battery selector row. The data sheet
	// has six label/value rows in its left column and the photo spanning all rows in its right
	// column.
	private void initComponents() {
		topPanel = new JPanel();
		JPanel tagPanel = new JPanel();
		labelTag_I18N = new JLabel();
		tagField = new JTextField();
		resetToolBar = new JToolBar();
		buttonReset_I18N = new JButton();
		labelBattery_I18N = new JLabel();
		JPanel selectorPanel = new JPanel();
		tagSelector = new JComboBox();
		refreshToolBar = new JToolBar();
		buttonRefresh_I18N = new JButton();
		centerPanel = new JPanel();
		dataSheetPanel = new JPanel();
		lifecyclePanel = new JPanel();
		labelLifecycle_I18N = new JLabel();
		lifecycleValue = new JLabel();
		photoPanel = new JPanel();
		labelPhoto_I18N = new JLabel();
		sizePanel = new JPanel();
		labelSize_I18N = new JLabel();
		sizeValue = new JLabel();
		cellTypePanel = new JPanel();
		labelCellType_I18N = new JLabel();
		cellTypeValue = new JLabel();
		rechargePanel = new JPanel();
		labelRechargeable_I18N = new JLabel();
		rechargeValue = new JLabel();
		voltagePanel = new JPanel();
		labelVoltage_I18N = new JLabel();
		voltageValue = new JLabel();
		capacityPanel = new JPanel();
		labelCapacity_I18N = new JLabel();
		capacityValue = new JLabel();


		//======== this ========
		setLayout(new BorderLayout(0, 5));

		//======== topPanel ========
		{
			topPanel.setBorder(new EmptyBorder(5, 10, 5, 10));
			topPanel.setLayout(new TableLayout(new double[][] {
				{TableLayout.FILL},
				{TableLayout.PREFERRED}}));
			((TableLayout)topPanel.getLayout()).setHGap(15);

			//======== tagPanel ========
			{
				// Rows 0 and 2 have zero height; with a vertical gap of 5, they act as spacers
				// that put the tag in row 1 and the selector in row 3.
				tagPanel.setLayout(new TableLayout(new double[][] {
					{TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED},
					{0, TableLayout.PREFERRED, 0, TableLayout.PREFERRED}}));
				((TableLayout)tagPanel.getLayout()).setHGap(5);
				((TableLayout)tagPanel.getLayout()).setVGap(5);

				//---- labelTag_I18N ----
				labelTag_I18N.setText("Tag ID:");
				labelTag_I18N.setFont(new Font("Tahoma", Font.BOLD, 13));
				tagPanel.add(labelTag_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

				//---- tagField ----
				tagField.setEditable(false);
				// Because the field is not editable, its text changes only through setTagId and
				// clearIfSelected.
				tagField.setHorizontalAlignment(SwingConstants.LEFT);
				tagField.setColumns(10);
				tagField.setFont(new Font("Tahoma", Font.PLAIN, 20));
				tagPanel.add(tagField, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));

				//======== resetToolBar ========
				{
					resetToolBar.setFloatable(false);
					resetToolBar.setRollover(true);

					//---- buttonReset_I18N ----
					buttonReset_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/battman/resource/eraser_16.png")));
					buttonReset_I18N.setToolTipText("Reset the current tag ID");
					// Both buttons share the action command "reloadDevices", so only the event
					// source tells reset from refresh.
					buttonReset_I18N.setActionCommand("reloadDevices");
					resetToolBar.add(buttonReset_I18N);
				}
				tagPanel.add(resetToolBar, new TableLayoutConstraints(2, 1, 2, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

				//---- labelBattery_I18N ----
				labelBattery_I18N.setText("Battery:");
				tagPanel.add(labelBattery_I18N, new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

				//======== selectorPanel ========
				{
					selectorPanel.setLayout(new TableLayout(new double[][] {
						{TableLayout.PREFERRED, TableLayout.PREFERRED},
						{TableLayout.PREFERRED}}));
					((TableLayout)selectorPanel.getLayout()).setHGap(5);
					((TableLayout)selectorPanel.getLayout()).setVGap(5);
					selectorPanel.add(tagSelector, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

					//======== refreshToolBar ========
					{
						refreshToolBar.setFloatable(false);
						refreshToolBar.setRollover(true);

						//---- buttonRefresh_I18N ----
						buttonRefresh_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/battman/resource/refresh_16.png")));
						buttonRefresh_I18N.setToolTipText("Reload the devices from the connected databases");
						buttonRefresh_I18N.setActionCommand("reloadDevices");
						refreshToolBar.add(buttonRefresh_I18N);
					}
					selectorPanel.add(refreshToolBar, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
				}
				// The selector spans columns 1 and 2, so it lines up under both the tag field and
				// the reset button.
				tagPanel.add(selectorPanel, new TableLayoutConstraints(1, 3, 2, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			}
			topPanel.add(tagPanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		}
		add(topPanel, BorderLayout.NORTH);

		//======== centerPanel ========
		{
			centerPanel.setLayout(new TableLayout(new double[][] {
				{TableLayout.FILL},
				{TableLayout.FILL}}));
			((TableLayout)centerPanel.getLayout()).setVGap(2);

			//======== dataSheetPanel ========
			{
				dataSheetPanel.setBorder(new TitledBorder("Data Sheet"));
				// The two FILL columns split the width evenly; six PREFERRED rows hold the fields,
				// and the last FILL row takes any extra height.
				dataSheetPanel.setLayout(new TableLayout(new double[][] {
					{TableLayout.FILL, TableLayout.FILL},
					{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL}}));
				((TableLayout)dataSheetPanel.getLayout()).setHGap(5);

				//======== lifecyclePanel ========
				{
					lifecyclePanel.setBorder(new EmptyBorder(0, 2, 5, 0));
					lifecyclePanel.setLayout(new TableLayout(new double[][] {
						{TableLayout.PREFERRED, TableLayout.PREFERRED},
						{TableLayout.PREFERRED}}));
					((TableLayout)lifecyclePanel.getLayout()).setHGap(10);
					((TableLayout)lifecyclePanel.getLayout()).setVGap(5);

					//---- labelLifecycle_I18N ----
					labelLifecycle_I18N.setText("Lifecycle");
					labelLifecycle_I18N.setFont(labelLifecycle_I18N.getFont().deriveFont(labelLifecycle_I18N.getFont().getStyle() | Font.BOLD));
					lifecyclePanel.add(labelLifecycle_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

					//---- lifecycleValue ----
					lifecycleValue.setFont(lifecycleValue.getFont().deriveFont(lifecycleValue.getFont().getStyle() & ~Font.BOLD));
					lifecycleValue.setOpaque(true);
					lifecyclePanel.add(lifecycleValue, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
				}
				dataSheetPanel.add(lifecyclePanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

				//======== photoPanel ========
				{
					photoPanel.setBorder(new EtchedBorder());
					photoPanel.setLayout(new BorderLayout());

					//---- labelPhoto_I18N ----
					labelPhoto_I18N.setHorizontalAlignment(SwingConstants.CENTER);
					photoPanel.add(labelPhoto_I18N, BorderLayout.CENTER);
				}
				// The photo spans rows 0 to 6 of column 1, so its label's size, which bounds the
				// scaling in refreshDetails, follows the whole data sheet height.
				dataSheetPanel.add(photoPanel, new TableLayoutConstraints(1, 0, 1, 6, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

				//======== sizePanel ========
				{
					sizePanel.setBorder(new EmptyBorder(0, 2, 5, 0));
					sizePanel.setLayout(new TableLayout(new double[][] {
						{TableLayout.PREFERRED, TableLayout.PREFERRED},
						{TableLayout.PREFERRED}}));
					((TableLayout)sizePanel.getLayout()).setHGap(10);
					((TableLayout)sizePanel.getLayout()).setVGap(5);

					//---- labelSize_I18N ----
					labelSize_I18N.setText("Size");
					labelSize_I18N.setFont(labelSize_I18N.getFont().deriveFont(labelSize_I18N.getFont().getStyle() | Font.BOLD));
					sizePanel.add(labelSize_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

					//---- sizeValue ----
					sizeValue.setFont(sizeValue.getFont().deriveFont(sizeValue.getFont().getStyle() & ~Font.BOLD));
					sizeValue.setOpaque(true);
					sizePanel.add(sizeValue, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
				}
				dataSheetPanel.add(sizePanel, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

				//======== cellTypePanel ========
				{
					cellTypePanel.setBorder(new EmptyBorder(0, 2, 5, 0));
					cellTypePanel.setLayout(new TableLayout(new double[][] {
						{TableLayout.PREFERRED, TableLayout.PREFERRED},
						{TableLayout.PREFERRED}}));
					((TableLayout)cellTypePanel.getLayout()).setHGap(10);
					((TableLayout)cellTypePanel.getLayout()).setVGap(5);

					//---- labelCellType_I18N ----
					labelCellType_I18N.setText("Cell Type");
					labelCellType_I18N.setFont(labelCellType_I18N.getFont().deriveFont(labelCellType_I18N.getFont().getStyle() | Font.BOLD));
					cellTypePanel.add(labelCellType_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

					//---- cellTypeValue ----
					cellTypeValue.setFont(cellTypeValue.getFont().deriveFont(cellTypeValue.getFont().getStyle() & ~Font.BOLD));
					cellTypeValue.setOpaque(true);
					cellTypePanel.add(cellTypeValue, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
				}
				dataSheetPanel.add(cellTypePanel, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

				//======== rechargePanel ========
				{
					rechargePanel.setBorder(new EmptyBorder(0, 2, 5, 0));
					rechargePanel.setLayout(new TableLayout(new double[][] {
						{TableLayout.PREFERRED, TableLayout.PREFERRED},
						{TableLayout.PREFERRED}}));
					((TableLayout)rechargePanel.getLayout()).setHGap(10);
					((TableLayout)rechargePanel.getLayout()).setVGap(5);

					//---- labelRechargeable_I18N ----
					labelRechargeable_I18N.setText("Recharge");
					labelRechargeable_I18N.setFont(labelRechargeable_I18N.getFont().deriveFont(labelRechargeable_I18N.getFont().getStyle() | Font.BOLD));
					rechargePanel.add(labelRechargeable_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

					//---- rechargeValue ----
					rechargeValue.setFont(rechargeValue.getFont().deriveFont(rechargeValue.getFont().getStyle() & ~Font.BOLD));
					rechargeValue.setOpaque(true);
					rechargePanel.add(rechargeValue, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
				}
				dataSheetPanel.add(rechargePanel, new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

				//======== voltagePanel ========
				{
					voltagePanel.setBorder(new EmptyBorder(0, 2, 5, 0));
					voltagePanel.setLayout(new TableLayout(new double[][] {
						{TableLayout.PREFERRED, TableLayout.PREFERRED},
						{TableLayout.PREFERRED}}));
					((TableLayout)voltagePanel.getLayout()).setHGap(10);
					((TableLayout)voltagePanel.getLayout()).setVGap(5);

					//---- labelVoltage_I18N ----
					labelVoltage_I18N.setText("Voltage");
					labelVoltage_I18N.setFont(labelVoltage_I18N.getFont().deriveFont(labelVoltage_I18N.getFont().getStyle() | Font.BOLD));
					voltagePanel.add(labelVoltage_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

					//---- voltageValue ----
					voltageValue.setOpaque(true);
					voltagePanel.add(voltageValue, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
				}
				dataSheetPanel.add(voltagePanel, new TableLayoutConstraints(0, 4, 0, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

				//======== capacityPanel ========
				{
					capacityPanel.setBorder(new EmptyBorder(0, 2, 5, 0));
					// The capacity row uses FILL where the other field rows use PREFERRED.
					capacityPanel.setLayout(new TableLayout(new double[][] {
						{TableLayout.PREFERRED, TableLayout.PREFERRED},
						{TableLayout.FILL}}));
					((TableLayout)capacityPanel.getLayout()).setHGap(10);
					((TableLayout)capacityPanel.getLayout()).setVGap(5);

					//---- labelCapacity_I18N ----
					labelCapacity_I18N.setText("Capacity");
					labelCapacity_I18N.setFont(labelCapacity_I18N.getFont().deriveFont(labelCapacity_I18N.getFont().getStyle() | Font.BOLD));
					capacityPanel.add(labelCapacity_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

					//---- capacityValue ----
					capacityValue.setOpaque(true);
					capacityPanel.add(capacityValue, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
				}
				dataSheetPanel.add(capacityPanel, new TableLayoutConstraints(0, 5, 0, 5, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			}
			centerPanel.add(dataSheetPanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		}
		add(centerPanel, BorderLayout.CENTER);
	}

	/**
	 * Handles the actions related to the controls
	 */
	public void actionPerformed(final ActionEvent event) {
		/*
		 * All actions are routed to this method, which defers their processing
		 * by using the SwingUtilities.invokeLater() method.
		 */
        SwingUtilities.invokeLater(new ActionTask(this,event));
	}
}
