package com.aldavio.plugin;

import com.aldavio.library.util.Service;
import com.aldavio.library.util.StatusListener;

/**
 * The PluginEventService connects the view side to the plugin side. It is the
 * communication bridge between view side and plugin side.
 * 
 * 
 */
public interface PluginEventService extends Service {
	/**
	 * The CLIENT_ID keys are for routing reply messages to the clients who sent
	 * the messages.
	 * 
	 * 
	 */
	public interface CLIENT_ID {
		/**
		 * The id of the client application server.
		 */
		public static final String SERVER = "server";

		/**
		 * The client id for global messages. Use this key for sending
		 * asynchronous messages (replies are not expected).
		 */
		public static final String GLOBAL = "global";
	}

	/**
	 * Subscribes to plugin/server events.
	 * 
	 * @param listener
	 *            object to be notified about plugin/server events that match
	 *            the user id of this view client
	 * @throws Exception
	 *             if there was a problem subscribing for the plugin events
	 */
    public void subscribeToPluginEvents(PluginEventListener listener) throws Exception;

    /**
	 * Pass this plugin event to the plugin so that it can handle this event.
	 * 
	 * @param pluginEvent
	 *            event to be handled by the plugin
	 * @param statusListener
	 *            Allows any Exception related information to be sent back to
	 *            the caller without an explicit throw.
	 * 
	 */
    public void handlePluginEvent(PluginEvent pluginEvent, StatusListener statusListener);
    
	/**
	 * This method is to be used to send events back to the plugin that
	 * originated a message. All communication is routed through the server.
	 * 
	 * @param pluginEventReply
	 *            reply to be sent to a particular client
	 * @param originalMessage
	 *            the event being replied to
	 * @throws Exception
	 */
    public void sendReply(PluginReplyEvent pluginEventReply, PluginEvent originalMessage) throws Exception;
}
