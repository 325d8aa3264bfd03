/*
 * A FIX connection, configured through init with a FixConnectionConfig. It can connect,
 * disconnect, run end of day, and read or set sequence numbers for each sender and target comp ID
 * pair. It also sends messages, shuts down, takes one event listener, and takes status controllers
 * per comp ID pair. getMessageSeqNo returns void and takes an int array, so its result comes back
 * through that array.
 */
package com.brirador.server;

import com.brirador.message.Message;

public interface IFixConnection {
  public void init(FixConnectionConfig fixConnectionConfig);
  public void connectTarget(String senderCompID, String targetCompID);
  public void disconnectTarget(String senderCompID, String targetCompID);
  public void endOfDay(String senderCompID, String targetCompID) throws FixEngineException;
  public void setInboundMessageSeqNo(String senderCompID, String targetCompID, int inboundMessageSeqNo) throws FixEngineException;
  public void setOutboundMessageSeqNo(String senderCompID, String targetCompID, int outboundMessageSeqNo) throws FixEngineException;
  public void getMessageSeqNo(String senderCompID, String targetCompID, int[] messageSeqNo) throws FixEngineException;
  public boolean sendMessage(Message msg) throws FixEngineException;
  public void shutdown();

  public void requestStatusUpdate();
  public void setFixEventListener(IFixEventListener fixEventListener);

  public void addStatusController(CompIDPair compIDPair, IFixStatusController statusController);
  public void removeStatusController(CompIDPair compIDPair);
}
