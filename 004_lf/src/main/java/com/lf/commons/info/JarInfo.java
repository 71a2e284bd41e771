/*
 * Shows the contents of the jar this class is loaded from. The constructor merges built-in
 * settings with an optional resource/jarinfo.properties, finds the jar path and its MANIFEST.MF
 * from the URL of its own JarInfo.properties resource, and picks a resource bundle for the labels.
 * With a display, showFrame fills a Swing frame with tabs for a notice, the manifest, the sorted
 * entry names (as text or as a tree) and the META-INF/services files, and removes each tab its
 * setting hides. Without a display it prints the jar name and manifest to the console and exits.
 * The settings, manifestUrl and the Swing fields are shared state, so initComponents must run
 * before the labels are set and showFrame is called. Selecting a service makes valueChanged read
 * that file through a URL derived from manifestUrl, while extractJar and copyEntry copy every
 * entry to a directory and report progress in the status label.
 */
package com.lf.commons.info;

import java.awt.BorderLayout;
import java.awt.CardLayout;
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
import java.net.URL;
import java.net.URLDecoder;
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
 * Information UI for Java Jars
 * 
 * JarInfo prints content and attributes of the resources it is packaged with 
 * (i.e. it introspects itself).
 * 
 */
public class JarInfo implements ListSelectionListener {
  /** URL of MANIFEST.MF within the Jar File */
  protected URL            manifestUrl;
  
  /** Settings compiled from default and user-supplied Properties */
  protected Properties     settings        = null;
  
  /** Root node for JTree, created when the entries are shown as a tree */
  protected DefaultMutableTreeNode                     rootNode        = null;
  
  /** Tree model for JTree, created when the entries are shown as a tree */
  protected DefaultTreeModel                           treeModel       = null;

