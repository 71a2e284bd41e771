package com.lf.commons.swing;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.unit.ConfigurableUnit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

/** The help viewer of a JavaHelp help set in a modeless dialog; its size and navigator width are kept as a unit. */
public class HelpSetResource implements ConfigurableUnit {

    private static final Logger LOG = Logger.getLogger(HelpSetResource.class.getName());

    private final JHelp help;
    private final JDialog dialog = new JDialog((Window) null, JDialog.ModalityType.MODELESS);

    public HelpSetResource(HelpSet helpSet) {
        help = new JHelp(helpSet);
        dialog.setTitle(helpSet.getTitle());
        dialog.getContentPane().add(help);
        dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    public JDialog getDialog() {
        return dialog;
    }

    public Window getWindow() {
        return dialog;
    }

    public void setLocation(Point location) {
        dialog.setLocation(location);
    }

    /** The width of the navigator (contents, index, search) left of the page. */
    public void setNavigatorWidth(int width) {
        JSplitPane split = findSplit(help);
        if (split != null) {
            split.setDividerLocation(width);
        }
    }

    public void setIcon(Image icon) {
        dialog.setIconImage(icon);
    }

    /** The key (e.g. VK_ESCAPE) that hides the viewer. */
    public void setCloseKey(int keyCode) {
        dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(keyCode, 0), "close");
        dialog.getRootPane().getActionMap().put("close", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
            }
        });
    }

    /** 0 shows the navigator beside the page, any other mode the page alone. */
    public void setMode(int mode) {
        help.setNavigatorDisplayed(mode == 0);
    }

    /** Shows the page of the map id. */
    public void setCurrentID(String id) {
        try {
            help.setCurrentID(id);
        } catch (Exception e) {
            LOG.log(Level.FINE, id, e);
        }
    }

    /** Shows a page given by URL or, failing that, by map id. */
    public void navigate(String target) {
        try {
            help.setCurrentURL(new URL(target));
        } catch (Exception e) {
            setCurrentID(target);
        }
    }

    public boolean isDisplayed() {
        return dialog.isVisible();
    }

    public void setDisplayed(boolean displayed) {
        dialog.setVisible(displayed);
    }

    private static JSplitPane findSplit(Container container) {
        for (Component c : container.getComponents()) {
            JSplitPane found = c instanceof JSplitPane ? (JSplitPane) c : c instanceof Container ? findSplit((Container) c) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void configureUnit(String unitName, ConfigStore store) {
        int w = store.getInt(unitName + ":dialog.width", -1);
        int h = store.getInt(unitName + ":dialog.height", -1);
        if (w > 0 && h > 0) {
            dialog.setSize(w, h);
        }
        int nav = store.getInt(unitName + ":navigator.width", -1);
        if (nav > 0) {
            setNavigatorWidth(nav);
        }
    }

    @Override
    public void storeUnit(String unitName, ConfigStore store) {
        store.putInt(unitName + ":dialog.width", dialog.getWidth());
        store.putInt(unitName + ":dialog.height", dialog.getHeight());
        JSplitPane split = findSplit(help);
        if (split != null) {
            store.putInt(unitName + ":navigator.width", split.getDividerLocation());
        }
    }
}
