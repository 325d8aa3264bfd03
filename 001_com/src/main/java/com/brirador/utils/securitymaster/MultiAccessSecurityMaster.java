/*
 * Routes security master calls across several backing security masters, one per named connection
 * in sm.xml under the root directory. init reads the XML into connectionMap (connection name to
 * Connection, holding a class name and properties) and symbolMap (symbol to owning connection
 * name). It then creates each connection's class by reflection and initializes it with that
 * connection's properties. Per-symbol calls look the symbol up in symbolMap and forward to the
 * owning master; unmapped symbols, adds and the field list go to the default connection. init must
 * run before any other call, because every lookup depends on the maps and references it fills.
 */
package com.brirador.utils.securitymaster;

import com.brirador.base.EditSecurity;
import com.brirador.base.Security;
import com.brirador.utils.Log;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.utils.securitymaster.search.SearchSecurityRequest;
import com.brirador.utils.xml.Node;
import com.brirador.utils.xml.XmlParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.sql.rowset.RowSetMetaDataImpl;

public class MultiAccessSecurityMaster implements ISecurityMaster {
	/**
	 * Directory that init reads sm.xml from, resolved once when the object is constructed.
	 */
	private String rootDir = PropertyFile.getInstance().getRootDir("c:/pts");
	/**
	 * Connection that receives adds, field-list requests and every symbol absent from symbolMap;
	 * set from the global section, or else from the first connection element.
	 */
	private String defaultConnection = null;
	/**
	 * Parsed from default_sec_type; a non-numeric value throws NumberFormatException, which ends
	 * parsing, but init still loads whatever connections were already registered.
	 */
	private int defaultSecType;

	/**
	 * Connection name to Connection; the synchronized wrapper does not lock iteration, so init
	 * locks the map explicitly while walking its keys.
	 */
	private Map connectionMap = Collections.synchronizedMap(new HashMap());
	/**
	 * Symbol to owning connection name; a symbol listed under two connections keeps the last one
	 * parsed.
	 */
	private Map symbolMap = Collections.synchronizedMap(new HashMap());

	@Override
    public void init(Object obj) {
		String fileName = rootDir + File.separator + "sm.xml";

		try {
			Node rootNode = XmlParser.parse(fileName);

			// The global section is optional, but when present both children must exist, or the
			// resulting NullPointerException is caught below and no connections are parsed.
			Node global = rootNode.getChild("global");
			if (global != null) {
				defaultConnection = global.getChild("default_connection").getText();
				defaultSecType = Integer.parseInt(global.getChild("default_sec_type").getText());
			}

			List connections = rootNode.getChildren("connection");
			Iterator i = connections.iterator();
			int connectionCount = 0;
			while (i.hasNext()) {
				Node connection = (Node) i.next();

				// Only the first connection element can become the default, and only when no
				// global default was read.
				if ((defaultConnection == null) && (connectionCount == 0)) {
					defaultConnection = connection.getAttribute("name");
				}
				connectionCount++;

				parseConnection(connection);
			}
		} catch (Exception e) {
			// Parsing failures are only logged, so init goes on to instantiate the connections
			// registered before the failure.
			Log.error(getClass().getName(), "init", "Unable to read the security master configuration:" + fileName, e);
		}
		
		// Second phase runs after all parsing, so every connection parsed has its name and
		// properties set before its master is created.
		synchronized(connectionMap) {
			Iterator i = connectionMap.keySet().iterator();
			while (i.hasNext()) {
				Connection connection = (Connection) connectionMap.get(i.next());
				try {
					// The class needs an accessible no-argument constructor; a connection with no
					// class element has an empty name, fails here, is logged and keeps a null
					// reference.
					ISecurityMaster securityMaster = (ISecurityMaster) Class.forName(connection.getClassName()).newInstance();
					// The reference is stored before init, so a master whose init throws is still
					// reachable through getSecurityMaster.
					connection.setReference(securityMaster);
					securityMaster.init(connection.getProperties());
				} catch (Exception e) {
					Log.error(getClass().getName(), "init","Unable to load the security master implementation:" + connection.getClassName(), e);
				}
			}
		}
	}
	/**
	 * Registers one connection element and claims its listed symbols for it; a repeated connection
	 * name replaces the earlier Connection.
	 */
	private void parseConnection(Node node) {
		String connectionName = node.getAttribute("name");
		Node clazzNode = node.getChild("class");
		// Stays empty when the class element is missing, which makes the reflective load in init
		// fail for this connection.
		String clazz = "";
		if (clazzNode != null) {
			clazz = clazzNode.getText();
		}

		Properties properties = new Properties();
		Node propertiesNode = node.getChild("properties");
		if (propertiesNode != null) {
			Iterator i = propertiesNode.getChildren().iterator();
			while (i.hasNext()) {
				Node entry = (Node) i.next();
				// Each child of properties becomes one entry keyed by its key attribute, with the
				// child's text as the value.
				properties.put(entry.getAttribute("key"), entry.getText());
			}
			System.out.println("connection name:" + connectionName + "\n" + properties);
		}

		Connection connection = new Connection(connectionName);
		connection.setClassName(clazz);
		connection.setProperities(properties);
		connectionMap.put(connectionName, connection);

		// Parse symbols
		Node symbols = node.getChild("symbols");

		synchronized (symbolMap) {
			if (symbols != null) {
				Iterator i = symbols.getChildren().iterator();
				while (i.hasNext()) {
					Node symbol = (Node) i.next();
					// The symbol's text is the key, so lookups must use exactly that spelling.
					symbolMap.put(symbol.getText(), connectionName);
				}
				System.out.println("symbolMap:" + symbolMap);
			}
		}

	}

