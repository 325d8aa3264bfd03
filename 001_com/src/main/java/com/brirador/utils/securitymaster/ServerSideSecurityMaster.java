/*
 * Keeps a security master table in a relational database in step with an in-memory security cache.
 * Adds, edits and removes run as committed JDBC batches, and reads map table rows onto Security
 * objects. init loads the connection settings, opens the shared connection, registers for
 * shared-object requests in basket and strategy server processes, and queues the start of a
 * ConnectionManager thread. That thread probes the status table and reconnects when a probe fails.
 * Status transitions are broadcast as shared objects on SMF_TOPIC, and restart or status requests
 * arriving on that topic are answered from a task queue. A failed batch is retried row by row, so
 * only the rows that still fail are reported.
 */
package com.brirador.utils.securitymaster;

import com.brirador.base.EditSecurity;
import com.brirador.base.Security;
import com.brirador.basketserver.SharedObjectEventManager;
import com.brirador.main.AlgorithmManager;
import com.brirador.neuron.gui.components.smfhints.SortOrder;
import com.brirador.utils.Log;
import com.brirador.utils.RQueue;
import com.brirador.utils.Required;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.SharedObject;
import com.brirador.utils.SharedObjectException;
import com.brirador.utils.StringUtils;
import com.brirador.utils.UserTopicObjectListener;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.utils.securitymaster.search.SearchSecurityRequest;
import com.aldavio.base.AldavioProcess;
import com.aldavio.exception.SecurityMasterError;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sql.rowset.RowSetMetaDataImpl;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

public class ServerSideSecurityMaster extends DataSouceSecurityMaster {
	private String classname = getClass().getName();
	/**
	 * A positive value switches on fetch-size hints. getSQLData passes this value itself, while
	 * the symbol lookups size the hint from the number of symbols they bind.
	 */
	public int DEFAULT_FETCH_SIZE = PropertyFile.getInstance().getInteger("DEFAULT_FETCH_SIZE", 1000);
	/**
	 * When true, populateSecuritiesFromSource sends lookups of at least maxSetSize symbols through
	 * the reusable fixed-size IN statement instead of one UNION ALL statement.
	 */
	private boolean GET_SYMBOLS_IN_BATCHES = PropertyFile.getInstance().getBoolean("GET_SYMBOLS_IN_BATCHES", false, Required.IGNORE);
	/**
	 * Rows per JDBC batch for insert, update and delete, and each batch is committed on its own.
	 * For example, 400 rows with the default of 150 go as 150, 150 and 100. It is static, so
	 * setProperties in any instance changes it for all instances.
	 */
	private static int maxPerLot = 150;
	/**
	 * The largest number of placeholders in one SYMBOL IN list, and the group size of the batched
	 * lookup. getInClause caches a list of this length the first time it runs, so a later change
	 * does not reach that cached text.
	 */
	private static int maxSetSize = 200;
	/**
	 * Milliseconds the ConnectionManager sleeps between probes. isActive uses four of these
	 * intervals as the limit for a live manager.
	 */
	private long reconnectInterval = 5000;
	private String smftable = "SMFTABLE";
	/**
	 * Table probed by the ConnectionManager. It equals smftable unless SMF_CONNECTIONSTATUS_TABLE
	 * is set to a non-empty value.
	 */
	private String smfConStatusTable;
	private String dbDriver;
	private String dbUrl;
	private String dbUser;
	private String dbPassword;
	private RowSetMetaDataImpl rowSetMetaData;
	/**
	 * True only when the last setConnectionStatus call changed the status. The emergency and
	 * reconnect logs check it, so a connection that stays down is logged on the transition and not
	 * on every probe.
	 */
	private volatile boolean statusChanged = true;
	/**
	 * Single connection shared by every read and write. getConnection replaces it, and it stays
	 * null if the first connect in init fails.
	 */
	private volatile Connection con = null;
	/**
	 * Holds the Runnables for restart requests, status requests and the initial manager start;
	 * init starts it.
	 */
	private RQueue queue = new RQueue();
	/**
	 * The only manager whose loop may continue. Assigning a new one makes an older manager leave
	 * its loop the next time it tests its condition.
	 */
	private volatile ConnectionManager currentConManager;
	/**
	 * Counts managers that were started and have not yet left run. It is raised before each start
	 * and lowered when run ends or when the start throws.
	 */
	private volatile AtomicInteger conManagerCount = new AtomicInteger(0);
	/**
	 * A restart request is refused once six or more managers are counted, because the check is for
	 * a count above this value.
	 */
	private final int MAX_ALLOWABLE_RECON_MGR = 5;
	
	/**
	 * Topic and map keys of the shared-object protocol. Requests carry RESTART_CONNECTION_MGR or
	 * GET_CONNECTION_STATUS. Replies carry a result map under the matching result or notify key,
	 * holding MESSAGE, STATUS (Success or Failure) and, for status replies, the copied USER and
	 * TYPE.
	 */
	public static final String SMF_TOPIC = "SMF_TOPIC";
	public static final String RESTART_CONNECTION_MGR_KEY = "RESTART_CONNECTION_MGR";
	public static final String NOTIFY_RESTART_CONNECTION_MGR_RESULT_KEY = "NOTIFY_RESTART_CONNECTION_MGR_RESULT";
	public static final String GET_CONNECTION_STATUS_KEY = "GET_CONNECTION_STATUS";
	public static final String GET_CONNECTION_STATUS_RESULT_KEY = "GET_CONNECTION_STATUS_RESULT";
	public static final String NOTIFY_CONNECTION_STATUS_CHANGE_KEY = "NOTIFY_CONNECTION_STATUS_CHANGE";
	public static final String MESSAGE_KEY = "MESSAGE";
	public static final String STATUS_KEY = "STATUS";
	public static final String SUCCESS = "Success";
	public static final String FAILURE = "Failure";
	public static final String USER = "USER";
	public static final String TYPE = "TYPE";

