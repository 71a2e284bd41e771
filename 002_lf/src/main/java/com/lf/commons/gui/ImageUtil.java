package com.lf.commons.gui;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.gui.validation.PatternValidator;
import com.lf.commons.gui.validation.RangeValidator;
import com.lf.commons.io.FileFilter;
import com.lf.commons.swing.text.InputFilter;
import com.lf.commons.swing.toolbar.ToolButtonGroup;
import com.lf.commons.tasks.TaskMonitor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

import org.apache.commons.vfs2.FileObject;

/** Image scaling and conversion plus Swing component utilities (walk, enable, label, hint, validate, popups). */
public final class ImageUtil {

    public static final Color ACCENT_COLOR = new Color(0x3c7fb1);
    public static final Color HIGHLIGHT_COLOR = new Color(0xffd84a);
    public static final Color ACTIVE_BACKGROUND = new Color(0xd8f0d0);
    public static final Color COLOR_ERROR = new Color(0xcc2222);
    public static final Color COLOR_WARNING = new Color(0xe8a317);
    public static final Color COLOR_GOOD = new Color(0x44bb44);
    public static final Color STATE_ACTIVE = new Color(0x7fd47f);
    public static final Color STATE_IDLE = new Color(0xb0c4de);
    public static final Color STATE_DEFECT = new Color(0xff6f6f);
    public static final Color STATE_RETURN = new Color(0xdda0dd);
    public static final Color STATE_DISPOSED = Color.LIGHT_GRAY;
    public static final Color invalidBackground = new Color(0xffd0d0);
    public static final Color okColor = new Color(0xd0ffd0);
    public static final Color errorColor = COLOR_ERROR;
    /** A transparent 16x16 icon. */
    public static final URL NULL_ICON = ImageUtil.class.getResource("/com/lf/commons/resource/null_16.png");

    private static final Logger LOG = Logger.getLogger(ImageUtil.class.getName());
    private static final Set<String> HINTS = Collections.synchronizedSet(new HashSet<>());
    private static final String[][] IMAGE_TYPES = {
        {"IMAGE_BMP", "BMP"}, {"IMAGE_JPEG", "JPEG"}, {"IMAGE_WBMP", "WBMP"}, {"IMAGE_PNG", "PNG"}, {"IMAGE_GIF", "GIF"}};
    private static volatile Thread worker;

    private ImageUtil() {
    }

    // ---- images

    /** Scales the icon so that its longer side is {@code size} pixels. */
    public static ImageIcon scaleIcon(ImageIcon icon, int size) {
        int w = icon.getIconWidth();
        int h = icon.getIconHeight();
        if (w <= 0 || h <= 0) {
            return icon;
        }
        double f = (double) size / Math.max(w, h);
        return new ImageIcon(icon.getImage().getScaledInstance(Math.max(1, (int) (w * f)), Math.max(1, (int) (h * f)), Image.SCALE_SMOOTH));
    }

    /** Scales the image to fit into width x height, keeping its proportions. */
    public static Image scaleImage(Image image, Component observer, int width, int height) {
        int w = image.getWidth(observer);
        int h = image.getHeight(observer);
        if (w <= 0 || h <= 0 || width <= 0 || height <= 0) {
            return image;
        }
        double f = Math.min((double) width / w, (double) height / h);
        return new ImageIcon(image.getScaledInstance(Math.max(1, (int) (w * f)), Math.max(1, (int) (h * f)), Image.SCALE_SMOOTH)).getImage();
    }

