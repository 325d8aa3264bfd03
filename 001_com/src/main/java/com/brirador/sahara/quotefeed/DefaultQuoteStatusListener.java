package com.brirador.sahara.quotefeed;

/**
 * Default implementation of {@link IQuoteStatusListener} that forwards status
 * changes to the controller's quote feed status.
 */
public class DefaultQuoteStatusListener implements IQuoteStatusListener
{
  private QuoteFeedStatus quoteFeedStatus = null;

  /**
   * The status object is fetched once. Every later call updates that same instance.
   */
  public DefaultQuoteStatusListener()
  {
    quoteFeedStatus = QuoteFeedStatusController.getInstance().getQuoteFeedStatus();
  }

  /**
   * @param isPaused If <code>true</code>, the controller status will be updated to
   * represent paused.
   */
  public void setPaused(boolean isPaused)
  {
    quoteFeedStatus.setPaused(isPaused);
  }

  /**
   * @param isConnected If <code>true</code>, the controller status will be updated to
   * represent connected.
   */
  public void setConnected(boolean isConnected)
  {
    quoteFeedStatus.setConnected(isConnected);
  }
}
