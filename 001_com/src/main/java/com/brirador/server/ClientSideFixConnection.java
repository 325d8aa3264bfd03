/*
 * Implements IFixConnection by passing session control and sequence-number calls to the protocol
 * driver of the ClientSideConnection singleton. As an IFixConnectionStatusListener, it caches each
 * status it receives and forwards it to the listener taken from the config. Status forwarding
 * works only after init, which stores that listener and registers this object with the
 * ClientSideProcessor singleton. Four operations are empty, sendMessage always returns false, and
 * two operations throw UnsupportedOperationException.
 */
package com.brirador.server;

import com.brirador.basketserver.ClientSideConnection;
import com.brirador.basketserver.ClientSideProcessor;
import com.brirador.message.Message;
import com.brirador.utils.Log;
import com.aldavio.exception.FixEngineError;

public class ClientSideFixConnection implements IFixConnection, IFixConnectionStatusListener {
	private String className = "ClientSideFixConnection";
	private IFixConnectionStatusListener connectionStatusListener;
	private Object STATUS_MONITOR = new Object();
	private IFixConnectionStatus cachedFixConnectionStatus;

	@Override
	public void init(FixConnectionConfig fixConnectionConfig) {
		try {
			connectionStatusListener = fixConnectionConfig.getConnectionStatusListener();
			ClientSideProcessor clientSideProcessor = ClientSideProcessor.getInstance();
			clientSideProcessor.setFixConnection(this);
		} catch (Exception e) {
			// Failures are logged, not thrown. A failure here can leave the listener unset, and
			// then statusChanged does nothing.
			Log.error(className, "init()", e);
		}
	}

	@Override
	public void disconnectTarget(String localCompID, String remoteCompID) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void connectTarget(String localCompID, String remoteCompID) {
		try {
			ClientSideConnection.getInstance().getProtocolDriver().connectTarget(localCompID, remoteCompID);
		} catch (Throwable t) {
			Log.error(className, "connectTarget", "Failed to establish FIX session ({0}, {1}).", t, new Object[] { localCompID, remoteCompID });
		}
	}

	@Override
	public boolean sendMessage(Message message) throws FixEngineException {
		return false;
	}

	@Override
	public void statusChanged(IFixConnectionStatus fixConnectionStatus) {
		if (connectionStatusListener != null) {
			// Caching and forwarding share one lock, so the listener receives statuses in the
			// order they were cached. When no listener is set, the status is not cached either.
			synchronized (STATUS_MONITOR) {
				cachedFixConnectionStatus = fixConnectionStatus;
				try {
					connectionStatusListener.statusChanged(fixConnectionStatus);
				} catch (Throwable t) {
					Log.error("ClientSideFixConnection", "statusChanged" ,t);
				}
			}
		}
	}

	@Override
	public void endOfDay(String localCompID, String remoteCompID)
			throws FixEngineException {
	}

	@Override
	public void requestStatusUpdate() {
		// Replays the last cached status, which is null until a status has arrived while a
		// listener was set.
		statusChanged(cachedFixConnectionStatus);
	}

	@Override
	public void shutdown() {
	}

	@Override
	public void setInboundMessageSeqNo(String localCompID,
			String remoteCompID, int inbound) throws FixEngineException {
		try {
			ClientSideConnection.getInstance().getProtocolDriver().setInboundMessageSeqNo(localCompID, remoteCompID, inbound);
		} catch (Throwable t) {
			throw new FixEngineException(FixEngineError.set_inbound_message_sequence_no_error, t, new Object[] {localCompID, remoteCompID});
		}
	}

	@Override
	public void setFixEventListener(IFixEventListener fixEventListener) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setOutboundMessageSeqNo(String localCompID,
			String remoteCompID, int outbound) throws FixEngineException {
		try {
			ClientSideConnection.getInstance().getProtocolDriver().setOutboundMessageSeqNo(localCompID, remoteCompID, outbound);
		} catch (Throwable t) {
			throw new FixEngineException(FixEngineError.set_outbound_message_sequence_no_error, t, new Object[] {localCompID, remoteCompID});
		}
		
	}

	@Override
	public void getMessageSeqNo(String localCompID, String remoteCompID,
			int[] msgseqno) throws FixEngineException {
		try {
			int[] _msgseqno = ClientSideConnection.getInstance().getProtocolDriver().getMessageSeqNo(localCompID, remoteCompID);
			if (_msgseqno != null) {
				// Copies as many entries as the caller's array holds, so the driver's array must
				// be at least that long. A shorter one raises an index error, which is rethrown
				// below as FixEngineException. A null result leaves the caller's array unchanged.
				for (int i = 0, length = msgseqno.length; i < length; i++) {
					msgseqno[i] = _msgseqno[i];
				}
			}
		} catch (Throwable t) {
			throw new FixEngineException(FixEngineError.message_sequence_no_error, t, new Object[] {localCompID, remoteCompID});
		}
	}

	@Override
	public void addStatusController(CompIDPair compIDPair, IFixStatusController statusController) {
	}

	@Override
	public void removeStatusController(CompIDPair compIDPair) {
	}

}
