package com.aldavio.utils.customcolumn;

import com.brirador.base.IPTSData;
import com.brirador.neuron.data.AbstractAccessMethod;
import com.brirador.neuron.data.AccessMethodUtilities;
import com.brirador.neuron.data.ActivityMethods;
import com.brirador.neuron.data.BasketMethods;
import com.brirador.neuron.data.BssMethods;
import com.brirador.neuron.data.IndicationMethods;
import com.brirador.neuron.data.PositionMethods;
import com.brirador.neuron.data.QuoteMethods;
import com.brirador.neuron.data.TicketMethods;
import com.brirador.neuron.data.WaveMethods;
import com.brirador.neuron.data.WssMethods;
import com.brirador.neuron.gui.blotter.BlotterType;
import com.brirador.neuron.gui.prefs.ColumnPreferences;
import com.brirador.utils.ICustomColumn;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.aldavio.columnsfilters.ColumnFilterManagerSource;
import com.aldavio.columnsfilters.CustomColumnWrapper;
import com.aldavio.exception.CustomColumnError;
import com.aldavio.library.util.OneToManyMap;
import com.aldavio.utils.ClassInfo;
import com.aldavio.utils.IsAssignableFromUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;

/**
 * DefaultImmutableColumnsManager.java<br />
 * This class deals with loading of Immutable custom columns, i.e. the classes
 * implementing ICustomColumn.
 *
 */
public class DefaultImmutableColumnsManager implements IImmutableColumnsManager {

    /**
     * Map contains Blotter Type -> Map( ColumnName -> AbstractAccessMethod )
     */
    private Map<Short,Map<String,AbstractAccessMethod>> blotterColumnToAbstractAccessMethodMap = Collections.synchronizedMap(new HashMap<Short,Map<String,AbstractAccessMethod>>());

    /**
     * Map contains Blotter Type -> Map( ColumnName -> CustomColumn )
     */
    private Map<Short, Map<String, ICustomColumn>> blotterColumnToCustomColumnMap = Collections.synchronizedMap(new HashMap<Short, Map<String, ICustomColumn>>());

    /**
     *  Map contains Blotter Type -> Map( ColumnName -> Class location )
     */
    private Map<Short, Map<String, String>> blotterColumnToLocationMap = Collections.synchronizedMap(new HashMap<Short, Map<String, String>>());

    /**
     * Map to hold all the missing columns information.
     * If the column is not found, an exception will be thrown for each missing
     * column only once.
     */
    private OneToManyMap<Short, String> blotterToMissingColumnsMap = new OneToManyMap<Short, String>();

    public static final String CUSTOM_COLUMN_STRING = "CustomColumn";

    /** The method name of the method called when a String ICustomColumn is invoked */
    public static final String STRING_METHOD_NAME = "getCustomColumnValue";

    /** The method name of the method called when a Double ICustomColumn is invoked */
    public static final String DOUBLE_METHOD_NAME = "getCustomColumnDoubleValue";


    /** Map containing mappings from PTSData Type to list of standard columns */
    private Map<Short, List<String>> ptsTypeToStandardColumnNamesMap;

    /** Map containing mappings from PTSData(int) to BlotterLayoutData(short) */
    private Map<Short, Short> ptsTypeToBlotterLayoutDataMap;

    /**
     * Constructor
     */
    protected DefaultImmutableColumnsManager() {
        // Both maps must exist before the two load calls below fill them.
        ptsTypeToStandardColumnNamesMap = new HashMap<Short, List<String>>();
        ptsTypeToBlotterLayoutDataMap = new HashMap<Short, Short>();

        // load the standard columns
        loadStandardColumns();
        // The keys here must match those in loadStandardColumns, because isColumnNameUnique reads
        // both maps with the same id.
        loadptsDataTypeToBlotterLayoutDataMap();
    }

    /**
     * Method to get the map which contains individual ICustomColumn locations.
     * This is a read only copy which cannot be updated. Any fields within objects
     * within this map can be updated but not the map itself
     * @return The map containing individual ICustomColumn locations
     */
    protected Map<Short, Map<String, String>> getBlotterColumnToLocationMap() {
        Map<Short, Map<String, String>> returnValue = null;
        synchronized(blotterColumnToLocationMap) {
            // This is a shallow copy. The inner per-blotter maps are shared with the live map, so
            // changes to them show in both.
            returnValue = new HashMap<Short, Map<String, String>>(blotterColumnToLocationMap);
        }
        return returnValue;
    }

