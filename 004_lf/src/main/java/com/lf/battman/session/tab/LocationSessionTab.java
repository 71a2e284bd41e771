package com.lf.battman.session.tab;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.BattmanResources;
import com.lf.battman.core.DatabaseManager;
import com.lf.battman.core.OptionsManager;
import com.lf.battman.gui.MainFrame;
import com.lf.battman.battery.query.LocationDao;
import com.lf.battman.battery.query.DeviceDialogs;
import com.lf.battman.battery.query.LifecycleDialogs;
import com.lf.commons.binding.ConfigBinder;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbConnectionInfo;
import com.lf.commons.db.DbUtil;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.ui.options.PrintingOptions;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.SearchTextPrompt;
import com.lf.commons.gui.ToolActionSet;
import com.lf.commons.gui.button.DropDownButton;
import com.lf.commons.gui.combo.ComboUtil;
import com.lf.commons.gui.link.LinkRenderer;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.gui.search.SearchField;
import com.lf.commons.print.PrintManager;
import com.lf.commons.print.PrintUtil;
import com.lf.commons.report.ReportFactory;
import com.lf.commons.report.TableReport;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.table.ColumnDefinition;
import com.lf.commons.table.TableDataModel;
import com.lf.commons.table.TableUtil;
import com.lf.commons.table.TableAction;
import com.lf.commons.table.model.DbTableDataModel;
import com.lf.commons.table.render.RowStateRenderer;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.DeployProperties;
import com.lf.commons.util.DelimitedList;
import com.lf.commons.view.filter.FilterView;
import com.lf.commons.view.filter.field.ComboFilter;
import com.lf.commons.view.filter.field.Countries;
import com.lf.commons.view.filter.component.DateRangePanel;
import com.lf.commons.view.filter.component.DateRangeFilter;
import com.lf.commons.view.search.SearchPanel;
import com.lf.commons.view.search.SearchView;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * A tab that shows the full list of known locations and manages them.
 */
public class LocationSessionTab extends AbstractDbConnectionView implements PropertyChangeListener
{
	/** The list of columns of this table. */
	protected static final ColumnDefinition[] columns = new ColumnDefinition[] {
		new ColumnDefinition(AppCore.getText( LocationSessionTab.class, "COLUMN_LOID" ), "LOID", true),
		new ColumnDefinition(AppCore.getText( LocationSessionTab.class, "COLUMN_LOROWSTATE" ), "LOROWSTATE", true),
		new ColumnDefinition(AppCore.getText( LocationSessionTab.class, "COLUMN_LONAME" ), "LONAME", true),
		new ColumnDefinition(AppCore.getText( LocationSessionTab.class, "COLUMN_LOISO3166" ), "LOISO3166", true),
		new ColumnDefinition(AppCore.getText( LocationSessionTab.class, "COLUMN_LOPHONE" ), "LOPHONE", true),
		new ColumnDefinition(AppCore.getText( LocationSessionTab.class, "COLUMN_LOFAX" ), "LOFAX", true),
		new ColumnDefinition(AppCore.getText( LocationSessionTab.class, "COLUMN_LOEMAIL" ), "LOEMAIL", true),
		new ColumnDefinition(AppCore.getText( LocationSessionTab.class, "COLUMN_LOURL" ), "LOURL", true),
		new ColumnDefinition(AppCore.getText( LocationSessionTab.class, "COLUMN_TEMPERATURE" ), "TEMPERATURE", true),
		new ColumnDefinition(AppCore.getText( LocationSessionTab.class, "COLUMN_LOCOMMENT" ), "LOCOMMENT", true),
		
		new ColumnDefinition("", "LOCREATED", false),
		new ColumnDefinition("", "LOCRUSER", false),
		new ColumnDefinition("", "LOCHANGED", false),
		new ColumnDefinition("", "LOCHUSER", false),
		new ColumnDefinition("", "LOTEMPMIN", false),
		new ColumnDefinition("", "LOTEMPMAX", false),
		new ColumnDefinition("", "LOTEMPUNIT", false)
	};
	
	/** The database connection. */
	protected DbConnection database = null;
	
	// filtration
	/** A filter field to filter things by location state. */
	protected ComboFilter filterState = null;
	/** A filter field to filter things by ISO3166 country code. */
	protected ComboFilter filterCountry = null;
	/** A filter field to filter things by creation timestamp. */
	protected DateRangeFilter filterCreated = null;
	/** A filter field to filter things by modified timestamp. */
	protected DateRangeFilter filterChanged = null;
	