	/**
	 * Reacts only to SMF_TOPIC objects holding a restart or status key, and does the work as a
	 * queued task rather than on the calling thread. One object can hold both keys: the restart
	 * part runs first, and a refusal for too many managers returns before the status part is
	 * answered.
	 */
	private final UserTopicObjectListener topicListener = new UserTopicObjectListener() {

		public void handleUserTopicObject(final SharedObject sharedObject) {

			if (SMF_TOPIC.equals(sharedObject.getTopic())) {
				if ((sharedObject.get(RESTART_CONNECTION_MGR_KEY) != null) || (sharedObject.get(GET_CONNECTION_STATUS_KEY) != null)) {
					Log.notice(getClass().getName(), "handleUserTopicObject", "Received Restart SMF Connection Request..");
					queue.enqueue(new Runnable() {
						public void run() {
							if (sharedObject.get(RESTART_CONNECTION_MGR_KEY) != null) {
								// Refusal branch: too many managers are still counted, so no new
								// one is started and a Failure reply is sent.
								if (conManagerCount.get() > MAX_ALLOWABLE_RECON_MGR) {
									Log.notice(getClass().getName(), "handleUserTopicObject::queue",
											"Too many active connection managers running.  Rejecting request.");

									SharedObject countSharedObj = new SharedObject(SMF_TOPIC);
									Map<String, Object> countSharedObjResultMap = new HashMap<String, Object>();
									countSharedObj.put(NOTIFY_RESTART_CONNECTION_MGR_RESULT_KEY, countSharedObjResultMap);

									countSharedObjResultMap.put(MESSAGE_KEY, "Security Master reconnection request rejected, too many running connections detected.");
									countSharedObjResultMap.put(STATUS_KEY, FAILURE);
									notifySharedObject(countSharedObj);
									return;

								} else if (currentConManager != null && currentConManager.isActive()) {

									SharedObject activeSharedObj = new SharedObject(SMF_TOPIC);
									Map<String, Object> activeSharedObjResultMap = new HashMap<String, Object>();
									activeSharedObj.put(NOTIFY_RESTART_CONNECTION_MGR_RESULT_KEY, activeSharedObjResultMap);

									activeSharedObjResultMap.put(MESSAGE_KEY, "Existing connection is still active. No action taken.");
									activeSharedObjResultMap.put(STATUS_KEY, FAILURE);

									notifySharedObject(activeSharedObj);

									Log.notice(getClass().getName(), "handleUserTopicObject", "Existing connection is still active.  No action taken.");
								} else {
									Log.notice(getClass().getName(), "handleUserTopicObject::queue", "Starting new connection manager for SMF Reconnection.");

									// The count is raised before the start. The inner catch lowers
									// it again if startConnectionManager throws, then rethrows so
									// the outer catch builds the Failure reply.
									conManagerCount.incrementAndGet();
									SharedObject reconSharedObj = new SharedObject(SMF_TOPIC);
									Map<String, Object> reconSharedObjResultMap = new HashMap<String, Object>();
									reconSharedObj.put(NOTIFY_RESTART_CONNECTION_MGR_RESULT_KEY, reconSharedObjResultMap);

									try {
										try {
											startConnectionManager();
										} catch (Throwable t) {
											conManagerCount.decrementAndGet();
											throw t;
										}
										reconSharedObjResultMap.put(MESSAGE_KEY, "Security Master Connection Manager started.");
										reconSharedObjResultMap.put(STATUS_KEY, SUCCESS);
									} catch (Throwable t) {
										reconSharedObjResultMap.put(MESSAGE_KEY, "Failed to start Security Master connection.");
										reconSharedObjResultMap.put(STATUS_KEY, FAILURE);

										Log.error(getClass().getName(), "Cmgr::queue::run()", "Could not start connection manager");
										Log.error(getClass().getName(), "Cmgr::queue::run()", t);
									} finally {
										// The reply is sent whether the start worked or not.
										notifySharedObject(reconSharedObj);
									}
								}
							}
							if (sharedObject.get(GET_CONNECTION_STATUS_KEY) != null) {
								try {
									SharedObject connectionStatusSharedObj = new SharedObject(SMF_TOPIC);
									Map<String, Object> connectionStatusSharedObjResultMap = new HashMap<String, Object>();
									// The request value must be a Map holding USER and TYPE, and
									// both are copied into the reply map. A value of another type
									// fails the cast, and that failure is caught and logged below.
									Map requestMap = (Map) sharedObject.get(GET_CONNECTION_STATUS_KEY);
									String targetUser = (String) requestMap.get(USER);
									String type = (String) requestMap.get(TYPE);
									connectionStatusSharedObj.put(GET_CONNECTION_STATUS_RESULT_KEY, connectionStatusSharedObjResultMap);

									connectionStatusSharedObjResultMap.put(USER, targetUser);
									connectionStatusSharedObjResultMap.put(TYPE, type);
									// The status is read through the synchronized getter, and any
									// value other than UP is reported as DOWN.
									connectionStatusSharedObjResultMap.put(MESSAGE_KEY, "SMF Connection Status : " + (DB_STATUS.UP == getConnectionStatus() ? "UP" : "DOWN"));

									notifySharedObject(connectionStatusSharedObj);
								} catch (Exception e) {
									Log.error(getClass().getName(), "handleUserTopicObject", "Failed getting current connection status for SMF", e);
								}
							}
						}
					});
				}
			}
		}
	};

	/**
	 * Does nothing unless smEnabled. Connect failures are logged rather than thrown, so the
	 * manager started at the end can still establish the connection later. The first connect
	 * passes false, so its UP status is recorded without broadcasting a change.
	 */
	protected void init(Properties p) {
		setProperties(p);
		
		if(smEnabled) {
			try {
				// Loads the configured JDBC driver class so DriverManager can find it. A null or
				// unknown class lands in the catch and skips the connect.
				Class.forName(dbDriver).newInstance();
				getConnection(false);
			} catch(Exception e) {
				Log.emergency(classname, "init", "Problems connecting to security master", e);
			}
			
			try {
				// Only basket server and strategy server processes listen for restart and status
				// requests.
				if(AldavioProcess.ProcessCode.BASKET_SERVER.equals(AldavioProcess.getInstance().getProcessCode()) || AldavioProcess.ProcessCode.STRATEGY_SERVER.equals(AldavioProcess.getInstance().getProcessCode())) {
					SharedObjectEventManager.getInstance().addUserTopicListener(new String[]{SMF_TOPIC}, topicListener);
					Log.notice(getClass().getName(), "init", "Shared object topic listener registered.");
				}
			} catch (SharedObjectException e) {
				Log.error(getClass().getName(), "init", "Problems registering shared object event for SMF Reconnection.");
				Log.error(getClass().getName(), "init", e);
			}
			
			// The queue is started before the first task is added. The count is raised here and
			// lowered only if the start throws; after a successful start, the manager's run lowers
			// it when it ends.
			queue.start();
			conManagerCount.incrementAndGet();
			queue.enqueue(new Runnable() {
				public void run() {
					try {
						startConnectionManager();
					} catch (Throwable t) {
						conManagerCount.decrementAndGet();
						Log.error(getClass().getName(), "init", "Failed to start connection manager.", t);
					}
				}
			});
		}
	}
	
	/**
	 * A null argument reads every setting from the global PropertyFile. Otherwise the given
	 * Properties are used, with defaults of SMFTABLE, 150, 200 and 5000 ms. A non-numeric value in
	 * the Properties branch throws NumberFormatException out of init, since this call is outside
	 * init's try blocks.
	 */
	private void setProperties(Properties p) {
		if(p == null) {
			smftable = PropertyFile.getInstance().getSmfTable();

			smfConStatusTable = smftable;
			
			String statusTable = PropertyFile.getInstance().getProperty("SMF_CONNECTIONSTATUS_TABLE");
			if (statusTable != null && !statusTable.isEmpty()) {
				smfConStatusTable = statusTable;
			}

			dbDriver = PropertyFile.getInstance().getSmfDatabaseDriverClassName();
			dbUrl = PropertyFile.getInstance().getSmfDatabaseUrl();
			dbUser = PropertyFile.getInstance().getSmfDatabaseUser();
			dbPassword = PropertyFile.getInstance().getSmfDatabasePassword();

			maxPerLot = PropertyFile.getInstance().getInteger("SMF_MaxPerLot", 150);
			maxSetSize = PropertyFile.getInstance().getInteger("SMF_MaxSetSize", 200);
			reconnectInterval = PropertyFile.getInstance().getLong("SMF_ReconnectInterval", 5000, Required.IGNORE);
		} else {
			smftable = p.getProperty("SMFTABLE","SMFTABLE");

			smfConStatusTable = smftable;
			
			String statusTable = p.getProperty("SMF_CONNECTIONSTATUS_TABLE");
			if (statusTable != null && !statusTable.isEmpty()) {
				smfConStatusTable = statusTable;
			}
			
			dbDriver = p.getProperty("SMFDBDriver");
			dbUrl = p.getProperty("SMFDB");
			dbUser = p.getProperty("SMFDBUsr");
			dbPassword = p.getProperty("SMFDBPwd");
			
			maxPerLot = new Integer(p.getProperty("SMF_MaxPerLot", "150")).intValue();
			maxSetSize = new Integer(p.getProperty("SMF_MaxSetSize", "200")).intValue();
			reconnectInterval = new Long(p.getProperty("SMF_ReconnectInterval", "5000")).longValue();
		}
	}
	
	/**
	 * Opens a fresh connection and publishes it before closing the old one, so later readers of
	 * con pick up the new connection. A failure always sets DOWN with a broadcast, even when
	 * notifyStatus is false. The emergency log fires only on the transition, because statusChanged
	 * is false for a repeated DOWN.
	 */
	private void getConnection(boolean notifyStatus) {
		try {
			Connection newCon = DriverManager.getConnection(dbUrl, dbUser, dbPassword);
			Connection oldCon = con;
			con = newCon;
			setConnectionStatus(DB_STATUS.UP, notifyStatus);
			Log.notice(classname,"init","Connected to the security master.");
			
			if (oldCon != null) {
				try {
					oldCon.close();
				} catch(Exception e) {
					Log.warning(classname,"updateConnection","Problems closing old connection: " + e.getMessage(),e);
				}
			}
		} catch(Exception e) {
			setConnectionStatus(DB_STATUS.DOWN);
			
			if(statusChanged) {
				Log.emergency(classname,"init","Problems connecting to the Database: " + e.getMessage(),e);
			}
		}
	}

