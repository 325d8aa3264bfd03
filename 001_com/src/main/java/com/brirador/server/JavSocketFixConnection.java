package com.brirador.server;

import com.brirador.message.Message;
import com.brirador.utils.Log;
import com.aldavio.exception.FixEngineError;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Connection to a FIX engine over one TCP socket at FIX_HOST:FIX_PORT, in SOH-delimited FIX. Each
 * session (local, remote comp id) is logged on with a Logon from its local comp id; the engine then
 * hands this link every message whose TargetCompID is that comp id. One reader thread passes each
 * application message, in arrival order, as raw text to the message processor, with the engine's
 * record number (the MsgSeqNum it stamped) as field -30.
 */
public class JavSocketFixConnection extends AbstractFixConnection {
	private static String className = JavSocketFixConnection.class.getSimpleName();
	private static final char SOH = '\u0001';
	/** Session-level message types: they are not handed to the message processor. */
	private static final List<String> SESSION_TYPES = Arrays.asList("0", "1", "2", "4", "5", "A");
	private static final long LOGON_TIMEOUT = 10000;

	private FixConnectionConfig config;
	private final FixConnectionStatus status = new FixConnectionStatus();
	private final Map<CompIDPair, IFixStatusController> statusControllers = new ConcurrentHashMap<CompIDPair, IFixStatusController>();
	/** Per session: the next inbound and the next outbound MsgSeqNum (the getMessageSeqNo order). */
	private final Map<CompIDPair, int[]> seqNos = new HashMap<CompIDPair, int[]>();
	private volatile IFixEventListener fixEventListener;
	private Socket socket;
	/** Null while the link to the engine is down. */
	private volatile OutputStream out;

	/**
	 * Connects and logs on every session of the config (its valid comp id pairs and its session
	 * list) before it returns. An engine that can't be reached leaves the engine status DOWN.
	 */
	@Override
	public void init(FixConnectionConfig fixConnectionConfig) {
		config = fixConnectionConfig;
		for (Map.Entry<CompIDPair, IFixStatusController> entry : config.getStatusControllers().entrySet()) {
			addStatusController(entry.getKey(), entry.getValue());
		}
		Set<CompIDPair> sessions = new LinkedHashSet<CompIDPair>(config.getValidCompIDs());
		for (FixConnectionConfig.Session session : config.getSessionList()) {
			sessions.add(new CompIDPair(session.getLocalCompId(), session.getRemoteCompId()));
		}
		if (open()) {
			for (CompIDPair pair : sessions) {
				connectTarget(pair.getLocalCompID(), pair.getRemoteCompID());
			}
		}
	}

	/**
	 * Opens the link and starts its reader unless the link is up; the engine status follows.
	 */
	private synchronized boolean open() {
		if (out == null) {
			try {
				socket = new Socket(config.getHost(), config.getPort());
				out = socket.getOutputStream();
				setStatus(null, FixConnectionStatusType.UP);
				final Socket link = socket;
				new Thread(new Runnable() {
					public void run() {
						read(link);
					}
				}, className + " " + config.getHost() + ":" + config.getPort()).start();
			} catch (IOException e) {
				Log.error(className, "open", "FIX engine " + config.getHost() + ":" + config.getPort() + " not reachable", e);
				setStatus(null, FixConnectionStatusType.DOWN);
			}
		}
		return out != null;
	}

	/**
	 * Handles the messages of the link until it closes; the engine is DOWN then.
	 */
	private void read(Socket link) {
		try {
			InputStream in = new BufferedInputStream(link.getInputStream());
			for (String message; (message = readMessage(in)) != null;) {
				try {
					handle(message);
				} catch (RuntimeException e) {
					Log.error(className, "read", message, e);
				}
			}
		} catch (IOException e) {
			Log.notice(className, "read", e);
		}
		try {
			link.close();
		} catch (IOException e) {
			Log.notice(className, "read", e);
		}
		synchronized (this) {
			if (socket != link) {
				return;
			}
			out = null;
		}
		Log.error(className, "read", "Link to the FIX engine " + config.getHost() + ":" + config.getPort() + " lost");
		setStatus(null, FixConnectionStatusType.DOWN);
	}

