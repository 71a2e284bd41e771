package com.lf.commons.gui;

import com.lf.commons.options.OptionsBase;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.print.PrintService;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Screenshots of a window or the whole screen: print, save through a file dialog (remembering the folder), copy. */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /** An image of the component as painted, or of all screens when it is null; null when that can't be taken. */
    public static BufferedImage capture(Component c) {
        if (c == null) {
            Rectangle bounds = new Rectangle();
            for (var device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
                bounds = bounds.union(device.getDefaultConfiguration().getBounds());
            }
            try {
                return new Robot().createScreenCapture(bounds);
            } catch (AWTException | RuntimeException e) {
                return null;
            }
        }
        if (c.getWidth() <= 0 || c.getHeight() <= 0) {
            return null;
        }
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        c.printAll(g);
        g.dispose();
        return image;
    }

    /** Prints the image fitted to the page, on the printer or, when it is null, on one the user chooses. */
    public static void print(BufferedImage image, String title, PrintService printer) {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName(title);
        job.setPrintable((g, format, page) -> page > 0 ? Printable.NO_SUCH_PAGE : drawFitted((Graphics2D) g, format, image));
        try {
            if (printer != null) {
                job.setPrintService(printer);
            } else if (!job.printDialog()) {
                return;
            }
            job.print();
        } catch (PrinterException e) {
            throw new IllegalStateException("Cannot print " + title, e);
        }
    }

    private static int drawFitted(Graphics2D g, PageFormat format, BufferedImage image) {
        double scale = Math.min(1, Math.min(format.getImageableWidth() / image.getWidth(), format.getImageableHeight() / image.getHeight()));
        g.translate(format.getImageableX(), format.getImageableY());
        g.scale(scale, scale);
        g.drawImage(image, 0, 0, null);
        return Printable.PAGE_EXISTS;
    }

    /**
     * Saves the image as PNG in a file the user chooses, starting in the folder last used under the unit key.
     *
     * @return the file, or null when cancelled or not written
     */
    public static File saveToFile(BufferedImage image, Component owner, String unitKey, OptionsBase settings, Object options) {
        String folderKey = unitKey + ":folder";
        JFileChooser chooser = new JFileChooser(settings.getStore().get(folderKey, String.class, settings.getHomeDir().getPath()));
        chooser.setFileFilter(new FileNameExtensionFilter("PNG", "png"));
        if (chooser.showSaveDialog(owner) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        if (!file.getName().toLowerCase().endsWith(".png")) {
            file = new File(file.getPath() + ".png");
        }
        try {
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            return null;
        }
        settings.getStore().put(folderKey, file.getParent());
        return file;
    }

    public static void copyToClipboard(BufferedImage image) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.imageFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.imageFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return image;
            }
        }, null);
    }
}