	/**
	 * Used by the manager's reconnect, so a reconnection broadcasts its UP transition.
	 */
	private void getConnection() {
		getConnection(true);
	}
	
	/**
	 * Publishing the manager in currentConManager before start is what makes an older manager's
	 * loop condition fail when that manager next wakes.
	 */
	private void startConnectionManager() {
		ConnectionManager manager = new ConnectionManager();
		currentConManager = manager;
		manager.start();		
	}
	
	/**
	 * Background probe thread. Every reconnectInterval it runs a row-less query against the status
	 * table, marks the status UP when the query succeeds, and reconnects when it throws
	 * SQLException. The statement is kept between probes and rebuilt only after a SQL failure.
	 */
	private class ConnectionManager extends Thread {
		/**
		 * Zero means not yet stamped. isActive treats that as active, so a manager that has just
		 * been created is not replaced.
		 */
		private volatile long lastStatusCheckTime = 0;

		public void run() {
			Log.notice(classname,"ConnectionManager","Started the connection manager");
			try {
				setlastStatusCheckTime(System.currentTimeMillis());
				Statement stmt = null;

				// The loop ends once another manager has been published. This is tested only after
				// each sleep.
				while (Thread.currentThread() == currentConManager) {
					try {
						try {
							if (stmt == null) {
								stmt = con.createStatement();
							}
							// The condition 1=2 matches no rows, so the probe checks only that the
							// table can be queried over the current connection.
							stmt.execute("select 1 from " + smfConStatusTable + " where 1=2");
							setConnectionStatus(DB_STATUS.UP);
						} catch (SQLException e) {
							setConnectionStatus(DB_STATUS.DOWN);
							// The statement belongs to the failed connection, so it is closed here
							// and rebuilt from the new connection on the next pass.
							try { if (stmt != null) {stmt.close();} } catch(Exception e1){}
							stmt = null;
							if(statusChanged) {	
								Log.emergency(classname,"reconnect","Problems connecting to the Database: " + e.getMessage(),e);
							}
							reconnect();
						} catch (Exception e) {
							Log.error(classname,"CMgr:run()",e);

							// Non-SQL failures, such as con being null after a failed first
							// connect, lead to a reconnect only when there is no open connection.
							if(con == null || con.isClosed()) {
								reconnect();
							}
						} finally {
							// Stamped after every probe, whether it failed or not; this stamp is
							// what isActive measures.
							setlastStatusCheckTime(System.currentTimeMillis());
						}

						try {
							Thread.sleep(reconnectInterval);
						} catch (Exception e) {
						}
					} catch (Throwable e) {
						Log.error(classname, "CMgr:run()", "Last chance to recover!!");
						Log.error(classname, "CMgr:run()", e);
					}
				}
				try { if (stmt != null) {stmt.close();} } catch(Exception e1){}
			} finally {
				// Lowered however run ends, pairing with the increment made before start.
				conManagerCount.decrementAndGet();
				Log.notice(classname, "CMgr:run()", "Ending Connection Manager");
			}
		}
		
		private synchronized void setlastStatusCheckTime(long lastStatusCheckTime) {
			this.lastStatusCheckTime  = lastStatusCheckTime;
		}
		
		/**
		 * Active when never stamped or stamped within four intervals. With the default of 5000 ms,
		 * a manager silent for more than 20000 ms can be replaced by a restart request.
		 */
		private synchronized boolean isActive() {
			if ((lastStatusCheckTime == 0) || (System.currentTimeMillis() - lastStatusCheckTime) <= (reconnectInterval * 4)) {
				return true;
			}
			
			return false;
		}

		/**
		 * Logs only on a transition to DOWN, then reconnects with a broadcast of the result.
		 */
		private void reconnect() {
			if(statusChanged) {
				Log.notice("ConnectionManager", "reconnect", "Connection went down, attempting reconnection.");
			}
			getConnection();
		}
	}
	
	/**
	 * Status codes kept in connectionStatus and compared by the status replies and by the read
	 * methods that refuse to run while DOWN.
	 */
	public interface DB_STATUS {
		public int UP = 1;
		public int DOWN = 2;
	}
	
	/**
	 * Resets statusChanged on every call and sets it only when the value differs, so callers can
	 * tell whether this call was a transition. The broadcast happens only on a transition, and
	 * only when asked for.
	 */
	private synchronized void setConnectionStatus(int status, boolean notifyStatusChange) {
		statusChanged = false;
		if (status != connectionStatus) {
			statusChanged = true;
			connectionStatus = status;
			
			if (notifyStatusChange) {
				notifyConnectionStatusChange(connectionStatus);
			}
		}
	}
	
	private synchronized void setConnectionStatus(int status) {
		setConnectionStatus(status, true);
	}
	
	private synchronized int getConnectionStatus() {
		return connectionStatus;
	}
	
	/**
	 * Marks DOWN directly, without touching statusChanged or broadcasting. The data methods call
	 * it when they find con closed after a SQL error.
	 */
	private void notifyConnectionDown() {
		connectionStatus = DB_STATUS.DOWN;
	}
	
	/**
	 * Broadcasts on SMF_TOPIC a map holding the status text, with Success for UP and Failure for
	 * DOWN.
	 */
	private void notifyConnectionStatusChange(int status) {

		SharedObject obj = new SharedObject(SMF_TOPIC);
		Map<String, Object> resultMap = new HashMap<String, Object>();

		String message = (DB_STATUS.DOWN == status) ? "SMF Connection Status : DOWN" : "SMF Connection Status : UP";
		obj.put(NOTIFY_CONNECTION_STATUS_CHANGE_KEY, resultMap);

		resultMap.put(MESSAGE_KEY, message);
		resultMap.put(STATUS_KEY, (DB_STATUS.DOWN == status) ? FAILURE : SUCCESS);
		
		notifySharedObject(obj);
	}
	
	/**
	 * Errors from sending are logged and swallowed, so a failed broadcast does not abort a probe
	 * or a queued request.
	 */
	private void notifySharedObject(SharedObject obj) {
		try {
			AlgorithmManager.sendSharedObject(obj);
		} catch (Throwable t) {
			Log.error(classname, "notifySharedObject", "Error while trying to send shared object.", t);
		}
	}
	
	/**
	 * Builds a delete with one placeholder, keyed on the column name
	 * SecurityMaster.getColumnName(1) returns.
	 */
	private String buidDeleteStmt() {
	    String symbolKey = SecurityMaster.getColumnName(1);
	    StringBuffer sb = new StringBuffer();
	    sb.append("delete from ").append(smftable).append(" where ").append(symbolKey).append("=?");
	    return sb.toString();
	}
	
	protected void removeSecurityImpl(String []symbols) throws Exception {
		removeSecurityFromSource(symbols, false);
	}
	
