package com.lf.commons.gui;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.tasks.EdtMonitor;
import com.lf.commons.tasks.Task;
import com.lf.commons.tasks.TaskMonitor;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * The status bar of the main window, dialogs and wizards: plain, timed and flashing messages with a level or
 * an icon, a status text, a progress bar and busy indicator, extra components, a memory gauge and a clock. It
 * is also the monitor of the background tasks the docking container runs.
 */
public class StatusBar extends JComponent implements TaskMonitor, ConfigurableUnit {
    /** Time a message without an explicit duration stays. */
    private static final int DEFAULT_MILLIS = 10000;
    private static final Logger LOG = Logger.getLogger(StatusBar.class.getName());

    /** The panel of the progress bar and the busy indicator. */
    public static final class ProgressPanel extends JPanel {
        private final JProgressBar progressBar = new JProgressBar();

        ProgressPanel() {
            super(new FlowLayout(FlowLayout.LEFT, 4, 0));
            setOpaque(false);
            add(progressBar);
        }

        public JProgressBar getProgressBar() {
            return progressBar;
        }
    }

    /** The busy indicator: an indeterminate bar that runs while work is going on. */
    public static final class Indicator extends JProgressBar {
        Indicator() {
            setPreferredSize(new java.awt.Dimension(40, 12));
            setVisible(false);
        }

        void setBusy(boolean busy) {
            setIndeterminate(busy);
            setVisible(busy);
        }

        /** Stops the indicator. */
        public void reset() {
            setBusy(false);
        }
    }

    /** The memory gauge: used of maximum heap; tells the out-of-memory handler when the heap is nearly full. */
    public static final class MemoryBar extends JProgressBar {
        private final List<OutOfMemoryHandler> handlers = new ArrayList<>();
        private boolean warned;

        MemoryBar() {
            setStringPainted(true);
            update();
        }

        public void addTask(OutOfMemoryHandler handler) {
            handlers.add(handler);
        }

        /** Runs the garbage collector and shows the result. */
        public void collectGarbage() {
            System.gc();
            update();
        }

        void update() {
            Runtime runtime = Runtime.getRuntime();
            long max = runtime.maxMemory() >> 20;
            long used = (runtime.totalMemory() - runtime.freeMemory()) >> 20;
            setMaximum((int) max);
            setValue((int) used);
            setString(used + " / " + max + " MB");
            boolean low = used * 100 >= max * 95;
            if (low && !warned && !handlers.isEmpty()) {
                warned = true;
                handlers.stream().max((a, b) -> Integer.compare(a.getPriority(), b.getPriority()))
                        .ifPresent(OutOfMemoryHandler::showOutOfMemoryDialog);
            }
            warned &= low;
        }
    }

    private final JPanel leftPane = new JPanel(new BorderLayout());
    private final JPanel middlePane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
    private final JPanel rightPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
    private final JLabel messageLabel = new JLabel(" ");
    private final JLabel textLabel = new JLabel();
    private final JLabel clock = new JLabel();
    private final ProgressPanel progressPanel = new ProgressPanel();
    private final StatusBarItem progressItem = new StatusBarItem(progressPanel.getProgressBar());
    private final Indicator indicator = new Indicator();
    private final MemoryBar memoryBar = new MemoryBar();
    private final Timer ticker = new Timer(1000, e -> tick());
    private final List<Runnable> tasks = new ArrayList<>();
    private final List<EdtMonitor> monitors = new ArrayList<>();
    private final Map<Object, Thread> running = new LinkedHashMap<>();
    private final DefaultListModel<String> taskNames = new DefaultListModel<>();

    private MessageLevel level = MessageLevel.NONE;
    private Timer messageTimer;
    private int logLevel = MessageLevel.ERROR.ordinal() + 1;
    private int topOffset = 100;
    private boolean flag = true;

