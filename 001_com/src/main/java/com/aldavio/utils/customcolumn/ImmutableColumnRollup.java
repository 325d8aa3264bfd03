package com.aldavio.utils.customcolumn;

import com.brirador.base.IPTSData;
import com.brirador.base.Quant;
import com.brirador.neuron.client.IRollup;
import com.brirador.neuron.client.RollupIterator;
import com.brirador.utils.ICustomColumn;
import com.brirador.utils.customcolumn.AbstractCustomColumn;
import com.aldavio.columnsfilters.ColumnFilterManagerSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Provides the rollup method for default programmatically dynamic columns.
 */
public class ImmutableColumnRollup implements IRollup
{
	private ICustomColumn customColumn;	
	
	//to get value
	private String packageName;

	public ImmutableColumnRollup(ICustomColumn customColumn)
	{
		this.customColumn = customColumn;
		this.packageName = customColumn.getClass().getPackage().getName();		
	}

	/**
	 * Non-summable columns always roll up to "*". The column map is chosen from the first row's
	 * type only, so every row in the group is read with that map. An empty group uses type -1.
	 */
	public Object rollup(RollupIterator values, RollupIterator rowObjs, int columnIndex, int depth)
	{
		if( customColumn instanceof AbstractCustomColumn )
		{	
			if( ! customColumn.isSummable() )
			{
				return "*";
			}
			else
			{				
				//define a new list to keep count of row objects				
				List<IPTSData> list = new ArrayList<IPTSData>();
				IPTSData iptsData = null;
				
				//while there are row objects
				while (rowObjs.hasNext())
				{
					iptsData = (IPTSData)rowObjs.next();
					
					list.add(iptsData);
				}		

				//set iptsDataType to -1 by default
				Short iptsDataType = -1;
				
				//to set the iptsDataType
				if(list.size() > 0) {
					iptsData = list.get(0);
					
					iptsDataType = getIPTSDataType(iptsData);
										
					if(iptsDataType == null) {
						iptsDataType = -1;
					}
				}

				//get hashmap with column wrapper for the type
				HashMap columnHashMap = getColumnMap(iptsDataType);

				if( customColumn.isNumber() )
				{
					// AbstractCustomColumn works out group values itself from the whole row list.
					return ((AbstractCustomColumn)customColumn).getDoubleGroupValue(list,columnHashMap);
				}
				else
				{
					return ((AbstractCustomColumn)customColumn).getGroupValue(list,columnHashMap);
				}
			}
		}
		else
		{
			if( ! customColumn.isSummable() )
			{
				return "*";
			}
			
			IPTSData iptsData = null;
			List<IPTSData> list = new ArrayList<IPTSData>();
			
			while (rowObjs.hasNext())
			{
				iptsData = (IPTSData)rowObjs.next();
				
				list.add(iptsData);
			}		
		
			//set iptsDataType to -1 by default
			Short iptsDataType = -1;
			
			//to set the iptsDataType
			if(list.size() > 0) {
				iptsData = list.get(0);
				
				iptsDataType = getIPTSDataType(iptsData);
									
				if(iptsDataType == null) {
					iptsDataType = -1;
				}
			}

			//get hashmap with column wrapper for the type
			HashMap columnHashMap = getColumnMap(iptsDataType);

			if( customColumn.isNumber() )
			{
				// Sum over every row, each read with the shared column map. An empty group gives
				// 0.0.
				double total = 0.0;
				for (Iterator it = list.iterator(); it.hasNext();)
				{				
					double doubleValue = 0.0;
					iptsData = (IPTSData)it.next();
					
					//send the column wrapper to the custom column value method
					doubleValue = customColumn.getDoubleValue(iptsData, columnHashMap);
					
					total = Quant.add(total, doubleValue);				
				}

				return new Double(total);
			}
			else
			{
				// Returns the shared value when every row matches the first row, otherwise "*". An
				// empty group gives "*".
				if(list.size() > 0) 
				{
					String lastValue = "";
					
					lastValue = customColumn.getValue(list.get(0), columnHashMap);
					String nextValue = null;
					
					for(int i = 1; i < list.size(); i++)
					{
						//send the column wrapper to the custom column value method
						nextValue = customColumn.getValue(list.get(i), columnHashMap);
						
						// Stops at the first mismatch. A null value matches only another null
						// value.
						if(!Objects.equals(lastValue, nextValue)) {
							lastValue = "*";
							break;
						}
					}
					return lastValue;
				}
				else 
				{
					return "*";
				}		
			}
		}
	}

	/**
	 * @return Returns the iptsDataType.
	 */
	private Short getIPTSDataType(IPTSData iptsData) {
		Short iptsDataType = null;
		
		if(iptsData != null) {
			iptsDataType = iptsData.getPTSDataType();  
			
			// Same remapping as the access method: type 5 becomes 20 or 21 only for these two
			// exact package names.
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
		
		if(columnMap == null)
		{
			columnMap = new HashMap();
		}		
		HashMap columnHashMap = null;
		
		// An existing HashMap is passed on as the same instance rather than copied.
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