  /**
   * Root of the frame; showFrame installs it as the content pane, so it must already be built by
   * initComponents.
   */
  private JPanel contentPanel;
  private JLabel copyrightLabel;
  /**
   * Status line below the tabs, written through setStatus with an optional colour and delayed
   * clearing.
   */
  private JLabel statusLabel;
  private JButton extractButton;
  private JButton closeButton;
  private JTabbedPane tabbedPane;
  private JPanel noticePanel;
  private JEditorPane noticeEditor;
  private JPanel manifestPanel;
  private JTextArea manifestArea;
  /**
   * Uses a CardLayout with the cards "text" and "tree"; showFrame shows one of them according to
   * JAVAINFO_ENTRIES_MODE.
   */
  private JPanel entriesPanel;
  private JScrollPane entriesTextScroll;
  private JTextArea entriesTextArea;
  private JScrollPane entriesTreeScroll;
  private JTree entriesTree;
  private JPanel servicesPanel;
  private JSplitPane servicesSplitPane;
  /**
   * Holds the file names found directly under META-INF/services/; this object listens to its
   * selection so the chosen file appears in servicesText.
   */
  private JList servicesList;
  private JTextArea servicesText;
  private JLabel fileNameLabel;

  
  /**
   * Constructor
   */
  public JarInfo() {
    // The Swing fields stay null in headless mode, so everything after this point must only touch
    // them when a display is present.
    super();
    if (!GraphicsEnvironment.isHeadless()) {
      initComponents();
    }
    
    // In a GUI builder the constructor stops once the components exist, so no settings are read,
    // no jar is located and System.exit is never reached.
    if (Beans.isDesignTime()) {
      return;
    }    

    // Built-in defaults. Any key in the optional properties file replaces them below, and the
    // values are read again as strings in showFrame and printToConsole.
    settings = new Properties();
    
    settings.setProperty("JAVAINFO_LOCALE", "auto");                      // auto==platform, or: "en", "pt", "de", ...
    settings.setProperty("JAVAINFO_PLAF", "auto");                        // auto==platform, or: a look-and-feel class name
    settings.setProperty("JAVAINFO_WINDOW_TITLE", "JarInfo");
    settings.setProperty("JAVAINFO_WINDOW_ICON", "");                     // i.e. "images/JarInfo.png"
    settings.setProperty("JAVAINFO_WINDOW_WIDTH", "580");
    settings.setProperty("JAVAINFO_WINDOW_HEIGHT", "420");
    settings.setProperty("JAVAINFO_WINDOW_LOCATION_X", "center");         // can be number in pixels
    settings.setProperty("JAVAINFO_WINDOW_LOCATION_Y", "center");         // can be number in pixels
    settings.setProperty("JAVAINFO_INITIAL_TAB", "");                     // notice = Notice, manifest = MANIFEST, entries = Entries, services = Services
    settings.setProperty("JAVAINFO_SHOW_FILENAME", "true");
    settings.setProperty("JAVAINFO_FILENAME_MODE", "fullpath");           // nameonly = only file name (i.e."javainfo.jar")
                                                                          // fullpath = absolute path (i.e."C:\Dir\javainfo.jar")
    settings.setProperty("JAVAINFO_SHOW_COPYRIGHT", "true");
    settings.setProperty("JAVAINFO_COPYRIGHT", "");                       // has precedence over built-in copyright string
    settings.setProperty("JAVAINFO_SHOW_TAB_NOTICE", "false");
    settings.setProperty("JAVAINFO_NOTICE", "");                          // has precedence over resource bundle string
    settings.setProperty("JAVAINFO_SHOW_TAB_MANIFEST", "true");           // true/false/auto (auto: shown if file exists)
    settings.setProperty("JAVAINFO_MANIFEST_MODE", "plain_unwrapped");    // plain = as found in MANIFEST.MF
                                                                          // plain_unwrapped = as it is with long lines unwrapped as per MANIFEST spec
    settings.setProperty("JAVAINFO_SHOW_TAB_ENTRIES", "true");
    settings.setProperty("JAVAINFO_ENTRIES_MODE", "text");                // Type of listing for Entries list ("text", "tree")
    settings.setProperty("JAVAINFO_ENTRIES_EXPAND_TREE", "false");        // (applies to tree mode only) true = initially expand all branches
    settings.setProperty("JAVAINFO_ENTRIES_SHOW_EXTRACT", "false");       // show or hide "Extract" button    
    settings.setProperty("JAVAINFO_SHOW_TAB_SERVICES", "auto");           // true/false/auto (auto: shown if /META-INF/services is found in the jar)
    settings.setProperty("JAVAINFO_SERVICES_AUTO_SELECT", "");            // service to auto-select upon startup
    
    // Temporary holder for the user file, so a failed or partial load never clears the defaults
    // already in settings.
    Properties p = new Properties();
    InputStream propsIn = null;
    
    try {
      // If the user has added a properties file to the jar, the settings above can be customized
      propsIn = (jarInfoClass == null ? (jarInfoClass = classForName("com.lf.commons.info.JarInfo")) : jarInfoClass).getResourceAsStream("resource/jarinfo.properties");
      p.load(propsIn);
      if (!p.isEmpty()) {
        Enumeration e = p.keys();
        while (e.hasMoreElements()) {
          String key = (String)e.nextElement();
          // Copies every key, unknown ones included, over the defaults.
          settings.setProperty(key, p.getProperty(key));
        }
      }      
    }
    
    catch (Exception ex) {
    } finally {
      // The copy is finished, so the temporary Properties is emptied and the stream closed whether
      // or not loading worked.
      p.clear();
      try {
        if (propsIn != null) propsIn.close();
      } catch (Exception e) {
      }
    }

    // Determine Path to Jar file (the Jar complying with the Jar Specs), Example:
    // jar:file:/C:/Dev/CVS/projects/jarinfo/install/public_html/jarinfo.jar!/com/lf/commons/info/JarInfo.properties
    
    // -> file path: C:\Dev\CVS\projects\jarinfo\install\public_html\jarinfo.jar
    // -> Url for MANIFEST.MF: jar:file:/C:/Dev/CVS/projects/jarinfo/install/public_html/jarinfo.jar!/META-INF/MANIFEST.MF
    
    String jarFullPath = null;
    try {
      // jarInfoClass is filled on first use and reused by every later lookup in this constructor.
      String jarInfoClassName = (jarInfoClass == null ? (jarInfoClass = classForName("com.lf.commons.info.JarInfo")) : jarInfoClass).getName();
      // Builds the name of this class's own properties resource, e.g. "JarInfo.properties". That
      // resource must sit next to the class, because its URL is what locates the jar.
      String filename = jarInfoClassName.substring(jarInfoClassName.lastIndexOf('.') + 1) + ".properties";
      String manifestResPath = (jarInfoClass == null ? (jarInfoClass = classForName("com.lf.commons.info.JarInfo")) : jarInfoClass).getResource(filename).toString();
      // Turns the package name into a resource path, e.g. "com.lf.commons.info" becomes
      // "com/lf/commons/info".
      String servicesPath = (jarInfoClass == null ? (jarInfoClass = classForName("com.lf.commons.info.JarInfo")) : jarInfoClass).getPackage().getName().replaceAll("([\\.])", "/");
      // Replaces the package path plus file name with META-INF/MANIFEST.MF, keeping the
      // "jar:file:...!/" prefix, so the URL points at the manifest inside the same jar.
      manifestUrl = new URL(manifestResPath.replaceFirst("(" + servicesPath + "/" + filename + ")", "META-INF/MANIFEST.MF"));
      // Removes "!/" plus the resource path, leaving "jar:file:" followed by the jar's URL path.
      jarFullPath = manifestResPath.replaceFirst("([\\!]/" + servicesPath + "/" + filename + ")", "");
      
      // A URL without the "jar:file:" prefix means the class was not loaded from a jar file, and
      // the program ends at once.
      if (!jarFullPath.startsWith("jar:file:")) {
        System.exit(0);
      } else {
        jarFullPath = jarFullPath.replaceFirst("(^jar:file:)", "");
        // Plus signs are escaped first because URLDecoder turns "+" into a space, which would
        // corrupt a literal "+" in the path; "%20" and other escapes are then decoded into the
        // local file path.
        jarFullPath = new File(URLDecoder.decode(jarFullPath.replace("+", "%2B"), "UTF-8")).toString();
      }
    }
    
    catch (Exception e) {
      
    }

    // Bundle
    
    ResourceBundle bundle = null;
    // "auto" skips the explicit lookup and uses the platform's default locale below.
    String strLocale = settings.getProperty("JAVAINFO_LOCALE", "auto");
    if (!strLocale.equals("auto")) {
      try {
        Locale locale = new Locale(strLocale);
        // ResourceControl gets this instance and steers how the bundle is looked up for the
        // requested locale.
        ResourceControl uRC = new ResourceControl(this);
        bundle = ResourceBundle.getBundle((jarInfoClass == null ? (jarInfoClass = classForName("com.lf.commons.info.JarInfo")) : jarInfoClass).getName(), locale, uRC);
        if (bundle != null) {
          // A bundle whose locale differs from the one requested, for instance a fallback when no
          // file exists for that language, is discarded so that the plain default lookup below
          // decides instead.
          if (!bundle.getLocale().equals(locale)) {
            bundle = null;
          }
        } 
      }
      
      catch (Exception ex) {
      }
    }
    
    if (bundle == null) {
      // Default lookup by class name and platform locale; it is also reached when the explicit
      // lookup threw.
      bundle = ResourceBundle.getBundle((jarInfoClass == null ? (jarInfoClass = classForName("com.lf.commons.info.JarInfo")) : jarInfoClass).getName());
    }   
    
    if (!GraphicsEnvironment.isHeadless()) {
      // Add localized labels
      // ********************
      extractButton.setText(bundle.getString("JarInfo.btnExtract.text"));
      // Titles are set by looking up each panel's index, so this must happen before showFrame
      // removes hidden tabs, while all four panels are still in the pane.
      closeButton.setText(bundle.getString("JarInfo.btnClose.text"));
      tabbedPane.setTitleAt(tabbedPane.indexOfComponent(noticePanel), bundle.getString("JarInfo.tabNotice.title"));
      tabbedPane.setTitleAt(tabbedPane.indexOfComponent(manifestPanel), bundle.getString("JarInfo.tabManifest.title"));
      tabbedPane.setTitleAt(tabbedPane.indexOfComponent(entriesPanel), bundle.getString("JarInfo.tabEntries.title"));
      tabbedPane.setTitleAt(tabbedPane.indexOfComponent(servicesPanel), bundle.getString("JarInfo.tabServices.title"));
      
      // Show Frame
      showFrame(jarFullPath, bundle);
    } else {
      // Headless mode: report results on console
      printToConsole(jarFullPath, bundle);
      // Waits half a second after printing, then System.exit ends the JVM, so the headless run
      // never shows a window.
      try {Thread.sleep(500);} catch (Exception e) {}
      System.exit(0);
    }
  }

