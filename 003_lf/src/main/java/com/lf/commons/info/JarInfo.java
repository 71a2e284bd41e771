package com.lf.commons.info;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.beans.Beans;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * JarInfo displays information of a Java Archive (Jar) file.<br>
 * Without a graphics environment the information is printed to the command line.
 */
public class JarInfo implements ListSelectionListener {

    /** the URL from where to retrieve the META-INF/MANIFEST.MF file */
    protected URL manifestUrl;

    /** configuration settings */
    protected Properties settings = null;

    /** tree representing a hierarchical view of entries */
    protected DefaultMutableTreeNode rootNode = null;

    protected DefaultTreeModel treeModel = null;

    /** cached JarInfo class */
    static Class jarInfoClass;

    /** component declarations */
    private JPanel contentPanel;
    private JLabel copyrightLabel;
    private JLabel statusLabel;
    private JButton extractButton;
    private JButton closeButton;
    private JTabbedPane tabbedPane;
    private JPanel noticePanel;
    private JEditorPane noticeEditor;
    private JPanel manifestPanel;
    private JTextArea manifestArea;
    private JPanel entriesPanel;
    private JScrollPane textScroll;
    private JTextArea entriesArea;
    private JScrollPane treeScroll;
    private JTree entriesTree;
    private JPanel servicesPanel;
    private JSplitPane servicesSplit;
    private JList servicesList;
    private JTextArea serviceContent;
    private JLabel fileNameLabel;

    /**
     * JarInfo is the main class to display a Java archive
     */
    public JarInfo() {
        super();

        if (!GraphicsEnvironment.isHeadless()) {
            initComponents();
        }

        if (Beans.isDesignTime()) {
            return;
        }

        settings = new Properties();

        // define default values
        settings.setProperty("JAVAINFO_LOCALE", "auto");
        settings.setProperty("JAVAINFO_PLAF", "auto");

        settings.setProperty("JAVAINFO_WINDOW_TITLE", "JarInfo");
        settings.setProperty("JAVAINFO_WINDOW_ICON", "");
        settings.setProperty("JAVAINFO_WINDOW_WIDTH", "580");
        settings.setProperty("JAVAINFO_WINDOW_HEIGHT", "420");
        settings.setProperty("JAVAINFO_WINDOW_LOCATION_X", "center");
        settings.setProperty("JAVAINFO_WINDOW_LOCATION_Y", "center");
        settings.setProperty("JAVAINFO_INITIAL_TAB", "");

        settings.setProperty("JAVAINFO_SHOW_FILENAME", "true");
        settings.setProperty("JAVAINFO_FILENAME_MODE", "fullpath");

        settings.setProperty("JAVAINFO_SHOW_COPYRIGHT", "true");
        settings.setProperty("JAVAINFO_COPYRIGHT", "");

        settings.setProperty("JAVAINFO_SHOW_TAB_NOTICE", "false");
        settings.setProperty("JAVAINFO_NOTICE", "");

        settings.setProperty("JAVAINFO_SHOW_TAB_MANIFEST", "true");
        settings.setProperty("JAVAINFO_MANIFEST_MODE", "plain_unwrapped");

        settings.setProperty("JAVAINFO_SHOW_TAB_ENTRIES", "true");
        settings.setProperty("JAVAINFO_ENTRIES_MODE", "text");
        settings.setProperty("JAVAINFO_ENTRIES_EXPAND_TREE", "false");
        settings.setProperty("JAVAINFO_ENTRIES_SHOW_EXTRACT", "false");

        settings.setProperty("JAVAINFO_SHOW_TAB_SERVICES", "auto");
        settings.setProperty("JAVAINFO_SERVICES_AUTO_SELECT", "");

        // overwrite default values with
        // the content of the properties file
        // located in the resource directory
        Properties rb = new Properties();
        InputStream in = null;

        try {
            in = (jarInfoClass == null ? (jarInfoClass = loadClass("com.lf.commons.info.JarInfo")) : jarInfoClass)
                    .getResourceAsStream("resource/jarinfo.properties");
            rb.load(in);

            if (!rb.isEmpty()) {
                for (Enumeration enumeration = rb.keys(); enumeration.hasMoreElements();) {
                    String property = (String) enumeration.nextElement();
                    settings.setProperty(property, rb.getProperty(property));
                }
            }
        } catch (Exception e) {
            // use default values
        } finally {
            rb.clear();

            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                // ignore error on close
            }
        }

