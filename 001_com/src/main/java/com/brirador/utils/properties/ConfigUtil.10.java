package com.brirador.utils.properties;
import com.brirador.utils.Base64;
import com.brirador.utils.Log;
import com.brirador.web.servlet.config.UserBean;
import com.aldavio.config.ConfigInfo;
import com.aldavio.config.ConfigNameClob;
import com.aldavio.io.ReaderInputStream;
import com.aldavio.library.util.StringUtils;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.CLOB;
import org.jfree.io.IOUtils;

/******************************************************************************
 * A utility to manage config system.
 ******************************************************************************/
public class ConfigUtil implements IConfigUtil {

	private static final String CLASS_NAME = ConfigUtil.class.getName();
	private ArrayDescriptor configObjectArrayDescriptor;

	/**
	 * A simple bean class for properties
	 */
	public static class PropertiesBean implements java.lang.Cloneable {
		public String getApplication() {
			return application;
		}
		public void setApplication(String application) {
			this.application = application;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
			if (description != null)
				properties.setProperty("DESCRIPTION", description);
		}

		public Properties getProperties() {
			return properties;
		}

		public void setProperties(Properties properties) {
			this.properties = properties;
		}
		public int getConfigID() {
			return configID;
		}
		public void setConfigID(int configID) {
			this.configID = configID;
		}
		@Override
		public Object clone() {
			try {
				return super.clone();
			} catch(Throwable e) {
				return null;
			}
		}
		private Properties properties;
		private int configID = -1;
		private String application;
		private String description;
		private String applicationType;
		/**
		 * @return the applicationType
		 */
		public String getApplicationType() {
			return applicationType;
		}

		/**
		 * @param applicationType the applicationType to set
		 */
		public void setApplicationType(String applicationType) {
			this.applicationType = applicationType;
		}

	}