    /** An icon from encoded image bytes (PNG, JPEG, GIF, BMP), or null for none. */
    public static ImageIcon createIcon(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
            return image != null ? new ImageIcon(image) : new ImageIcon(data);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public static BufferedImage toBufferedImage(Image image) {
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        ImageIcon loaded = new ImageIcon(image);
        BufferedImage result = new BufferedImage(Math.max(1, loaded.getIconWidth()), Math.max(1, loaded.getIconHeight()),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        g.drawImage(loaded.getImage(), 0, 0, null);
        g.dispose();
        return result;
    }

    public static Image toImage(ImageIcon icon) {
        return icon.getImage();
    }

    /** Loads an icon from a VFS file. */
    public static ImageIcon loadIcon(FileObject file) {
        try (InputStream in = file.getContent().getInputStream()) {
            return new ImageIcon(in.readAllBytes());
        } catch (Exception e) {
            LOG.log(Level.WARNING, String.valueOf(file), e);
            return new ImageIcon(NULL_ICON);
        }
    }

    /** File filters for the image types (texts IMAGE_BMP … IMAGE_GIF hold the comma-separated suffixes). */
    public static Vector getFileFilters() {
        Vector<FileFilter> filters = new Vector<>();
        for (String[] type : IMAGE_TYPES) {
            String[] suffixes = CommonsCore.getText(ImageUtil.class, type[0]).split("\\s*,\\s*");
            filters.add(new FileFilter(suffixes, type[1], true, suffixes[0]));
        }
        return filters;
    }

    // ---- components

    /** Adds every descendant whose class is exactly {@code className} (all when null) to the vector. */
    public static void collectComponents(Component parent, Vector components, String className) {
        if (!(parent instanceof Container)) {
            return;
        }
        for (Component c : ((Container) parent).getComponents()) {
            if (className == null || c.getClass().getName().equals(className)) {
                components.add(c);
            }
            if (c instanceof Container) {
                collectComponents((Container) c, components, className);
            }
        }
    }

    /** Adds every menu item below the menu bar or menu whose class is exactly {@code className}. */
    public static void collectItems(MenuElement menu, Vector items, String className) {
        for (MenuElement e : menu.getSubElements()) {
            if (e instanceof JMenuItem && e.getClass().getName().equals(className)) {
                items.add(e);
            }
            collectItems(e, items, className);
        }
    }

    public static AbstractButton findButton(JToolBar toolBar, String actionCommand) {
        Vector<Component> all = new Vector<>();
        collectComponents(toolBar, all, null);
        for (Component c : all) {
            if (c instanceof AbstractButton && actionCommand.equals(((AbstractButton) c).getActionCommand())) {
                return (AbstractButton) c;
            }
        }
        return null;
    }

    /** The toolbar cell whose button has the action command. */
    public static ToolButtonGroup findButtonGroup(JToolBar toolBar, String actionCommand) {
        AbstractButton button = findButton(toolBar, actionCommand);
        return button == null ? null : (ToolButtonGroup) SwingUtilities.getAncestorOfClass(ToolButtonGroup.class, button);
    }

    // ---- enabling

    public static void setEnabledRecursive(Container container, boolean enabled) {
        for (Component c : container.getComponents()) {
            c.setEnabled(enabled);
            if (c instanceof Container) {
                setEnabledRecursive((Container) c, enabled);
            }
        }
    }

    /** The components are enabled only while the check box is selected. */
    public static void bindCheckBox(JCheckBox checkBox, Component[] components) {
        Runnable update = () -> {
            for (Component c : components) {
                c.setEnabled(checkBox.isSelected() && checkBox.isEnabled());
            }
        };
        checkBox.addItemListener(e -> update.run());
        checkBox.addPropertyChangeListener("enabled", e -> update.run());
        update.run();
    }

    // ---- fields

    /** Selects the whole text when the field gains the focus and gives it a cut/copy/paste menu. */
    public static void decorateTextField(JTextField field) {
        new TextFieldDecorator(field);
    }

    /** Enter in any of the fields clicks the button while it is enabled. */
    public static void bindButton(JButton button, JTextField[] fields) {
        for (JTextField field : fields) {
            if (field != null) {
                field.addActionListener(e -> {
                    if (button.isEnabled()) {
                        button.doClick();
                    }
                });
            }
        }
    }

    /** Without decimals only whole numbers can be typed. */
    public static void setDecimalsAllowed(JTextField field, boolean allowed) {
        ((AbstractDocument) field.getDocument()).setDocumentFilter(allowed ? null : new InputFilter(true));
    }

    public static void installRangeValidator(JTextField field, RangeValidator validator) {
        installValidator(field, validator);
    }

    public static void installPatternValidator(JTextField field, PatternValidator validator) {
        installValidator(field, validator);
    }

    public static void setInputFilter(JTextField field, InputFilter filter) {
        ((AbstractDocument) field.getDocument()).setDocumentFilter(filter);
    }

    /** Marks the field's background while its text is not valid. */
    private static void installValidator(JTextComponent field, TextValidator validator) {
        Color normal = field.getBackground();
        Runnable check = () -> field.setBackground(validator.isValid(field) ? normal : invalidBackground);
        field.getDocument().addDocumentListener(onTextChange(check));
        check.run();
    }

    /** A document listener that runs the action on every change of the text. */
    public static DocumentListener onTextChange(Runnable action) {
        return new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                action.run();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                action.run();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                action.run();
            }
        };
    }

