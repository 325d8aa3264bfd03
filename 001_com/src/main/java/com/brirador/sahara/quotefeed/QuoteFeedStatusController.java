/*
 * Singleton that watches quote feed health. A daemon timer runs ConnectionMonitor, which marks
 * quotes as received when the last Ticker tick is within the configured timeout, then calls
 * updateHistory. updateHistory asks QuoteFeedStatus for the current StatusInfo and sends it,
 * time-stamped, to the registered listener only when the status code differs from the last one
 * seen.
 */
package com.brirador.sahara.quotefeed;

import com.brirador.neuron.client.StatusInfo;
import com.brirador.utils.properties.PropertyFile;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class QuoteFeedStatusController
{
  private QuoteFeedStatus quoteFeedStatus;
  private Timer timer;
  private ConnectionMonitor connectionMonitor;
  private QuoteManager quoteManager;
  /**
   * -1 matches no status code, so the first update always reaches the listener.
   */
  private int lastStatus = -1;

  private long millisUntilWarning;
  private QuoteEngineListener quoteEnginelistener;
  private static QuoteFeedStatusController singleton;
  private static boolean shouldRestartAfterStop = PropertyFile.getInstance().getBoolean("QUOTE_FEED_RECONNECT_AFTER_STOP", false);

  private QuoteFeedStatusController(long millisUntilWarning)
  {
    this.timer = new Timer(true);
    this.connectionMonitor = new ConnectionMonitor();
    this.quoteFeedStatus = new QuoteFeedStatus();
    this.quoteManager = QuoteManager.getInstance();

    this.millisUntilWarning = millisUntilWarning;
    // Rounded up to whole seconds for the warning text, e.g. 1500 ms gives 2 seconds.
    this.quoteFeedStatus.setSecondsUntilWarning((int)Math.ceil(millisUntilWarning / 1000.0D));
  }

  public static synchronized QuoteFeedStatusController getInstance()
  {
    if (singleton == null) {
      singleton = new QuoteFeedStatusController(PropertyFile.getInstance().getQuoteFeedTimeout());
    }

    return singleton;
  }

  public void updateHistory() {
    StatusInfo statusInfo = this.quoteFeedStatus.getStatus();
    if (statusInfo.getStatus() == this.lastStatus) {
      return;
    }
    this.lastStatus = statusInfo.getStatus();
    statusInfo.setTime(new Date());
    if (this.quoteEnginelistener != null)
      this.quoteEnginelistener.onQuoteEngineStatusEvent(statusInfo);
  }

  /**
   * Runs the monitor at once and then every period ms; a TimerTask can be scheduled only once, so
   * a second call throws IllegalStateException.
   */
  public void startConnectionMonitorTimer(long period)
  {
    this.timer.schedule(this.connectionMonitor, 0L, period);
  }

  public QuoteFeedStatus getQuoteFeedStatus() {
    return this.quoteFeedStatus;
  }

  /**
   * Replaces any previous listener; null stops notifications.
   */
  public void setListener(QuoteEngineListener listener)
  {
    this.quoteEnginelistener = listener;
  }

  private class ConnectionMonitor extends TimerTask
  {
    private ConnectionMonitor()
    {
    }

    public void run()
    {
      QuoteFeedStatusController.this.quoteFeedStatus.setReceivingQuotes(System.currentTimeMillis() - Ticker.getLastTickMillis() < QuoteFeedStatusController.this.millisUntilWarning);

      QuoteFeedStatusController.this.updateHistory();
    }
  }
}
