package com.brirador.utils.properties;
import com.brirador.utils.Log;
import com.aldavio.library.io.InputStreamFromOutputStream;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;

public class ConfigUtil implements IConfigUtil {

	private static class CustomExceptionListener implements ExceptionListener {
		@Override
		public void exceptionThrown(Exception e) {
			Log.error(getClass().getName(), "exceptionThrown",
					"Exception from XMLDecoder: ", e);
		}
	}

	private static final String[] TABLES;

	/**
	 * Prepares an export of the tables as a stream. The data is encoded
	 * using TableCodec and produced lazily when the stream is read; the
	 * statement and connection are closed once encoding is done.
	 *
	 * @return InputStream containing the exported data
	 */
	@Override
	public InputStream exportTablesToStream() throws Throwable {

		final Connection con = getConnection();
		final Statement s = con.createStatement();

		InputStreamFromOutputStream baos = new InputStreamFromOutputStream() { 
			protected void produce(OutputStream dataSink) throws Exception { 
				XMLEncoder e = null;
				try {
					e = new XMLEncoder(dataSink);
					TableCodec.encode(TABLES, s, e);
				} catch (Throwable t) {
					Log.logException(5, t.getMessage(), t);
				} finally {
					try {
						if (e != null) {
							e.close();
							e = null;
						}
					} catch (Throwable t) {
						Log.error(this.getClass().getName(),
								"exportTablesToStream", t);
					}
					try{
						if (s != null) {
							s.close();
						}
					} catch(Throwable t) {}
					try {
						if (con != null) {
							con.close();
						}
					} catch (Throwable t) {
					}
				}
			} 
		}; 
		return baos;
	}

	public static class UserCustomColumnBean implements Serializable {
		private static final long serialVersionUID = 0L;

		private String compid;

		private String subid;

		private String iptsdata;

		private String columnname;

		private String columnno;

		private String classname;

		private String type;

		private String formula;

		private String decimalplaces;

		private String summable;

		private String prefix;

		private String toolTip;
		
		private String sumType;
		
		private String groupFormula;
		
		private String refColumn;
		
		private String absValue;
		
		public String getToolTip() {
			return toolTip;
		}

		public void setToolTip(String toolTip) {
			this.toolTip = toolTip;
		}
		
		public String getSumType() {
			return sumType;
		}

		public void setSumType(String sumType) {
			this.sumType = sumType;
		}
		
		public String getGroupFormula() {
			return groupFormula;
		}
		
		public void setGroupFormula(String groupFormula) {
			this.groupFormula = groupFormula;
		}

		public String getRefColumn() {
			return refColumn;
		}

		public void setRefColumn(String refColumn) {
			this.refColumn = refColumn;
		}

		public String getAbsValue() {
			return absValue;
		}

		public void setAbsValue(String absValue) {
			this.absValue = absValue;
		}

		public void setCompid(String arg) {
			compid = arg;
		}

		public String getCompid() {
			return compid;
		}

		public void setSubid(String arg) {
			subid = arg;
		}

		public String getSubid() {
			return subid;
		}

		public void setIptsdata(String arg) {
			iptsdata = arg;
		}

		public String getIptsdata() {
			return iptsdata;
		}

		public void setColumnName(String arg) {
			columnname = arg;
		}

		public String getColumnName() {
			return columnname;
		}

		public void setColumnno(String arg) {
			columnno = arg;
		}

		public String getColumnno() {
			return columnno;
		}

		public void setClassname(String arg) {
			classname = arg;
		}

		public String getClassname() {
			return classname;
		}

		public void setType(String arg) {
			type = arg;
		}

		public String getType() {
			return type;
		}

		public void setFormula(String arg) {
			formula = arg;
		}

		public String getFormula() {
			return formula;
		}

		public void setDecimalplaces(String arg) {
			decimalplaces = arg;
		}

		public String getDecimalplaces() {
			return decimalplaces;
		}

		public void setSummable(String arg) {
			summable = arg;
		}

		public String getSummable() {
			return summable;
		}

		public void setPrefix(String arg) {
			prefix = arg;
		}

		public String getPrefix() {
			return prefix;
		}
	}

	public static class UserConfigBean implements Serializable {
		private static final long serialVersionUID = 0L;

		private String type;

		private String name;

		private String data;

		private String configId;

		private String userId;

		public String getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public String getData() {
			return data;
		}

		public String getConfigId() {
			return configId;
		}

		public String getUserId() {
			return userId;
		}

		public void setType(String arg) {
			this.type = arg;
		}

		public void setName(String arg) {
			this.name = arg;
		}

		public void setData(String arg) {
			this.data = arg;
		}

