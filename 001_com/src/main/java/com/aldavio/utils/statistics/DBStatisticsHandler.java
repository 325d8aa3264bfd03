/*
 * Buffers statistics messages in memory and writes them to database tables on a fixed period.
 * Creating the singleton registers a listener whose start and stop events are wrapped as tasks on
 * a shared queue. Start sets up the direct connection source and schedules the timer; stop cancels
 * the timer and drops whatever is still cached. handleStatistics unpacks incoming messages into
 * the synchronized cache. Each timer tick calls saveStatistics, which routes LOG_INFO messages to
 * the error table and all others to the messages table, each set inserted as one batch with one
 * commit.
 */
package com.aldavio.utils.statistics;

import com.brirador.basketserver.ClientSideProcessor;
import com.brirador.utils.Log;
import com.brirador.utils.ObjectListener;
import com.brirador.utils.RQueue;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.DBCustomCol;
import com.aldavio.library.format.TimestampFormatter;
import com.aldavio.utils.db.connection.ConnectionDetails;
import com.aldavio.utils.db.connection.DirectDBConnectionUtil;
import com.aldavio.utils.db.connection.IDirectDBConnection;
import com.aldavio.utils.statistics.data.Constants;
import com.aldavio.utils.statistics.data.IMessage;
import com.aldavio.utils.statistics.event.StartStatisticsHandlerEvent;
import com.aldavio.utils.statistics.event.StopStatisticsHandlerEvent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import oracle.sql.CLOB;

public class DBStatisticsHandler implements IStatisticsHandler {

	/**
	 * Shared between callers of handleStatistics and the timer thread; both lock the set itself
	 * for their whole operation, so a save never sees a half-added array. Set semantics mean a
	 * message equal to one already cached is stored once.
	 */
	private Set<IMessage> cachedMessages = Collections.synchronizedSet(new HashSet<IMessage>());

	/**
	 * Built during field initialization but only registered with ClientSideProcessor by init.
	 */
	private ObjectListener objectListener = createObjectListener();

	private static DBStatisticsHandler instance;

	private IDirectDBConnection directDBConnection;

	private Timer saveStatisticsMessageTimer;

	/**
	 * Guarded by the instance monitor through the synchronized start and stop, which makes a
	 * repeated call of either a logged no-op.
	 */
	private boolean isStarted;

	/**
	 * Static and started in init; listener events are wrapped as Runnables and handed to this
	 * queue rather than run directly.
	 */
	private static RQueue queue = new RQueue();

	private DBStatisticsHandler() {
	}

	public static synchronized DBStatisticsHandler getInstance() throws Exception {
		if (instance == null) {
			instance = new DBStatisticsHandler();
			// init runs inside the synchronized block, so the queue is started and the listener
			// added once, before any caller receives the instance.
			instance.init();
		}
		return instance;
	}

	@Override
	public synchronized void start() throws Exception {
		if (isStarted) {
			Log.info(getClass().getName(), "start", "Cannot start, DBStatisticsHandler already running ....");
			return;
		}
		Log.notice(getClass().getName(), "start", "DBMEssageHandler Starting ..... ");
		// The connection source is set up before the timer, so the first tick already has one. If
		// either step throws, isStarted stays false and a later start tries again.
		connectToDatabase();
		startPeriodicTimer();
		isStarted = true;
		Log.notice(getClass().getName(), "start", "DBMEssageHandler Started successfuly ...");
	}

	@Override
	public synchronized void stop() throws Exception {
		if (!isStarted) {
			Log.info(getClass().getName(), "stop", "Cannot stop, DBStatisticsHandler is not running ....");
			return;
		}
		Log.notice(getClass().getName(), "stop", "DBStatisticsHandler Stopping ..... ");
		closeDbConnection();
		// If no timer is running this throws before the cache is cleared, and isStarted stays
		// true.
		stopPeriodicTimer();
		// Messages cached since the last tick are discarded here rather than saved.
		cachedMessages.clear();
		isStarted = false;
		Log.notice(getClass().getName(), "stop", "DBStatisticsHandler Stopped ..... ");
	}

