package com.lf.battman.scan;

import com.lf.battman.core.AppCore;
import com.lf.battman.panel.SerialPortWindow;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.gui.ComponentUpdater;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.WorkerTask;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;
import com.lf.commons.wizard.Wizard;
import com.lf.commons.wizard.WizardPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.net.URL;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JRadioButton;

/**
 * <p>
 *  This panel lists the serial ports found on the computer and lets the user choose
 *  a free one. Ports which already have a docking window cannot be chosen.
 * </p>
 */
public class SerialPortPanel extends javax.swing.JPanel
  implements ConfigurableUnit, WizardPage, ActionListener
{
	protected static final URL iconUrl      = SerialPortPanel.class.getResource("/com/lf/battman/resource/cpu_16.png");

	ButtonGroup        portGroup= new ButtonGroup();
	Vector<JRadioButton>          radioButtons = new Vector<JRadioButton>(0);
	private int                   rowGap = 10;
	Wizard                        wizard = null;  // parent
    private WizardPage                     unit = null;  // following page
    WorkerTask                  loadTask = null;  // task to scan for serial ports
    boolean                       loading = false;
    
	/**
	 * Construct the user control, loading all icons and text labels for the user interface.
	 */
	public SerialPortPanel()
	{
		initComponents();
		if (Beans.isDesignTime()) return;
		// Set all labels etc. to the current language
		AppCore.getTextCount(this, SerialPortPanel.class);
		// configure all buttons here
		buttonRescan_I18N.addActionListener(this);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#finalize() */
	protected void finalize() throws Throwable
	{
		super.finalize();
		if (portGroup!=null) for (JRadioButton jrb : radioButtons) portGroup.remove(jrb);
		if (radioButtons!=null) radioButtons.removeAllElements();
	}

	/* (non-Javadoc)
	 * @see com.lf.commons.wizard.WizardPage#getTitle() */ 
	public String getTitle()
	{
		return AppCore.getText(SerialPortPanel.class, "TITLE");
	}

	/* (non-Javadoc)
	 * @see com.lf.commons.wizard.WizardPage#getOverview() */ 
	public String getOverview()
	{
		return AppCore.getText(SerialPortPanel.class, "OVERVIEW_TEXT");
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
	 * Update the "enabled" state of the wizard buttons: "Next" needs a selected port,
	 * "OK/Finish" needs a selected port and no following page.
	 */
	final void updateButtons()
	{
		if (null == wizard) return;  // OOPS
		ButtonModel bm = portGroup.getSelection();
		wizard.setNextEnabled(bm!=null);
		wizard.setFinishEnabled(unit==null && bm!=null);
		if (!radioButtons.isEmpty())
        {
            new ComponentUpdater(radioButtons.elementAt(0));
        }
	}

	/** Mandatory, but ignoring here */
	public void onLeave() { /* ignore */ }

	/* (non-Javadoc)
	 * @see com.lf.commons.wizard.WizardPage#onShow() */ 
	public void onShow()
	{
		if (!loading) startScan();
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
		loading = false;
	}

	/**
	 * Set the distance between two serial ports.
	 * @param pixels The vertical gap in pixels between two rows.
	 */
	public void setRowGap(int pixels)
	{
		rowGap = pixels;
		portsPanel.setLayout(new java.awt.GridLayout(radioButtons.size(), 1, 0, rowGap));
	}

	/**
	 * Add a radio button for a port to the panel and to the button group. The button
	 * is only enabled if no window exists for the port yet.
	 * @param name   The action command and component name of the button.
	 * @param mode   The visible button text.
	 * @param window The window already using this port, or 'null' if none.
	 * @return The radio button.
	 */
	protected JRadioButton createPortButton(String name, String mode, SerialPortWindow window)
	{
		portsPanel.setLayout(new java.awt.GridLayout(radioButtons.size()+1, 1, 0, rowGap));
		JRadioButton ret = new JRadioButton(mode);
		// if an existing window is already used on this port, then disallow this option
		ret.setEnabled(window==null);
		if (!ret.isEnabled())
		{
			ret.setToolTipText(AppCore.getText(SerialPortPanel.class, "TIP_WINDOW"));
		}
		ret.setActionCommand(name);
		ret.addActionListener(this);
		ret.setName(name);
		portGroup.add(ret);
		portsPanel.add(ret);
		radioButtons.addElement(ret);
		return ret;
	}
	
    /**
     * Start the scan in the back and indicate progress
     */
	protected void startScan()
    {
        if (null == wizard) return;
        loadTask = WorkerTask.create(1, null, new ScanTask(this), null);
        loadTask.start();
    }
    
    /**
     * Return the name of the currently selected port, or 'null' of none is selected.
     * @return The selected port, or 'null'.
     */
    public String getSelectedPort()
    {
        ButtonModel bm = portGroup.getSelection();
        return (bm!=null) ? (bm.getActionCommand()) : (null);
    }
    

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
  {
        javax.swing.JScrollPane scrollPane = new javax.swing.JScrollPane();
        cardPanel = new javax.swing.JPanel();
        listPanel = new javax.swing.JPanel();
        portsPanel = new javax.swing.JPanel();
        labelNone_I18N = new javax.swing.JLabel();
        javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
        buttonRescan_I18N = new javax.swing.JButton();
        hintPanel = new javax.swing.JPanel();
        hintIcon = new javax.swing.JLabel();
        textPaneHint_I18N = new javax.swing.JTextPane();

        setBorder(null);
        setLayout(new info.clearthought.layout.TableLayout(new double[][] {{info.clearthought.layout.TableLayout.FILL}, {info.clearthought.layout.TableLayout.FILL, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED}}));

        scrollPane.setViewportBorder(null);
        scrollPane.setBorder(null);
        cardPanel.setBorder(new javax.swing.border.EmptyBorder(35, 35, 35, 35));
        cardPanel.setLayout(new java.awt.CardLayout());

        listPanel.setLayout(new java.awt.BorderLayout());

        portsPanel.setBorder(null);
        portsPanel.setLayout(new java.awt.GridLayout(10, 1, 0, 5));
        listPanel.add(portsPanel, java.awt.BorderLayout.NORTH);

        cardPanel.add(listPanel, "boxes");

        labelNone_I18N.setText("<html><b>&lt;No serial ports&gt;</b></html>");
        labelNone_I18N.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        labelNone_I18N.setToolTipText("Sorry, not a single serial port could be found on this computer. Consider attaching a supported USB serial port.");
        cardPanel.add(labelNone_I18N, "label");

        scrollPane.setViewportView(cardPanel);

        add(scrollPane, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        buttonPanel.setBorder(new javax.swing.border.EmptyBorder(10, 0, 15, 15));
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        buttonRescan_I18N.setText("Rescan");
        buttonRescan_I18N.setToolTipText("Click here to refresh the list of serial ports");
        buttonRescan_I18N.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lf/battman/resource/refresh_16.png")));
        buttonPanel.add(buttonRescan_I18N);

        add(buttonPanel, new info.clearthought.layout.TableLayoutConstraints(0, 1, 0, 1, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        hintPanel.setBackground(java.awt.Color.white);
        hintPanel.setBorder(new javax.swing.border.MatteBorder(1, 0, 0, 0, java.awt.Color.gray));
        hintPanel.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{5, info.clearthought.layout.TableLayout.PREFERRED, 15, info.clearthought.layout.TableLayout.FILL}, {5, 70}}));

        hintIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lf/commons/resource/about_32.png")));
        hintIcon.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        hintIcon.setBorder(new javax.swing.border.EmptyBorder(5, 0, 0, 0));
        hintPanel.add(hintIcon, new info.clearthought.layout.TableLayoutConstraints(1, 1, 1, 1, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        textPaneHint_I18N.setText("The list contains the serial ports found on your computer. Click the \"Rescan\" button to refresh this list e.g. if USB ports have been attached lately. Please choose a free port and continue with \"Next\". If a docking window already exists for a port then it cannot be configured here.");
        textPaneHint_I18N.setEditable(false);
        hintPanel.add(textPaneHint_I18N, new info.clearthought.layout.TableLayoutConstraints(3, 1, 3, 1, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        add(hintPanel, new info.clearthought.layout.TableLayoutConstraints(0, 2, 0, 2, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

  }//GEN-END:initComponents

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */ 
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource()==buttonRescan_I18N) startScan();
        else updateButtons();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JPanel cardPanel;
    private javax.swing.JLabel hintIcon;
    private javax.swing.JPanel hintPanel;
    javax.swing.JButton buttonRescan_I18N;
    private javax.swing.JPanel listPanel;
    private javax.swing.JLabel labelNone_I18N;
    javax.swing.JPanel portsPanel;
    private javax.swing.JTextPane textPaneHint_I18N;
    // End of variables declaration//GEN-END:variables
}
// eof