    // ---- labels

    /** Shows the labels in bold. */
    public static void adjustLabels(Component[] labels) {
        for (Component c : labels) {
            if (c != null) {
                c.setFont(c.getFont().deriveFont(Font.BOLD));
            }
        }
    }

    /** Gives the components the width of the widest. */
    public static void alignComponents(Vector components) {
        alignComponents((Component[]) components.toArray(new Component[0]));
    }

    /** Gives the components the width of the widest. */
    public static void alignComponents(Component[] components) {
        int width = 0;
        for (Component c : components) {
            width = Math.max(width, c.getPreferredSize().width);
        }
        for (Component c : components) {
            Dimension d = new Dimension(width, c.getPreferredSize().height);
            c.setPreferredSize(d);
            c.setMinimumSize(d);
        }
    }

    /** The check boxes show their text as tool tip (for labels cut short). */
    public static void installToolTips(Vector<JCheckBox> checkBoxes) {
        for (JCheckBox box : checkBoxes) {
            box.setToolTipText(box.getText());
        }
    }

    // ---- hints

    /** Shows the hint in grey while the field is empty and unfocused. */
    public static void installHint(JTextComponent field, String hint) {
        HINTS.add(hint);
        field.setBorder(new CompoundBorder(field.getBorder(), new AbstractBorder() {
            @Override
            public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
                if (field.getText().isEmpty() && !field.isFocusOwner()) {
                    Insets in = field.getInsets();
                    g.setColor(UIManager.getColor("TextField.inactiveForeground") != null
                            ? UIManager.getColor("TextField.inactiveForeground") : Color.GRAY);
                    g.setFont(field.getFont().deriveFont(Font.ITALIC));
                    g.drawString(hint, in.left, y + (height + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2);
                }
            }
        }));
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                field.repaint();
            }