        String jarFile = null;

        // initialize the URL from where to retrieve
        // the META-INF/MANIFEST.MF file, and retrieve
        // the name of the JAR file which is
        // displayed by the JarInfo viewer
        try {
            String className = (jarInfoClass == null ? (jarInfoClass = loadClass("com.lf.commons.info.JarInfo")) : jarInfoClass)
                    .getName();
            String classFile = className.substring(className.lastIndexOf('.') + 1) + ".properties";

            String resource = (jarInfoClass == null ? (jarInfoClass = loadClass("com.lf.commons.info.JarInfo")) : jarInfoClass)
                    .getResource(classFile).toString();
            String packageName = (jarInfoClass == null ? (jarInfoClass = loadClass("com.lf.commons.info.JarInfo"))
                    : jarInfoClass).getPackage().getName().replaceAll("([\\.])", "/");

            manifestUrl = new URL(resource.replaceFirst(
                    (new StringBuffer()).append('(').append(packageName).append('/').append(classFile).append(')').toString(),
                    "META-INF/MANIFEST.MF"));

            jarFile = resource.replaceFirst(
                    (new StringBuffer()).append("([\\!]/").append(packageName).append('/').append(classFile).append(')').toString(), "");

            if (!jarFile.startsWith("jar:file:")) {
                System.exit(0);
            } else {
                jarFile = jarFile.replaceFirst("(^jar:file:)", "");
                jarFile = (new File(new URI(jarFile).getPath())).toString();
            }
        } catch (Exception e) {
            // ignore errors
        }

        // initialize strings
        ResourceBundle rs = null;
        String locale = settings.getProperty("JAVAINFO_LOCALE", "auto");

        // try to apply an alternative locale
        if (!locale.equals("auto")) {
            try {
                Locale l = new Locale(locale);

                BundleControl bc = new BundleControl(this);
                rs = ResourceBundle.getBundle((jarInfoClass == null ? (jarInfoClass = loadClass("com.lf.commons.info.JarInfo"))
                        : jarInfoClass).getName(), l, bc);

                if (rs != null && !rs.getLocale().equals(l)) {
                    rs = null;
                }
            } catch (Exception e) {
                // ignore errors
            }
        }

        // try to apply the default locale
        if (rs == null) {
            rs = ResourceBundle.getBundle((jarInfoClass == null ? (jarInfoClass = loadClass("com.lf.commons.info.JarInfo"))
                    : jarInfoClass).getName());
        }