    /**
     * @return Returns a copy of the blotterColumnToCustomColumnMap.
     */
    protected Map<Short, Map<String, ICustomColumn>> getBlotterColumnToCustomColumnMap() {
        Map<Short, Map<String, ICustomColumn>> returnValue = null;
        synchronized(blotterColumnToCustomColumnMap) {
            // Shallow copy, as in getBlotterColumnToLocationMap: the inner maps are shared.
            returnValue = new HashMap<Short, Map<String, ICustomColumn>>(blotterColumnToCustomColumnMap);
        }
        return returnValue;
    }

    /**
     * This method is called to load the immutable columns, i.e. all the known
     * subclasses of ICustomColumn except CustomColumnWrapper.
     * If this is called on launch, then all the immutable columns will get loaded.
     * You can then register these columns or do other operation.
     */
    @Override
    public void loadImmutableCustomColumns() {
        Collection<ClassInfo> info = IsAssignableFromUtils.getInstance().getSubclassInfo(ICustomColumn.class.getName());
        Iterator<ClassInfo> infoIter = info.iterator();
        while(infoIter.hasNext()) {
            ClassInfo classInfo = infoIter.next();
            // Matched by exact qualified name, so only CustomColumnWrapper itself is skipped, not
            // its subclasses.
            if(!CustomColumnWrapper.class.getName().equals(classInfo.getQualifiedClassName())) {
                load(classInfo.getQualifiedClassName(), classInfo.getClassLocation());
            }
        }
    }

    /**
     * This method is called to re-load the immutable columns.
     * All the previously loaded column information is cleared first.
     */
    @Override
    public void reLoadImmutableCustomColumns() {
        // Clearing first means classes no longer present drop out, and earlier entries cannot
        // clash in the uniqueness check.
        clearImmutableColumns();
        loadImmutableCustomColumns();
    }

    @Override
    public void clearImmutableColumns() {
        // The four clears are separate steps, not one atomic step, so a reader may see some maps
        // already empty and others not.
        blotterColumnToAbstractAccessMethodMap.clear();
        blotterColumnToCustomColumnMap.clear();
        blotterColumnToLocationMap.clear();
        // Clearing this also resets the once-only missing-column exceptions, so after a reload
        // each missing column throws again once.
        blotterToMissingColumnsMap.clear();
    }

    /**
     * Returns the unmodifiable Map of Blotter Type to Map of Column Names to Abstract Access Method.
     */
    @Override
    public Map<Short,Map<String,AbstractAccessMethod>> getBlotterColumnToAccessMethodMap() {
        // A read-only view, not a copy. It reflects later loads and clears, and the inner maps can
        // still be changed through it.
        return Collections.unmodifiableMap(blotterColumnToAbstractAccessMethodMap);
    }

    /**
     * Returns the unmodifiable Set of Column Names for the given Blotter Type.
     * Returns null if not found for the blotter type.
     */
    @Override
    public Set<String> getColumnNames(Short iptsData) {
        Map<String,AbstractAccessMethod> accessMethodMap = blotterColumnToAbstractAccessMethodMap.get(iptsData);
        if(accessMethodMap != null){
            // A view, not a snapshot. It changes as columns are loaded or cleared for this type.
            return Collections.unmodifiableSet(accessMethodMap.keySet());
        }
        return null;
    }

    /**
     * Returns the List of Access Method for the given Blotter Type.
     * The method returned is a copy of the actual list, however, each access method
     * is not copied, and so any changes in the access method, also change the actual
     * access method
     * Returns null if not found for the blotter type.
     */
    @Override
    public List<AbstractAccessMethod> getAccessMethods(Short iptsData) {
        Map<String,AbstractAccessMethod> accessMethodMap = blotterColumnToAbstractAccessMethodMap.get(iptsData);
        if(accessMethodMap != null) {
            return new ArrayList<AbstractAccessMethod>(accessMethodMap.values());
        }
        return null;
    }

    /**
     * Returns the Access Method  for the given Blotter Type and Column Name.
     * Returns null if the column is not found.
     */
    @Override
    public AbstractAccessMethod getAccessMethod(Short iptsData, String columnName) {
        Map<String,AbstractAccessMethod> accessMethodMap = blotterColumnToAbstractAccessMethodMap.get(iptsData);
        if(accessMethodMap != null) {
            return accessMethodMap.get(columnName);
        }
        return null;
    }

