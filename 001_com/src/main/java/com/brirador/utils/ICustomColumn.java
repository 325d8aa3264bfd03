package com.brirador.utils;

import com.brirador.base.IPTSData;

import java.util.HashMap;

/**
 * <p>Title: Indigo</p>
 * <p>Description: Defines custom column implementations that need to be implemented on both server and client side.</p>
 */

public interface ICustomColumn {
    /**
     * This is the field name a column uses for its own decimal format.
     */
    public static final String DECIMAL_FORMAT_FIELD_NAME = "DECIMAL_FORMAT";  // field name for custom decimal format

    public String getColumnName();

    public void setColumnName(String newMethodName);

    public int getColumnNo();

    public void setColumnNo(int no);

    public String getValue(IPTSData data);
    /**
     * These overloads also take a map of custom classes; every implementation must provide both
     * the one-argument and the two-argument form.
     */
    public String getValue(IPTSData data, HashMap customClasses);

    public double getDoubleValue(IPTSData data);
    public double getDoubleValue(IPTSData data, HashMap customClasses);

    public boolean isLoaded();

    public void setLoaded(boolean b);

    /**
     * isNumber and isSummable are separate flags, so a column can be numeric without being
     * summable.
     */
    public boolean isNumber();

    public boolean isSummable();
}