  private void showFrame(final String jarFullPath, final ResourceBundle bundle) {
 
    // PREPARE ALL VISUAL COMPONENTS
    // ******************************
    final JFrame f;
    f = new JFrame();
    f.setContentPane(contentPanel);
    // Closing the window ends the whole process, not just the frame.
    f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    
    // STATUS LABEL 
    // ************
    
    setStatus(f, statusLabel, "", null, 1);
    
    // TITLE
    // *****
 
    String className = getClass().getName();
    String simpleName = className.substring(className.lastIndexOf('.')+1);
    String windowTitle = settings.getProperty("JAVAINFO_WINDOW_TITLE");
    // A missing or blank title falls back to the simple class name, e.g. "JarInfo".
    if ((windowTitle == null) || (windowTitle.trim().length() < 1)) {
      windowTitle = simpleName;
    }
    f.setTitle(windowTitle);

    // ICON
    // ****
 
    try {
      String iconUrl = settings.getProperty("JAVAINFO_WINDOW_ICON", "");
      // With the default empty icon setting, or any path that cannot be resolved or loaded, the
      // exception is swallowed and the frame keeps the default icon.
      ImageIcon ic = new ImageIcon(getClass().getResource(iconUrl));
      f.setIconImage(ic.getImage());
    }
    
    catch (Exception ex) {
    }

    // Button Actions
    // **************
    closeButton.addActionListener(new CloseAction(this));
    // The extract action gets the bundle, the frame and the jar path that were resolved in the
    // constructor.
    extractButton.addActionListener(new ExtractAction(this, bundle, f, jarFullPath));
    
    // NOTICE TAB
    // **********
    
    if (settings.getProperty("JAVAINFO_SHOW_TAB_NOTICE", "false").equals("true")) {
      String notice;
      notice = settings.getProperty("JAVAINFO_NOTICE", "");
      // A blank notice setting falls back to the bundle's text, so a notice is always shown when
      // the tab is enabled.
      if (notice.trim().length() == 0) {
        notice = bundle.getString("JarInfo.notice");
      }
      
      StringBuffer html = new StringBuffer(100);
      html.append("<html>");
      html.append("<br>");
      html.append("<table>");
      html.append("<tr>");
      html.append("<td>" + "&nbsp;&nbsp;" + "</td>");
      // The notice is inserted without escaping, so it may carry its own HTML markup. The empty
      // first cell gives it a small left indent.
      html.append("<td>" + notice + "</td>");
      html.append("</tr>");
      html.append("</table>");
      html.append("</html>");
      
      noticeEditor.setText(html.toString());
    } else {
      // Removing the panel takes the tab out entirely; later setSelectedComponent calls for it
      // fail and are caught.
      tabbedPane.remove(noticePanel);
    }

    // FILENAME / FULL PATH (of Jar)
    // *****************************
    
    boolean showFileName = settings.getProperty("JAVAINFO_SHOW_FILENAME", "true").equals("true");
    boolean showFullPath = false;
    String fsMode = settings.getProperty("JAVAINFO_FILENAME_MODE", "fullpath");
    // Only "nameonly" shows the bare file name; any other value shows the absolute path.
    if (!fsMode.equals("nameonly")) showFullPath = true;
    fileNameLabel.setVisible(showFileName);
    File jarFile = new File(jarFullPath);
    fileNameLabel.setText("<html><font size='4'><i>" + (showFullPath ? jarFile.getAbsolutePath() : jarFile.getName()) + "</i></font></html>");
    
    // COPYRIGHT LABEL
    // ***************
    
    boolean showCopyright = settings.getProperty("JAVAINFO_SHOW_COPYRIGHT", "true").equals("true");
    String copyright = settings.getProperty("JAVAINFO_COPYRIGHT", "");
    if (copyright.trim().length() == 0) {
      copyright = "JarInfo &copy; 2005-2011 Example Corp. All rights reserved.";
    }
    copyrightLabel.setVisible(showCopyright);
    copyrightLabel.setText("<html><i><font size='2'>" + copyright + "</font></i></html>");
    
    // MANIFEST
    // ********
    String manifestStr = null;
    // Only "true" forces the tab and only "auto" makes it depend on the manifest being readable;
    // any other value, such as "false", removes it. The "auto" fallback here applies only if the
    // key is absent, since the constructor sets "true".
    boolean showManifest = settings.getProperty("JAVAINFO_SHOW_TAB_MANIFEST", "auto").equals("true");
    boolean autoManifest = settings.getProperty("JAVAINFO_SHOW_TAB_MANIFEST", "auto").equals("auto");
    manifestStr = fetchText(manifestUrl);
    if (showManifest || (autoManifest && (manifestStr != null))) {
      String manifestDisposition = settings.getProperty("JAVAINFO_MANIFEST_MODE", "plain_unwrapped");
      if (manifestStr != null && manifestDisposition.equals("plain_unwrapped")) {
        // unwrap long lines
        manifestStr = manifestStr.replaceAll("(([\r][\n]|[\n]|[\r])[ ])", "");
      }
      manifestArea.setText(manifestStr);
    } else {
      tabbedPane.remove(manifestPanel);
    }
    
    // ENTRIES
    // *******
    
    Vector<String> entryList = new Vector<String>(0);
    if (settings.getProperty("JAVAINFO_SHOW_TAB_ENTRIES", "true").equals("true")) {
      Vector<ZipEntry> vEntries = null;
      vEntries = listZipEntries(jarFullPath);
      int numEntries = vEntries.size();
      if (numEntries > 0) {
        Vector<String> vEntryNames = new Vector<String>(0);
        for (int i = 0; i < numEntries; i++) {
          ZipEntry ze = (ZipEntry)vEntries.elementAt(i);
          vEntryNames.addElement(ze.getName());
          
          // Evaluate META-INF/services
          if (ze.getName().startsWith("META-INF/services/")) {
            if (!ze.isDirectory()) {
              final String SERVICES_FROM = "META-INF/services/";
              // Keeps only files directly under META-INF/services/:
              // "META-INF/services/java.sql.Driver" yields "java.sql.Driver", while a name with
              // another "/" after the prefix is skipped.
              int idx = ze.getName().substring(SERVICES_FROM.length()).indexOf('/');
              if (idx == -1) {
                entryList.addElement(ze.getName().substring(SERVICES_FROM.length()));
              }
            }
          }
        }
        // Names are sorted as strings, which puts each directory entry before the entries inside
        // it. The tree building relies on this order.
        Collections.sort(vEntryNames);
        
        // Only "text" selects the text listing; any other value selects the tree.
        if (settings.getProperty("JAVAINFO_ENTRIES_MODE", "text").equals("text")) {
          ((CardLayout)entriesPanel.getLayout()).show(entriesPanel, "text");
          StringBuffer sb = new StringBuffer(0);
          for (int i = 0; i < numEntries; i++) {
            sb.append(vEntryNames.elementAt(i));
            sb.append('\n');
          }
          entriesTextArea.setText(sb.toString());
        } else  {
          ((CardLayout)entriesPanel.getLayout()).show(entriesPanel, "tree");
          
          entriesTree.setShowsRootHandles(true);
          rootNode = new DefaultMutableTreeNode();
          // The model is created and installed before population, so the rootNode field used by
          // populateTree is already the tree's root.
          treeModel = new DefaultTreeModel(rootNode);
          entriesTree.setRootVisible(false);
          entriesTree.setModel(treeModel);
          
          // The tree is filled later on the event dispatch thread; the names vector is handed to
          // TreePopulator and not touched again here.
          SwingUtilities.invokeLater(new TreePopulator(this, vEntryNames));

        }
        vEntries.removeAllElements();
      } // numEntries > 0
      
      // The Extract button is shown only when the setting is exactly "true".
      boolean showExtract = settings.getProperty("JAVAINFO_ENTRIES_SHOW_EXTRACT", "false").equals("true");
      extractButton.setVisible(showExtract);
    } else {
      tabbedPane.remove(entriesPanel);
    }    
    
    // Services
    // ********
    
    boolean showServices = settings.getProperty("JAVAINFO_SHOW_TAB_SERVICES", "auto").equals("true");
    boolean autoServices = settings.getProperty("JAVAINFO_SHOW_TAB_SERVICES", "auto").equals("auto");
    // As with the manifest, "true" always shows the tab, and "auto" shows it only if at least one
    // service file was found.
    if (showServices || (autoServices && (entryList.size() >= 1))) {
      servicesList.setListData(entryList);
      // The listener is added before any auto-selection, so selecting an index below fires
      // valueChanged and loads that file's text.
      servicesList.addListSelectionListener(this);
      String autoSelectServiceEntry = settings.getProperty("JAVAINFO_SERVICES_AUTO_SELECT", "");
      if (autoSelectServiceEntry.trim().length() >= 1) {
        int c = entryList.size();
        for (int idx = 0; idx < c; idx++) {
          // The match must be exact and case-sensitive; an unknown name leaves the list with no
          // selection.
          if (((String)entryList.elementAt(idx)).equals(autoSelectServiceEntry)) {
            servicesList.setSelectedIndex(idx);
            break;
          }
        }
      }
    } else {
      tabbedPane.remove(servicesPanel);
    }     
   
    // FRAME ATTRIBUTES
    // ****************
    f.pack();
    Dimension screenSize = f.getToolkit().getScreenSize();
    double centerTop = 0, centerLeft = 0;
    int w = -1;
    // A non-numeric, zero or negative width falls back to 580; the height below falls back to 420
    // the same way.
    try {w = Integer.parseInt(settings.getProperty("JAVAINFO_WINDOW_WIDTH"));} catch (Exception e) {}
    if (w <= 0) w = 580;
    int h = -1;
    try {h = Integer.parseInt(settings.getProperty("JAVAINFO_WINDOW_HEIGHT"));} catch (Exception e) {}
    if (h <= 0) h = 420;
    
    int l;
    
    l = -1; 
    try {l = Integer.parseInt(settings.getProperty("JAVAINFO_WINDOW_LOCATION_X"));} catch (Exception e) {}
    // "center" fails to parse and leaves -1, so any negative or non-numeric value centres the
    // window: a 1920-pixel screen and width 580 give (1920 - 580) / 2 = 670. centerLeft and
    // centerTop stay 0.
    if (l < 0) l = (int)(((screenSize.width - w) / 2.0) + centerLeft);
    
    int t = -1;  
    try {t = Integer.parseInt(settings.getProperty("JAVAINFO_WINDOW_LOCATION_Y"));} catch (Exception e) {}
    // Same centring, lifted 10 pixels: a 1080-pixel screen and height 420 give (1080 - 420) / 2 -
    // 10 = 320.
    if (t < 0) t = (int)(((screenSize.height - h) / 2.0) + centerTop) - 10;
    
    f.setSize(w, h);
    f.setLocation(l, t);
    
    // Gives the service list a fixed 130-pixel top pane above the file contents.
    servicesSplitPane.setDividerLocation(130);
       
    try {
      // Index 0 is the first tab still present, since hidden ones were removed. An unknown setting
      // keeps it, and a request for a removed tab throws, which is caught here.
      tabbedPane.setSelectedIndex(0);
      String initialTab = settings.getProperty("JAVAINFO_INITIAL_TAB", "");
      if (initialTab.equals("notice")) {
        tabbedPane.setSelectedComponent(noticePanel);
      } else if (initialTab.equals("manifest")) {
        tabbedPane.setSelectedComponent(manifestPanel);
      } else if (initialTab.equals("entries")) {
        tabbedPane.setSelectedComponent(entriesPanel);
      } else if (initialTab.equals("services")) {
        tabbedPane.setSelectedComponent(servicesPanel);
      }
    }
    
    catch (Exception e) {
    }
    
    // LookAndFeel
    String plaf = settings.getProperty("JAVAINFO_PLAF", "auto");
    if (!plaf.equals("auto")) {
      try {
        // The look-and-feel is changed after the components exist, so updateComponentTreeUI is
        // needed to restyle the frame. A bad class name keeps the current look.
        UIManager.setLookAndFeel(plaf);
        SwingUtilities.updateComponentTreeUI(f);
      }
      
      catch (Exception e) {
      }
    }    
    
    // The frame becomes visible only after every tab, size, location and look is set.
    f.setVisible(true);    
  }  
  