	/**
	 * A Logon answer sets its session UP, a Logout DOWN; other session messages are dropped and
	 * application messages go to the message processor.
	 */
	private void handle(String message) {
		String type = Message.findField(message, 35, SOH);
		String seqNo = Message.findField(message, 34, SOH);
		CompIDPair pair = new CompIDPair(Message.findField(message, 56, SOH), Message.findField(message, 49, SOH));
		synchronized (seqNos) {
			seqNos(pair)[0] = Integer.parseInt(seqNo) + 1;
		}
		if ("A".equals(type) || "5".equals(type)) {
			setStatus(pair, "A".equals(type) ? FixConnectionStatusType.UP : FixConnectionStatusType.DOWN);
		} else if (!SESSION_TYPES.contains(type)) {
			int trailer = message.lastIndexOf(SOH + "10=") + 1;
			config.getMessageProcessor().handleIncomingMessageObject(message.substring(0, trailer)
					+ Message.MSG_RECORD_NUMBER_UDF_TAG + "=" + seqNo + SOH + message.substring(trailer));
		}
	}

	/**
	 * One message up to and with its CheckSum field; null at the end of the stream.
	 */
	private static String readMessage(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int field = 0;
		for (int c; (c = in.read()) != -1;) {
			sb.append((char) c);
			if (c == SOH) {
				if (sb.indexOf("10=", field) == field) {
					return sb.toString();
				}
				field = sb.length();
			}
		}
		return null;
	}

	/**
	 * Adds BeginString, BodyLength and CheckSum to the message text and writes it.
	 */
	private synchronized void write(String body) throws FixEngineException {
		OutputStream stream = out;
		if (stream == null) {
			throw new FixEngineException(FixEngineError.fix_engine_connection_error);
		}
		String text = "8=FIX.4.2" + SOH + "9=" + body.length() + SOH + body;
		int sum = 0;
		for (int i = 0; i < text.length(); i++) {
			sum += text.charAt(i);
		}
		try {
			stream.write((text + "10=" + String.format("%03d", sum % 256) + SOH).getBytes(StandardCharsets.ISO_8859_1));
			stream.flush();
		} catch (IOException e) {
			throw new FixEngineException(FixEngineError.send_message_error, e);
		}
	}

	private synchronized void writeSessionMessage(String type, String localCompID, String remoteCompID, String fields) throws FixEngineException {
		write("35=" + type + SOH + "49=" + localCompID + SOH + "56=" + remoteCompID + SOH
				+ "34=" + nextSeqNo(new CompIDPair(localCompID, remoteCompID)) + SOH + fields);
	}

	/**
	 * Sends on the session of the message's 49/56, stamped with that session's next MsgSeqNum.
	 */
	@Override
	public synchronized boolean sendMessage(Message message) throws FixEngineException {
		message.MsgSeqNo = nextSeqNo(new CompIDPair(message.getSenderCompID(), message.getTargetCompID()));
		write(message.toRawString());
		return true;
	}

	private int[] seqNos(CompIDPair pair) {
		int[] seqNo = seqNos.get(pair);
		if (seqNo == null) {
			seqNo = new int[] { 1, 1 };
			seqNos.put(pair, seqNo);
		}
		return seqNo;
	}

	private int nextSeqNo(CompIDPair pair) {
		synchronized (seqNos) {
			return seqNos(pair)[1]++;
		}
	}

	/**
	 * Logs the session on, opening the link first if it is down, and waits for the engine's answer;
	 * without one the session is DOWN.
	 */
	@Override
	public void connectTarget(String localCompID, String remoteCompID) {
		try {
			if (!open()) {
				return;
			}
			writeSessionMessage("A", localCompID, remoteCompID, "98=0" + SOH + "108=0" + SOH);
			long end = System.currentTimeMillis() + LOGON_TIMEOUT;
			synchronized (status) {
				for (long left = LOGON_TIMEOUT; left > 0 && status.getFixSessionStatus(localCompID, remoteCompID) != FixConnectionStatusType.UP; left = end - System.currentTimeMillis()) {
					status.wait(left);
				}
			}
		} catch (Exception e) {
			Log.error(className, "connectTarget", e);
		}
		if (status.getFixSessionStatus(localCompID, remoteCompID) != FixConnectionStatusType.UP) {
			setStatus(new CompIDPair(localCompID, remoteCompID), FixConnectionStatusType.DOWN);
		}
	}

