/*
 * Provides a Swing editor for one organization record, split over address, contact and comment
 * tabs, which a host editor drives through a fixed sequence of calls. The host builds parameters
 * with createParams and calls prepareEditor to check them and build the widgets once. It then
 * calls loadData to open a connection and run the query, loadRecord and closeRecord to fill the
 * form, onOpen to focus a field, saveRecord to insert or update the row, and release to close the
 * result set and connection. The mode given to prepareEditor is kept in a field and steers each
 * later step. Mode 1 and 3 insert a new row with a generated id, and mode 4 opens the result set
 * read-only. A RecordBinder ties the result set to the components of the three content panels, and
 * a clipboard parser can fill empty fields.
 */
package com.lf.battman.battery;

import java.util.Hashtable;

public class OrganizationPanel extends javax.swing.JPanel implements com.lf.commons.gui.editor.RecordEditor, com.lf.commons.unit.ConfigurableUnit, java.awt.event.ActionListener {

    /**
     * Resolved from the classpath when the class loads; getIcon passes its string form to the
     * resource manager.
     */
    protected static final java.net.URL OFFICE_ICON_URL = OrganizationPanel.class.getResource("/com/lf/battman/resource/office-building_24.png");
    /**
     * This key and the next one name the two entries of each Hashtable that createParams builds
     * and prepareEditor reads back.
     */
    protected static final String PARAM_OGID_KEY = "PARAM_OGID";
    protected static final String PARAM_CONNECTOR_KEY = "PARAM_CONNECTOR";
    /**
     * Stays -1 until prepareEditor runs; later code tests it against 1, 3 and 4 to choose between
     * insert, update and read-only handling.
     */
    protected int mode = -1;
    /**
     * Id of the record to edit, read from the parameters; prepareEditor allows null only in mode
     * 1.
     */
    protected String ogid = null;
    /**
     * The connector comes from the parameters, while connection and resultSet are opened in
     * loadData and closed in release.
     */
    protected com.lf.commons.db.DbConnection connector = null;
    protected java.sql.Connection connection = null;
    /**
     * Opened updatable unless mode is 4, because saveRecord writes through it with
     * moveToInsertRow, update calls, insertRow and updateRow.
     */
    protected java.sql.ResultSet resultSet = null;
    /**
     * Optional; progress and messages are shown only after the host has set it.
     */
    protected com.lf.commons.gui.StatusBar statusBar = null;
    /**
     * This field and the next four are filled by setButton, and only firstButton is used here,
     * bound in prepareEditor to the panel's text fields.
     */
    protected javax.swing.JButton firstButton = null;
    protected javax.swing.JButton secondButton = null;
    protected javax.swing.JButton thirdButton = null;
    protected javax.swing.JButton fourthButton = null;
    protected javax.swing.JButton fifthButton = null;
    /**
     * Guards the one-time setup in prepareEditor so listeners are added once, and tells
     * configureUnit whether the widgets exist yet.
     */
    protected boolean initialized = false;
    /**
     * Filled by countMatching and emptied and nulled by releaseComponents, so the two must be
     * called as a pair.
     */
    protected java.util.Vector fieldsList = null;
    /**
     * Created in loadData and set to null again if loading fails; loadRecord, closeRecord and
     * saveRecord all go through it.
     */
    protected com.lf.commons.db.RecordBinder recordBinder = null;
    /**
     * Kept by configureUnit so that prepareEditor can apply the settings again once the widgets
     * have been built.
     */
    protected String unitName = null;
    protected com.lf.commons.config.ConfigStore unit = null;

    /**
     * Builds the widgets only at design time; at run time the first prepareEditor call builds
     * them, so no component exists before that.
     */
    public OrganizationPanel() {

        if (java.beans.Beans.isDesignTime()) {
            initComponents();
        }
    }

    @Override
    protected void finalize() throws Throwable {

        // Empties the search list if countMatching ran without a matching releaseComponents.
        super.finalize();
        if (fieldsList != null) {
            fieldsList.removeAllElements();
        }
    }

    /**
     * Returns one parameter Hashtable per id, in the same order as ogids, each sharing the same
     * connector; an empty array gives an empty result.
     */
    public static Object[] createParams(String ogids[], com.lf.commons.db.DbConnection connector) {

        Object[] params = new Object[ogids.length];
        for (int i = 0; i < ogids.length; i++) {
            // Sized for exactly the two keys put below; prepareEditor casts this raw table back to
            // a String-to-Object map.
            java.util.Hashtable<String, Object> params_i5 = new java.util.Hashtable(2);
            params_i5.put(PARAM_OGID_KEY, ogids[i]);
            params_i5.put(PARAM_CONNECTOR_KEY, connector);
            params[i] = params_i5;
        }

        return params;
    }

    @Override
    public String getTitle() {

        String conName = null;
        if (connector != null) {
            try {
                // Any failure while asking for the display name is ignored, which only leaves
                // conName null so the title gets no suffix.
                conName = connector.getDatabase().getDisplayName(connector);
            } catch (Exception e) { }
        }

        // With a display name "Main" and a localized title "Organization", the result is
        // "Organization (Main)"; without a connector it is just the title.
        return com.lf.battman.core.AppCore.getText(OrganizationPanel.class, "TITLE") + (conName != null ? (" (" + conName + ')') : "");
    }

    @Override
    public javax.swing.ImageIcon getIcon() {

        return (javax.swing.ImageIcon) com.lf.commons.gui.ResourceManager.getInstance().request(OFFICE_ICON_URL.toString());
    }

    @Override
    public void setStatusBar(com.lf.commons.gui.StatusBar statusBar) {

        this.statusBar = statusBar;
    }