  private void printToConsole(String jarFullPath, ResourceBundle bundle) {
    
    boolean showFullPath = false;
    // Applies the same file-name and manifest settings as showFrame, but writes plain text to
    // standard output.
    String fsMode = settings.getProperty("JAVAINFO_FILENAME_MODE", "fullpath");
    if (!fsMode.equals("nameonly")) showFullPath = true;
    File jarFile = new File(jarFullPath);
    
    // NOTICE
    // ******
    
    String notice = null;
    if (settings.getProperty("JAVAINFO_SHOW_TAB_NOTICE", "false").equals("true")) {
      notice = settings.getProperty("JAVAINFO_NOTICE", "");
      if (notice.trim().length() == 0) {
        notice = bundle.getString("JarInfo.notice");
      }
    }    
    
    // FILENAME / FULL PATH (of Jar)
    // *****************************

    System.out.println("");
    System.out.println((showFullPath ? jarFile.getAbsolutePath() : jarFile.getName()));
    System.out.println("");
    
    // MANIFEST
    // ********
    String manifestStr = null;
    boolean showManifest = settings.getProperty("JAVAINFO_SHOW_TAB_MANIFEST", "auto").equals("true");
    boolean autoManifest = settings.getProperty("JAVAINFO_SHOW_TAB_MANIFEST", "auto").equals("auto");
    manifestStr = fetchText(manifestUrl);
    if (showManifest || (autoManifest && (manifestStr != null))) {
      String manifestDisposition = settings.getProperty("JAVAINFO_MANIFEST_MODE", "plain_unwrapped");
      if (manifestStr != null && manifestDisposition.equals("plain_unwrapped")) {
        // unwrap long lines
        manifestStr = manifestStr.replaceAll("(([\r][\n]|[\n]|[\r])[ ])", "");
      }
      System.out.println(manifestStr);
    }

  } 

