package com.brirador.utils.properties;

import com.brirador.utils.Base64;
import com.brirador.utils.Log;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
 * This class encodes and decodes Table Data.
 *
 */
public final class TableCodec {

	/**
	 * An inner class to hold the column name with its index and type.
	 *
	 */
	private static class Column {
		private String name;
		private int index;
		private int type;
		private int hash;

		public Column(String name, int type, int index) {
			this.name = name;
			this.type = type;
			this.index = index;
			this.hash = name.hashCode() + type;
		}

		public int getIndex() {
			return index;
		}

		public String getName() {
			return name;
		}

		public int getType() {
			return type;
		}

		public boolean equals(Object obj) {
			if (!(obj instanceof Column)) {
				return false;
			}
			Column c = (Column) obj;
			return name.equals(c.name) && type == c.type;
		}

		public int hashCode() {
			return hash;
		}
	}

	private static Map typeToStringMap = new HashMap();

	private static Map stringToTypeMap = new HashMap();

	static {
		try {
			Class typeClass = Types.class;
			Field fields[] = typeClass.getFields();
			for (int i = fields.length - 1; i >= 0; i--) {
				if (fields[i].getType() == Integer.TYPE
						&& (fields[i].getModifiers() & Modifier.STATIC) != 0) {
					String name = fields[i].getName();
					Integer value = (Integer) (fields[i].get(null));
					stringToTypeMap.put(name, value);
					typeToStringMap.put(value, name);
				}
			}
		} catch (Throwable t) {
			// ignore
		}
	}

	public static String convertTypeToString(int columnType) {
		return (String) typeToStringMap.get(new Integer(columnType));
	}

	public static int convertStringToType(String columnType) {
		return ((Integer) stringToTypeMap.get(columnType)).intValue();
	}