    /**
     * Returns a copy of the List List of Custom Column for the given Blotter Type.
     * The method returned is a copy of the actual list, however, each custom column
     * is not copied, and so any changes in the custom column, also change the actual
     * custom column.
     * Returns null if not found for the blotter type.
     */
    @Override
    public List<ICustomColumn> getCustomColumns(Short iptsData) {
        Map<String, ICustomColumn> customColumnsMap = blotterColumnToCustomColumnMap.get(iptsData);
        if(customColumnsMap != null) {
            return new ArrayList<ICustomColumn>(customColumnsMap.values());
        }
        return null;
    }

    /**
     * Returns the Custom Column for the given Blotter Type and Column Name.
     * Returns null if the column is not found.
     */
    @Override
    public ICustomColumn getCustomColumn(Short iptsData, String columnName) {
        Map<String, ICustomColumn> customColumnsMap = blotterColumnToCustomColumnMap.get(iptsData);
        if(customColumnsMap != null) {
            return customColumnsMap.get(columnName);
        }
        return null;
    }

    /**
     * This method will be called by the dynamic access methods of immutable columns.
     * @param dataType The data type
     * @param obj The data object like Basket, Wave etc
     * @param columnName The column name
     * @return The value of the ICustomColumn
     */
    @Override
    public String getCustomColumnValue(int dataType, Object obj, String columnName) throws ColumnNotFoundException {
        ICustomColumn column = getCustomColumn((short)dataType, columnName);
        if(column == null) {
            // handle missing columns
            handleMissingColumns((short)dataType, columnName);
            // Reached only after the first miss for this column; the first miss throws instead.
            return "";
        }
        // The int type id is cast to short. Ids produced by getCode come from BlotterType.getId(),
        // so they fit.
        HashMap cachedValuesMap = getColumnMap((short)dataType);

        // obj must be an IPTSData, or this cast throws ClassCastException.
        return column.getValue((IPTSData)obj, cachedValuesMap);
    }

    /**
     * This method will be called by the dynamic access methods of immutable columns.
     * @param dataType The data type
     * @param obj The data object like Basket, Wave etc
     * @param columnName The column name
     * @return The value of the ICustomColumn
     */
    @Override
    public double getCustomColumnDoubleValue(int dataType, Object obj, String columnName) throws ColumnNotFoundException {
        ICustomColumn column = getCustomColumn((short)dataType, columnName);
        if(column == null) {
            // handle missing columns
            handleMissingColumns((short)dataType, columnName);
            return 0.0;
        }
        HashMap cachedValuesMap = getColumnMap((short)dataType);

        return column.getDoubleValue((IPTSData)obj, cachedValuesMap);
    }

    /**
     * Checks whether the given column exists in the Access Method or not.
     * @param iptsData Blotter Type
     * @param columnName The name of the column to check for.
     * @return true if the column exists, else returns false
     */
    @Override
    public boolean isImmutableColumnExists(Short iptsData, String columnName) {
        // Existence is judged by the access-method map only, not by the custom-column or location
        // maps.
        AbstractAccessMethod aam = getAccessMethod(iptsData, columnName);
        return (aam != null);
    }

    /**
     * Returns the path (location of the ICustomColumn class) for the
     * specified column name and blotter type
     * @param iptsData Blotter Type
     * @param columnName The name of the column to check for.
     * @return The path containing the column.
     */
    @Override
    public String getColumnPath(Short iptsData, String columnName) {
        Map<String, String> locationMap = blotterColumnToLocationMap.get(iptsData);
        if(locationMap != null) {
            return locationMap.get(columnName);
        }
        return null;
    }

    /**
     * Logs the immutable columns loaded.
     */
    @Override
    public void logLoadedColumns() {
        // Holding the map's lock is required while iterating its key set.
        synchronized(blotterColumnToAbstractAccessMethodMap) {
            Iterator<Short> columnsIter = blotterColumnToAbstractAccessMethodMap.keySet().iterator();
            while(columnsIter.hasNext()) {
                Short iptsData = columnsIter.next();
                Set<String> methods = getColumnNames(iptsData);
                Log.notice(this.getClass().getName(), "logLoadedColumns", "Loaded columns for blotter : "+BlotterType.getBlotterName(iptsData.shortValue())+" --> "+methods);
            }
        }
    }

