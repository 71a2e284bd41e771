/*
 * Handles one action from a BatteryEditorPanel. It first reads the selected battery, manufacturer
 * and dealer ids, then dispatches on the event source. Battery buttons open the battery editor and
 * call loadBatteryList. Manufacturer and dealer buttons share the organization editor and call
 * loadManufacturerLists with both ids. Photo buttons load or clear the preview. The remaining
 * cases dispatch on the action command to the owner's lifecycle methods. The modes passed to the
 * editors are 1 add, 2 edit, 4 view and 3 copy.
 */
package com.lf.battman.battery;

import com.lf.battman.core.AppCore;
import com.lf.battman.battery.query.BatteryQueries;
import com.lf.battman.battery.query.OrganizationDao;
import com.lf.commons.dialog.FileDialogs;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.io.FileFilter;
import com.lf.commons.util.ArrayUtil;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JFileChooser;

class MainActionTask implements Runnable {
    final BatteryEditorPanel owner;
    final ActionEvent event;
    MainActionTask(BatteryEditorPanel owner, ActionEvent event) { this.owner = owner; this.event = event; }

    @Override
    public void run() {
        Object source = event.getSource();
        String command = event.getActionCommand();
        // Each id stays -1 when its combo has no selection or holds a non-numeric value, because
        // the parse failure is swallowed.
        int batteryId = -1, manufacturerId = -1, dealerId = -1;

        try {
            ComboItem item = (ComboItem) owner.batteryCombo.getSelectedItem();
            batteryId = Integer.parseInt(String.valueOf(item.getValue()));
        }
        catch (Exception e) { /**/ }

        try {
            ComboItem item = (ComboItem) owner.manufacturerCombo.getSelectedItem();
            manufacturerId = Integer.parseInt(String.valueOf(item.getValue()));
        }
        catch (Exception e) { /**/ }

        try {
            ComboItem item = (ComboItem) owner.dealerCombo.getSelectedItem();
            dealerId = Integer.parseInt(String.valueOf(item.getValue()));
        }
        catch (Exception e) { /**/ }

        /*************************** battery buttons ***************************/
        if (source == owner.buttonAddBatt_I18N) {
            // Add starts from id "-1"; a null or empty result leaves the list untouched.
            Vector batteries = BatteryQueries.editBatteries(new String[] {"-1"}, 1, null);
            // select last added item
            if (batteries != null && !batteries.isEmpty()) {
                try {
                    Properties batteryProps = (Properties) batteries.elementAt(batteries.size() - 1);
                    // The BAID of the last returned record selects the entry after loadBatteryList
                    // reloads. A missing or non-numeric BAID throws, and nothing is reloaded.
                    int id = Integer.parseInt(batteryProps.getProperty("BAID"));
                    owner.loadBatteryList(id);
                } catch (Exception ex) {
                    // nothing
                }
            }
        }
        else if (source == owner.buttonEditBatt_I18N) {
            // Edit and copy below follow the add path but start from the selected battery id,
            // which is -1 if there is none.
            Vector batteries = BatteryQueries.editBatteries(new String[] {String.valueOf(batteryId)}, 2, null);
            // re-populate battery combo
            if (batteries != null && !batteries.isEmpty()) {
                try {
                    Properties batteryProps = (Properties) batteries.elementAt(batteries.size() - 1);
                    int id = Integer.parseInt(batteryProps.getProperty("BAID"));
                    owner.loadBatteryList(id);
                } catch (Exception ex) {
                    // nothing
                }
            }
        }
        else if (source == owner.buttonViewBatt_I18N) {
            // View only opens the editor; its result is not read.
            BatteryQueries.editBatteries(new String[] {String.valueOf(batteryId)}, 4, null);
        }
        else if (source == owner.buttonCopyBatt_I18N) {
            Vector batteries = BatteryQueries.editBatteries(new String[] {String.valueOf(batteryId)}, 3, null);
            // re-populate battery combo
            if (batteries != null && !batteries.isEmpty()) {
                try {
                    Properties batteryProps = (Properties) batteries.elementAt(batteries.size() - 1);
                    int id = Integer.parseInt(batteryProps.getProperty("BAID"));
                    owner.loadBatteryList(id);
                } catch (Exception ex) {
                    // nothing
                }
            }
        }

        /*************************** manufacturer buttons ***************************/
        else if (source == owner.buttonAddOrg_I18N || source == owner.buttonAddDeal_I18N) {
            // One add path serves both organization kinds: the same editor call with id "-1", with
            // the returned OGID going into manufacturerId or dealerId depending on which button
            // fired.
            Vector manufacturers = OrganizationDao.editOrganizations(new String[] {"-1"}, 1, null);
            // select last added item
            if (manufacturers != null && !manufacturers.isEmpty()) {
                try {
                    if (source == owner.buttonAddOrg_I18N) {
                        manufacturerId = Integer.parseInt(((Properties) manufacturers.elementAt(manufacturers.size() - 1)).getProperty("OGID"));
                    }
                    else {
                        dealerId = Integer.parseInt(((Properties) manufacturers.elementAt(manufacturers.size() - 1)).getProperty("OGID"));
                    }
                    // Both ids are passed, so the other list is reloaded with the id read from its
                    // combo earlier. For example, adding a dealer with OGID 12 while manufacturer
                    // 5 is selected calls loadManufacturerLists(5, 12).
                    owner.loadManufacturerLists(manufacturerId, dealerId);
                } catch (Exception ex) {
                    // nothing
                }
            }
        }
        else if (source == owner.buttonEditOrg_I18N || source == owner.buttonEditDeal_I18N) {
            // The id to edit comes from the combo that matches the button; if that combo had no
            // selection, it is -1.
            String editId = source == owner.buttonEditOrg_I18N ? String.valueOf(manufacturerId) : String.valueOf(dealerId);
            Vector manufacturers = OrganizationDao.editOrganizations(new String[] {editId}, 2, null);
            // re-populate manufacturer lists
            if (manufacturers != null && !manufacturers.isEmpty()) {
                try {
                    if (source == owner.buttonEditOrg_I18N) {
                        manufacturerId = Integer.parseInt(((Properties) manufacturers.elementAt(manufacturers.size() - 1)).getProperty("OGID"));
                    }
                    else {
                        dealerId = Integer.parseInt(((Properties) manufacturers.elementAt(manufacturers.size() - 1)).getProperty("OGID"));
                    }
                    owner.loadManufacturerLists(manufacturerId, dealerId);
                } catch (Exception ex) {
                    // nothing
                }
            }
        }
        else if (source == owner.buttonViewOrg_I18N || source == owner.buttonViewDeal_I18N) {
            String viewId = source == owner.buttonViewOrg_I18N ? String.valueOf(manufacturerId) : String.valueOf(dealerId);
            // View mode 4 ignores the result, so no list is reloaded.
            OrganizationDao.editOrganizations(new String[] {viewId}, 4, null);
        }
        else if (source == owner.buttonCopyOrg_I18N || source == owner.buttonCopyDeal_I18N) {
            // Copy mirrors edit, using mode 3 and the same OGID handling.
            String copyId = source == owner.buttonCopyOrg_I18N ? String.valueOf(manufacturerId) : String.valueOf(dealerId);
            Vector manufacturers = OrganizationDao.editOrganizations(new String[] {copyId}, 3, null);
            // re-populate manufacturer lists
            if (manufacturers != null && !manufacturers.isEmpty()) {
                try {
                    if (source == owner.buttonCopyOrg_I18N) {
                        manufacturerId = Integer.parseInt(((Properties) manufacturers.elementAt(manufacturers.size() - 1)).getProperty("OGID"));
                    }
                    else {
                        dealerId = Integer.parseInt(((Properties) manufacturers.elementAt(manufacturers.size() - 1)).getProperty("OGID"));
                    }
                    owner.loadManufacturerLists(manufacturerId, dealerId);
                } catch (Exception ex) {
                    // nothing
                }
            }
        }

        /*************************** photo buttons ***************************/
        else if (source == owner.buttonOpenFile_I18N) {
            // clear model message
            owner.progressHandler.setMessage((String) null);
            // create file filters
            Vector vector = ImageUtil.getFileFilters();
            // The image filters come back as a Vector and are copied into a typed array for the
            // dialog.
            FileFilter[] filters = new FileFilter[vector.size()];
            ArrayUtil.copyInto(vector, filters);
            File[] chooseResult = FileDialogs.chooseFiles(owner,
                AppCore.getText(BatteryEditorPanel.class, "OPEN_DIALOG_TITLE"),
                com.lf.commons.core.CommonsCore.getString("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_OPEN_FILE"),
                filters, true, null, JFileChooser.FILES_ONLY, false, null, AppCore.getInstance().getSettings(),
                "FileDialogBatteryPhoto", FileDialogs.MODE_OPEN, null, null, null, null);
            // ignore cancelled dialogues
            if (chooseResult != null) {
                try {
                    // Only the first chosen file is used. An empty result array or an unreadable
                    // file throws here, prints its stack trace and shows the OPEN_FAILED message.
                    FileInputStream is = new FileInputStream(chooseResult[0]);
                    // set selected file
                    owner.setPhoto(is, chooseResult[0].getName(), true);
                }
                catch (Exception ex) { ex.printStackTrace(); owner.progressHandler.setMessage(AppCore.getText(BatteryEditorPanel.class, "OPEN_FAILED")); }
            }
        }
        else if (source == owner.buttonClearPreview_I18N) {
            // clear model message
            owner.progressHandler.setMessage((String) null);
            // handle changed photo
            owner.photoChanged = owner.photoData != null;
            // photoChanged, set just above from the old data, is true only when a photo was
            // present; clearing an empty preview sets it to false.
            owner.photoData = null;
            owner.photoName = null;
            owner.labelPreview_I18N.setIcon(null);
            owner.labelPreview_I18N.setToolTipText(null);
        }

        /*************************** other components ***************************/
        else if (source == owner.batteryCombo) {
            // The source tests run before the command tests, so a component matched above never
            // reaches the string commands below.
            owner.loadLinkedBattery(true);
        }
        else if (command.equals("Add") || command.equals("Edit") || command.equals("View") || command.equals("Copy")) {
            // Add, Edit, View and Copy are passed unchanged to runAction.
            owner.runAction(command);
        }
        else if (command.equals("Active")) {
            // Active, Inactive and Trash set the states 'A', 'I' and 'D'; Delete instead calls
            // deleteLifecycle.
            owner.changeLifecycle('A');
        }
        else if (command.equals("Inactive")) {
            owner.changeLifecycle('I');
        }
        else if (command.equals("Trash")) {
            owner.changeLifecycle('D');
        }
        else if (command.equals("Delete")) {
            owner.deleteLifecycle();
        }
        else if (source == owner.lifecycleTable.getRefreshComponent()) {
            // This check comes last, so the table's refresh component reaches refreshLifecycle
            // only when its action command matches none of the commands above.
            owner.refreshLifecycle();
        }
    }
}
