package com.brirador.sahara.quotefeed.fx;

import com.brirador.message.AbstractMarketData;
import com.brirador.message.AbstractQuoteRequest;
import com.brirador.message.MarketDataRequest;
import com.brirador.message.QuoteMessage;
import com.brirador.message.QuoteRequest;
import com.brirador.message.SymbolMessage;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.split.SplitSymbolItem;
import com.brirador.server.IFixConnectionStatus;

import java.util.Vector;

/**
 * Hooks an adapter calls during logon, request, cancel, update and translation handling. Several
 * boolean or null results tell whether the callback took the step over.
 */
public interface ISplitFixCallBack
{

	/**
	 * @param marketData Abstract fix message like QuoteMessage
	 * @return true if callback did the handling
	 */
	boolean handleApplicationResponse(AbstractMarketData marketData);

	/**
	 * Do a logon request, sent to the callback methods that logon/logout
	 * messages are sent
	 * @return true if callback handled the logon for the adapter
	 */
	boolean logonRequest();

	void statusChanged(IFixConnectionStatus status);

	/**
	 *
	 * @param ssi
	 * @param ladder
	 * @return argument ladder if callback did not handle. return null because callback could not handle
	 */
	Vector onFixUpLevel2(SplitSymbolItem ssi, Vector ladder);
	void onSpotUpdate(SplitSymbolItem ssi);

	/**
	 * Perform the call onRequest to be able to preserve derived adapter functionality, without
	 * the need to perform special handling in derived adapters.
	 * @param ssi
	 * @param quoteRequest
	 * @return If not null, something like a request ID had to be associated with the request
	 */
	QuoteRequest requestSymbol(SplitSymbolItem ssi, QuoteRequest quoteRequest, Vector cks);

	/**
	 * Cancel form built from a quote request and a tenor. Compare the market data forms below,
	 * which take a cks list or a pending request with a tenor.
	 */
	AbstractQuoteRequest cancelRequest(QuoteMessage message, AbstractQuoteRequest quoteRequest, String tenor);
	MarketDataRequest cancelRequest(QuoteMessage message, Vector cks);

	/**
	 * bidask is a single char, so one call updates one side only.
	 */
	boolean onUpdate(SplitSymbolItem ssi, SymbolMessage message, char bidask);
	boolean onUpdate(SplitSymbolItem ssi, QuoteMessage message, Quote quote);

	/**
	 * Here, time to do setup of a new callback instance.
	 */
	void setup(FXFixSetupParms setupParms);

	AbstractMarketData translate(AbstractMarketData message);

	boolean onUpdate(SplitSymbolItem ssi, AbstractMarketData message, Quote quote);

	/**
	 * Vector form of translate, working together with a list of market data requests.
	 */
	Vector translate(AbstractMarketData message, Vector mdrqs);

	MarketDataRequest cancelRequest(AbstractMarketData qm, MarketDataRequest pending, String tenor);

	MarketDataRequest requestSymbol(SplitSymbolItem ssi, MarketDataRequest request, Vector cKs);

	boolean createRequestCk(SplitSymbolItem ssi, MarketDataRequest request, AbstractMarketData message);
}
