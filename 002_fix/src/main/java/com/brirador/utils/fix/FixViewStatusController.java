/*
 * Shows the state of the local FIX engine connection as one clickable label in the frame's menu
 * bar, with a dialog that lists status history. The constructor builds only the label and its
 * panel. The first click runs a background worker that sets up the remote connection once through
 * InitPConnection, which calls initStatusController and subscribes to FixEngineStateInfo. Later
 * FIX state changes reach statusChanged on the event thread. The other callbacks (database, Trade
 * Monitor, Basket Server, system health, quote feed) also turn their events into StatusInfo values
 * for setStatus, which only maps FIX_ENGINE to a label and table. Status 2 is shown as up or OK, 1
 * as a warning and 0 as down or critical.
 */
package com.brirador.utils.fix;

import com.brirador.basketserver.BasketServerEvent;
import com.brirador.basketserver.SystemHealthStatusMessage;
import com.brirador.neuron.client.StatusInfo;
import com.brirador.neuron.client.StatusTableModel;
import com.brirador.neuron.gui.ButtonStatusLabel;
import com.brirador.neuron.gui.ProgressComboBox;
import com.brirador.neuron.gui.StatusController;
import com.brirador.neuron.gui.StatusDialog;
import com.brirador.server.FixConnectionStatusType;
import com.brirador.server.IFixConnection;
import com.brirador.server.IFixConnectionStatus;
import com.brirador.server.IFixConnectionStatusListener;
import com.brirador.server.SystemHealthStatusListener;
import com.brirador.utils.DBEngineEvent;
import com.brirador.utils.FixEngineStateInfo;
import com.brirador.utils.Log;
import com.brirador.utils.gui.SwingWorker;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.RemoteTable;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Simplified status controller that only shows the status of the local FIX engine
 * connection in the menu bar. Clicking the status label connects to the FIX engine
 * and opens a dialog with the status history.
 */
public final class FixViewStatusController {
	
	/**
	 * Component ids accepted by setStatus, getStatus and getStatusLabel; only FIX_ENGINE is mapped
	 * to a label and table.
	 */
	public static final int BASKET_SERVER = 0;
	public static final int TRADE_MONITOR = 1;
	public static final int FIX_ENGINE = 2;
	public static final int DATABASE = 3; 
	public static final int QUOTE_FEED = 4;
	public static final int SYSTEM_HEALTH = 5;

	private ButtonStatusLabel fixEngineStatusLabel;

	/**
	 * Null until initStatusController runs on the first click, so setStatus and getStatus have no
	 * table before then.
	 */
	private StatusTableModel fixEngineTableModel;

	private StatusDialog statusDialog;

	private FixViewConnectionStatusPanel connectionStatusPanel;
	private JToolBar toolBar;
	private ProgressComboBox progressComboBox;

	private JPanel statusPanel;

	private boolean dbException = false;

	/**
	 * Last message kept for each system health source; each stays null until statusUpdate first
	 * reports a change for that source.
	 */
	private SystemHealthStatusMessage worstClientMessage;
	private SystemHealthStatusMessage worstBasketServerMessage;
	private SystemHealthStatusMessage worstTradeMonitorMessage;
	private SystemHealthStatusMessage worstDatabaseMessage;
	private JFrame mainFrame;
	private RemoteTable destinationTable;

	/**
	 * Holds one shared instance, so the connection setup, the listener registration and the panel
	 * start run once per process, whichever controller is passed first.
	 */
	private static class InitPConnection {
		private static InitPConnection initPConnection;

		private InitPConnection(final FixViewStatusController controller) {
			PConnection pconn = PConnection.getInstance();
			// Failures here are only printed, and setup continues, so initStatusController still
			// runs with whatever PConnection returns.
			try {
				pconn.initialize();
				pconn.initFixConnection();
			} catch (Exception e) {
				e.printStackTrace();
			}
			controller.initStatusController(pconn.getRemoteTable(),
					pconn.getFixConnection());

			//FIX CONNECTION STATUS CHANGE LISTENING: NOTIFICATION FROM SUBSCRIBED TO FIX CONNECTION OBJECT
			FixEngineStateInfo.getInstance().addFixConnectionStatusListener(
					new IFixConnectionStatusListener() {

						public void statusChanged(
								final IFixConnectionStatus fixConnectionStatus) {
							// Moves the listener callback onto the event thread before calling
							// statusChanged.
							EventQueue.invokeLater(new Runnable() {

								public void run() {
									controller.statusChanged(fixConnectionStatus);
								}
							});
						}
					});
			// Runs after initStatusController, which creates the panel this method initializes.
			startFixEngineStateInfo(controller);
		}

