/*
 * Stand-in for the old report preview pane (com.jrefinery.report.preview.ReportPane of the 0.8.x
 * report library, which no served jar provides). It keeps the members the blotter report dialog
 * uses and does their work in plain Swing: it shows the report's rows and prints them.
 */
package com.jrefinery.report.preview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Preview of a report given as a table model: column names as titles, one line per row. The pane
 * prints itself (see {@link #print}). In a scroll pane it asks for the room of one A4 page at the
 * zoom factor.
 */
public class ReportPane extends JPanel implements Printable, Scrollable {

    private static final long serialVersionUID = 1L;

    /**
     * An A4 page in points (1/72 inch).
     */
    private static final Dimension PAGE = new Dimension(595, 842);

    private final JTable table;
    private final Font baseFont;
    private float zoomFactor = 1f;

    /**
     * @param report the report: titles and rows
     */
    public ReportPane(TableModel report) {
        super(new BorderLayout());
        table = new JTable(report);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setEnabled(false);
        baseFont = table.getFont();
        add(table.getTableHeader(), BorderLayout.NORTH);
        add(table, BorderLayout.CENTER);
        fitColumns();
    }

    /**
     * Shows the report at the scale (1 is full size).
     */
    public void setZoomFactor(float zoomFactor) {
        this.zoomFactor = zoomFactor;
        Font font = baseFont.deriveFont(baseFont.getSize2D() * zoomFactor);
        table.setFont(font);
        table.getTableHeader().setFont(font);
        table.setRowHeight(Math.max(1, table.getFontMetrics(font).getHeight() + 2));
        fitColumns();
        revalidate();
        repaint();
    }

    /**
     * Lets go of the report.
     */
    public void dispose() {
        table.setModel(new DefaultTableModel());
    }

    /**
     * Prints the report scaled to the page width, titles on every page, page numbers in the
     * footer.
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        return table.getPrintable(JTable.PrintMode.FIT_WIDTH, null, new MessageFormat("Page {0}"))
                .print(graphics, pageFormat, pageIndex);
    }

    public Dimension getPreferredScrollableViewportSize() {
        return new Dimension(Math.round(PAGE.width * zoomFactor), Math.round(PAGE.height * zoomFactor));
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return table.getRowHeight();
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return table.getScrollableBlockIncrement(visibleRect, orientation, direction);
    }

    public boolean getScrollableTracksViewportWidth() {
        return false;
    }

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    /**
     * Makes each column as wide as its title and its widest value.
     */
    private void fitColumns() {
        for (int c = 0; c < table.getColumnCount(); c++) {
            TableColumn column = table.getColumnModel().getColumn(c);
            int width = table.getFontMetrics(table.getTableHeader().getFont())
                    .stringWidth(String.valueOf(column.getHeaderValue()));
            for (int r = 0; r < table.getRowCount(); r++) {
                width = Math.max(width, table.getFontMetrics(table.getFont())
                        .stringWidth(String.valueOf(table.getValueAt(r, c))));
            }
            column.setPreferredWidth(width + 10);
        }
    }
}