        if (!GraphicsEnvironment.isHeadless()) {
            extractButton.setText(rs.getString("JarInfo.btnExtract.text"));
            closeButton.setText(rs.getString("JarInfo.btnClose.text"));
            tabbedPane.setTitleAt(tabbedPane.indexOfComponent(noticePanel), rs.getString("JarInfo.tabNotice.title"));
            tabbedPane.setTitleAt(tabbedPane.indexOfComponent(manifestPanel), rs.getString("JarInfo.tabManifest.title"));
            tabbedPane.setTitleAt(tabbedPane.indexOfComponent(entriesPanel), rs.getString("JarInfo.tabEntries.title"));
            tabbedPane.setTitleAt(tabbedPane.indexOfComponent(servicesPanel), rs.getString("JarInfo.tabServices.title"));

            showWindow(jarFile, rs);
        } else {
            printInfo(jarFile, rs);

            try {
                Thread.sleep(500L);
            } catch (Exception e) {
                // ignore errors
            }

            System.exit(0);
        }
    }

    /**
     * showWindow displays the main window
     */
    private void showWindow(String jarFile, ResourceBundle rs) {
        boolean showFileName;
        boolean fullPathFileName;
        boolean showCopyrightTab;
        String copyright;
        boolean showManifestTab;
        boolean manifestAuto;
        String manifest;
        boolean showEntriesTab;
        boolean showExtractButton;
        boolean showServicesTab;
        boolean servicesAuto;

        // build frame and set content
        JFrame frame = new JFrame();
        frame.setContentPane(contentPanel);
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        setStatus(frame, statusLabel, "", null, 1);

        // set a window title
        String className = this.getClass().getName();
        String customClassName = className.substring(className.lastIndexOf('.') + 1);
        String windowTitle = settings.getProperty("JAVAINFO_WINDOW_TITLE");
        frame.setTitle(windowTitle == null || windowTitle.trim().length() < 1 ? customClassName : windowTitle);

        try {
            String icon = settings.getProperty("JAVAINFO_WINDOW_ICON", "");
            frame.setIconImage((new ImageIcon(this.getClass().getResource(icon))).getImage());
        } catch (Exception e) {
            // set no window icon
        }

        // action listener for the Close button
        closeButton.addActionListener(new ExitListener(this));

        // action listener for the Extract button
        extractButton.addActionListener(new ExtractAction(this, rs, frame, jarFile));

        // setup tabs and tab content
        if (settings.getProperty("JAVAINFO_SHOW_TAB_NOTICE", "false").equals("true")) {
            String note = settings.getProperty("JAVAINFO_NOTICE", "");

            if (note.trim().length() == 0) {
                note = rs.getString("JarInfo.notice");
            }

            // note is displayed in HTML format
            StringBuffer buffer = new StringBuffer(100);
            buffer.append("<html><br>");
            buffer.append("<table>");
            buffer.append("<tr>");
            buffer.append("<td>&nbsp;&nbsp;</td>");
            buffer.append("<td>" + note + "</td>");
            buffer.append("</tr>");
            buffer.append("</table>");
            buffer.append("</html>");

            noticeEditor.setText(buffer.toString());
        } else {
            tabbedPane.remove(noticePanel);
        }

        showFileName = settings.getProperty("JAVAINFO_SHOW_FILENAME", "true").equals("true");
        fullPathFileName = settings.getProperty("JAVAINFO_FILENAME_MODE", "fullpath").equals("nameonly") ? false : true;

        fileNameLabel.setVisible(showFileName);

        File file = new File(jarFile);
        fileNameLabel.setText("<html><font size='4'><i>" + (fullPathFileName ? file.getAbsolutePath() : file.getName()) + "</i></font></html>");

        showCopyrightTab = settings.getProperty("JAVAINFO_SHOW_COPYRIGHT", "true").equals("true");
        copyright = settings.getProperty("JAVAINFO_COPYRIGHT", "");

        // use default if no copyright is provided
        if (copyright.trim().length() == 0) {
            copyright = "JarInfo &copy; 2005-2011 Example Corp. All rights reserved.";
        }

        // copyright label is displayed in HTML format
        copyrightLabel.setVisible(showCopyrightTab);
        copyrightLabel.setText("<html><i><font size='2'>" + copyright + "</font></i></html>");

        // try to load the META-INF/MANIFEST.MF file to check
        // if a manifest exists, regardless of its visibility
        showManifestTab = settings.getProperty("JAVAINFO_SHOW_TAB_MANIFEST", "auto").equals("true");
        manifestAuto = settings.getProperty("JAVAINFO_SHOW_TAB_MANIFEST", "auto").equals("auto");
        manifest = readManifest(manifestUrl);

        // hide the manifest tab when either no manifest could
        // be loaded or the tab is configured to be hidden
        if (manifest == null || (!showManifestTab && !manifestAuto)) {
            tabbedPane.remove(manifestPanel);
        } else {
            // un-wrap manifest attributes if applicable
            if (settings.getProperty("JAVAINFO_MANIFEST_MODE", "plain_unwrapped").equals("plain_unwrapped")) {
                manifest = manifest.replaceAll("(([\r][\n]|[\n]|[\r])[ ])", "");
            }

            manifestArea.setText(manifest);
        }

        // create a list with all entries located under META-INF/services
        // but none from any subdirectory if they exist
        Vector serviceEntries = new Vector(0);

        // list and build a sorted array of all entries included with this JAR file
        showEntriesTab = settings.getProperty("JAVAINFO_SHOW_TAB_ENTRIES", "true").equals("true");

        if (showEntriesTab) {
            Vector entries = listEntries(jarFile);
            int entryCount = entries.size();

            if (entryCount > 0) {
                Vector sortedEntries = new Vector(0);

                for (int j = 0; j < entryCount; j++) {
                    ZipEntry entry = (ZipEntry) entries.elementAt(j);
                    sortedEntries.addElement(entry.getName());

                    // check for file entries located directly under META-INF/services
                    if (entry.getName().startsWith("META-INF/services/") && !entry.isDirectory()
                            && entry.getName().substring(18).indexOf('/') == -1) {
                        serviceEntries.addElement(entry.getName().substring(18));
                    }
                }

                Collections.sort(sortedEntries);

                // display entries either at a plain text area
                if (settings.getProperty("JAVAINFO_ENTRIES_MODE", "text").equals("text")) {
                    ((CardLayout) entriesPanel.getLayout()).show(entriesPanel, "text");
                    StringBuffer buffer = new StringBuffer(0);

                    for (int j = 0; j < entryCount; j++) {
                        buffer.append(sortedEntries.elementAt(j));
                        buffer.append('\n');
                    }

                    entriesArea.setText(buffer.toString());
                } else {
                    // ... or display entries at a tree
                    ((CardLayout) entriesPanel.getLayout()).show(entriesPanel, "tree");
                    entriesTree.setShowsRootHandles(true);

                    rootNode = new DefaultMutableTreeNode();
                    treeModel = new DefaultTreeModel(rootNode);
                    entriesTree.setRootVisible(false);
                    entriesTree.setModel(treeModel);

                    SwingUtilities.invokeLater(new EntriesTask(this, sortedEntries));
                }
                entries.removeAllElements();
            }

            showExtractButton = settings.getProperty("JAVAINFO_ENTRIES_SHOW_EXTRACT", "false").equals("true");
            extractButton.setVisible(showExtractButton);
        } else {
            tabbedPane.remove(entriesPanel);
        }

        // services list
        showServicesTab = settings.getProperty("JAVAINFO_SHOW_TAB_SERVICES", "auto").equals("true");
        servicesAuto = settings.getProperty("JAVAINFO_SHOW_TAB_SERVICES", "auto").equals("auto");

        if (!showServicesTab && (!servicesAuto || serviceEntries.size() < 1)) {
            tabbedPane.remove(servicesPanel);
        } else {
            servicesList.setListData(serviceEntries);
            servicesList.addListSelectionListener(this);

            // check if one of the service files is selected by default
            String selected = settings.getProperty("JAVAINFO_SERVICES_AUTO_SELECT", "");

            if (selected.trim().length() >= 1) {
                for (int j = 0, size = serviceEntries.size(); j < size; j++) {
                    if (((String) serviceEntries.elementAt(j)).equals(selected)) {
                        servicesList.setSelectedIndex(j);
                        break;
                    }
                }
            }
        }

        // create the frame
        frame.pack();

        // try to apply centered location and/or
        // a custom width and height of the frame
        Dimension d = frame.getToolkit().getScreenSize();
        int w = -1;

        try {
            w = Integer.parseInt(settings.getProperty("JAVAINFO_WINDOW_WIDTH"));
        } catch (Exception e) {
            // ignore parse string to integer error
        }

        if (w <= 0) {
            w = 580;
        }

        int h = -1;

        try {
            h = Integer.parseInt(settings.getProperty("JAVAINFO_WINDOW_HEIGHT"));
        } catch (Exception e) {
            // ignore parse string to integer error
        }

        if (h <= 0) {
            h = 420;
        }

        int x = -1;

        try {
            x = Integer.parseInt(settings.getProperty("JAVAINFO_WINDOW_LOCATION_X"));
        } catch (Exception e) {
            // ignore parse string to integer error
        }

        if (x < 0) {
            x = (int) ((d.width - w) / 2d);
        }

        int y = -1;

        try {
            y = Integer.parseInt(settings.getProperty("JAVAINFO_WINDOW_LOCATION_Y"));
        } catch (Exception e) {
            // ignore parse string to integer error
        }

        if (y < 0) {
            y = (int) ((d.height - h) / 2d) - 10;
        }

        frame.setSize(w, h);
        frame.setLocation(x, y);

        // use an arbitrary split layout
        servicesSplit.setDividerLocation(130);

        // set initially visible tab
        try {
            tabbedPane.setSelectedIndex(0);
            String init = settings.getProperty("JAVAINFO_INITIAL_TAB", "");

            if (init.equals("notice")) {
                tabbedPane.setSelectedComponent(noticePanel);
            } else if (init.equals("manifest")) {
                tabbedPane.setSelectedComponent(manifestPanel);
            } else if (init.equals("entries")) {
                tabbedPane.setSelectedComponent(entriesPanel);
            } else if (init.equals("services")) {
                tabbedPane.setSelectedComponent(servicesPanel);
            }
        } catch (Exception e) {
            // leave initial tab selection
        }

        // finally apply L&F
        String laf = settings.getProperty("JAVAINFO_PLAF", "auto");

        if (!laf.equals("auto")) {
            try {
                UIManager.setLookAndFeel(laf);
                SwingUtilities.updateComponentTreeUI(frame);
            } catch (Exception e) {
                // ignore exceptions and
                // leave last L&F
            }
        }

        frame.setVisible(true);
    }

    /**
     * printInfo displays the JAR file info at the command line
     */
    private void printInfo(String jarFile, ResourceBundle rs) {
        boolean fullPathFileName;

        String note = null;

        if (settings.getProperty("JAVAINFO_SHOW_TAB_NOTICE", "false").equals("true")) {
            note = (note = settings.getProperty("JAVAINFO_NOTICE", ""));

            if (note.trim().length() == 0) {
                note = rs.getString("JarInfo.notice");
            }
        }

        fullPathFileName = settings.getProperty("JAVAINFO_FILENAME_MODE", "fullpath").equals("nameonly") ? false : true;

        System.out.println("");
        File file = new File(jarFile);
        System.out.println(fullPathFileName ? file.getAbsolutePath() : file.getName());
        System.out.println("");

        // try to load the META-INF/MANIFEST.MF file to check
        // if a manifest exists, regardless of its visibility
        boolean showManifestTab = settings.getProperty("JAVAINFO_SHOW_TAB_MANIFEST", "auto").equals("true");
        boolean manifestAuto = settings.getProperty("JAVAINFO_SHOW_TAB_MANIFEST", "auto").equals("auto");
        String manifest = readManifest(manifestUrl);

        // print the manifest only, if it has loaded successfully and printing is not disabled
        if (manifest != null && (showManifestTab || manifestAuto)) {
            // un-wrap manifest attributes if applicable
            if (settings.getProperty("JAVAINFO_MANIFEST_MODE", "plain_unwrapped").equals("plain_unwrapped")) {
                manifest = manifest.replaceAll("(([\r][\n]|[\n]|[\r])[ ])", "");
            }

            System.out.println(manifest);
        }
    }

    /**
     * Opens an InputStream, reads from it and returns an instance of a String; it returns <code>null</code>
     * in case of failure.
     *
     * @param url the URL to retrieve a file from
     */
    private static String readManifest(URL url) {
        try {
            url.openConnection().connect();

            // obtain system dependent line separator
            String lineSeparator = System.getProperty("line.separator");

            StringBuffer buffer = new StringBuffer(0);
            InputStreamReader reader = new InputStreamReader(url.openStream(), "ISO-8859-1");
            LineNumberReader lineReader = new LineNumberReader(reader);
            String line;

            while ((line = lineReader.readLine()) != null) {
                buffer.append(line);
                buffer.append(lineSeparator);
            }

            lineReader.close();

            return buffer.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Retrieves all entries included at the JAR file passed as an argument.
     *
     * @param jarFile the file from which to retrieve entries
     */
    private static Vector listEntries(String jarFile) {
        Vector entries = new Vector(0);
        ZipFile zip = null;

        try {
            zip = new ZipFile(jarFile);
            Enumeration enumeration = zip.entries();

            while (enumeration.hasMoreElements()) {
                entries.addElement(enumeration.nextElement());
            }

            Collections.sort(entries);
        } catch (Exception e) {
            // leave array as collected so far
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception e) {
                    // ignore error on close
                }
            }
        }

        return entries;
    }

    /**
     * Creates tree nodes for JAR file entries.
     *
     * @param root represents the root node
     * @param entries a vector containing entry names
     * @param expand expands the tree automatically when set to <code>true</code>
     */
    private void buildTree(DefaultMutableTreeNode root, Vector entries, boolean expand) {
        // directory nodes are stored for later retrieval
        Hashtable parents = new Hashtable(0);

        try {
            // create nodes for all entries
            for (int j = 0, size = entries.size(); j < size; j++) {
                String path = (new StringBuffer()).append('/').append((String) entries.elementAt(j)).toString();
                File file = new File(path);
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(file.getName());

                // lookup the parent, or root if no parent exists
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode) parents.get(file.getParentFile());

                if (parent == null) {
                    parent = root;
                }

                parent.add(node);

                if (path.endsWith("/")) {
                    parents.put(file, node);
                }
            }

            TreePath rootPath = new TreePath(rootNode.getPath());
            entriesTree.expandPath(rootPath);
            entriesTree.makeVisible(rootPath);

            if (expand) {
                for (Enumeration enumeration = parents.keys(); enumeration.hasMoreElements();) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) parents.get(enumeration.nextElement());
                    TreePath nodePath = new TreePath(node.getPath());
                    entriesTree.expandPath(nodePath);
                    entriesTree.makeVisible(nodePath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parents.clear();
            entries.removeAllElements();
        }
    }

    /**
     * Centers the component based on the height and width using the owner component as reference to get the
     * screen position, size and current location. If there is no window passed then the entire screen is used.
     */
    public static Point centeredLocation(Window target, int width, int height) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension size = (target == null ? toolkit.getScreenSize() : target.getSize());
        Point centre = (target == null ? (new Point(0, 0)) : target.getLocation());

        int x = (int) centre.x + ((int) size.width / 2);
        int y = (int) centre.y + ((int) size.height / 2);
        int left = Math.max(0, (int) (x - (width / 2)));
        int top = Math.max(0, (int) (y - (height / 2)));

        return (new Point(left, top));
    }

    /**
     * extractJar extracts entries from a jar file (which is essentially a zip file) to a directory
     *
     * @param frame makes a parent assignment to this UI component
     * @param zipFile is the source to extract entries from
     * @param outDirectory is the target where to place extracted entries
     */
    public boolean extractJar(JFrame frame, File zipFile, File outDirectory, ResourceBundle rs) {
        boolean successful = false;

        // check for non-existing arguments
        if (zipFile == null || outDirectory == null) {
            return false;
        }

        // disable the extract button
        extractButton.setEnabled(false);

        ZipFile zip = null;

        // try to extract all entries to the specified directory
        try {
            zip = new ZipFile(zipFile);
            Enumeration enumeration = zip.entries();

            // entries must resolve to a location inside the output directory
            String basePath = outDirectory.getCanonicalPath();
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;

            while (enumeration.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();
                File outputFile = new File((new StringBuffer()).append(outDirectory).append(File.separator).append(entry.getName()).toString());

                String outputPath = outputFile.getCanonicalPath();

                if (!outputPath.equals(basePath) && !outputPath.startsWith(basePrefix)) {
                    throw new Exception();
                }

                // directory entries are created as directories
                if (entry.isDirectory()) {
                    if (!outputFile.exists() && !outputFile.mkdirs()) {
                        throw new Exception();
                    }
                    continue;
                }

                // copy entry to output file
                outputFile.getParentFile().mkdirs();
                if (!copyEntry(zip, entry, outputFile)) {
                    throw new Exception();
                }

                // display the entry that was extracted
                setStatus(frame, statusLabel, (new StringBuffer()).append(rs.getString("JarInfo.extract.entry")).append(' ').append(entry.getName())
                        .toString(), null, -1);
            }

            zip.close();

            successful = true;
        } catch (Exception e) {
            // extraction failed
        } finally {
            // re-enable the extract button
            extractButton.setEnabled(true);

            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception e) {
                    // ignore error on close
                }
            }
        }

        return successful;
    }

    /**
     * Copies an entry from a zip file to a target file.
     *
     * @param zip is the zip file
     * @param entry is the entry to read from
     * @param target is the file to write to
     */
    public static boolean copyEntry(ZipFile zip, ZipEntry entry, File target) {
        boolean error = false;

        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        byte[] array = new byte[1024];
        int length = 0;

        // nothing is copied for non-existing arguments
        if (zip != null && entry != null && target != null) {
            try {
                inputStream = zip.getInputStream(entry);
            } catch (Exception e) {
                error = true;
            }

            if (!error) {
                try {
                    outputStream = new FileOutputStream(target);
                } catch (Exception e) {
                    error = true;

                    try {
                        inputStream.close();
                    } catch (Exception e2) {
                        // ignore error on close
                    }
                }

                if (!error) {
                    length = 1;

                    while (length > 0 && !error) {
                        try {
                            length = inputStream.read(array);
                        } catch (Exception e) {
                            error = true;
                        }

                        if (!error && length > 0) {
                            try {
                                outputStream.write(array, 0, length);
                            } catch (Exception e) {
                                error = true;
                            }
                        }
                    }

                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        // ignore error on close
                    }

                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        // ignore error on close
                    }

                    // delete partially extracted file if an error occured
                    if (error) {
                        try {
                            target.delete();
                        } catch (Exception e) {
                            // ignore error on delete
                        }
                    }
                }
            }
        }

        return !error;
    }

    /**
     * set status text and color
     *
     * @param frame is the parent frame (not used)
     * @param statusLabel is the status label to update
     * @param msg is the status message to display
     * @param b if <code>true</code> then green and <code>false</code> red status text, <code>null</code> default color
     * @param alignment when not negative, passed with the label to a background task that resets it
     */
    private static void setStatus(Frame frame, JLabel statusLabel, String msg, Boolean b, int alignment) {
        // change status color depending on the flag
        if (b == null) {
            statusLabel.setForeground(UIManager.getColor("Label.foreground"));
        } else if (b) {
            statusLabel.setForeground(Color.green.darker());
        } else {
            statusLabel.setForeground(Color.red);
        }

        // set text
        statusLabel.setText(msg);

        // start the background task for the label
        if (alignment >= 0) {
            ClearLabelTask task = new ClearLabelTask(alignment, statusLabel);
            (new Thread(task)).start();
        }
    }

    public static void main(String[] args) {
        new JarInfo();
    }

    static JLabel getStatusLabel(JarInfo instance) {
        return instance.statusLabel;
    }

    static void updateStatus(Frame frame, JLabel label, String msg, Boolean b, int alignment) {
        setStatus(frame, label, msg, b, alignment);
    }

    static void buildTreeFor(JarInfo instance, DefaultMutableTreeNode root, Vector entries, boolean expand) {
        instance.buildTree(root, entries, expand);
    }

    private void initComponents() {
        contentPanel = new JPanel();
        JPanel panelSouth = new JPanel();
        JPanel copyrightPanel = new JPanel();
        copyrightLabel = new JLabel();
        JPanel statusPanel = new JPanel();
        statusLabel = new JLabel();
        JPanel panelButtons = new JPanel();
        extractButton = new JButton();
        closeButton = new JButton();
        tabbedPane = new JTabbedPane();
        noticePanel = new JPanel();
        JScrollPane scrollNotice = new JScrollPane();
        noticeEditor = new JEditorPane();
        manifestPanel = new JPanel();
        JScrollPane scrollManifest = new JScrollPane();
        manifestArea = new JTextArea();
        entriesPanel = new JPanel();
        textScroll = new JScrollPane();
        entriesArea = new JTextArea();
        treeScroll = new JScrollPane();
        entriesTree = new JTree();
        servicesPanel = new JPanel();
        servicesSplit = new JSplitPane();
        JScrollPane scrollServicesList = new JScrollPane();
        servicesList = new JList();
        JScrollPane scrollServiceContent = new JScrollPane();
        serviceContent = new JTextArea();
        JPanel panelNorth = new JPanel();
        fileNameLabel = new JLabel();

        //======== contentPanel ========
        contentPanel.setLayout(new BorderLayout(5, 5));

        //======== panelSouth ========
        {
            panelSouth.setBorder(new EmptyBorder(0, 5, 5, 0));
            panelSouth.setLayout(new BorderLayout());

            //======== copyrightPanel ========
            {
                copyrightPanel.setLayout(new BorderLayout());

                //---- copyrightLabel ----
                copyrightLabel.setText("Copyright");
                copyrightLabel.setVerticalAlignment(SwingConstants.TOP);
                copyrightPanel.add(copyrightLabel, BorderLayout.NORTH);

                //======== statusPanel ========
                {
                    statusPanel.setLayout(new BorderLayout());

                    //---- statusLabel ----
                    statusLabel.setText("Status");
                    statusPanel.add(statusLabel, BorderLayout.CENTER);

                    //======== panelButtons ========
                    {
                        panelButtons.setLayout(new FlowLayout());

                        //---- extractButton ----
                        extractButton.setText("Extract");
                        extractButton.setVerticalAlignment(SwingConstants.BOTTOM);
                        panelButtons.add(extractButton);

                        //---- closeButton ----
                        closeButton.setText("Close");
                        closeButton.setVerticalAlignment(SwingConstants.BOTTOM);
                        panelButtons.add(closeButton);
                    }
                    statusPanel.add(panelButtons, BorderLayout.EAST);
                }
                copyrightPanel.add(statusPanel, BorderLayout.SOUTH);
            }
            panelSouth.add(copyrightPanel, BorderLayout.CENTER);
        }
        contentPanel.add(panelSouth, BorderLayout.SOUTH);

        //======== tabbedPane ========
        {
            tabbedPane.setBorder(new EmptyBorder(0, 5, 0, 5));

            //======== noticePanel ========
            {
                noticePanel.setLayout(new BorderLayout());

                //======== scrollNotice ========
                {

                    //---- noticeEditor ----
                    noticeEditor.setEnabled(true);
                    noticeEditor.setContentType("text/html");
                    noticeEditor.setEditable(false);
                    scrollNotice.setViewportView(noticeEditor);
                }
                noticePanel.add(scrollNotice, BorderLayout.CENTER);
            }
            tabbedPane.addTab("Notice", noticePanel);

            //======== manifestPanel ========
            {
                manifestPanel.setLayout(new BorderLayout());

                //======== scrollManifest ========
                {
                    scrollManifest.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                    scrollManifest.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

                    //---- manifestArea ----
                    manifestArea.setEditable(false);
                    scrollManifest.setViewportView(manifestArea);
                }
                manifestPanel.add(scrollManifest, BorderLayout.CENTER);
            }
            tabbedPane.addTab("Manifest", manifestPanel);

            //======== entriesPanel ========
            {
                entriesPanel.setLayout(new CardLayout());

                //======== textScroll ========
                {

                    //---- entriesArea ----
                    entriesArea.setEditable(false);
                    textScroll.setViewportView(entriesArea);
                }
                entriesPanel.add(textScroll, "text");

                //======== treeScroll ========
                {

                    //---- entriesTree ----
                    entriesTree.setEditable(false);
                    treeScroll.setViewportView(entriesTree);
                }
                entriesPanel.add(treeScroll, "tree");
            }
            tabbedPane.addTab("Entries", entriesPanel);

            //======== servicesPanel ========
            {
                servicesPanel.setLayout(new BorderLayout());

                //======== servicesSplit ========
                {
                    servicesSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);

                    //======== scrollServicesList ========
                    {

                        //---- servicesList ----
                        servicesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                        scrollServicesList.setViewportView(servicesList);
                    }
                    servicesSplit.setTopComponent(scrollServicesList);

                    //======== scrollServiceContent ========
                    {

                        //---- serviceContent ----
                        serviceContent.setEditable(false);
                        scrollServiceContent.setViewportView(serviceContent);
                    }
                    servicesSplit.setBottomComponent(scrollServiceContent);
                }
                servicesPanel.add(servicesSplit, BorderLayout.CENTER);
            }
            tabbedPane.addTab("Services", servicesPanel);
        }
        contentPanel.add(tabbedPane, BorderLayout.CENTER);

        //======== panelNorth ========
        {
            panelNorth.setBorder(new EmptyBorder(10, 10, 5, 10));
            panelNorth.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

            //---- fileNameLabel ----
            fileNameLabel.setText("commons-1.6.1.jar");
            panelNorth.add(fileNameLabel);
        }
        contentPanel.add(panelNorth, BorderLayout.NORTH);
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        serviceContent.setText("");

        // get the selected service name
        String value = (String) servicesList.getSelectedValue();

        if (value == null) {
            return;
        }

        // build the URL of the service file next to the manifest
        try {
            String u = manifestUrl.toString();
            String correctedUrl = u.replaceFirst("(MANIFEST.MF$)", (new StringBuffer()).append("services/").append(value).toString());

            // retrieve the service file
            String content = readManifest(new URL(correctedUrl));

            if (content != null) {
                serviceContent.setText(content);
            }
        } catch (Exception e2) {
            // ignore
        }
    }

    static Class loadClass(String name) {
        try {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError().initCause(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E {
        throw (E) t;
    }
}
