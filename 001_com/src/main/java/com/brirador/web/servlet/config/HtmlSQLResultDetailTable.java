/*
 * Runs a SQL query and renders its result as an HTML table in which each row is its own form
 * posting to smf_admin, so a single row can be edited and submitted. The constructor first reads
 * the primary-key column names of the given table from database metadata. toString then executes
 * the query, matches the result's column labels against those keys while writing the header, and
 * uses that match for each row: key columns become hidden fields shown as text, and all other
 * columns become editable text inputs named after their labels.
 */
package com.brirador.web.servlet.config;

import com.brirador.utils.Log;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

public class HtmlSQLResultDetailTable {
	private String sql;
	private String table;
	private Connection con;
	private String action;
	
	/**
	 * primaryKeyList holds the table's primary-key column names; keyColumnIndexList holds the
	 * 1-based result column positions whose label is in that list, and it is filled only by the
	 * header loop in toString.
	 */
	private ArrayList primaryKeyList,keyColumnIndexList;
	private int numcols;
	/**
	 * Maps each 1-based column position to its label, which toString reuses as the input field
	 * name for that column.
	 */
	private HashMap columnNameMap;
	private String className = this.getClass().getName();
	
	public HtmlSQLResultDetailTable(String SQL, Connection con,String table, String action){
		this.sql=SQL;
		this.con=con;
		this.table=table;
		this.action=action;
		// This runs before keyColumnIndexList is created, which works because the key lookup
		// touches only con, table and primaryKeyList.
		this.primaryKeyList = getPrimaryKeysFromTableName();
		keyColumnIndexList = new ArrayList();
		columnNameMap = new HashMap();
	}
	
	private void trace(String message, Object value) {
		System.err.println(message+"="+value);
	}
	
	public String toString(){
		StringBuffer out = new StringBuffer();
		Statement stmt = null;
		ResultSet rs = null;
		int tickColIndex = 0;
		
    	try {
			stmt = con.createStatement();
			// execute returns true only when the statement yields a result set; otherwise nothing
			// is appended and toString returns an empty string.
			if (stmt.execute(sql)) {
				rs = stmt.getResultSet();
				
				out.append("<TABLE border=\"1\" style=\"font-size: 10px;\" >\n");
				
				ResultSetMetaData rsmd = rs.getMetaData();
	        	numcols = rsmd.getColumnCount();
	        	out.append("<TR>");
					    		
	        	out.append("<TH>Update</TH>");
	        	
	        	for (int i=1; i<=numcols; i++) {
	        		// The header loop must finish before any row is written, because isKeyCol and
	        		// columnNameMap are read for every cell. A second toString call appends the
	        		// same indices again, and contains still gives the same answers.
	        		addKeyColumnIndex(rsmd.getColumnLabel(i),i);
	        		columnNameMap.put(i,rsmd.getColumnLabel(i));
	        		
	        		// remember the position of the ticksize column
	        		String colName = rsmd.getColumnLabel(i);
	        		if (colName.equalsIgnoreCase("ticksize"))
	        			tickColIndex = i ;
	        		
					out.append("<TH>"+rsmd.getColumnLabel(i)+"</TH>");   		
				}
	        	out.append("</TR>\n");
	        	
	     
	        	while (rs.next()) {
	        		
	        		// open a form for this row, named after the action parameter
	        		openForm(out);
	        			
					out.append("<TR style=\"font-size: 10px;\" >");
					for (int i=1; i<=numcols; i++) {
						Object obj = rs.getObject(i);
						// Only column 1 produces a cell here, so each row gets exactly one Update
						// button placed first, under the Update header.
						makeUpdateCell(out, i, obj);
						
		        		// editable or hidden key field for this column
	        			out.append("<TD>");
						makeDetailCell(out, i, obj, tickColIndex);
						out.append("</TD>");
					}
					out.append("</TR>\n");
					
					// close the row's form tag
					closeForm(out);
				}
				
				out.append("</TABLE>\n");
			}
        } 
    	catch (SQLException ex) {
    		// On failure the message is appended after a closing table tag, following whatever
    		// markup was already built.
    		out.append("</TABLE><H1>ERROR:</H1> " + ex.getMessage());
    	}
    	finally {
    		// Each close has its own try, so a failure closing the result set still lets the
    		// statement be closed.
    		try { if (rs != null) rs.close(); } catch (Exception ee) { Log.error(this.getClass().getName(), "toString ", ee); }
    		try { if (stmt != null) stmt.close(); } catch (Exception ee) { Log.error(this.getClass().getName(), "toString ", ee); }
    	}
    	
    	return out.toString();
	}
	
