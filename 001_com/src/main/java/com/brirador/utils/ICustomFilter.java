package com.brirador.utils;

/**
 * <p>Title: Indigo</p>
 * <p>Description: 
 *  This interface defines the public methods that each filter class will need to define.
 * </p>
 */

public interface ICustomFilter {

    /**
     * This method is used to peform filter validations
     * 
     * @param obj Object
     * @return boolean
     */
    public boolean processCode(Object obj);

    /**
     * This method is used to return the row type this filter applies to
     * 
     * @return short
     */
    public short getRowType();

    /**
     * This method is used to return the filter's formula
     * 
     * @return String
     */
    public String getFormula();
}