	private void loadAppServerUserProperties(String aldavioDir) {
		final String METHOD_NAME = "loadAppServerUserProperties";
		try {
			//load appserver user
			final String APPSERVER_USERID = "appserver";
			String appserverPassword = EncryptedPasswordsLoader.getInstance().getPassword("AS_Password");
			String decodedAppserverPassword = Base64.decodeString(appserverPassword);
			UserBean userBean= getUser(APPSERVER_USERID);
			if (userBean == null || !APPSERVER_USERID.equalsIgnoreCase(userBean.getUserID())) {
				log(METHOD_NAME,"about to create new appserver user and properties group");
				//create property for file upload
				final String APPSERVER_PROPERTY_DESCRIPTION = "APPSERVER";
				//check if one already exists
				boolean propertyGroupExists = false;
				int configId = -1;
				ConfigUtil.PropertiesBean[] pBeans = readProperties();
				for (ConfigUtil.PropertiesBean propertiesBean : pBeans) {
					if (propertiesBean.getDescription().equals(APPSERVER_PROPERTY_DESCRIPTION)) {
						propertyGroupExists = true;
						configId = propertiesBean.getConfigID();
						break;
					}
				}
				if(!propertyGroupExists) {
					log(METHOD_NAME,"about to create new appserver properties group");
					Properties properties = new Properties();
					properties.put("UPLOADED_FILES_KEEP_DAYS", "7");
					properties.put("UPLOADED_FILES_DIR", aldavioDir+File.separator+"data"+File.separator+"logs"+File.separator+"client");
					PropertiesBean pBean = new PropertiesBean();
					pBean.setProperties(properties);
					pBean.setApplication("appserver");
					pBean.setDescription(APPSERVER_PROPERTY_DESCRIPTION);
					writeProperties(pBean);
					log(METHOD_NAME,"default properties loaded for appserver property");
					pBeans = readProperties();
					for (ConfigUtil.PropertiesBean propertiesBean : pBeans) {
						if (propertiesBean.getDescription().equals(APPSERVER_PROPERTY_DESCRIPTION)) {
							configId = propertiesBean.getConfigID();
						}
					}
					log(METHOD_NAME,"appserver properties configId:"+configId);		
				} else {
					log(METHOD_NAME,"appserver property group already exists, configId:"+configId);
				}
				//add appserver user using the configId
				if(configId == -1) {
					log(METHOD_NAME,"unable to get APPSERVER config properties ID. appserver user not added");
					return;
				}
				userBean = new UserBean();
				userBean.setUserID(APPSERVER_USERID);
				userBean.setFirstName(APPSERVER_USERID);
				userBean.setLastName(APPSERVER_USERID);
				userBean.setSubID(APPSERVER_USERID);
				userBean.setCompID("INDIGOT");
				userBean.setPassword(decodedAppserverPassword);
				userBean.setConfirmPassword(decodedAppserverPassword);
				userBean.setUsrLevel("1");
				userBean.setPropertiesConfigID(configId);
				userBean.setBasketServerClient(false);
				userBean.setLoginID(APPSERVER_USERID);
				createReplaceUser(userBean);
			} else {
				log(METHOD_NAME,"appserver user already exists");
			}
		} catch (Throwable t) {
			log(METHOD_NAME,"Exception occurred "+t.getMessage(), t);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.brirador.utils.properties.IConfigUtil#loadObjects(java.lang.String,
	 * java.lang.String)
	 */
	@Override
	public synchronized Map<String, Object> loadObjects(String userid, String type) throws SQLException {
		final String METHOD_NAME = "loadObjects";
		String sqlQuery = "select c.name, c.data from config c, userxconfigtbl uc where c.id = uc.CONFIGID and  c.type = ? and uc.USERID = ?";

		Log.debug(CLASS_NAME, METHOD_NAME, "About to load all records with userid:" + userid + " and type:"
				+ type + " using SQL:: " + sqlQuery);

		Map<String, Object> nameToObjectMap = new LinkedHashMap<String, Object>();

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		ClassLoader currentClassloader = this.getClass().getClassLoader();

		long start = System.nanoTime();
		try {
			connection = getConnection();
			statement = connection.prepareStatement(sqlQuery);
			statement.setString(1, type);
			statement.setString(2, userid);
			rs = statement.executeQuery();
			while (rs.next()) {
				try {
					String name = rs.getString("NAME");
					Clob clob = rs.getClob("DATA");
					nameToObjectMap.put(name, decodeClob(clob));
				} catch (Exception e) {
					Log.error(CLASS_NAME, METHOD_NAME, "Exception occurred : "+e.getMessage(), e);
				}
			}
		} catch (final SQLException sqlException) {
			Log.error(CLASS_NAME, METHOD_NAME, "Exception occurred : "+sqlException.getMessage(), sqlException);
			throw sqlException;
		} finally {
			/** MAKE SURE there are no open connections. */
			try {if (rs != null) rs.close();} catch (Exception e) {}
			try {if (statement != null) statement.close();} catch (Exception e) {}
			try {
				if (connection != null) connection.close();
			} catch (Exception e) { Log.logException(5, e);
			}
		}
		long timeToLoad = System.nanoTime() - start;
		Log.debug(CLASS_NAME, METHOD_NAME,"Found " + nameToObjectMap.size() + " objects, Time Taken (milliseconds): "+TimeUnit.NANOSECONDS.toMillis(timeToLoad));
		return (nameToObjectMap);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.brirador.utils.properties.IConfigUtil#saveObjects(java.lang.String,
	 * java.lang.String, java.util.Map)
	 */
	@Override
	public void saveObjects(String userid, String type, Map<String, Object> nameToObjectMap) throws Exception {

		if (nameToObjectMap == null || org.apache.commons.lang.StringUtils.isBlank(userid) || org.apache.commons.lang.StringUtils.isBlank(type))
			return;

		final String METHOD_NAME = "saveObjects";
		int noOfObjectsToBeSaved = nameToObjectMap.size();

		Log.debug(CLASS_NAME, METHOD_NAME, "About to save records to CONFIG tables for USER:" + userid + " and TYPE:"
				+ type + ", No. of names: " + noOfObjectsToBeSaved);

		ClassLoader curr = this.getClass().getClassLoader();

		// key for the nameToStreamMap is 'name' and value is the
		// 'object'(byteArrayInputStream)
		Map<String, InputStream> nameToStreamMap = new HashMap<String, InputStream>();

		for (Map.Entry<String, Object> entry : nameToObjectMap.entrySet()) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Thread.currentThread().setContextClassLoader(curr);
			try(XMLEncoder encoder = new XMLEncoder(baos);) {
				encoder.writeObject(entry.getValue());
			}
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			nameToStreamMap.put(entry.getKey(), bais);
		}

		storeStreamInClob(userid, type, nameToStreamMap);

	}

