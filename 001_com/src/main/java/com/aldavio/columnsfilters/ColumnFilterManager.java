/*
 * Keeps named column wrappers and custom filters for each data type code in two layers: global
 * maps from type to name to factory, and per-thread maps holding the objects each thread got from
 * those factories. Startup and reload methods fill the global maps from the built-in access method
 * arrays, from ImmutableColumnsManager, and from .java sources under the configured custom columns
 * and filters directories. Each source is compiled when no .class file sits beside it, then
 * loaded. Add and remove calls change a global entry and push the same change into every thread
 * map that already holds that type. Lookups fill the calling thread's map lazily from the global
 * factories, moving from the read lock to the write lock only when something is missing.
 */
package com.aldavio.columnsfilters;

import com.brirador.base.IPTSData;
import com.brirador.neuron.data.AbstractAccessMethod;
import com.brirador.neuron.data.ActivityMethods;
import com.brirador.neuron.data.BasketMethods;
import com.brirador.neuron.data.BssMethods;
import com.brirador.neuron.data.IndicationMethods;
import com.brirador.neuron.data.PositionMethods;
import com.brirador.neuron.data.QuoteMethods;
import com.brirador.neuron.data.TicketMethods;
import com.brirador.neuron.data.WaveMethods;
import com.brirador.neuron.data.WssMethods;
import com.brirador.utils.DynamicClassLoader;
import com.brirador.utils.DynamicCompiler;
import com.brirador.utils.ICustomColumn;
import com.brirador.utils.ICustomFilter;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.utils.customcolumn.ImmutableColumnAccessMethod;
import com.aldavio.utils.customcolumn.ImmutableColumnsManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The two thread maps are WeakHashMaps keyed by Thread, so a thread's entry can drop out once that
 * Thread object is garbage collected. The synchronized wrapper makes single get and put calls
 * atomic, but iterating or check-then-put sequences rely on writeLock instead.
 */
public class ColumnFilterManager implements IColumnFilterManager
{
    //map of thread to datatype to column name to its wrapper
    private Map<Thread , Map<Short , Map<String, IColumnWrapper>>> columnThreadMap =
        Collections.synchronizedMap(new WeakHashMap<Thread , Map<Short , Map<String, IColumnWrapper>>>());
    /**
     * Type code to column name to the factory that makes that column's wrapper. It is a plain
     * HashMap, so every access here happens under readLock or writeLock or inside a method called
     * from one that holds it.
     */
    private Map<Short , Map<String, IColumnWrapperFactory>> globalColumnsMap = new HashMap<Short , Map<String, IColumnWrapperFactory>>();
    
    //map of thread to datatype to filter name to its instance
    private Map<Thread , Map<Short , Map<String, ICustomFilter>>> filterThreadMap =
            Collections.synchronizedMap(new WeakHashMap<Thread , Map<Short , Map<String, ICustomFilter>>>());
    //map of datatype to filter name to its factory
    private Map<Short , Map<String, CustomFilterFactory>> globalfilterMap = new HashMap<Short , Map<String, CustomFilterFactory>>();
    
    /**
     * Fair mode hands the lock out roughly in arrival order, so a reload waiting for writeLock is
     * not kept waiting by a steady stream of lookups taking readLock.
     */
    private final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock(true);
    
    /**
     * A thread that holds writeLock may also take readLock. The logging methods rely on this,
     * since the loaders call them while holding writeLock, and the lookups rely on it to downgrade
     * from write to read.
     */
    private final Lock readLock = readWriteLock.readLock();
    private final Lock writeLock = readWriteLock.writeLock();
    
    /**
     * Searched for case-sensitively in a filter class name by getFilters; only its first
     * occurrence counts.
     */
    public static final String FILTER_STRING = "filter";
    

    /**
     * Order matters here. Access methods go in first and custom columns second, both with
     * overwrite off, so when both define a column name for a type the access method keeps it and
     * the custom column is skipped. Nothing is cleared first, so a second call adds only column
     * names not yet present, while every filter found on disk is rebuilt and replaces its earlier
     * entry.
     */
    @Override
    public void loadColumnAndFiltersOnStartup()
    {
        writeLock.lock();
        try
        {
            loadAccessMethodOnStart(null);
            loadCustomColumnOnStart(null);
            loadFiltersOnStart(null);
            logColumnsGlobalMap();
            logFilterGlobalMap();
        }
        finally
        {
            writeLock.unlock();
        }
    }

  
    /**
     * Loads only filters and does not clear anything, so a filter whose name is already registered
     * for its type is replaced by the one built from disk, and filters no longer on disk stay
     * registered.
     */
    @Override
    public void loadFiltersOnStartup()
    {
        writeLock.lock();
        try
        {
            loadFiltersOnStart(null);
            logFilterGlobalMap();
        }
        finally
        {
            writeLock.unlock();
        }
    }

    
    

    /**
     * Clears both column maps, so each thread rebuilds its column wrappers from the new factories
     * on its next lookup, then runs the same load sequence as startup. The filter maps are not
     * cleared, so filters found again replace their entries by name and the rest remain.
     */
    @Override
    public void reloadColumnAndFilters()
    {
        writeLock.lock();
        try
        {
            // Both column maps are cleared under the same writeLock, so no lookup can see a
            // cleared global map next to a stale thread map or the reverse.
            globalColumnsMap.clear();
            columnThreadMap.clear();
            
            loadAccessMethodOnStart(null);
            loadCustomColumnOnStart(null);
            loadFiltersOnStart(null);
            
            logColumnsGlobalMap();
            logFilterGlobalMap();
        }
        finally
        {
            writeLock.unlock();
        }
    }


    

    /**
     * Filter-only counterpart of reloadColumnAndFilters. Clearing filterThreadMap drops every
     * filter instance handed to threads; each thread then refills from the new factories one name
     * at a time through getFilter. Columns are untouched.
     */
    @Override
    public void reloadFilters()
    {
        writeLock.lock();
        try
        {
            globalfilterMap.clear();
            filterThreadMap.clear();
            loadFiltersOnStart(null);
            logFilterGlobalMap();
        }
        finally
        {
            writeLock.unlock();
        }
    }
    
    
    

    /**
     * These three protected loaders take no lock around the load itself, unlike the public ones;
     * only their logging step locks, and only for reading. The name filter limits which source
     * files or column names are loaded.
     */
    protected void loadCustomColumnOnStartup(ColumnFilterNameFilter columnFilterNameFilter)
    {
        loadCustomColumnOnStart(columnFilterNameFilter);
        
        logColumnsGlobalMap();
    }

    
    /**
     * After loading only the accepted filters it logs the whole global filter map, not just the
     * entries just added.
     */
    protected void loadFiltersOnStartup(ColumnFilterNameFilter columnFilterNameFilter)
    {
        loadFiltersOnStart(columnFilterNameFilter);
        
        logFilterGlobalMap();
    }
    
    
    /**
     * Loads the built-in and immutable access methods the name filter accepts, with overwrite off,
     * then logs every registered column.
     */
    protected void loadAccessMethodOnStartup(ColumnFilterNameFilter columnFilterNameFilter)
    {
        loadAccessMethodOnStart(columnFilterNameFilter);
        
        logColumnsGlobalMap();
    }


    
    

    /**
     * Returns a shallow copy: the outer map is new, but the per-thread maps inside are the live
     * ones, so a caller changing them does so outside the lock. writeLock is taken even though
     * nothing changes here.
     */
    protected Map<Thread , Map<Short , Map<String, IColumnWrapper>>> getColumnThreadMap() {
        writeLock.lock();
        try
        {
            return new HashMap<Thread, Map<Short, Map<String, IColumnWrapper>>>(columnThreadMap);
        }
        finally
        {
            writeLock.unlock();
        }
    }

    /**
     * Same shallow copy as getColumnThreadMap, for the global column factories keyed by type.
     */
    protected Map<Short, Map<String, IColumnWrapperFactory>> getGlobalColumnsMap() {
        writeLock.lock();
        try
        {
            return new HashMap<Short, Map<String, IColumnWrapperFactory>>(globalColumnsMap);
        }
        finally
        {
            writeLock.unlock();
        }
    }

    /**
     * Same shallow copy, for the per-thread filter instances.
     */
    protected Map<Thread , Map<Short , Map<String, ICustomFilter>>> getFilterThreadMap() {
        writeLock.lock();
        try
        {
            return new HashMap<Thread, Map<Short, Map<String, ICustomFilter>>>(filterThreadMap);
        }
        finally
        {
            writeLock.unlock();
        }
    }

    /**
     * Same shallow copy, for the global filter factories keyed by type.
     */
    protected Map<Short, Map<String, CustomFilterFactory>> getGlobalfilterMap() {
        writeLock.lock();
        try
        {
            return new HashMap<Short, Map<String, CustomFilterFactory>>(globalfilterMap);
        }
        finally
        {
            writeLock.unlock();
        }
    }


