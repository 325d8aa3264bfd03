/*
 * Reading side of a column: its name and its value for one IPTSData record, as text or as a
 * double.
 */
package com.aldavio.columnsfilters;

import com.brirador.base.IPTSData;

import java.util.Map;

public interface IColumnWrapper {

	public String getStringValue(IPTSData iptsdata, Map columnMap);

	public double getDoubleValue(IPTSData iptsdata, Map columnMap);

	public String getColumnName();

}