	/**
	 * Read the data from XMLDecoder and store the data to the tables held by
	 * Statement.
	 *
	 * @param deleteFromTables
	 *            the tables that need to be DELETE FROM first before insertion.
	 * @param s
	 *            the Statement instance used to execute the INSERT SQLs.
	 * @param dec
	 *            the XMLDecoder instance where the Table Data will be read.
	 * @exception Throwable
	 */
	public static void decode(String[] deleteFromTables, Statement s, XMLDecoder dec) throws Throwable {

		for (int i = 0; i < deleteFromTables.length; i++) {
			s.execute("DELETE FROM " + deleteFromTables[i]);
		}

		try {
			while (true) {
				decode((TableData) dec.readObject(), s, dec);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// stop reading
		}
	}

	private static void decode(TableData t, Statement s, XMLDecoder dec) throws Throwable {

		// find the columns stored in XML and build column array (useful when
		// schema has evolved in between)
		Set storedColumnSet = new HashSet();
		ResultSet r = null;
		BLOB blob = null;
		CLOB clob = null;
		int CURRENT_COLUMN_COUNT = 0;

		String[] columnNames = t.getColumnNames();
		String[] columnTypes = t.getColumnTypes();

		int colTypes[] = new int[columnTypes.length];
		for (int i = 0; i < columnTypes.length; i++) {
			colTypes[i] = convertStringToType(columnTypes[i]);
			storedColumnSet.add(new Column(columnNames[i], colTypes[i], i));
		}

		/* disable config_tab check while inserting config data */
		disableConfigUniqueConstraint(t, s);

		// find the columns of the current table (useful when schema has evolved
		// in between) and its current types
		Set currentColumnSet = new HashSet();
		String tableNameQuery = "SELECT * FROM " + t.getTableName();
		Log.debug("TableCodec", "decode", tableNameQuery);

		try {
			r = s.executeQuery(tableNameQuery);
			ResultSetMetaData m = r.getMetaData();
			CURRENT_COLUMN_COUNT = m.getColumnCount();
			// check if the new schema has removed some columns
			for (int i = 0; i < CURRENT_COLUMN_COUNT; i++) {
				currentColumnSet.add(new Column(m.getColumnName(i + 1), m.getColumnType(i + 1), i));
			}

			storedColumnSet.retainAll(currentColumnSet);
			if (storedColumnSet.size() == 0) {
				return;
			}

			// find BLOB type colummns
			Set blobSet = new HashSet();
			// find CLOB type colummns
			Set clobSet = new HashSet();
			Iterator it = storedColumnSet.iterator();
			while (it.hasNext()) {
				Column column = (Column) it.next();
				if (column.getType() == Types.BLOB) {
					blobSet.add(column);
				} else if (column.getType() == Types.CLOB) {
					clobSet.add(column);
				}
			}

			// find columns which are NOT BLOB nor CLOB
			storedColumnSet.removeAll(blobSet);
			storedColumnSet.removeAll(clobSet);

			// now we have: (common) = (storedColumnSet) = (primitiveCols) +
			// (blobCols) + (clobCols)
			Column[] primitiveCols = (Column[]) storedColumnSet.toArray(new Column[storedColumnSet.size()]);
			Column[] blobCols = (Column[]) blobSet.toArray(new Column[blobSet.size()]);
			Column[] clobCols = (Column[]) clobSet.toArray(new Column[clobSet.size()]);

			// build INSERT statement #1: INSERT INTO table(col1, col2, col3...)
			// VALUES(val1, val2, val3...)
			StringBuffer sb = new StringBuffer("INSERT INTO ");
			sb.append(t.getTableName());
			String separator = " (";
			for (int i = 0; i < primitiveCols.length; i++) {
				sb.append(separator);
				separator = ", ";
				sb.append(primitiveCols[i].getName());
			}

			for (int i = 0; i < blobCols.length; i++) {
				sb.append(separator);
				separator = ", ";
				sb.append(blobCols[i].getName());
			}

			for (int i = 0; i < clobCols.length; i++) {
				sb.append(separator);
				separator = ", ";
				sb.append(clobCols[i].getName());
			}

			sb.append(") VALUES (");
			String insertPreamble = sb.toString();

			// build INSERT statement #2: .... VALUES(...)
			// which populates VALUES(val1, val2, val3, EMPTY_BLOB())
			sb.setLength(0);
			if (blobCols.length > 0 || clobCols.length > 0) {
				if (primitiveCols.length == 0) {
					separator = "";
				} else {
					separator = ", ";
				}

				for (int i = 0; i < blobCols.length; i++) {
					sb.append(separator);
					separator = ", ";
					sb.append("EMPTY_BLOB()");
				}

				for (int i = 0; i < clobCols.length; i++) {
					sb.append(separator);
					separator = ", ";
					sb.append("EMPTY_CLOB()");
				}

			}
			sb.append(")");
			String insertConclusion = sb.toString();

			// insert rows
			String values[][] = t.getValues();
			for (int row = 0; row < values.length; row++) {
				sb.setLength(0);
				sb.append(insertPreamble);

				separator = ""; // first column doesn't need ',' separator
				for (int col = 0; col < primitiveCols.length; col++) {
					sb.append(separator);
					separator = ", ";
					String v = values[row][primitiveCols[col].getIndex()];
					if (isQuotedType(primitiveCols[col].getType())) {
						appendString(sb, v, primitiveCols[col].getType());
					} else {
						appendNumber(sb, v);
					}
				}
				sb.append(insertConclusion);
				String update = sb.toString();
				Log.debug("TableCodec", "decode", update);
				s.executeUpdate(update);
			}

			// no blob or clob in this table,return
			if ((blobCols.length == 0) && (clobCols.length == 0)) {
				return;
			}

			// build SELECT #1: SELECT blob1,blob2,clob1... FROM table WHERE
			// (col1 = val1 AND col2 = val2 AND col3 = val3) FOR UPDATE
			sb.setLength(0);
			sb.append("SELECT ");
			separator = "";
			for (int i = 0; i < blobCols.length; i++) {
				sb.append(separator);
				separator = ",";
				sb.append(blobCols[i].getName());
			}
			for (int i = 0; i < clobCols.length; i++) {
				sb.append(separator);
				separator = ",";
				sb.append(clobCols[i].getName());
			}

			sb.append(" FROM ");
			sb.append(t.getTableName());
			sb.append(" WHERE ");
			String selectPreamble = sb.toString();

			// update each row
			for (int row = 0; row < values.length; row++) {
				sb.setLength(0);
				sb.append(selectPreamble);

				separator = ""; // first column doesn't need 'AND' separator
				for (int col = 0; col < primitiveCols.length; col++) {
					sb.append(separator);
					separator = " AND ";

					sb.append(primitiveCols[col].getName());

					String v = values[row][primitiveCols[col].getIndex()];
					// v can be null!
					if (v == null) {
						sb.append(" IS ");
					} else {
						sb.append(" = ");
					}

					if (isQuotedType(primitiveCols[col].getType())) {
						appendString(sb, v, primitiveCols[col].getType());
					} else {
						appendNumber(sb, v);
					}

				}
				sb.append(" FOR UPDATE");
				String query = sb.toString();
				Log.debug("TableCodec", "decode", query);
				r = s.executeQuery(query);

				// for each row, update binary and character columns, i.e. blobs
				// and clobs
				if (r.next()) {
					for (int i = 0; i < blobCols.length; i++) {
						String v = values[row][blobCols[i].getIndex()];
						if (v == null || v.length() == 0) {
							// do nothing
						} else {
							blob = ((BLOB) r.getBlob(i + 1));
							try (OutputStream os = blob.getBinaryOutputStream()) {
								os.write(Base64.decode(v));
							}
						}
					}
					for (int i = 0; i < clobCols.length; i++) {
						String v = values[row][clobCols[i].getIndex()];
						if (v == null || v.length() == 0) {
							// do nothing
						} else {
							clob = ((CLOB) r.getClob(i + blobCols.length + 1));
							try (Writer w = clob.getCharacterOutputStream()) {
								w.write(v);
							}
						}
					}
				}
			}
		} finally {
			if (r != null) {
				try {
					r.close();
				} catch (Exception e) {
					Log.error("TableCodec", "decode", e);
				}
			}
			if (blob != null) {
				try {
					blob.close();
				} catch (Exception e) {
					Log.error("TableCodec", "decode", e);
				}
			}
			if (clob != null) {
				try {
					clob.close();
				} catch (Exception e) {
					Log.error("TableCodec", "decode", e);
				}
			}
		}
	}

	/* disable config_tab check while inserting config data */
	private static void disableConfigUniqueConstraint(TableData t, Statement s) {
		if (isConfigTable(t)) {
			try {
				s.execute("begin config_pkg.modify_config_status(0);" + "end;");
			} catch (Exception e) {
				Log.warning("TableCodec", "decode",
						"Since CONFIG_TAB does not exist," + "cannot disable the CONFIG_TAB constraint."
								+ e.getMessage());
			}
		}
	}

	/**
	 * Verify whether config table or not.
	 *
	 * @param t
	 *            The table of the data
	 *
	 * @return true if table is config table
	 */
	private static boolean isConfigTable(TableData t) {
		if ("CONFIG".equals(t.getTableName())) {
			return true;
		} else {
			return false;
		}
	}

	private static Pattern QUOTE_PATTERN = Pattern.compile("'");

	private static boolean isQuotedType(int type) {
		switch (type) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.LONGNVARCHAR:
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			return true;
		default:
			return false;
		}
	}