		public void setConfigId(String configId) {
			this.configId = configId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public Object getConfigObject() throws Exception {
			if (data == null) {
				return null;
			}
			ClassLoader classLoader = getClass().getClassLoader();
			try (XMLDecoder decoder =
               new XMLDecoder(new ByteArrayInputStream(data.getBytes("UTF-8")), 
                   classLoader, new CustomExceptionListener())) {
			  return decoder.readObject();
			}
		}

		@Override
		public String toString() {
			StringBuilder buffer = new StringBuilder();
			buffer.append(" Type : " + type);
			buffer.append(" | Name : " + name);
			buffer.append(" | UserId : " + userId);
			buffer.append(" | ConfigId : " + configId);

			return buffer.toString();
		}
	}

	public byte[] exportUserCustomColumn(String userID) throws Throwable {
		Connection con = null;
		CallableStatement s = null;
		ResultSet rs = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		XMLEncoder e = null;
		Thread.currentThread().getContextClassLoader();
		try {
			con = getConnection();

			s = con
					.prepareCall("begin " + "customcolumn_pkg.exportcustomcolumn"
							+ "(?,?); end;");
			s.setString(1, userID);
			s.registerOutParameter(2, OracleTypes.CURSOR);
			s.execute();
			e = new XMLEncoder(baos);
			List<UserCustomColumnBean> l = new ArrayList<UserCustomColumnBean>();
			rs = ((OracleCallableStatement) s).getCursor(2);

			while (rs.next()) {

				UserCustomColumnBean uccb = new UserCustomColumnBean();
				uccb.setCompid(rs.getString("compid"));
                uccb.setSubid(rs.getString("subid"));
				uccb.setIptsdata(Integer.toString(rs.getInt("iptsdata")));
				uccb.setColumnName(rs.getString("columnname"));
				uccb.setColumnno(Integer.toString(rs.getInt("columnno")));
				uccb.setClassname(rs.getString("classname"));
				uccb.setType(Integer.toString(rs.getInt("type")));
				Clob c = (Clob)rs.getObject("formula");
				uccb.setFormula(getClobAsString(c));
				uccb.setDecimalplaces(Integer.toString(rs
						.getInt("decimalplaces")));
				uccb.setSummable(rs.getString("summable"));
				uccb.setPrefix(rs.getString("prefix"));
				uccb.setToolTip(rs.getString("toolTip"));
				uccb.setSumType(rs.getString("sumType"));
				Clob groupFormulaClob = (Clob) rs.getObject("groupFormula");
				uccb.setGroupFormula(getClobAsString(groupFormulaClob));
				uccb.setRefColumn(rs.getString("refColumn"));
				uccb.setAbsValue(rs.getString("absValue"));
				l.add(uccb);
			}
			e.writeObject(l.toArray(new UserCustomColumnBean[0]));

		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				if (e != null)
					e.close();
			} catch (Throwable t) {
				Log.error(getClass().getName(), "exportCustomColumn", t);
			}

			try {
				if (rs != null)
					rs.close();
			} catch (Throwable t) {
			}

			try {
				if (s != null)
					s.close();
			} catch (Throwable t) {
			}
			try {
				if (con != null)
					con.close();
			} catch (Throwable t) {
			}

		}
		return baos.toByteArray();
	}


