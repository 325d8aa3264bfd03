/*
 * Callback contract for code that receives a Command together with its topic and notification
 * event.
 */
package com.brirador.basketserver;

public interface ProcessCommandListener {
	public void processCommand(String topic, Object notificationEvent, Command cmd) throws Throwable;
	public void processCommandNotifyFirst(String topic, Object notificationEvent, Command cmd) throws Throwable;
}