	/**
	 * appending a string to StringBuffer using Matcher.
	 *
	 * @param sb
	 *            StringBuffer
	 * @param str
	 *            a string to be appended to sb
	 * @param type
	 *            the column's java.sql.Types type
	 */
	private static void appendString(StringBuffer sb, String str, int type) {
		if (str == null) {
			sb.append("NULL");
		} else {
			// getString gives dates as "yyyy-mm-dd hh:mm:ss[.f]", which the session's date format
			// need not match, so they are converted with an explicit format.
			boolean isDate = type == Types.DATE || type == Types.TIMESTAMP;
			if (isDate) {
				sb.append("TO_TIMESTAMP(");
			}
			sb.append("'");
			Matcher matcher = QUOTE_PATTERN.matcher(str);
			while (matcher.find()) {
				matcher.appendReplacement(sb, "''");
			}
			matcher.appendTail(sb);
			sb.append("'");
			if (isDate) {
				sb.append(", 'YYYY-MM-DD HH24:MI:SS.FF')");
			}
		}
	}

	private static void appendNumber(StringBuffer sb, String number) {
		if (number == null) {
			sb.append("NULL");
		} else {
			sb.append(number);
		}
	}

	/**
	 * Read from every table in the String[] tableNames and write them to
	 * XMLEncoder.
	 *
	 * @param tableNames
	 *            the table names for TableCodec to read from.
	 * @param s
	 *            the Statement instance used to execute the SELECT SQLs.
	 * @param enc
	 *            the XMLEncoder instance where the Table Data will be stored
	 *            into.
	 * @exception Throwable
	 */
	public static void encode(String[] tableNames, Statement s, XMLEncoder enc) throws Throwable {
		for (int i = 0; i < tableNames.length; i++) {
			encode(tableNames[i], s, enc);
		}
	}

