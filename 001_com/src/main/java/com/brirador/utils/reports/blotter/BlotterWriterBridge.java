package com.brirador.utils.reports.blotter;

import com.brirador.utils.Log;

import java.awt.Component;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.awt.print.Printable;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Connects blotter reports to the report preview pane (com.jrefinery.report.preview.ReportPane):
 * builds the report the pane previews and prints the pane.
 */
public class BlotterWriterBridge {

    private BlotterWriterBridge() {
    }

    /**
     * @return the report for the preview pane: a table model with the blotter's rows as text and
     *         the column titles as column names (blank when the configuration leaves titles out)
     */
    public static TableModel createJReport(BlotterReportConfig config) {
        List<String[]> rows = BlotterWriter.readRows(config.getBlotter());
        String[] titles = rows.get(0);
        if (!config.isIncludeColumnTitles()) {
            titles = new String[titles.length];
            Arrays.fill(titles, "");
        }
        String[][] data = rows.subList(1, rows.size()).toArray(new String[rows.size() - 1][]);
        return new DefaultTableModel(data, titles) {
            private static final long serialVersionUID = 1L;

            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
    }

    /**
     * Asks for a printer and prints the previewed report on it.
     *
     * @param parent owner of the error message
     * @param report the preview pane (it prints itself); null when there is no preview
     */
    public static void printReport(Component parent, Printable report) {
        if (report == null) {
            JOptionPane.showMessageDialog(parent, "There is no report to print.");
            return;
        }
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(report);
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException e) {
                Log.error(BlotterWriterBridge.class.getName(), "printReport", e);
                JOptionPane.showMessageDialog(parent, "Failed to print the report.\n" + e.getMessage());
            }
        }
    }
}
