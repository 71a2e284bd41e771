package com.lf.commons.laf;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.laf.catalog.LookAndFeels;

import java.awt.Font;
import java.awt.Window;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Installs and switches looks and feels and applies the GUI font scale. A look and feel with themes offers them, as
 * JTattoo's do, through its static {@code getThemes()} (a list or array of names) and {@code setTheme(String)}.
 */
public class LookAndFeelManager {

    private static final LookAndFeelManager INSTANCE = new LookAndFeelManager();

    private final List<LookAndFeelListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Object, Font> baseFonts = new HashMap<>();
    private int scale = 100;
    private String theme;

    private LookAndFeelManager() {
        if (isAvailable(LookAndFeels.PREFERRED)) {
            UIManager.installLookAndFeel("Alloy", LookAndFeels.PREFERRED);
        }
    }

    public static LookAndFeelManager getInstance() {
        return INSTANCE;
    }

    /** Whether the look and feel class is on the class path and supported on this platform. */
    public static boolean isAvailable(String lafClassName) {
        try {
            return ((LookAndFeel) Class.forName(lafClassName).getDeclaredConstructor().newInstance()).isSupportedLookAndFeel();
        } catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
            return false;
        }
    }

    public void addListener(LookAndFeelListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LookAndFeelListener listener) {
        listeners.remove(listener);
    }

    /** Installs the look and feel with the theme (null for its default), updates all windows and tells the listeners. */
    public void apply(String lafClassName, String theme) {
        try {
            if (theme != null && !theme.isEmpty()) {
                Class.forName(lafClassName).getMethod("setTheme", String.class).invoke(null, theme);
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            CommonsCore.log(Level.WARNING, "Theme " + theme + " of " + lafClassName + " not applied: " + e);
        }
        try {
            UIManager.setLookAndFeel(lafClassName);
        } catch (Exception e) {
            CommonsCore.log(Level.WARNING, "Look and feel " + lafClassName + " not available: " + e);
            return;
        }
        this.theme = theme;
        baseFonts.clear();
        applyScale();
        updateWindows();
        listeners.forEach(l -> l.setLookAndFeel(lafClassName, theme));
        listeners.forEach(LookAndFeelListener::onReady);
    }

    /** Sets the font scale in percent of the look and feel's fonts; with {@code apply} the open windows are updated. */
    public void setScale(int percent, boolean apply) {
        scale = percent;
        applyScale();
        if (apply) {
            updateWindows();
        }
    }

    private void applyScale() {
        if (baseFonts.isEmpty()) {
            // get() resolves the lazy and active values in which looks and feels such as Metal keep their fonts
            UIDefaults defaults = UIManager.getLookAndFeelDefaults();
            for (Object key : new ArrayList<>(defaults.keySet())) {
                if (defaults.get(key) instanceof FontUIResource) {
                    baseFonts.put(key, defaults.getFont(key));
                }
            }
        }
        baseFonts.forEach((key, font) -> UIManager.put(key, new FontUIResource(font.deriveFont(font.getSize2D() * scale / 100f))));
    }

    private static void updateWindows() {
        Runnable update = () -> {
            for (Window window : Window.getWindows()) {
                SwingUtilities.updateComponentTreeUI(window);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            update.run();
        } else {
            SwingUtilities.invokeLater(update);
        }
    }

    /**
     * Puts at the top of the menu a radio item per installed look and feel (with {@code themes}, a submenu of its themes where
     * it has some), laid out along {@code orientation} ({@link SwingConstants#VERTICAL} or HORIZONTAL). The item of the
     * look and feel in use is selected, with its theme: the one applied, else its first, the default.
     */
    public void buildMenu(JMenu menu, boolean themes, int orientation) {
        JPopupMenu popup = menu.getPopupMenu();
        popup.setLayout(new BoxLayout(popup, orientation == SwingConstants.HORIZONTAL ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
        ButtonGroup group = new ButtonGroup();
        String current = UIManager.getLookAndFeel() == null ? "" : UIManager.getLookAndFeel().getClass().getName();
        int index = 0;
        for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
            List<String> names = themes ? getThemes(info.getClassName()) : List.of();
            boolean inUse = info.getClassName().equals(current);
            if (names.isEmpty()) {
                menu.insert(item(info.getName(), info.getClassName(), null, inUse, group), index++);
            } else {
                String shown = theme == null || theme.isEmpty() ? names.get(0) : theme;
                JMenu sub = new JMenu(info.getName());
                names.forEach(name -> sub.add(item(name, info.getClassName(), name, inUse && name.equals(shown), group)));
                menu.insert(sub, index++);
            }
        }
    }

    private JMenuItem item(String text, String lafClassName, String theme, boolean selected, ButtonGroup group) {
        JRadioButtonMenuItem item = new JRadioButtonMenuItem(text, selected);
        item.addActionListener(e -> apply(lafClassName, theme));
        group.add(item);
        return item;
    }

    private static List<String> getThemes(String lafClassName) {
        List<String> names = new ArrayList<>();
        try {
            Method method = Class.forName(lafClassName).getMethod("getThemes");
            Object result = method.invoke(null);
            for (Object name : result instanceof Object[] ? List.of((Object[]) result) : (Collection<?>) result) {
                names.add(String.valueOf(name));
            }
        } catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
            // a look and feel without themes
        }
        return names;
    }

    /** Whether the look and feel in use is Nimbus. */
    public boolean isNimbus() {
        return UIManager.getLookAndFeel() != null && "Nimbus".equals(UIManager.getLookAndFeel().getID());
    }
}