    @Override
    public void setButton(int clicks, javax.swing.JButton button) {

        // Maps the five values 17, 23, 47, 103 and 111 to the five button fields; any other value
        // is ignored.
        if (clicks == 17) {
            this.firstButton = button;
        } else if (clicks == 23) {
            this.secondButton = button;
        } else if (clicks == 47) {
            this.thirdButton = button;
        } else if (clicks == 103) {
            this.fourthButton = button;
        } else if (clicks == 111) {
            this.fifthButton = button;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {

        // Toggles only the three content panels and their children, not the tab pane, so the tabs
        // can still be switched; exceptions are ignored.
        try {
            com.lf.commons.gui.ImageUtil.setEnabledRecursive(addressPanel, enabled);
            com.lf.commons.gui.ImageUtil.setEnabledRecursive(contactPanel, enabled);
            com.lf.commons.gui.ImageUtil.setEnabledRecursive(commentPanel, enabled);
        } catch (Exception e) { }
    }

    @Override
    public int countMatching(String regex) {

        // Replaces any earlier list with a new one and collects every component (null filter)
        // before marking those that match regex. The return value is the list size as it stands
        // after marking.
        this.fieldsList = new java.util.Vector(0);
        com.lf.commons.gui.ImageUtil.collectComponents(this, this.fieldsList, null);
        com.lf.commons.gui.SearchHighlighter.markMatching(this.fieldsList, regex);

        return this.fieldsList.size();
    }

    @Override
    public void releaseComponents(String regex) {

        // Depends on countMatching having run first, since it uses fieldsList and then sets it to
        // null.
        com.lf.commons.gui.SearchHighlighter.unmarkMatching(this.fieldsList, regex);
        this.fieldsList.removeAllElements();
        this.fieldsList = null;
    }

    @Override
    public com.lf.commons.util.OrderedHashtable createTabMap() {

        // Keys are the current tab titles in tab order, so prepareEditor must already have
        // localized them; values are the panels shown on tabs 0 to 2.
        com.lf.commons.util.OrderedHashtable compContainerMap = new com.lf.commons.util.OrderedHashtable(3);
        compContainerMap.put(tabbedPane.getTitleAt(0), addressPanel);
        compContainerMap.put(tabbedPane.getTitleAt(1), contactPanel);
        compContainerMap.put(tabbedPane.getTitleAt(2), commentPanel);

        Hashtable dbValueInstances = new Hashtable(1);
        // The country combo is the one component given a special value object, an OrgComboValue
        // that refers back to this panel.
        dbValueInstances.put(countryCodeCombo, new OrgComboValue(this));

        return com.lf.commons.gui.editor.EditorSupport.mapTabs(compContainerMap, dbValueInstances);
    }

    @Override
    public java.awt.Component prepareEditor(Object params, int mode) {

        // Every check below can only turn this flag to false, and one false result makes the whole
        // call fail with IllegalArgumentException.
        boolean validParams = true;
        if (params instanceof java.util.Hashtable) {
            try {
                // Stored before the ogid check because that check reads this.mode.
                this.mode = mode;

                Hashtable<String, Object> params_i5 = (Hashtable<String, Object>) params;
                ogid = (String) params_i5.get(PARAM_OGID_KEY);
                // A missing id is allowed only for mode 1, which loadData queries without an id.
                if (ogid == null && this.mode != 1) {
                    validParams = false;
                }

                connector = (com.lf.commons.db.DbConnection) params_i5.get(PARAM_CONNECTOR_KEY);
                // The connector must be present, available and valid; otherwise loading would fail
                // later on openConnection.
                if (connector == null || !connector.isAvailable() || !connector.isValid()) {
                    validParams = false;
                }

            } catch (Exception e) {
                // Catches a ClassCastException from a wrong value type in the table and treats it
                // as invalid parameters.
                e.printStackTrace();
                validParams = false;
            }

        } else {
            validParams = false;
        }

        if (!validParams) {
            throw new IllegalArgumentException("Parameter params is invalid, call createParams() properly first");
        }

        // Runs only on the first call; later calls reuse the widgets, listeners and bindings, and
        // reuse the text of the text fields unless clearForm runs.
        if (!initialized) {

            initComponents();

            // Replaces the generated English tab titles; createTabMap later uses these localized
            // titles as its keys.
            tabbedPane.setTitleAt(0, com.lf.battman.core.AppCore.getText(getClass(), "TAB_ADDRESS"));
            tabbedPane.setTitleAt(1, com.lf.battman.core.AppCore.getText(getClass(), "TAB_CONTACT"));
            tabbedPane.setTitleAt(2, com.lf.battman.core.AppCore.getText(getClass(), "TAB_COMMENT"));

            labelOGID_I18N.setLabelFor(ogidValue);
            // Placeholder shown until loadRecord writes a real id; clearForm puts it back, and
            // mode 3 keeps it.
            ogidValue.setText(com.lf.battman.core.AppCore.getText(OrganizationPanel.class, "AUTO_INCREMENT"));

            com.lf.battman.core.AppCore.getTextCount(this, OrganizationPanel.class);
            // Fills both combos once; release later relies on each having an item at index 0.
            com.lf.commons.gui.combo.ComboUtil.fillCountryCodes(countryCodeCombo, null, true);
            com.lf.commons.gui.combo.ComboUtil.fillRowStates(statusCombo, null, 7);

            // Only JTextFields from the three panels are collected, so commentArea and the combos
            // are not decorated.
            java.util.Vector fields = new java.util.Vector(0);
            com.lf.commons.gui.ImageUtil.collectComponents(addressPanel, fields, javax.swing.JTextField.class.getName());
            com.lf.commons.gui.ImageUtil.collectComponents(contactPanel, fields, javax.swing.JTextField.class.getName());
            com.lf.commons.gui.ImageUtil.collectComponents(commentPanel, fields, javax.swing.JTextField.class.getName());
            for (java.util.Iterator it = fields.iterator(); it.hasNext();) {
                com.lf.commons.gui.ImageUtil.decorateTextField((javax.swing.JTextField) it.next());
            }

            // The button is bound only if setButton ran before the first prepareEditor; a button
            // set later is never bound here.
            if (firstButton != null) {
                int fieldsCount = fields.size();
                javax.swing.JTextField fieldsArray[] = new javax.swing.JTextField[fieldsCount];
                for (int i = 0; i < fieldsCount; i++) {
                    fieldsArray[i] = (javax.swing.JTextField) fields.elementAt(i);
                }

                com.lf.commons.gui.ImageUtil.bindButton(firstButton, fieldsArray);
            }

            com.lf.commons.gui.ImageUtil.adjustLabels(new java.awt.Component[]{labelOGID_I18N, labelOGISO3166_I18N, labelOGURL_I18N, labelOGCOMMENT_I18N});

            // Registered once, behind the initialized guard, so repeated prepareEditor calls add
            // no duplicate listeners.
            countryCodeCombo.addFocusListener(new OrgCountryFocusListener(this));
            buttonRecognize_I18N.addActionListener(this);
            tabbedPane.addChangeListener(new OrgRefreshListener(this));

            // Set before the configureUnit call because configureUnit returns early while
            // initialized is false.
            initialized = true;

            // Applies settings that configureUnit received before the widgets existed.
            if (unit != null) {
                configureUnit(unitName, unit);
            }
        }

        // Turns on the busy indicator; closeRecord turns it off in its finally block, and the
        // host's load calls run in between.
        if (statusBar != null) {
            statusBar.getProgressPanel().getProgressBar().setIndeterminate(true);
            statusBar.setMessage(com.lf.battman.core.AppCore.getText(OrganizationPanel.class, "LOADING"), com.lf.commons.gui.status.MessageLevel.BUSY);
        }

        // Returns the panel itself as the editor component for the host to show.
        return this;
    }

    @Override
    public void loadData(Object params) {

        try {
            // Opens a separate connection for this editor; release closes it again.
            connection = connector.getDatabase().openConnection(connector, connector.getDatabaseName());
            // Mode 1 has no id and queries with "-1" instead. Mode 4 asks for a read-only result
            // set, and every other mode asks for an updatable one so saveRecord can write.
            resultSet = com.lf.battman.battery.query.OrganizationDao.queryOrganizationsByOgid(
                    connector,
                    connection,
                    mode == 1 ? new String[]{"-1"} : new String[]{ogid},
                    7,
                    mode == 4 ? java.sql.ResultSet.CONCUR_READ_ONLY : java.sql.ResultSet.CONCUR_UPDATABLE);

            // The binder is keyed by the class's simple name and covers the components of the
            // three content panels.
            recordBinder = new com.lf.commons.db.RecordBinder(this.getClass().getSimpleName());
            recordBinder.bind(connector, resultSet, new java.awt.Container[]{addressPanel, contactPanel, commentPanel});

        } catch (Exception e) {
            e.printStackTrace();
            // On failure both are set to null; loadRecord then returns false through its own catch
            // or through the recordBinder check for mode 1.
            resultSet = null;
            recordBinder = null;
        }
    }

    @Override
    public boolean loadRecord(Object params) {

        boolean ok = false;
        try {
            // Reads only the first row, even when the query returns more; mode 1 skips reading
            // entirely.
            if (mode != 1 && resultSet.next()) {
                ok = recordBinder.loadRecord(resultSet);
                // Mode 3 keeps the placeholder text because saveRecord gives such a row a new id.
                if (mode != 3) {
                    ogidValue.setText(resultSet.getString("OGID").trim());
                }

                // The change stamp is shown only when both the time and the user are set;
                // otherwise the panel keeps its earlier content.
                if (resultSet.getObject("OGCHANGED") != null
                        && resultSet.getString("OGCHUSER") != null) {

                    changedStamp.setTimestamp(resultSet.getTimestamp("OGCHANGED"));
                    changedStamp.setUser(resultSet.getString("OGCHUSER").trim());
                }
                // The created stamp is read without a null check, so a null OGCRUSER throws, and
                // the catch makes the call return false.
                createdStamp.setTimestamp(resultSet.getTimestamp("OGCREATED"));
                createdStamp.setUser(resultSet.getString("OGCRUSER").trim());

            } else {
                // In mode 1 success means only that loadData built a binder; in other modes a
                // missing row returns false.
                ok = mode == 1 && recordBinder != null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }

        return ok;
    }

    @Override
    public boolean closeRecord(Object params) {

        int ret = javax.swing.JOptionPane.OK_OPTION;
        boolean ok = false;
        try {
            // Mode 1 loaded no row, so there is no load to finish and the call succeeds directly.
            if (mode != 1) {
                ok = recordBinder.finishLoad(resultSet);
                recordBinder.endLoad();
            } else {
                ok = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        } finally {
            // Clears the busy message and the indicator set by prepareEditor, whether or not
            // finishing the load worked.
            if (statusBar != null) {
                statusBar.setMessage("", com.lf.commons.gui.status.MessageLevel.INFO);
                statusBar.getProgressPanel().getProgressBar().setIndeterminate(false);
            }
        }

        return ok;
    }

    @Override
    public void onOpen(Object params) {

        // New rows in mode 1 and 3 always start on the address tab; other modes keep the tab last
        // selected.
        if (mode == 1 || mode == 3) {
            tabbedPane.setSelectedComponent(addressScrollPane);
        }

        focusActiveField();
    }

    @Override
    public boolean saveRecord(Object params, java.util.Properties exceptionMessage) {

        // Shows a busy state while saving; the finally block below either clears it or replaces it
        // with an error message.
        if (statusBar != null) {
            statusBar.getProgressPanel().getProgressBar().setIndeterminate(true);
            statusBar.setMessage(com.lf.battman.core.AppCore.getText(OrganizationPanel.class, "SAVING"), com.lf.commons.gui.status.MessageLevel.BUSY);
        }

        boolean ok = false;
        try {
            // Moves to the insert row before storeRecord, so that in mode 1 and 3 the binder
            // writes into the new row and not into the row it loaded.
            if (mode == 1 || mode == 3) {
                resultSet.moveToInsertRow();
            }

            // The binder result decides everything after it; when it is false, nothing is
            // generated, stamped or written to the database.
            ok = recordBinder.storeRecord(resultSet);
            recordBinder.endStore();

            if (ok) {
                if (mode == 1 || mode == 3) {
                    // The local ogid hides the String field; a new id for the table is generated
                    // only after storeRecord succeeds.
                    int ogid = connector.generateId(connector.getQualifiedTableName("ORGANIZATION"), "ORGANIZATION");
                    resultSet.updateInt("OGID", ogid);
                }

                if (mode == 1 || mode == 3) {
                    // Inserts set the created time and user, while updates set the changed time
                    // and user; both use the connector's user name.
                    resultSet.updateTimestamp("OGCREATED", new java.sql.Timestamp((new java.util.Date()).getTime()));
                    resultSet.updateString("OGCRUSER", connector.getUserName());
                } else {
                    resultSet.updateTimestamp("OGCHANGED", new java.sql.Timestamp((new java.util.Date()).getTime()));
                    resultSet.updateString("OGCHUSER", connector.getUserName());
                }
                // Passes exceptionMessage along with the result set just before the insert or
                // update is written.
                com.lf.commons.db.DbUtil.writeProperties(resultSet, exceptionMessage, connector);

                if (mode == 1 || mode == 3) {
                    // Modes 1 and 3 insert the prepared row, and all other modes update the
                    // current row.
                    connector.insertRow(resultSet);
                } else {
                    connector.updateRow(resultSet);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // An exception clears any messages gathered so far, and the call returns false.
            exceptionMessage.clear();
            ok = false;

        } finally {
            if (statusBar != null) {
                statusBar.getProgressPanel().getProgressBar().setIndeterminate(false);
                // The status bar ends up empty after success, or shows the localized save error
                // after failure.
                if (ok) {
                    statusBar.setMessage("", com.lf.commons.gui.status.MessageLevel.INFO);
                } else {
                    String errorMsg = com.lf.battman.core.AppCore.getText(OrganizationPanel.class, "ERROR_SAVE");
                    statusBar.setMessage(errorMsg, com.lf.commons.gui.status.MessageLevel.ERROR);
                }
            }
        }

        return ok;
    }

    @Override
    public void release(Object params) {

        // Puts both combos back to their first item, since clearForm does not reset them.
        countryCodeCombo.setSelectedIndex(0);
        statusCombo.setSelectedIndex(0);

        // Closes what loadData opened; the helpers are given the fields even when loadData failed
        // and left resultSet null.
        com.lf.commons.db.DbUtil.closeResultSet(resultSet);
        com.lf.commons.db.DbUtil.closeConnection(connection);
    }

    @Override
    public void clearForm(Object params) {

        // Empties every JTextField on the three panels, including fields filled by the clipboard
        // parser.
        java.util.Vector fields = new java.util.Vector(0);
        com.lf.commons.gui.ImageUtil.collectComponents(addressPanel, fields, javax.swing.JTextField.class.getName());
        com.lf.commons.gui.ImageUtil.collectComponents(contactPanel, fields, javax.swing.JTextField.class.getName());
        com.lf.commons.gui.ImageUtil.collectComponents(commentPanel, fields, javax.swing.JTextField.class.getName());
        for (java.util.Iterator it = fields.iterator(); it.hasNext();) {
            ((javax.swing.JTextField) it.next()).setText("");
        }
        // The comment area is a JTextArea, so the JTextField scan above skips it and it is cleared
        // here.
        commentArea.setText("");

        // Restores the id placeholder, clears both stamps and empties the two history fields,
        // which the JTextField scan may not reach.
        ogidValue.setText(com.lf.battman.core.AppCore.getText(OrganizationPanel.class, "AUTO_INCREMENT"));
        changedStamp.clear();
        createdStamp.clear();
        historyField_OGCOUNTRY_I18N.setText("");
        historyField_OGSTATE_I18N.setText("");
    }

    @Override
    public void configureUnit(String unitName, com.lf.commons.config.ConfigStore unit) {

        // Always stores the name and the store, so prepareEditor can apply them later if the
        // widgets do not exist yet.
        this.unitName = unitName;
        this.unit = unit;

        if (!initialized) {
            return;
        }

        // Loads the saved state of the two history fields under fixed keys; storeUnit writes back
        // to the same keys.
        com.lf.commons.binding.ConfigBinder.load(unitName, unit, historyField_OGSTATE_I18N, "historyField_OGSTATE");
        com.lf.commons.binding.ConfigBinder.load(unitName, unit, historyField_OGCOUNTRY_I18N, "historyField_OGCOUNTRY");
    }

    @Override
    public void storeUnit(String unitName, com.lf.commons.config.ConfigStore unit) {

        com.lf.commons.binding.ConfigBinder.store(unitName, unit, historyField_OGSTATE_I18N, "historyField_OGSTATE");
        com.lf.commons.binding.ConfigBinder.store(unitName, unit, historyField_OGCOUNTRY_I18N, "historyField_OGCOUNTRY");
    }

    /**
     * Registry callbacks are not used by this panel.
     */
    @Override
    public void unitRegistered(com.lf.commons.unit.UnitRegistry unitGroup, String unitName) {
    }

    @Override
    public void unitUnregistered(com.lf.commons.unit.UnitRegistry unitGroup, String unitName) {
    }

    /**
     * Fills empty address and contact fields from plain text on the system clipboard, line by
     * line. A field that already has text is left alone, and each field takes only its first
     * matching line.
     */
    protected void recognizeClipboard() {

        java.awt.datatransfer.Clipboard clipboard = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();
        // Goes on if either check reports text; otherwise a short notice is shown.
        if (com.lf.commons.gui.ImageUtil.hasStringContent(clipboard) || clipboard.isDataFlavorAvailable(java.awt.datatransfer.DataFlavor.stringFlavor)) {

            try {
                String text = (String) clipboard.getData(java.awt.datatransfer.DataFlavor.stringFlavor);
                System.out.println("text=\n" + text);
                // Splits the clipboard text into lines; every rule below works on a single line.
                String lines[] = com.lf.commons.util.StringUtil.splitLines(text, "UTF-8");

                // Only the first line can become the name.
                if (nameField.getText().trim().isEmpty() && lines.length >= 1) {
                    // Matches a whole line of letters, digits and spaces, where the letters
                    // include the extra characters given as octal escapes; "Acme Tools 2" matches,
                    // and "Acme Tools, Inc." does not.
                    String value = com.lf.commons.util.StringUtil.findFirst(lines[0], "(^[a-z" + '\344' + '\366' + '\374' + '\337' + "A-Z" + '\304' + '\326' + '\334' + "0-9 ]+$)");
                    nameField.setText(value);
                }

                if (streetField.getText().trim().isEmpty()) {
                    for (String line : lines) {
                        // Needs letters, spaces, dots or slashes followed by a trailing house
                        // number and an optional lowercase letter; "Main St. 12a" matches, and "12
                        // Main St" does not.
                        String value = com.lf.commons.util.StringUtil.findFirst(line, "(^[a-z" + '\344' + '\366' + '\374' + '\337' + "A-Z" + '\304' + '\326' + '\334' + " \\./]+[0-9]+([a-z])?$)");
                        if (value != null) {
                            streetField.setText(value.trim());
                            break;
                        }
                    }
                }

                if (postalCodeField.getText().trim().isEmpty()) {
                    for (String line : lines) {
                        // Matches an optional "D-" and five digits at the start of the line,
                        // followed by a space; "D-12345 Berlin" gives the value "D-12345 " with
                        // the trailing space.
                        String value = com.lf.commons.util.StringUtil.findFirst(line, "(^([D][\\-])?[0-9]{5}[ ])");
                        if (value != null) {
                            postalCodeField.setText(value.trim());
                            // The rest of the line after the match becomes the town, here
                            // "Berlin", and only if the town field is still empty.
                            String town = line.substring(value.length());
                            if (town != null && townField.getText().trim().isEmpty()) {
                                townField.setText(town.trim());
                            }
                            break;
                        }
                    }
                }

                if (phoneField.getText().trim().isEmpty()) {
                    for (String line : lines) {
                        // Because of the alternation, the start anchor applies only to "Tel";
                        // "Fon" matches anywhere in the line, for example in "Telefon" or "Fon:".
                        String value = com.lf.commons.util.StringUtil.findFirst(line, "(^[T][Ee][Ll]|[Ff][Oo][Nn])");
                        if (value != null) {
                            // Takes the first run of digits, spaces, hyphens, slashes and
                            // parentheses, each optionally led by a plus sign; "Tel. +49 (0)30
                            // 123-45" gives " +49 (0)30 123-45", and trimming removes the leading
                            // space.
                            value = com.lf.commons.util.StringUtil.findFirst(line, "(([\\+]?[0-9 \\-/()])+)");
                            phoneField.setText(value != null ? value.trim() : value);
                            break;
                        }
                    }
                }

                if (faxField.getText().trim().isEmpty()) {
                    for (String line : lines) {
                        // Any line that contains "fax" in any letter case counts, and its number
                        // is then extracted like the phone number.
                        String value = com.lf.commons.util.StringUtil.findFirst(line, "([Ff][Aa][Xx])");
                        if (value != null) {
                            value = com.lf.commons.util.StringUtil.findFirst(line, "(([\\+]?[0-9 \\-/()])+)");
                            faxField.setText(value != null ? value.trim() : value);
                            break;
                        }
                    }
                }

                if (emailField.getText().trim().isEmpty()) {
                    for (String line : lines) {
                        // Turns the written form "(at)", in any letter case, into "@" before
                        // extracting, so "info(at)host.org" counts as an address.
                        line = line.replaceAll("([(][Aa][Tt][)])", "@");
                        String emails[] = com.lf.commons.mail.EmailParser.extractAddresses(line, false);
                        // Uses the first address on the first line that contains any address.
                        if (emails.length >= 1) {
                            emailField.setText(emails[0] != null ? emails[0].trim() : emails[0]);
                            break;
                        }
                    }
                }

                if (urlField.getText().trim().isEmpty()) {
                    for (String line : lines) {
                        String value = com.lf.commons.util.StringUtil.findFirst(line, "((http://|www).*$)");
                        if (value != null) {
                            if (value.trim().startsWith("www.")) {
                                value = "http://" + value.trim();
                            }
                            urlField.setText(value.trim());
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Shows an informational notice with 5000 as its display argument when the clipboard
            // has no text.
            statusBar.showMessage(com.lf.battman.core.AppCore.getText(getClass(), "NO_RECOG_DATA"), com.lf.commons.gui.status.MessageLevel.INFO, 5000);
        }
    }

    protected void focusActiveField() {

        if (tabbedPane.getSelectedComponent() == addressScrollPane) {
            // Focuses the first field of the selected tab: name on the address tab, phone on the
            // contact tab, and the comment area on the comment tab.
            new com.lf.commons.gui.FocusRequester(nameField);

        } else if (tabbedPane.getSelectedComponent() == contactScrollPane) {
            new com.lf.commons.gui.FocusRequester(phoneField);

        } else if (tabbedPane.getSelectedComponent() == commentScrollPane) {
            new com.lf.commons.gui.FocusRequester(commentArea);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        tabbedPane = new javax.swing.JTabbedPane();
        addressScrollPane = new javax.swing.JScrollPane();
        addressPanel = new javax.swing.JPanel();
        labelOGID_I18N = new javax.swing.JLabel();
        idPanel = new javax.swing.JPanel();
        ogidValue = new javax.swing.JLabel();
        toolBar = new javax.swing.JToolBar();
        buttonRecognize_I18N = new javax.swing.JButton();
        labelOGNAME_I18N = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();
        labelOGSTREET_I18N = new javax.swing.JLabel();
        streetField = new javax.swing.JTextField();
        labelOGPOSTALCODE_I18N = new javax.swing.JLabel();
        postalCodeField = new javax.swing.JTextField();
        labelOGTOWN_I18N = new javax.swing.JLabel();
        townField = new javax.swing.JTextField();
        labelOGSTATE_I18N = new javax.swing.JLabel();
        historyField_OGSTATE_I18N = new com.lf.commons.gui.field.HistoryField();
        labelOGISO3166_I18N = new javax.swing.JLabel();
        countryCodeCombo = new javax.swing.JComboBox<>();
        labelOGCOUNTRY_I18N = new javax.swing.JLabel();
        historyField_OGCOUNTRY_I18N = new com.lf.commons.gui.field.HistoryField();
        labelOGROWSTATE_I18N = new javax.swing.JLabel();
        statusCombo = new javax.swing.JComboBox<>();
        labelOGCHANGED_I18N = new javax.swing.JLabel();
        changedStamp = new com.lf.commons.gui.panel.TimestampPanel();
        labelOGCREATED_I18N = new javax.swing.JLabel();
        createdStamp = new com.lf.commons.gui.panel.TimestampPanel();
        contactScrollPane = new javax.swing.JScrollPane();
        contactPanel = new javax.swing.JPanel();
        labelOGPHONE_I18N = new javax.swing.JLabel();
        phoneField = new javax.swing.JTextField();
        labelOGFAX_I18N = new javax.swing.JLabel();
        faxField = new javax.swing.JTextField();
        labelOGEMAIL_I18N = new javax.swing.JLabel();
        emailField = new javax.swing.JTextField();
        labelOGURL_I18N = new javax.swing.JLabel();
        urlField = new javax.swing.JTextField();
        commentScrollPane = new javax.swing.JScrollPane();
        commentPanel = new javax.swing.JPanel();
        labelOGCOMMENT_I18N = new javax.swing.JLabel();
        commentAreaScrollPane = new javax.swing.JScrollPane();
        commentArea = new javax.swing.JTextArea();

        setBorder(null);
        setName("this"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        tabbedPane.setName("tabbedPane"); // NOI18N

        addressScrollPane.setViewportBorder(null);
        addressScrollPane.setBorder(null);
        addressScrollPane.setName("scrollPaneAddress"); // NOI18N

        addressPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 10, 20)));
        addressPanel.setAutoscrolls(true);
        addressPanel.setName("panelAddress"); // NOI18N
        // Two columns, labels at preferred width and fields taking the rest; row 0 and the two
        // stamp rows (9 and 10) are fixed at 20, and rows 1 to 8 use their preferred height.
        addressPanel.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.FILL}, {20.0, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, 20.0, 20.0}}));
        ((info.clearthought.layout.TableLayout)addressPanel.getLayout()).setHGap(5);
        ((info.clearthought.layout.TableLayout)addressPanel.getLayout()).setVGap(5);

        labelOGID_I18N.setText("Manufacturer:");
        labelOGID_I18N.setName("labelOGID_I18N"); // NOI18N
        // Row 0 holds the id label; its generated text is stored by the form builder.
        addressPanel.add(labelOGID_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.BOTTOM));

        idPanel.setName("panel1"); // NOI18N
        // The id value takes the left cell, an empty middle cell fills the space, and the toolbar
        // with the recognize button sits in the right cell.
        idPanel.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.FILL, info.clearthought.layout.TableLayout.PREFERRED}, {info.clearthought.layout.TableLayout.PREFERRED}}));
        ((info.clearthought.layout.TableLayout)idPanel.getLayout()).setHGap(5);
        ((info.clearthought.layout.TableLayout)idPanel.getLayout()).setVGap(5);

        ogidValue.setFont(new java.awt.Font("Tahoma", 1, 13));
        ogidValue.setName("labelOGID"); // NOI18N
        idPanel.add(ogidValue, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        toolBar.setFloatable(false);
        toolBar.setName("toolBar"); // NOI18N

        // prepareEditor adds this panel as the button's action listener, which leads to
        // recognizeClipboard.
        buttonRecognize_I18N.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lf/battman/resource/clipboard_next_16.png"))); // NOI18N
        buttonRecognize_I18N.setToolTipText("Recognize fields from clipboard content");
        buttonRecognize_I18N.setName("buttonRecognize_I18N"); // NOI18N
        toolBar.add(buttonRecognize_I18N);

        idPanel.add(toolBar, new info.clearthought.layout.TableLayoutConstraints(2, 0, 2, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        addressPanel.add(idPanel, new info.clearthought.layout.TableLayoutConstraints(1, 0, 1, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        labelOGNAME_I18N.setText("Name:");
        labelOGNAME_I18N.setLabelFor(nameField);
        labelOGNAME_I18N.setName("labelOGNAME_I18N"); // NOI18N
        addressPanel.add(labelOGNAME_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 1, 0, 1, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        nameField.setName("textField_OGNAME"); // NOI18N
        addressPanel.add(nameField, new info.clearthought.layout.TableLayoutConstraints(1, 1, 1, 1, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        labelOGSTREET_I18N.setText("Street:");
        labelOGSTREET_I18N.setLabelFor(streetField);
        labelOGSTREET_I18N.setName("labelOGSTREET_I18N"); // NOI18N
        addressPanel.add(labelOGSTREET_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 2, 0, 2, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        streetField.setName("textField_OGSTREET"); // NOI18N
        addressPanel.add(streetField, new info.clearthought.layout.TableLayoutConstraints(1, 2, 1, 2, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        labelOGPOSTALCODE_I18N.setText("Postal Code:");
        labelOGPOSTALCODE_I18N.setLabelFor(postalCodeField);
        labelOGPOSTALCODE_I18N.setName("labelOGPOSTALCODE_I18N"); // NOI18N
        addressPanel.add(labelOGPOSTALCODE_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 3, 0, 3, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        postalCodeField.setName("textField_OGPOSTALCODE"); // NOI18N
        addressPanel.add(postalCodeField, new info.clearthought.layout.TableLayoutConstraints(1, 3, 1, 3, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        labelOGTOWN_I18N.setText("Town:");
        labelOGTOWN_I18N.setLabelFor(townField);
        labelOGTOWN_I18N.setName("labelOGTOWN_I18N"); // NOI18N
        addressPanel.add(labelOGTOWN_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 4, 0, 4, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        townField.setName("textField_OGTOWN"); // NOI18N
        addressPanel.add(townField, new info.clearthought.layout.TableLayoutConstraints(1, 4, 1, 4, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        labelOGSTATE_I18N.setText("State:");
        labelOGSTATE_I18N.setLabelFor(historyField_OGSTATE_I18N);
        labelOGSTATE_I18N.setName("labelOGSTATE_I18N"); // NOI18N
        addressPanel.add(labelOGSTATE_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 5, 0, 5, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        historyField_OGSTATE_I18N.setName("historyField_OGSTATE_I18N"); // NOI18N
        addressPanel.add(historyField_OGSTATE_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 5, 1, 5, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        labelOGISO3166_I18N.setText("Country Code:");
        labelOGISO3166_I18N.setLabelFor(countryCodeCombo);
        labelOGISO3166_I18N.setName("labelOGISO3166_I18N"); // NOI18N
        addressPanel.add(labelOGISO3166_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 6, 0, 6, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        countryCodeCombo.setName("comboBox_OGISO3166"); // NOI18N
        // The combos are left-aligned at their preferred width instead of being stretched like the
        // text fields.
        addressPanel.add(countryCodeCombo, new info.clearthought.layout.TableLayoutConstraints(1, 6, 1, 6, info.clearthought.layout.TableLayout.LEFT, info.clearthought.layout.TableLayout.FULL));

        labelOGCOUNTRY_I18N.setText("Country:");
        labelOGCOUNTRY_I18N.setLabelFor(historyField_OGCOUNTRY_I18N);
        labelOGCOUNTRY_I18N.setName("labelOGCOUNTRY_I18N"); // NOI18N
        addressPanel.add(labelOGCOUNTRY_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 7, 0, 7, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        historyField_OGCOUNTRY_I18N.setName("historyField_OGCOUNTRY_I18N"); // NOI18N
        addressPanel.add(historyField_OGCOUNTRY_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 7, 1, 7, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        labelOGROWSTATE_I18N.setText("Status:");
        labelOGROWSTATE_I18N.setLabelFor(statusCombo);
        labelOGROWSTATE_I18N.setName("labelOGROWSTATE_I18N"); // NOI18N
        addressPanel.add(labelOGROWSTATE_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 8, 0, 8, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        // The status combo is shown disabled, so its value can only be changed by code or by the
        // binder.
        statusCombo.setEnabled(false);
        statusCombo.setName("comboBox_OGROWSTATE"); // NOI18N
        addressPanel.add(statusCombo, new info.clearthought.layout.TableLayoutConstraints(1, 8, 1, 8, info.clearthought.layout.TableLayout.LEFT, info.clearthought.layout.TableLayout.FULL));

        labelOGCHANGED_I18N.setText("Changed:");
        labelOGCHANGED_I18N.setLabelFor(changedStamp);
        labelOGCHANGED_I18N.setName("labelOGCHANGED_I18N"); // NOI18N
        addressPanel.add(labelOGCHANGED_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 9, 0, 9, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        changedStamp.setName("timestampPanelChanged"); // NOI18N
        // Both stamps are left-aligned and vertically centered in their fixed 20-pixel rows.
        addressPanel.add(changedStamp, new info.clearthought.layout.TableLayoutConstraints(1, 9, 1, 9, info.clearthought.layout.TableLayout.LEFT, info.clearthought.layout.TableLayout.CENTER));

        labelOGCREATED_I18N.setText("Created:");
        labelOGCREATED_I18N.setLabelFor(createdStamp);
        labelOGCREATED_I18N.setName("labelOGCREATED_I18N"); // NOI18N
        addressPanel.add(labelOGCREATED_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 10, 0, 10, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        createdStamp.setName("timestampPanelCreated"); // NOI18N
        addressPanel.add(createdStamp, new info.clearthought.layout.TableLayoutConstraints(1, 10, 1, 10, info.clearthought.layout.TableLayout.LEFT, info.clearthought.layout.TableLayout.CENTER));

        addressScrollPane.setViewportView(addressPanel);

        // The address tab is tab 0, which prepareEditor renames and createTabMap reads by that
        // index.
        tabbedPane.addTab("Address", addressScrollPane);

        contactScrollPane.setViewportBorder(null);
        contactScrollPane.setBorder(null);
        contactScrollPane.setName("scrollPaneContact"); // NOI18N

        contactPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 10, 20)));
        contactPanel.setAutoscrolls(true);
        contactPanel.setName("panelContact"); // NOI18N
        // Four rows for phone, fax, e-mail and internet, using the same two-column layout as the
        // address tab.
        contactPanel.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.FILL}, {info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED}}));
        ((info.clearthought.layout.TableLayout)contactPanel.getLayout()).setHGap(5);
        ((info.clearthought.layout.TableLayout)contactPanel.getLayout()).setVGap(5);

        labelOGPHONE_I18N.setText("Phone:");
        labelOGPHONE_I18N.setLabelFor(phoneField);
        labelOGPHONE_I18N.setName("labelOGPHONE_I18N"); // NOI18N
        contactPanel.add(labelOGPHONE_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        phoneField.setName("textField_OGPHONE"); // NOI18N
        contactPanel.add(phoneField, new info.clearthought.layout.TableLayoutConstraints(1, 0, 1, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        labelOGFAX_I18N.setText("Fax:");
        labelOGFAX_I18N.setLabelFor(faxField);
        labelOGFAX_I18N.setName("labelOGFAX_I18N"); // NOI18N
        contactPanel.add(labelOGFAX_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 1, 0, 1, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        faxField.setName("textField_OGFAX"); // NOI18N
        contactPanel.add(faxField, new info.clearthought.layout.TableLayoutConstraints(1, 1, 1, 1, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        labelOGEMAIL_I18N.setText("E-Mail:");
        labelOGEMAIL_I18N.setLabelFor(emailField);
        labelOGEMAIL_I18N.setName("labelOGEMAIL_I18N"); // NOI18N
        contactPanel.add(labelOGEMAIL_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 2, 0, 2, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        emailField.setName("textField_OGEMAIL"); // NOI18N
        contactPanel.add(emailField, new info.clearthought.layout.TableLayoutConstraints(1, 2, 1, 2, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        labelOGURL_I18N.setText("Internet:");
        labelOGURL_I18N.setLabelFor(urlField);
        labelOGURL_I18N.setName("labelOGURL_I18N"); // NOI18N
        contactPanel.add(labelOGURL_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 3, 0, 3, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        urlField.setName("textField_OGURL"); // NOI18N
        contactPanel.add(urlField, new info.clearthought.layout.TableLayoutConstraints(1, 3, 1, 3, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        contactScrollPane.setViewportView(contactPanel);

        // The contact tab is tab 1; its order must match the indices used in prepareEditor and
        // createTabMap.
        tabbedPane.addTab("Contact", contactScrollPane);

        commentScrollPane.setViewportBorder(null);
        commentScrollPane.setBorder(null);
        commentScrollPane.setName("scrollPaneComment"); // NOI18N

        commentPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 10, 20)));
        commentPanel.setAutoscrolls(true);
        commentPanel.setName("panelComment"); // NOI18N
        commentPanel.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.FILL}, {info.clearthought.layout.TableLayout.PREFERRED}}));
        ((info.clearthought.layout.TableLayout)commentPanel.getLayout()).setHGap(5);
        ((info.clearthought.layout.TableLayout)commentPanel.getLayout()).setVGap(5);

        labelOGCOMMENT_I18N.setText("Comment:");
        labelOGCOMMENT_I18N.setLabelFor(commentArea);
        labelOGCOMMENT_I18N.setName("labelOGCOMMENT_I18N"); // NOI18N
        commentPanel.add(labelOGCOMMENT_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.TOP));

        commentAreaScrollPane.setName("scrollPane"); // NOI18N

        // Sets the preferred size of the comment area to 20 rows by 50 columns, and its scroll
        // pane fills the field column.
        commentArea.setRows(20);
        commentArea.setColumns(50);
        commentArea.setName("textArea_OGCOMMENT"); // NOI18N
        commentAreaScrollPane.setViewportView(commentArea);

        commentPanel.add(commentAreaScrollPane, new info.clearthought.layout.TableLayoutConstraints(1, 0, 1, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

        commentScrollPane.setViewportView(commentPanel);

        // The comment tab is tab 2, the last index used in prepareEditor and createTabMap.
        tabbedPane.addTab("Comment", commentScrollPane);

        // The tab pane sits at the top of the BorderLayout, so it takes its preferred height
        // instead of filling the panel.
        add(tabbedPane, java.awt.BorderLayout.NORTH);

    }// </editor-fold>//GEN-END:initComponents

    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {

        // Registered only on the recognize button; the work is posted to the event queue and runs
        // after the current event has been handled.
        javax.swing.SwingUtilities.invokeLater(new OrgRecognizeAction(this, e));
    }    // <editor-fold defaultstate="collapsed" desc="Generated Variables">//GEN-BEGIN:variables
    private javax.swing.JPanel addressPanel;
    private javax.swing.JScrollPane addressScrollPane;
    private com.lf.commons.gui.panel.TimestampPanel changedStamp;
    /**
     * Package-private, unlike most generated fields, so other classes in this package can reach
     * it, as with countryCodeCombo and historyField_OGCOUNTRY_I18N below.
     */
    javax.swing.JButton buttonRecognize_I18N;
    private javax.swing.JTextArea commentArea;
    private javax.swing.JScrollPane commentAreaScrollPane;
    private javax.swing.JPanel commentPanel;
    private javax.swing.JScrollPane commentScrollPane;
    private javax.swing.JPanel contactPanel;
    private javax.swing.JScrollPane contactScrollPane;
    javax.swing.JComboBox<String> countryCodeCombo;
    private com.lf.commons.gui.panel.TimestampPanel createdStamp;
    private javax.swing.JTextField emailField;
    private javax.swing.JTextField faxField;
    com.lf.commons.gui.field.HistoryField historyField_OGCOUNTRY_I18N;
    private com.lf.commons.gui.field.HistoryField historyField_OGSTATE_I18N;
    private javax.swing.JPanel idPanel;
    private javax.swing.JLabel labelOGCHANGED_I18N;
    private javax.swing.JLabel labelOGCOMMENT_I18N;
    private javax.swing.JLabel labelOGCOUNTRY_I18N;
    private javax.swing.JLabel labelOGCREATED_I18N;
    private javax.swing.JLabel labelOGEMAIL_I18N;
    private javax.swing.JLabel labelOGFAX_I18N;
    private javax.swing.JLabel labelOGID_I18N;
    private javax.swing.JLabel labelOGISO3166_I18N;
    private javax.swing.JLabel labelOGNAME_I18N;
    private javax.swing.JLabel labelOGPHONE_I18N;
    private javax.swing.JLabel labelOGPOSTALCODE_I18N;
    private javax.swing.JLabel labelOGROWSTATE_I18N;
    private javax.swing.JLabel labelOGSTATE_I18N;
    private javax.swing.JLabel labelOGSTREET_I18N;
    private javax.swing.JLabel labelOGTOWN_I18N;
    private javax.swing.JLabel labelOGURL_I18N;
    private javax.swing.JTextField nameField;
    private javax.swing.JLabel ogidValue;
    private javax.swing.JTextField phoneField;
    private javax.swing.JTextField postalCodeField;
    private javax.swing.JTextField streetField;
    private javax.swing.JComboBox<String> statusCombo;
    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JToolBar toolBar;
    private javax.swing.JTextField townField;
    private javax.swing.JTextField urlField;
    // End of variables declaration//GEN-END:variables
}
