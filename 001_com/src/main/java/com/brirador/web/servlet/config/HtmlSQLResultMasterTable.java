/*
 * Runs a SQL statement and renders its result as a read-only HTML table whose rows link back to
 * smf_admin with a delete or detail action. toString first writes a JavaScript function and one
 * hidden form named detail; every link in the table calls that function, which fills the form's
 * action and SYMBOL fields and submits it. Column labels are matched against the table's
 * primary-key names read in the constructor, and key cells become detail links. A statement that
 * returns no result set produces its update count instead of a table.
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

public class HtmlSQLResultMasterTable {
	private String sql;
	private String table;
	private Connection con;
	private String action;
	/**
	 * primaryKeyList holds the table's primary-key column names; keyColumnIndexList holds the
	 * 1-based result positions whose label is one of them, filled by the header loop in toString.
	 */
	private ArrayList primaryKeyList,keyColumnIndexList;
	private Double tickSize =new Double(0);
	
	private String className = this.getClass().getName();
	
	public HtmlSQLResultMasterTable(String SQL, Connection con,String table, String action){
		this.sql=SQL;
		this.con=con;
		this.table=table;
		this.action=action;
		this.primaryKeyList = getPrimaryKeysFromTableName();
		keyColumnIndexList = new ArrayList();
		
	}
	
	private void trace(String message, Object value) {
		System.err.println(message+"="+value);
	}
	
	/**
	 * The generated function finds the form by name, sets its inputs named action and SYMBOL, and
	 * submits it, so it depends on the form written in toString having fields with exactly those
	 * names.
	 */
	void makeJavaScript( StringBuffer sb){
		sb.append("<script language=\"javascript\" >\n");
		sb.append("function formSubmit(formName, actionValue, SYMBOL) { \n");
		sb.append("\tdocument[formName].action.value = actionValue; \n");
		sb.append("\tdocument[formName].SYMBOL.value = SYMBOL; \n");
		sb.append("\tdocument[formName].submit(); \n");
		sb.append("}\n"); //end of function
		sb.append("</script> \n");
	}
		
	public String toString(){
		StringBuffer out = new StringBuffer();
		Statement stmt = null;
		ResultSet rs = null;
		int tickColIndex = 0;
		// JavaScript helper and the hidden form used by the row links
		makeJavaScript(out);
		// Written once before the table, because every link addresses this form by the name
		// detail.
		out.append("<form method=post name=detail action=\"smf_admin\">");
		out.append("<input type=hidden name=SYMBOL >");    //used to pass the clicked key value
		out.append("<input type=hidden name=action >"); //used to pass action type
		out.append("</form>");
		
    	try {
   			stmt = con.createStatement();
			// execute returns true when there is a result set; otherwise the else branch reports
			// the update count, so a DELETE that removes 3 rows prints Records Affected: 3.
			if (stmt.execute(sql)) {
				rs = stmt.getResultSet();
				
				out.append("<TABLE border=\"1\" style=\"font-size: 10px;\" >\n");
				
				ResultSetMetaData rsmd = rs.getMetaData();
	        	int numcols = rsmd.getColumnCount();
	        	out.append("<TR>");
					    		
	        	out.append("<TH>Del</TH>");
	        	
	        	for (int i=1; i<=numcols; i++) {
	        		// This loop must cover all columns before the first row, since isKeyCol reads
	        		// the list it fills.
	        		addKeyColumnIndex(rsmd.getColumnLabel(i),i);
	        		
	        		// remember the position of the ticksize column
	        		String colName = rsmd.getColumnLabel(i);
	        		if (colName.equalsIgnoreCase("ticksize"))
	        			tickColIndex = i ;
	        		
					out.append("<TH>"+escapeHtml(colName)+"</TH>");   		
				}
	        	out.append("</TR>\n");
			
	        	while (rs.next()) {	        		
					out.append("<TR>");
					for (int i=1; i<=numcols; i++) {
						Object obj = rs.getObject(i);
		        		// Only column 1 yields a cell, so the delete link always sends the first
		        		// column's value as SYMBOL, whatever that column holds.
		        		makeDeleteCol(out, i, obj);
					    		
	        			out.append("<TD>");
						makeDetailCol(out, i, obj,tickColIndex);
						out.append("</TD>");
					}
					out.append("</TR>\n");
				}
				
				out.append("</TABLE>\n");
			}
			else {
				out.append("<B>Records Affected:</B> " + stmt.getUpdateCount());
			}
    	} catch (SQLException ex) {
    		// On failure the message follows a closing table tag appended to the markup already
    		// built.
    		out.append("</TABLE><H1>ERROR:</H1> " + ex.getMessage());
    	} finally {
    		try { if (rs != null) rs.close(); } catch (Exception ee) { Log.error(this.getClass().getName(), "toString ", ee); }
    		try { if (stmt != null) stmt.close(); } catch (Exception ee) { Log.error(this.getClass().getName(), "toString ", ee); }
    	}
    	
    	return out.toString();
	}
	
	private void makeDeleteCol(StringBuffer out, int i, Object obj) {

		String symbol = (obj != null)? (obj).toString(): "";
		
		if (i == 1) {
			out.append("<TD>");
			out.append("<a href=\"javascript:formSubmit('detail','delete','"+escapeJs(symbol)+"')\" >"); 
			out.append("Del"); 
			out.append("</a>"); 
			out.append("</TD>");
		}
	}
	
	private void makeDetailCol(StringBuffer out,int i, Object obj, int tickIndex) {
		String symbol = (obj != null)? (obj).toString(): "";
		// An empty or null value becomes &nbsp; so the cell still renders with content.
		String htmlVal = (symbol.length() > 0)? escapeHtml(symbol) : "&nbsp;";
		
		if (isKeyCol(i)) {
			// Each key cell sends its own value as SYMBOL with the action detail. With a composite
			// key, every key column gets a link, but each link carries only that column's value.
			out.append("<a href=\"javascript:formSubmit('detail','detail','"+escapeJs(symbol)+"')\" >"); 
			out.append(htmlVal);
			out.append("</a>"); 
		}
		else {
			out.append(htmlVal);
		}
	}
	
	private void makeTickSizeCol(StringBuffer out,int i, Object obj) {
		String symbol = (obj != null)? (obj).toString(): "";
		String htmlVal = (symbol.length() > 0)? escapeHtml(symbol) : "&nbsp;";
		
		if (isTickCol(i)) {
			out.append("<a href=\"javascript:formSubmit('detail','detail','"+escapeJs(symbol)+"')\" >"); 
			out.append(htmlVal);
			out.append("</a>"); 
		}
		else {
			out.append(htmlVal);
		}
	}
	
	// encodes cell values for HTML text
	private String escapeHtml(String text) {
		// & is replaced first so the entities added for the other characters are not escaped a
		// second time.
		return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	// encodes cell values for a single-quoted JavaScript string inside a link
	private String escapeJs(String text) {
		StringBuffer sb = new StringBuffer();
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == ' ' || c == '_' || c == '.' || c == '-') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", new Object[] { new Integer(c) }));
			}
		}
		return sb.toString();
	}
	
	
	private void openForm(StringBuffer out, int decide) {
		out.append("<form method=\"POST\" name=\"" + action + "\" " + "action=\"smf_admin\"\" style=\"margin:0px;\">");
	}
	
	private void closeForm(StringBuffer out) {
		out.append("</form>");
	}
	
	private void createDeleteLink(StringBuffer out) {
		
	}
	
	private boolean isKeyCol(int i) {
		return keyColumnIndexList.contains(new Integer(i));
	}
	
	private boolean isTickCol(int i){
		return true;
	}
	
	
	private ArrayList getPrimaryKeysFromTableName() {
		primaryKeyList = new ArrayList();
		ResultSet primaryKeys = null;
			
		try {
			DatabaseMetaData dbMetaData = con.getMetaData();
			// Null catalog and schema leave those unrestricted; the table name must match the case
			// the metadata stores.
			primaryKeys = dbMetaData.getPrimaryKeys(null, null, table);
			String primaryKeyName = null;
			StringBuffer primaryKeyColumns = new StringBuffer();
			
			ResultSetMetaData rsmd1 = primaryKeys.getMetaData();
			rsmd1.getColumnCount();
			
			while (primaryKeys.next()) {
				String thisKeyName = primaryKeys.getString("PK_NAME");
	
				// True when PK_NAME changes; it only resets the text buffer when that buffer is
				// non-empty. The list still gets every COLUMN_NAME, so rows (PK1, A) and (PK1, B)
				// give [A, B].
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
			// On failure the list keeps any names already added; an empty list means no cell
			// becomes a detail link.
			e.printStackTrace();
		} finally {
			try { if (primaryKeys != null) primaryKeys.close(); } catch (Exception e) { Log.error(this.getClass().getName(), "getPrimaryKeysFromTableName ", e); }
    	}
		return primaryKeyList;
	}
	
	private String addKeyColumnIndex(String columnName, int index) {
		// The match is exact and case-sensitive through String.equals, so a label must be spelled
		// like the metadata key name.
		if (primaryKeyList.contains(columnName))
			keyColumnIndexList.add(new Integer(index));

		return columnName;
	}
}