	// the search check boxes
	/** The search for the ID column. */
	protected javax.swing.JCheckBox searchIdCheck = null;
	/** The search for the name column. */
	protected javax.swing.JCheckBox searchNameCheck = null;
	/** The search for the street column. */
	protected javax.swing.JCheckBox searchStreetCheck = null;
	/** The search for the postal column. */
	protected javax.swing.JCheckBox searchPostalCheck = null;
	/** The search for the town column. */
	protected javax.swing.JCheckBox searchTownCheck = null;
	/** The search for the state column. */
	protected javax.swing.JCheckBox searchStateCheck = null;
	/** The search for the country column. */
	protected javax.swing.JCheckBox searchCountryCheck = null;
	/** The search for the telephone column. */
	protected javax.swing.JCheckBox searchPhoneCheck = null;
	/** The search for the fax column. */
	protected javax.swing.JCheckBox searchFaxCheck = null;
	/** The search for the email column. */
	protected javax.swing.JCheckBox searchEmailCheck = null;
	/** The search for the url column. */
	protected javax.swing.JCheckBox searchUrlCheck = null;
	/** The search for the comment column. */
	protected javax.swing.JCheckBox searchCommentCheck = null;
	/** The search for the created-by user column. */
	protected javax.swing.JCheckBox searchCreatedUserCheck = null;
	/** The search for the changed-by user column. */
	protected javax.swing.JCheckBox searchChangedUserCheck = null;
	
	/** Creates a new database session tab view (design time only). */
	public LocationSessionTab() throws InstantiationException
	{
		if (!java.beans.Beans.isDesignTime())
			throw new InstantiationException("Do not use this constructor!");
	}
	
	/** Creates a new database session tab view.
	 * @param database the database connection to use
	 */
	public LocationSessionTab(DbConnection database)
	{
		// invoke super
		super( AppCore.getText( LocationSessionTab.class, "TAB_TITLE" ), AppCore.getText( LocationSessionTab.class, "TAB_TOOLTIP" ), false,
			(ImageIcon) ResourceManager.getInstance().request( BattmanResources.earthLocationIcon.toString() ), AppCore.getInstance().getMainWindow().getTableMenu(),
			AppCore.getDbString("COMMONS_HELP_ID_DATABASE_SESSION_WINDOW"));
		
		this.tablePanel.getPager().setPageSize( 25 );
		
		// set data field
		this.database = database;
		
		// set caption
		tablePanel.setTitle( AppCore.getText( LocationSessionTab.class, "TABLE_TITLE" ) );
		
		// set opener icon
		ImageIcon icon = (ImageIcon) ResourceManager.getInstance()
				.request( BattmanResources.earthLocationIcon.toString() );
		this.tablePanel.setTitleIcon( ImageUtil.scaleIcon( icon, 24 ) );
		
		// add custom button for deletion
		this.buttonLabels = (String[]) ArrayUtil.append( this.buttonLabels, "Delete" );
		
		// add custom button for moving items to trash
		this.buttonLabels = (String[]) ArrayUtil.append( this.buttonLabels, "Cut" );
		
		// add custom button for copying data to the clipboard
		this.buttonLabels = (String[]) ArrayUtil.append( this.buttonLabels, "Copy" );
		
		// add printing button
		this.buttonLabels = (String[]) ArrayUtil.append( this.buttonLabels, "Print" );
		
		// add search button
		this.buttonLabels = (String[]) ArrayUtil.append( this.buttonLabels, "Find" );
		
		// install trash action for cut event
		this.tablePanel.getTable().getActionMap().put( "cut", new LocationTrashAction( this, "cut" ) );
		
		// install copy action for copy event
		this.tablePanel.getTable().getActionMap().put( "copy", new LocationCopyAction( this, "copy" ) );
		
		// assign menu actions
		TrashedDeviceRowsRule deleteRule = new TrashedDeviceRowsRule( this );
		this.tablePanel.getToolBar().setActions(new TableAction[] { 
		    new TableAction("Add", AppCore.getText( this.getClass(), "TOOLTIP_ADD" ), AppCore.getText( this.getClass(), "POPUP_ADD" )),
		    new TableAction("Separator"),
		    new TableAction("Edit", AppCore.getText( this.getClass(), "TOOLTIP_EDIT" ), AppCore.getText( this.getClass(), "POPUP_EDIT" )).withSelectionRule("+"),
		    new TableAction("View", AppCore.getText( this.getClass(), "TOOLTIP_VIEW" ), AppCore.getText( this.getClass(), "POPUP_VIEW" )).withSelectionRule("+"),
		    new TableAction("Copy", AppCore.getText( this.getClass(), "TOOLTIP_COPY" ), AppCore.getText( this.getClass(), "POPUP_COPY" )).withSelectionRule("+"),
		    new TableAction("Separator"),
		    new TableAction("Active", AppCore.getText( this.getClass(), "TOOLTIP_ACTIVE" ), AppCore.getText( this.getClass(), "POPUP_ACTIVE" )),
		    new TableAction("Inactive", AppCore.getText( this.getClass(), "TOOLTIP_INACTIVE" ), AppCore.getText( this.getClass(), "POPUP_INACTIVE" )),
		    new TableAction("Trash", AppCore.getText( this.getClass(), "TOOLTIP_TRASH" ), AppCore.getText( this.getClass(), "POPUP_TRASH" )).withSelectionRule("+"),
		    new TableAction("Delete", AppCore.getText( this.getClass(), "TOOLTIP_DELETE" ), AppCore.getText( this.getClass(), "POPUP_DELETE" )).withEnabledFilter(deleteRule), 
		    new TableAction("Separator"),
		    new TableAction("Refresh", AppCore.getText( this.getClass(), "TOOLTIP_REFRESH" ), AppCore.getText( this.getClass(), "POPUP_REFRESH" )),
		    new TableAction("Print", AppCore.getText( this.getClass(), "TOOLTIP_PRINT" ), null, AppCore.getText( this.getClass(), "POPUP_PRINT" ), TableUtil.createPrintMenu( 
		    		tablePanel ), "printLandscape", "always")
		});
		
		// assign column properties
		this.tablePanel.setColumns( columns );
		
		// add our renderer for the row state column
		RowStateRenderer rowStateRenderer = new RowStateRenderer();
		this.tablePanel.setColumnRenderer(
			"LOROWSTATE", rowStateRenderer );
		
		// add link renderer for email addresses
		LinkRenderer emailEditor = new LinkRenderer();
		this.tablePanel.setColumnRenderer("LOEMAIL", emailEditor );
		
		// add link renderer for URLs
		this.tablePanel.setColumnRenderer("LOURL", emailEditor );
		
		// install the view button instead of the edit button for user role 24
		JButton tabItem = (JButton) this.tablePanel.getToolBar().getActionButton( "Edit" );
		int userRole = ((DatabaseManager) database.getDatabase()).getUserRole( database );
		if( userRole == 24 )
			tabItem = (JButton) this.tablePanel.getToolBar().getActionButton( "View" );
		this.tablePanel.setDefaultButton( tabItem );
		
		// get and initialize the filters
		this.initFilters();
		
		// get and initialize the search objects
		this.initSearch();
	}
	