    /**
     * Common utility method which adds the access method and custom column to the respective map.
     * Nothing is added if the blotter type is unknown, the name is blank or the column is null.
     * @param ptsType The blotter type for which the custom column has to be added.
     * @param name The unique column name.
     * @param customColumn The affected custom column.
     */
    protected void addToBlotterColumnToCustomColumnMapAndblotterColumnToAbstractAccessMethodMap(
                                    Short ptsType, String name,
                                    ICustomColumn customColumn) {
        // Unlike load, this runs no uniqueness check and records no location. An existing entry
        // under the same name is replaced.
        if (BlotterType.getBlotterType(ptsType.shortValue()) == null ||
            StringUtils.isNullOrWhitespace(name) ||
            customColumn == null) {
            return;
        }

        // The get and the put of the inner map run under one lock, so two threads cannot each
        // create an inner map for the same type and lose one.
        synchronized(blotterColumnToCustomColumnMap) {
            Map<String, ICustomColumn> nameToCustomColumnMap = blotterColumnToCustomColumnMap.get(ptsType);
            if (nameToCustomColumnMap == null) {
                nameToCustomColumnMap = new HashMap<String, ICustomColumn>();
                blotterColumnToCustomColumnMap.put(ptsType, nameToCustomColumnMap);
            }
            nameToCustomColumnMap.put(name, customColumn);
        }

        synchronized(blotterColumnToAbstractAccessMethodMap) {
            Map<String, AbstractAccessMethod> nameToAbstractAccessMethodMap = blotterColumnToAbstractAccessMethodMap.get(ptsType);
            if (nameToAbstractAccessMethodMap == null) {
                nameToAbstractAccessMethodMap = new HashMap<String, AbstractAccessMethod>();
                blotterColumnToAbstractAccessMethodMap.put(ptsType, nameToAbstractAccessMethodMap);
            }
            nameToAbstractAccessMethodMap.put(name, convertToAccessMethod(customColumn, BlotterType.getBlotterType(ptsType.shortValue())));
        }
    }

    /**
     * This method initializes a map containing the names (Strings) of the
     * default/built-in columns for each blotter.
     */
    private void loadStandardColumns() {

        // Basket
        ptsTypeToStandardColumnNamesMap.put( IPTSData.BASKET, getColumnNames(BasketMethods.BASKET_COLUMNS) );

        // Index Basket
        ptsTypeToStandardColumnNamesMap.put( IPTSData.INDEXBASKET, getColumnNames(BasketMethods.INDEX_BASKET_COLUMNS) );

        // Basket Detail - Basket
        ptsTypeToStandardColumnNamesMap.put( IPTSData.BASKETSYMBOLSTATUS, getColumnNames(BssMethods.BASKET_DETAIL_BLOTTER_COLUMNS) );

        // Index Basket Detail - Index Basket
        ptsTypeToStandardColumnNamesMap.put( IPTSData.INDEXBASKETSYMBOLVECTOR, getColumnNames(BssMethods.INDEX_DETAIL_BLOTTER_COLUMNS) );

        // Index Wave Detail - Index Wave
        ptsTypeToStandardColumnNamesMap.put( IPTSData.INDEXWAVESYMBOLSTATUS, getColumnNames(WssMethods.INDEX_WAVE_DETAIL_BLOTTER_COLUMNS) );

        // Wave Detail - Wave
        ptsTypeToStandardColumnNamesMap.put( IPTSData.WAVESYMBOLSTATUS, getColumnNames(WssMethods.WAVE_DETAIL_BLOTTER_COLUMNS) );

        // Index Wave
        ptsTypeToStandardColumnNamesMap.put( IPTSData.INDEXWAVE, getColumnNames(WaveMethods.INDEX_WAVE_COLUMNS) );

        // Wave
        ptsTypeToStandardColumnNamesMap.put( IPTSData.WAVE, getColumnNames(WaveMethods.WAVE_COLUMNS) );

        // Activity
        ptsTypeToStandardColumnNamesMap.put( IPTSData.ACTIVITY, getColumnNames(ActivityMethods.ACTIVITY_COLUMNS) );

        // Indication
        ptsTypeToStandardColumnNamesMap.put( IPTSData.INDICATION, getColumnNames(IndicationMethods.INDICATION_BLOTTER_COLUMNS) );

        // Position
        ptsTypeToStandardColumnNamesMap.put( IPTSData.POSITION, getColumnNames(PositionMethods.POSITION_COLUMNS) );

        // Quote
        ptsTypeToStandardColumnNamesMap.put( IPTSData.QUOTE, getColumnNames(QuoteMethods.QUOTE_COLUMNS) );

        // Inbound Ticket
        ptsTypeToStandardColumnNamesMap.put( IPTSData.INBOUND_TICKET_GLOBAL, getColumnNames(TicketMethods.INBOUND_TICKET_BLOTTER_COLUMNS) );

        // Outbound Ticket
        ptsTypeToStandardColumnNamesMap.put( IPTSData.OUTBOUND_TICKET_GLOBAL, getColumnNames(TicketMethods.OUTBOUND_TICKET_BLOTTER_COLUMNS) );

    }

