/*
 * Reads user-defined field values by column and builds a Command to edit one.
 */
package com.brirador.base;

import com.brirador.basketserver.Command;

import java.util.HashMap;

public interface UdfContainer
{

    public String getUDF(String column);

    public HashMap getAllUDFs();

    public Command getEditUDFCommand(String columnName, Object value);
}
