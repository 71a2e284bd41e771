package com.lf.battman.scan;

import com.lf.battman.core.AppCore;
import com.lf.battman.device.DeviceListPanel;
import com.lf.battman.gui.MainFrame;
import com.lf.commons.db.DbConnection;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.docking.session.DbSessionWindowInfo;

import java.awt.CardLayout;
import java.util.Vector;

/**
 * Loads the devices of all connected databases.
 * The {@link DatabaseDevicePanel} refers to this class when creating a new
 * thread for this. Do <b>not</b> use this class otherwise.
 */
class DeviceLoader implements Runnable
{
	final DatabaseDevicePanel      basePanel;
	/**
	 * Constructor -- specify the owner to refer to.
	 * @param owner The owning device panel.
	 */
	DeviceLoader(DatabaseDevicePanel owner)
	{
		basePanel = owner;
	}
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run() */
	public void run()
	{
		StatusBar       status = null;
		MainFrame       wnd = AppCore.getInstance().getMainWindow();
		Vector<DbConnection> bases = new Vector<DbConnection>(0);
		try
		{
			// indicate that we work
			status = basePanel.wizard.getStatusBar();
			basePanel.wizard.setNextEnabled(false);
			basePanel.wizard.setFinishEnabled(false);
			if (null != status)
			{
				status.getProgressPanel().getProgressBar().setIndeterminate(true);
				status.showMessage(AppCore.getText(DatabaseDevicePanel.class, "LOADING"), MessageLevel.INFO);
			}
			Object changes = null;
			// retrieve a list of all open sessions which are database windows
			DbSessionWindowInfo dbInfo = (DbSessionWindowInfo)wnd.getDockingContainer().getWindow(DbSessionWindowInfo.class);
			if (null == dbInfo) return;  // OOPS
			// fetch the list of connections and keep the usable ones
			DbConnection[] conns = dbInfo.getConnections();
			for (int i=0; i<conns.length; i++)
				if (conns[i].isOpen() && conns[i].isConnected())
					bases.addElement(conns[i]);
			// check for changes against the last call
			if (ArrayUtil.sameElements(basePanel.devices, bases))
            {
                // no changes to the list of databases!
                return;
            }
			basePanel.tabs.removeAll();
			basePanel.devices.removeAllElements();
			int size = bases.size();
			for (int i=0; i<size; i++)
			{
				DbConnection conn = (DbConnection)bases.elementAt(i);
				String s = conn.getName();
				DeviceListPanel p = basePanel.createTab(conn);
				basePanel.tabs.addTab(s, conn.getIcon(), p);
				basePanel.devices.addElement(conn);
			}
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();  // TODO log 
		}
		finally
		{
			// show the tabs or the "none" label, then clean up
			if (!bases.isEmpty()) ((CardLayout)basePanel.cardPanel.getLayout()).show(basePanel.cardPanel, "tabs");
			else ((CardLayout)basePanel.cardPanel.getLayout()).show(basePanel.cardPanel, "label");
			basePanel.loadTask = null;
			if (status!=null) status.getProgressPanel().getProgressBar().setIndeterminate(false);
			basePanel.updateButtons();
			if (status != null)
                basePanel.wizard.getStatusBar().setMessage((String)null);
			bases.removeAllElements();
		}
	}
}