    /**
     * This method initializes a map containing the PTSData types
     * (Shorts) to BlotterLayoutData types(Shorts).  This is needed
     * so that the column names and their associated display names can
     * be obtained for display purposes.
     */
    private void loadptsDataTypeToBlotterLayoutDataMap() {

        // Activity
        ptsTypeToBlotterLayoutDataMap.put( IPTSData.ACTIVITY, new Short("0") );

        // Basket
        ptsTypeToBlotterLayoutDataMap.put( IPTSData.BASKET, new Short("1") );

        // Basket Detail
        ptsTypeToBlotterLayoutDataMap.put( IPTSData.BASKETSYMBOLSTATUS, new Short("2") );

        // Index Basket
        ptsTypeToBlotterLayoutDataMap.put( IPTSData.INDEXBASKET, new Short("3") );

        // Index Basket Detail
        ptsTypeToBlotterLayoutDataMap.put( IPTSData.INDEXBASKETSYMBOLVECTOR, new Short("4") );

        // Index Wave
        ptsTypeToBlotterLayoutDataMap.put( IPTSData.INDEXWAVE, new Short("5") );

        // Wave
        ptsTypeToBlotterLayoutDataMap.put( IPTSData.WAVE, new Short("9") );

        // Wave Detail
        ptsTypeToBlotterLayoutDataMap.put( IPTSData.WAVESYMBOLSTATUS, new Short("10") );

        // Index Wave Detail
        ptsTypeToBlotterLayoutDataMap.put( IPTSData.INDEXWAVESYMBOLSTATUS, new Short("11") );

        // Outbound Ticket
        ptsTypeToBlotterLayoutDataMap.put( IPTSData.OUTBOUND_TICKET_GLOBAL, new Short("12"));

        // Inbound Ticket
        ptsTypeToBlotterLayoutDataMap.put( IPTSData.INBOUND_TICKET_GLOBAL, new Short("13"));

        // Indication
        ptsTypeToBlotterLayoutDataMap.put( IPTSData.INDICATION, new Short("14"));

        // Position
        ptsTypeToBlotterLayoutDataMap.put( IPTSData.POSITION, new Short("16"));

        // Quote
        ptsTypeToBlotterLayoutDataMap.put( IPTSData.QUOTE, new Short("18"));

    }

    /**
     * This method converts an array of AbstractAccessMethods into a List of Strings
     * containing all of their column names.
     */
    private List<String> getColumnNames(AbstractAccessMethod[] array) {

        List<String> returnValue = new ArrayList<String>();

        // A null array gives an empty list, so the blotter still counts as known but has no
        // standard columns.
        if (array != null) {
            for (AbstractAccessMethod abstractAccessMethod : array) {
                returnValue.add(abstractAccessMethod.getColumnName());
            }
        }
        return returnValue;
    }

    /**
     * This method simply combines the List of standard columns
     * from a Blotter with the List of immutable or custom
     * columns for that Blotter.
     *
     * @param iptsData Type of the blotter
     * @return List Column names for this blotter
     */
    private List<String> getAvailableColumnNames( Short iptsData ) {
        List<String> returnValue = new ArrayList<String>();

        // Begin building the full list of column names for this blotter
        returnValue.addAll( ptsTypeToStandardColumnNamesMap.get(iptsData) );

        Map<String, AbstractAccessMethod> nameToAbstractAccessMethodMap;
        nameToAbstractAccessMethodMap = blotterColumnToAbstractAccessMethodMap.get( iptsData );
        if (nameToAbstractAccessMethodMap != null) {
            // We have immutable columns to process!
            returnValue.addAll(nameToAbstractAccessMethodMap.keySet());
        }

        return returnValue;
    }