	private static void encode(String tableName, Statement s, XMLEncoder enc) throws Throwable {
		try (ResultSet r = s.executeQuery("SELECT * FROM " + tableName)) {
			ResultSetMetaData m = r.getMetaData();
			String columnNames[], columnTypes[];
			int colTypes[];
			final int COLUMN_COUNT = m.getColumnCount();
			columnNames = new String[COLUMN_COUNT];
			columnTypes = new String[COLUMN_COUNT];
			colTypes = new int[COLUMN_COUNT];
			for (int i = 0; i < COLUMN_COUNT; i++) {
				columnNames[i] = m.getColumnName(i + 1);
				columnTypes[i] = convertTypeToString(colTypes[i] = m.getColumnType(i + 1));
			}

			ArrayList values = new ArrayList();
			while (r.next()) {
				String[] row = new String[COLUMN_COUNT];
				for (int col = 0; col < COLUMN_COUNT; col++) {
					switch (colTypes[col]) {
					case Types.BLOB:
						row[col] = readBlob(((BLOB) r.getBlob(col + 1)));
						break;
					case Types.CLOB:
						row[col] = readClob(((CLOB) r.getClob(col + 1)));
						break;
					default:
						row[col] = r.getString(col + 1);
					}
				}
				values.add(row);
			}
			if (values.size() == 0) {
				return;
			}

			TableData tableData = new TableData();
			tableData.setTableName(tableName);
			tableData.setColumnNames(columnNames);
			tableData.setColumnTypes(columnTypes);
			tableData.setValues((String[][]) values.toArray(new String[values.size()][COLUMN_COUNT]));

			enc.writeObject(tableData);
		}

	}

	public static final int BUFFER_SIZE = 32768;

	private static String readBlob(BLOB b) throws Throwable {
		if (b == null) {
			return null;
		}
		try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
			try (InputStream is = b.binaryStreamValue()) {
				byte[] buffer = new byte[BUFFER_SIZE];
				int length = 0;

				while ((length = is.read(buffer)) >= 0) {
					baos.write(buffer, 0, length);
				}
				is.close();
				return Base64.encode(baos.toByteArray());
			}
		}
	}

	private static String readClob(CLOB c) throws Throwable {
		if (c == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		try (Reader r = c.getCharacterStream();) {
			char buffer[] = new char[BUFFER_SIZE];
			int length = 0;

			while ((length = r.read(buffer)) >= 0) {
				sb.append(buffer, 0, length);
			}
			return sb.toString();
		}
	}

}
