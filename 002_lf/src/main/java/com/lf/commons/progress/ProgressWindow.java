package com.lf.commons.progress;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.task.AbstractMonitoredTask;
import com.lf.commons.task.MonitoredTask;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A task with a progress window: {@link #run()} shows the window, runs the program (on a thread of its own if
 * threaded, passing an interruption on to it) and tells the listeners of each state change. The program reports
 * through {@link #setProgress}, {@link #appendText} and {@link #setStatus}; the window's bounds are kept as the unit's
 * {@code <unit>:bounds} setting.
 */
public class ProgressWindow extends AbstractMonitoredTask implements Runnable, ConfigurableUnit {

    private final Runnable program;
    private final String subtitle;
    private final String threadName;
    private final boolean showText;
    private final boolean okButton;
    private final int maxTextLength;
    private final boolean showMessages;
    private final Icon icon;
    private final boolean smallFont;
    private final boolean dynamic;
    private final boolean indeterminate;
    private final boolean cancelButton;
    private final String helpText;
    private final boolean threaded;
    private final StringBuilder text = new StringBuilder();
    private volatile float percent;
    private Rectangle bounds;
    private JDialog window;
    private JProgressBar bar;
    private JTextArea area;
    private JButton ok;
    private Thread runner;
    private String unitName;

    /**
     * @param showText show the percentage on the bar
     * @param okButton keep the window open at the end until OK is pressed (else it closes itself)
     * @param cancelTextLen number of message characters kept, the oldest cut away; -1 keeps all
     * @param showMessages show the messages of the program
     * @param dynamic let the window grow with its messages
     * @param indeterminate show a running bar until the first progress is set
     * @param worker offer a Cancel button that interrupts the program
     * @param helpText tool tip of the window
     * @param threaded run the program on a thread of its own
     */
    public ProgressWindow(Runnable program, String title, String subtitle, String name, int id, boolean showText,
            boolean okButton, int cancelTextLen, boolean showMessages, Icon icon, boolean smallFont, boolean dynamic,
            boolean indeterminate, boolean worker, String helpText, boolean threaded) {
        super(title);
        this.program = program;
        this.subtitle = subtitle;
        this.threadName = name + ' ' + id;
        this.showText = showText;
        this.okButton = okButton;
        this.maxTextLength = cancelTextLen;
        this.showMessages = showMessages;
        this.icon = icon;
        this.smallFont = smallFont;
        this.dynamic = dynamic;
        this.indeterminate = indeterminate;
        this.cancelButton = worker;
        this.helpText = helpText;
        this.threaded = threaded;
    }

    /** The share of {@code done} (plus {@code start} items done before) in {@code total}, in percent. */
    public static float getPercent(long start, int total, int done) {
        return total <= 0 ? 0f : Math.min(100f, (start + done) * 100f / total);
    }

    @Override
    public void run() {
        setState(RUNNING);
        SwingUtilities.invokeLater(this::showWindow);
        try {
            if (threaded) {
                Thread thread = new Thread(program, threadName);
                synchronized (this) {
                    runner = thread;
                }
                thread.start();
                while (thread.isAlive()) {
                    try {
                        thread.join();
                    } catch (InterruptedException e) {
                        thread.interrupt();
                    }
                }
            } else {
                synchronized (this) {
                    runner = Thread.currentThread();
                }
                program.run();
            }
        } finally {
            if (!isFinished()) {
                setStatus(Thread.interrupted() ? CANCELLED : FINISHED, "");
            }
            SwingUtilities.invokeLater(this::end);
        }
    }

    public void setProgress(float percent) {
        this.percent = percent;
        SwingUtilities.invokeLater(() -> {
            if (bar != null) {
                bar.setIndeterminate(false);
                bar.setValue(Math.round(this.percent));
            }
        });
    }

    public boolean isFinished() {
        return getState() >= FINISHED;
    }

    public void appendText(String message) {
        synchronized (text) {
            text.append(message);
            if (maxTextLength >= 0 && text.length() > maxTextLength) {
                text.delete(0, text.length() - maxTextLength);
            }
        }
        SwingUtilities.invokeLater(this::showText);
    }

    /** Sets the state ({@link MonitoredTask#FINISHED}, {@code INVALID}, {@code ERROR}, {@code CANCELLED}) and adds the message. */
    public void setStatus(int status, String message) {
        appendText(message);
        setState(status);
    }

    private void showWindow() {
        window = new JDialog((Frame) null, getTitle());
        window.setName(unitName);
        if (icon instanceof ImageIcon) {
            window.setIconImage(((ImageIcon) icon).getImage());
        }
        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.setToolTipText(helpText);
        bar = new JProgressBar(0, 100);
        bar.setIndeterminate(indeterminate && percent == 0);
        bar.setValue(Math.round(percent));
        bar.setStringPainted(showText);
        JPanel top = new JPanel(new BorderLayout(4, 4));
        top.add(new JLabel(subtitle, icon, JLabel.LEADING), BorderLayout.NORTH);
        top.add(bar, BorderLayout.SOUTH);
        content.add(top, BorderLayout.NORTH);
        area = new JTextArea(10, 50);
        area.setEditable(false);
        if (smallFont) {
            area.setFont(area.getFont().deriveFont(area.getFont().getSize2D() - 2));
        }
        if (showMessages) {
            content.add(new JScrollPane(area), BorderLayout.CENTER);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if (cancelButton) {
            JButton cancel = new JButton(CommonsCore.getText(ProgressWindow.class, "BUTTON_CANCEL"));
            cancel.addActionListener(e -> cancel());
            buttons.add(cancel);
        }
        ok = new JButton(CommonsCore.getText(ProgressWindow.class, "BUTTON_OK"));
        ok.setEnabled(isFinished());
        ok.addActionListener(e -> window.dispose());
        if (okButton) {
            buttons.add(ok);
        }
        content.add(buttons, BorderLayout.SOUTH);
        window.setContentPane(content);
        window.pack();
        if (bounds != null) {
            window.setBounds(bounds);
        } else {
            window.setLocationRelativeTo(null);
        }
        showText();
        window.setVisible(true);
        if (isFinished()) {
            end();
        }
    }

    private void showText() {
        if (area != null) {
            synchronized (text) {
                area.setText(text.toString());
            }
            if (dynamic && window != null) {
                window.pack();
            }
        }
    }

    private synchronized void cancel() {
        if (runner != null) {
            runner.interrupt();
        }
    }

    private void end() {
        if (window == null) {
            return;
        }
        bounds = window.getBounds();
        bar.setIndeterminate(false);
        if (getState() == FINISHED) {
            bar.setValue(100);
        }
        if (okButton) {
            ok.setEnabled(true);
        } else {
            window.dispose();
        }
    }

    @Override
    public void configureUnit(String unitName, ConfigStore store) {
        String value = store.get(unitName + ":bounds", String.class, null);
        if (value != null) {
            String[] b = value.split(",");
            bounds = new Rectangle(Integer.parseInt(b[0]), Integer.parseInt(b[1]), Integer.parseInt(b[2]), Integer.parseInt(b[3]));
        }
    }

    @Override
    public void storeUnit(String unitName, ConfigStore store) {
        Rectangle b = window != null && window.isDisplayable() ? window.getBounds() : bounds;
        if (b != null) {
            store.putString(unitName + ":bounds", b.x + "," + b.y + "," + b.width + "," + b.height);
        }
    }

    /** The window is named after the unit. */
    @Override
    public void unitRegistered(UnitRegistry registry, String unitName) {
        this.unitName = unitName;
    }

    /** A unit that leaves the registry closes its window. */
    @Override
    public void unitUnregistered(UnitRegistry registry, String unitName) {
        SwingUtilities.invokeLater(() -> {
            if (window != null) {
                window.dispose();
            }
        });
    }
}