    /**
     * Checks to see if a column name is unique; compares the display names
     * AND column names.
     * @param iptsData Type of the blotter
     * @param columnName Column name to check for uniqueness
     *
     * @return boolean
     */
    private boolean isColumnNameUnique( Short iptsData, String columnName ) {
        boolean isUnique = true;    // Assume uniqueness until proven otherwise.

        // Both maps must hold an entry for this blotter id. If either lacks it, a null is
        // dereferenced here or in getAvailableColumnNames, and load logs the error and skips the
        // class.
        String displayName = getColumnDisplayName(ptsTypeToBlotterLayoutDataMap.get(iptsData), columnName);

        // collecting all that we need so we can run our comparison
        List<String> availableColumnNames = getAvailableColumnNames( iptsData );
        Map<String, String> columnNameToColumnDisplayNameMap =
                getColumnNameToColumnDisplayNameMap(
                        ptsTypeToBlotterLayoutDataMap.get(iptsData),
                        availableColumnNames);

        // A name is rejected if it matches any existing column name or display name, and so is its
        // own display name. So a custom display name can block a class whose column name never
        // clashes.
        if( ( columnNameToColumnDisplayNameMap.containsKey( columnName ) )   ||  // column name already in use
            ( columnNameToColumnDisplayNameMap.containsValue( columnName ) )  ||  // is this column name already a display name?
               ( columnNameToColumnDisplayNameMap.containsKey( displayName ) )     ||  // display name already used as a column name
          ( columnNameToColumnDisplayNameMap.containsValue( displayName ) ) ){   // Already being displayed
                isUnique = false;
        }

        return( isUnique );
    }

    /**
     * This method will create a Map containing Column Names (Strings)
     * as keys and Column Display Names (Strings) as values.
     * The second parameter (a List<String> of all column names)
     * is used to obtain ColumnPreferences for this blotter; then
     * we obtain any custom display names for each column and map
     * them.
     *
     * @return Map(ColumnName->DisplayName)
     */
    private Map<String, String> getColumnNameToColumnDisplayNameMap(
            Short blotterLayoutData,    // Blotter Type
            List<String> availableColumnNames ) {   // All column names; pre-fetched

        Map<String, String> returnValue = new HashMap<String, String>();

        for( String colName : availableColumnNames ) {  // each Column Name...

            String displayName = colName;

            ColumnPreferences colPrefs = null;

            ColumnPreferenceDBManager colPrefMgr = ColumnPreferenceDBManager.getInstance();
            colPrefs = colPrefMgr.getColumnPreferences(blotterLayoutData.shortValue(), colName);
            // The display name falls back to the column name unless the preference marks a custom
            // display name that is not null.
            if( colPrefs != null && colPrefs.isCustomDisplayName() && colPrefs.getDisplayName() != null) {
                displayName = colPrefs.getDisplayName();
            }
            returnValue.put(colName, displayName);
        }
        return( returnValue );
    }

    private String getColumnDisplayName(Short blotterLayoutData,    // Blotter Type
            String colName) {

        String displayName = colName;

        ColumnPreferences colPrefs = null;

        ColumnPreferenceDBManager colPrefMgr = ColumnPreferenceDBManager.getInstance();
        colPrefs = colPrefMgr.getColumnPreferences(blotterLayoutData.shortValue(), colName);
        // Same fallback rule as getColumnNameToColumnDisplayNameMap, applied to one column.
        if( colPrefs != null && colPrefs.isCustomDisplayName() && colPrefs.getDisplayName() != null) {
            displayName = colPrefs.getDisplayName();
        }

        return( displayName );
    }


