package com.brirador.utils.reports.blotter;

import com.brirador.neuron.gui.IBlotter;

/**
 * How a blotter is written out: the delimiter between fields, whether fields are padded to fixed
 * column widths and whether a line of column titles comes first. Starts tab-delimited, with
 * titles, without fixed widths.
 */
public class BlotterReportConfig {

    private final IBlotter blotter;
    private String delimiter = "\t";
    private boolean fixedWidth;
    private boolean includeColumnTitles = true;

    /**
     * @param blotter the blotter to write
     */
    public BlotterReportConfig(IBlotter blotter) {
        this.blotter = blotter;
    }

    /**
     * @return the blotter to write
     */
    public IBlotter getBlotter() {
        return blotter;
    }

    public String getDelimiter() {
        return delimiter;
    }

    /**
     * @param delimiter written between fields; "" for none
     */
    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter == null ? "" : delimiter;
    }

    public boolean isFixedWidth() {
        return fixedWidth;
    }

    /**
     * @param fixedWidth whether each field is padded with spaces to its column's widest value
     */
    public void setFixedWidth(boolean fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    public boolean isIncludeColumnTitles() {
        return includeColumnTitles;
    }

    /**
     * @param includeColumnTitles whether the first line holds the column titles
     */
    public void setIncludeColumnTitles(boolean includeColumnTitles) {
        this.includeColumnTitles = includeColumnTitles;
    }
}
