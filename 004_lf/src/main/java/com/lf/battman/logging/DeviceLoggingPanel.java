/*
 * Options page for a sample threshold at which device data logging switches to local files. The
 * user picks the threshold on a slider from 0 to 10000 in steps of 500. The UI is built lazily:
 * activate calls init, which builds the widgets once and applies localized text, and until then
 * the widget fields stay null except at design time. The ConfigurableUnit callbacks hand the
 * slider to ConfigBinder under the name "sliderController". The static helpers read and write an
 * int directly under configId + ":sliderController.value". collectRows and releaseRows share the
 * components vector and must be called as a pair, in that order.
 */
package com.lf.battman.logging;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.BattmanResources;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.app.AppEvent;
import com.lf.commons.app.pages.OptionsPage;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.SearchHighlighter;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.i18n.LocaleIconLookup;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.binding.ConfigBinder;
import com.lf.commons.unit.UnitRegistry;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.beans.Beans;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class DeviceLoggingPanel extends JPanel implements OptionsPage, ConfigurableUnit { 

	/**
	 * Set before buildUi runs so later activate calls skip rebuilding; isInitialized reports it.
	 */
	protected boolean initialized = false;
	/**
	 * Holds the components gathered by collectRows; null before the first collectRows and again
	 * after releaseRows.
	 */
	protected Vector components = null;

	private JPanel dataPanel;

	private JLabel labelController_I18N;
	private JSlider sliderController_I18N;
	private JLabel labelControllerSamples_I18N;


	/**
	 * Only used in the designer.
	 */
	public DeviceLoggingPanel() { 
		// Outside a designer every widget field stays null here; buildUi runs later from init.
		if ( Beans.isDesignTime() ) 
			buildUi();
	}

	/**
	 *  Panel initialization on demand.
	 */
	protected void init() {
		// Makes init idempotent: the second and later calls return without creating a second set
		// of widgets.
		if ( initialized )
			return;
		initialized = true;
		buildUi();
		AppCore.getTextCount(this,DeviceLoggingPanel.class);
		// Replaces the fixed "Device Data Logging" title set in buildUi with the text under
		// BORDER_TITLE, so it must run after buildUi.
		LocaleIconLookup.setBorderTitle(dataPanel, AppCore.getText(getClass(),"BORDER_TITLE"));
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// components is non-null only between collectRows and releaseRows, hence the check.
		if ( components != null )
			components.removeAllElements();
	}

	/**
	 * Before init has run, sliderController_I18N is still null, and that null is what ConfigBinder
	 * receives here and in storeUnit.
	 */
	public void configureUnit(String configId, ConfigStore configStore) {
		ConfigBinder.load(configId,configStore,sliderController_I18N,"sliderController");
	}


	public void storeUnit(String configId, ConfigStore configStore) {
		ConfigBinder.store(configId,configStore,sliderController_I18N,"sliderController");
	}

	/**
	 * Unlike saveSliderValue, this lets store exceptions propagate, and it rejects a null configId
	 * up front rather than writing under "null:sliderController.value".
	 */
	public static void storeSliderValue (String configId,ConfigStore configStore, int value) {
		if ( configId == null )
			throw new NullPointerException();
		// Example: configId "dev1" writes under "dev1:sliderController.value", the same key that
		// loadSliderValue and saveSliderValue use.
		configStore.putInt(configId+":sliderController.value",value);
	}
	public void unitRegistered(UnitRegistry configurableUnit, String configId) {
		//We ignore this.
	}


	public void unitUnregistered(UnitRegistry configurableUnit, String configId) {
		//We ignore this.
	}


	public String getOverviewText() {
		return AppCore.getText(DeviceLoggingPanel.class, "OVERVIEW_TEXT");
	}

	public ImageIcon getIcon() {
		// Loads the battery icon and passes it to ImageUtil.scaleIcon with size 32.
		return ImageUtil.scaleIcon(loadIcon(),32);
	}

	public ImageIcon loadIcon() {
		// The resource is cast to ImageIcon, so a resource of any other type raises
		// ClassCastException here.
		return (ImageIcon)ResourceManager.getInstance().request(BattmanResources.batteryIcon.toString()); 
	}

	public String getTitle() {
		return AppCore.getText(DeviceLoggingPanel.class, "TITLE");
	}


	public Component asComponent() {
		return this;
	}


	/**
	 *  @see com.lf.commons.app.pages.OptionsPage#collectRows(java.lang.String)
	 */
	public synchronized int collectRows(String rowIdentifier) {
		// A fresh vector is made on each call, so a second collectRows replaces the earlier list
		// without unmarking it first.
		components = new Vector(0);
		ImageUtil.collectComponents(this,components,null);
		SearchHighlighter.markMatching(components,rowIdentifier);
		return components.size();
	}

	public synchronized void releaseRows(String rowIdentifier) {
		// Needs the vector built by collectRows; without a prior collectRows, components is null
		// and this line throws NullPointerException.
		SearchHighlighter.unmarkMatching(components,rowIdentifier);
		components.removeAllElements();
		components = null;
	}


	public boolean isInitialized() {
		return initialized;
	}


	public boolean isSupported() {
		return true;
	}


	public void handleEvent(AppEvent event, String message) {
		//We can ignore this.
	}


	public void onEventFinished(AppEvent event, String message) {
		//We can ignore this.
	}


	/**
	 * The only path in this class that builds the UI outside design time; the first call does the
	 * work and later calls return at once.
	 */
	public void activate() {
		init();
	}


	public void onShow() {
		//We can ignore this
	}


	public void onHide() {
		//We can ignore this
	}


	public void onReset() {
		//We can ignore this

	}

	/**
	 * Any exception from the store is printed and defaultValue returned instead; for example, a
	 * failing read with default 5000 yields 5000.
	 */
	public static int loadSliderValue(String configId,ConfigStore configStore, int defaultValue) {
		try {
			return configStore.getInt(configId+":sliderController.value",defaultValue);
		}
		catch(Exception er) {
			er.printStackTrace();
		}
		return defaultValue;
	}

	/**
	 * Write failures are printed and swallowed, so the caller gets no sign that the value was not
	 * stored.
	 */
	public static void saveSliderValue(String configId,ConfigStore configStore, int value) {
		try {
			configStore.putInt(configId+":sliderController.value",value);
		}
		catch(Exception er) {
			er.printStackTrace();
		}
	}
	/**
	 *  The method which is completely managed by the UI designer. 
	 */
	private void buildUi() {//GEN-BEGIN:initComponents
		dataPanel = new JPanel();
		labelController_I18N = new JLabel();
		sliderController_I18N = new JSlider();
		labelControllerSamples_I18N = new JLabel();

		//======== this ========
		setBorder(new EmptyBorder(5, 5, 5, 5));
		// One FILL column and two rows: a zero-height first row and a preferred-height second row
		// that receives dataPanel.
		setLayout(new TableLayout(new double[][] {
				{TableLayout.FILL},
				{0, TableLayout.PREFERRED}}));
		((TableLayout)getLayout()).setHGap(10);
		((TableLayout)getLayout()).setVGap(5);

		//======== dataPanel ========
		{
			dataPanel.setBorder(new TitledBorder(null, "Device Data Logging", TitledBorder.LEADING, TitledBorder.TOP));
			// Columns are an empty zero-width column, the label, the slider fixed at 286 pixels,
			// and the "samples" label, all in one preferred-height row.
			dataPanel.setLayout(new TableLayout(new double[][] {
					{0, TableLayout.PREFERRED, 286, TableLayout.PREFERRED},
					{TableLayout.PREFERRED}}));
			((TableLayout)dataPanel.getLayout()).setHGap(5);
			((TableLayout)dataPanel.getLayout()).setVGap(5);

			//---- labelController_I18N ----
			labelController_I18N.setText("Switch to file logging at");
			dataPanel.add(labelController_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.TOP));

			//---- sliderController_I18N ----
			sliderController_I18N.setMaximum(10000);
			// Starts at 5000, the midpoint of the 0 to 10000 range.
			sliderController_I18N.setValue(5000);
			sliderController_I18N.setPaintLabels(true);
			sliderController_I18N.setPaintTicks(true);
			sliderController_I18N.setToolTipText("<html>\nIf the device data cannot be logged into database (e.g. due to broken network<br>\nconnections), then the pending datasets can be safely stored into local files.<br>\nThese local files can be imported later when the database becomes available again.<br>\nPlease set a reasonable threshold value to switch to file logging.<br>\n</html>\n");
			// Major spacing 2500 gives labelled ticks at 0, 2500, 5000, 7500 and 10000; minor
			// spacing 500 gives 21 tick positions in all.
			sliderController_I18N.setMajorTickSpacing(2500);
			sliderController_I18N.setMinorTickSpacing(500);
			sliderController_I18N.setMaximum(10000);
			// With snapping, a released value moves to the nearest tick; for example, 1230 becomes
			// 1000, so values the user sets are multiples of 500.
			sliderController_I18N.setSnapToTicks(true);
			dataPanel.add(sliderController_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

			//---- labelControllerSamples_I18N ----
			labelControllerSamples_I18N.setText("samples");
			dataPanel.add(labelControllerSamples_I18N, new TableLayoutConstraints(3, 0, 3, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.TOP));
		}
		// Places dataPanel in row 1 and leaves the zero-height row 0 empty.
		add(dataPanel, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
	}//GEN-END:initComponents

}
