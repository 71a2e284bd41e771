/*
 * Handles one location button event for the lifecycle editor. It reads the id selected in the
 * LILOID combo, then opens the location editor to add, edit, copy or view a location. Except when
 * viewing, it reloads the combo so that the returned record's LOID becomes the selection. Events
 * from any other source do nothing.
 */
package com.lf.battman.battery;

import com.lf.battman.battery.query.LocationDao;
import com.lf.commons.gui.combo.ComboItem;

import java.awt.event.ActionEvent;
import java.util.Properties;
import java.util.Vector;

class LocationPhotoButtonAction implements Runnable
{
	final LifecycleEditor panel;
	final ActionEvent event;
	
	LocationPhotoButtonAction(LifecycleEditor panel, ActionEvent event)
	{
		this.panel = panel;
		this.event = event;
	}
	
	@Override
	public void run()
	{
		Object source = event.getSource();
		int location_id = -1;
		// Stays -1 when there is no selection or its value is not an integer; add ignores it and
		// always passes "-1".
		try { location_id = Integer.parseInt(String.valueOf(((ComboItem)panel.comboBox_LILOID.getSelectedItem()).getValue())); }
		catch ( Exception ex ) { }
		if ( source == (panel.buttonAddLoc_I18N) )
		{
			Vector v = LocationDao.editLocations(new String[] {"-1"}, 1, null);
			if ( v != null && !v.isEmpty() )
			{
				try
				{
					// The last returned record's LOID is selected; a missing or non-numeric LOID
					// throws, and the reload is then skipped silently.
					Properties p = (Properties)v.elementAt(v.size()-1);
					location_id = Integer.parseInt(p.getProperty("LOID"));
					panel.loadLocations(location_id);
				}
				catch ( Exception ex ) { }
			}
		}
		else if ( source == (panel.buttonEditLoc_I18N) )
		{
			Vector v = LocationDao.editLocations(new String[] {String.valueOf(location_id)}, 2, null);
			if ( v != null && !v.isEmpty() )
			{
				try
				{
					Properties p = (Properties)v.elementAt(v.size()-1);
					location_id = Integer.parseInt(p.getProperty("LOID"));
					panel.loadLocations(location_id);
				}
				catch ( Exception ex ) { }
			}
		}
		else if ( source == (panel.buttonViewLoc_I18N) )
		{
			// The viewing result is not used, so the combo keeps its current contents.
			LocationDao.editLocations(new String[] {String.valueOf(location_id)}, 4, null);
		}
		else if ( source == (panel.buttonCopyLoc_I18N) )
		{
			Vector v = LocationDao.editLocations(new String[] {String.valueOf(location_id)}, 3, null);
			if ( v != null && !v.isEmpty() )
			{
				try
				{
					Properties p = (Properties)v.elementAt(v.size()-1);
					location_id = Integer.parseInt(p.getProperty("LOID"));
					panel.loadLocations(location_id);
				}
				catch ( Exception ex ) { }
			}
		}
	}
}