	/** Gets and initializes the filters. */
	protected void initFilters()
	{
		// set pending filter from gui
		this.pendingFilter = new FilterView( AppCore.getText( this.getClass(), "FILTER_VIEW" ) );
		
		// add view action listener for all present filters!
		this.pendingFilter.getPanel().setOperator( "XOR" );
		this.pendingFilter.getPanel().getApplyButton().addActionListener( this );
		
		// state filter combo
		this.filterState = new ComboFilter( AppCore.getText( this.getClass(), "FILTER_STATE" ) );
		Runnable r = new LocationComboRefresher( this );
		r.run();
		this.filterState.setRefresher( r );
		this.pendingFilter.addFilter( "filterState", this.filterState );
		
		// country filter combo
		this.filterCountry = new ComboFilter( AppCore.getText( this.getClass(), "FILTER_COUNTRY" ) );
		this.filterCountry.getComboPanel().addFixedEntry(Countries.ANY );
		ComboUtil.fillCountryCodes( this.filterCountry.getComboPanel().getComboBox(), null, false );
		this.filterCountry.getComboPanel().setDefaultItem(Countries.ANY );
		this.filterCountry.getComboPanel().resetSelection();
		this.pendingFilter.addFilter( "filterCountry", this.filterCountry );
		
		// created timestamp filter
		String format = CommonsCore.getText( DateRangePanel.class, "DAY_FORMAT" );
		String quickFormat = CommonsCore.getText( DateRangePanel.class, "DAY_QUICK_FORMAT" );
		String regex = CommonsCore.getText( DateRangePanel.class, "DAY_REGEX" );
		this.filterCreated = new DateRangeFilter( AppCore.getText( this.getClass(), "FILTER_CREATED" ),
			format, regex );
		this.filterCreated.getEditor().setQuickFormat( quickFormat );
		this.pendingFilter.addFilter( "filterCreated", this.filterCreated );
		// filter for changed timestamp
		this.filterChanged = new DateRangeFilter( AppCore.getText( this.getClass(), "FILTER_CHANGED" ),
			format, regex );
		this.filterChanged.getEditor().setQuickFormat( quickFormat );
		this.pendingFilter.addFilter( "filterChanged", this.filterChanged );
		
		// assign the filter
		this.tablePanel.setFilterView(this.pendingFilter );
		
		// bind the filter
		DbConnectionInfo dbci = this.database.getDatabase().getConnectionInfo( this.database );
		AppCore.registerUnit("SessionTabLocation." + dbci.getKey( "?" ) + ".filter",
			this.pendingFilter.getPanel() );
	}
	
