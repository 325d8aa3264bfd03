package com.aldavio.columnsfilters;

import com.brirador.neuron.data.AbstractAccessMethod;
import com.brirador.utils.ICustomColumn;
import com.brirador.utils.ICustomFilter;

import java.util.List;
import java.util.Map;

/**
 * 
 * Column and Filter manager interface for columns and filters.
 */
public interface IColumnFilterManager {
	

	/**
	 * Columns, access methods and filters are keyed by a PTS data type. The single and list forms
	 * take the same key.
	 */
	public void loadColumnAndFiltersOnStartup(); 
	
	public void loadFiltersOnStartup();
	
	public void reloadColumnAndFilters () ;

	public void reloadFilters();
	
	public void addCustomColumns(short ptsDataType, List<ICustomColumn> customColumns);
	
	public void addCustomColumn(short ptsDataType, ICustomColumn customColumn);
	
	public void addAccessMethods(short ptsDataType, List<AbstractAccessMethod> accessMethod);
	
	public void addAccessMethod(short ptsDataType, AbstractAccessMethod accessMethod);

	public void addFilter(short ptsDataType, FilterWrapper fw);
	
	public void addFilters(short ptsDataType, List<FilterWrapper> fw);
	
	public void removeFilter(short ptsDataType, String filterName);
	
	public void removeFilters(short ptsDataType, List<String> filterNames);
	
	public void removeColumn(short ptsDataType, String columnName);
	
	public void removeColumns(short ptsDataType, List<String> columnNames);

	
	
	
	/**
	 * Looks a column up by its name for that PTS data type.
	 */
	public IColumnWrapper getColumnWrapper(short ptsDataType, String columnName);

	
	public Map<String, IColumnWrapper> getColumnWrapperMap(short ptsDataType);
	
	/**
	 * The key here is a PTS data type together with a column or filter name.
	 */
	public ICustomFilter getFilter(short ptsDataType, String columnFilterName);
	
	
}
