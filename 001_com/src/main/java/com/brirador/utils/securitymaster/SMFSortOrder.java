/*
 * Carries a column name and value pair that JDBC maps to and from the SQL user-defined type
 * SEARCH_ORDER_OBJ through SQLData.
 */
package com.brirador.utils.securitymaster;

import java.sql.SQLData;
import java.sql.SQLException;
import java.sql.SQLInput;
import java.sql.SQLOutput;

public class SMFSortOrder implements SQLData {
	
	private String colName;
	private String value;
	
	public SMFSortOrder(String colName, String value) {
        super();
        this.colName = colName;
        this.value = value;
    }
	
	@Override
    public String getSQLTypeName() throws SQLException {
		return "SEARCH_ORDER_OBJ";
	}
	
	@Override
    public void readSQL(SQLInput sqlInput, String typeName) throws SQLException {
		// readSQL and writeSQL must use the same attribute order, colName then value, matching the
		// order of the type's attributes.
		colName = sqlInput.readString();
		value = sqlInput.readString();
	}
	
	@Override
    public void writeSQL(SQLOutput sqlOutput) throws SQLException {
		sqlOutput.writeString(colName);
		sqlOutput.writeString(value);
	}
}
