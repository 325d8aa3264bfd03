package com.brirador.sahara.quotefeed;

/**
 * Implementers of this interface will be notified of changes for Market Data Status.
 *
 */
public interface IMarketDataStatusListener
{
  /**
   * Notifies the listener that the subscription for mkt data for the specified symbol has
   * been terminated.
   *
   * @param symbol The symbol for which the subscription has been terminated.
   */
  public void subscriptionTerminated(String symbol);
}