	/** Gets and initializes the search objects. */
	protected void initSearch()
	{
		// add search capabilities
		this.pendingSelection = new SearchView( AppCore.getText( this.getClass(), "SEARCH_VIEW" ) );
		
		// add action listeners to search view
		this.pendingSelection.getPanel().addActionListener( this );
		
		// create bindable compound from search objects
		SearchPanel bindCompound = this.pendingSelection.getPanel();
		this.searchIdCheck = bindCompound.addCheckBox( 
		    AppCore.getText( this.getClass(), "SEARCH_ID" ), true, "LOID" );
		this.searchNameCheck = bindCompound.addCheckBox( 
		    AppCore.getText( this.getClass(), "SEARCH_NAME" ), true, "LONAME" );
		this.searchStreetCheck = bindCompound.addCheckBox( 
		    AppCore.getText( this.getClass(), "SEARCH_STREET" ), true, "LOSTREET" );
		this.searchPostalCheck = bindCompound.addCheckBox( 
		    AppCore.getText( this.getClass(), "SEARCH_POSTALCODE" ), true, "LOPOSTALCODE" );
		this.searchTownCheck = bindCompound.addCheckBox( 
		    AppCore.getText( this.getClass(), "SEARCH_TOWN" ), true, "LOTOWN" );
		this.searchStateCheck = bindCompound.addCheckBox( 
		    AppCore.getText( this.getClass(), "SEARCH_STATE" ), true, "LOSTATE" );
		this.searchCountryCheck = bindCompound.addCheckBox( 
		    AppCore.getText( this.getClass(), "SEARCH_COUNTRY" ), true, "LOCOUNTRY" );
		this.searchPhoneCheck = bindCompound.addCheckBox( 
		    AppCore.getText( this.getClass(), "SEARCH_PHONE" ), true, "LOPHONE" );
		this.searchFaxCheck = bindCompound.addCheckBox( 
		    AppCore.getText( this.getClass(), "SEARCH_FAX" ), true, "LOFAX" );
		this.searchEmailCheck = bindCompound.addCheckBox( 
		    AppCore.getText( this.getClass(), "SEARCH_EMAIL" ), true, "LOEMAIL" );
		this.searchUrlCheck = bindCompound.addCheckBox( 
		    AppCore.getText( this.getClass(), "SEARCH_URL" ), true, "LOURL" );
		this.searchCommentCheck = bindCompound.addCheckBox( 
		    AppCore.getText( this.getClass(), "SEARCH_COMMENT" ), true, "LOCOMMENT" );
		this.searchCreatedUserCheck = bindCompound.addCheckBox( 
		    AppCore.getText( this.getClass(), "SEARCH_CRUSER" ), true, "LOCRUSER" );
		this.searchChangedUserCheck = bindCompound.addCheckBox( 
		    AppCore.getText( this.getClass(), "SEARCH_CHUSER" ), true, "LOCHUSER" );
		
		// collect the search check boxes and adjust them together
		java.util.Vector<Object> holder = new java.util.Vector<Object>( 0 );
		ImageUtil.collectComponents( bindCompound, holder,
			javax.swing.JCheckBox.class.getName() );
		ImageUtil.alignComponents( holder );
		
		// assign the search objects
		this.tablePanel.setSearchView(this.pendingSelection );
		
		// bind the search objects
		DbConnectionInfo dbci = this.database.getDatabase().getConnectionInfo( this.database );
		AppCore.registerUnit("SessionTabLocation." + dbci.getKey( "?" ) + ".search",
			bindCompound );
	}
	
	/** Changes the state of all selected location records.
	 * @param newState the new location record state
	 */
	protected void changeLocationStates(char newState)
	{
		if( !this.database.isConnected() )
			return;
		
		// create duplicate connections
		String randomPoolName = this.database.createPoolName();
		Connection connection = this.database.getDatabase().openConnection( this.database,
			randomPoolName );
		
		// begin transaction
		boolean ok = false;
		int num = 0;
		boolean disabledAutoCommit = false;
		try
		{
			disabledAutoCommit = DbUtil.beginTransaction( connection );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			DbUtil.closeConnection( connection );
			return;
		}
		
		try
		{
			// get comma separated list of IDs
			DelimitedList ltj = new DelimitedList( "," );
			Object[][] array = this.getTablePanel().getSelectedRows();
			num = array.length;
			for (Object[] element : array) {
				String lold = String.valueOf(element[0]);
				ltj.add(lold);
			}
			String where = "where LOID in (" + ltj.toString() + ')';
			String locationTable = this.database.getQualifiedTableName( "LOCATION" );
			ok = DbUtil.updateRowState(
				connection, this.database, locationTable,
				"LOCATION", "LOROWSTATE", newState,
				where, "LOCHANGED", new java.util.Date(),
				"LOCHUSER", this.database.getUserName() );
		}
		catch( Exception e )
		{
			// ignored
		}
		
		try
		{
			DbUtil.endTransaction( connection, ok, disabledAutoCommit );
		}
		catch( Exception e2 )
		{
			ok = false;
		}
		DbUtil.closeConnection( connection );
		
		// print positive result
		if( ok )
		{
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showMessage( AppCore.getTextWithArgs( this.getClass(), "SUCCESS_CHANGE",
			    new String[] {"(%count%)"}, new String[] {String.valueOf( num )} ), MessageLevel.INFO, 5000 );
			this.refresh();
		}
		else
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showMessage( AppCore.getText( this.getClass(), "ERROR_CHANGE" ),
				MessageLevel.ERROR );
	}
	