    /**
     * Maps each type code to its folder under the filters directory and registers every filter
     * loaded from that folder. These folder names have no underscores, for example basketdetail,
     * unlike the custom column folders such as basket_detail. The map is a HashMap, so types are
     * processed in no fixed order; each type's filters go into their own entry, so the order does
     * not change the result.
     */
    private void loadFiltersOnStart(ColumnFilterNameFilter columnFilterNameFilter)
    {
        Map<Short, String> ptsTypeToFolderMap = new HashMap<Short, String>();
        // basket 
        ptsTypeToFolderMap.put(IPTSData.BASKET, "basket");
        ptsTypeToFolderMap.put(IPTSData.INDEXBASKET, "index");
        ptsTypeToFolderMap.put(IPTSData.BASKETSYMBOLSTATUS, "basketdetail");
        ptsTypeToFolderMap.put(IPTSData.INDEXBASKETSYMBOLVECTOR, "indexdetail");
        ptsTypeToFolderMap.put(IPTSData.INDEXWAVESYMBOLSTATUS, "indexwavedetail");
        // wave
        ptsTypeToFolderMap.put(IPTSData.WAVESYMBOLSTATUS, "wavedetail");
        ptsTypeToFolderMap.put(IPTSData.INDEXWAVE, "indexwave");
        ptsTypeToFolderMap.put(IPTSData.WAVE, "wave");
       
        // other
        ptsTypeToFolderMap.put(IPTSData.ACTIVITY, "activity");
        ptsTypeToFolderMap.put(IPTSData.INDICATION, "indication");
        ptsTypeToFolderMap.put(IPTSData.POSITION, "position");
        ptsTypeToFolderMap.put(IPTSData.QUOTE, "quote");
        ptsTypeToFolderMap.put(IPTSData.INBOUND_TICKET_GLOBAL, "inboundticket");
        ptsTypeToFolderMap.put(IPTSData.OUTBOUND_TICKET_GLOBAL, "outboundticket");

        // Uses the lock-free addlFilters because the public callers already hold writeLock.
        for (Entry<Short, String> entry : ptsTypeToFolderMap.entrySet())
        {
            List<FilterWrapper> filters = 
                  getFilters(entry.getKey(), entry.getValue(), columnFilterNameFilter);
            addlFilters(entry.getKey(), filters);
        }
    }

    
    /**
     * Public adds always overwrite: a column with an existing name gets a new factory, and every
     * thread map that already has this type receives a wrapper from it in place of the old one.
     */
    @Override
    public void addCustomColumns(short ptsDataType, List<ICustomColumn> customColumns)
    {
        addCustomColumns(ptsDataType, customColumns, true);
    }

    /**
     * Holds writeLock for the whole list, so lookups never see it half added. Per-column failures
     * are caught inside addCustColumns and do not end the loop.
     */
    private void addCustomColumns(short ptsDataType, List<ICustomColumn> customColumns, boolean overWriteFlag)
    {
        writeLock.lock();
        try
        {
            addCustColumns(ptsDataType, customColumns, overWriteFlag);
        }
        finally
        {
            writeLock.unlock();
        }
    }


    
    /**
     * Lock-free worker shared by the public add and by the startup loader. A null or empty list
     * does nothing; a null column, or one whose name is null or whitespace, is skipped with a
     * debug message; an exception from one column is logged and the loop continues with the next.
     */
    private void addCustColumns(short ptsDataType, List<ICustomColumn> customColumns, boolean overWriteFlag)
    {
        if(customColumns != null && customColumns.size() > 0)
        {
            for (ICustomColumn customColumn : customColumns)
            {
                if(customColumn != null && !StringUtils.isNullOrWhitespace(customColumn.getColumnName()))
                {
                    try
                    {
                        updateColumn(ptsDataType, customColumn, overWriteFlag);
                        Log.debug(this.getClass().getName(), "addCustomColumns", "Added customColumn : "+customColumn.getColumnName());
                    }
                    catch (Exception e)
                    {
                        Log.error(this.getClass().getName(), "addCustomColumns", e);
                    }
                }
                else
                {
                    Log.debug(this.getClass().getName(), "addCustomColumns", "customColumnname or customColumn is empty");
                }
                    
            }
        }
    }
    
    
    /**
     * Single-column form, always overwriting an existing column of the same name.
     */
    @Override
    public void addCustomColumn(short ptsDataType, ICustomColumn customColumn)
    {
        addCustomColumn(ptsDataType, customColumn, true);
    }
    
    /**
     * Here the try also has a catch, since addCustColumn declares Exception; anything thrown while
     * updating is logged and not passed to the caller.
     */
    private void addCustomColumn(short ptsDataType, ICustomColumn customColumn, boolean overWriteFlag)
    {
        writeLock.lock();
        try
        {
            addCustColumn(ptsDataType, customColumn, overWriteFlag);
        }
        catch (Exception e)
        {
            Log.error(this.getClass().getName(), "addCustColumn", e);
        }
        finally
        {
            writeLock.unlock();
        }
    }


    
    /**
     * Same validity test as the list worker; an invalid column is only logged and nothing changes.
     */
    private void addCustColumn(short ptsDataType,
            ICustomColumn customColumn, boolean overWriteFlag) throws Exception
    {
        if(customColumn != null && !StringUtils.isNullOrWhitespace(customColumn.getColumnName()))
            updateColumn(ptsDataType, customColumn, overWriteFlag);
        else
            Log.debug(this.getClass().getName(), "addCustColumn", "customColumnname or customColumn is empty");
    }
    
   

    /**
     * Public list form for access methods; like the other public adds it overwrites columns with
     * the same name.
     */
    @Override
    public void addAccessMethods(short ptsDataType, List<AbstractAccessMethod> abstractAccessMethods)
    {
        addAccessMethods(ptsDataType, abstractAccessMethods, true);
    }

    /**
     * Takes writeLock around the whole list; single failures are logged inside addAccMethods.
     */
    private void addAccessMethods(short ptsDataType, List<AbstractAccessMethod> abstractAccessMethods, boolean overWriteFlag)
    {
        writeLock.lock();
        try
        {
            addAccMethods(ptsDataType, abstractAccessMethods, overWriteFlag);
        }
        finally
        {
            writeLock.unlock();
        }
    }


    
    /**
     * Chooses the wrapper by runtime type: ImmutableColumnAccessMethod instances get the immutable
     * wrapper and factory, all others the plain access method ones. The cast is needed because
     * Java picks an overload by the static type; without it the plain overload would run for every
     * element.
     */
    private void addAccMethods(short ptsDataType, List<AbstractAccessMethod> abstractAccessMethods, boolean overWriteFlag)
    {
        if(abstractAccessMethods != null && abstractAccessMethods.size() > 0)
        {
            for (AbstractAccessMethod abstractAccessMethod : abstractAccessMethods)
            {
                if(abstractAccessMethod != null && !StringUtils.isNullOrWhitespace(abstractAccessMethod.getColumnName()))
                {
                    try
                    {
                        if(abstractAccessMethod instanceof ImmutableColumnAccessMethod)
                            updateColumn(ptsDataType, (ImmutableColumnAccessMethod)abstractAccessMethod, overWriteFlag);
                        else
                            updateColumn(ptsDataType, abstractAccessMethod, overWriteFlag);
                    }
                    catch (Exception e)
                    {
                        Log.error(this.getClass().getName(), "addAccMethods", e);
                    }
                }
                else
                {
                    Log.debug(this.getClass().getName(), "addAccMethods", "abstractAccessMethodnname or abstractAccessMethod is empty");
                }
                    
            }
        }
    }
    
    
    /**
     * Single access method form, always overwriting.
     */
    @Override
    public void addAccessMethod(short ptsDataType, AbstractAccessMethod abstractAccessMethod)
    {
        addAccessMethod(ptsDataType, abstractAccessMethod, true);
    }

    
    /**
     * Catches and logs anything addAccMethod throws, so the caller never sees an exception.
     */
    private void addAccessMethod(short ptsDataType, AbstractAccessMethod abstractAccessMethod, boolean overWriteFlag)
    {
        writeLock.lock();
        try
        {
            addAccMethod(ptsDataType, abstractAccessMethod, overWriteFlag);
        }
        catch (Exception e)
        {
            Log.error(this.getClass().getName(), "addAccMethod", e);
        }
        finally
        {
            writeLock.unlock();
        }
    }


    
    /**
     * Same runtime-type dispatch as addAccMethods. Unlike the list worker, this single form also
     * logs a success message after the update.
     */
    private void addAccMethod(short ptsDataType,
            AbstractAccessMethod abstractAccessMethod, boolean overWriteFlag) throws Exception
    {
        if(abstractAccessMethod != null && !StringUtils.isNullOrWhitespace(abstractAccessMethod.getColumnName()))
        {
            if(abstractAccessMethod instanceof ImmutableColumnAccessMethod)
                updateColumn(ptsDataType, (ImmutableColumnAccessMethod)abstractAccessMethod, overWriteFlag);
            else
                updateColumn(ptsDataType, abstractAccessMethod, overWriteFlag);
            
                Log.debug(this.getClass().getName(), "addAccessMethod", "Added abstractAccessMethod : "+abstractAccessMethod.getColumnName());
        }
        else
        {
            Log.debug(this.getClass().getName(), "addAccMethod", "abstractAccessMethodnname or abstractAccessMethod is empty");
        }
    }


    
    