	@Override
	public void handleStatistics(IMessage[] messages) throws Exception {
		// Null or empty input is logged and ignored instead of thrown.
		if (messages == null || messages.length == 0) {
			Log.error(getClass().getName(), "handleMessages", "No Messages sent to handle in DB");
			return;
		}
		// Holding the set's lock for the whole loop keeps a timer save from running between
		// messages. If cacheMessage throws midway, the earlier messages stay cached and the rest
		// of the array is skipped.
		synchronized (cachedMessages) {
			for (int i = 0; i < messages.length; i++) {
				cacheMessage(messages[i]);
			}
		}
	}

	@Override
	public void saveStatistics() throws Exception {
		synchronized (cachedMessages) {
			if (cachedMessages.isEmpty()) {
				Log.info(getClass().getName(), "saveMessages", "No Messages available to be saved in DB");
				return;
			}
			try {
				Set<IMessage> errorMessagesSet = new LinkedHashSet<>();
				Set<IMessage> statisticsSet = new LinkedHashSet<>();
				// Example: with three LOG_INFO messages and two of other types cached, three go to
				// errorMessagesSet and two to statisticsSet. LinkedHashSet keeps the order in
				// which the cache was iterated.
				for (IMessage message : cachedMessages) {
					if (message.getMessageType().equals(Constants.MESSAGE_TYPE.LOG_INFO.name())) {
						errorMessagesSet.add(message);
					} else {
						statisticsSet.add(message);
					}
				}
				if (!errorMessagesSet.isEmpty()) {
					saveErrorMessages(errorMessagesSet);
					cachedMessages.removeAll(errorMessagesSet);
				}
				if (!statisticsSet.isEmpty()) {
					saveStatistics(statisticsSet);
				}
				// Committed error messages leave the cache at once. The rest is cleared only after
				// the statistics save succeeds; on an exception it is kept and retried next run.
				cachedMessages.clear();
			} catch (Exception e) {
				Log.logException(Log.ERROR, e);
				// Rethrown after logging. The timer task catches and logs it again, and the timer
				// keeps running.
				throw e;
			}
		}
	}

	private void init() {
		queue.start();
		ClientSideProcessor.getInstance().addObjectListener(objectListener);
	}