	/** Deletes all selected record based on record ID. */
	protected void deleteSelected()
	{
		// ask user first for deletion of locations
		ChoiceDialog cd = ChoiceDialog
			.create( AppCore.getInstance().getMainWindow() );
		cd.setMessage( AppCore.getText( this.getClass(), "ASK_DELETE" ) );
		cd.setCloseKey( 27 );
		AppCore.getInstance().showAppMenuDialog( (javax.swing.JDialog) cd );
		cd.setSize( new java.awt.Dimension( 440, 350 ) );
		cd.setHelpId( CommonsCore
			.getString( "COMMONS_HELP_ID_CHOICE_DIALOG_DELETE" ) );
		cd.addButton( AppCore.getText( this.getClass(), "BUTTON_DELETE" ) );
		cd.addButton( AppCore.getText( this.getClass(), "BUTTON_DELETE_KEEP" ) );
		cd.setMessageType( 2 );
		cd.setDefaultButton( 1 );
		String name = "AskDeleteLocationDialog";
		AppCore.registerUnit( name, cd );
		int alc = cd.showDialog();
		AppCore.unregisterUnitByName( name );
		if( alc != 0 )
			return;
		
		if( !this.database.isConnected() )
			return;
		
		// create duplicate connections
		String randomPoolName = this.database.createPoolName();
		Connection connection = this.database.getDatabase().openConnection( this.database,
			randomPoolName );
		
		// begin transaction
		boolean ok = false;
		int num = 0;
		boolean disabledAutoCommit = false;
		try
		{
			disabledAutoCommit = DbUtil.beginTransaction( connection );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			DbUtil.closeConnection( connection );
			return;
		}
		
		try
		{
			// get comma separated list of IDs
			DelimitedList ltj = new DelimitedList( "," );
			Object[][] array = this.getTablePanel().getSelectedRows();
			num = array.length;
			for (Object[] element : array) {
				String lold = String.valueOf(element[0]);
				ltj.add(lold);
			}
			
			// clear the lifecycle references
			String query = AppCore.getDbTextOptional(
				LifecycleDialogs.class, "UPDATE_QUERY_LIFECYCLE_LILOID",
				this.database, true );
			query = query.replaceAll( "(%loids%)", ltj.toString() );
			ok = DbUtil.executeUpdate( connection, query );
			// clear the device references
			query = AppCore.getDbTextOptional( DeviceDialogs.class,
				"UPDATE_QUERY_DEVICE_DVLOID", this.database, true );
			query = query.replaceAll( "(%loids%)", ltj.toString() );
			ok = ok && DbUtil.executeUpdate( connection, query );
			// delete the locations
			query = AppCore.getDbTextOptional( LocationSessionTab.class,
				"DELETE_QUERY", this.database, true );
			query = query.replaceAll( "(%loids%)", ltj.toString() );
			ok = ok && DbUtil.executeUpdate( connection, query );
		}
		catch( Exception e )
		{
			ok = false;
		}
		
		try
		{
			DbUtil.endTransaction( connection, ok, disabledAutoCommit );
		}
		catch( Exception e2 )
		{
			ok = false;
		}
		DbUtil.closeConnection( connection );
		
		// print positive result
		if( ok )
		{
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showMessage( AppCore.getTextWithArgs( this.getClass(), "SUCCESS_DELETED",
			    new String[] {"(%count%)"}, new String[] {String.valueOf( num )} ), MessageLevel.INFO, 5000 );
			
			// update and inform user
			this.refresh();
		}
		else
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showMessage( AppCore.getText( this.getClass(), "ERROR_DELETED" ),
				MessageLevel.ERROR );
	}
	
	@Override
	public void configureUnit(String prefix, ConfigStore config)
	{
		// call parent method
		super.configureUnit( prefix, config );
		
		// create table actions
		this.refresh();
		
		// add action listener to the search button
		this.tablePanel.getSearchButton().addActionListener( this );
		
		// configure the button for printing
			ConfigBinder.load( prefix, config, (DropDownButton) this.tablePanel.getToolBar().getActionButton( "Print" ),
				"BUTTON_PRINT" );
		
		// set correct search hint value
		String hint = AppCore.getText( this.getClass(), "SEARCH_HINT" );
		ImageUtil.installHint( this.tablePanel.getSearchField().getTextField(), hint );
	}
	
	@Override
	public void storeUnit(String prefix, ConfigStore config)
	{
		// call parent method
		super.storeUnit( prefix, config );
		
		// store configuration
			ConfigBinder.store( prefix, config, (DropDownButton) this.tablePanel.getToolBar().getActionButton( "Print" ),
				"BUTTON_PRINT" );
	}
	