    /**
     * This method instantiates the ICustomColumn class of the given name and,
     * if its column name is unique for its blotter, stores the column, its
     * access method and its location.
     * @param qualifiedClassName The fully qualified name of the ICustomColumn class.
     * @param path The location of the class.
     */
    protected void load(String qualifiedClassName, String path) {
        Log.notice(getClass().getName(), "load", "Loading immutable custom column "+qualifiedClassName);
        try {
            ICustomColumn icc = null;
            // The class needs an accessible no-argument constructor. Any failure here or below is
            // caught at the end, logged, and the class is skipped.
            icc = (ICustomColumn)Class.forName(qualifiedClassName).newInstance();

            String colName = "";
            // Example: "com.x.BasketCustomColumnAvgPx" gives class name "BasketCustomColumnAvgPx"
            // and column name "AvgPx". Everything after the first "CustomColumn" is kept. A class
            // named exactly "CustomColumn" yields an empty name here, so the column's own name
            // must supply one. A name with no dot gives lastIndexOf -1, start 0, and the whole
            // string is used.
            int startindex = qualifiedClassName.lastIndexOf(".") + 1;
            String className = qualifiedClassName.substring(startindex, qualifiedClassName.length());
            if(className.contains(DefaultImmutableColumnsManager.CUSTOM_COLUMN_STRING)) {
                colName = className.substring(className.indexOf(DefaultImmutableColumnsManager.CUSTOM_COLUMN_STRING) +
                                    DefaultImmutableColumnsManager.CUSTOM_COLUMN_STRING.length());
            } else {
                colName = className;
            }
            // A non-blank name already set on the column wins over the name derived from the class
            // name.
            if( StringUtils.isNullOrWhitespace(icc.getColumnName())) {
                icc.setColumnName(colName);
            } else {
                colName = icc.getColumnName();
            }
            icc.setColumnName(colName);

            String packageName = icc.getClass().getPackage().getName();
            // The blotter is chosen by the class's package, not by anything the column reports.
            BlotterType blotterType = BlotterType.getBlotterType(icc.getClass().getPackage().getName());
            if(blotterType == null) {
                Log.warning(getClass().getName(), "load", "Invalid package name: " + packageName);
                return;
            }
            AbstractAccessMethod accessMethod = convertToAccessMethod(icc, blotterType);

            // The access method's column name, not the derived one, is what gets checked for
            // uniqueness and used as the key in all three maps.
            colName = accessMethod.getColumnName();
            // The check runs before any map is touched, so a rejected column leaves no entry
            // anywhere. A clash is ignored rather than overwritten, so the class that loads first
            // keeps a name, in the order returned by getSubclassInfo.
            if( ! isColumnNameUnique(blotterType.getId(), colName)) {
                Log.notice(getClass().getName(), "load", "Ignoring Column: " + colName + " as it already exists.");
                return;
            }

            // Place the ICustomColumn in memory
            Map<String,ICustomColumn> ccMap = blotterColumnToCustomColumnMap.get(blotterType.getId());
            if(ccMap == null) {
                ccMap = new HashMap<String,ICustomColumn>();
                blotterColumnToCustomColumnMap.put(blotterType.getId(), ccMap);
            }
            ccMap.put(colName, icc);

            // Place the corresponding Access Method in memory
            Map<String,AbstractAccessMethod> aamMap = blotterColumnToAbstractAccessMethodMap.get(blotterType.getId());
            if(aamMap == null) {
                aamMap = new HashMap<String,AbstractAccessMethod>();
                blotterColumnToAbstractAccessMethodMap.put(blotterType.getId(), aamMap);
            }
            aamMap.put(colName, accessMethod);

            // Place the location in memory
            Map<String, String> locationMap = blotterColumnToLocationMap.get(blotterType.getId());
            if(locationMap == null) {
                locationMap = new HashMap<String, String>();
                blotterColumnToLocationMap.put(blotterType.getId(), locationMap);
            }
            locationMap.put(colName, path);
        } catch (Exception e) {
            // Every exception is logged and swallowed, so one bad class does not stop the loading
            // of the rest.
            Log.error(getClass().getName(), "load", e);
        }
    }

    /**
     * This method obtains the column wrapper map
     * for the given Blotter Data type. This map will function as the
     * cache for ICustomColumns that need it.
     * @param ptsType Type of blotter data for which the map is needed.
     * @return HashMap
     */
    @SuppressWarnings("unchecked")
    private HashMap getColumnMap(short ptsType) {

        Map columnMap = ColumnFilterManagerSource.getColumnFilterManager().getColumnWrapperMap(ptsType);
        // With no wrapper map for this type, a fresh empty map is made on every call, so nothing
        // is cached between calls.
        if (columnMap == null) {
            columnMap = new HashMap<String, CustomColumnWrapper>();
        }

        HashMap columnHashMap = null;

        // If the filter manager holds a HashMap, that same map is passed to the columns, so
        // anything they cache is shared. Any other Map is copied, and values written to the copy
        // are lost after the call.
        if( columnMap instanceof HashMap ) {
            columnHashMap = (HashMap)columnMap;
        } else {
            columnHashMap = new HashMap<String, CustomColumnWrapper>(columnMap);
        }

        return( columnHashMap );
    }

    /**
     * This method converts an ICustomColumn into an AbstractAccessMethod object which
     * can be used anywhere within the GUI.
     * @return AbstractAccessMethod
     */
    private AbstractAccessMethod convertToAccessMethod(ICustomColumn icc, BlotterType blotterType) {
        AbstractAccessMethod aam = null;
        // isNumber decides both the value class and, through getCode, which of the two value
        // methods the generated code calls.
        final Class<?> valueClass = icc.isNumber() ? Double.class : String.class;
        String code = getCode(icc.getColumnName(), blotterType, icc.isNumber());
        aam = new ImmutableColumnAccessMethod(blotterType.getObjectClass(), blotterType.getObjectName(),
                                              icc.getColumnName(), code, valueClass, 0, false, icc);

        return aam;
    }

