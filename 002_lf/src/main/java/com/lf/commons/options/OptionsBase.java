package com.lf.commons.options;

import com.lf.commons.config.ConfigFiles;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.io.FileFilter;
import com.lf.commons.settings.ConfigArchiveInfo;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;
import com.lf.commons.util.DeployProperties;

import java.beans.Beans;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The settings manager: a settings file under the home folder loaded into a ConfigStore, a registry of named
 * ConfigurableUnits (restored when registered, stored when saved or unregistered) and configuration archives.
 */
public abstract class OptionsBase implements UnitRegistry {

    /** The configuration folder. */
    protected File homeDir;
    /** Whether the settings file did not exist yet. */
    protected boolean firstRun;
    /** The settings. */
    protected ConfigStore settings = new ConfigStore();

    private File configFile;
    private final Map<String, ConfigurableUnit> units = new LinkedHashMap<>();

    /** Only for bean design tools. */
    protected OptionsBase() {
    }

    /** Loads the settings file {@code configName} in the folder, or starts with the default options. */
    protected OptionsBase(File baseDir, String configName) {
        homeDir = baseDir;
        configFile = new File(baseDir, configName);
        firstRun = !configFile.exists();
        loadOptions();
    }

    /** Reads the settings file, then puts the default options it lacks into the settings ({@link #saveOptions}). */
    protected void loadOptions() {
        settings.clear();
        try {
            ConfigFiles.read(configFile, settings);
        } catch (IOException e) {
            settings.clear();
            CommonsCore.log(Level.WARNING, "Settings file " + configFile + " not read: " + e);
        }
        saveOptions();
    }

    /** Saves the default options ({@link #buildOptions}) into the settings. */
    protected abstract void saveOptions();

    /** The default options. */
    public abstract ConfigStore buildOptions();

    /** The file filter of a file type key, or null. */
    public abstract FileFilter getFileType(String key);

    @Override
    protected void finalize() {
        units.clear();
    }

    /** Adds the unit to the registry without restoring its state. */
    protected void putUnit(String name, ConfigurableUnit unit) {
        units.put(name, unit);
    }

    /** Registers the unit under its class name. */
    protected void addUnit(ConfigurableUnit unit) {
        registerUnit(unit.getClass().getName(), unit);
    }

    /** Removes the unit from the registry without storing its state. */
    protected void removeUnit(String name) {
        units.remove(name);
    }

    /** Registers the unit under the name and restores its state from the settings. */
    public void registerUnit(String name, ConfigurableUnit unit) {
        ConfigurableUnit previous = units.put(name, unit);
        if (previous != null && previous != unit)
            previous.unitUnregistered(this, name);
        unit.unitRegistered(this, name);
        unit.configureUnit(name, settings);
    }

    /** Stores the state of the unit registered under the name and unregisters it. */
    public void unregisterUnitByName(String name) {
        ConfigurableUnit unit = units.remove(name);
        if (unit != null) {
            unit.storeUnit(name, settings);
            unit.unitUnregistered(this, name);
        }
    }

    public void unregisterUnit(ConfigurableUnit unit) {
        for (String name : namesOf(unit))
            unregisterUnitByName(name);
    }

    /** Drops the stored settings of the unit name. */
    public void removeEntry(String name) {
        settings.removeAll(name + ':');
    }

    public ConfigurableUnit getUnit(String name) {
        return units.get(name);
    }

    /** The names of the registered units, in the order they were registered. */
    public String[] getUnitNames() {
        return units.keySet().toArray(new String[0]);
    }

    /** Stores the state of the unit into the settings. */
    public void saveUnit(ConfigurableUnit unit) {
        for (String name : namesOf(unit))
            unit.storeUnit(name, settings);
    }

    /** Stores the state of every registered unit and writes the settings file (e.g. before they are archived); false when a unit or the file failed. */
    public boolean storeAll() {
        return storeUnits() & write();
    }

    /** Stores every unit and writes the settings file; false when the file could not be written. */
    public boolean save() {
        storeUnits();
        return write();
    }

