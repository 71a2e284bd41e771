package com.lf.commons.docking.output;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;
import com.lf.commons.util.ArrayUtil;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.Timer;

/** An output tab that shows a log file and follows what is appended to it. */
public class LogFileTab extends JPanel implements ConfigurableUnit {
    private final File logFile;
    private final Charset encoding;
    private final JTextArea text = new JTextArea();
    private final JCheckBox follow = new JCheckBox(CommonsCore.getText(LogFileTab.class, "FOLLOW"), true);
    private final JButton help = new JButton(CommonsCore.getText(LogFileTab.class, "HELP"));
    private final Timer reader = new Timer(2000, e -> readNew());
    private long position;
    private String helpId;

    /** @param encoding the file's character set, null for the platform's */
    public LogFileTab(File logFile, Charset encoding) {
        super(new BorderLayout());
        this.logFile = logFile;
        this.encoding = encoding != null ? encoding : Charset.defaultCharset();
        text.setEditable(false);
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, text.getFont().getSize()));
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        bar.add(follow);
        bar.add(help);
        help.setVisible(false);
        help.addActionListener(e -> ArrayUtil.showHelp(helpId));
        add(bar, BorderLayout.NORTH);
        add(new JScrollPane(text), BorderLayout.CENTER);
        setName(logFile != null ? logFile.getName() : "");
        readNew();
        reader.start();
    }

    public File getLogFile() {
        return logFile;
    }

    public void setHelpId(String helpId) {
        this.helpId = helpId;
        help.setVisible(helpId != null);
    }

    /** Stops following the file. */
    public void close() {
        reader.stop();
    }

    /** Appends what was written to the file since the last read (all of it after the file was replaced). */
    private void readNew() {
        if (logFile == null || !logFile.isFile()) {
            return;
        }
        try (RandomAccessFile file = new RandomAccessFile(logFile, "r")) {
            if (file.length() < position) {
                position = 0;
                text.setText("");
            }
            if (file.length() == position) {
                return;
            }
            byte[] bytes = new byte[(int) (file.length() - position)];
            file.seek(position);
            file.readFully(bytes);
            position += bytes.length;
            text.append(new String(bytes, encoding));
            if (follow.isSelected()) {
                text.setCaretPosition(text.getDocument().getLength());
            }
        } catch (IOException e) {
            text.append(e + "\n");
            reader.stop();
        }
    }

    @Override
    public void configureUnit(String unitName, ConfigStore store) {
        follow.setSelected(store.getBoolean(unitName + ":follow", true));
    }

    @Override
    public void storeUnit(String unitName, ConfigStore store) {
        store.put(unitName + ":follow", follow.isSelected());
    }

    @Override
    public void unitRegistered(UnitRegistry registry, String unitName) {
        reader.start();
    }

    @Override
    public void unitUnregistered(UnitRegistry registry, String unitName) {
        close();
    }
}
