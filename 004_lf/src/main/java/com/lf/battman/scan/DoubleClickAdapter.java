package com.lf.battman.scan;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A table mouse listener
 */
class DoubleClickAdapter extends MouseAdapter
{
    final DatabaseDevicePanel basePanel;
    
	/**
	 * Create the listener bound to a device panel.
	 * @param owner The owner which's "Next" or "Finish" button to click on
	 * 	double-click.
	 */
	DoubleClickAdapter(DatabaseDevicePanel owner)
	{
		basePanel = owner;
	}
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent) */
	public void mouseClicked(MouseEvent e)
	{
		basePanel.updateButtons();
		// any double-click here will activate the "Next" or "Finish" button,
		// depending on which one is enabled
		if (e.getClickCount() == 2)
		{
			if (basePanel.wizard.getNextButton().isEnabled())
            {
                basePanel.wizard.getNextButton().doClick();
            }
			else if (basePanel.wizard.getFinishButton().isEnabled())
            {
                basePanel.wizard.getFinishButton().doClick();
            }
		}
	}
}
