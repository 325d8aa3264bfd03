/*
 * Callback that receives a protocol message string along with its MessageType.
 */
package com.aldavio.message;

public interface ProtocolMessageListener {
	void handleProtocolMessage(MessageType msgType, String message);
}
