/*
 * RMI remote interface for a trade monitor. It covers liveness pings, status and error messages, a
 * health map, resource validator XML, launching, and moving leftover flat-file data into the
 * database. Every method declares Exception, which covers RemoteException.
 */
package com.brirador.server;

import com.aldavio.utils.messages.FlatFilePointer;

import java.io.Serializable;
import java.rmi.Remote;
import java.util.Map;

public interface ITradeMonitor extends Remote, Serializable {
  public void moveRemainingFlatFileToDatabase() throws Exception;
  public int ping() throws Exception;
  public String getErrorMessage() throws Exception;
  public String getOKMessage() throws Exception;
  public String getResourceValidatorXML() throws Exception;
  public Map getSystemHealthStatusMessageMap() throws Exception;
  public void launch() throws Exception;
  public FlatFilePointer pingStatus() throws Exception;
}
