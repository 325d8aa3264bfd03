/*
 * Exposes one custom column as an access method: the constructor hands the superclass a rollup
 * built from the same column, and getValue reads the value for a single row. For a row, the type
 * code is resolved, with TICKET remapped by the column class's package name. The column wrapper
 * map for that type is then fetched from the column filter manager, and the column is asked for a
 * double or a string depending on isNumber.
 */
package com.aldavio.utils.customcolumn;

import com.brirador.base.IPTSData;
import com.brirador.neuron.data.AbstractAccessMethod;
import com.brirador.utils.ICustomColumn;
import com.brirador.utils.customcolumn.AbstractCustomColumn;
import com.aldavio.columnsfilters.ColumnFilterManagerSource;

import java.util.HashMap;
import java.util.Map;

public class ImmutableColumnAccessMethod extends AbstractAccessMethod
{
	private ICustomColumn customColumn;
	
	private String defaultColumnName;
	
	//to get value
	private String packageName;

	public ImmutableColumnAccessMethod(
		Class objectClass, 
		String objectID, 		
		String methodName, 
		String methodSignature, 
		Class returnType,
		int columnSize,
		boolean settable,
		ICustomColumn customColumn)
	{
		// The grouping rollup gets the same custom column object, so row values and group values
		// both come from it.
		super(objectClass, objectID, methodName, methodSignature, returnType, columnSize, settable, 
				new ImmutableColumnRollup(customColumn));
		
		this.customColumn = customColumn;
		this.defaultColumnName = methodName; 		
		// Read once here; getIPTSDataType compares this full package name, not its last segment,
		// with outboundticket and inboundticket.
		this.packageName = customColumn.getClass().getPackage().getName();		
	}

	public String getDefaultColumnName()
	{
		return this.defaultColumnName;
	}

	public String getDescription()
	{
		if( this.customColumn instanceof AbstractCustomColumn )
		{
			return ((AbstractCustomColumn)this.customColumn).getToolTip();
		}
		return "";
	}
	
	public ICustomColumn getCustomColumn()
	{
		return customColumn;
	}

	public Object getValue(Object object)
	{
		IPTSData iptsData = (IPTSData)object;
		
		// A null row gives a null type, which becomes -1 below so the map lookup still runs.
		Short iptsDataType = getIPTSDataType(iptsData);
		
		//if iptsDataType is null set it as -1
		if(iptsDataType == null) {
			iptsDataType = -1;
		}

		HashMap columnHashMap = getColumnMap(iptsDataType);
		
		if(customColumn.isNumber())
		{
			return customColumn.getDoubleValue(iptsData, columnHashMap);
		}
		else
		{
			return customColumn.getValue(iptsData, columnHashMap);	
		}
	}


	/**
	 * @return Returns the iptsDataType.
	 */
	private Short getIPTSDataType(IPTSData iptsData) {
		Short iptsDataType = null;
		
		if(iptsData != null) {
			iptsDataType = iptsData.getPTSDataType();  
			
			// Only TICKET is remapped, and only when the package name matches exactly; every other
			// type passes through unchanged.
			if(IPTSData.TICKET == iptsDataType.shortValue()) {
				if("outboundticket".equals(packageName)) {
					iptsDataType = IPTSData.OUTBOUND_TICKET_GLOBAL;
				}
				else if("inboundticket".equals(packageName)) {
					iptsDataType = IPTSData.INBOUND_TICKET_GLOBAL;
				}
			}
		}		
		return iptsDataType;
	}
	
     	
	/**
	 * Returns the column wrapper map for the given type as a HashMap.
	 */
	private HashMap getColumnMap(short iptsDataType) {
		
		Map columnMap = ColumnFilterManagerSource.getColumnFilterManager().getColumnWrapperMap(iptsDataType);
		
		// A missing map becomes an empty one, so the custom column always receives a non-null map.
		if(columnMap == null)
		{
			columnMap = new HashMap();
		}		
		HashMap columnHashMap = null;
		
		// A HashMap is passed on as the same object; any other Map is copied into a new HashMap.
		if ((columnMap instanceof java.util.HashMap)) 
		{
			columnHashMap = (HashMap) columnMap;
		}
		else
		{
			columnHashMap = new HashMap(columnMap);			
		}	
		return columnHashMap;
	}

}