	/**
	 * Creates the actions which are associated with the data table.
	 */
	protected void createTableActions()
	{
		if( !this.database.isConnected() )
			return;
		
		// if no actions assigned yet
		if( this.tablePanel.getDataModel() == null )
		{
			// create actions
			UnfilteredDataQuery unfilteredRows = new UnfilteredDataQuery( this );
			UnfilteredCountQuery unfilteredCount = new UnfilteredCountQuery( this );
			TableDataModel unfilteredActions = new DbTableDataModel( this.database,
				unfilteredCount, unfilteredRows );
			
			FilteredDataQuery filteredRows = new FilteredDataQuery( this );
			FilteredCountQuery filteredCount = new FilteredCountQuery( this );
			TableDataModel filteredActions = new DbTableDataModel( this.database,
				filteredCount, filteredRows );
			
			AltFilteredDataQuery altFilteredRows = new AltFilteredDataQuery( this );
			CountQuery altFilteredCount = new CountQuery( this );
			TableDataModel altFilteredActions = new DbTableDataModel( this.database,
				altFilteredCount, altFilteredRows );
			
			LocationRowFormatter rowFormatter = new LocationRowFormatter( this );
			unfilteredActions.setRowMapper( rowFormatter );
			filteredActions.setRowMapper( rowFormatter );
			altFilteredActions.setRowMapper( rowFormatter );
			
			// install the table actions
			this.tablePanel.setDataModel( unfilteredActions,
				filteredActions, altFilteredActions, false );
		}
	}
	
	/** Updates the table, creating its actions first if needed. */
	@Override
	public void refresh()
	{
		this.createTableActions();
		
		super.refresh();
	}
	
	@Override
	public void setToolbarButtons(ToolActionSet[] buttons)
	{
		// we must listen to the enabled-property of the Delete button
		this.tablePanel.getToolBar().getActionButton( "Delete" )
			.addPropertyChangeListener( this );
		
		// we must listen to the enabled-property of the Trash button
		this.tablePanel.getToolBar().getActionButton( "Trash" )
			.addPropertyChangeListener( this );
		
		// we must listen to the enabled-property of the Copy button
		this.tablePanel.getToolBar().getActionButton( "Copy" )
			.addPropertyChangeListener( this );
		
		// we must listen to the enabled-property of the Print button
		this.tablePanel.getToolBar().getActionButton("Print")
			.addPropertyChangeListener( this );
		
		// call super method
		super.setToolbarButtons( buttons );
		
		// force calling property change method for initiation etc!
		this.updateButtonStates();
	}
	
	@Override
	public void clearToolbarButtons()
	{
		super.clearToolbarButtons();
		
		// remove listener from Delete button
		this.tablePanel.getToolBar().getActionButton( "Delete" )
			.removePropertyChangeListener( this );
		
		// remove listener from Trash button
		this.tablePanel.getToolBar().getActionButton( "Trash" )
			.removePropertyChangeListener( this );
		
		// remove listener from Copy button
		this.tablePanel.getToolBar().getActionButton( "Copy" )
			.removePropertyChangeListener( this );
		
		// remove listener from Print button
		this.tablePanel.getToolBar().getActionButton("Print")
			.removePropertyChangeListener( this );
	}
	
	@Override
	public void onButtonClicked(ToolActionSet action)
	{
		if( action.getName().equals("Delete") )
		{
			// perform deletion
			this.deleteSelected();
		}
		else if( action.getName().equals("Cut") )
		{
			// move selected items to trash
			this.changeLocationStates('D');
		}
		else if( action.getName().equals("Copy") )
		{
			// copy selected items
			this.runAction("Copy");
		}
		else if( action.getName().equals("Print") )
		{
			String aco = ((DropDownButton) this.tablePanel.getToolBar().getActionButton(
				"Print" )).getActionCommand();
			this.printReport( aco );
		}
		else if( action.getName().equals("Find") )
		{
			SearchField bind = this.tablePanel.getSearchField();

			if( bind.getText().isEmpty() || ImageUtil.isHintText( bind.getText() ) )
			{
				new SearchTextPrompt( bind );
			}
			else
			{
				this.tablePanel.getSearchButton().doClick();
			}
		}
		
		// call super method
		super.onButtonClicked( action );
	}
	
	/** Runs an action from the table context menu.
	 * @param action the action to run
	 */
	final void runAction(String action)
	{
		// get list of selected IDs
		Object[][] array = this.tablePanel.getSelectedRows();
		String[] oplen = new String[array.length];
		for( int i = 0; i < array.length; i++ )
			oplen[i] = String.valueOf( array[i][0] );// LOID
		
		// map simple to real action (1 = add, 2 = edit, 3 = copy, 4 = view)
		int realAction = 2;
		if( action.equals("Add") )
		{
			oplen = new String[] {"-1"};
			realAction = 1;
		}
		else if( action.equals("View") )
		{
			realAction = 4;
		}
		else if( action.equals("Copy") )
		{
			realAction = 3;
		}
		
		// return if there is nothing selected
		if( oplen.length == 0
			&& realAction != 1 )
			return;
		
		// get the text we currently search for, if there is one
		String searchString = null;
		if( this.tablePanel.isSearchActive() )
			searchString = this.tablePanel.getSearchText();
		
		// then execute the action
		Vector<?> results = LocationDao
			.editLocations( oplen, realAction, searchString );
		
		// we should refresh this table if something was assigned
		if( results != null && !results.isEmpty() )
		{
			// update table
			this.refresh();
		}
	}
	
