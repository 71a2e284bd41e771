package com.lf.commons.task;

import com.lf.commons.core.CommonsCore;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A modal progress dialog that runs its job on a worker thread once it is shown, lists the job's progress lines and
 * closes itself when the job ends. Its result is the job's return ({@link MonitoredTask#FINISHED} = success),
 * {@link MonitoredTask#ERROR} when the job throws, {@link MonitoredTask#CANCELLED} when the user cancels.
 */
public class TaskDialog extends JDialog implements TaskEvent {

    private final Callable<Integer> job;
    private final ImageIcon icon;
    private final JTextArea text = new JTextArea(8, 48);
    private final List<TaskListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int state = MonitoredTask.NEW;
    private volatile int result = MonitoredTask.NEW;
    private Thread worker;

    public TaskDialog(Window owner, String title, String helpId, ImageIcon icon, Callable<Integer> job) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        this.job = job;
        this.icon = icon;
        if (icon != null) {
            setIconImage(icon.getImage());
        }
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        text.setEditable(false);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton cancel = new JButton(CommonsCore.getText(TaskDialog.class, "BUTTON_CANCEL"));
        cancel.addActionListener(e -> cancel());
        buttons.add(cancel);
        if (helpId != null) {
            JButton help = new JButton(CommonsCore.getText(TaskDialog.class, "BUTTON_HELP"));
            help.addActionListener(e -> CommonsCore.getInstance().getLogHandler().showHelp(helpId));
            buttons.add(help);
        }
        add(bar, BorderLayout.NORTH);
        add(new JScrollPane(text), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                start();
            }

            @Override
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
        pack();
    }

    private synchronized void start() {
        if (worker != null) {
            return;
        }
        setState(MonitoredTask.RUNNING);
        worker = new Thread(() -> {
            int r;
            try {
                r = job.call();
            } catch (InterruptedException e) {
                r = MonitoredTask.CANCELLED;
            } catch (Exception e) {
                CommonsCore.log(Level.WARNING, getTitle() + ": " + e);
                r = MonitoredTask.ERROR;
            }
            result = Thread.currentThread().isInterrupted() ? MonitoredTask.CANCELLED : r;
            setState(result);
            SwingUtilities.invokeLater(this::dispose);
        }, getTitle());
        worker.start();
    }

    private synchronized void cancel() {
        if (worker != null) {
            worker.interrupt();
        } else {
            result = MonitoredTask.CANCELLED;
            dispose();
        }
    }

    private void setState(int state) {
        this.state = state;
        listeners.forEach(l -> l.taskChanged(this));
    }

    /** Adds a progress line; may be called from any thread. */
    public void appendText(String line) {
        SwingUtilities.invokeLater(() -> text.append(line + '\n'));
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public int getResult() {
        return result;
    }

    public void addTaskListener(TaskListener listener) {
        listeners.add(listener);
    }

    @Override
    public int getState() {
        return state;
    }

    /** The job given to the constructor. */
    @Override
    public Object getTask() {
        return job;
    }
}