  /**
   * Fetch the contents of a (multi-line) text file given by a URL
   * @param textUrl
   * @return The contents that were read from the input stream, or null on failure
   */
  private static String fetchText(URL textUrl) {
    try {
      // Connecting first makes an unreachable or missing resource throw here, so the method
      // returns null instead of partial text.
      textUrl.openConnection().connect();
      final String lineSep = System.getProperty("line.separator");
      StringBuffer sbContent = new StringBuffer(0);
      // Decoded as ISO-8859-1, which maps each byte to one character, so no byte sequence makes
      // decoding fail.
      InputStreamReader isr = new InputStreamReader(textUrl.openStream(), "ISO-8859-1");      
      LineNumberReader lnr = new LineNumberReader(isr);
      String line = null;
      while ((line = lnr.readLine()) != null) {
        sbContent.append(line);
        // Every line, the last one included, ends with the platform separator, whatever break the
        // source used; an empty resource yields "".
        sbContent.append(lineSep);
      }
      lnr.close();

      String strContents = sbContent.toString();
      return strContents;
    }
    
    catch (Exception e) {
      return null;
    } 
  }

  /**
   * Return list of Zip entries as Vector
   * @param fullFilePath
   */
  private static Vector listZipEntries(String fullFilePath) {
    // Entries are added in the order the zip file enumerates them. Any failure while opening or
    // reading is swallowed, so the caller gets whatever was collected, possibly an empty vector.
    Vector vEntries = new Vector(0);
    
    ZipFile zipFile = null;
    try {
      zipFile = new ZipFile(fullFilePath);
      
      for (Enumeration entries = zipFile.entries(); entries.hasMoreElements();) {
        vEntries.addElement((ZipEntry)entries.nextElement());
      }            
      Collections.sort(vEntries);
    }
    
    catch (Exception e) {
    }
    
    if (zipFile != null) {
      try {
        zipFile.close();
      } catch (Exception e) {
      }
    }
    return vEntries;
  }