		private void startFixEngineStateInfo(final FixViewStatusController controller) {
			FixViewConnectionStatusPanel connectionStatusPanel = controller
					.getConnectionStatusPanel();
			connectionStatusPanel.initialize();;
		}

		/**
		 * Performs lazy initialization of remote connection
		 */
		private static synchronized void initInstance(final FixViewStatusController controller) {
			if (initPConnection == null) {
				initPConnection = new InitPConnection(controller);
			}
		}
	}

	public FixViewStatusController(JFrame frame) {
		mainFrame = frame;
		fixEngineStatusLabel = new ButtonStatusLabel("FIX Engine");

		FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT, 5, 0);
		statusPanel = new JPanel(flowLayout);
		statusPanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
		statusPanel.add(fixEngineStatusLabel);

		fixEngineStatusLabel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new SwingWorker() {
					// Set at the end of construct(). SwingWorker calls finished() even when construct()
					// throws, and then the dialog is not opened.
					private boolean completed;

					// Runs on the worker thread. If initInstance or buildLocalFixConnection
					// throws, completed stays false and no dialog opens.
					public Object construct() {
						InitPConnection.initInstance(FixViewStatusController.this);
						boolean canConnected = PConnection.getInstance().buildLocalFixConnection();
						// Runs on every click; on the first click InitPConnection has already
						// initialized the panel once.
						connectionStatusPanel.initialize();
						if (canConnected){
							try {
								// Only tried when buildLocalFixConnection reports it can connect;
								// a failure is logged at ALERT level and the dialog still opens.
								PConnection.getInstance().connectToFix();
							} catch (Throwable fee) {
								Log.logException(Log.ALERT, fee);
							}
						}
						completed = true;
						return null;
					}

					public void finished() {
						if (!completed) {
							return;
						}
						// Host and port are read again on each click, giving a title such as "FIX
						// Engine Status     Host=h     Port=p".
						String suffix = "     Host="+PropertyFile.getInstance().getFixHost() +  "     Port="+PropertyFile.getInstance().getFixPort();

						// The dialog is created once and reused; init is called each time with the
						// current table model and panel.
						if (statusDialog == null) {
							statusDialog = new StatusDialog(mainFrame);
						} 
						statusDialog.init("FIX Engine Status"+suffix, fixEngineTableModel, "Status", connectionStatusPanel);
					}
				}.start();
			}
		});
	}

	/**
	 * Called once from InitPConnection. It creates the table model, the connection panel, the
	 * toolbar and the progress combo box that the getters return.
	 */
	public void initStatusController(RemoteTable remoteTable, IFixConnection fixConnection) {
		destinationTable = remoteTable;

		fixEngineTableModel = new StatusTableModel();
		// Seeds the table with a status 1 row, so row 0 exists before any real update arrives.
		insertStartupStatus(fixEngineTableModel, "Connecting to FIX Engine...");

		connectionStatusPanel = new FixViewConnectionStatusPanel(mainFrame, remoteTable, fixConnection);

		toolBar = new JToolBar();

		progressComboBox = new ProgressComboBox();
		toolBar.add(progressComboBox);
	}

	private void insertStartupStatus(StatusTableModel table, String message) {
		StatusInfo statusInfo = new StatusInfo();
		statusInfo.setDescription(message);
		statusInfo.setStatus(1);
		statusInfo.setTime(new Date());
		table.insertStatusInfo(statusInfo);
	}

	public FixViewConnectionStatusPanel getConnectionStatusPanel() {
		return connectionStatusPanel;
	}

	/**
	 * The work is queued to the Swing event thread, so callers on any thread may use it. A
	 * component other than FIX_ENGINE, or a call before the table exists, returns without any
	 * change.
	 */
	public void setStatus(final int component, final StatusInfo statusInfo) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				StatusTableModel table = null;
				ButtonStatusLabel button = null;
				int newButtonStatus = statusInfo.getStatus();
				switch (component) {
				case FIX_ENGINE:
					table = fixEngineTableModel;
					button = fixEngineStatusLabel;
					break;

				default:
					break;
				}

				if (button == null || table == null) {
					return;
				}
				button.setStatus(newButtonStatus);
				table.insertStatusInfo(statusInfo);
			}
		});
	}

	/**
	 * Reads row 0, column 0 of the component's table and casts it to Integer; it needs
	 * initStatusController to have run first.
	 */
	public int getStatus(final int component) {
		StatusTableModel table = null;
		switch (component) {
		case FIX_ENGINE:
			table = fixEngineTableModel;
			break;

		default:
			break;
		}

		return (Integer) table.getValueAt(0, 0);
	}

	public ButtonStatusLabel getStatusLabel(final int component) {
		ButtonStatusLabel result = null;
		switch (component) {
		case FIX_ENGINE:
			result = fixEngineStatusLabel;
			break;

		default:
		}

		return result;
	}

	public ProgressComboBox getProgressComboBox() {
		return progressComboBox;
	}

	public JToolBar getToolBar() {
		return toolBar;
	}

	public JPanel getStatusPanel() {
		return statusPanel;
	}

	/**
	 * Adds the status panel to the frame's menu bar and matches its background to the bar; the
	 * frame must already have a menu bar.
	 */
	public void initFrame(JFrame frame) {
		//panel
		frame.getJMenuBar().add(statusPanel);
		statusPanel.setBackground(frame.getJMenuBar().getBackground());

		//toolbar
		frame.getContentPane().add(StatusController.getInstance().getToolBar(), BorderLayout.SOUTH);
	}

	int previousFixEngineStatus = -1;
	/**
	 * Only FixConnectionStatusType.UP maps to status 2; every other engine status is shown as 0,
	 * down.
	 */
	private void statusChanged(IFixConnectionStatus fixConnectionStatus) {
		if (fixConnectionStatus.getFixEngineStatus() == FixConnectionStatusType.UP) {
			setStatus(FIX_ENGINE, new StatusInfo(2, "Connection to local FIX Engine is up."));
		} else {
			setStatus(FIX_ENGINE, new StatusInfo(0, "Connection to local FIX Engine down."));;
		}

	}


	private int dbState = 0;

	/**
	 * Builds the text from the trimmed message. For example, " disk full " gives "A database error
	 * has occurred: disk full. See logs for details.", while a null or blank message gives "A
	 * database error has occurred. See logs for details."
	 */
	public void exceptionThrown(DBEngineEvent e) {
		dbException = true;

		String errorMsg = "A database error has occurred";
		String msg = e.getMessage();
		if (msg != null) {
			msg = msg.trim();
		}

		if (msg == null || msg.length() == 0) {
			errorMsg += ". ";
		} else {
			errorMsg += ": " + msg;

			if (!msg.endsWith(".")) {
				errorMsg += ".";
			}

			errorMsg += " ";
		}

		errorMsg += "See logs for details.";
		// A state of 0 stays 0 and any other state becomes 1, so an error never reports the
		// database as fully up.
		dbState = dbState == 0 ? 0 : 1;

		setStatus(DATABASE, new StatusInfo(dbState, errorMsg));
	}

	public void onDBEngineStatusEvent(StatusInfo statusInfo) {
		// Kept so that a later exceptionThrown can keep a down state at 0.
		dbState = statusInfo.getStatus();
		setStatus(DATABASE, statusInfo);
	}

	public void initFixEngineStatus(){

	}

	/**
	 * Called if a connection to the trade monitor is lost
	 */

	public void connectionToTradeMonitorLost() {
		// Before the flag is set, a failure reads as "cannot establish"; once it is set, later
		// failures read as "lost".
		try {
			if (tmConnectionLostPreviously) {
				setStatus(TRADE_MONITOR, new StatusInfo(0,
						"Connection to Trade Monitor lost. The process may no longer be running."));
			} else {
				setStatus(
						TRADE_MONITOR,
						new StatusInfo(0,
								"Cannot establish connection to Trade Monitor. The process may not be running."));
			}

			tmConnectionLostPreviously = true;
		} catch (Throwable t) {
			Log.error("StatusController", "connectionToTradeMonitorLost", t);
		}
	}

	/**
	 * Called if a new connection to the trade monitor is established
	 */

	boolean tmConnectionLostPreviously;
	/**
	 * Reports "restored" once the flag is set and "established" otherwise, then sets the flag.
	 */
	public void connectionToTradeMonitorReestablished() {
		try {
			if (tmConnectionLostPreviously) {
				setStatus(TRADE_MONITOR, new StatusInfo(2, "Connection to trade monitor restored."));
			} else {
				setStatus(TRADE_MONITOR, new StatusInfo(2, "Connection to trade monitor established."));
			}

			tmConnectionLostPreviously = true;
		} catch (Throwable t) {
			Log.error("StatusController", "connectionToTradeMonitorReestablished", t);
		}
	}

	/**
	 * Called to indicate the heartbeat status with the Trade Monitor has changed.
	 */

	public void heartbeatStatusChanged(int status, String message) {
		// Heartbeat status 1 becomes warning 1 and status 0 becomes OK 2; any other value posts
		// nothing.
		try {
			if (status == 1) {
				if (message != null) {
					setStatus(TRADE_MONITOR, new StatusInfo(1, message + " See Trade Monitor log for details."));
				} else {
					setStatus(TRADE_MONITOR,
							new StatusInfo(1,
									"An error has occurred in the Trade Monitor. See Trade Monitor log for details."));
				}
			} else if (status == 0) {
				if (message == null) {
					setStatus(TRADE_MONITOR, new StatusInfo(2, "Trade Monitor error has been resolved."));
				} else {
					setStatus(TRADE_MONITOR, new StatusInfo(2, message));
				}
			}
		} catch (Throwable t) {
			Log.error("StatusController", "heartbeatStatusChanged", t);
		}
	}

	public static final String EOL = System.getProperty("line.separator");
	int serverStatus;

	/**
	 * Logs each conflict on its own line, joined with EOL, then logs one emergency summary. A null
	 * array throws inside the try, and the exception is logged.
	 */
	public void resourceConflict(String[] conflicts) {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("Resource conflicts detected:");

			for (int i = 0; i < conflicts.length; i++) {
				sb.append(EOL);
				sb.append(conflicts[i]);
			}

			Log.error("StatusController", "resourceConflict", sb.toString());
			Log.emergency("StatusController", "resourceConflict", "Trade Monitor Status: Software version conflict detected. See log for details.");
		} catch (Throwable t) {
			Log.error("StatusController", "resourceConflict", t);
		}
	}

	/**
	 * Any source id not matched below uses the database slot, both here and in the setter.
	 */
	private SystemHealthStatusMessage getWorstSystemHealthStatusMessage(int source) {
		switch (source) {
		case SystemHealthStatusListener.CLIENT:
			return worstClientMessage;

		case SystemHealthStatusListener.BASKET_SERVER:
			return worstBasketServerMessage;

		case SystemHealthStatusListener.TRADE_MONITOR:
			return worstTradeMonitorMessage;

		default:
			return worstDatabaseMessage;
		}
	}

	private void setWorstSystemHealthStatusMessage(int source, SystemHealthStatusMessage value) {
		switch (source) {
		case SystemHealthStatusListener.CLIENT:
			worstClientMessage = value;
			break;

		case SystemHealthStatusListener.BASKET_SERVER:
			worstBasketServerMessage = value;
			break;

		case SystemHealthStatusListener.TRADE_MONITOR:
			worstTradeMonitorMessage = value;
			break;

		default:
			worstDatabaseMessage = value;
			break;
		}
	}

	// Returns the message with the lower rank; a null message never wins.
	private SystemHealthStatusMessage min(SystemHealthStatusMessage m1, SystemHealthStatusMessage m2) {
		if (m1 == null) {
			return m2;
		}
		if (m2 == null) {
			return m1;
		}

		int m1Rank = getRank(m1);
		int m2Rank = getRank(m2);
		// On equal ranks the first argument wins.
		return m1Rank <= m2Rank ? m1 : m2;
	}

	/**
	 * A lower rank is worse: critical 0, warning or unknown 1, OK 2. An unrecognized type ranks
	 * Integer.MAX_VALUE and so loses to any known type in min.
	 */
	private int getRank(SystemHealthStatusMessage m) {
		switch (m.getMessageType()) {
		case SystemHealthStatusMessage.DISK_SPACE_OK:
			return 2;

		case SystemHealthStatusMessage.DISK_SPACE_WARNING:
		case SystemHealthStatusMessage.DISK_SPACE_UNKNOWN:
			return 1;

		case SystemHealthStatusMessage.DISK_SPACE_CRITICAL:
			return 0;

		default:
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * Each map key is an Integer source id and each value is that source's message; a key or value
	 * of another class throws ClassCastException.
	 */
	public void statusUpdate(int source, Map messages) {
		for (Iterator it = messages.entrySet().iterator(); it.hasNext();) {
			Map.Entry tmp = (Map.Entry)it.next();
			int src = ((Integer)tmp.getKey()).intValue();
			SystemHealthStatusMessage newMessage = (SystemHealthStatusMessage)tmp.getValue();
			SystemHealthStatusMessage originalMessage = getWorstSystemHealthStatusMessage(src);

			// only the message type is compared, so periodic refreshes with the same type do not redraw the GUI
			if ((originalMessage == null && newMessage != null) || (originalMessage != null && newMessage == null) || (originalMessage != null && originalMessage.getMessageType() != newMessage.getMessageType())) {
				setWorstSystemHealthStatusMessage(src, newMessage);
				updateSystemHealthStatus(newMessage);
			}
		}
	}

	private void updateSystemHealthStatus(SystemHealthStatusMessage newMessage) {
		// The colour comes from the worst stored message, but the text comes from the message that
		// just changed, or from the worst message when the changed one is null. For example, a
		// stored type 3 plus a new type 0 shows state 0 with the type
		// 0 message's text.
		SystemHealthStatusMessage worstMessage = min(worstClientMessage,
				min(worstBasketServerMessage,
						min(worstTradeMonitorMessage,
								worstDatabaseMessage)));
		// Only happens while all four stored messages are null.
		if (worstMessage == null) {
			return;
		}
		String text = newMessage != null ? newMessage.getMessage() : worstMessage.getMessage();

		switch (worstMessage.getMessageType()) {
		case SystemHealthStatusMessage.DISK_SPACE_OK: {
			setStatus(SYSTEM_HEALTH, new StatusInfo(2, text));
			break;
		}

		case SystemHealthStatusMessage.DISK_SPACE_WARNING:
		case SystemHealthStatusMessage.DISK_SPACE_UNKNOWN: {
			setStatus(SYSTEM_HEALTH, new StatusInfo(1, text));
			break;
		}

		case SystemHealthStatusMessage.DISK_SPACE_CRITICAL: {
			setStatus(SYSTEM_HEALTH, new StatusInfo(0, text));
			break;
		}

		// Reached only when every stored message has an unrecognized type, and then no status is
		// posted.
		default:
			break;
		}
	}

	public void onQuoteEngineStatusEvent(StatusInfo statusInfo) {
		setStatus(QUOTE_FEED, statusInfo);
	}

	public void handleMessage(BasketServerEvent basketServerEvent) {
		// Like dbState, a server state of 0 stays 0 and any other state becomes 1; for example,
		// with serverStatus 2 the event is shown as 1.
		StatusInfo statusInfo = new StatusInfo(serverStatus == 0 ? 0 : 1, basketServerEvent.getMessage());
		serverStatus = statusInfo.getStatus();
		setStatus(BASKET_SERVER, statusInfo);
	}

	public void onBasketServerStatusEvent(StatusInfo statusInfo) {
		serverStatus = statusInfo.getStatus();
		setStatus(BASKET_SERVER, statusInfo);

		//if basket server is down, then there is a good chance that this is the problem
		if (statusInfo.getStatus() == 0) {
			setStatus(TRADE_MONITOR, new StatusInfo(0, "Unable to communicate with Trade Monitor via Basket Server."));
		}
	}
}
