package com.lf.commons.wizard;

import java.awt.Component;

import javax.swing.ImageIcon;

/** One page of a {@link Wizard}; a page may name the page that follows it. */
public interface WizardPage {

    String getTitle();

    /** A short description shown above the page. */
    String getOverview();

    ImageIcon getIcon();

    Component getView();

    void setWizard(Wizard wizard);

    /** Updates the wizard's buttons to the page's state; called after {@link #onShow()}. */
    void refresh();

    void onShow();

    void onHide();

    /** The user moves on; an IllegalStateException (with the reason as message) keeps the page. */
    void onLeave();

    /** The page that follows this one, or null (the wizard then takes its next added page). */
    WizardPage getUnit();

    void reset();
}