    /**
     * Creates the type's name map on first use. With overwrite off, a name already present leaves
     * the map and the thread maps untouched; otherwise, or when the name is new, a wrapper and a
     * factory built around it are stored under the wrapper's column name and also pushed to the
     * threads.
     */
    private void updateColumn(short ptsDataType,
            ImmutableColumnAccessMethod immutableColumnAccessMethod, boolean overWriteFlag) throws Exception
    {
        if(immutableColumnAccessMethod != null)
        {
            Map<String, IColumnWrapperFactory> nameToColumnWrapperMap = globalColumnsMap.get(ptsDataType);
            if(nameToColumnWrapperMap == null)
            {
               nameToColumnWrapperMap = new HashMap<String, IColumnWrapperFactory>();
                globalColumnsMap.put(ptsDataType, nameToColumnWrapperMap);
            }
            
            // Startup passes false here, so whichever source registers a column name first for a
            // type keeps it.
            if(!overWriteFlag)
            {
                if(!nameToColumnWrapperMap.containsKey(immutableColumnAccessMethod.getColumnName()))
                {
                    ImmutableColumnAccessMethodColumnWrapper columnWrapper = 
                            getImmutableColumnAccessMethodColumnWrapper(immutableColumnAccessMethod);
                    IColumnWrapperFactory columnWrapperFactory =
                            getImmutableColumnAccessMethodColumnWrapperFactory(columnWrapper);
                    nameToColumnWrapperMap.put(columnWrapper.getColumnName(), columnWrapperFactory);
                    
                    // Threads that have already looked up this type see the new column at once
                    // instead of waiting for their next getColumnWrapperMap refresh.
                    addColumnWrapperToThreadMap(ptsDataType, columnWrapper, columnWrapperFactory);
                }
            }
            else
            {
                ImmutableColumnAccessMethodColumnWrapper columnWrapper = 
                        getImmutableColumnAccessMethodColumnWrapper(immutableColumnAccessMethod);
                IColumnWrapperFactory columnWrapperFactory =
                        getImmutableColumnAccessMethodColumnWrapperFactory(columnWrapper);
              
                nameToColumnWrapperMap.put(columnWrapper.getColumnName(), columnWrapperFactory);
                
                addColumnWrapperToThreadMap(ptsDataType, columnWrapper, columnWrapperFactory);
            }
                
        }
    }

    

    /**
     * Same flow as the immutable overload, but with the plain access method wrapper and factory.
     */
    private void updateColumn(short ptsDataType,
            AbstractAccessMethod abstractAccessMethod, boolean overWriteFlag) throws Exception
    {
        if(abstractAccessMethod != null)
        {
            // The per-type map is created on demand and never removed, even when removeColumn
            // empties it.
            Map<String, IColumnWrapperFactory> nameToColumnWrapperMap = globalColumnsMap.get(ptsDataType);
            if(nameToColumnWrapperMap == null)
            {
               nameToColumnWrapperMap = new HashMap<String, IColumnWrapperFactory>();
                globalColumnsMap.put(ptsDataType, nameToColumnWrapperMap);
            }
            
            if(!overWriteFlag)
            {
                if(!nameToColumnWrapperMap.containsKey(abstractAccessMethod.getColumnName()))
                {
                    AbstractAccessMethodColumnWrapper columnWrapper = 
                            getAbstractAccessMethodColumnWrapper(abstractAccessMethod);
                    IColumnWrapperFactory columnWrapperFactory =
                            getAbstractAccessMethodColumnWrapperFactory(columnWrapper);
                    nameToColumnWrapperMap.put(columnWrapper.getColumnName(), columnWrapperFactory);
                    
                    addColumnWrapperToThreadMap(ptsDataType, columnWrapper, columnWrapperFactory);
                }
            }
            else
            {
                AbstractAccessMethodColumnWrapper columnWrapper = 
                        getAbstractAccessMethodColumnWrapper(abstractAccessMethod);
                IColumnWrapperFactory columnWrapperFactory =
                        getAbstractAccessMethodColumnWrapperFactory(columnWrapper);
                
                nameToColumnWrapperMap.put(columnWrapper.getColumnName(), columnWrapperFactory);
                
                addColumnWrapperToThreadMap(ptsDataType, columnWrapper, columnWrapperFactory);
            }
        }
    }

    
    

    /**
     * Filters have no overwrite flag: a filter with an existing name always replaces the old one.
     * Exceptions are logged, not thrown to the caller.
     */
    @Override
    public void addFilter(short ptsDataType, FilterWrapper filterWrapper)
    {
        writeLock.lock();
        try
        {
            addlFilter(ptsDataType, filterWrapper);
        }
        catch (Exception e)
        {
            Log.error(this.getClass().getName(), "addFilter", e);
        }
        finally
        {
            writeLock.unlock();
        }
    }
 
    /**
     * Needs a non-blank name and a non-null filter object; otherwise it only logs at debug level.
     */
    private void addlFilter(short ptsDataType, FilterWrapper filterWrapper) throws Exception
    {
        if(filterWrapper != null && !StringUtils.isNullOrWhitespace(filterWrapper.getName())
                && filterWrapper.getCustomFilter() != null)
        {
            updateFilter(ptsDataType, filterWrapper);
            Log.debug(this.getClass().getName(), "addFilter", "Added Filter : "+filterWrapper.getName());
        }
        else
        {
            Log.debug(this.getClass().getName(), "addFilter", "filtername or filter is empty");
        }
    }

    
    /**
     * List form under a single writeLock, so the whole list becomes visible to lookups at once.
     */
    @Override
    public void addFilters(short ptsDataType, List<FilterWrapper> filterWrappers)
    {
        writeLock.lock();
        try
        {
            addlFilters(ptsDataType, filterWrappers);
        }
        finally
        {
            writeLock.unlock();
        }
    }
        
    /**
     * Lock-free worker used by addFilters and the startup loader. Invalid entries are skipped with
     * a debug message, and an exception from one filter is logged without stopping the others.
     */
    private void addlFilters(short ptsDataType, List<FilterWrapper> filterWrappers)
    {
        if(filterWrappers != null && filterWrappers.size() > 0)
        {
            for (FilterWrapper filterWrapper : filterWrappers)
            {
                if(filterWrapper != null && !StringUtils.isNullOrWhitespace(filterWrapper.getName())
                    && filterWrapper.getCustomFilter() != null)
                {
                    try
                    {
                        updateFilter(ptsDataType, filterWrapper);
                        Log.debug(this.getClass().getName(), "addFilters", "Added Filter : "+filterWrapper.getName()  );
                    }
                    catch (Exception e)
                    {
                        Log.error(this.getClass().getName(), "addFilter", e);
                    }
                }
                else
                {
                    Log.debug(this.getClass().getName(), "addFilters", "filtername or filter is empty");
                }
            }
        }
    }

   /**
    * Wraps the filter in a new factory that replaces any earlier one of the same name for this
    * type, then puts a filter from that factory into each thread map that already holds this type.
    * Threads without one are filled later by getFilter.
    */
   private void updateFilter(short ptsDataType, FilterWrapper filterWrapper) throws Exception
    {
        if(filterWrapper != null)
        {
            Map<String, CustomFilterFactory> nameToFilterMap = globalfilterMap.get(ptsDataType);
            if(nameToFilterMap == null)
            {
                nameToFilterMap = new HashMap<String, CustomFilterFactory>();
                globalfilterMap.put(ptsDataType, nameToFilterMap);
            }
            
            CustomFilterFactory customFilterFactory = new CustomFilterFactory(filterWrapper.getCustomFilter());
            nameToFilterMap.put(filterWrapper.getName(), customFilterFactory);
            
            addFilterToThreadMap(ptsDataType, filterWrapper.getName(), customFilterFactory);
        }
    }

    
  