	/**
	 * Holds one connection's configuration and, after init, the security master created for it.
	 */
	class Connection {
		private String connectId;
		private String className;
		private Properties properties;
		private ISecurityMaster securityMaster;

		Connection(String id) {
			connectId = id;
		}

		public void setProperities(Properties p) {
			properties = p;
		}

		public void setClassName(String className) {
			this.className = className;
		}
		
		public void setReference(ISecurityMaster securityMaster) {
			this.securityMaster = securityMaster;
		}

		public String getConnectId() {	return connectId; }
		public Properties getProperties() { return properties; }
		public String getProperty(String property) { return properties.getProperty(property); }
		public String getProperty(String property, String defaultValue) { return properties.getProperty(property, defaultValue); }
		public String getClassName() { return className; }
		public ISecurityMaster getReference() { return securityMaster; }
	}

	private ISecurityMaster getSecurityMaster(String connectionName) {
		Connection connection = (Connection) connectionMap.get(connectionName);
		// A name missing from connectionMap makes connection null and throws NullPointerException;
		// a connection whose class failed to load returns null here.
		return connection.getReference();
	}

	/**
	 * Groups mapped symbols by the connection that owns them.
	 */
	private Map groupByConnection(List symbols) {
		// Each group keeps the input order; for [A, B, C] with A and C mapped to x and B to y the
		// result is {x: [A, C], y: [B]}.
		Map groups = new HashMap();
		for (int i = 0; i < symbols.size(); i++) {
			String connectionName = (String) symbolMap.get(symbols.get(i));
			List group = (List) groups.get(connectionName);
			if (group == null) {
				group = new ArrayList();
				groups.put(connectionName, group);
			}
			group.add(symbols.get(i));
		}
		return groups;
	}

	@Override
    public void addSecurity(Security security) throws Exception {
		// Adds are never routed by symbol, so a new security always lands on the default
		// connection.
		getSecurityMaster(defaultConnection).addSecurity(security);
	}

	@Override
    public void addSecurity(Security[] security) throws Exception {
		getSecurityMaster(defaultConnection).addSecurity(security);
	}

	@Override
    public void editSecurity(EditSecurity editSecurity) throws Exception {
		// The symbol is read from the edit under the name SecurityMaster gives column 1.
		String symbol = (String) editSecurity.get(SecurityMaster.getColumnName(1));
		// The symbolMap lock is held through the forwarded call, so routed calls from different
		// threads run one at a time.
		synchronized (symbolMap) {
			if (symbolMap.containsKey(symbol)) {
				getSecurityMaster((String) symbolMap.get(symbol)).editSecurity(editSecurity);
			} else {
				getSecurityMaster(defaultConnection).editSecurity(editSecurity);
			}
		}
	}

	@Override
    public void editSecurity(EditSecurity[] editSecurity) throws Exception {
		// Each edit is routed on its own, so a batch can span connections; the first exception
		// stops the remaining edits.
		for (int i = 0; i < editSecurity.length; i++) {
			editSecurity(editSecurity[i]);
		}
	}

	@Override
    public Security getSecurity(String symbol) {
		synchronized (symbolMap) {
			if (symbolMap.containsKey(symbol)) {
				return getSecurityMaster((String) symbolMap.get(symbol)).getSecurity(symbol);
			} else {
				return getSecurityMaster(defaultConnection).getSecurity(symbol);
			}
		}
	}

	@Override
    public HashMap getSecurity(String[] symbols) {
		// Merged results from every connection asked; a symbol present in more than one result
		// keeps the value from the later putAll.
		HashMap rv = new HashMap();

		List defaultSymbols = new ArrayList();
		List nonDefaultSymbols = new ArrayList();
		synchronized (symbolMap) {
			for (int i = 0; i < symbols.length; i++) {
				if (symbolMap.containsKey(symbols[i])) {
					nonDefaultSymbols.add(symbols[i]);
				} else {
					defaultSymbols.add(symbols[i]);
				}
			}
			// The default master is asked only when at least one symbol is unmapped, and the
			// grouped masters receive one call each.
			if (defaultSymbols.size() > 0) {
				rv.putAll(getSecurityMaster(defaultConnection).getSecurity((String[]) defaultSymbols.toArray(new String[0])));
			}
			if (nonDefaultSymbols.size() > 0) {
				Map groups = groupByConnection(nonDefaultSymbols);
				Iterator it = groups.keySet().iterator();
				while (it.hasNext()) {
					String connectionName = (String) it.next();
					ISecurityMaster securityMaster = getSecurityMaster(connectionName);
					rv.putAll(securityMaster.getSecurity((String[]) ((List) groups.get(connectionName)).toArray(new String[0])));
				}
			}
		}

		return rv;
	}

