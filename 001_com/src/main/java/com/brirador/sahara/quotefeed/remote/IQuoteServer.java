/*
 * Contract for starting a quote server on a given port with an interval.
 */
package com.brirador.sahara.quotefeed.remote;

public interface IQuoteServer {

	void startServer(int port, long interval);

}
