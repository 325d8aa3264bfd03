/*
 * Callback that receives a Message through its one method.
 */
package com.brirador.server;

import com.brirador.message.Message;

public interface FixMessageListener {
  public void onMessageRecieved(Message message);
}
