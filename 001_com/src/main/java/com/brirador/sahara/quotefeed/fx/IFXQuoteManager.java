package com.brirador.sahara.quotefeed.fx;

import com.brirador.sahara.communicator.IFxListener;

/**
 * Implementations from this interface makes it possible to switch a feed
 * for each symbol between fix and a null feed silently. (on adapter failure)
 * An implementation must register an {@link IFXQuoteAdapter} and if necessary
 * wrap the null version of {@link IFXQuoteAdapter}.
 */
public interface IFXQuoteManager {
	/**
	 * Used to retrieve the settings from broker where the
	 * information contains all the needed information on how to forward
	 * requests etc. The impl could also implement a remotemanagment.
	 *
	 */
	public void init();

	/**
	 * TODO change to String symbol and remove the addRequestID method.
	 */
	public void addFXListener(String sessionId, IFXQuoteAdapter quotex);

	/**
	 * Registers a listener for one symbol on a named channel.
	 */
	public void addFxListener (String symbol, String channelName, IFxListener listener);

	/**
	 * Removes the listener without a symbol, so every registration of that listener is meant to
	 * go.
	 */
	public void removeFxListener(IFxListener listener);

	/**
	 * Remove when the map event has been received
	 * TODO change to String quoteId remove when the map event is received.
	 * Need to be fixed also for the checks in java neuron so it do not add
	 * a feed if something is wrong after already added a feed in the
	 * adapter.
	 * In order for the first stage of tracking how many clients are using
	 * a quote id symbol to work.
	 * @param requestID
	 */
	public void addRequestID(final String requestID);
	/**
	 * Counterpart of addRequestID, called for the same request ID.
	 */
	public void removeRequestID(final String requestID);
}
