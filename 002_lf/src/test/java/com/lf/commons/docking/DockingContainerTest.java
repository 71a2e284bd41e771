package com.lf.commons.docking;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.docking.filter.FilterWindowInfo;
import com.lf.commons.docking.output.OutputWindowInfo;
import com.lf.commons.docking.tasks.TasksWindowInfo;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.gui.ToolActionSet;
import com.lf.commons.gui.ToolbarHandler;
import com.lf.commons.swing.ToolActionRegistry;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

import org.junit.jupiter.api.Test;

/** Windows docked in the container: selected, hidden and removed, restored from saved settings, and given the tool actions. */
class DockingContainerTest {

    private static DockingContainer container() {
        DockingContainer container = new DockingContainer();
        container.setStatusBar(new StatusBar());
        return container;
    }

    @Test
    void windowsAreSelectedHiddenAndRemoved() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DockingContainer container = container();
            JMenu menu = new JMenu();
            container.setDockingMenu(menu);
            OutputWindowInfo output = new OutputWindowInfo();
            TasksWindowInfo tasks = new TasksWindowInfo();
            container.addWindow(output, DockingContainer.BOTTOM);
            container.addWindow(tasks, DockingContainer.BOTTOM);
            assertSame(container, tasks.getContainer());

            container.showWindow(tasks);
            assertTrue(container.isWindowSelected(tasks));
            assertFalse(container.isWindowSelected(output));

            container.hideWindow(tasks);
            assertFalse(container.isWindowShown(tasks));
            assertTrue(container.isWindowSelected(output), "the other tab comes to the front");
            assertFalse(((JMenuItem) menu.getItem(1)).isSelected(), "the docking menu shows it hidden");
            ((JMenuItem) menu.getItem(1)).doClick();
            assertTrue(container.isWindowShown(tasks), "the docking menu shows it again");