	/** Builds the filter clause for the query.
	 * @return the filter clause
	 */
	final String buildFilterClause()
	{
		// build from conditions and check for validity:
		StringBuilder qb = new StringBuilder( 0 );
		
		try
		{
			String rpl = this.pendingFilter.getPanel().getOperator().toLowerCase();
			DbUtil.appendFilter( this.filterState, qb, rpl, true,
				new String[] {"LOSTATE"} );
			DbUtil.appendFilter( this.filterCountry, qb, rpl, true,
				new String[] {"LOISO3166"} );
			DbUtil.appendDateFilter( this.filterCreated, qb, rpl,
				new String[] {"LOCREATED"} );
			DbUtil.appendDateFilter( this.filterChanged, qb, rpl,
				new String[] {"LOCHANGED"} );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			qb = null;
		}
		
		String query = "and 0=1";
		if( qb != null && qb.length() >= 1 )
			query = "and (" + qb + ')';
		return query;
	}
	
	/** Builds the search clause for the query.
	 * @return the search clause
	 */
	final String buildSearchClause()
	{
		// build from conditions and check for validity:
		StringBuilder qb = new StringBuilder( 0 );
		
		String rpl = this.tablePanel.getSearchField().getText()
			.replaceAll( "(['])", "" );// remove single quotes
		
		try
		{
			String join = "or";
			int id = -1;
			try
			{
				id = Integer.parseInt( rpl );
			}
			catch( Exception e )
			{
				// do nothing
			}
			boolean isNumber = id != -1;
			if( this.searchIdCheck.isSelected() && isNumber )
				DbUtil.appendNumberSearch( qb, join, id,
					new String[] {"LOID"} );
			if( this.searchNameCheck.isSelected() )
				DbUtil.appendTextSearch( qb, join, rpl,
					new String[] {"LONAME"} );
			if( this.searchStreetCheck.isSelected() )
				DbUtil.appendTextSearch( qb, join, rpl,
					new String[] {"LOSTREET"} );
			if( this.searchPostalCheck.isSelected() )
				DbUtil.appendTextSearch( qb, join, rpl,
					new String[] {"LOPOSTALCODE"} );
			if( this.searchTownCheck.isSelected() )
				DbUtil.appendTextSearch( qb, join, rpl,
					new String[] {"LOTOWN"} );
			if( this.searchStateCheck.isSelected() )
				DbUtil.appendTextSearch( qb, join, rpl,
					new String[] {"LOSTATE"} );
			if( this.searchCountryCheck.isSelected() )
				DbUtil.appendTextSearch( qb, join, rpl,
					new String[] {"LOCOUNTRY"} );
			if( this.searchPhoneCheck.isSelected() )
				DbUtil.appendTextSearch( qb, join, rpl,
					new String[] {"LOPHONE"} );
			if( this.searchFaxCheck.isSelected() )
				DbUtil.appendTextSearch( qb, join, rpl,
					new String[] {"LOFAX"} );
			if( this.searchEmailCheck.isSelected() )
				DbUtil.appendTextSearch( qb, join, rpl,
					new String[] {"LOEMAIL"} );
			if( this.searchUrlCheck.isSelected() )
				DbUtil.appendTextSearch( qb, join, rpl,
					new String[] {"LOURL"} );
			if( this.searchCommentCheck.isSelected() )
				DbUtil.appendTextSearch( qb, join, rpl,
					new String[] {"LOCOMMENT"} );
			if( this.searchCreatedUserCheck.isSelected() )
				DbUtil.appendTextSearch( qb, join, rpl,
					new String[] {"LOCRUSER"} );
			if( this.searchChangedUserCheck.isSelected() )
				DbUtil.appendTextSearch( qb, join, rpl,
					new String[] {"LOCHUSER"} );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			qb = null;
		}
		
		String query = "and 0=1";
		if( qb != null && qb.length() >= 1 )
			query = "and (" + qb + ')';
		return query;
	}
	
