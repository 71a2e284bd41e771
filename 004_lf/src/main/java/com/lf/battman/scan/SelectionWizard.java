package com.lf.battman.scan;

import com.lf.battman.core.AppCore;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.config.ConfigUtil;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.unit.UnitRegistry;
import com.lf.commons.wizard.Wizard;

import java.beans.Beans;
import java.net.URL;

import javax.swing.ImageIcon;

public class SelectionWizard extends Wizard
{
    
    protected SerialPortPanel      serialPanel = null;
    protected DatabaseDevicePanel  devicePanel = null;
    
    /**
     * Usual constructor -- do not use this.
     * @throws InstantiationException always.
     */
    public SelectionWizard() throws InstantiationException
    {
        super();
        // design-time constructor
        if (!Beans.isDesignTime())
        {
            throw new InstantiationException("Do not use this constructor!");
        }
    }
    
    /**
     * Usual constructor.
     * @param parent The parent window.
     */
    public SelectionWizard(java.awt.Frame parent)
    {
        super(parent);
        super.setTitle(AppCore.getText(SelectionWizard.class, "TITLE"));
		
		// set the window icon
		URL iconUrl = SelectionWizard.class.getResource("/com/lf/battman/resource/mda_16.png");
		super.setIconImage(((ImageIcon)ResourceManager.getInstance().request(iconUrl.toString())).getImage());


		// Initialize the panels; the device panel follows the serial port panel
        serialPanel = new SerialPortPanel();
        devicePanel = new DatabaseDevicePanel();
        serialPanel.setUnit(devicePanel);
        super.addPage(serialPanel);
    }
    
    /**
     * Return the configuration collected from the panels.
     * @return A merged {@link ConfigStore} with values from both panels, or 'null' if
     *      the wizard did not end with exit code 1.
     */
    public ConfigStore collectConfig()
    {
        ConfigStore    ret = null;
        if (super.getExitCode() != 1) return ret;
        ret = new ConfigStore();
        ConfigUtil.merge(serialPanel.createSettings(), ret);
        ConfigUtil.merge(devicePanel.createSettings(), ret);
        return ret;
    }
    
    /* (non-Javadoc)
     * @see com.lf.commons.wizard.Wizard#configureUnit(java.lang.String, com.lf.commons.config.ConfigStore) */ 
    public void configureUnit(String unitName, ConfigStore config)
    {
        super.configureUnit(unitName, config);
        serialPanel.configureUnit(unitName, config);
        devicePanel.configureUnit(unitName, config);
    }
    
    /* (non-Javadoc)
     * @see com.lf.commons.wizard.Wizard#storeUnit(java.lang.String, com.lf.commons.config.ConfigStore) */ 
    public void storeUnit(String unitName, ConfigStore config)
    {
        super.storeUnit(unitName, config);
        serialPanel.storeUnit(unitName, config);
        devicePanel.storeUnit(unitName, config);
    }
    
    public void unitRegistered(UnitRegistry unit, String unitName) { }
    public void unitUnregistered(UnitRegistry unit, String unitName) { }

    /**
     * Reset the panels so that they will reload their content as soon
     * as they become visible the next time. This should be done any
     * time the connections change.
     */
    public void resetPanels()
    {
        serialPanel.reset();
        devicePanel.reset();
    }

    /**
	 * @return the serialPanel
	 */
	public SerialPortPanel getSerialPanel()
	{
		return serialPanel;
	}

	/**
	 * @return the devicePanel
	 */
	public DatabaseDevicePanel getDevicePanel()
	{
		return devicePanel;
	}
    
}
// eof
