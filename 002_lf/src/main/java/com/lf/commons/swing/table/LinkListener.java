package com.lf.commons.swing.table;

/** Called when the user clicks a link cell. */
public interface LinkListener {

    void linkClicked(LinkCell cell);
}
