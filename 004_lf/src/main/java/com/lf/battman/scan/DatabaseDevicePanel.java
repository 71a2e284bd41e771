package com.lf.battman.scan;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.DatabaseManager;
import com.lf.battman.device.DeviceListPanel;
import com.lf.battman.panel.SerialPortWindow;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.db.DbConnection;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.WorkerTask;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.table.TableUtil;
import com.lf.commons.table.TablePanel;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.wizard.Wizard;
import com.lf.commons.wizard.WizardPage;

import java.awt.CardLayout;
import java.awt.Component;
import java.beans.Beans;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTabbedPane;

public class DatabaseDevicePanel extends javax.swing.JPanel
  implements ConfigurableUnit, WizardPage
{
	protected static final URL iconUrl  = DatabaseDevicePanel.class.getResource("/com/lf/battman/resource/mda_16.png");
	Wizard                      wizard  = null;  // parent
	private WizardPage                     unit    = null;  // following page
	WorkerTask                  loadTask= null;  // task to load the devices of the databases
	Vector devices = new Vector(0);
	/**
	 * Construct the user control, loading all icons and text labels for the user interface.
	 */
	public DatabaseDevicePanel()
	{
		initComponents();
		if (Beans.isDesignTime()) return;
		// Set all labels etc. to the current language
		AppCore.getTextCount(this, DatabaseDevicePanel.class);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#finalize() */
	protected void finalize() throws Throwable
	{
		super.finalize();
		if (devices != null) devices.removeAllElements();
	}

	/* (non-Javadoc)
	 * @see com.lf.commons.wizard.WizardPage#getTitle() */ 
	public String getTitle()
	{
		return AppCore.getText(DatabaseDevicePanel.class, "TITLE");
	}

	/* (non-Javadoc)
	 * @see com.lf.commons.wizard.WizardPage#getOverview() */ 
	public String getOverview()
	{
		return AppCore.getText(DatabaseDevicePanel.class, "OVERVIEW_TEXT");
	}

	/* (non-Javadoc)
	 * @see com.lf.commons.wizard.WizardPage#getIcon() */ 
	public ImageIcon getIcon()
	{
		return (ImageIcon)ResourceManager.getInstance().request(iconUrl.toString());
	}

	/* (non-Javadoc)
	 * @see com.lf.commons.wizard.WizardPage#getView() */ 
	public Component getView()
	{
		return this;
	}

	/* (non-Javadoc)
	 * @see com.lf.commons.wizard.WizardPage#setWizard(com.lf.commons.wizard.Wizard) */ 
    public void setWizard(Wizard wiz)
    {
        wizard = (SelectionWizard)wiz;
    }

	/* (non-Javadoc)
	 * @see com.lf.commons.wizard.WizardPage#refresh() */ 
	public void refresh()
	{
		updateButtons();
	}

	/** 
	 * Update the "enabled" state of the wizard buttons: "Next" needs a valid device
	 * selection and a following page, "OK/Finish" needs a valid device selection and
	 * no following page.
	 */
	final void updateButtons()
	{
		if (null == wizard) return;  // OOPS
		int               id = -1;
		String            errmsg = null;
		// has a database been selected?
		int selTab = tabs.getSelectedIndex();
		if (selTab!=-1)
		{
			DeviceListPanel basekey = (DeviceListPanel)tabs.getComponentAt(selTab);
			Object[][] rows = basekey.getTable().getSelectedRows();
			// either exactly 0 or exactly 1 row -- is that one active?
			if (rows.length==1)
			{
				Hashtable vals = TableUtil.toHashtable(rows[0], DeviceListPanel.COLUMNS);
				// devices already used by a window cannot be chosen again
				int[]  used = SerialPortWindow.collectDvids(basekey.getDatabase(), -1);
				int    sel = Integer.parseInt(String.valueOf(vals.get("DVID")));
				if (!vals.get("DVROWSTATE").equals("A"))
					errmsg = AppCore.getText(DatabaseDevicePanel.class, "ERROR_ACTIVE");
				else if ((vals.get("DVTYPE")==null) || ((String)vals.get("DVTYPE")).trim().isEmpty())
					errmsg = AppCore.getText(DatabaseDevicePanel.class, "ERROR_TYPE");
				else if (ArrayUtil.contains(sel, used))
					errmsg = AppCore.getText(DatabaseDevicePanel.class, "ERROR_USED");
				else id = sel;  // valid selection without errors
			}
		}
		else errmsg = AppCore.getText(DatabaseDevicePanel.class, "ERROR_MSG");
		wizard.setNextEnabled(unit!=null && id!=-1);
		wizard.setFinishEnabled(unit==null && id!=-1);
		if (errmsg!=null)
			wizard.getStatusBar().showTimedMessage(errmsg, MessageLevel.ERROR, 15000);
		else
			wizard.getStatusBar().setMessage((String)null);
	}

	/** Mandatory, but ignoring here */
	public void onLeave() { /* ignore */ }

	/* (non-Javadoc)
	 * @see com.lf.commons.wizard.WizardPage#onShow() */ 
	public void onShow()
	{
		startLoading();
	}

	/* (non-Javadoc)
	 * @see com.lf.commons.wizard.WizardPage#onHide() */ 
	public void onHide() { /* ignore */ }

	/* (non-Javadoc)
	 * @see com.lf.commons.wizard.WizardPage#getUnit() */ 
	public WizardPage getUnit()
	{
		return unit;
	}

	/* (non-Javadoc)
	 * @see com.lf.commons.unit.ConfigurableUnit#getUnits() */ 
	public WizardPage[] getUnits()
	{
		WizardPage[] ret = new WizardPage[0];
		if (ret.length>=1) return ret;
		return (unit!=null) ? (new WizardPage[] { unit }) : (null);
	}

	/* (non-Javadoc)
	 * @see com.lf.commons.unit.ConfigurableUnit#createSettings() */ 
	public ConfigStore createSettings()
	{
		ConfigStore ret = new ConfigStore();

		return ret;
	}

	/* (non-Javadoc)
	 * @see com.lf.commons.unit.ConfigurableUnit#configureUnit(java.lang.String, com.lf.commons.config.ConfigStore) */ 
	public void configureUnit(String unitKey, ConfigStore config)
	{
	}

	/* (non-Javadoc)
	 * @see com.lf.commons.unit.ConfigurableUnit#storeUnit(java.lang.String, com.lf.commons.config.ConfigStore) */ 
	public void storeUnit(String unitKey, ConfigStore config)
	{
	}

	public void unitRegistered(UnitRegistry unit, String name) { }
	public void unitUnregistered(UnitRegistry unit, String name) { }

	/* (non-Javadoc)
	 * @see com.lf.commons.wizard.WizardPage#setUnit(com.lf.commons.wizard.WizardPage) */ 
	public void setUnit(WizardPage unit)
	{
		this.unit = unit;
	}

	/**
	 * @see com.lf.commons.wizard.WizardPage#reset()
	 */
	public void reset()
	{
		loadTask = null;
		((CardLayout)cardPanel.getLayout()).show(cardPanel, "tabs");
	}

	/**
	 * Start loading in the back and indicate progress
	 */
	protected void startLoading()
	{
		if (null == wizard) return;
		loadTask = WorkerTask.create(1, null, new DeviceLoader(this), null);
		loadTask.start();
	}

	/**
	 * Return the database of the selected tab, or 'null' if none was selected.
	 * @return The {@link DbConnection} of the selected tab, or 'null'.
	 */
	public DbConnection getSelectedDevice()
	{
		int selTab = tabs.getSelectedIndex();
		if (selTab!=-1)
			return ((DeviceListPanel)tabs.getComponentAt(selTab)).getDatabase();
		else return null;
	}

	/**
	 * Return the currently selected device ID, or -1 if none was selected.
	 * @return The device id or -1
	 */
	public int getSelectedDeviceId()
	{
		int selTab = tabs.getSelectedIndex();
		if (selTab!=-1)
		{
			DeviceListPanel basekey = (DeviceListPanel)tabs.getComponentAt(selTab);
			Object[][] rows = basekey.getTable().getSelectedRows();
			// either exactly 0 or exactly 1 row -- is that one active?
			if (rows.length==1)
			{
				Hashtable vals = TableUtil.toHashtable(rows[0], DeviceListPanel.COLUMNS);
				return Integer.parseInt(String.valueOf(vals.get("DVID")));
			}
		}
		return -1;
	}

	/**
	 * Create a list panel for an already connected database, to show its content in
	 * a tab.
	 * @param base The database connection
	 * @return The panel, so that the content can be modified if necessary
	 */
	public DeviceListPanel createTab(DbConnection base)
	{
		DeviceListPanel ret = new DeviceListPanel();
		ret.setDatabase(base);
		DatabaseManager mgr = (DatabaseManager)base.getDatabase();
		boolean viewMode = mgr.getUserRole(base)==24;
		ret.getTable().setReadOnly(viewMode);
		TablePanel pnlTable = ret.getTable();
		// remove the "Add" button
		pnlTable.setAddButton((JButton)null);
		pnlTable.getTable().addMouseListener(new DoubleClickAdapter(this));
		String sIfcKeyName = "DeviceCustom";
		AppCore.registerUnit(sIfcKeyName, ret);
		    AppCore.unregisterUnitByName(sIfcKeyName);
		return ret;
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
        cardPanel = new javax.swing.JPanel();
        tabs = new javax.swing.JTabbedPane();
        labelPanel = new javax.swing.JPanel();
        labelNone_I18N = new javax.swing.JLabel();
        hintPanel = new javax.swing.JPanel();
        hintIcon = new javax.swing.JLabel();
        textPaneHint_I18N = new javax.swing.JTextPane();

        setBorder(null);
        setLayout(new info.clearthought.layout.TableLayout(new double[][] {{info.clearthought.layout.TableLayout.FILL}, {info.clearthought.layout.TableLayout.FILL, info.clearthought.layout.TableLayout.PREFERRED}}));

        cardPanel.setLayout(new java.awt.CardLayout());

        cardPanel.add(tabs, "tabs");

        labelPanel.setBorder(new javax.swing.border.EmptyBorder(35, 35, 35, 35));
        labelPanel.setLayout(new java.awt.BorderLayout());

        labelNone_I18N.setText("<html><b>&lt;Please connect to a database first&gt;</b></html>");
        labelNone_I18N.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        labelNone_I18N.setToolTipText("Sorry, not a single serial port could be found on this computer. Consider attaching a supported USB serial port.");
        labelPanel.add(labelNone_I18N, java.awt.BorderLayout.CENTER);

        cardPanel.add(labelPanel, "label");

        add(cardPanel, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        hintPanel.setBackground(java.awt.Color.white);
        hintPanel.setBorder(new javax.swing.border.MatteBorder(1, 0, 0, 0, java.awt.Color.gray));
        hintPanel.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{5, info.clearthought.layout.TableLayout.PREFERRED, 15, info.clearthought.layout.TableLayout.FILL}, {5, 70}}));

        hintIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lf/commons/resource/about_32.png")));
        hintIcon.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        hintIcon.setBorder(new javax.swing.border.EmptyBorder(5, 0, 0, 0));
        hintPanel.add(hintIcon, new info.clearthought.layout.TableLayoutConstraints(1, 1, 1, 1, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        textPaneHint_I18N.setText("The tabs present all devices from the connected databases. Please choose a device of a supported type by selecting the device from the list, then continue with \"Next\" (or double-click the device name).");
        textPaneHint_I18N.setEditable(false);
        hintPanel.add(textPaneHint_I18N, new info.clearthought.layout.TableLayoutConstraints(3, 1, 3, 1, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        add(hintPanel, new info.clearthought.layout.TableLayoutConstraints(0, 1, 0, 1, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

	}//GEN-END:initComponents

	
	// Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JPanel cardPanel;
    private javax.swing.JLabel hintIcon;
    private javax.swing.JPanel hintPanel;
    JTabbedPane tabs;
    private javax.swing.JPanel labelPanel;
    private javax.swing.JLabel labelNone_I18N;
    private javax.swing.JTextPane textPaneHint_I18N;
    // End of variables declaration//GEN-END:variables
}
// eof