	@Override
	public void disconnectTarget(String localCompID, String remoteCompID) {
		try {
			writeSessionMessage("5", localCompID, remoteCompID, "");
		} catch (FixEngineException e) {
			Log.error(className, "disconnectTarget", e);
		}
		setStatus(new CompIDPair(localCompID, remoteCompID), FixConnectionStatusType.DOWN);
	}

	/**
	 * Sets the engine status (no pair) or a session's. On a change the status listener gets a copy,
	 * and the session's controller is told (every controller when the engine goes down, since its
	 * sessions are UNKNOWN then).
	 */
	private void setStatus(CompIDPair pair, FixConnectionStatusType type) {
		FixConnectionStatus copy;
		synchronized (status) {
			if (pair == null) {
				status.setFixEngineStatus(type);
			} else {
				status.setFixSessionStatus(pair, type);
			}
			if (!status.isChanged()) {
				return;
			}
			status.resetChanged();
			status.notifyAll();
			copy = new FixConnectionStatus(status);
		}
		config.getConnectionStatusListener().statusChanged(copy);
		for (Map.Entry<CompIDPair, IFixStatusController> entry : statusControllers.entrySet()) {
			if (entry.getKey().equals(pair)) {
				entry.getValue().statusChanged(pair, type);
			} else if (pair == null && type == FixConnectionStatusType.DOWN) {
				entry.getValue().statusChanged(entry.getKey(), FixConnectionStatusType.UNKNOWN);
			}
		}
	}

	@Override
	public void requestStatusUpdate() {
		config.getConnectionStatusListener().statusChanged(new FixConnectionStatus(status));
	}

	@Override
	public void addStatusController(CompIDPair compIDPair, IFixStatusController statusController) {
		statusControllers.put(compIDPair, statusController);
		statusController.init(this, new FixConnectionStatus(status));
	}

	@Override
	public void removeStatusController(CompIDPair compIDPair) {
		statusControllers.remove(compIDPair);
	}

	@Override
	public void setFixEventListener(IFixEventListener fixEventListener) {
		this.fixEventListener = fixEventListener;
	}

	/**
	 * Starts both sequence numbers of the session again from 1, between the start and the
	 * completed event to the FIX event listener.
	 */
	@Override
	public void endOfDay(String localCompID, String remoteCompID) throws FixEngineException {
		IFixEventListener listener = fixEventListener;
		if (listener != null) {
			listener.endOfDayStarted(new EndOfDayEvent(config.getHost(), config.getPort(), config.getConnectionID(), localCompID, remoteCompID, false));
		}
		synchronized (seqNos) {
			Arrays.fill(seqNos(new CompIDPair(localCompID, remoteCompID)), 1);
		}
		if (listener != null) {
			listener.endOfDayCompleted(new EndOfDayEvent(config.getHost(), config.getPort(), config.getConnectionID(), localCompID, remoteCompID, true));
		}
	}

	@Override
	public void setInboundMessageSeqNo(String localCompID, String remoteCompID, int inbound) throws FixEngineException {
		synchronized (seqNos) {
			seqNos(new CompIDPair(localCompID, remoteCompID))[0] = inbound;
		}
	}

	@Override
	public void setOutboundMessageSeqNo(String localCompID, String remoteCompID, int outbound) throws FixEngineException {
		synchronized (seqNos) {
			seqNos(new CompIDPair(localCompID, remoteCompID))[1] = outbound;
		}
	}

	/**
	 * Fills the caller's array with the session's next inbound and next outbound MsgSeqNum.
	 */
	@Override
	public void getMessageSeqNo(String localCompID, String remoteCompID, int[] msgseqno) throws FixEngineException {
		synchronized (seqNos) {
			System.arraycopy(seqNos(new CompIDPair(localCompID, remoteCompID)), 0, msgseqno, 0, 2);
		}
	}
}
