/*
 * Handles one action from a MeasurementPanel by dispatching on the component that fired it. The
 * device link opens the device editor and reloads the device combo. The battery buttons open the
 * battery editor with a mode number (1 add, 2 edit, 4 view, 3 copy), and every button except view
 * then reloads the battery combo and selects the returned record. Choosing a device locks or
 * resets the type combo, and choosing a type rebuilds the bay, program and status combos from
 * either the model's registered settings or the device record. The task keeps no state of its own
 * beyond the event; it works on the owner's components, connector and mode.
 */
package com.lf.battman.battery;

import com.lf.battman.core.AppCore;
import com.lf.battman.serial.SerialDevice;
import com.lf.battman.battery.query.BatteryQueries;
import com.lf.battman.battery.query.DeviceDialogs;
import com.lf.commons.db.Battery;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;

import java.awt.event.ActionEvent;
import java.util.Properties;
import java.util.Vector;

class DeviceActionTask implements Runnable {
    final MeasurementPanel owner;
    final ActionEvent event;

    DeviceActionTask(MeasurementPanel owner, ActionEvent event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        Object source = event.getSource();
        // The value stays -1 when nothing is selected or the selected value is not an integer,
        // because the parse failure is swallowed.
        int batteryId = -1;

        try { batteryId = Integer.parseInt(String.valueOf(((ComboItem) owner.batteryCombo.getSelectedItem()).getValue())); }
        catch (Exception e) { /**/ }

        /*************************** device buttons ***************************/
        if (source == owner.hyperlinkDevice_I18N) {
            DeviceDialogs.openDeviceEditor(owner.connector, owner);
            // populate device combo
            owner.deviceCombo.removeAllItems();
            // The combo is emptied first so the refill does not append to the old entries.
            DeviceDialogs.fillDeviceCombo(owner.connector, owner.deviceCombo, null);
        }

        /*************************** battery buttons ***************************/
        else if (source == owner.buttonAddBatt_I18N) {
            // Add passes the id "-1" with mode 1. A null or empty Vector leaves the battery combo
            // untouched.
            Vector batteries = BatteryQueries.editMyBatteries(new String[] {"-1"}, 1, null);
            // select last added item
            if (batteries != null && !batteries.isEmpty()) {
                try {
                    // Only the last returned record is used; its MYID picks the entry to select
                    // after the battery combo is refilled. A missing or non-numeric MYID throws
                    // here, and the combo is left as it was.
                    Properties batteryProps = (Properties) batteries.elementAt(batteries.size() - 1);
                    int id = Integer.parseInt(batteryProps.getProperty("MYID"));
                    BatteryQueries.fillAllMyBatteries(owner.connector, owner.batteryCombo, String.valueOf(id), true);
                } catch (Exception ex) {
                    // nothing
                }
            }
        }
        else if (source == owner.buttonEditBatt_I18N) {
            // Edit passes the current battery id with mode 2; with no selection that id is -1.
            Vector batteries = BatteryQueries.editMyBatteries(new String[] {String.valueOf(batteryId)}, 2, null);
            // re-populate battery combo
            if (batteries != null && !batteries.isEmpty()) {
                try {
                    Properties batteryProps = (Properties) batteries.elementAt(batteries.size() - 1);
                    int id = Integer.parseInt(batteryProps.getProperty("MYID"));
                    BatteryQueries.fillAllMyBatteries(owner.connector, owner.batteryCombo, String.valueOf(id), true);
                } catch (Exception ex) {
                    // nothing
                }
            }
        }
        else if (source == owner.buttonViewBatt_I18N) {
            // View uses mode 4 and ignores the result, so the combo is not refreshed.
            BatteryQueries.editMyBatteries(new String[] {String.valueOf(batteryId)}, 4, null);
        }
        else if (source == owner.buttonCopyBatt_I18N) {
            // Copy uses mode 3; like edit, it reselects the MYID of the last returned record.
            Vector batteries = BatteryQueries.editMyBatteries(new String[] {String.valueOf(batteryId)}, 3, null);
            // re-populate battery combo
            if (batteries != null && !batteries.isEmpty()) {
                try {
                    Properties batteryProps = (Properties) batteries.elementAt(batteries.size() - 1);
                    int id = Integer.parseInt(batteryProps.getProperty("MYID"));
                    BatteryQueries.fillAllMyBatteries(owner.connector, owner.batteryCombo, String.valueOf(id), true);
                } catch (Exception ex) {
                    // nothing
                }
            }
        }

        /*************************** measurement data combos ***************************/
        else if (source == owner.deviceCombo) {
            // A device entry carries its record as a Battery value; with no selection the device
            // is null.
            ComboItem item = (ComboItem) owner.deviceCombo.getSelectedItem();
            Battery device = item != null ? (Battery) item.getValue() : null;
            // enable type combo by default
            owner.typeCombo.setEnabled(true);
            // select associated type item
            if (device != null && !device.isEmpty()) {
                // DVTYPE defaults to an empty string, so a record without a type takes the else
                // branch below.
                String type = (String) device.get("DVTYPE", String.class, "");
                // select/disable if an association exists
                if (!type.isEmpty()) {
                    // A known type selects its entry, and an unknown one falls back to index 0.
                    // Either way the combo is then locked, so the type stays bound to the device.
                    item = ComboUtil.findItem(owner.typeCombo, type);
                    if (item != null) {
                        owner.typeCombo.setSelectedItem(item);
                    }
                    else if (owner.typeCombo.getItemCount() >= 1) {
                        owner.typeCombo.setSelectedIndex(0);
                    }
                    owner.typeCombo.setEnabled(false);
                }
                // select null type and disable combo
                else {
                    // A device with no type also locks the combo, on index 0.
                    owner.typeCombo.setEnabled(false);
                    if (owner.typeCombo.getItemCount() >= 1) {
                        owner.typeCombo.setSelectedIndex(0);
                    }
                }
            }
            // select null type
            else if (owner.typeCombo.getItemCount() >= 1) {
                // With no device the type combo stays enabled and only resets to index 0.
                owner.typeCombo.setSelectedIndex(0);
            }
        }
        // refresh combos on device type change
        else if (source == owner.typeCombo) {
            // remove old items
            owner.bayCombo.removeAllItems();
            // Each of the three combos restarts with a placeholder whose value is empty, so index
            // 0 is never a real setting. For that reason, the enablement checks after the fill
            // require at least two items, and in view mode 4 the combos stay disabled regardless.
            owner.bayCombo.addItem(new ComboItem("", AppCore.getText(MeasurementPanel.class, "BAY")));
            owner.programCombo.removeAllItems();
            owner.programCombo.addItem(new ComboItem("", AppCore.getText(MeasurementPanel.class, "PROGRAM")));
            owner.statusCombo.removeAllItems();
            owner.statusCombo.addItem(new ComboItem("", AppCore.getText(MeasurementPanel.class, "STATUS")));
            // get device type
            ComboItem typeItem = (ComboItem) owner.typeCombo.getSelectedItem();
            String type = typeItem != null ? (String) typeItem.getValue() : null;
            // insert registered settings for selected model
            if (type != null && !type.isEmpty()) {
                // add bay items
                String[] settings = SerialDevice.getModelSettings(type);
                // A selected type takes precedence over the device: bays come from
                // getModelSettings, programs from getModelDataBits and statuses from
                // getModelStopBits for that model.
                if (settings.length >= 1) {
                    for (String item : settings) {
                        owner.bayCombo.addItem(new ComboItem(item, item));
                    }
                }
                // add program items
                settings = SerialDevice.getModelDataBits(type);
                if (settings.length >= 1) {
                    for (String item : settings) {
                        owner.programCombo.addItem(new ComboItem(item, item));
                    }
                }
                // add status items
                settings = SerialDevice.getModelStopBits(type);
                if (settings.length >= 1) {
                    for (String item : settings) {
                        owner.statusCombo.addItem(new ComboItem(item, item));
                    }
                }
            }
            // insert settings associated with selected device
            else {
                // Without a type, the settings come from the selected device record instead; with
                // no device, only the placeholders remain.
                ComboItem item = (ComboItem) owner.deviceCombo.getSelectedItem();
                Battery device = item != null ? (Battery) item.getValue() : null;
                // fill bay, program and status combos from the device record
                if (device != null && !device.isEmpty()) {
                    // add bay items
                    String bays = (String) device.get("DVBAYS", String.class, "");
                    // Values are separated by single spaces. Splitting "A  B" yields A, an empty
                    // token and B, and the trim check below drops the empty token, so blank or
                    // doubled spaces add no items.
                    String[] settings = bays.split(" ");
                    if (settings != null) {
                        for (String setting : settings) {
                            if (!setting.trim().isEmpty()) {
                                owner.bayCombo.addItem(new ComboItem(setting, setting));
                            }
                        }
                    }
                    // add program items
                    String programs = (String) device.get("DVPROGRAMS", String.class, "");
                    settings = programs.split(" ");
                    if (settings != null) {
                        for (String setting : settings) {
                            if (!setting.trim().isEmpty()) {
                                owner.programCombo.addItem(new ComboItem(setting, setting));
                            }
                        }
                    }
                    // add status items
                    String statuses = (String) device.get("DVSTATUS", String.class, "");
                    settings = statuses.split(" ");
                    if (settings != null) {
                        for (String setting : settings) {
                            if (!setting.trim().isEmpty()) {
                                owner.statusCombo.addItem(new ComboItem(setting, setting));
                            }
                        }
                    }
                }
            }
            // enable bay combo if it has entries and the panel is not in view mode (4)
            owner.bayCombo.setEnabled((owner.bayCombo.getItemCount() >= 2) && owner.mode != 4);
            // enable program combo if it has entries and the panel is not in view mode (4)
            owner.programCombo.setEnabled((owner.programCombo.getItemCount() >= 2) && owner.mode != 4);
            // enable status combo if it has entries and the panel is not in view mode (4)
            owner.statusCombo.setEnabled((owner.statusCombo.getItemCount() >= 2) && owner.mode != 4);
        }
    }
}
