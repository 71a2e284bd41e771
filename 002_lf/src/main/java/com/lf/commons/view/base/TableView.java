package com.lf.commons.view.base;

import com.lf.commons.table.TablePanel;

/** A view that gives actions access to its table and the table's selected rows. */
public interface TableView {

    TablePanel getTablePanel();
}