	/**
	 * Deletes in committed batches of maxPerLot while holding the cache lock. A failed batch is
	 * rolled back, and each of its symbols is retried alone through a recursive call; that call
	 * reports its failure as a SecurityMasterException whose symbols are merged here. Only the
	 * top-level call restores auto-commit and fires the remove event, and the event leaves out the
	 * symbols that failed.
	 */
	private void removeSecurityFromSource(String []symbols, boolean isRecursive) throws Exception {
		PreparedStatement ps = null;
		List<String> failedSymbols = new ArrayList<String>();
		try {
			// The cache lock is held for the whole delete so the cache and the table change
			// together. The recursive retries re-enter it on the same thread.
			synchronized (securityCache) {
				con.setAutoCommit(false);
				int executed = 0;
				String deleteQuery = buidDeleteStmt();
				boolean areMore = false;
		
				// An empty array skips the loop, and the top-level call then fires the event with
				// an empty array.
				if (executed < symbols.length) {
					areMore = true;
				}
				while (areMore) {
					int batchLength;
					// For example, with maxPerLot 150 and 320 symbols, the batches are 150, 150
					// and 20, and areMore is cleared on the last one.
					if (symbols.length - executed > maxPerLot) {
						batchLength = maxPerLot;
					} else {
						batchLength = symbols.length - executed;
						areMore = false;
					}
					ps = con.prepareStatement(deleteQuery);
		
					for (int i = 0; i < batchLength; i++) {
						ps.setString(1, symbols[executed]);
						ps.addBatch();
						executed++;
					}
		
					try {
						ps.executeBatch();
						con.commit();
		
						// After a commit, executed - batchLength is the first index of this batch,
						// so exactly the committed symbols leave the cache.
						for (int i = executed - batchLength; i < executed; i++) {
							removeSecurityFromCache(symbols[i]);
							Log.notice(getClass().getName(), "removeSecurity", "removed Symbol:" + symbols[i]);
						}
					} catch (java.sql.SQLException e) {
						con.rollback();
						// A one-row batch ends the retry and records that symbol as failed. Larger
						// batches are split into one-row recursive calls.
						if (batchLength == 1) {
							Log.error("ServerSideSecurityMaster", "removeSecurity", "Can not delete Symbol " + symbols[executed - 1] + " from Security Master.");
							Log.error("ServerSideSecurityMaster", "removeSecurity", e);
							failedSymbols.add(symbols[executed - 1]);
						} else {
							for (int i = executed - batchLength; i < executed; i++) {
								try {
									removeSecurityFromSource(new String[] { symbols[i] }, true);
								} catch (SecurityMasterException se) {
									failedSymbols.addAll(se.getFailedSymbols());
								} catch (Exception ex) {
									Log.error("ServerSideSecurityMaster", "removeSecurity", ex);
								}
							}
						}
					}
					try {
						if (ps != null) {
							ps.close();
							ps = null;
						}
					} catch (Throwable e) {
					}
				}
			}
			
			// The event array is built in input order, leaving out the symbols that failed.
			if(!isRecursive) {
				int noOfSymbols = symbols.length - failedSymbols.size();
				String[] symbolNames = new String[noOfSymbols];
				int j = 0;
				for (int i = 0; i < symbols.length; i++) {
		
					if (!failedSymbols.contains(symbols[i])) {
						symbolNames[j] = symbols[i];
						j++;
					}
				}
				fireRemoveSymbols(symbolNames);
			}
		} catch (SQLException e) {
			Log.error("SecurityManager", "removeSecurity(String [])", e);
			// A connection found closed after a SQL error marks the status DOWN, which makes the
			// reads that check the status refuse to run until the manager reconnects.
			if(con.isClosed()) {
				notifyConnectionDown();
			}
			throw e;
		} catch (Exception e) {
			Log.error("SecurityManager", "removeSecurity(String [])", e);
			throw e;
		} finally {
			try {
				if (ps != null) 
					ps.close();
				
				// Recursive calls leave auto-commit off because their caller still has batches to
				// run.
				if(!isRecursive && !con.getAutoCommit())
					con.setAutoCommit(true);
			} catch (Throwable e) {
			}
			
			// Because this is thrown from finally, it is what the caller receives whenever symbols
			// failed, after the event for the rest has fired. The failed list is passed as both
			// arguments.
			if(failedSymbols.size()>0){
				throw new SecurityMasterException(SecurityMasterError.delete_symbols_error, failedSymbols, failedSymbols);
			}
		}

	}

	/**
	 * Lists the SecurityMaster default columns, then any extra columns, with one placeholder each.
	 * For default columns A,B and extra column X, the text is "Insert into <table> ( A,B,X )
	 * values  ( ?,?,? )". The parameter binding in addSecurityImpl depends on this column order.
	 */
	private String buildInsertStmt(Security[] securities, String []extraColumns) {
		String[]defaultColumns = SecurityMaster.columns.getColumns();
		StringBuffer columnNames = new StringBuffer();
		StringBuffer questionMarks = new StringBuffer();

		for (int i = 0; i < defaultColumns.length; i++) {
		   columnNames.append(defaultColumns[i]);
		   questionMarks.append("?");
		   
		   if(i != defaultColumns.length - 1) {
			   columnNames.append(",");
			   questionMarks.append(",");
		   }
		}
		
		if(extraColumns != null) {
			columnNames.append(",");
			questionMarks.append(",");
			for (int i = 0; i < extraColumns.length; i++) {
				columnNames.append(extraColumns[i]);
				questionMarks.append("?");
				   
   			    if(i != extraColumns.length - 1) {
   			    	columnNames.append(",");
   			    	questionMarks.append(",");
   			    }
   			}
		}
		
		return "Insert into " + smftable + " ( " + columnNames.toString() + " )  values  ( " + questionMarks.toString() + " ) ";
	}
	
	protected void addSecurityImpl(Security[] securities) throws Exception {
		addSecurityImpl(securities, false);
	}
	
	/**
	 * Inserts in committed batches, as the delete does, with one-row recursive retries for a
	 * failed batch. The extra columns come from the first security's custom data keys and are
	 * bound for every security, so the array must hold at least one element. The cache is updated
	 * only after a commit.
	 */
	private void addSecurityImpl(Security [] securities, boolean isRecursive) throws Exception{
		PreparedStatement ps = null;
		List<String> failedSymbols = new ArrayList<String>();
		try {
			con.setAutoCommit(false);
			int executed = 0;
			HashMap customDataMap = securities[0].getCustomDataMap();
			String[] extraColumns = null;

			if(customDataMap != null && customDataMap.size() > 0) {
				extraColumns = (String[])(customDataMap.keySet()).toArray(new String[0]);
			}
			
			String query = buildInsertStmt(securities, extraColumns);
			
			boolean areMore = false;
			if(executed < securities.length) {
				areMore = true;
			}
			
			while(areMore) {
				int batchLength;
				if(securities.length - executed > maxPerLot) {
					batchLength = maxPerLot;
				} else {
					batchLength = securities.length - executed;
					areMore = false;
				}
				ps = con.prepareStatement(query);

				// Parameters 1 to 15 bind the fixed fields and custom values start at 16, so the
				// insert text must list exactly these fields first and in this order.
				for(int i=0; i<batchLength; i++, executed++) {
					ps.setString(1, securities[executed].getSymbol());
					ps.setString(2, securities[executed].getTickerSymbol());
					ps.setInt(3, securities[executed].getSecurityType());
					ps.setString(4, securities[executed].getExchange());
					ps.setString(5, securities[executed].getRIC());
					ps.setString(6, securities[executed].getCusip());
					ps.setString(7, securities[executed].getSector());
					ps.setString(8, securities[executed].getIndustry());
					ps.setDouble(9, securities[executed].getMultiplier());
					ps.setDouble(10, securities[executed].getExchangeRate());
					ps.setString(11, securities[executed].getCurrency());
					ps.setDouble(12, securities[executed].getSmfTickSize());
					ps.setDouble(13, securities[executed].getPriceMultiplier());
					ps.setInt(14, securities[executed].getLotSize());
					ps.setString(15, securities[executed].getDisplayName());
					if(extraColumns != null) {
						for (int i1=16, k=0;i1<16+extraColumns.length; i1++, k++) {
							ps.setString(i1, securities[executed].getValue(extraColumns[k]));
						}
					}

					ps.addBatch();
				}

				try {
					ps.executeBatch();
					con.commit();
					// The cache lock is taken only around the cache update, unlike delete and
					// edit, which hold it for the whole call.
					synchronized (securityCache) {
						for (int i=executed-batchLength; i<executed; i++) {
							addSecurityToCache(securities[i]);
							Log.notice(getClass().getName(), "addSecurity(Security[])", "Security Object-" + securities[i].toString());
						}
					}
				} catch (java.sql.SQLException e) {
					con.rollback();
					if (batchLength == 1) {
						Log.error("ServerSideSecurityMaster", "addSecurity", "Can not insert Symbol " + securities[executed-1].getSymbol() + "  to Security Master." + securities[executed-1].toString() );
						Log.error("ServerSideSecurityMaster", "addSecurity", e);
						failedSymbols.add(securities[executed - 1].getSymbol());
					} else {
						for (int i = executed - batchLength; i < executed; i++) {
							try {
								addSecurityImpl(new Security[] { securities[i] },true);
							} catch (SecurityMasterException se) {
								failedSymbols.addAll(se.getFailedSymbols());
							} catch (Exception ex) {
								Log.error("ServerSideSecurityMaster", "addSecurity", ex);
							}
						}
					}
				}
				
				try {
					if(ps!=null) {
						ps.close();
						ps = null;
					}
				} catch (Throwable e) {
				}
			} 
			
			// At the top level only, the add event carries the securities whose symbols did not
			// fail, in input order.
			if(!isRecursive) {
				int noOfSymbols = securities.length - failedSymbols.size();
				Security[] newSecurities = new Security[noOfSymbols];
				int j = 0;
				for (int i = 0; i < securities.length; i++) {
					
					if (!failedSymbols.contains(securities[i].getSymbol())) {
						newSecurities[j] = securities[i];
						j++;
					}

				}
				fireAddSymbols(newSecurities);
			}
			
		} catch (SQLException e) {
			Log.error("SecurityMaster", "addSecurity",e.getMessage(), e);
			if(con.isClosed()) {
				notifyConnectionDown();
			}
			throw e;
		} catch(Exception e) {
			Log.error("SecurityMaster", "addSecurity",e.getMessage(), e);
			throw e;
		} finally {
			try {
				if(ps!=null)
					ps.close();
				if(!isRecursive && !con.getAutoCommit())
					con.setAutoCommit(true);
			} catch(Throwable e) {
			}
			if(failedSymbols.size()>0){
				throw new SecurityMasterException(SecurityMasterError.add_symbols_error,failedSymbols,failedSymbols);
			}
		}
	}

