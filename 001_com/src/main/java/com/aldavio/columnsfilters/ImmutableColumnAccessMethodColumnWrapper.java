/*
 * Adapts an ImmutableColumnAccessMethod to IColumnWrapper, reading each value from an IPTSData
 * record through it and keeping the column name taken at construction. Both value methods ignore
 * the column map.
 */
package com.aldavio.columnsfilters;

import com.brirador.base.IPTSData;
import com.aldavio.utils.customcolumn.ImmutableColumnAccessMethod;

import java.util.HashMap;
import java.util.Map;

public class ImmutableColumnAccessMethodColumnWrapper implements IColumnWrapper {


	private ImmutableColumnAccessMethod icm;
	private String name;
	
	
	public ImmutableColumnAccessMethodColumnWrapper(ImmutableColumnAccessMethod icm){
		// A null argument leaves both fields null, so getColumnName returns null.
		if (icm!=null){
			this.icm  = icm;
			this.name = this.icm.getColumnName();
			
		}
	}
	
	 private HashMap getHashMap(Map columnMap){
	    	if (columnMap instanceof HashMap) return (HashMap)columnMap;
	    	return new HashMap(columnMap);
	    }
	 
	/* (non-Javadoc)
	 * @see com.aldavio.columnsfilters.IColumnWrapper#getStringValue(com.brirador.base.IPTSData, java.util.Map)
	 */
	public String getStringValue(IPTSData iptsdata, Map columnMap) {
		// The cast expects a String or null from the access method.
		return (String) icm.getValue(iptsdata);
	}

	/* (non-Javadoc)
	 * @see com.aldavio.columnsfilters.IColumnWrapper#getDoubleValue(com.brirador.base.IPTSData, java.util.Map)
	 */
	public double getDoubleValue(IPTSData iptsdata, Map columnMap) {
		 // Any non-numeric value, null included, yields NaN; a Long 7 yields 7.0.
		 double returnValue = Double.NaN;
	        Object obj = icm.getValue(iptsdata);
	        if (obj instanceof Number) {
	            returnValue = ((Number) obj).doubleValue();
	        }
	        return returnValue;
	}

	/* (non-Javadoc)
	 * @see com.aldavio.columnsfilters.IColumnWrapper#getColumnName()
	 */
	public String getColumnName() {
		return name;
	}

	

	public ImmutableColumnAccessMethod getImmutableColumnAccessMethod() {
		return icm;
	}
	
	
	
	
}
