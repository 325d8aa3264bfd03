/*
 * Runs one SQL statement on a supplied connection and renders any result set as CSV bytes: a
 * header line of column labels, then one line per row. addColumnValue quotes each cell when needed
 * and picks the comma or newline that follows it from the cell's column position. The result set
 * and statement are closed in the finally block; the connection is left open for its owner.
 */
package com.brirador.web.servlet.config;

import com.brirador.utils.Log;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class CSVSQLResult
{
    private String sql;
    private String table;
    private Connection con;
    private String action;
    private int numcols;
    /**
     * When true, trace prints name=value pairs to standard output.
     */
    boolean traceIsOn = false;

    public CSVSQLResult(String sql, Connection connection, String tableName)
    {
        this.sql = sql;
        con = connection;
        table = tableName;
    }

    private void trace(String text, Object o)
    {
        if(traceIsOn)
            System.out.println(text + "=" + o);
    }

    private void addColumnValue(Object colValue, StringBuffer stringBuffer, int current, int max)
    {
        String tmp = colValue != null ? colValue.toString() : "";
        // A cell holding a comma, quote, newline or carriage return is wrapped in quotes with
        // inner quotes doubled, so a"b becomes "a""b"; a null value becomes an empty cell.
        if(tmp.indexOf(',') >= 0 || tmp.indexOf('"') >= 0 || tmp.indexOf('\n') >= 0 || tmp.indexOf('\r') >= 0)
            tmp = "\"" + tmp.replace("\"", "\"\"") + "\"";
        stringBuffer.append(tmp);
        // Columns are counted from 1, so with three columns cells 1 and 2 are followed by a comma
        // and cell 3 ends the line.
        if(current < max)
            stringBuffer.append(",");
        if(current == max)
            stringBuffer.append("\n");
    }

    public byte[] getByteArray()
    {
        StringBuffer out = new StringBuffer();
        byte ba[] = null;
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = con.createStatement();
            // execute returns false for updates and other statements with no result set, and the
            // output then stays empty.
            if(stmt.execute(sql))
            {
                rs = stmt.getResultSet();
                ResultSetMetaData rsmd = rs.getMetaData();
                numcols = rsmd.getColumnCount();
                for(int i = 1; i <= numcols; i++)
                    addColumnValue(rsmd.getColumnLabel(i), out, i, numcols);
                while(rs.next()) 
                    for(int i = 1; i <= numcols; i++)
                    {
                      addColumnValue(rs.getObject(i), out, i, numcols);
                    }

            }
        }
        catch (SQLException e)
        {
            // An SQL failure appends ERROR: and the driver's message after any CSV already
            // written, so the caller gets partial data plus the error text instead of an
            // exception.
            out.append("ERROR:" + e.getMessage());
        }
        finally
        {

              if(rs != null) {
                    try {
                          rs.close();
                    } catch (Exception ec) {
                        Log.error(this.getClass().getName(), "getByteArray - closing ResultSet", ec);
                    }
              }
              if(stmt != null) {
                    try {
                          stmt.close();
                    } catch (Exception ec) {
                        Log.error(this.getClass().getName(), "getByteArray - closing Statement", ec);
                    }
              }
        }
        // The text is encoded with the platform default charset.
        return ba = out.toString().getBytes();
    }

}