    /**
     * Iterating the synchronized map's entry set is not atomic by itself; it depends on the caller
     * holding writeLock, since lookups only add thread entries under that lock. A thread that has
     * a filter map but none for this type gets nothing here.
     */
    private void addFilterToThreadMap(short ptsDataType, String name,
            CustomFilterFactory customFilterFactory) throws Exception
    {
        Iterator<Entry<Thread, Map<Short, Map<String, ICustomFilter>>>> iter = 
                filterThreadMap.entrySet().iterator();
        while(iter.hasNext())
        {
            Entry<Thread, Map<Short, Map<String, ICustomFilter>>> entry = iter.next();
            Map<Short, Map<String, ICustomFilter>> value = entry.getValue();
            
            Map<String, ICustomFilter> nameToColumnWrapperMap = value.get(ptsDataType);
            if(nameToColumnWrapperMap != null)
                nameToColumnWrapperMap.put(name, customFilterFactory.getCustomFilter());
        }
    }

    
	/**
	 * Lists the .java files in the type's folder, narrowed by the name filter when one is given,
	 * and turns each into a FilterWrapper. A source is compiled only when its .class file is
	 * missing, so a changed source next to an existing class file keeps the old class. File.list
	 * returns null when the folder is missing or unreadable, which gives an empty list.
	 */
	private List<FilterWrapper> getFilters(final short ptsDataType, String folder, final ColumnFilterNameFilter columnFilterNameFilter)
	{
		List<FilterWrapper> returnValue = new ArrayList<FilterWrapper>();
		try
		{
			PropertyFile prop = PropertyFile.getInstance();
			String[] fileNames = new File(prop.getFiltersDir() + File.separator + folder).list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name)
                {
                    // With no name filter, every .java file is accepted; with one, the file must
                    // both end in .java and pass the filter for this type, and the full file name,
                    // extension included, is what the filter sees.
                    if(columnFilterNameFilter == null)
                    {
                        if(name.endsWith(".java"))
                            return true;
                        else
                            return false;
                    }
                    else if(name.endsWith(".java") && columnFilterNameFilter.accept(ptsDataType, name))
                        return true;
                    else
                        return false;
                }
            });
			
			if (fileNames != null)
			{
				for (String fileName : fileNames)
				{
					// Each file has its own try catching Throwable, so a compile error, a class
					// that cannot be loaded or a failed cast in one file is logged and the
					// remaining files still load.
					try
					{
						String classFileName = fileName.replace(".java", ".class");

						File classFile = new File(prop.getFiltersDir() + File.separator + folder + File.separator + classFileName);
						File sourceFile = new File(prop.getFiltersDir() + File.separator + folder + File.separator + fileName);

						if (!classFile.exists())
						{
							Log.debug(this.getClass().getName(), "getFilters()", "Compiling custom column " + fileName);
							// Output goes to the filters root, not to the type folder; the class
							// is then loaded from that same root by the folder name, a dot and the
							// file stem, for example basket.MyfilterOpen.
							String errMsg = DynamicCompiler.compile(sourceFile.getCanonicalPath(), DynamicCompiler.getClasspath(), prop.getFiltersDir());
							if (errMsg != null)
							{
								Log.warning(this.getClass().getName(), "getFilters()", "Compilation failure: " + classFileName + ". " + errMsg);
								// Throwing skips this file; the per-file catch then logs the
								// message again as an error.
								throw new Exception(errMsg);
							}
						}

						// An instance that does not implement ICustomFilter fails this cast with
						// ClassCastException, which the per-file catch logs.
						ICustomFilter cf = (ICustomFilter) DynamicClassLoader.loadClassInstance(folder + "." + sourceFile.getName().replace(".java", ""), prop.getFiltersDir());
						String className = sourceFile.getName().replace(".java", "");
						// the filter name is the part of the class name after "filter"
						String filterName = className.indexOf(FILTER_STRING) < 0 ? className : className.substring(className.indexOf(FILTER_STRING) + FILTER_STRING.length());
						
						// Worked example: class MyfilterOpen gives filter name Open. The match is
						// case-sensitive, so "Filter" is not found. When "filter" is absent, the
						// whole class name is the filter name, so OpenOrders gives OpenOrders.
						returnValue.add(new FilterWrapper(filterName, cf));
					}
					catch (Throwable e)
					{
						Log.error(this.getClass().getName(), "getFilters", e);
					}
				}
			}
		}
		catch (Exception e)
		{
			// Reached for failures outside the per-file loop, such as reading the properties or
			// listing the folder; whatever was collected so far is still returned.
			Log.error(this.getClass().getName(), "getFilters", e);
		}
		return returnValue;
	}

	
    
    
    /**
     * Takes readLock, which works both when called alone and when the caller already holds
     * writeLock. Logs one notice line per type listing its column names.
     */
    private void logColumnsGlobalMap()
    {
    	readLock.lock();
    	try
    	{
	        for (Entry<Short, Map<String, IColumnWrapperFactory>> entry : this.globalColumnsMap.entrySet())
	        {
	            Log.notice(this.getClass().getName(), "logGlobalMap", "PTSType = " + entry.getKey() + 
	                    " Columns = " + entry.getValue().keySet());
	        }
    	}
    	finally
    	{
    		readLock.unlock();
    	}
    }
    
    
    
    /**
     * Same as logColumnsGlobalMap, listing filter names per type.
     */
    private void  logFilterGlobalMap()
    {
    	readLock.lock();
    	try
    	{
	        for (Entry<Short, Map<String, CustomFilterFactory>> entry : this.globalfilterMap.entrySet())
	        {
	            Log.notice(this.getClass().getName(), "logFilterGlobalMap", "PTSType = " + entry.getKey() + 
	                    " Filters = " + entry.getValue().keySet());
	        }
    	}
    	finally
    	{
    		readLock.unlock();
    	}
        
    }
    
    /**
     * Same types as loadFiltersOnStart but with underscore folder names under the custom columns
     * directory. For each type it loads and compiles the sources, drops those whose class is also
     * an immutable custom column, then adds the rest with overwrite off so names already taken by
     * access methods stay with them.
     */
    private void loadCustomColumnOnStart(ColumnFilterNameFilter columnFilterNameFilter)
    {
        Map<Short, String> ptsTypeToFolderMap = new HashMap<Short, String>();
        // basket 
        ptsTypeToFolderMap.put(IPTSData.BASKET, "basket");
        ptsTypeToFolderMap.put(IPTSData.INDEXBASKET, "index");
        ptsTypeToFolderMap.put(IPTSData.BASKETSYMBOLSTATUS, "basket_detail");
        ptsTypeToFolderMap.put(IPTSData.INDEXBASKETSYMBOLVECTOR, "index_detail");
        ptsTypeToFolderMap.put(IPTSData.INDEXWAVESYMBOLSTATUS, "index_wave_detail");
        // wave
        ptsTypeToFolderMap.put(IPTSData.WAVESYMBOLSTATUS, "wave_detail");
        ptsTypeToFolderMap.put(IPTSData.INDEXWAVE, "index_wave");
        ptsTypeToFolderMap.put(IPTSData.WAVE, "wave");
       
        // other
        ptsTypeToFolderMap.put(IPTSData.ACTIVITY, "activity");
        ptsTypeToFolderMap.put(IPTSData.INDICATION, "indication");
        ptsTypeToFolderMap.put(IPTSData.POSITION, "position");
        ptsTypeToFolderMap.put(IPTSData.QUOTE, "quote");
        ptsTypeToFolderMap.put(IPTSData.INBOUND_TICKET_GLOBAL, "inboundticket");
        ptsTypeToFolderMap.put(IPTSData.OUTBOUND_TICKET_GLOBAL, "outboundticket");

        for (Entry<Short, String> entry : ptsTypeToFolderMap.entrySet())
        {
            List<ICustomColumn> customColumns = 
                  getCustomColumns(entry.getKey(), entry.getValue(), columnFilterNameFilter);
            
            // Must run before the add, since once a column is registered the overwrite-off add
            // would keep it even if a duplicate class followed.
            removeDuplicateClassName(entry.getKey(), customColumns);
            
            addCustColumns(entry.getKey(), customColumns, false);
        }
    }

    /**
     * Returns fully qualified class names in list order; a null list gives an empty list.
     */
    private List<String> getClassNames(List<ICustomColumn> customColumns)
    {
        List<String> returnValue = new ArrayList<String>();
        if (customColumns != null)
        {
            for (ICustomColumn customColumn : customColumns)
            {
                returnValue.add(customColumn.getClass().getName());
            }
        }
        return returnValue;
    }
    

    /**
     * Matches by fully qualified class name, not by column name: a loaded column whose class name
     * equals that of an immutable custom column for this type is dropped even when the two column
     * names differ. Removal goes through the iterator so the list can shrink during the loop; the
     * list from getCustomColumns is an ArrayList, which allows this.
     */
    private void removeDuplicateClassName(short ptsDataType, List<ICustomColumn> customColumns)
    {
        List<ICustomColumn> immutablecustomColumns = 
                ImmutableColumnsManager.getInstance().getCustomColumns(ptsDataType);
        List<String> immutablecustomColumnClassNames = getClassNames(immutablecustomColumns);
        
        Iterator<ICustomColumn> itr = customColumns.iterator();
        while(itr.hasNext())
        {
            ICustomColumn customColumn = itr.next();
            String customColumnClassName = customColumn.getClass().getName();
            if(immutablecustomColumnClassNames.contains(customColumnClassName))
            {
                Log.notice(this.getClass().getName(), "removeDuplicateClassName", 
                        "Not loading " + customColumnClassName + " as the same class is part " +
                        "of immutable custom columns" );
                itr.remove();
            }
        }
    }


    /**
     * Same create-on-demand and overwrite rules as the access method overloads, using
     * CustomColumnWrapper and its factory.
     */
    private void updateColumn(short ptsDataType, ICustomColumn customColumn,
            boolean overWriteFlag) throws Exception
    {
        if(customColumn != null)
        {
            Map<String, IColumnWrapperFactory> nameToColumnWrapperMap = globalColumnsMap.get(ptsDataType);
            if(nameToColumnWrapperMap == null)
            {
               nameToColumnWrapperMap = new HashMap<String, IColumnWrapperFactory>();
                globalColumnsMap.put(ptsDataType, nameToColumnWrapperMap);
            }
            
            if(!overWriteFlag)
            {
                if(!nameToColumnWrapperMap.containsKey(customColumn.getColumnName()))
                {
                    CustomColumnWrapper columnWrapper = getCustomColumnWrapper(customColumn);
                    IColumnWrapperFactory columnWrapperFactory =
                            getCustomColumnWrapperFactory(columnWrapper);
                    nameToColumnWrapperMap.put(columnWrapper.getColumnName(), columnWrapperFactory);
                    addColumnWrapperToThreadMap(ptsDataType, columnWrapper, columnWrapperFactory);
                }
            }
            else
            {
                CustomColumnWrapper columnWrapper = getCustomColumnWrapper(customColumn);
                IColumnWrapperFactory columnWrapperFactory =
                        getCustomColumnWrapperFactory(columnWrapper);
                
                nameToColumnWrapperMap.put(columnWrapper.getColumnName(), columnWrapperFactory);
                addColumnWrapperToThreadMap(ptsDataType, columnWrapper, columnWrapperFactory);
            }
        }
    }
    
    
	/**
	 * Same discovery, compile-if-missing and per-file error handling as getFilters, but under the
	 * custom columns directory and producing ICustomColumn instances.
	 */
	private List<ICustomColumn> getCustomColumns(final short ptstype, String folder, final ColumnFilterNameFilter columnFilterNameFilter)
	{
		List<ICustomColumn> returnValue = new ArrayList<ICustomColumn>();
		try
		{
			PropertyFile prop = PropertyFile.getInstance();
			String[] fileNames = new File(prop.getCustomColsDir() + File.separator + folder).list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name)
                {
                    if(columnFilterNameFilter == null)
                    {
                        if(name.endsWith(".java"))
                            return true;
                        else
                            return false;
                    }
                    else if(name.endsWith(".java") && columnFilterNameFilter.accept(ptstype, name))
                        return true;
                    else
                        return false;
                }
            });
			if (fileNames != null)
			{
				for (String fileName : fileNames)
				{
					try
					{
						String classFileName = fileName.replace(".java", ".class");

						File classFile = new File(prop.getCustomColsDir() + File.separator + folder + File.separator + classFileName);
						File sourceFile = new File(prop.getCustomColsDir() + File.separator + folder + File.separator + fileName);

						if (!classFile.exists())
						{
							Log.debug(this.getClass().getName(), "getCustomColumns()", "Compiling custom column " + fileName);
							String errMsg = DynamicCompiler.compile(sourceFile.getCanonicalPath(), DynamicCompiler.getClasspath(), prop.getCustomColsDir());
							if (errMsg != null)
							{
								Log.warning(this.getClass().getName(), "getCustomColumns()", "Compilation failure: " + classFileName + ". " + errMsg);
								throw new Exception(errMsg);
							}
						}

						// The class is loaded by folder name, a dot and the file stem from the
						// custom columns root, for example basket.BasketCustomColumnPnl.
						ICustomColumn cc = (ICustomColumn) DynamicClassLoader.loadClassInstance(folder + "." + sourceFile.getName().replace(".java", ""), prop.getCustomColsDir());
						String className = sourceFile.getName().replace(".java", "");
						
						// The column name comes from the instance when it is set; otherwise it is
						// the part of the class name after "CustomColumn". Example:
						// BasketCustomColumnPnl gives Pnl. When the marker is missing, the whole
						// class name is used.
						String colName = cc.getColumnName();
						// A name already set on the instance wins; the class name is only a
						// fallback when the name is null or whitespace.
						if(StringUtils.isNullOrWhitespace(colName))
						{
						    colName = className.indexOf("CustomColumn") < 0 ? className : className.substring(className.indexOf("CustomColumn") + "CustomColumn".length());
						}
						// Written back even when unchanged, so later steps such as addCustColumns
						// and updateColumn can read the name from the column itself.
						cc.setColumnName(colName);
						returnValue.add(cc);
					}
					catch (Throwable e)
					{
						Log.error(this.getClass().getName(), "getCustomColumns", e);
					}
				}
			}
		}
		catch (Exception e)
		{
			Log.error(this.getClass().getName(), "getCustomColumns", e);
		}
		return returnValue;
	}
	
	
	/**
	 * Copies the array into a new ArrayList, keeping any null elements, so the list is independent
	 * of the static array; a null array gives an empty list.
	 */
	private List<AbstractAccessMethod> getAsList(AbstractAccessMethod[] array)
	{
	    List<AbstractAccessMethod> returnValue = new ArrayList<AbstractAccessMethod>();
	    if(array != null)
	    {
	        for (AbstractAccessMethod abstractAccessMethod : array)
	        {
	            returnValue.add(abstractAccessMethod);
	        }
	    }
	    return returnValue;
	}
	
	
	/**
	 * Two passes over the same types, both with overwrite off: first the built-in access method
	 * arrays, then what ImmutableColumnsManager holds for each type. A built-in column therefore
	 * keeps its name against an immutable one of the same name for that type, and custom columns
	 * loaded afterwards by the public loaders cannot replace either.
	 */
	private void loadAccessMethodOnStart(ColumnFilterNameFilter columnFilterNameFilter)
    {
        Map<Short, List<AbstractAccessMethod>> ptsTypeToAbstractAccessMethods =
                new HashMap<Short, List<AbstractAccessMethod>>();
        
      //basket
        ptsTypeToAbstractAccessMethods.put(IPTSData.BASKET,
        		getAsList(BasketMethods.BASKET_COLUMNS));
        ptsTypeToAbstractAccessMethods.put(IPTSData.INDEXBASKET,
        		getAsList(BasketMethods.INDEX_BASKET_COLUMNS));
        ptsTypeToAbstractAccessMethods.put(IPTSData.BASKETSYMBOLSTATUS,
        		getAsList(BssMethods.BASKET_DETAIL_BLOTTER_COLUMNS));
        ptsTypeToAbstractAccessMethods.put(IPTSData.INDEXBASKETSYMBOLVECTOR,
        		getAsList(BssMethods.INDEX_DETAIL_BLOTTER_COLUMNS));
        ptsTypeToAbstractAccessMethods.put(IPTSData.INDEXWAVESYMBOLSTATUS,
        		getAsList(WssMethods.INDEX_WAVE_DETAIL_BLOTTER_COLUMNS));
        // wave
        ptsTypeToAbstractAccessMethods.put(IPTSData.WAVESYMBOLSTATUS,
        		getAsList(WssMethods.WAVE_DETAIL_BLOTTER_COLUMNS));
        ptsTypeToAbstractAccessMethods.put(IPTSData.INDEXWAVE,
        		getAsList(WaveMethods.INDEX_WAVE_COLUMNS));
        ptsTypeToAbstractAccessMethods.put(IPTSData.WAVE,
        		getAsList(WaveMethods.WAVE_COLUMNS));
       
        // other
        ptsTypeToAbstractAccessMethods.put(IPTSData.ACTIVITY,
        		getAsList(ActivityMethods.ACTIVITY_COLUMNS));
        ptsTypeToAbstractAccessMethods.put(IPTSData.INDICATION,
        		getAsList(IndicationMethods.INDICATION_BLOTTER_COLUMNS));
        ptsTypeToAbstractAccessMethods.put(IPTSData.POSITION,
        		getAsList(PositionMethods.POSITION_COLUMNS));
        ptsTypeToAbstractAccessMethods.put(IPTSData.QUOTE,
        		getAsList(QuoteMethods.QUOTE_COLUMNS));
        ptsTypeToAbstractAccessMethods.put(IPTSData.INBOUND_TICKET_GLOBAL,
        		getAsList(TicketMethods.INBOUND_TICKET_BLOTTER_COLUMNS));
        ptsTypeToAbstractAccessMethods.put(IPTSData.OUTBOUND_TICKET_GLOBAL,
        		getAsList(TicketMethods.OUTBOUND_TICKET_BLOTTER_COLUMNS));
        
        
        // The first loop finishes for all types before the second starts; the second loop uses the
        // map only for its keys.
        for (Entry<Short, List<AbstractAccessMethod>> entry : ptsTypeToAbstractAccessMethods.entrySet())
        {
            addAccMethods(entry.getKey(), 
                    getAccessMethods(entry.getValue(), entry.getKey(), columnFilterNameFilter), false);
        }
        
        for (Entry<Short, List<AbstractAccessMethod>> entry : ptsTypeToAbstractAccessMethods.entrySet())
        {
            addAccMethods(entry.getKey(), 
                    getImmutableAccessMethods(entry.getKey(), columnFilterNameFilter), false);
        }
     }
    
    
    /**
     * Without a name filter it returns a copy of all methods. With one, it keeps those whose
     * column name the filter accepts for this type: methods named Qty, Px and Side with a filter
     * accepting only Px give [Px]. A null list gives an empty result.
     */
    private List<AbstractAccessMethod> getAccessMethods(
            List<AbstractAccessMethod> methods, Short ptsDataType, ColumnFilterNameFilter columnFilterNameFilter)
    {
        List<AbstractAccessMethod> methodsList = new ArrayList<AbstractAccessMethod>();
        if(methods != null)
            methodsList.addAll(methods);
        
        List<AbstractAccessMethod> returnValue = null;
        
        if(columnFilterNameFilter != null)
        {
            returnValue = new ArrayList<AbstractAccessMethod>();
           
            for (AbstractAccessMethod abstractAccessMethod : methodsList)
            {
                if(columnFilterNameFilter.accept(ptsDataType, abstractAccessMethod.getColumnName() ))
                    returnValue.add(abstractAccessMethod);
            }
        }
        else
        {
            returnValue = methodsList;
        }
        
        return returnValue;
    }
    
    
    /**
     * Same filtering as getAccessMethods, applied to the access methods ImmutableColumnsManager
     * returns for this type; a null result from it gives an empty list.
     */
    private List<AbstractAccessMethod> getImmutableAccessMethods(
            Short ptsDataType, ColumnFilterNameFilter columnFilterNameFilter)
    {
        List<AbstractAccessMethod> methodsList = new ArrayList<AbstractAccessMethod>();
        
        List<AbstractAccessMethod> accessMethodsList = ImmutableColumnsManager.getInstance().getAccessMethods(ptsDataType);
        if(accessMethodsList != null)
            methodsList.addAll(accessMethodsList);
        
        List<AbstractAccessMethod> returnValue = null;
        
        if(columnFilterNameFilter != null)
        {
            returnValue = new ArrayList<AbstractAccessMethod>();
           
            for (AbstractAccessMethod abstractAccessMethod : methodsList)
            {
                if(columnFilterNameFilter.accept(ptsDataType, abstractAccessMethod.getColumnName() ))
                    returnValue.add(abstractAccessMethod);
            }
        }
        else
        {
            returnValue = methodsList;
        }
        
        return returnValue;
    }

    
    /**
     * Puts a wrapper obtained from the factory into each thread map that already has this type,
     * keyed by the wrapper's column name; the columnWrapper argument only supplies that name.
     * Threads that never asked for this type are skipped and are filled from the global map on
     * their first lookup.
     */
    private void addColumnWrapperToThreadMap(short ptsData,
            IColumnWrapper columnWrapper,
            IColumnWrapperFactory columnWrapperFactory) throws Exception
    {
        
        Iterator<Entry<Thread, Map<Short, Map<String, IColumnWrapper>>>> iter = 
                columnThreadMap.entrySet().iterator();
        while(iter.hasNext())
        {
            Entry<Thread, Map<Short, Map<String, IColumnWrapper>>> entry = iter.next();
            Map<Short, Map<String, IColumnWrapper>> value = entry.getValue();
            
            Map<String, IColumnWrapper> nameToColumnWrapperMap = value.get(ptsData);
            if(nameToColumnWrapperMap != null)
                nameToColumnWrapperMap.put(columnWrapper.getColumnName(), columnWrapperFactory.getColumnWrapper());
        }
    }
    
    
    /**
     * Removes the name from each thread's filter map for this type; threads without a map for the
     * type are left as they are.
     */
    private void removeFilterFromThreadMap(short ptsData,
            String columnName)
    {
        
        Iterator<Entry<Thread, Map<Short, Map<String, ICustomFilter>>>> iter = 
                filterThreadMap.entrySet().iterator();
        while(iter.hasNext())
        {
            Entry<Thread, Map<Short, Map<String, ICustomFilter>>> entry = iter.next();
            Map<Short, Map<String, ICustomFilter>> value = entry.getValue();
            
            Map<String, ICustomFilter> nameToFilterMap = value.get(ptsData);
            if(nameToFilterMap != null)
                nameToFilterMap.remove(columnName);
        }
    }
    
    /**
     * Column counterpart of removeFilterFromThreadMap, walking columnThreadMap.
     */
    private void removeColumnWrapperFromThreadMap(short ptsData,
            String columnName)
    {
        
        Iterator<Entry<Thread, Map<Short, Map<String, IColumnWrapper>>>> iter = 
                columnThreadMap.entrySet().iterator();
        while(iter.hasNext())
        {
            Entry<Thread, Map<Short, Map<String, IColumnWrapper>>> entry = iter.next();
            Map<Short, Map<String, IColumnWrapper>> value = entry.getValue();
            
            Map<String, IColumnWrapper> nameToColumnWrapperMap = value.get(ptsData);
            if(nameToColumnWrapperMap != null)
                nameToColumnWrapperMap.remove(columnName);
        }
    }
    
    

 
	/**
	 * Small creation helpers; each add path builds a wrapper and then a factory around that same
	 * wrapper.
	 */
	private ImmutableColumnAccessMethodColumnWrapper getImmutableColumnAccessMethodColumnWrapper(
			ImmutableColumnAccessMethod immutableColumnAccessMethod)
	{
		return new ImmutableColumnAccessMethodColumnWrapper(immutableColumnAccessMethod);
	}
    
	private AbstractAccessMethodColumnWrapper getAbstractAccessMethodColumnWrapper(
			AbstractAccessMethod abstractAccessMethod)
	{
		return new AbstractAccessMethodColumnWrapper(abstractAccessMethod);
	}
    
    private CustomColumnWrapper getCustomColumnWrapper(ICustomColumn customColumn)
    {
        return new CustomColumnWrapper(customColumn);
    }
    

    /**
     * The factory keeps the wrapper it was built from; thread maps get their wrappers from the
     * factory's getColumnWrapper.
     */
    private ImmutableColumnAccessMethodColumnWrapperFactory getImmutableColumnAccessMethodColumnWrapperFactory(
            ImmutableColumnAccessMethodColumnWrapper immutableColumnAccessMethodColumnWrapper)
    {
        return new ImmutableColumnAccessMethodColumnWrapperFactory(immutableColumnAccessMethodColumnWrapper);
    }
  

    private AbstractAccessMethodColumnWrapperFactory getAbstractAccessMethodColumnWrapperFactory(
            AbstractAccessMethodColumnWrapper abstractAccessMethodColumnWrapper)
    {
        return new AbstractAccessMethodColumnWrapperFactory(abstractAccessMethodColumnWrapper);
    }
    
    private CustomColumnWrapperFactory getCustomColumnWrapperFactory(
            CustomColumnWrapper customColumnWrapper)
    {
        return new CustomColumnWrapperFactory(customColumnWrapper);
    }
    
    
    /**
     * Thread maps are cleaned even when the name was missing from the global map, so leftover
     * per-thread entries go too. When the type itself has no global filter map, nothing is
     * changed, not even the thread maps.
     */
    @Override
    public void removeFilter(short ptsDataType, String filterName)
    {
        writeLock.lock();
        try
        {
            Map<String, CustomFilterFactory> nameToFilterMap = globalfilterMap.get(ptsDataType);
            if(nameToFilterMap != null)
            {
                CustomFilterFactory customFilter = nameToFilterMap.remove(filterName);
                if(customFilter == null)
                    Log.debug(this.getClass().getName(), "removeFilter", "Filter : "+filterName+" not present in globalfilterMap" );
                else
                    Log.debug(this.getClass().getName(), "removeFilter", "Removed Filter : "+filterName );
                
                removeFilterFromThreadMap(ptsDataType, filterName);
            }
            else
            {
                Log.debug(this.getClass().getName(), "removeFilter", "ptsDataType : "+ptsDataType+" not present in globalfilterMap" );
            }
        }
        finally
        {
            writeLock.unlock();
        }
    }
    
    
    /**
     * Same steps as removeFilter for each name under one writeLock, so lookups see either none or
     * all of the removals. A null or empty list does nothing.
     */
    @Override
    public void removeFilters(short ptsDataType, List<String> filterNames)
    {
        writeLock.lock();
        try
        {
            if(filterNames != null && filterNames.size() > 0)
            {
                for (String filterName : filterNames)
                {
                    Map<String, CustomFilterFactory> nameToFilterMap = globalfilterMap.get(ptsDataType);
                    if(nameToFilterMap != null)
                    {
                        CustomFilterFactory customFilter = nameToFilterMap.remove(filterName);
                        if(customFilter == null)
                            Log.debug(this.getClass().getName(), "removeFilters", "Filter : "+filterName+" not present in globalfilterMap" );
                        else
                            Log.debug(this.getClass().getName(), "removeFilters", "Removed Filter : "+filterName );
                        
                        removeFilterFromThreadMap(ptsDataType, filterName);
                    }
                    else
                    {
                        Log.debug(this.getClass().getName(), "removeFilters", "ptsDataType : "+ptsDataType+" not present in globalfilterMap" );
                    }
                }
            }
         }
        finally
        {
            writeLock.unlock();
        }
    }
    
    
    /**
     * Same pattern as removeFilter, for columns: the global entry is removed first, then the name
     * is removed from every thread map for this type, whether or not it was present globally.
     */
    @Override
    public void removeColumn(short ptsDataType, String columnName)
    {
        writeLock.lock();
        try
        {
            Map<String , IColumnWrapperFactory> nameToColumnWrapperMap =
                    globalColumnsMap.get(ptsDataType);
            if(nameToColumnWrapperMap != null)
            {
                IColumnWrapperFactory columnWrapper = nameToColumnWrapperMap.remove(columnName);
                
                if(columnWrapper == null)
                    Log.debug(this.getClass().getName(), "removeColumn", "Column : "+columnName+" not present in globalColumnsMap" );
                else
                    Log.debug(this.getClass().getName(), "removeColumn", "Removed Column : "+columnName );
                
                removeColumnWrapperFromThreadMap(ptsDataType, columnName);
            }
            else
            {
                Log.debug(this.getClass().getName(), "removeColumn", "ptsDataType : "+ptsDataType+" not present in globalColumnsMap" );
            }
        }
       finally
       {
           writeLock.unlock();
       }
    }
    
    
    
    /**
     * Same steps as removeColumn for each name under one writeLock. A null or empty list does
     * nothing.
     */
    @Override
    public void removeColumns(short ptsDataType, List<String> columnNames)
    {
    	writeLock.lock();
        try
        {
            if(columnNames != null && columnNames.size() > 0)
            {
                for (String columnName : columnNames)
                {
                    Map<String , IColumnWrapperFactory> nameToColumnWrapperMap =
                            globalColumnsMap.get(ptsDataType);
                    if(nameToColumnWrapperMap != null)
                    {
                        IColumnWrapperFactory columnWrapper = nameToColumnWrapperMap.remove(columnName);
                        
                        if(columnWrapper == null)
                            Log.debug(this.getClass().getName(), "removeColumns", "Column : "+columnName+" not present in globalColumnsMap" );
                        else
                            Log.debug(this.getClass().getName(), "removeColumns", "Removed Column : "+columnName );
                        
                        removeColumnWrapperFromThreadMap(ptsDataType, columnName);
                    }
                    else
                    {
                        Log.debug(this.getClass().getName(), "removeColumns", "ptsDataType : "+ptsDataType+" not present in globalColumnsMap" );
                    }
                }
            }
            
        }
       finally
       {
           writeLock.unlock();
       }
    }
    
    /**
     * True only when the type has at least one column; an empty map counts as absent, so
     * getColumnWrapperMap skips its refresh for a type whose columns were all removed.
     */
    private boolean isPtsDataTypeInGlobalColumnsMap(short ptsDataType)
    {
        boolean returnValue = false;
        Map<String, IColumnWrapperFactory> nameToColumnWrapperMap = globalColumnsMap.get(ptsDataType);
        
        if(nameToColumnWrapperMap != null && nameToColumnWrapperMap.size() > 0)
            returnValue = true;
        
        return returnValue;
    }
    
    
    /**
     * Compares key sets only, not the wrapper objects. Callers reach it only after checking that
     * the thread has a map for this type, since the chained get would fail without one. A missing
     * map on either side counts as empty.
     */
    private boolean isThreadColumnMapSameAsGlobalColumnMap(short ptsDataType)
    {
        boolean returnValue = false;
        Map<String, IColumnWrapper> nameToColumnWrapperMap = columnThreadMap.
        		get(Thread.currentThread()).get(ptsDataType);
        if(nameToColumnWrapperMap == null)
        {
            nameToColumnWrapperMap = new HashMap<String, IColumnWrapper>();
        }
        
        Map<String, IColumnWrapperFactory> globalNameToColumnWrapperMap =  globalColumnsMap.get(ptsDataType);
        if(globalNameToColumnWrapperMap == null)
            globalNameToColumnWrapperMap = new HashMap<String, IColumnWrapperFactory>();
        
        if(nameToColumnWrapperMap.keySet().equals(globalNameToColumnWrapperMap.keySet()))
            returnValue = true;
        
        return returnValue;
    }
    
    
    /**
     * Brings a thread's map for the type in line with the global one: adds a wrapper for each
     * global name it lacks, keeps wrappers it already has, then removes names no longer global.
     * With thread {A, B} and global {B, C}, C is added from its factory, B kept as is and A
     * removed, giving {B, C}. Called only after isPtsDataTypeInGlobalColumnsMap returned true, so
     * the global map exists.
     */
    private void update(short ptsData, Map<String, IColumnWrapper> nameToColumnWrapperMap) throws Exception
    {
        for (String globalName : globalColumnsMap.get(ptsData).keySet())
        {
            if(!nameToColumnWrapperMap.containsKey(globalName))
                nameToColumnWrapperMap.put(globalName, 
                        globalColumnsMap.get(ptsData).get(globalName).getColumnWrapper());
            
        }
        
        // Additions come first, so the removal pass only has to drop names, and nothing just added
        // is removed again.
        Set<String> globalKeySet = globalColumnsMap.get(ptsData).keySet();
        Iterator<Entry<String, IColumnWrapper>> iter = nameToColumnWrapperMap.entrySet().iterator();
        while(iter.hasNext())
        {
            Entry<String, IColumnWrapper> entry = iter.next();
            if(!globalKeySet.contains(entry.getKey()))
                iter.remove();
        }
    }


    /**
     * True only when the type exists and the name maps to a non-null factory.
     */
    private boolean isColumnInGlobalColumnsMap(short ptsDataType, String columnName)
    {
        boolean returnValue = false;
        Map<String, IColumnWrapperFactory> nameToColumnWrapperMap = globalColumnsMap.get(ptsDataType);
        
        if(nameToColumnWrapperMap != null && nameToColumnWrapperMap.get(columnName) != null)
            returnValue = true;
        
        return returnValue;
    }


    /**
     * Starts on the read lock. If the thread lacks the column but the global map has it, the read
     * lock is dropped and the write lock taken, and the test is repeated because another thread
     * may have changed the maps in between. Returns null when the column is neither global nor in
     * the thread's map.
     */
    @Override
    public IColumnWrapper getColumnWrapper(short ptsDataType, String columnName)
    {
        IColumnWrapper returnValue = null;
        
        try
        {
            readLock.lock();
            
            Map<Short , Map<String, IColumnWrapper>> ptsDataToColumnWrapperMap =
                    columnThreadMap.get(Thread.currentThread());
            if((ptsDataToColumnWrapperMap == null || ptsDataToColumnWrapperMap.get(ptsDataType) == null ||
                	ptsDataToColumnWrapperMap.get(ptsDataType).get(columnName) == null) && 
                	isColumnInGlobalColumnsMap(ptsDataType, columnName))
            {
                // A read lock cannot be upgraded; asking for writeLock while still holding
                // readLock would block this thread forever.
                readLock.unlock();
                writeLock.lock();
                try
                {
                	ptsDataToColumnWrapperMap =
                        columnThreadMap.get(Thread.currentThread());
                    if((ptsDataToColumnWrapperMap == null || ptsDataToColumnWrapperMap.get(ptsDataType) == null ||
                        	ptsDataToColumnWrapperMap.get(ptsDataType).get(columnName) == null) && 
                        	isColumnInGlobalColumnsMap(ptsDataType, columnName))
                    {
	            		if(ptsDataToColumnWrapperMap == null)
	                    {
	            			ptsDataToColumnWrapperMap = 
	                            new HashMap<Short, Map<String, IColumnWrapper>>();
	                    }
	                    
	                    Map<String, IColumnWrapper> nameToColumnWrapperMap = ptsDataToColumnWrapperMap.get(ptsDataType);
	                    if(nameToColumnWrapperMap == null)
	                    {
	                    	nameToColumnWrapperMap = new HashMap<String, IColumnWrapper>();
	                    }
	                    
	                    // Only this column is added; the type's other columns reach the thread one
	                    // at a time or through getColumnWrapperMap.
	                    nameToColumnWrapperMap.put(columnName, globalColumnsMap.get(ptsDataType).get(columnName).getColumnWrapper());
	                    ptsDataToColumnWrapperMap.put(ptsDataType, nameToColumnWrapperMap);
	            		// Putting the map back is needed when it was just created and has no
	            		// effect when it already existed.
	            		columnThreadMap.put(Thread.currentThread(), ptsDataToColumnWrapperMap);
                    }
                    
                    // Taking readLock before releasing writeLock is the downgrade
                    // ReentrantReadWriteLock permits, so no writer can change the maps between the
                    // fill and the read below.
                    readLock.lock();
                }
                finally
                {
                	writeLock.unlock();
                }
            }
            
            try
            {
                ptsDataToColumnWrapperMap = columnThreadMap.get(Thread.currentThread());
                
                if(ptsDataToColumnWrapperMap != null)
                {
                    Map<String, IColumnWrapper> nameToColumnWrapperMap =
                            ptsDataToColumnWrapperMap.get(ptsDataType);
                    if(nameToColumnWrapperMap != null)
                    {
                        returnValue = nameToColumnWrapperMap.get(columnName);
                    }
                }
            }
            finally
            {
                readLock.unlock();
            }
        }
        catch (Exception e)
        {
            // Errors are logged and null is returned.
            Log.error(this.getClass().getName(), "getColumnWrapper", e);
        }
        return returnValue;
    }

    /**
     * Refreshes the thread's whole map for the type whenever its names differ from the global
     * ones, using update. With global Qty and Px and a thread holding only Qty from an earlier
     * getColumnWrapper call, the key sets differ, so Px is added. Returns the thread's live map,
     * so the caller sees later pushes and removals, and changing it changes what this thread later
     * gets from getColumnWrapper.
     */
    @Override
    public Map<String, IColumnWrapper> getColumnWrapperMap(short ptsDataType)
    {
        Map<String, IColumnWrapper> returnValue = null;
        
        try
        {
            readLock.lock();
            
            Map<Short , Map<String, IColumnWrapper>> ptsDataToColumnWrapperMap =
                    columnThreadMap.get(Thread.currentThread());
            if((ptsDataToColumnWrapperMap == null || ptsDataToColumnWrapperMap.get(ptsDataType) == null ||
            		!isThreadColumnMapSameAsGlobalColumnMap(ptsDataType)) && 
            		isPtsDataTypeInGlobalColumnsMap(ptsDataType))
            {
                // Same release-then-acquire step as in getColumnWrapper, since the read lock
                // cannot be upgraded.
                readLock.unlock();
                writeLock.lock();
                try
                {
                	ptsDataToColumnWrapperMap =
                        columnThreadMap.get(Thread.currentThread());
                    if((ptsDataToColumnWrapperMap == null || ptsDataToColumnWrapperMap.get(ptsDataType) == null ||
                    		!isThreadColumnMapSameAsGlobalColumnMap(ptsDataType)) && 
                    		isPtsDataTypeInGlobalColumnsMap(ptsDataType))
                    {
	            		if(ptsDataToColumnWrapperMap == null)
	                    {
	            			ptsDataToColumnWrapperMap = 
	                            new HashMap<Short, Map<String, IColumnWrapper>>();
	                    }
	                    
	                    Map<String, IColumnWrapper> nameToColumnWrapperMap = ptsDataToColumnWrapperMap.get(ptsDataType);
	                    if(nameToColumnWrapperMap == null)
	                    {
	                    	nameToColumnWrapperMap = new HashMap<String, IColumnWrapper>();
	                    }
	                    
	                    // Fills and trims the map before it is stored, so other threads never see
	                    // it half updated.
	                    update(ptsDataType, nameToColumnWrapperMap);
	                    ptsDataToColumnWrapperMap.put(ptsDataType, nameToColumnWrapperMap);
	            		columnThreadMap.put(Thread.currentThread(), ptsDataToColumnWrapperMap);
                    }
                    
                    // Downgrade to readLock before writeLock is released, as in getColumnWrapper.
                    readLock.lock();
                }
                finally
                {
                	writeLock.unlock();
                }
            }
            
            try
            {
                ptsDataToColumnWrapperMap = columnThreadMap.get(Thread.currentThread());
                
                if(ptsDataToColumnWrapperMap != null)
                {
                    returnValue = ptsDataToColumnWrapperMap.get(ptsDataType);
                }
                
                // A type with no columns, globally or for this thread, yields a new empty map that
                // is not stored, so changes to it have no effect.
                if(returnValue == null)
                {
                    returnValue = new HashMap<String, IColumnWrapper>();
                }
            }
            finally
            {
                readLock.unlock();
            }
        }
        catch (Exception e)
        {
            // Errors are logged and null is returned, not an empty map.
            Log.error(this.getClass().getName(), "getColumnWrapperMap", e);
        }
        return returnValue;
    }
    
    
    /**
     * True only when the type exists and the name maps to a non-null factory.
     */
    private boolean isFilterInGlobalFiltersMap(short ptsDataType, String filterName)
    {
        boolean returnValue = false;
        Map<String, CustomFilterFactory> nameToFilterMap = globalfilterMap.get(ptsDataType);
        
        if(nameToFilterMap != null && nameToFilterMap.get(filterName) != null)
            returnValue = true;
        
        return returnValue;
    }
        

    /**
     * Same lazy fill and lock upgrade and downgrade as getColumnWrapper, against the filter maps.
     * There is no bulk refresh for filters, so a thread collects them one name at a time.
     */
    @Override
    public ICustomFilter getFilter(short ptsData, String filterName)
    {
        ICustomFilter returnValue = null;
        
        try
        {
        	readLock.lock();
        	
        	Map<Short , Map<String, ICustomFilter>> ptsDataToFilterMap =
                    filterThreadMap.get(Thread.currentThread());
            if((ptsDataToFilterMap == null || ptsDataToFilterMap.get(ptsData) == null ||
            	ptsDataToFilterMap.get(ptsData).get(filterName) == null) && 
            	isFilterInGlobalFiltersMap(ptsData, filterName))
            {
            	readLock.unlock();
                writeLock.lock();
                try
                {
                	ptsDataToFilterMap = filterThreadMap.get(Thread.currentThread());
	                if((ptsDataToFilterMap == null || ptsDataToFilterMap.get(ptsData) == null ||
	                	ptsDataToFilterMap.get(ptsData).get(filterName) == null) && 
	                	isFilterInGlobalFiltersMap(ptsData, filterName))
	                {
		            	if(ptsDataToFilterMap == null)
	                    {
		            		ptsDataToFilterMap = 
	                            new HashMap<Short, Map<String, ICustomFilter>>();
	                    }
	                    
	                    Map<String, ICustomFilter> nameToFilterMap = ptsDataToFilterMap.get(ptsData);
	                    if(nameToFilterMap == null)
	                    {
	                    	nameToFilterMap = new HashMap<String, ICustomFilter>();
	                    }
	                    
	                    // Only this filter is fetched from its factory; the thread's other filters
	                    // for the type are left as they are.
	                    nameToFilterMap.put(filterName, globalfilterMap.get(ptsData).get(filterName).getCustomFilter());
	                    ptsDataToFilterMap.put(ptsData, nameToFilterMap);
	            		filterThreadMap.put(Thread.currentThread(), ptsDataToFilterMap);
	                }
	                
	                // Downgrade to readLock before writeLock is released, so the read below sees
	                // the map just filled.
	                readLock.lock();
                }
                finally
                {
                	writeLock.unlock();
                }
            }
            
            try
            {
            	ptsDataToFilterMap = filterThreadMap.get(Thread.currentThread());
                if(ptsDataToFilterMap != null)
                {
                    Map<String, ICustomFilter> nameToFilterMap = 
                            ptsDataToFilterMap.get(ptsData);
                    
                    if(nameToFilterMap != null)
                    {
                        returnValue = nameToFilterMap.get(filterName);
                    }
                }
            }
            finally
            {
            	readLock.unlock();
            }
        }
        catch (Exception e)
        {
            // Errors are logged and null is returned, the same result as for an unknown filter.
            Log.error(this.getClass().getName(), "getFilter", e);
        }
        return returnValue;
    }
}