  /**
   * Populate JTree with the file entries in a Jar
   * @param startNode
   * @param vResourceNames
   * @param expandTree
   */
  private void populateTree(DefaultMutableTreeNode startNode, Vector vResourceNames, boolean expandTree) {

    // Maps each directory entry's File to its tree node, so that children can find their parent
    // node.
    Hashtable htNodes = new Hashtable(0);
    try {
      int c = vResourceNames.size();
      for (int i = 0; i < c; i++) {
        // The leading "/" makes every name an absolute File, so getName and getParentFile split it
        // into last segment and parent; "com/lf/" becomes File "/com/lf" with name "lf" and parent
        // "/com".
        String resName = "/" + (String)vResourceNames.elementAt(i);
        File fRes = new File(resName);
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(fRes.getName());
        DefaultMutableTreeNode nParent = (DefaultMutableTreeNode)htNodes.get(fRes.getParentFile());
        // An entry whose parent directory has no node of its own, for instance a top-level name or
        // a file whose directory entry is missing from the jar, is attached to startNode.
        if (nParent == null) nParent = startNode;
        nParent.add(node);
        // Only names ending in "/" are directory entries and can become parents; File equality by
        // path lets "/com/lf/" be found later as the parent "/com/lf".
        if (resName.endsWith("/")) {
          htNodes.put(fRes, node);
        }
      }
  
      // Expands from the rootNode field rather than startNode; with the root hidden, this reveals
      // the top-level entries.
      TreePath startPath = new TreePath(rootNode.getPath());
      entriesTree.expandPath(startPath);
      entriesTree.makeVisible(startPath);
      
      // Expand all paths (if true)
      if (expandTree) {
        // Walks every stored directory node and expands it, so the whole tree opens when
        // requested.
        for (Enumeration e = htNodes.keys(); e.hasMoreElements();)  {
          DefaultMutableTreeNode node = (DefaultMutableTreeNode)htNodes.get(e.nextElement());
          TreePath path = new TreePath(node.getPath());
          entriesTree.expandPath(path);
          entriesTree.makeVisible(path);
        }
      }
    }
    
    catch (Exception e) {
      e.printStackTrace();
    }    
    
    finally {
      htNodes.clear();
      // Also empties the caller's vector, so the names are consumed by this call.
      vResourceNames.removeAllElements();
    }
  }

  /**
   * Center (within parent)
   * @param parent
   * @param w
   * @param h
   * @return top-left location of a w x h area centered within the parent (or the screen)
   */
  public static Point computeCenteredLocation(Window parent, int w, int h) {
    // Example: a parent at (100, 50) of size 800x600 and an area of 400x300 have their centre at
    // (500, 350), so the result is (300, 200). Without a parent the screen is used from origin (0,
    // 0).
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension sizeParent = parent != null ? parent.getSize() : toolkit.getScreenSize();
    Point locationParent = parent != null ? parent.getLocation() : (new Point(0, 0));

    int centerX = locationParent.x + (sizeParent.width / 2);
    int centerY = locationParent.y + (sizeParent.height / 2);

    // Results are clamped to 0, so an area larger than the parent starts at its left or top edge.
    int x = Math.max(0, (centerX - (w / 2)));
    int y = Math.max(0, (centerY - (h / 2)));

    Point result = new Point(x, y);
    return result;
  }
  
