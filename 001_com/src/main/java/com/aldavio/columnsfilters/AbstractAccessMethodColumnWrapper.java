/*
 * Adapts an AbstractAccessMethod to IColumnWrapper: values are read from an IPTSData record
 * straight through the access method, and the column name is taken once, at construction. Neither
 * value method consults the column map argument.
 */
package com.aldavio.columnsfilters;

import com.brirador.base.IPTSData;
import com.brirador.neuron.data.AbstractAccessMethod;

import java.util.HashMap;
import java.util.Map;

public class AbstractAccessMethodColumnWrapper implements IColumnWrapper {


	private AbstractAccessMethod aam;
	private String name;
	
	
	public AbstractAccessMethodColumnWrapper(AbstractAccessMethod aam){
		// A null access method leaves both fields null, so getColumnName then returns null.
		if (aam!=null){
			this.aam  = aam;
			this.name = this.aam.getColumnName();
			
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
		return (String) aam.getValue(iptsdata);
	}

	/* (non-Javadoc)
	 * @see com.aldavio.columnsfilters.IColumnWrapper#getDoubleValue(com.brirador.base.IPTSData, java.util.Map)
	 */
	public double getDoubleValue(IPTSData iptsdata, Map columnMap) {
		 // NaN stands for any non-numeric value, such as null or a String; an Integer 5 becomes
		 // 5.0.
		 double returnValue = Double.NaN;
	        Object obj = aam.getValue(iptsdata);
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

	

	public AbstractAccessMethod getAbstractAccessMethod() {
		return aam;
	}
	
	
	
	
}
