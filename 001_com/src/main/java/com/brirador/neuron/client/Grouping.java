/*
 * Describes one grouping level: a column given by number, by name or both, a sort direction and
 * whether a group row is shown. The name-only constructor leaves columnNumber at 0 and
 * columnNumberAssigned false, so callers should check isColumnNumberAssigned before using the
 * number; the other constructors set it to true.
 */
package com.brirador.neuron.client;

public class Grouping
{
	private int    columnNumber;
	private boolean ascending;
	private boolean showGroupingRow = true;
	private String columnName  = "";
	private boolean columnNumberAssigned;
	
	/**
	 * Keeps the empty name and the default of showing the grouping row.
	 */
	public Grouping(int column, boolean asc)
	{
		columnNumber       = column;
		ascending          = asc;
		columnNumberAssigned = true;
	}

	/**
	 * Passes a null name, so getColumnName returns null here rather than an empty string.
	 */
	public Grouping(int column, boolean asc, boolean displayGroupRow)
	{
		this(null, column, asc, displayGroupRow);
	}
	public Grouping(String columnName, int column, boolean asc, boolean displayGroupRow)
	{
		this.columnName      = columnName;
		columnNumber       = column;
		ascending          = asc;
		showGroupingRow = displayGroupRow;
		columnNumberAssigned = true;
	}

    public Grouping(String columnName, boolean asc, boolean displayGroupRow)
    {
        this.columnName      = columnName;
        ascending          = asc;
        showGroupingRow = displayGroupRow;
    }
    
	public String getColumnName()
	{
		return columnName;
	}
	
	public int getColumnNumber()
	{
		return columnNumber;
	}
	
	public boolean getAscending()
	{
		return ascending;
	}

	public boolean getShowGroupingRow()
	{
		return showGroupingRow;
	}
	public boolean isColumnNumberAssigned() {
		return columnNumberAssigned;
	}
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("columnNumber - " + columnNumber).append("|");
		sb.append("ascending - " + ascending).append("|");
		sb.append("showGroupingRow - " + showGroupingRow).append("|");
		sb.append("columnName - " + columnName).append("|");
		sb.append("columnNumberAssigned - " + columnNumberAssigned);
		return sb.toString();
	}
}