  /**
   * Performs a basic extraction of the contents of the Jar to a target Dir
   * @param f
   * @param jarFile
   * @param targetDir
   */
  public boolean extractJar(JFrame f, File jarFile, File targetDir, ResourceBundle bundle) {
    boolean result = false;
    if ((jarFile != null) && (targetDir != null)) {
      // The button stays disabled while extracting; the finally block enables it again on success
      // or failure.
      extractButton.setEnabled(false);
      ZipFile zipFile = null;
      try {
        zipFile = new ZipFile(jarFile);
        for (Enumeration entries = zipFile.entries(); entries.hasMoreElements();) {
          ZipEntry entry = (ZipEntry)(entries.nextElement());
          // The target path is the target directory, the separator and the entry name joined as
          // text, so entry subpaths become subdirectories.
          File entryFile = new File((targetDir.toString() + File.separator + entry.getName()));
          if (entry.isDirectory()) {
            // Assume directories are stored parents first then children.
            if (!entryFile.exists()) {
              if (!entryFile.mkdir()) {
                // The first directory or file that cannot be created aborts the whole extraction
                // and the method returns false; files already written stay in place.
                throw new Exception();
              }
            }
          } else {
            if (!copyEntry(zipFile, entry, entryFile)) {
              throw new Exception();
            }
            // The status message shows each file as it is written and is never cleared, because
            // the delay is -1.
            setStatus(f, statusLabel, bundle.getString("JarInfo.extract.entry") + " " + entry.getName(), null, -1);
          }
        }
        zipFile.close();
        // true only after every entry has been handled.
        result = true;
      }
      
      catch (Exception ex) {
      } finally {
        if (zipFile != null) {
          try {
            zipFile.close();
          } catch (Exception e) {
          }
        }
        extractButton.setEnabled(true);
      }
    }
    return result;
  }

  public static boolean copyEntry(ZipFile zipFile, ZipEntry entry, File targetFile) {
    boolean fail = false;
    InputStream is = null;
    FileOutputStream fos = null;
    // Data is copied in 1 KB chunks.
    byte[] buffer = new byte[1024];
    
    // When any argument is null nothing is copied and fail stays false.
    if ((zipFile != null) && (entry != null) && (targetFile != null)) {
      try {
        is = zipFile.getInputStream(entry);
      }
      
      catch (Exception e) {
        fail = true;
      }
      
      if (!fail) {
        try {
          fos = new FileOutputStream(targetFile);
        }
        
        catch (Exception e) {
          fail = true;
        }

        // The output file could not be opened, so the input stream is closed here because the copy
        // loop below will not run.
        if (fail) {
          try {
            is.close();
          } catch (Exception e) {
          }
        }
        if (!fail) {
          int count = 1;
          // read returns -1 at end of entry, which ends the loop; any read or write error also
          // stops it through fail.
          while ((count > 0) && !fail) {
            try {
              count = is.read(buffer);
            }
            
            catch (Exception e) {
              fail = true;
            }
            
            if (!fail && (count > 0)) {
              try {
                fos.write(buffer, 0, count);
              }
              
              catch (Exception e) {
                fail = true;
              }
            }
          }
          
          try {
            is.close();
          } catch (Exception e) {
          }
          
          try {
            fos.close();
          }
          
          catch (Exception e) {
          }
          
          // clean up if file was partially copied (to avoid leaving partially extracted files on the filesystem)
          if (fail) {
            try {
              // A failed copy deletes the target so that no partly written file is left behind.
              targetFile.delete();
            }
            
            catch (Exception e) {
            }
          }
        }
      }
    
    }

    return !fail;
  }
  
  private static void setStatus(Frame f, JLabel label, String status, Boolean success, int clearMSecs) {
    // null resets the default label colour, true shows darker green and false shows red.
    if (success == null) {
      label.setForeground(javax.swing.UIManager.getColor("Label.foreground"));
    } else {
      if (success) {
        label.setForeground(java.awt.Color.green.darker());
      } else {
        label.setForeground(java.awt.Color.red);
      }
    }
    
    label.setText(status);

    // A non-negative delay starts a StatusClearer thread for the label; a negative one leaves the
    // message in place.
    if (clearMSecs >= 0) {
      new Thread(new StatusClearer(clearMSecs, label)).start();
    }
  }  
  
  /**
   * @param args the command line arguments
   */
  public static void main(String[] args) {
    // All work happens in the constructor: showing the frame, or printing and exiting when there
    // is no display.
    new JarInfo();
  }

  
  // Generated Code (Design mode)
  // ****************************
  
