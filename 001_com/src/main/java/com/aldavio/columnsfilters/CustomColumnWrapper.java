/*
 * Wraps an ICustomColumn so it can be used both as an IColumnWrapper and as an ICustomColumn,
 * forwarding each call to the wrapped column. The name is read once, at construction.
 * setColumnName forwards only to the wrapped column, so getColumnName keeps the old name after a
 * rename.
 */
package com.aldavio.columnsfilters;

import com.brirador.base.IPTSData;
import com.brirador.utils.ICustomColumn;

import java.util.HashMap;
import java.util.Map;

public class CustomColumnWrapper implements IColumnWrapper, ICustomColumn {


	
	
	private ICustomColumn cc;
	private String name;
	
	public CustomColumnWrapper(ICustomColumn cc){
		// A null column leaves both fields null, and getColumnName then returns null.
		if (cc!=null){
			this.cc  = cc;
			this.name = this.cc.getColumnName();
			
		}
	}
	
	 /**
	  * ICustomColumn takes a HashMap. A HashMap is passed through as is, so the wrapped column
	  * sees the caller's own map. Any other Map is copied first, and a null map makes the HashMap
	  * constructor throw NullPointerException.
	  */
	 private HashMap getHashMap(Map columnMap){
	    	if (columnMap instanceof HashMap) return (HashMap)columnMap;
	    	return new HashMap(columnMap);
	    }
	 
	/* (non-Javadoc)
	 * @see com.aldavio.columnsfilters.IColumnWrapper#getStringValue(com.brirador.base.IPTSData, java.util.Map)
	 */
	public String getStringValue(IPTSData iptsdata, Map columnMap) {
		return cc.getValue( iptsdata,  getHashMap(columnMap));
	}

	/* (non-Javadoc)
	 * @see com.aldavio.columnsfilters.IColumnWrapper#getDoubleValue(com.brirador.base.IPTSData, java.util.Map)
	 */
	public double getDoubleValue(IPTSData iptsdata, Map columnMap) {
		 return cc.getDoubleValue( iptsdata,  getHashMap(columnMap));
	}

	/* (non-Javadoc)
	 * @see com.aldavio.columnsfilters.IColumnWrapper#getColumnName()
	 */
	public String getColumnName() {
		return name;
	}

	

	public ICustomColumn getCustomColumn() {
		return cc;
	}

	public void setColumnName(String columnName) {
		cc.setColumnName(columnName);
		
	}

	public int getColumnNo() {
		return cc.getColumnNo();
	}

	public void setColumnNo(int columnNumber) {
		cc.setColumnNo(columnNumber);
	}

	public String getValue(IPTSData iptsData) {
		return cc.getValue(iptsData);
	}

	public String getValue(IPTSData iptsData, HashMap customCols) {
		return cc.getValue(iptsData, customCols);
	}

	public double getDoubleValue(IPTSData iptsData) {
		return cc.getDoubleValue(iptsData);
	}

	public double getDoubleValue(IPTSData iptsData, HashMap customCols) {
		return cc.getDoubleValue(iptsData, customCols);
	}

	public boolean isLoaded() {
		return cc.isLoaded();
	}

	public void setLoaded(boolean loaded) {
		cc.setLoaded(loaded);
		
	}

	public boolean isNumber() {
		return cc.isNumber();
	}

	public boolean isSummable() {
		return cc.isSummable();
	}
	
	
	
	
}