	/** Decides which action to perform, depending on the type of button.
	 * @param e the action event invoked by the user button click
	 */
	@Override
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		SwingUtilities.invokeLater( new LocationActionDispatcher( this, e ) );
	}
	
	/** Prints a report.
	 * @param orientation the page orientation ("printPortrait" or "printLandscape")
	 */
	final void printReport(String orientation)
	{
		AppCore core = AppCore.getInstance();
		OptionsManager settings = core.getSettings();
		PrintManager printManager = core.getPrintManager();
		DeployProperties props = core.getDeployProps();
		DbConnectionInfo dbci = this.database.getDatabase().getConnectionInfo( this.database );
		
		// get orientation
		byte orient = (byte) ( orientation.equals("printPortrait") ? 1
			: 2 );
		
		// get static options
		boolean printHeaders = PrintingOptions.isHeaderIncluded(
			"OptionsPrinting", settings.getStore(), true );
		boolean printFooters = PrintingOptions.isFooterIncluded(
			"OptionsPrinting", settings.getStore(), true );
		float printScale = PrintUtil.toScale(
			PrintingOptions.getScale( "OptionsPrinting",
				settings.getStore(), 100 ) );
		
		// get application name
		String appName = props.getProductName();
		
		// get font size
		int fontSize = PrintingOptions.getFontSize(
			"OptionsPrinting", settings.getStore(), 6 );
		
		// get strings
		String title = AppCore.getTextWithArgs( LocationSessionTab.class, "PRINT_TITLE",
		    new String[] {"(%database%)"}, new String[] {dbci.getName( "?" )} );
		String total = String.valueOf( this.tablePanel.getPager().getTotal() );
		String firstRow = String.valueOf( total.equals("0") ? 0 : this.tablePanel
			.getPager().getFirstRow() );
		String lastRow = String.valueOf( this.tablePanel.getPager().getLastRow() );
		String subtitle = AppCore.getTextWithArgs( LocationSessionTab.class,
			"PRINT_ITEMS", new String[] {"(%from%)",
		    "(%to%)", "(%total%)"}, new String[] {firstRow, lastRow, total} );
		if( this.tablePanel.isSearchActive() )
			subtitle += " ("
				+ AppCore.getText( LocationSessionTab.class,
					"PRINT_SEARCH" )
				+ " \"" + this.tablePanel.getSearchText() + "\")";
		else if( this.tablePanel.isFilterActive() )
			subtitle += " ("
				+ AppCore.getText( LocationSessionTab.class,
					"PRINT_FILTER" )
				+ " \"" + this.tablePanel.getFilterText() + "\")";
		String user = this.database.getUserName();
		String copyright = props.getCopyright();
        copyright = copyright.replaceAll("(^Copyright[ ]*)","");
		BufferedImage defaultIcon = ImageUtil
			.toBufferedImage( ResourceManager
				.getImage( MainFrame.batteryIcon.toString() ) );
		String footer = props.getFooter();
		
		// print the table
		TableReport report = ReportFactory.createTableReport( tablePanel, orient, printScale, appName, fontSize, title, subtitle, user, defaultIcon, copyright, footer, true, false, null, null, null, null, null, true );
		
		// get printer settings
		String printerName = PrintingOptions.getPrinterName(
			"OptionsPrinting", settings.getStore(), "" );
		boolean printerFound = printerName != null
			&& !printerName.trim().isEmpty();
		printerFound = printerFound
			&& PrintManager.printerExists(
				printerName, true );
		
		// send print report through the print manager
		printManager.print( false, printerName != null && printerFound ? PrintManager.findPrinter(
			printerName ) : null, core.getMainWindow(),
			core.getMainWindow().getDockingContainer(),
			report, printHeaders, printFooters );
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		// if the buttons weren't set yet then don't react!
		if( super.getToolbarButtons() == null )
			return;
		
		// HINT: enabled is only used for now (no other settings)
		if( !event.getPropertyName().equals("enabled") )
			return;
		
		// set new enabled status
		this.updateButtonStates();
	}
	
	/** Updates the states of the toolbar buttons. */
	protected void updateButtonStates()
	{
		// Delete must be to set correctly (from toolbar button)
		Component mi = this.tablePanel.getToolBar()
			.getActionButton( "Delete" );
		AbstractButton[] tb = ToolActionSet
			.findButtons( super.getToolbarButtons(), "Delete" );
		if( tb != null )
			for(AbstractButton element : tb) {
				element.setEnabled( mi.isEnabled() );
			}
		
		// Trash must be to set correctly (from toolbar button)
		mi = this.tablePanel.getToolBar().getActionButton( "Trash" );
		tb = ToolActionSet.findButtons( super
			.getToolbarButtons(), "Cut" );
		if( tb != null )
			for(AbstractButton element : tb) {
				element.setEnabled( mi.isEnabled() );
			}
		
		// Copy must be to set correctly (from toolbar button)
		mi = this.tablePanel.getToolBar().getActionButton( "Copy" );
		tb = ToolActionSet.findButtons( super
			.getToolbarButtons(), "Copy" );
		if( tb != null )
			for(AbstractButton element : tb) {
				element.setEnabled( mi.isEnabled() );
			}
		
		// Print must be to set correctly (from toolbar button)
		mi = this.tablePanel.getToolBar()
			.getActionButton("Print" );
		tb = ToolActionSet
			.findButtons( super.getToolbarButtons(), "Print" );
		if( tb != null )
			for(AbstractButton element : tb) {
				element.setEnabled( mi.isEnabled() );
			}
		
		// "Find" must always be enabled
		tb = ToolActionSet
			.findButtons( super.getToolbarButtons(), "Find" );
		if( tb != null )
			for(AbstractButton element : tb) {
				element.setEnabled( true );
			}
	}
}