	private void storeStreamInClob(String userid, String type, Map<String, InputStream> nameToStreamMap)
			throws SQLException, IOException {

		for (Map.Entry<String, InputStream> entry : nameToStreamMap.entrySet()) {
			validateTypeAndName(type, entry.getKey());
		}

		CallableStatement cs = null;
		Connection conn = null;
		CLOB clob = null;

		try {
			conn = getConnection();
			conn.setAutoCommit(false);
			List<ConfigNameClob> configNameClobList = new ArrayList<ConfigNameClob>();
			/** For each name, create a temp clob, Open the temp clob,copy the data
			 * from object(ByteArrayInputStream) to temp clob, close the temp clob
			 * and create configNameClob with 'name' and clob
			 */
			ConfigNameClob configNameClob = null;
			for (Map.Entry<String, InputStream> entry : nameToStreamMap.entrySet()) {

				clob = CLOB.createTemporary(conn, true, CLOB.DURATION_SESSION);
				clob.open(CLOB.MODE_READWRITE);

				try (BufferedOutputStream bos = new BufferedOutputStream(clob.getAsciiOutputStream());
						BufferedInputStream bis = new BufferedInputStream(entry.getValue());) {
					IOUtils util = IOUtils.getInstance();
					util.copyStreams(bis, bos);
					bos.flush();
				}

				clob.close();

				configNameClob = new ConfigNameClob(entry.getKey(), clob);
				configNameClobList.add(configNameClob);
			}

			// Pass the configNameClobList Array to the procedure config_pkg.saveconfig
			ArrayDescriptor configNameToClobDesc = ArrayDescriptor.createDescriptor("T_NAME_DATA", conn);
			ARRAY configNameToDataArray = new ARRAY(configNameToClobDesc, conn, configNameClobList.toArray());

			cs = (CallableStatement) (conn.prepareCall("begin config_pkg.SAVECONFIG(?,?,?,?); end;"));

			cs.setString(1, userid);
			cs.setString(2, type);
			cs.setArray(3, configNameToDataArray);
			cs.registerOutParameter(4, java.sql.Types.VARCHAR);
			cs.execute();
			String error = cs.getString(4);
			if (error != null && error.length() > 0)
				throw new SQLException(error + " - [userid=" + userid + " type=" + type + "]");

			conn.commit();
		} catch (SQLException sqlException) {
			Log.logException(7, "{type=" + type, sqlException);
			throw sqlException;
		} catch (IOException ioException) {
			Log.logException(7, "{type=" + type, ioException);
			throw ioException;
		} finally {
			/** MAKE SURE there are no open connections. */
			if (clob != null) {
				try {clob.freeTemporary();} catch (Exception e) {}
			}
			if (cs != null) {
				try {cs.close();} catch (Exception e) {}
			}
			if (conn != null) {
				try {conn.close();} catch (Exception e) {}
			}
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.brirador.utils.properties.IConfigUtil#deleteObjects(java.lang.String,
	 * java.lang.String, java.util.List)
	 */
	@Override
	public void deleteObjects(String userid, String type, List<String> names) throws Exception {
		final String METHOD_NAME = "deleteObjects";
		int noOfObjectsToBeDeleted = names.size();

		Log.debug(CLASS_NAME, METHOD_NAME, "About to delete records from the table for USER:" + userid + " and TYPE:"
				+ type + ", No. of names: " + noOfObjectsToBeDeleted);

		long start = System.nanoTime();
		final int NO_OF_TIMES_TO_LOG_PROGRESS = 5;
		int factor = noOfObjectsToBeDeleted / NO_OF_TIMES_TO_LOG_PROGRESS;
		int noOfDeletedObjects = 0;

		for (String name : names) {
			deleteObject(userid, type, name);
			noOfDeletedObjects++;
			if (factor > 1 && (noOfDeletedObjects % factor) == 0) {
				Log.debug(CLASS_NAME, METHOD_NAME, "so far deleted: " + noOfDeletedObjects);
			}
		}

		Log.debug(CLASS_NAME, METHOD_NAME, "Took "+TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + " (ms)");

	}


	/*
	 * ########################## NON-USER SPECIFIC ##########################
	 */
	@Override
	public Map<String, UserConfigBean> loadObjectsByTypeAndName(String name, String type) throws SQLException {

		String[] names = new String[1];
		names[0] = name;

		Map<String, UserConfigBean> userProps = new HashMap<String, UserConfigBean>();
		ConfigInfo configInfo = new ConfigInfo(type, names);
		List<ConfigInfo> configInfoList = new ArrayList<>();
		configInfoList.add(configInfo);
		List<UserConfigBean> result = loadObjects(configInfoList, null);
		for (UserConfigBean configData : result) {
			if (name.equals(configData.getName()) && type.equals(configData.getType())) {
				userProps.put(configData.getUserId(), configData);
			}
		}

		return userProps;
	}


	private String getClobAsString(Clob clob) throws SQLException, IOException {
		if (clob == null) {
			return null;
		}

		StringBuffer clobStringBuffer = new StringBuffer();

		try(Reader reader = clob.getCharacterStream();) {
			int length = 0;
			char[] buffer = new char[32 * 1024];
			while ((length = reader.read(buffer)) >= 0) {
				clobStringBuffer.append(buffer, 0, length);
			}
		}

		return clobStringBuffer.toString();
	}

	@Override
	public List<UserConfigBean> loadObjects(List<ConfigInfo> configInfoList, String userid) throws SQLException {
		final String METHOD_NAME = "loadObjects";
		Log.debug(CLASS_NAME, METHOD_NAME, "About to load all records for config info list : " + configInfoList
				+ " and userid : " + userid);

		OracleCallableStatement cs = null;
		ResultSet rs = null;
		List<UserConfigBean> returnList = new ArrayList<UserConfigBean>();
		Connection connection = null;
		long start = System.nanoTime();
		try {
			connection = getConnection();

			for(ConfigInfo info : configInfoList) {
				info.setConnection(connection);
			}

			if (configObjectArrayDescriptor == null) {
				configObjectArrayDescriptor = ArrayDescriptor.createDescriptor("CONFIG_OBJ_VARRAY", connection);
			}

			ARRAY array = new ARRAY(configObjectArrayDescriptor, connection, configInfoList.toArray());
			cs = (OracleCallableStatement) connection.prepareCall("{? = call config_pkg.getconfigobj(?,?,?)}");
			cs.registerOutParameter(1, OracleTypes.CURSOR);
			cs.setArray(2, array);
			cs.registerOutParameter(3, java.sql.Types.VARCHAR);
			cs.setString(4, userid);

			cs.execute();


			rs = cs.getCursor(1);
			while (rs.next()) {
				try {
					UserConfigBean config = new UserConfigBean();
					config.setUserId(rs.getString(1));
					config.setConfigId(rs.getString(2));
					config.setType(rs.getString(3));
					config.setName(rs.getString(4));
					Clob clob = rs.getClob(5);
					if (clob != null) {
						config.setData(getClobAsString(clob));
					}
					returnList.add(config);
				} catch (Exception e) {
					Log.error(CLASS_NAME, METHOD_NAME, "Exception occurred while retriving config for user : "
							+ userid + " : Reason : " + e.getMessage(), e);
				}
			}
			long timeToLoad = System.nanoTime() - start;
			Log.debug(CLASS_NAME, METHOD_NAME, "Found " + returnList.size() + " objects, "
					+ "Time Taken (milliseconds): "+TimeUnit.NANOSECONDS.toMillis(timeToLoad));
		} catch (final SQLException sqlException) {
			Log.error(CLASS_NAME, METHOD_NAME,
					"Exception occurred while executing procedure config_pkg.getconfigobj " + " : configInfoList "
							+ configInfoList + ", User Id " + userid + " Reason :" + sqlException.getMessage(),
					sqlException);
			throw sqlException;
		} finally {
			try {if (rs != null) rs.close();} catch (Exception e) {}
			try {if (cs != null) cs.close();} catch (Exception e) {}
			try {if (connection != null) connection.close();} catch (Exception e) {}
		}
		return returnList;
	}

	private Object decodeClob(Clob clob) throws SQLException {
		Object object = null;
		if (clob == null)
			return null;

		/** Save the current classLoader from the thread, set to this classLoader
		 * and reset back to the current classLoader in the finally block.
		 */
		ClassLoader threadClassLoader = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
		try {
			try(ReaderInputStream inputStream = new ReaderInputStream(clob.getCharacterStream(), "UTF-8");
					XMLDecoder decoder = new XMLDecoder(inputStream, clob, new CustomExceptionListener());) {
				object = decoder.readObject();
			}
		} catch (IOException e) {
			Log.error(getClass().getName(), "decodeClob", "Exception occurred while decoding the clob : " + e);
		} finally {
			Thread.currentThread().setContextClassLoader(threadClassLoader);
		}
		return object;
	}

	//CustomExceptionListener class to handle Bad XML Exception
	private static class CustomExceptionListener implements ExceptionListener {
		@Override
		public void exceptionThrown(Exception e) {

			Log.error(getClass().getName(), "exceptionThrown", "Exception from XMLDecoder: ", e);
		}
	}


}
