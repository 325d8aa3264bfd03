/*
 * Callback through which each FX quote or market data message is delivered.
 */
package com.brirador.sahara.communicator;

import com.brirador.message.Message;

public interface IFxListener {

    public void onMessage(Message message);
}
