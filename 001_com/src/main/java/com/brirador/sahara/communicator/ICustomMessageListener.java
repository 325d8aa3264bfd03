package com.brirador.sahara.communicator;

import com.brirador.message.CustomMessage;

/**
 * This interface represents a class that will handle a Custom Message and
 * everything related to a CustomMessage message as a consequence of an incoming
 * message which the system doesn't recognize.
 */
public interface ICustomMessageListener {

    /**
     * Receives messages the system does not recognize. No inbox precondition is stated for this
     * callback.
     */
    void handleCustomMessage(CustomMessage customMessage);
}