	/**
	 * @see IConfigUtil#exportUserCustomColumnToStream(String)
	 */
	@Override
	public InputStream exportUserCustomColumnToStream(String userID)
			throws Throwable {
		Connection con = null;
		CallableStatement s = null;
		ResultSet rs = null;
		InputStreamFromOutputStream baos = null;

		try {
			con = getConnection();

			s = con
					.prepareCall("begin "
							+ "customcolumn_pkg.exportcustomcolumn(?,?); end;");
			s.setString(1, userID);
			s.registerOutParameter(2, OracleTypes.CURSOR);
			s.execute();
			rs = ((OracleCallableStatement) s).getCursor(2);

			final List<UserCustomColumnBean> l = new ArrayList<UserCustomColumnBean>();
			while (rs.next()) {
				UserCustomColumnBean uccb = new UserCustomColumnBean();
				uccb.setCompid(rs.getString("compid"));
                uccb.setSubid(rs.getString("subid"));
				uccb.setIptsdata(Integer.toString(rs.getInt("iptsdata")));
				uccb.setColumnName(rs.getString("columnname"));
				uccb.setColumnno(Integer.toString(rs.getInt("columnno")));
				uccb.setClassname(rs.getString("classname"));
				uccb.setType(Integer.toString(rs.getInt("type")));
				Clob c = (Clob)rs.getObject("formula");
				uccb.setFormula(getClobAsString(c));

				uccb.setDecimalplaces(Integer.toString(rs
						.getInt("decimalplaces")));
				uccb.setSummable(rs.getString("summable"));
				uccb.setPrefix(rs.getString("prefix"));
				uccb.setToolTip(rs.getString("toolTip"));
				uccb.setSumType(rs.getString("sumType"));
				Clob groupFormulaClob = (Clob) rs.getObject("groupFormula");
				uccb.setGroupFormula(getClobAsString(groupFormulaClob));
				uccb.setRefColumn(rs.getString("refColumn"));
				uccb.setAbsValue(rs.getString("absValue"));
				l.add(uccb);
			}

			baos = new InputStreamFromOutputStream() { 
				protected void produce(OutputStream dataSink) throws Exception { 
					XMLEncoder e = null;
					try {
						e = new XMLEncoder(dataSink);
						e.writeObject(l.toArray(new UserCustomColumnBean[0]));
					} catch (Throwable t) {
						Log.logException(5, t.getMessage(), t);
					} finally {
						try {
							if (e != null) {
								e.close();
								e = null;
							}
						} catch (Exception ex) {
							Log.error(this.getClass().getName(),
									"exportUserCustomColumnToStream", ex);
						}
					}
				} 
			};


		} catch (Throwable t) {
			t.printStackTrace();
		} finally {

			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Throwable t) {
			}

			try {
				if (s != null) {
					s.close();
				}
			} catch (Throwable t) {
			}
			try {
				if (con != null)
					con.close();
			} catch (Throwable t) {
			}

		}
		return baos;
	}

	public byte[] exportUserConfig(String userID) throws Throwable {
		Connection con = null;
		PreparedStatement s = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Thread.currentThread().getContextClassLoader();
		ResultSet rs = null;
		XMLEncoder e = null;
		try {
			con = getConnection();

			String sql = "select type, name, data from config, userxconfigtbl where configid = id and userid = ?";
			s = con.prepareStatement(sql);
			s.setString(1, userID);

			//iterate all rows in the resultset
			e = new XMLEncoder(baos);
			rs = s.executeQuery();
			List<UserConfigBean> l = new ArrayList<UserConfigBean>();

			String type = null;
			String name = null;

			while (rs.next()) {
				UserConfigBean ucb = new UserConfigBean();
				type = rs.getString("type");
				name = rs.getString("name");
				ucb.setType(type);
				ucb.setName(name);
				Clob c = (Clob)rs.getObject("data");
				if (c != null && isConfigDescriptionData(type, name, c.getAsciiStream())) {
					Log.info(
							getClass().getName(),
							"exportUserConfig",
							"Ignoring Config for export, type : "
									+ type + ", Name : " + name);
					continue;
				}
				ucb.setData(getClobAsString(c));
				l.add(ucb);
			}
			e.writeObject(l.toArray(new UserConfigBean[0]));

		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				if (e != null)
					e.close();
			} catch (Throwable t) {
				Log.error(getClass().getName(), "exportUserConfig", t);
			}

			try {
				if (rs != null)
					rs.close();
			} catch (Throwable t) {
			}

			try {
				if (s != null)
					s.close();
			} catch (Throwable t) {
			}
			try {
				if (con != null)
					con.close();
			} catch (Throwable t) {
			}

		}
		return baos.toByteArray();
	}

	/**
	 * @see IConfigUtil#exportUserConfigToStream(String)
	 */
	@Override
	public InputStream exportUserConfigToStream(String userID) throws Throwable {
		Connection con = null;
		PreparedStatement s = null;
		InputStreamFromOutputStream baos = null;
		ResultSet rs = null;
		try {
			con = getConnection();

			String sql = "select type, name, data from config, userxconfigtbl where configid = id and userid = ?";
			s = con.prepareStatement(sql);
			s.setString(1, userID);
			rs = s.executeQuery();
			final List<UserConfigBean> l = new ArrayList<UserConfigBean>();

			String type = null;
			String name = null;

			while (rs.next()) {
				UserConfigBean ucb = new UserConfigBean();
				type = rs.getString("type");
				name = rs.getString("name");
				ucb.setType(type);
				ucb.setName(name);
				Clob c = (Clob)rs.getObject("data");
				if (c != null && isConfigDescriptionData(type, name, c.getAsciiStream())) {
					Log.info(
							getClass().getName(),
							"exportUserConfig",
							"Ignoring Config for export, type : "
									+ type + ", Name : " + name);
					continue;
				}
				ucb.setData(getClobAsString(c));
				l.add(ucb);
			}
			baos = new InputStreamFromOutputStream() { 
				protected void produce(OutputStream dataSink) throws Exception { 
					XMLEncoder e = null;

					try {
						e = new XMLEncoder(dataSink);
						e.writeObject(l.toArray(new UserConfigBean[0]));
					} catch (Throwable t) {
						Log.logException(5, t.getMessage(), t);
					} finally {
						try {
							if (e != null) {
								e.close();
								e = null;
							}
						} catch (Exception ex) {
							Log.error(this.getClass().getName(),
									"exportUserConfToStream", ex);
						}
					}
				} 
			}; 	


		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Throwable t) {
			}

			try {
				if (s != null)
					s.close();
			} catch (Throwable t) {
			}
			try {
				if (con != null)
					con.close();
			} catch (Throwable t) {
			}

		}
		return baos;
	}

}
