/*
 * Abstract base for custom columns that leaves all behaviour to subclasses: the tooltip, group
 * values as text or double over a data list and a custom-column map, the reference column, the sum
 * type and the absolute-value flag.
 */
package com.brirador.utils.customcolumn;

import com.brirador.base.IPTSData;
import com.brirador.utils.ICustomColumn;

import java.util.List;
import java.util.Map;

public abstract class AbstractCustomColumn implements ICustomColumn {

	public abstract String getToolTip();
	public abstract String getGroupValue(List<? extends IPTSData> dataList, Map customCols);
	public abstract double getDoubleGroupValue(List<? extends IPTSData> dataList,Map customCols);
	public abstract String getRefColumn();
	public abstract String getSumType();
	public abstract boolean isAbsValue();
	public abstract void setToolTip(String tip);
}