            container.removeWindow(output);
            assertArrayEquals(new DockableWindow[] {tasks}, container.getWindows());
            assertEquals(-1, container.getWindowIndex(output));
            assertNull(output.getContainer());
            assertSame(tasks, container.getWindow(TasksWindowInfo.class));
        });
    }

    @Test
    void placementIsRestoredFromSavedSettings() throws Exception {
        ConfigStore store = new ConfigStore();
        SwingUtilities.invokeAndWait(() -> {
            DockingContainer container = container();
            OutputWindowInfo output = saving(new OutputWindowInfo());
            TasksWindowInfo tasks = saving(new TasksWindowInfo());
            FilterWindowInfo filter = saving(new FilterWindowInfo());
            container.addWindow(output, DockingContainer.BOTTOM);
            container.addWindow(filter, DockingContainer.BOTTOM);
            container.addWindow(tasks, DockingContainer.RIGHT);
            container.addWindow(filter, DockingContainer.RIGHT);
            container.showWindow(filter);
            container.hideWindow(output);
            output.storeUnit("Output", store);
            tasks.storeUnit("Tasks", store);
            filter.storeUnit("FilterOptions", store);
        });
        SwingUtilities.invokeAndWait(() -> {
            DockingContainer container = container();
            OutputWindowInfo output = saving(new OutputWindowInfo());
            TasksWindowInfo tasks = saving(new TasksWindowInfo());
            FilterWindowInfo filter = saving(new FilterWindowInfo());
            container.addWindow(output, WindowOptionsLookup.getDockIndex("Output", store, DockingContainer.BOTTOM));
            container.addWindow(tasks, WindowOptionsLookup.getDockIndex("Tasks", store, DockingContainer.BOTTOM));
            container.addWindow(filter, WindowOptionsLookup.getDockIndex("FilterOptions", store, DockingContainer.BOTTOM));
            assertTrue(container.isWindowSelected(tasks));
            output.configureUnit("Output", store);
            filter.configureUnit("FilterOptions", store);
            tasks.configureUnit("Tasks", store);
            assertEquals(DockingContainer.RIGHT, container.getWindowIndex(filter));
            assertFalse(container.isWindowShown(output));
            assertTrue(container.isWindowSelected(filter), "the front tab of the area is restored");
            assertFalse(container.isWindowSelected(tasks));
        });
    }

    @Test
    void anAreaThatComesUpTakesItsWidthHoweverWideTheOtherSideWouldBe() throws Exception {
        JFrame frame = new JFrame();
        DockingContainer container = container();
        TasksWindowInfo tasks = new TasksWindowInfo();
        try {
            SwingUtilities.invokeAndWait(() -> {
                // the bottom window as wide as a session that ended with nothing on the right left it
                OutputWindowInfo output = new OutputWindowInfo();
                output.setDefaultWidth(1000);
                output.setDefaultHeight(150);
                tasks.setDefaultWidth(350);
                tasks.setDefaultHeight(350);
                container.addWindow(output, DockingContainer.BOTTOM);
                frame.add(container);
                frame.setSize(1024, 700);
                frame.setVisible(true);
            });
            new Robot().waitForIdle();
            SwingUtilities.invokeAndWait(() -> container.addWindow(tasks, DockingContainer.RIGHT));
            new Robot().waitForIdle();
            SwingUtilities.invokeAndWait(() -> assertEquals(350, tasks.asComponent().getParent().getWidth(), 10));
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    private static <W extends AbstractWindowInfo> W saving(W window) {
        window.setSaving(true);
        return window;
    }

    /** A tool window that takes the "Refresh" action. */
    private static final class RefreshingWindow extends AbstractWindowInfo implements ToolbarHandler {
        final JPanel panel = new JPanel();
        final List<String> clicks = new ArrayList<>();
        ToolActionSet[] buttons;

        RefreshingWindow() {
            super("Refreshing", null);
        }

        @Override
        protected JComponent getContent() {
            return panel;
        }

        @Override
        public String[] getButtonLabels() {
            return new String[] {"Refresh"};
        }

        @Override
        public ToolActionSet[] getToolbarButtons() {
            return buttons;
        }

        @Override
        public void setToolbarButtons(ToolActionSet[] buttons) {
            this.buttons = buttons;
            buttons[0].setEnabled(true);
        }

        @Override
        public void clearToolbarButtons() {
            buttons = null;
        }

        @Override
        public void onButtonClicked(ToolActionSet actionSet) {
            clicks.add(actionSet.getName());
        }

        @Override
        public ToolbarHandler asHandler() {
            return this;
        }

        @Override
        public int getUnitIndex() {
            return getContainer().getWindowIndex(this);
        }

        @Override
        public void onUnitUpdate() {
            panel.revalidate();
        }
    }

    @Test
    void focusedWindowGetsTheToolActionsItNames() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DockingContainer container = container();
            JMenuItem refresh = new JMenuItem("Refresh");
            JMenuItem cut = new JMenuItem("Cut");
            ToolActionRegistry registry = new ToolActionRegistry();
            registry.register(ToolActionSet.createRefresh(new AbstractButton[] {refresh}));
            registry.register(ToolActionSet.createCut(new AbstractButton[] {cut}));
            container.setActionRegistry(registry);
            container.setWindowMenuItems(new JMenuItem[] {refresh, cut});
            assertFalse(refresh.isEnabled(), "no window, no window actions");

            RefreshingWindow window = new RefreshingWindow();
            OutputWindowInfo output = new OutputWindowInfo();
            container.addWindow(window, DockingContainer.CENTER);
            container.addWindow(output, DockingContainer.CENTER);
            container.showWindow(window);
            assertEquals("Refresh", window.buttons[0].getName());
            assertTrue(refresh.isEnabled());
            assertFalse(cut.isEnabled());
            refresh.doClick();
            assertEquals(List.of("Refresh"), window.clicks);

            container.showWindow(output);
            assertNull(window.buttons, "the view loses its actions with the focus");
            assertFalse(refresh.isEnabled());
        });
    }

    @Test
    void focusedWindowsTabIsMarkedOnlyWithTheOptionAndItsTitleReads() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DockingContainer container = container();
            OutputWindowInfo output = new OutputWindowInfo();
            TasksWindowInfo tasks = new TasksWindowInfo();
            container.addWindow(output, DockingContainer.BOTTOM);
            container.addWindow(tasks, DockingContainer.BOTTOM);
            container.setDockingOptions(true, false);
            container.showWindow(tasks);
            JTabbedPane area = (JTabbedPane) tasks.asComponent().getParent();
            // the title's darkest pixel against the tab's fill, as painted
            area.setSize(400, 100);
            area.doLayout();
            BufferedImage image = new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB);
            area.paint(image.getGraphics());
            Rectangle tab = area.getBoundsAt(1);
            double fill = luminance(image.getRGB(tab.x + tab.width - 4, tab.y + tab.height / 2));
            double title = fill;
            for (int x = tab.x + tab.width / 4; x < tab.x + tab.width * 3 / 4; x++) {
                for (int y = tab.y + 4; y < tab.y + tab.height - 4; y++) {
                    title = Math.min(title, luminance(image.getRGB(x, y)));
                }
            }
            assertTrue((fill + 0.05) / (title + 0.05) > 4.5, "title reads on its tab: " + fill + " / " + title);
            // the look and feel paints a tab's own colour where it isn't a UIResource (Metal not on its selected tab)
            assertEquals(UIManager.getColor("List.selectionBackground"), area.getBackgroundAt(1));
            assertFalse(area.getBackgroundAt(1) instanceof UIResource, "the focused tab is marked");
            assertTrue(area.getBackgroundAt(0) instanceof UIResource);

            container.setDockingOptions(false, false);
            assertTrue(area.getBackgroundAt(1) instanceof UIResource, "not marked without the option");
        });
    }

    /** Relative luminance of an sRGB colour. */
    private static double luminance(int rgb) {
        double sum = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        Color color = new Color(rgb);
        int[] channels = {color.getRed(), color.getGreen(), color.getBlue()};
        for (int i = 0; i < 3; i++) {
            double c = channels[i] / 255.0;
            sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
    }
}