    /**
     * This method generates the code that will actually be called to invoke the
     * now properly wrapped and converted ICustomColumn (converted into an AbstractAccessMethod).
     * @param columnName The column name
     * @param blotterType The blotter for which the invocation is used.
     * @param isNumber true if the return value is double, else false.
     * @return The invocation code
     */
    private String getCode(String columnName, BlotterType blotterType,
                                            boolean isNumber) {
        if(isNumber) {
            // Example for a numeric column "AvgPx" on blotter id 1:
            // ImmutableColumnsManager.getCustomColumnDoubleValue(1,<object name>,"AvgPx"). The
            // object name goes in unquoted, as an expression in the generated code. The column
            // name goes between double quotes without escaping, so it must not contain a double
            // quote or backslash.
            return "ImmutableColumnsManager."+DefaultImmutableColumnsManager.DOUBLE_METHOD_NAME+
            "("+blotterType.getId()+","+blotterType.getObjectName()+",\""+columnName+"\")";
        } else {
            return "ImmutableColumnsManager."+DefaultImmutableColumnsManager.STRING_METHOD_NAME+
            "("+blotterType.getId()+","+blotterType.getObjectName()+",\""+columnName+"\")";
        }
    }

    /**
     * This method will register all the Access Method modeled from the immutable
     * columns present, with the AccessMethodUtilities.
     * An additional check is made to see if there are base access methods available,
     * if so, the base access methods are retrieved and added to the immutable access methods,
     * so as to obtain the full list.
     */
    @Override
    public void registerImmutableCustomColumns() {
        // Iterating a synchronizedMap's key set requires holding the map's lock. Loads and clears
        // from other threads are held off until registration ends.
        synchronized(blotterColumnToAbstractAccessMethodMap) {
            Iterator<Short> columnsIter = blotterColumnToAbstractAccessMethodMap.keySet().iterator();
            while(columnsIter.hasNext()) {
                Short iptsData = columnsIter.next();
                // getAccessMethods returns a fresh list, so appending base methods below does not
                // change the stored map.
                List<AbstractAccessMethod> accessMethods = getAccessMethods(iptsData);
                if(accessMethods != null) {
                    // create list of base methods
                    AbstractAccessMethod[] existingMethods = AccessMethodUtilities.getMethods(iptsData.shortValue());
                    if(existingMethods != null) {  // values for this type
                        List<AbstractAccessMethod> existingMethodsList =
                                new ArrayList<AbstractAccessMethod>(Arrays.asList(existingMethods));

                        // Immutable methods come first in the registered list and base methods
                        // follow.
                        accessMethods.addAll(existingMethodsList);
                    }
                    AccessMethodUtilities.registerMethods(iptsData.shortValue(), accessMethods);
                }
            }
        }
    }

    /**
     * This method handles a column that is not found.
     * It throws a ColumnNotFoundException only the first time it is called
     * for a given column.
     * @param dataType
     * @param columnName
     */
    private void handleMissingColumns(short dataType, String columnName) {
        if(!isExceptionLogged(dataType, columnName)) {
            blotterToMissingColumnsMap.put(dataType, columnName);
            // The column is recorded before throwing, so the exception is thrown once per blotter
            // and column. Later calls fall through and the caller returns "" or 0.0. The exception
            // is unchecked, because this method declares no throws clause.
            throw new ColumnNotFoundException(CustomColumnError.column_not_found_error, columnName, BlotterType.getBlotterName(dataType));
        }
    }

    /**
     * This method checks whether an exception has already been thrown for
     * the current missing column
     * @param dataType
     * @param columnName
     * @return true if the column was already reported as missing
     */
    private boolean isExceptionLogged(short dataType, String columnName) {
        // Missing columns are tracked per blotter, so the same name missing on two blotters throws
        // once for each.
        Set<String> missingColumns =  blotterToMissingColumnsMap.get(dataType);
        if(missingColumns == null) {
            return false;
        }
        return missingColumns.contains(columnName);
    }

    /**
     * Gets the matching file name, if any exist.
     * @param dirPath The directory path
     * @param fileName The name of the file to check.
     * @return The file name
     */
    private String getMatchingFileName(String dirPath, String fileName) {
        File dir = new File(dirPath);
        // Names are compared without regard to case. File.list returns null when the directory
        // does not exist or cannot be read, and ArrayUtils.isEmpty treats null as empty.
        String[] fileNames = dir.list(new FilenameFilter(){
            public boolean accept(File dir, String name) {
                return name.equalsIgnoreCase(fileName);
            }
        });
        if(!ArrayUtils.isEmpty(fileNames)) {
            // With more than one case-insensitive match, which one comes first depends on the
            // order File.list returns, and that order is not fixed.
            return fileNames[0];
        }
        return null;
    }
}
