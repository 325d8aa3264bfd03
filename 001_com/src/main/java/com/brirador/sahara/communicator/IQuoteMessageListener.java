package com.brirador.sahara.communicator;

import com.brirador.message.QuoteMessage;

/**
 * Quotes and quote rejects share this entry point. DefaultFXQuoteManager forwards both unchanged
 * to its IFxListeners.
 */
public interface IQuoteMessageListener {

    /**   This handler handles the incoming quotes from the FXQuoteFeed. It can
     * handle a quote and a quote reject and send them to the correct listeners.
     * It sets the sender ID for the update event.
     *
     * @see com.brirador.sahara.communicator.IQuoteMessageListener#handleQuoteMessage(com.brirador.message.QuoteMessage)
     *
     * @param quoteMessage    The QuoteMessage message to handle.
     */
    public void handleQuoteMessage(QuoteMessage quoteMessage);
}