	protected void editSecurityImpl(EditSecurity[] editSecurity) throws Exception {
		editSecurityFromSource(editSecurity, false);
	}
	
	/**
	 * Runs the edits grouped by the set of columns they change, with one update statement per
	 * group, in committed batches of maxPerLot and with one-row recursive retries. The whole call
	 * holds the cache lock, and after each commit the cached security is updated from its edit. At
	 * the top level the edited securities are read back by symbol, and the edit event fires after
	 * the lock is released.
	 */
	private void editSecurityFromSource(EditSecurity[] editSecurity,boolean isRecursive) throws Exception{
		PreparedStatement ps = null;
		List<String> failedSymbols = new ArrayList<String>();
		
		try {
			Security []  editedSec = null;
			synchronized (securityCache) {
				con.setAutoCommit(false);
				StringBuffer q = new StringBuffer();
				String symbolKey = SecurityMaster.getColumnName(1);
				// Each key of queryMap is a set of column names, and its value holds the edits
				// that change those columns. Failures the holder reports are counted as failed
				// symbols up front.
				SecuritiesHolder securitiesholder = determineSecuritiesTobeEdited(editSecurity, symbolKey);
				
				if(securitiesholder.addSecurityFailures!=null && securitiesholder.addSecurityFailures.size()>0){
					failedSymbols.addAll(securitiesholder.addSecurityFailures);
				}

				Map<Set<String>,List<EditSecurity>> queryMap = securitiesholder.queryMap;
				java.util.Iterator<Set<String>> iterator = queryMap.keySet().iterator();
				while(iterator.hasNext()) {
					Set<String> columnnames = iterator.next();
					List<EditSecurity> editsecList = queryMap.get(columnnames);
					java.util.Iterator<String> columnnamesIterator = columnnames.iterator();
					// An empty column set produces no statement, so its edits are skipped.
					if (columnnamesIterator.hasNext()) {
						q.setLength(0);
						q.append("update ").append(smftable).append(" set ");
						String  key = "";
						while(columnnamesIterator.hasNext()) {
							key = columnnamesIterator.next();
							q.append(key);
							q.append("=?,");
						}
						// Drops the trailing comma. For example, columns {SECTOR, CURRENCY} give
						// "update <table> set SECTOR=?,CURRENCY=? where <symbol column>=?".
						q.deleteCharAt(q.length()-1);
						q.append(" where ").append(symbolKey).append("=?");
				
						boolean areMore = false;
						int executed = 0;
						if(executed < editsecList.size()) {
							areMore = true;
						}
						while(areMore) {
							Map<String, EditSecurity> updatedSymbols = new LinkedHashMap<String, EditSecurity>();
							ps = con.prepareStatement(q.toString());
							int batchLength;
							if(editsecList.size() - executed > maxPerLot) {
								batchLength = maxPerLot;
							} else {
								batchLength = editsecList.size() - executed;
								areMore = false;
							}
							// Values are bound in the order of this same set's array, which
							// matches the order the SET text was built from. The symbol goes into
							// the last placeholder.
							Object []colum = columnnames.toArray();
							for(int i=0; i<batchLength; i++) {
								int j=0;
								EditSecurity editSec = editsecList.get(executed);
								for( j=0; j < colum.length; j++){
									ps.setObject(j+1, editSec.get(colum[j]));
								}
								String symbol =(String)editSec.get(symbolKey);
								ps.setString(j+1,symbol);
		
								ps.addBatch();
								// The map is a LinkedHashMap keyed by symbol, so a symbol edited
								// twice in one batch is applied to the cache once, with its last
								// edit.
								updatedSymbols.put(symbol, editSec);
								executed++;
							}
		
							try {
								ps.executeBatch();
								con.commit();
								for(Iterator<Map.Entry<String, EditSecurity>> editedSymbols = updatedSymbols.entrySet().iterator(); editedSymbols.hasNext();){
									Map.Entry<String, EditSecurity> editedSymbol = editedSymbols.next();
									// After the commit, each symbol's security is looked up,
									// updated with the edit's values and passed to customMapping.
									Security security = this.getSecurity(editedSymbol.getKey());
									this.applyEditParameters(security, editedSymbol.getValue());
									customMapping.editSecurity(security);
									Log.notice(getClass().getName(), "editSecurity", "Security Object-" + security);
								}   
							} catch (java.sql.SQLException e) {
								con.rollback();
								if (batchLength == 1) {
									String symbol = editsecList.get(executed-1).get(symbolKey).toString(); 
									Log.error("ServerSideSecurityMaster", "editSecurity", "Can not update Symbol " + symbol + "  in Security Master." + editsecList.get(executed - 1).toString());
									Log.error("ServerSideSecurityMaster", "editSecurity", e);
									failedSymbols.add(symbol);
								} else {
									for (int i=executed-batchLength; i<executed; i++) {
										try {
											editSecurityFromSource(new EditSecurity[]{editsecList.get(i)},true);
										} catch (SecurityMasterException se) {
											failedSymbols.addAll(se.getFailedSymbols());
										} catch (Exception ex) {
											Log.error("ServerSideSecurityMaster", "editSecurity", ex);
										}
									}
								}
							}
							
							try {
								if(ps!=null) {
									ps.close();
									ps = null;
								}
							} catch (Throwable e) {                        
							}
						}
					}

				}
				
				if(!isRecursive) {
					// Reads back the edited symbols that did not fail, so the event carries the
					// Security objects getSecurity returns. Symbols missing from that result map
					// do not appear in the event.
					int noOfSymbols = editSecurity.length - failedSymbols.size();
					String[] symbols = new String[noOfSymbols]; 
					int j = 0;
					for(int i=0 ; i < editSecurity.length; i++){
						String symbol = (String)editSecurity[i].get(symbolKey);
						if(!failedSymbols.contains(symbol)){	
								symbols[j] = symbol;	
								j++;	
						}
					}
					Map symbolToSecurityMap = getSecurity(symbols);
					editedSec = (Security[]) symbolToSecurityMap.values().toArray(new Security[symbolToSecurityMap.size()]);
				}
			}
			if(!isRecursive && editedSec != null) {
				fireEditSymbols(editedSec);
			}
		} catch (SQLException e) {
			Log.error("ServerSideSecurityMaster", "editSecurity(EditSecurity[] editSecurity)",e.getMessage(), e);
			if(con.isClosed()) {
				notifyConnectionDown();
			}
			throw e;
		} catch(Exception e) {
			Log.error("ServerSideSecurityMaster", "editSecurity(EditSecurity[] editSecurity)",e.getMessage(), e);
			throw e;
		} finally {
			try {
				if(ps!=null) {
					ps.close();
				}
				if(!isRecursive && !con.getAutoCommit())
					con.setAutoCommit(true);
			} catch(Throwable e) {
			}
			if(failedSymbols.size()>0){
				throw new SecurityMasterException(SecurityMasterError.update_symbols_error,failedSymbols,failedSymbols);
			}
		}

	}
	
