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
	 * Columns and access methods are keyed by a group exchange, filters by a minor exchange on
	 * add. The single and list forms take the same key.
	 */
	public void loadColumnAndFiltersOnStartup(); 
	
	public void loadFiltersOnStartup();
	
	public void reloadColumnAndFilters () ;

	public void reloadFilters();
	
	public void addCustomColumns(short groupExchange, List<ICustomColumn> customColumns);
	
	public void addCustomColumn(short groupExchange, ICustomColumn customColumn);
	
	public void addAccessMethods(short groupExchange, List<AbstractAccessMethod> accessMethod);
	
	public void addAccessMethod(short groupExchange, AbstractAccessMethod accessMethod);

	public void addFilter(short minorExchange, FilterWrapper fw);
	
	public void addFilters(short minorExchange, List<FilterWrapper> fw);
	
	public void removeFilter(short groupExchange, String filterName);
	
	public void removeFilters(short groupExchange, List<String> filterNames);
	
	public void removeColumn(short groupExchange, String columnName);
	
	public void removeColumns(short groupExchange, List<String> columnNames);

	
	
	
	/**
	 * Looks a column up by the abbreviation given for that group exchange.
	 */
	public IColumnWrapper getColumnWrapper(short groupExchange, String abbreviation);

	
	public Map<String, IColumnWrapper> getColumnWrapperMap(short groupExchange);
	
	/**
	 * The key here is a Short-compatible exchange key together with a column or filter name.
	 */
	public ICustomFilter getFilter(short exchangeKey, String columnFilterName);
	
	
}
