/*
 * Callback for quote engine status changes, fired by QuoteFeedStatusController.
 */
package com.brirador.sahara.quotefeed;

import com.brirador.neuron.client.StatusInfo;

public interface QuoteEngineListener
{
  public abstract void onQuoteEngineStatusEvent(StatusInfo statusInfo);
}