	/**
	 * Chooses the lookup path: with batching on and at least maxSetSize symbols, it uses the
	 * fixed-size IN statement; otherwise it uses one statement built by createSets.
	 */
	protected void populateSecuritiesFromSource(String[] symbols, Map<String, Security> refreshedSecurities) throws Exception {
		if(GET_SYMBOLS_IN_BATCHES && symbols.length >= maxSetSize)
			populateDBSecuritiesInBatches(symbols, refreshedSecurities);
		else
			populateDBSecurities(symbols, refreshedSecurities);
	}
	
	/**
	 * Fills refreshedSecurities, keyed by symbol, with one Security per returned row; symbols with
	 * no row are simply absent. Every failure is rethrown wrapped in a plain Exception.
	 */
	private void populateDBSecurities(String[] symbols, Map<String, Security> refreshedSecurities) throws Exception{
		PreparedStatement st = null;
		ResultSet rs = null;
		//select * from SMFTABLE where SYMBOL in (?,?........)
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ").append(smftable).append(" where ");
		try {
			createSets(sb,"SYMBOL",symbols);
			st = con.prepareStatement(sb.toString(),  ResultSet.TYPE_FORWARD_ONLY,  ResultSet.CONCUR_READ_ONLY);
			
			if(DEFAULT_FETCH_SIZE > 0) 
				st.setFetchSize(symbols.length);
			// createSets emits the placeholders in symbol order, including across UNION ALL
			// branches, so index i+1 binds symbols[i].
			for(int i=0; i< symbols.length; i++) {
				st.setString(i+1, symbols[i]);
			}
			rs = st.executeQuery();
			while(rs.next()) {
				Security security = createNaturalSecurity(rs);
				refreshedSecurities.put(security.symbol, security);
				Log.notice(classname, "populateDBSecurities(String [])", "Security Object-" + security.toString());
			}
		} catch (SQLException e) {
			Log.error(classname, "populateDBSecurities(String [])", e);
			try {
				if(con.isClosed()) {
					notifyConnectionDown();
				}
			} catch (SQLException e1) {
			}
			throw new Exception(e);
		} catch(Exception e) {
			Log.error(classname, "populateDBSecurities(String [])", e);
			throw new Exception(e);
		} finally {
			try {
				if (rs != null) 
						rs.close();
			} catch (Throwable e) {
			}
			try {
				if (st != null)
					st.close();
			} catch (Throwable e) {
			}
		}
	}
	
	private volatile String inClause = null;
	
	/**
	 * Double-checked lazy build of a list of maxSetSize placeholders; the volatile field makes the
	 * finished text visible to other threads. For maxSetSize 3 the text is ?,?,?.
	 */
	private String getInClause() {
		if(inClause == null) {
			synchronized (this) {
				if(inClause == null) {
					StringBuffer buff = new StringBuffer();
					
					for(int i=0; i<maxSetSize; i++) {
						buff.append('?');
						
						if(maxSetSize > 1 && i < maxSetSize-1)
							buff.append(',');
					}
					inClause = buff.toString();
				}
			}
		}
		
		return inClause;
	}
	
