package com.brirador.neuron.data;

import com.brirador.basketserver.DisplayExecutor;
import com.brirador.neuron.client.IRollup;
import com.brirador.utils.resourcebundle.ResourceBundleUtility;

/**
 * This class is needed for methods that retrieve data objects from the data repository.
 */
public abstract class AbstractAccessMethod {
    /**
     * Passing this means the method has no IRollup, so getRollup returns null.
     */
    public final static IRollup DEFAULT_ROLLUP = null;
    public final static boolean UNEDITABLE = false;
    public final static boolean EDITABLE = true;

    /**
     * Fetched once when the class loads and shared by every subclass.
     */
    protected static DisplayExecutor displayExecutor = DisplayExecutor.getInstance();

    /**
     * Looked up once when the class loads. Its keys have the form objectName + '.' + columnName.
     */
    private static ResourceBundleUtility resourceBundleUtility = ResourceBundleUtility.getInstance("access_method");
    /**
     * Shared by all subclasses. The first method constructed in a JVM gets 9999 and each later one
     * gets one more. The counter restarts every run, so IDs depend on construction order and are
     * not stable between runs.
     */
    private static int nextUniqueID = 9999;

    /**
     * Assigned before the constructor body runs, so every instance has an ID even if the
     * constructor throws later.
     */
    private final int uniqueID = nextUniqueID();
    private final String columnName;
    private final String code;
    private final String objectName;
    private final String description;
    private final Class valueClass;
    private final Class objectClass;
    private final int columnFormat;
    private final boolean isEditable;
    private final IRollup rollup;


    /**
     * @param objectClass  the type of object this method examines
     * @param objectName   the name of the object this method examines in expressions
     * @param columnName   the default name of the column in the UI that this method returns data for
     * @param code         the name of the method to use in a formula
     * @param valueClass   the class of the return value of this method
     * @param columnFormat an identifier that specifies how the value is formatted in a column
     * @param isEditable   true if users should be allowed to edit the column value in the UI
     * @param rollup       the IRollup object associated with this method, for use in instance level
     *                     subtotal rows
     */
    public AbstractAccessMethod(Class objectClass, String objectName,
            String columnName, String code,
            Class valueClass, int columnFormat,
            boolean isEditable, IRollup rollup) {
        this.objectClass = objectClass;
        this.objectName = objectName;
        this.code = code;
        this.valueClass = valueClass;
        this.columnFormat = columnFormat;
        this.isEditable = isEditable;
        this.rollup = rollup;
        // For example, objectName "activity" and columnName "BaskID" give the key
        // "activity.BaskID".
        String key = objectName + '.' + columnName;
        // The stored column name is whatever the bundle lookup returns, not the raw argument. Both
        // getName and getColumnName report this looked-up value.
        this.columnName = resourceBundleUtility.getName(key, columnName);
        // The description comes only from the bundle's tooltip under the same key.
        this.description = resourceBundleUtility.getToolTip(key);
    }

    /**
     * Each method is assigned a unique ID.
     *
     * @return The unique ID for this method
     */
    public final int getUniqueID() {
        return this.uniqueID;
    }

    /**
     * This method gets the value of the column for the specified object.
     *
     * @param object the object that can contain data to be edited
     * @return {@code null}
     */
    public Object getValue(Object object) {
        // Returns null for every object. Subclasses must override this to supply column values.
        return null;
    }

    /**
     * This method sets the value of the column for the specified object.
     *
     * @param object the object that can contain data to be edited
     * @param value  the new value of the column
     * @exception Exception if error occurs while setting the value
     * @exception UnsupportedOperationException if the method is not editable
     * @see #isEditable(java.lang.Object)
     */
    public void setValue(Object object, Object value)
        throws Exception {
        // Throws regardless of the isEditable flag, so a method built as EDITABLE must still
        // override this.
        throw new UnsupportedOperationException(
            "Column '" + getColumnName() + "' not editable.");
    }

    /**
     * Returns whether the UI column associated with this method can be edited.
     *
     * @return true if the column can be edited
     */
    public final boolean isEditable() {
        return this.isEditable;
    }

    /**
     * If your method is editable (returns true from {@link #isEditable()}), you can create a special
     * version of this method if you want to grey out some cell values (prevent editing them).
     *
     * @param object the object that can contain data to be edited
     * @return {@code true} if the specified object is editable
     * @see #isEditable()
     */
    public boolean isEditable(Object object) {
        // Defaults to the column-wide flag, so every row is editable or none is.
        return this.isEditable;
    }

    /**
     * @return The description for this access method
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * @return The name for this access method
     */
    public String getName() {
        // Same value as getColumnName, but this one can be overridden and getColumnName is final.
        return this.columnName;
    }

    /**
     * @return The type of object that this data repository method returns data on
     */
    public final Class getObjectClass() {
        return this.objectClass;
    }

    /**
     * @return The variable name to use in user-defined formulas
     */
    public String getObjectName() {
        return this.objectName;
    }

    /**
     * @return The data repository method name
     */
    public final String getCode() {
        return this.code;
    }

    /**
     * @return The class of the value returned by this data repository method
     */
    public final Class getValueClass() {
        return this.valueClass;
    }

    /**
     * @return The name of the column that this data repository method returns data for
     */
    public final String getColumnName() {
        return this.columnName;
    }

    /**
     * @return the rollup implementation
     */
    public final IRollup getRollup() {
        return this.rollup;
    }

    /**
     * @return The specification for this data method
     */
    public final int getColumnFormat() {
        return this.columnFormat;
    }

    /**
     * Override this method to restrict the data methods listed in the formula builder.
     *
     * By default, this method returns {@code true}.
     *
     * @return {@code false} if this column should not be listed as an option when building a formula
     */
    public boolean returnsUsableData() {
        return true;
    }

    /**
     * Synchronized because the post-increment is not atomic. Instances built on different threads
     * could otherwise get the same ID.
     */
    private static synchronized int nextUniqueID() {
        return AbstractAccessMethod.nextUniqueID++;
    }

}