    public StatusBar() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        for (JPanel pane : new JPanel[] {leftPane, middlePane, rightPane}) {
            pane.setOpaque(false);
        }
        middlePane.add(textLabel);
        middlePane.add(progressPanel);
        middlePane.add(indicator);
        rightPane.add(memoryBar);
        rightPane.add(clock);
        add(leftPane, BorderLayout.WEST);
        add(messageLabel, BorderLayout.CENTER);
        JPanel east = new JPanel(new BorderLayout());
        east.setOpaque(false);
        east.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
        east.add(middlePane, BorderLayout.CENTER);
        east.add(rightPane, BorderLayout.EAST);
        add(east, BorderLayout.EAST);
        setTopOffset(topOffset);
        tick();
    }

    // ---------------------------------------------------------------- messages

    /** Shows the message for a while. */
    public void showMessage(String text) {
        display(text, null, MessageLevel.INFO, DEFAULT_MILLIS, false);
    }

    public void showMessage(String text, int millis) {
        display(text, null, MessageLevel.INFO, millis, false);
    }

    public void showMessage(String text, MessageLevel level) {
        display(text, null, level, DEFAULT_MILLIS, false);
    }

    /** Shows the message; it is cleared after the given time. */
    public void showMessage(String text, MessageLevel level, int millis) {
        display(text, null, level, millis, false);
    }

    public void showMessage(String text, ImageIcon icon, int millis) {
        display(text, icon, MessageLevel.INFO, millis, false);
    }

    /** Shows the message for the given time, then the message shown before it again. */
    public void showTimedMessage(String text, MessageLevel level, int millis) {
        display(text, null, level, millis, true);
    }

    /** Shows the message blinking for the given time; it stays afterwards. */
    public void flashMessage(String text, MessageLevel level, int millis) {
        display(text, null, level, 0, false);
        Timer blink = new Timer(300, e -> messageLabel.setVisible(!messageLabel.isVisible()));
        blink.start();
        Timer stop = new Timer(millis, e -> {
            blink.stop();
            messageLabel.setVisible(true);
        });
        stop.setRepeats(false);
        stop.start();
    }

    /** Sets the message until another replaces it. */
    public void setMessage(String text) {
        display(text, null, MessageLevel.NONE, 0, false);
    }

    public void setMessage(String text, MessageLevel level) {
        display(text, null, level, 0, false);
    }

    public void setStatusMessage(String text) {
        display(text, null, MessageLevel.NONE, 0, false);
    }

    /** Sets the message with the icon at the URL; a null text clears it. */
    public void setStatusMessage(String text, URL icon) {
        display(text, icon != null ? new ImageIcon(icon) : null, MessageLevel.NONE, 0, false);
    }

    public void setStatusMessage(String text, URL icon, int millis) {
        display(text, icon != null ? new ImageIcon(icon) : null, MessageLevel.NONE, millis, false);
    }

    public String getMessage() {
        return messageLabel.getText().trim();
    }

    /** Sets the status text beside the progress bar. */
    public void setText(String text) {
        textLabel.setText(text);
    }

    public String getText() {
        return textLabel.getText();
    }

    private void display(String text, Icon icon, MessageLevel level, int millis, boolean restore) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> display(text, icon, level, millis, restore));
            return;
        }
        String previousText = messageLabel.getText();
        Icon previousIcon = messageLabel.getIcon();
        MessageLevel previousLevel = this.level;
        if (messageTimer != null) {
            messageTimer.stop();
            messageTimer = null;
        }
        show(text, icon, level);
        if (text != null && !text.isEmpty() && level.ordinal() >= logLevel) {
            LOG.log(level == MessageLevel.ERROR ? Level.SEVERE : level == MessageLevel.WARNING ? Level.WARNING : Level.INFO, text);
        }
        if (millis > 0) {
            messageTimer = new Timer(millis, e -> {
                messageTimer = null;
                if (restore) {
                    show(previousText, previousIcon, previousLevel);
                } else {
                    show(null, null, MessageLevel.NONE);
                }
            });
            messageTimer.setRepeats(false);
            messageTimer.start();
        }
    }

    private void show(String text, Icon icon, MessageLevel level) {
        this.level = level;
        messageLabel.setText(text == null || text.isEmpty() ? " " : text);
        messageLabel.setIcon(icon);
        messageLabel.setForeground(level.getColor() != null ? level.getColor() : UIManager.getColor("Label.foreground"));
        messageLabel.setVisible(true);
        indicator.setBusy(level == MessageLevel.BUSY || !running.isEmpty());
    }

    // ---------------------------------------------------------------- progress and layout

    public ProgressPanel getProgressPanel() {
        return progressPanel;
    }

    public StatusBarItem getProgressItem() {
        return progressItem;
    }

    public Indicator getIndicator() {
        return indicator;
    }

    /** Adds a component beside the progress bar. */
    public void addComponent(JComponent component) {
        middlePane.add(component, 0);
        revalidate();
    }

    /** Shows or hides the pane left of the messages (their margin). */
    public void setLeftPaneVisible(boolean visible) {
        leftPane.setVisible(visible);
    }

    /** Shows or hides the memory gauge and clock. */
    public void setRightPaneVisible(boolean visible) {
        rightPane.setVisible(visible);
    }

    public void setLeftMargin(int margin) {
        leftPane.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
    }

    /** The width of the memory gauge; 0 hides it. */
    public int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(int offset) {
        topOffset = offset;
        memoryBar.setVisible(offset > 0);
        memoryBar.setPreferredSize(new java.awt.Dimension(Math.max(offset, 1), memoryBar.getPreferredSize().height));
        revalidate();
    }

    /** Starts (or stops) the clock, memory gauge and periodic tasks. */
    public void setActive(boolean active) {
        if (active) {
            ticker.start();
        } else {
            ticker.stop();
        }
    }

    /** Messages from this level up (ordinal of {@link MessageLevel}) are also logged. */
    public void setLogLevel(int level) {
        logLevel = level;
    }

    /** Whether the clock is switched on. */
    public boolean isFlagSet() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
        clock.setVisible(flag);
    }

    public boolean isTimeVisible() {
        return clock.isVisible() && rightPane.isVisible();
    }

    /** 0 while the memory gauge is shown, 1 while it is hidden. */
    public int getMemoryMode() {
        return memoryBar.isVisible() ? 0 : 1;
    }

    public MemoryBar getMemoryBar() {
        return memoryBar;
    }

    /** Adds a task run every second on the event thread while the bar is active. */
    public void addTask(Runnable task) {
        tasks.add(task);
    }

    /** Starts the event-thread monitor; it runs until removed. */
    public void addMonitor(EdtMonitor monitor) {
        monitors.add(monitor);
        monitor.start();
    }

    public void removeMonitor(EdtMonitor monitor) {
        if (monitors.remove(monitor)) {
            monitor.stop();
        }
    }

    private void tick() {
        Locale locale = new Locale(CommonsCore.getText(StatusBar.class, "DATE_TIME_LOCALE"));
        clock.setText(DateFormat.getTimeInstance(DateFormat.SHORT, locale).format(new Date()));
        memoryBar.update();
        for (Runnable task : new ArrayList<>(tasks)) {
            task.run();
        }
    }

    // ---------------------------------------------------------------- task monitor

    /** Registers a started background task (its thread, if it runs on one of its own) under a name. */
    public void taskStarted(Object task, String name, Thread thread) {
        running.put(task, thread);
        taskNames.addElement(name != null ? name : task.toString());
        indicator.setBusy(true);
    }

    /** Removes a task that ended. */
    public void taskFinished(Object task) {
        int index = new ArrayList<>(running.keySet()).indexOf(task);
        if (index >= 0) {
            running.remove(task);
            taskNames.remove(index);
        }
        indicator.setBusy(level == MessageLevel.BUSY || !running.isEmpty());
    }

    /** The names of the running tasks. */
    public ListModel<String> getTaskList() {
        return taskNames;
    }

    @Override
    public boolean isRunning() {
        return !running.isEmpty();
    }

    @Override
    public boolean isRunning(Task task) {
        return running.containsKey(task);
    }

    /** Cancels the running tasks: interrupts their threads and closes their dialogs. */
    @Override
    public void cancel() {
        for (Map.Entry<Object, Thread> entry : new ArrayList<>(running.entrySet())) {
            if (entry.getValue() != null) {
                entry.getValue().interrupt();
            } else if (entry.getKey() instanceof java.awt.Window) {
                ((java.awt.Window) entry.getKey()).dispose();
            }
        }
    }

    // ---------------------------------------------------------------- settings

    @Override
    public void configureUnit(String unitName, ConfigStore store) {
        setFlag(store.getBoolean(unitName + ":clock", flag));
        setTopOffset(store.getInt(unitName + ":memory", topOffset));
    }

    @Override
    public void storeUnit(String unitName, ConfigStore store) {
        store.put(unitName + ":clock", flag);
        store.put(unitName + ":memory", topOffset);
    }

    @Override
    public void unitRegistered(UnitRegistry registry, String unitName) {
        setActive(true);
    }

    @Override
    public void unitUnregistered(UnitRegistry registry, String unitName) {
        setActive(false);
    }
}
