/*
 * Gives IFixConnection a default for each of its thirteen operations. Every default throws the
 * unchecked UnsupportedOperationException, so a subclass overrides only the operations it
 * supports, and any other call fails at once instead of silently doing nothing.
 */
package com.brirador.server;

import com.brirador.message.Message;

/**
 * 	It is used as base class, so no need to implement all the methods in 
 *  derived classes.
 */
public class AbstractFixConnection implements IFixConnection {

	@Override
	public void init(FixConnectionConfig fixConnectionConfig) {
		// A subclass that does not override init fails on its first configuration call.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean sendMessage(Message message) throws FixEngineException {
		// The unchecked exception is not the declared FixEngineException, so callers that catch
		// only that type will let it propagate.
		throw new UnsupportedOperationException();
	}

	@Override
	public void endOfDay(String localCompID, String remoteCompID) throws FixEngineException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void requestStatusUpdate() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void shutdown() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setInboundMessageSeqNo(String localCompID,
			String remoteCompID, int inbound) throws FixEngineException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void getMessageSeqNo(String localCompID, String remoteCompID,
			int[] msgseqno) throws FixEngineException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setOutboundMessageSeqNo(String localCompID,
			String remoteCompID, int outbound) throws FixEngineException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setFixEventListener(IFixEventListener fixEventListener) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void connectTarget(String localCompID, String remoteCompID) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void disconnectTarget(String localCompID, String remoteCompID) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Registering a status controller also throws here, so a subclass used with status controllers
	 * must override both add and remove.
	 */
	@Override
	public void addStatusController(CompIDPair compIDPair, IFixStatusController statusController) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeStatusController(CompIDPair compIDPair) {
		throw new UnsupportedOperationException();
	}
	
}