            @Override
            public void focusLost(FocusEvent e) {
                field.repaint();
            }
        });
        field.setToolTipText(hint);
    }

    /** Whether the text is one of the installed hints. */
    public static boolean isHintText(String text) {
        return HINTS.contains(text);
    }

    // ---- clipboard

    public static boolean hasStringContent(Clipboard clipboard) {
        try {
            return clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)
                    && !String.valueOf(clipboard.getData(DataFlavor.stringFlavor)).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public static void copyToClipboard(String text) {
        StringSelection selection = new StringSelection(text);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }

    // ---- windows and menus

    public static void attachPopup(JComponent component, JPopupMenu popup) {
        component.setComponentPopupMenu(popup);
    }

    /**
     * Adds to the toolbar's popup (the one attached with its hide item) a check box item that shows and hides the labels
     * of its button groups, kept in the labels menu item.
     */
    public static void attachToolBarPopup(JToolBar toolBar, JCheckBoxMenuItem toolBarItem, JCheckBoxMenuItem labelsItem,
            boolean labelsVisible) {
        JPopupMenu popup = toolBar.getComponentPopupMenu() != null ? toolBar.getComponentPopupMenu() : new JPopupMenu();
        JCheckBoxMenuItem labels = null;
        for (Component c : popup.getComponents()) {
            labels = "labels".equals(c.getName()) ? (JCheckBoxMenuItem) c : labels;
        }
        if (labels == null) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(CommonsCore.getText(ImageUtil.class, "TOOLBAR_LABELS"));
            item.setName("labels");
            item.addActionListener(e -> {
                labelsItem.setSelected(item.isSelected());
                setLabelsVisible(toolBar, item.isSelected());
            });
            popup.add(item);
            labels = item;
        }
        labels.setSelected(labelsVisible);
        toolBar.setComponentPopupMenu(popup);
    }

    /** A check box item in the menu that shows and hides the component. */
    public static JCheckBoxMenuItem createVisibilityItem(JMenu menu, JComponent component, String text) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(text, component.isVisible());
        item.addItemListener(e -> {
            component.setVisible(item.isSelected());
            if (component.getParent() != null) {
                component.getParent().revalidate();
            }
        });
        menu.add(item);
        return item;
    }

    /** Shows or hides the labels of the toolbar's button groups. */
    public static void setLabelsVisible(JToolBar toolBar, boolean visible) {
        for (Component c : toolBar.getComponents()) {
            if (c instanceof ToolButtonGroup) {
                ((ToolButtonGroup) c).setLabelVisible(visible);
            }
        }
        toolBar.revalidate();
    }

    /** Adds one item per common window size that fits the screen; choosing one resizes the frame. */
    public static void buildResolutionMenu(JMenu menu, Frame frame) {
        int[][] sizes = {{800, 600}, {1024, 768}, {1280, 800}, {1280, 1024}, {1440, 900}, {1600, 1200}, {1920, 1080}};
        Rectangle screen = GraphicsEnvironment.isHeadless() ? new Rectangle(0, 0, 1920, 1200)
                : GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        for (int[] s : sizes) {
            if (s[0] <= screen.width && s[1] <= screen.height) {
                JMenuItem item = new JMenuItem(s[0] + " x " + s[1]);
                item.addActionListener(e -> frame.setSize(s[0], s[1]));
                menu.add(item);
            }
        }
    }

    /** Gives the dialog a popup menu with entries that trigger the given menu items. */
    public static void showMenuItems(JDialog dialog, JMenuItem[] items) {
        JPopupMenu popup = new JPopupMenu();
        for (JMenuItem item : items) {
            JMenuItem copy = new JMenuItem(item.getText(), item.getIcon());
            copy.addActionListener(e -> item.doClick(0));
            popup.add(copy);
        }
        dialog.getRootPane().setComponentPopupMenu(popup);
        ((JComponent) dialog.getContentPane()).setInheritsPopupMenu(true);
    }

    /** Single selection; a double click chooses the entry with the default button of the list's window. */
    public static void prepareLists(Component owner, JList[] lists) {
        for (JList list : lists) {
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            list.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    JButton button = list.getRootPane() == null ? null : list.getRootPane().getDefaultButton();
                    if (e.getClickCount() == 2 && list.getSelectedIndex() >= 0 && button != null) {
                        button.doClick();
                    }
                }
            });
        }
    }

    /** A listener on the status bar that shows the frame's size while it is resized. */
    public static HierarchyBoundsListener createFirstShowListener(StatusBar statusBar, Frame frame) {
        HierarchyBoundsListener listener = new HierarchyBoundsAdapter() {
            @Override
            public void ancestorResized(HierarchyEvent e) {
                if (e.getChanged() == frame) {
                    statusBar.showMessage(frame.getWidth() + " x " + frame.getHeight(), 2000);
                }
            }
        };
        statusBar.addHierarchyBoundsListener(listener);
        return listener;
    }

    /** Opens the file with the desktop's application in a worker thread; errors go to the status bar. */
    public static void openFile(File file, Frame owner, TaskMonitor monitor) {
        worker = new Thread(() -> {
            try {
                Desktop.getDesktop().open(file);
            } catch (Exception e) {
                LOG.log(Level.WARNING, String.valueOf(file), e);
                if (monitor instanceof StatusBar) {
                    SwingUtilities.invokeLater(() -> ((StatusBar) monitor).showMessage(e.getLocalizedMessage(), 10000));
                }
            }
        }, "open " + file.getName());
        worker.setDaemon(true);
        worker.start();
    }

    /** The thread of the last {@link #openFile}, interrupted when the EDT hangs. */
    public static Thread getWorker() {
        return worker;
    }
}
