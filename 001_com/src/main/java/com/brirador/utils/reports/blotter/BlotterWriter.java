package com.brirador.utils.reports.blotter;

import com.brirador.neuron.gui.IBlotter;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Writes the rows a blotter shows, as text, to a file or to the clipboard (see
 * {@link BlotterReportConfig} for the format). Columns and rows are taken as the blotter shows
 * them: frozen columns first, then the main table's, each in view order; rows sorted and filtered
 * as in the view.
 */
public class BlotterWriter {

    private static final String EOL = System.getProperty("line.separator");

    private BlotterWriter() {
    }

    /**
     * Writes the report to the file (platform encoding), replacing its contents.
     */
    public static void writeReport(BlotterReportConfig config, File file) throws IOException {
        FileUtils.writeStringToFile(file, createReport(config), Charset.defaultCharset());
    }

    /**
     * Puts the report on the system clipboard as text.
     */
    public static void copyReportToClipboard(BlotterReportConfig config) {
        StringSelection selection = new StringSelection(createReport(config));
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }

    /**
     * @return the report text, one line per row, each line ended by the platform line separator
     */
    static String createReport(BlotterReportConfig config) {
        List<String[]> rows = readRows(config.getBlotter());
        int first = config.isIncludeColumnTitles() ? 0 : 1;
        int[] widths = null;
        if (config.isFixedWidth()) {
            widths = new int[rows.get(0).length];
            for (int r = first; r < rows.size(); r++) {
                String[] row = rows.get(r);
                for (int c = 0; c < row.length; c++) {
                    widths[c] = Math.max(widths[c], row[c].length());
                }
            }
        }
        StringBuilder report = new StringBuilder();
        for (int r = first; r < rows.size(); r++) {
            String[] row = rows.get(r);
            for (int c = 0; c < row.length; c++) {
                if (c > 0) {
                    report.append(config.getDelimiter());
                }
                report.append(widths == null ? row[c] : StringUtils.rightPad(row[c], widths[c]));
            }
            report.append(EOL);
        }
        return report.toString();
    }

    /**
     * Reads the blotter's tables on the event dispatch thread.
     *
     * @return the column titles, then one array of cell texts per row
     */
    static List<String[]> readRows(final IBlotter blotter) {
        if (SwingUtilities.isEventDispatchThread()) {
            return readTables(blotter);
        }
        final List<List<String[]>> result = new ArrayList<List<String[]>>();
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    result.add(readTables(blotter));
                }
            });
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while reading the blotter", e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Cannot read the blotter", e.getCause());
        }
        return result.get(0);
    }

    private static List<String[]> readTables(IBlotter blotter) {
        List<JTable> tables = new ArrayList<JTable>();
        if (blotter.getFrozenTable() != null) {
            tables.add(blotter.getFrozenTable());
        }
        tables.add(blotter.getTable());

        List<String> titles = new ArrayList<String>();
        for (int t = 0; t < tables.size(); t++) {
            JTable table = tables.get(t);
            for (int c = 0; c < table.getColumnCount(); c++) {
                titles.add(table.getColumnName(c));
            }
        }
        List<String[]> rows = new ArrayList<String[]>();
        rows.add(titles.toArray(new String[titles.size()]));

        int rowCount = blotter.getTable().getRowCount();
        for (int r = 0; r < rowCount; r++) {
            String[] row = new String[titles.size()];
            int i = 0;
            for (int t = 0; t < tables.size(); t++) {
                JTable table = tables.get(t);
                for (int c = 0; c < table.getColumnCount(); c++) {
                    row[i++] = toText(table.getValueAt(r, c));
                }
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * Numbers with a fraction are written in plain notation ("10000000", not "1.0E7").
     */
    private static String toText(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (!Double.isNaN(d) && !Double.isInfinite(d)) {
                return new BigDecimal(value.toString()).toPlainString();
            }
        }
        return value.toString();
    }
}