    private boolean storeUnits() {
        boolean ok = true;
        for (Map.Entry<String, ConfigurableUnit> e : new ArrayList<>(units.entrySet())) {
            try {
                e.getValue().storeUnit(e.getKey(), settings);
            } catch (RuntimeException ex) {
                CommonsCore.log(Level.WARNING, "Unit " + e.getKey() + " not stored: " + ex);
                ok = false;
            }
        }
        return ok;
    }

    private boolean write() {
        try {
            ConfigFiles.write(settings, configFile);
            return true;
        } catch (IOException e) {
            CommonsCore.log(Level.WARNING, "Settings file " + configFile + " not written: " + e);
            return false;
        }
    }

    /** What a configuration archive holds, or null when the file is not one. */
    public ConfigArchiveInfo readConfigArchive(File file) {
        try (ZipFile zip = new ZipFile(file)) {
            return zip.getComment() != null ? new ConfigArchiveInfo(zip.getComment()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Zips the configuration folder into the archive, named {@code <productId>-<version>_<build>} in its comment,
     * leaving out files matching the lock-file pattern and, unless includeLogs, the log files.
     *
     * @return the error text, or null when the archive was written
     */
    public String saveConfigArchive(File archive, String skipPattern, DeployProperties info, boolean includeLogs) {
        Path home = homeDir.toPath();
        String logs = info.getLogBaseName() + "[\\.]log.*";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
                Stream<Path> files = Files.walk(home)) {
            zip.setComment(info.getProductId() + '-' + info.getVersion() + '_' + info.getBuildNumber());
            for (Path path : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String name = path.getFileName().toString();
                if (name.matches(skipPattern) || (!includeLogs && name.matches(logs)))
                    continue;
                zip.putNextEntry(new ZipEntry(home.relativize(path).toString().replace(File.separatorChar, '/')));
                Files.copy(path, zip);
                zip.closeEntry();
            }
            return null;
        } catch (IOException e) {
            return CommonsCore.getText(OptionsBase.class, "ERROR_SAVE_ARCHIVE").replace("%file%", archive.toString())
                    + ' ' + e.getMessage();
        }
    }

    /** The settings store. */
    public ConfigStore getStore() {
        return settings;
    }

    /** The settings of the file editor (options unit "OptionsEditor" in the settings store). */
    public ConfigStore getEditorSettings() {
        return settings;
    }

    /** The settings the device units are configured from. */
    public OptionsBase getDeviceSettings() {
        return this;
    }

    /** The store the units are configured from. */
    public ConfigStore getUnitConfiguration() {
        return settings;
    }

    public File getHomeDir() {
        return homeDir;
    }

    /** The folder of the settings file. */
    public File getSettingsDir() {
        return configFile.getParentFile();
    }

    public File getCacheDir() {
        return new File(homeDir, "cache");
    }

    public File getDataDir() {
        return new File(homeDir, "data");
    }

    public File getLocalDataDir() {
        return new File(homeDir, "localdata");
    }

    /** The folder the log files are written to. */
    public File getLogDir() {
        return homeDir;
    }

    public File getConfigFile() {
        return configFile;
    }

    /** Where the configuration is stored: the settings file. */
    public File getConfigLocation() {
        return configFile;
    }

    /** Whether the expert options are on (setting {@code Settings:expertMode}). */
    public boolean isExpertMode() {
        return settings.getBoolean("Settings:expertMode", false);
    }

    /** Whether a user can be asked: a GUI is available and the program is not in design mode. */
    public boolean isInteractive() {
        return Beans.isGuiAvailable() && !Beans.isDesignTime();
    }

    /** Switches the bean design mode, during which the program's objects are set up without asking a user. */
    public void setDesignMode(boolean designMode) {
        Beans.setDesignTime(designMode);
    }

    private List<String> namesOf(ConfigurableUnit unit) {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, ConfigurableUnit> e : units.entrySet())
            if (e.getValue() == unit)
                names.add(e.getKey());
        return names;
    }
}