	/**
	 * Reuses one prepared IN statement of maxSetSize placeholders for each full group, and at the
	 * end builds a second statement sized to the leftover symbols. For example, with maxSetSize
	 * 200 and 450 symbols, the full statement runs for symbols 0 to 199 and 200 to 399, then a
	 * 50-placeholder statement runs for 400 to 449. When the symbol count is an exact multiple of
	 * maxSetSize, the leftover statement is not built.
	 */
	private void populateDBSecuritiesInBatches(String [] symbols,  Map<String, Security> refreshedSecurities) throws Exception {
		PreparedStatement ps1 = null, ps2 = null;
		ResultSet rs = null;
		StringBuffer logBuffer = new StringBuffer();
		try {
			Log.debug(getClass().getName(), "populateDBSecuritiesInBatches", "Executing in batches");
			ps1 = con.prepareStatement("select * from " + smftable + " where SYMBOL IN (" + getInClause() + ')', ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
	
			if(DEFAULT_FETCH_SIZE > 0) 
				ps1.setFetchSize(maxSetSize);
			int count = 0;
			int batchStart = 0;
			for(int j = 0; j < symbols.length; j++) {
				ps1.setString(count+1, symbols[j]);
	  			logBuffer.append(symbols[j]);
	  			logBuffer.append(",");
				count++;
				
				// A full group runs the shared statement. The next group overwrites every
				// parameter, so no clearing is needed.
				if(count == maxSetSize) {
					batchStart += count;
					count = 0;
					rs = ps1.executeQuery();
					
					while(rs.next()) {
						Security security = createNaturalSecurity(rs);
						refreshedSecurities.put(security.symbol, security);
						Log.notice(classname, "populateDBSecuritiesInBatches(String [])", "Security Object-" + security.toString());
					}
				} else {
					// Reached only at the last symbol when it does not complete a group.
					// batchStart marks the first symbol not yet queried.
					if(j == (symbols.length - 1)) {
						StringBuffer sb = new StringBuffer();
						sb.append("select * from ").append(smftable).append(" where SYMBOL IN (");
						
						for(int k=batchStart; k<symbols.length; k++) {
							sb.append("?");
							if(k+1 < symbols.length)
								sb.append(",");
						}
						sb.append(") ");
						
						ps2 = con.prepareStatement(sb.toString(), ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			
						if(DEFAULT_FETCH_SIZE > 0)
							ps2.setFetchSize(symbols.length - batchStart);
						int index = 0;
						for(int k=batchStart; k<symbols.length; k++) {
							index++;
							ps2.setString(index, symbols[k]);
						}
						
						rs = ps2.executeQuery();
						
						while(rs.next()) {
							Security security = createNaturalSecurity(rs);
							refreshedSecurities.put(security.symbol, security);
							Log.debug(classname, "populateDBSecuritiesInBatches(String [])", "Security Object-" + security.toString());
						}						
					}
				}
				
				// The result set is closed after every symbol; JDBC allows closing a result set
				// that is already closed.
				try	{ 
					if (rs != null)
					rs.close(); 
				} catch (SQLException e) {}
			}

			logBuffer.delete(0, logBuffer.length());
		} catch(SQLException e) {
			Log.error(classname, "populateDBSecuritiesInBatches(String [])", e);
			try {
				if(con.isClosed()) {
					notifyConnectionDown();
				}
			} catch (SQLException e1) {
			}
			throw new Exception(e);
		} catch(Exception e) {
			Log.error(classname, "populateDBSecuritiesInBatches(String [])", e);
			throw new Exception(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Throwable t) {
				Log.error(classname, "populateDBSecuritiesInBatches(String [])", "Failed to close ResultSet: " + t);
			}
			try {
				if (ps1 != null) {
					ps1.close();
					ps1 = null;
				}
			} catch (Throwable t) {
				Log.error(classname, "populateDBSecuritiesInBatches(String [])", "Failed to close PreparedStatement1: " + t);
			}
			try {
				if (ps2 != null) {
					ps2.close();
					ps2 = null;
				}
			} catch (Throwable t) {
				Log.error(classname, "populateDBSecuritiesInBatches(String [])", "Failed to close PreparedStatement2: " + t);
			}
		}
	}
	
	/**
	 * Appends COLUMN IN (...) with one placeholder per item, and after every maxSetSize
	 * placeholders starts a UNION ALL branch that repeats the text already in sb. For example,
	 * with maxSetSize 2 and three items the result is "<prefix>SYMBOL IN (?,? ) UNION ALL
	 * <prefix>SYMBOL IN (?) ".
	 */
	private void createSets(StringBuffer sb, String columnName, String [] items) {
		int i=0;
		String coreQuery = sb.toString();
		sb.append(columnName.toUpperCase()).append(" IN (");
		// With no items, the IN list holds a single literal instead of nothing, so the statement
		// still parses.
		if(items.length == 0)
			sb.append("''");
		
		int length = items.length;
		for(int j=0; j < length; j++) {
			sb.append("?");
			i++;

			// When a group fills on the last item, no new branch is opened, so the closing
			// parenthesis below ends the final group.
			if(i == maxSetSize) {
				if(j+1 < length) {
					sb.append(" ) UNION ALL ");
					sb.append(coreQuery);
					sb.append(columnName.toUpperCase()).append(" IN ("); 
				}
				i = 0;
			} else {
				if(j+1 < length)
					sb.append(",");
			}
		}
		sb.append(") ");
	}
	
	/**
	 * Each row becomes a security whose symbol and ticker both start as SYMBOL, with the default
	 * type. The row's own columns then overwrite the fields they hold, and the security is flagged
	 * natural.
	 */
	private Security createNaturalSecurity(ResultSet rs) throws Exception {
		String symbol = toString(rs.getString("SYMBOL"));
		Security security = new Security(symbol, symbol, defaultSecurityType);
		setSecurityData(security, rs);
		security.setNatural(true);
		return security;
	
	}
	
	/**
	 * Maps each result column by the identifier SecurityMaster gives its name. Identifier 1 is
	 * skipped because callers set the symbol, 2 to 15 go to the fixed fields, and any other column
	 * is stored as a custom value under its column name. Text values pass through toString, so SQL
	 * NULL becomes an empty string and padding is trimmed.
	 */
	private void setSecurityData(Security security, ResultSet rs) throws Exception {
		try{
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			for(int i = 1 ; i <= columnCount; i++){
				short columnIdentifier = SecurityMaster.getIdentifier(rsmd.getColumnName(i));
				switch(columnIdentifier){
					case 1:
						break;
					case 2:
						security.setTicker(toString(rs.getString(i)));
						break;
					case 3:
						security.setSecurityType(rs.getInt(i));
						break;
					case 4:
						security.setExchange(toString(rs.getString(i)));
						break;
					case 5:
						security.ricCode = toString(rs.getString(i));
						break;
					case 6:
						security.cusip = toString(rs.getString(i));
						break;
					case 7:
						security.setSector(toString(rs.getString(i)));
						break;
					case 8:
						security.setIndustry(toString(rs.getString(i)));
						break;
					case 9:
						security.setMultiplier(rs.getDouble(i));
						break;
					case 10:
						security.setExchangeRate(rs.getDouble(i));
						break;
					case 11:
						security.setCurrency(toString(rs.getString(i)));
						break;
					case 12:
						security.setTickSize(rs.getDouble(i));
						break;
					case 13:
						security.setPriceMultiplier(rs.getDouble(i));
						break;
					case 14:
						security.setLotSize(rs.getInt(i));
						break;
					case 15:
						// explicitly set DISPLAY_NAME field else it will be stored as Custom Data if SMF get refreshed..
						security.setDisplayName(toString(rs.getString(i))); 
						break;
					default:
						security.setValue(rsmd.getColumnName(i),toString(rs.getString(i)));
					}
			}
		}catch(Exception e) {
			throw e;
		}
	}
	
	/**
	 * Normalises text columns: null becomes an empty string, and other values are trimmed.
	 */
	private String toString(String val) {
		if(val == null)
			return "";
		else
			return val.trim();
	}
	
	/**
	 * Loads the column metadata once, from a query that matches no rows, and keeps it for later
	 * calls. A failure leaves the field null, so the next call tries again.
	 */
	public RowSetMetaDataImpl getMetaData() throws Exception {
		if (rowSetMetaData == null) {
			ResultSet rs = null;
			PreparedStatement st = null;
			Log.notice(getClass().getName(),"getMetaData","Loading SMF MetaData from DB");
			try {
				st = con.prepareStatement("select * from " + smftable + " where 1=2");
				rs = st.executeQuery();
				rowSetMetaData = getMetaDataFromRS(rs);
				Log.notice(getClass().getName(),"getMetaData","Finished Loading SMF MetaData ");
			} catch (SQLException e) {
				Log.error("SecurityManager", "getMetaData(String)", e);
				if(con.isClosed()) {
					notifyConnectionDown();
				}
				throw e;
			} catch (Exception e) {
				Log.error("SecurityManager", "getMetaData(String)", e);
				throw e;
			} finally {
				try { 
					if (rs != null)
						rs.close(); 
				} catch (Throwable e) {
				}
				try {
					if (st != null)
						st.close();
				} catch (Throwable e) {
				}
			}
		}
		return rowSetMetaData;
	}
	
	/**
	 * Copies each column's metadata into a RowSetMetaDataImpl that stays usable after the result
	 * set is closed. Negative display size, precision or scale values are skipped because those
	 * setters reject negative values.
	 */
	private RowSetMetaDataImpl getMetaDataFromRS(ResultSet resultSet) throws Exception {
		ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
		int columnCount = resultSetMetaData.getColumnCount();
		RowSetMetaDataImpl returnValue = new RowSetMetaDataImpl();
		returnValue.setColumnCount(columnCount);
		for (int i = 1; i <= columnCount; ++i) {
			returnValue.setAutoIncrement(i, resultSetMetaData.isAutoIncrement(i));
			returnValue.setCaseSensitive(i, resultSetMetaData.isCaseSensitive(i));
			returnValue.setSearchable(i, resultSetMetaData.isSearchable(i));
			returnValue.setCurrency(i, resultSetMetaData.isCurrency(i));
			returnValue.setNullable(i, resultSetMetaData.isNullable(i));
			returnValue.setSigned(i, resultSetMetaData.isSigned(i));
			if (resultSetMetaData.getColumnDisplaySize(i) >= 0) {
				returnValue.setColumnDisplaySize(i, resultSetMetaData.getColumnDisplaySize(i));
			}
			returnValue.setColumnLabel(i, resultSetMetaData.getColumnLabel(i));
			returnValue.setColumnName(i, resultSetMetaData.getColumnName(i));
			returnValue.setSchemaName(i, resultSetMetaData.getSchemaName(i));
			if (resultSetMetaData.getPrecision(i) >= 0) {
				returnValue.setPrecision(i, resultSetMetaData.getPrecision(i));
			}
			if (resultSetMetaData.getScale(i) >= 0) {
				returnValue.setScale(i, resultSetMetaData.getScale(i));
			}
			returnValue.setTableName(i, resultSetMetaData.getTableName(i));
			returnValue.setCatalogName(i, resultSetMetaData.getCatalogName(i));
			returnValue.setColumnType(i, resultSetMetaData.getColumnType(i));
			returnValue.setColumnTypeName(i, resultSetMetaData.getColumnTypeName(i));
		}
		return returnValue;
	}
	
	/**
	 * Runs any query text and turns every row into a Security through setSecurityData. A missing
	 * SYMBOL column is tolerated. When updateCache is set, only rows with a non-empty symbol are
	 * cached. Returns null when the statement produced no result set.
	 */
	private Security [] getSQLData(String query, boolean updateCache) throws Exception{
		Security []		 securities = null;
		Security 		 security = null;
		ResultSet 		 rs=null;
		Statement 		 st = null;
		Log.notice(getClass().getName(),"getSQLData","query:-"+query);
		try { 
			st = con.createStatement (ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
			if(DEFAULT_FETCH_SIZE > 0) 
				st.setFetchSize(DEFAULT_FETCH_SIZE);
			st.execute(query);
			rs = st.getResultSet();
			
			
			if(rs != null) {
				List securityList = new ArrayList();
				while(rs.next()) {
					security = new Security();
					try {
						security.symbol = toString(rs.getString("SYMBOL"));
					} catch(Exception e){
						//just ignore, if symbol column is not present
					}
					setSecurityData(security, rs);
					if(updateCache && security.symbol.length() > 0)
						addSecurityToCache(security);
					securityList.add(security);
				}
				securities = (Security[])securityList.toArray(new Security[0]);
			}
		} catch (SQLException e) {
			Log.error("SecurityManager", "getSecurityData(String)", e);
			if(con.isClosed()) {
				notifyConnectionDown();
			}
			throw e;
		} catch (Exception e) {
			throw e;
		} finally {
			try { if (rs != null) rs.close(); } catch (Throwable e) {}
			try { if (st != null) st.close(); } catch (Throwable e) {}
	    }
		Log.notice(getClass().getName(),"getSQLData","finished querying");
		return securities;
	}
	
	/**
	 * Returns null when the security master is disabled. Queries that update the cache hold the
	 * cache lock, the same lock that remove and edit hold for their whole run.
	 */
	public Security [] getData(String query, boolean updateCache) throws Exception{
		Security[] securities = null;
		if (!smEnabled) return securities;
		
		if(updateCache)
		{
		  synchronized(securityCache)
			{
				securities = getSQLData( query, updateCache);
			}
		}
		else
		{
			securities = getSQLData( query, updateCache);
		}
		return securities;
	}
	
	/**
	 * Returns the table's column names in upper case, read from a query that matches no rows. It
	 * refuses to run when disabled or when the status is DOWN.
	 */
	public List<String> getSecurityFields() throws Exception {
		
		if(!smEnabled) {
			throw new Exception ("Security Master not enabled.");
		}
		
		if(connectionStatus == DB_STATUS.DOWN) {
			throw new Exception ("Security Master is not connected.");
		}
		
		Statement statement = null;
		List<String> metaData = null;
		ResultSet rs = null;

		try {
			statement = con.createStatement();
			rs = statement.executeQuery("SELECT * FROM " + smftable + " WHERE 1=2");
			java.sql.ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			
			metaData = new ArrayList<String>();
			for (int col = 1; col <= columnCount; ++col) {
				metaData.add(rsmd.getColumnName(col).toUpperCase());
			}
		} catch (SQLException e) {
			Log.error(getClass().getName(), "getSecurityFields", e.getMessage(), e);
			if(con.isClosed()) {
				notifyConnectionDown();
			}
			throw e;
		} catch (Exception e) {
			Log.error(getClass().getName(), "getSecurityFields", e.getMessage(), e);
			throw e;
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Throwable e) {
			}
			try {
				if (statement != null)
					statement.close();
			} catch (Throwable e) {
			}
	    }
		
		Log.notice(getClass().getName(), "getSecurityFields()", "SMF Meta Data Count " + metaData.size() + " SMF Meta Data " + metaData);
		return metaData;
	}
	
	/**
	 * Calls the SEARCH_PKG.getsymbollist stored function, which returns a cursor, and copies only
	 * the requested fields of each row, by column name, into a row of strings. Parameters 2 to 7
	 * carry the condition, the number of records, the begin index, the case flag as Y or N, the
	 * database user and the table. Parameter 8 is an array of sort orders, or SQL NULL.
	 */
	public String[][] getData(SearchSecurityRequest request) throws Exception {
		
		if (!smEnabled) {
			throw new Exception ("Security Master not enabled.");
		}
		
		if(connectionStatus == DB_STATUS.DOWN) {
			throw new Exception ("Security Master is not connected.");
		}
		
		ResultSet rs = null;
		CallableStatement cs = null;
		String[][] symbolDetails = null;
		
		try {
			cs = con.prepareCall("{? = call SEARCH_PKG.getsymbollist(?,?,?,?,?,?,?)}");
			cs.setString(2, request.getCondition());
			cs.setInt(3, request.getNumberOfRecords());
			cs.setInt(4, request.getBeginIndex() );
			cs.setString(5, request.isCaseSensitive() ? "Y" : "N");
			cs.setString(6, dbUser);
			cs.setString(7, smftable);
			
			if(request.getSortingOrder() == null || request.getSortingOrder().isEmpty()) {
				cs.setNull(8, java.sql.Types.ARRAY, "SEARCH_ORDER_OBJ_VARRAY");	
			} else {
				// Sort orders whose value renders as blank are dropped. If none remain, parameter
				// 8 is set to NULL, just as for an empty list.
				ArrayDescriptor arrayDesc = ArrayDescriptor.createDescriptor("SEARCH_ORDER_OBJ_VARRAY", con);
				ArrayList<SMFSortOrder> smfOrders = new ArrayList<SMFSortOrder>();
				for(int i=0; i < request.getSortingOrder().size(); i++) {
					SortOrder sortOrder = request.getSortingOrder().get(i);
					String colVal = getColValueInString(sortOrder.getColValue());
					if(!StringUtils.isNullOrWhitespace(colVal)) {
						smfOrders.add(new SMFSortOrder(sortOrder.getColName(), colVal));
					}
				}
				
				if(!smfOrders.isEmpty()) {
					ARRAY array = new ARRAY(arrayDesc, con, smfOrders.toArray(new SMFSortOrder[0]));
					cs.setArray(8, array);
				} else {
					cs.setNull(8, java.sql.Types.ARRAY, "SEARCH_ORDER_OBJ_VARRAY");	
				}
			}
			
			cs.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);

			cs.execute();
			
			// The cursor out-parameter is read through the Oracle JDBC extension, which is why the
			// statement is cast.
			rs = ((OracleCallableStatement)cs).getCursor(1);

			String[] requestedFields = request.getRequestedFields();
			List<String[]> returnedRows = new ArrayList<String[]>();
			
			while(rs.next()) {
				int i=0;
				String[] values = new String[requestedFields.length];
				for(String column : requestedFields) {
					values[i++] = rs.getString(column);
				}
				
				returnedRows.add(values);
			}
			
			// Closed here and set to null, after the rows are copied, so the finally block does
			// not close it again.
			cs.close();
			cs = null;
			
			symbolDetails = returnedRows.toArray(new String[returnedRows.size()][requestedFields.length]);
			Log.info(classname, "getSymbolDetails", "Rows returned : " + returnedRows.size());
		} catch (Exception ex) {
			// Every failure, SQL errors included, is wrapped; unlike the other reads, this path
			// does not check for a closed connection.
			throw new Exception("Exception while getting symbol details", ex);
		} finally {
			try {
				if(rs != null)
					rs.close();
			} catch (Throwable e) {
			}
			
			try {
				if(cs != null)
					cs.close();
			} catch (SQLException e) {
			}
		}
		return symbolDetails;
	}
	
	/**
	 * Builds an equality query on one column. With the security master enabled, the column must
	 * match a table column ignoring case, and the table's own spelling is used; for example,
	 * sector becomes SECTOR when the table names it that way.
	 */
	protected Security[] getSecurityByFieldFromSource(String column, String key) throws Exception {
		String columnName = smEnabled ? resolveColumnName(column) : column;
		// quotes in the value are doubled so it stays a single SQL literal
		String safeKey = key == null ? null : key.replace("'", "''");
		String query = "select * from " + smftable + " where " + columnName + " = \'" + safeKey + "\'";
		return getData(query);
	}
	
	/**
	 * Compares the trimmed name with each metadata column, ignoring case, so only a real column
	 * name reaches the query. A null or unmatched name throws SQLException.
	 */
	private String resolveColumnName(String column) throws Exception {
		if (column != null) {
			String requested = column.trim();
			RowSetMetaDataImpl metaData = getMetaData();
			for (int i = 1; i <= metaData.getColumnCount(); i++) {
				String name = metaData.getColumnName(i);
				if (name != null && name.equalsIgnoreCase(requested)) {
					return name;
				}
			}
		}
		throw new SQLException("Unknown column: " + column);
	}

}