	private void makeUpdateCell(StringBuffer out, int i, Object obj) {
		String symbol = (obj != null)? (obj.toString()): "";
		
		if (i == 1) {
			out.append("<TD>");
			// The button is named after the action value, so the posted request carries a
			// parameter with that name and the value "Submit".
			createSubmit("Submit",action,out);
			out.append("</TD>");
		}
	}
	
	private void createSubmit(String submitName, String action, StringBuffer out) {
		out.append("<input type=\"SUBMIT\" name=\"" +action+ "\" value=\"" +submitName+"\" >"  );
	}
	
	private void makeDetailCell(StringBuffer out,int i, Object obj, int tickColIndex) {
		String symbol = (obj != null)? (obj.toString()): "";
		String escaped = escapeHtml(symbol);
		
		// Key cells post their value in a hidden input and also show it as text. For a key value
		// A&B, both the hidden value and the visible text become A&amp;B.
		if (isKeyCol(i)) {
			out.append("<input type=hidden name="+columnNameMap.get(new Integer(i))+" value=\""+escaped+"\" >");
			out.append(escaped);
		}
		else {
			out.append("<input type=text name="+columnNameMap.get(new Integer(i))+" value=\""+escaped+"\" >");
		}
	}
	
	// escapes cell values so they stay intact inside HTML attributes and text
	private String escapeHtml(String text) {
		// & is replaced first, or the &lt; produced for < would itself become &amp;lt;. For
		// example, 5<6 & "x" becomes 5&lt;6 &amp; &quot;x&quot;.
		return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	private void openForm(StringBuffer out) {
		out.append("<form method=post name="+action+" action=\"smf_admin\" >");
		out.append("<input type=hidden name=action value="+action+" >");
	}
	
	private void closeForm(StringBuffer out) {
		out.append("</form>\n");
	}
	
	private boolean isKeyCol(int i) {
		return keyColumnIndexList.contains(new Integer(i));
	}
	
	private ArrayList getPrimaryKeysFromTableName() {
		primaryKeyList = new ArrayList();
		ResultSet primaryKeys = null;
		
		try {
			DatabaseMetaData dbMetaData = con.getMetaData();
			// Null catalog and schema leave those unrestricted; the table name is passed as given,
			// so it must match the case the metadata stores.
			primaryKeys = dbMetaData.getPrimaryKeys(null, null, table);
			String primaryKeyName = null;
			StringBuffer primaryKeyColumns = new StringBuffer();
			
			ResultSetMetaData rsmd1 = primaryKeys.getMetaData();
			rsmd1.getColumnCount();
			
			while (primaryKeys.next()) {
				String thisKeyName = primaryKeys.getString("PK_NAME");
	
				// True when PK_NAME differs from the last remembered name; it only resets the text
				// buffer when that buffer is non-empty. The list grows on every row regardless, so
				// rows (PK1, A) and (PK1, B) give [A, B].
				if ((thisKeyName != null && primaryKeyName == null)
					|| (thisKeyName == null && primaryKeyName != null)
					|| (thisKeyName != null && !thisKeyName.equals(primaryKeyName))
					|| (primaryKeyName != null && !primaryKeyName.equals(thisKeyName))) {
					if (primaryKeyColumns.length() > 0) {
	
						primaryKeyColumns = new StringBuffer();
						primaryKeyName = thisKeyName;
					}
				}
				if (primaryKeyColumns.length() > 0) {
					primaryKeyColumns.append(", ");
				}
	
				primaryKeyColumns.append(primaryKeys.getString("COLUMN_NAME"));
				primaryKeyList.add(primaryKeys.getString("COLUMN_NAME"));
			}
	
		} catch (SQLException e) {
			// The list keeps whatever was added before the failure; if it is empty, no column
			// counts as a key and every cell becomes an editable text input.
			e.printStackTrace();
		} finally {
			try { if (primaryKeys != null) primaryKeys.close(); } catch (Exception e) { Log.error(this.getClass().getName(), "getPrimaryKeysFromTableName ", e); }
    	}
		return primaryKeyList;
	}
	
	private String addKeyColumnIndex(String columnName, int index) {
		// contains uses String.equals, so the label must match exactly, including case: a label
		// symbol does not match a key SYMBOL.
		if (primaryKeyList.contains(columnName))
			keyColumnIndexList.add(new Integer(index));

		return columnName;

	}
}