  //GEN-BEGIN:initComponents
  private void initComponents() {
    contentPanel = new JPanel();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel4 = new JPanel();
    copyrightLabel = new JLabel();
    JPanel jPanel1 = new JPanel();
    statusLabel = new JLabel();
    JPanel buttonPanel = new JPanel();
    extractButton = new JButton();
    closeButton = new JButton();
    tabbedPane = new JTabbedPane();
    noticePanel = new JPanel();
    JScrollPane scrollPane1 = new JScrollPane();
    noticeEditor = new JEditorPane();
    manifestPanel = new JPanel();
    JScrollPane manifestScroll = new JScrollPane();
    manifestArea = new JTextArea();
    entriesPanel = new JPanel();
    entriesTextScroll = new JScrollPane();
    entriesTextArea = new JTextArea();
    entriesTreeScroll = new JScrollPane();
    entriesTree = new JTree();
    servicesPanel = new JPanel();
    servicesSplitPane = new JSplitPane();
    JScrollPane servicesListScroll = new JScrollPane();
    servicesList = new JList();
    JScrollPane servicesEntryScroll = new JScrollPane();
    servicesText = new JTextArea();
    JPanel filePanel = new JPanel();
    fileNameLabel = new JLabel();

    contentPanel.setLayout(new BorderLayout(5, 5));

    jPanel5.setBorder(new EmptyBorder(0, 5, 5, 0));
    jPanel5.setLayout(new BorderLayout());

    jPanel4.setLayout(new BorderLayout());

    copyrightLabel.setText("Copyright");
    copyrightLabel.setVerticalAlignment(SwingConstants.TOP);
    jPanel4.add(copyrightLabel, BorderLayout.NORTH);

    jPanel1.setLayout(new BorderLayout());

    statusLabel.setText("Status");
    jPanel1.add(statusLabel, BorderLayout.CENTER);

    buttonPanel.setLayout(new FlowLayout());

    extractButton.setText("Extract");
    extractButton.setVerticalAlignment(SwingConstants.BOTTOM);
    buttonPanel.add(extractButton);

    closeButton.setText("Close");
    closeButton.setVerticalAlignment(SwingConstants.BOTTOM);
    buttonPanel.add(closeButton);

    jPanel1.add(buttonPanel, BorderLayout.EAST);

    jPanel4.add(jPanel1, BorderLayout.SOUTH);

    jPanel5.add(jPanel4, BorderLayout.CENTER);

    contentPanel.add(jPanel5, BorderLayout.SOUTH);

    tabbedPane.setBorder(new EmptyBorder(0, 5, 0, 5));

    noticePanel.setLayout(new BorderLayout());

    noticeEditor.setEnabled(true);
    noticeEditor.setContentType("text/html");
    noticeEditor.setEditable(false);
    scrollPane1.setViewportView(noticeEditor);

    noticePanel.add(scrollPane1, BorderLayout.CENTER);

    // Tabs are added in the order Notice, Manifest, Entries, Services; the constructor looks them
    // up by component and not by index, so that order can change.
    tabbedPane.addTab("Notice", noticePanel);

    manifestPanel.setLayout(new BorderLayout());

    manifestScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    manifestScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

    manifestArea.setEditable(false);
    manifestScroll.setViewportView(manifestArea);

    manifestPanel.add(manifestScroll, BorderLayout.CENTER);

    tabbedPane.addTab("Manifest", manifestPanel);

    entriesPanel.setLayout(new CardLayout());

    entriesTextArea.setEditable(false);
    entriesTextScroll.setViewportView(entriesTextArea);

    // The card names "text" and "tree" must match the names passed to CardLayout.show in
    // showFrame.
    entriesPanel.add(entriesTextScroll, "text");

    entriesTree.setEditable(false);
    entriesTreeScroll.setViewportView(entriesTree);

    entriesPanel.add(entriesTreeScroll, "tree");

    tabbedPane.addTab("Entries", entriesPanel);

    servicesPanel.setLayout(new BorderLayout());

    servicesSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

    // Single selection means valueChanged only ever shows one service file at a time.
    servicesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    servicesListScroll.setViewportView(servicesList);

    servicesSplitPane.setTopComponent(servicesListScroll);

    servicesText.setEditable(false);
    servicesEntryScroll.setViewportView(servicesText);

    servicesSplitPane.setBottomComponent(servicesEntryScroll);

    servicesPanel.add(servicesSplitPane, BorderLayout.CENTER);

    tabbedPane.addTab("Services", servicesPanel);

    contentPanel.add(tabbedPane, BorderLayout.CENTER);

    filePanel.setBorder(new EmptyBorder(10, 10, 5, 10));
    filePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    fileNameLabel.setText("commons-1.6.1.jar");
    filePanel.add(fileNameLabel);

    contentPanel.add(filePanel, BorderLayout.NORTH);

  }
  //GEN-END:initComponents
  
  /**
   * Invoked when services-list changed (another service was selected)
   * @param evt 
   */
  public void valueChanged(ListSelectionEvent evt) {
    // The old text is cleared first, so a failed read or an empty selection leaves the pane blank
    // rather than showing the previous file.
    servicesText.setText("");
    String selectedService = (String)servicesList.getSelectedValue();
    if (selectedService == null) return;
    try {
      String manifestPath = manifestUrl.toString();
      // Replaces the trailing MANIFEST.MF of the manifest URL, e.g.
      // "jar:file:/x.jar!/META-INF/MANIFEST.MF" with "java.sql.Driver" selected becomes
      // "jar:file:/x.jar!/META-INF/services/java.sql.Driver".
      URL entryUrl = new URL(manifestPath.replaceFirst("(MANIFEST.MF$)", ("services/" + selectedService)));
      String strContents = fetchText(entryUrl);
      if (strContents != null) {
        servicesText.setText(strContents);
      }      
    }
    
    catch (Exception e) {
    }
  }
  
  /**
   * Generate class from class name
   * @param className
   * @return the loaded class
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    
    catch (ClassNotFoundException cnfe) {
      // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
      // original as its cause, so callers can use it inline without a try block.
      throw ((NoClassDefFoundError)new NoClassDefFoundError().initCause(cnfe));
    }
  }
  
  /**
   * Ad hoc accessor method
   * @return JLabel (status bar)
   */
  static JLabel getStatusLabel(JarInfo jis) {
    // Gives package-level callers access to the private status label.
    return jis.statusLabel;
  }
  
  /**
   * Ad hoc accessor method
   * @param f Frame
   * @param label Status message label
   * @param status Status message as String
   * @param success If status message denotes success (true), failure (false) or mere information (null)
   * @param clearMSecs Number of milliseconds after which the status message is cleared; negative for no clearing
   */
  static void showStatus(Frame f, JLabel label, String status, Boolean success, int clearMSecs) {
    // Forwards to the private setStatus, with the same colour and clearing rules.
    setStatus(f, label, status, success, clearMSecs);
  }
  
  /**
   * Ad hoc accessor method
   */
  static void populateTreeFor(JarInfo jis, DefaultMutableTreeNode startNode, Vector vResourceNames, boolean expandTree) {
    // Forwards to the private populateTree, which also empties vResourceNames.
    jis.populateTree(startNode, vResourceNames, expandTree);
  }

  /** static field for resources */
  static Class jarInfoClass;

}
