package com.lf.commons.swing;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.dialog.BasicDialog;
import com.lf.commons.gui.ScreenUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Takes screenshots of a component (the main window) after a delay, and saves, copies or prints them. */
public class CaptureDialog extends BasicDialog {

    private static final Logger LOG = Logger.getLogger(CaptureDialog.class.getName());

    private final JLabel preview = new JLabel("", JLabel.CENTER);
    private final JSpinner delay = new JSpinner(new SpinnerNumberModel(3, 0, 60, 1));
    private final JButton[] imageButtons = new JButton[3];
    private final Timer timer = new Timer(0, e -> capture());
    private Component source;
    private BufferedImage image;

    public CaptureDialog() {
        super(null, false);
        setTitle(text2("TITLE"));
        timer.setRepeats(false);
        JPanel top = new JPanel();
        JButton captureButton = new JButton(text2("CAPTURE"));
        captureButton.addActionListener(e -> {
            timer.setInitialDelay((Integer) delay.getValue() * 1000);
            timer.restart();
        });
        top.add(new JLabel(text2("DELAY")));
        top.add(delay);
        top.add(captureButton);
        contentPanel.add(top, BorderLayout.NORTH);
        contentPanel.add(new JScrollPane(preview), BorderLayout.CENTER);
        imageButtons[0] = new JButton(text2("SAVE"));
        imageButtons[0].addActionListener(e -> save());
        imageButtons[1] = new JButton(text2("COPY"));
        imageButtons[1].addActionListener(e -> copy());
        imageButtons[2] = new JButton(text2("PRINT"));
        imageButtons[2].addActionListener(e -> print());
        for (JButton b : imageButtons) {
            b.setEnabled(false);
            buttonPanel.addButton(b);
        }
        addCloseButton(text("CLOSE"), 1);
    }

    /** The component whose content is captured. */
    public void setCaptureSource(Component source) {
        this.source = source;
    }

    /** Shows the dialog without blocking. */
    public void showDialog() {
        setVisible(true);
    }

    /** Cancels a pending capture. */
    public void stopCapture() {
        timer.stop();
    }

    @Override
    protected void close(int closeResult) {
        stopCapture();
        super.close(closeResult);
    }

    /** Paints the source into an image and shows it. */
    void capture() {
        if (source == null || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return;
        }
        image = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        source.paint(g);
        g.dispose();
        preview.setIcon(new ImageIcon(image));
        for (JButton b : imageButtons) {
            b.setEnabled(true);
        }
    }

    BufferedImage getImage() {
        return image;
    }

    private void save() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("PNG", "png"));
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            if (!file.getName().toLowerCase().endsWith(".png")) {
                file = new File(file.getPath() + ".png");
            }
            try {
                ImageIO.write(image, "png", file);
            } catch (Exception e) {
                LOG.log(Level.WARNING, file.getPath(), e);
            }
        }
    }

    private void copy() {
        ScreenUtil.copyToClipboard(image);
    }

    private void print() {
        try {
            ScreenUtil.print(image, getTitle(), null);
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, "print", e);
        }
    }

    private static String text2(String key) {
        return CommonsCore.getText(CaptureDialog.class, key);
    }
}
