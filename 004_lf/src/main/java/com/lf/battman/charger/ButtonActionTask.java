/*
 * Carries out the request behind one button press on a UniControlRfidSwitch panel, choosing the
 * branch by comparing the event source with the owner's plug buttons and settings buttons. Every
 * device call gets the password freshly read from the settings panel. The four plug branches
 * toggle one output. The settings branches read the version, read or write the initial power
 * states, change the password, or switch all outputs off. After each device request the owner's
 * quiet flag is set, a status-bar message is shown, and a refresh is scheduled after the same
 * delay for which the message stays visible.
 */
package com.lf.battman.charger;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import com.lf.battman.core.AppCore;
import com.lf.commons.gui.status.MessageLevel;

/**
 * This class handles the actions when a value-change button is pushed.
 */
class ButtonActionTask implements Runnable {
	/**
	 * Panel whose buttons, cached plug states, device calls and status host are used here; only
	 * its quiet, statesDirty and plugStates fields are written.
	 */
	final UniControlRfidSwitch owner;
	/**
	 * Event whose source selects the branch and whose command string gives the plug number in the
	 * toggle branches.
	 */
	final ActionEvent event;
	
	/**
	 * create a new action-handler
	 * 
	 * @param owner
	 *                the owner if this panel
	 * @param event
	 *                the action event
	 */
	ButtonActionTask(UniControlRfidSwitch owner, ActionEvent event) {
		super();
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void run() {
		final Object object = event.getSource();
		final String command = event.getActionCommand();
		
		// read the password
		final char[] password = owner.settingsPanel.getPasswordField().getPassword();
		
		// A plug is toggled only when its image button is enabled and its cached state is
		// non-null; a null state makes the press a no-op. The image button and the row's switch
		// button map to the same plug. The command must parse as an int, for example "1", and the
		// state written is the negation of the cached one, so a cached true is written as false.
		if ((object == owner.imageButtons[0] || object == owner.plugRows[0].getSwatch()) && owner.imageButtons[0].isEnabled() && owner.plugStates[0] != null) {
			owner.writePlugState(password, Integer.parseInt(command), !owner.plugStates[0]);
		} else if ((object == owner.imageButtons[1] || object == owner.plugRows[1].getSwatch()) && owner.imageButtons[1].isEnabled() && owner.plugStates[1] != null) {
			owner.writePlugState(password, Integer.parseInt(command), !owner.plugStates[1]);
		} else if ((object == owner.imageButtons[2] || object == owner.plugRows[2].getSwatch()) && owner.imageButtons[2].isEnabled() && owner.plugStates[2] != null) {
			owner.writePlugState(password, Integer.parseInt(command), !owner.plugStates[2]);
		} else if ((object == owner.imageButtons[3] || object == owner.plugRows[3].getSwatch()) && owner.imageButtons[3].isEnabled() && owner.plugStates[3] != null) {
			owner.writePlugState(password, Integer.parseInt(command), !owner.plugStates[3]);
		} else if (object == owner.settingsPanel.getVersionButton() && owner.unitListener != null) {
			// read the device version
			final String version = owner.readVersion(password);
			AppCore.log(Level.CONFIG, "version=[" + version + ']');
			// quiet is set only after the device request returns; ResetFlagTask is the code that
			// clears it again.
			owner.quiet = true;
			if (version != null) {
				final String message = AppCore.getTextWithArgs(UniControlRfidSwitch.class, "MSG_VERSION", new String[] { "(%version%)" }, new String[] { version }); //$NON-NLS-1$
				owner.unitListener.getStatusBar().showMessage(message, MessageLevel.INFO, 15000); // $NON-NLS-1$
				// The refresh delay equals the message's display time: 15000 ms after success and
				// 3000 ms after failure. Every branch below uses the same pairing.
				owner.scheduleDelayedRefresh(15000L);
			} else {
				final String message = AppCore.getText(UniControlRfidSwitch.class, "MSG_NO_VERSION"); //$NON-NLS-1$
				owner.unitListener.getStatusBar().showMessage(message, MessageLevel.ERROR, 3000); // $NON-NLS-1$
				owner.scheduleDelayedRefresh(3000L);
			}
		} else if (object == owner.settingsPanel.getGetInitialButton() && owner.unitListener != null) {
			// read the initial power state parameters
			final Boolean[] states = owner.readInitialStates(password);
			owner.quiet = true;
			
			if (states != null) {
				// show the states
				final String ON = AppCore.getText(UniControlRfidSwitch.class, "ON_STATE"); //$NON-NLS-1$
				final String OFF = AppCore.getText(UniControlRfidSwitch.class, "OFF_STATE"); //$NON-NLS-1$
				
				// Each of the four placeholders gets the ON or OFF text for one output, so states
				// must hold at least four non-null entries, since each one is unboxed here.
				final String message = AppCore.getTextWithArgs(UniControlRfidSwitch.class, "MSG_INITIAL", new String[] { "(%p1%)", "(%p2%)", "(%p3%)", "(%p4%)" }, new String[] { states[0] ? ON : OFF, states[1] ? ON : OFF, states[2] ? ON : OFF, states[3] ? ON : OFF }); //$NON-NLS-1$ //$NON-NLS-2$
				owner.unitListener.getStatusBar().showMessage(message, MessageLevel.INFO, 15000); // $NON-NLS-1$
				owner.scheduleDelayedRefresh(15000L);
			} else {
				final String message = AppCore.getText(UniControlRfidSwitch.class, "MSG_NO_INITIAL"); //$NON-NLS-1$
				owner.unitListener.getStatusBar().showMessage(message, MessageLevel.ERROR, 3000); // $NON-NLS-1$
				owner.scheduleDelayedRefresh(3000L);
			}
		} else if (object == owner.settingsPanel.getSetInitialButton() && owner.unitListener != null) {
			// update the initial power parameters
			final boolean success = owner.sendOutputCommand(password);
			owner.quiet = true;
			if (success) {
				final String message = AppCore.getText(UniControlRfidSwitch.class, "MSG_INITIAL_SET"); //$NON-NLS-1$
				owner.unitListener.getStatusBar().showMessage(message, MessageLevel.INFO, 15000); // $NON-NLS-1$
				owner.scheduleDelayedRefresh(15000L);
			} else {
				final String message = AppCore.getText(UniControlRfidSwitch.class, "MSG_NO_INITIAL_SET"); //$NON-NLS-1$
				owner.unitListener.getStatusBar().showMessage(message, MessageLevel.ERROR, 3000); // $NON-NLS-1$
				owner.scheduleDelayedRefresh(3000L);
			}
		} else if (object == owner.settingsPanel.getChangePasswordButton() && owner.unitListener != null) {
			// change the password
			this.owner.promptChangePassword();
		} else if (object == owner.plugRows[4].getSwatch() && owner.unitListener != null) {
			// switch all outputs off
			final boolean success = owner.sendExitCommand(password);
			owner.quiet = true;
			if (success) {
				// On success the cache is updated locally instead of being read back from the
				// device. statesDirty marks the change, and all four states are set to false
				// before refreshSettings is called.
				owner.statesDirty = true;
				owner.plugStates[0] = false;
				owner.plugStates[1] = false;
				owner.plugStates[2] = false;
				owner.plugStates[3] = false;
				owner.refreshSettings();
				final String message = AppCore.getText(UniControlRfidSwitch.class, "MSG_ALL_OFF"); //$NON-NLS-1$
				owner.unitListener.getStatusBar().showMessage(message, MessageLevel.INFO, 15000); // $NON-NLS-1$
				owner.scheduleDelayedRefresh(15000L);
			} else {
				final String message = AppCore.getText(UniControlRfidSwitch.class, "MSG_ALL_OFF_ERR"); //$NON-NLS-1$
				owner.unitListener.getStatusBar().showMessage(message, MessageLevel.ERROR, 3000); // $NON-NLS-1$
				owner.scheduleDelayedRefresh(3000L);
			}
		}
	}

}
