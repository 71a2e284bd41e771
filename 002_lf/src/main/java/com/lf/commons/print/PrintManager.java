package com.lf.commons.print;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.report.TableReport;

import java.awt.Component;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Runs table print jobs in the background and looks up printers. Without any printer on the machine a report is
 * printed to a PostScript file the user chooses (javax.print stream print service).
 */
public class PrintManager {

    private String printer;

    public PrintManager() {
    }

    /** The installed printer of that name, or null. */
    public static PrintService findPrinter(String name) {
        for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null))
            if (service.getName().equalsIgnoreCase(name))
                return service;
        return null;
    }

    /** Whether the printer is installed and, if acceptingJobs is set, accepts jobs. */
    public static boolean printerExists(String name, boolean acceptingJobs) {
        PrintService service = findPrinter(name);
        return service != null && (!acceptingJobs
                || service.getAttribute(PrinterIsAcceptingJobs.class) != PrinterIsAcceptingJobs.NOT_ACCEPTING_JOBS);
    }

    /** Sets the printer used when a print call names none; null for none. */
    public void setPrinter(String name) {
        this.printer = name;
    }

    /** Whether a printer is installed. */
    public boolean isPrintingEngineInstalled() {
        return PrintServiceLookup.lookupPrintServices(null, null).length > 0;
    }

    /** Whether reports can be printed to PDF files. */
    public boolean isPdfEngineInstalled() {
        return StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/pdf").length > 0;
    }

    /**
     * Prints the report in the background: on the printer given, else on this manager's printer, else (not silent)
     * on the printer chosen in the print dialog, or into a PostScript file when no printer is installed.
     *
     * @param host the docking container or status bar that shows the outcome
     */
    public void print(boolean silent, PrintService printer, Component owner, Object host, TableReport report, boolean header,
            boolean footer) {
        report.setHeaderVisible(header);
        report.setFooterVisible(footer);
        PrintService service = printer != null ? printer : this.printer != null ? findPrinter(this.printer) : null;
        if (service == null && !isPrintingEngineInstalled()) {
            if (silent)
                return;
            JFileChooser chooser = new JFileChooser();
            chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), report.getJobName() + ".ps"));
            if (chooser.showSaveDialog(owner) != JFileChooser.APPROVE_OPTION)
                return;
            File file = chooser.getSelectedFile();
            run(host, report, () -> printToFile(report, file), file.toString());
            return;
        }
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName(report.getJobName());
        job.setPageable(report);
        try {
            if (service != null)
                job.setPrintService(service);
        } catch (PrinterException e) {
            show(host, CommonsCore.getText(PrintManager.class, "PRINT_FAILED") + ' ' + e.getMessage(), MessageLevel.ERROR);
            return;
        }
        if (service == null && !silent && !job.printDialog())
            return;
        run(host, report, () -> {
            job.print();
            return report.getNumberOfPages();
        }, job.getPrintService().getName());
    }

    /** Prints the report as PostScript into the file; the number of pages. */
    public static int printToFile(TableReport report, File file) throws PrinterException, IOException {
        StreamPrintServiceFactory[] factories =
                StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript");
        if (factories.length == 0)
            throw new PrinterException("No PostScript print service");
        try (OutputStream out = new FileOutputStream(file)) {
            StreamPrintService service = factories[0].getPrintService(out);
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setPrintService(service);
            job.setJobName(report.getJobName());
            job.setPageable(report);
            job.print();
            service.dispose();
        }
        return report.getNumberOfPages();
    }

    private interface Job {
        int print() throws PrinterException, IOException;
    }

    private static void run(Object host, TableReport report, Job job, String target) {
        new Thread(() -> {
            try {
                int pages = job.print();
                show(host, CommonsCore.getText(PrintManager.class, "PRINTED").replace("%pages%", String.valueOf(pages))
                        .replace("%target%", target), MessageLevel.INFO);
            } catch (PrinterException | IOException e) {
                show(host, CommonsCore.getText(PrintManager.class, "PRINT_FAILED") + ' ' + e.getMessage(), MessageLevel.ERROR);
            }
        }, "print " + report.getJobName()).start();
    }

    private static void show(Object host, String message, MessageLevel level) {
        StatusBar bar = host instanceof DockingContainer ? ((DockingContainer) host).getStatusBar()
                : host instanceof StatusBar ? (StatusBar) host : null;
        if (bar != null)
            SwingUtilities.invokeLater(() -> bar.showMessage(message, level, 5000));
        else
            CommonsCore.log(level == MessageLevel.ERROR ? Level.WARNING : Level.INFO, message);
    }
}