	@Override
    public void flush() throws Exception {
	}

	@Override
    public void flush(String symbol) throws Exception {
	}

	@Override
    public void flush(String[] symbols) throws Exception {
	}

	@Override
    public void removeSecurity(String symbol) throws Exception {
		synchronized (symbolMap) {
			if (symbolMap.containsKey(symbol)) {
				getSecurityMaster((String) symbolMap.get(symbol)).removeSecurity(symbol);
			} else {
				getSecurityMaster(defaultConnection).removeSecurity(symbol);
			}
		}
	}

	@Override
    public void removeSecurity(String[] symbols) throws Exception {
		// Same split as the batch getSecurity: one call for unmapped symbols, then one call per
		// owning connection.
		List defaultSymbols = new ArrayList();
		List nonDefaultSymbols = new ArrayList();
		synchronized (symbolMap) {
			for (int i = 0; i < symbols.length; i++) {
				if (symbolMap.containsKey(symbols[i])) {
					nonDefaultSymbols.add(symbols[i]);
				} else {
					defaultSymbols.add(symbols[i]);
				}
			}
			if (defaultSymbols.size() > 0) {
				getSecurityMaster(defaultConnection).removeSecurity((String[]) defaultSymbols.toArray(new String[0]));
			}
			if (nonDefaultSymbols.size() > 0) {
				Map groups = groupByConnection(nonDefaultSymbols);
				Iterator it = groups.keySet().iterator();
				while (it.hasNext()) {
					String connectionName = (String) it.next();
					ISecurityMaster securityMaster = getSecurityMaster(connectionName);
					securityMaster.removeSecurity((String[]) ((List) groups.get(connectionName)).toArray(new String[0]));
				}
			}
		}
	}

	@Override
    public void localRefresh(boolean reRegisterSymbols) throws Exception {
		// Ignore
	}

	@Override
    public void refresh(boolean reRegisterSymbols) throws Exception {
		// Ignore
	}

	@Override
    public void refresh(String symbol, boolean reRegisterSymbols) throws Exception {
		// Ignore
	}

	@Override
    public void refresh(String[] symbols, boolean reRegisterSymbols) throws Exception {
		// Ignore
	}

	@Override
    public Map<String, Security> getLocalCache() {
		return null;
	}

	@Override
    public Map<String, Security> getServerCache() throws Exception {
		return null;
	}

	@Override
    public void localRefresh(String[] symbols, boolean reRegisterSymbols) throws Exception {
	}

	@Override
    public void addSecurityChangeListener(SecurityChangeListener sclis) {
	}

	@Override
    public void removeSecurityChangeListener(SecurityChangeListener sclis) {
	}

	@Override
    public void fireSecurityCacheUpdated(Security[] symbols, boolean reRegisterForQuotes) {
	}

	@Override
    public String[] validateSymbols(String[] symbols) {
		return null;
	}

	@Override
    public boolean isValidSymbol(String symbol) {
		return false;
	}

	@Override
    public String get(String symbol, int columnID) {
		return null;
	}

	@Override
    public Map get(String[] symbols, int columnID) {
		return null;
	}

	@Override
    public String get(String symbol, String columnName) {
		return null;
	}

	@Override
    public Map get(String[] symbol, String columnName) {
		return null;
	}

	@Override
    public Map get(String symbol, String[] columnNames) {
		return null;
	}

	@Override
    public Map get(String[] symbols, String[] columnName) {
		return null;
	}

	@Override
    public Security[] getData(String query, boolean updateCache) throws Exception {
		return null;
	}

	@Override
    public Security[] getData(String query) throws Exception {
		return null;
	}

	@Override
    public boolean isConnected() {
		return false;
	}

	@Override
    public List<String> getSecurityFields() throws Exception {
		// Fields come only from the default connection's master.
		return getSecurityMaster(defaultConnection).getSecurityFields();
	}

	@Override
    public Collection<Security> getSecurityByField(String column, String key) {
		return null;
	}

	@Override
    public String[][] getData(SearchSecurityRequest request) throws Exception {
		return null;
	}

	@Override
    public void fireFlushSymbols(String[] symbols) {
	}

	@Override
    public void fireRemoveSymbols(String[] symbols) {
	}

	@Override
    public void fireAddSymbols(Security[] symbols) {
	}

	@Override
    public void fireEditSymbols(Security[] symbols) {
	}

	@Override
    public RowSetMetaDataImpl getMetaData() throws Exception {
		return null;
	}

}