	private void startPeriodicTimer() throws Exception {
		// A timer left over from an earlier start makes this throw, which leaves isStarted false.
		if (saveStatisticsMessageTimer != null) {
			throw new Exception("Failed Starting saveStatistics Periodic Timer, Timer is already running !");
		}
		// The same value is both the initial delay and the period, so the first save happens one
		// full period after start.
		long saveHealthPeriod = StatisticsUtil.getSaveStatisticsStatusPeriod();
		saveStatisticsMessageTimer = new Timer();
		saveStatisticsMessageTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					saveStatistics();
				} catch (Exception e) {
					Log.error(getClass().getName(), "startPeriodicTimer", "Failed Saving Messages to DB");
					Log.logException(Log.ERROR, e);
				}
			}
		}, saveHealthPeriod, saveHealthPeriod);
		Log.info(getClass().getName(), "startPeriodicTimer", "Starting DBStatisticsHandler, periodic Timer" + saveHealthPeriod);
	}

	private synchronized void stopPeriodicTimer() throws Exception {
		if (saveStatisticsMessageTimer == null) {
			throw new Exception("Failed Stopping Periodic Timer, Timer is not running");
		}
		// cancel stops future ticks only; a save already running finishes. Nulling the field lets
		// the next start create a new timer.
		saveStatisticsMessageTimer.cancel();
		saveStatisticsMessageTimer = null;
		Log.info(getClass().getName(), "stopPeriodicTimer", "Stopping DBStatisticsHandler, periodic Timer");
	}

	/**
	 * Closes in reverse order of creation, each in its own try, so a failure on one still lets the
	 * others close; null arguments are skipped.
	 */
	private void closeDBConnection(Connection con, Statement st, ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (Exception ec) {
				Log.error(getClass().getName(), "closeDBConnection(Connection,Statement,ResultSet) - closing ResultSet", ec);
			}
		}
		if (st != null) {
			try {
				st.close();
			} catch (Exception ec) {
				Log.error(getClass().getName(), "closeDBConnection(Connection,Statement,ResultSet) - closing Statement", ec);
			}
		}
		if (con != null) {
			try {
				con.close();
			} catch (Exception ec) {
				Log.error(getClass().getName(), "closeDBConnection(Connection,Statement,ResultSet) - closing Connection", ec);
			}
		}
	}

	/**
	 * saves the key/value maps of the grouped messages into the error message table
	 */
	private void saveErrorMessages(Set<IMessage> exceptionMessageSet) throws Exception {

		String QUERY = "INSERT INTO " + Constants.DATABASE_PROPERTIES.ERROR_MSG_TABLE.toString() + " VALUES (?, ?, ?, ?, ?)";
		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = getConnection();
			ps = con.prepareStatement(QUERY);

			for (IMessage exceptionMessage : exceptionMessageSet) {
				// Each error message must carry its individual messages in the key list map under
				// the grouped message id. One without them is logged and skipped and does not fail
				// the batch.
				Collection<IMessage> exceptionLists = exceptionMessage.getKeyListMap().get(String.valueOf(Constants.MESSAGE_TYPE.GROUPED_MESSAGE_ID.getMsgType()));
				if (exceptionLists == null || exceptionLists.isEmpty()) {
					Log.error(getClass().getName(), "saveErrorMessages", "Excpetion StatisticalMessage is not prepared as per the specification !!");
					continue;
				}
				for (IMessage indvidualException : exceptionLists) {
					Map<String, String> map = indvidualException.getKeyValueMap();
					// Each map entry becomes its own row: a grouped message holding two individual
					// messages of three entries each adds six rows to the batch.
					for (Map.Entry<String, String> entry : map.entrySet()) {

						// A message without a server id is stored under
						// StatisticsUtil.getCurrentUser() instead.
						ps.setString(1, indvidualException.getServerID() == null ? StatisticsUtil.getCurrentUser() : indvidualException.getServerID());
						ps.setString(2, indvidualException.getUser());
						ps.setTimestamp(3, new Timestamp(indvidualException.getSendingTime().getTime()));
						ps.setString(4, entry.getKey());
						// A session-duration temporary CLOB is created for each row to carry the
						// entry's value text into column five.
						CLOB clob = CLOB.createTemporary(con, true, CLOB.DURATION_SESSION);
						DBCustomCol.writeClob(clob, entry.getValue());
						ps.setClob(5, clob);
						ps.addBatch();
					}
				}
			}
			// All rows go in one batch and one commit, so noOfRows.length is the number of batched
			// rows, or zero when every message was skipped.
			int[] noOfRows = ps.executeBatch();
			con.commit();
			Log.info(getClass().getName(), "saveErrorMessages", noOfRows.length + " Inserted at " + TimestampFormatter.YYYYMMDDHHMMSS_FORMATTER.format(new Date()));
		} catch (Exception e) {
			Log.error(getClass().getName(), "saveErrorMessages", "QUERY : " + QUERY);
			Log.logException(Log.ERROR, e);
			throw e;
		} finally {
			closeDBConnection(con, ps, null);
		}
	}

	/**
	 * saves the Message String into the messages table
	 */
	private void saveStatistics(Set<IMessage> statisticsSet) throws Exception {
		// Unlike the error table, each message here becomes exactly one row, whose fifth column is
		// the whole message string.
		String QUERY = "INSERT INTO " + Constants.DATABASE_PROPERTIES.MESSAGES_TABLE.toString() + " VALUES (?, ?, ?, ?, ?) ";

		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(QUERY);
			for (IMessage msg : statisticsSet) {
				ps.setString(1, msg.getServerID() == null ? StatisticsUtil.getCurrentUser() : msg.getServerID());
				ps.setString(2, msg.getUser());
				ps.setTimestamp(3, new Timestamp(msg.getSendingTime().getTime()));
				// The type text stored here is the same value saveStatistics compared against
				// LOG_INFO when routing.
				ps.setString(4, msg.getMessageType().toString());
				ps.setString(5, msg.getMessageString());
				ps.addBatch();
			}
			int[] noOfRows = ps.executeBatch();
			con.commit();
			Log.info(getClass().getName(), "saveMessages", noOfRows.length + " Inserted at " + new Date());
		} catch (Exception e) {
			Log.error(getClass().getName(), "saveMessages", "QUERY : " + QUERY);
			Log.logException(Log.ERROR, e);
			throw e;
		} finally {
			closeDBConnection(con, ps, null);
		}
	}

	private void cacheMessage(IMessage completeMessage) throws Exception {
		// A message with a list under the complete-message key is a wrapper, and only its
		// individual messages are cached. Otherwise the message itself is cached if it has
		// non-list tags. One with neither throws.
		Collection<IMessage> individualMessageList = completeMessage.getKeyListMap().get(Constants.MESSAGE_TYPE.COMPLETE_STATISTICAL_MESSAGE.toString());
		if (individualMessageList == null || individualMessageList.isEmpty()) {
			if (completeMessage.getNonlistTags().isEmpty()) {
				throw new Exception("Failed Saving StatisticalMessage, Invalid message Sent, message " + completeMessage);
			}
			cachedMessages.add(completeMessage);
		} else {
			for (IMessage msg : individualMessageList) {
				cachedMessages.add(msg);
			}
			// The logged count is the size of the whole cache, not only the messages added by this
			// call.
			Log.info(getClass().getName(), "cacheMessage", "Caching " + cachedMessages.size() + "Messages at " + new Date());
		}
	}

	private void connectToDatabase() throws Exception {
		// The URL, user and password are read from the property keys UserDB, UserDBUsr and
		// UserDBPwd each time start runs.
		String dbURL = PropertyFile.getInstance().getString("UserDB");
		String dbUser = PropertyFile.getInstance().getString("UserDBUsr");
		String dbPassword = PropertyFile.getInstance().getString("UserDBPwd");

		Log.info(getClass().getName(), "connectToDatabase", "Initializing DB connection...");
		try {
			ConnectionDetails connectionDetails = new ConnectionDetails(dbURL, dbUser, dbPassword);
			directDBConnection = DirectDBConnectionUtil.getDBConnection(connectionDetails);
			Log.info(getClass().getName(), "connectToDatabase", "DB connection successful....");
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw e;
		}
	}

	private void closeDbConnection() throws Exception {
		// Intentionally does nothing; the direct DB connection is not closed here.
	}

	/**
	 * On failure the exception is logged and null is returned to the caller.
	 */
	private Connection getConnection() {
		Connection con = null;
		try {
			con = directDBConnection.getConnection();
			// Commits are issued explicitly after each batch insert.
			con.setAutoCommit(false);
		} catch (Exception ex) {
			Log.logException(Log.ERROR, ex);
		}
		return con;
	}

	private ObjectListener createObjectListener() {
		ObjectListener objListener = new ObjectListener() {
			@Override
			public void handleObject(final Object object) {

				// Each event becomes a task on the shared queue instead of calling start or stop
				// on the delivering thread. Objects of any other type yield a task that does
				// nothing.
				queue.enqueue(new Runnable() {
					@Override
					public void run() {
						if (object instanceof StartStatisticsHandlerEvent) {
							StartStatisticsHandlerEvent event = (StartStatisticsHandlerEvent) object;
							try {
								start();
								Log.info(getClass().getName(), "handleObject", event.getUser() + " Started DBStatisticsHandler.");
							} catch (Exception e) {
								Log.error(getClass().getName(), "createObjectListener", "Failed Starting DBStatisticsHandler");
								Log.logException(Log.ERROR, e);
							}
						} else if (object instanceof StopStatisticsHandlerEvent) {
							StopStatisticsHandlerEvent event = (StopStatisticsHandlerEvent) object;
							try {
								stop();
								Log.info(getClass().getName(), "handleObject", event.getUser() + " stopped DBMessagehandler");
							} catch (Exception e) {
								Log.error(getClass().getName(), "createObjectListener", "Failed Stopping DBStatisticsHandler");
								Log.logException(Log.ERROR, e);
							}
						}
					}
				});
			}
		};
		return objListener;
	}

}
