/*
 * Holds the quote feed's connected, receiving and paused flags and turns them into a StatusInfo:
 * code 0 when disconnected, 1 as a no-quotes warning, 2 when healthy. The flags are volatile since
 * the timer task in QuoteFeedStatusController writes them from its own thread.
 */
package com.brirador.sahara.quotefeed;

import com.brirador.neuron.client.StatusInfo;

public class QuoteFeedStatus
{
  private volatile boolean isReceivingQuotes;
  private volatile boolean isConnected;
  private volatile boolean isPaused;
  private String warningMessage;
  private int lastStatus = 0;

  private QuoteManager quoteManager = QuoteManager.getInstance();

  public boolean isConnected()
  {
    return this.isConnected;
  }

  public void setConnected(boolean isConnected) {
    this.isConnected = isConnected;
  }

  public boolean isReceivingQuotes() {
    return this.isReceivingQuotes;
  }

  public void setReceivingQuotes(boolean isReceivingQuotes) {
    this.isReceivingQuotes = isReceivingQuotes;
  }

  public boolean isPaused() {
    return this.isPaused;
  }

  public void setPaused(boolean isPaused) {
    this.isPaused = isPaused;
  }

  public StatusInfo getStatus() {
    if (this.isConnected) {
      // The warning needs an earlier connected status (lastStatus not 0) and at least one symbol
      // in QuoteManager, so the first call after connecting returns 2 with the established message
      // even without quotes.
      if ((this.lastStatus != 0) && (!this.isReceivingQuotes) && (this.quoteManager.getSymbolCount() != 0))
      {
        this.lastStatus = 1;
        return new StatusInfo(1, this.warningMessage);
      }

      StatusInfo statusInfo = new StatusInfo(2, this.lastStatus == 0 ? "Connection to Quote Feed established." : "Quote tick received.");

      this.lastStatus = 2;
      return statusInfo;
    }
    // Paused only picks the message; a paused, disconnected feed still reports code 0.
    this.lastStatus = 0;
    return new StatusInfo(0, this.isPaused ? "Terminated by user. Use Help | System | Quote Service to start." : "Connection to Quote Feed down.");
  }

  /**
   * Examples: 1 gives "second.", 90 rounds to 2 minutes, 60 rounds to 1 and stays "60 seconds.",
   * 30 gives "30 seconds.".
   */
  public void setSecondsUntilWarning(int secondsUntilWarning)
  {
    this.warningMessage = "No quotes received for the last ";
    if (secondsUntilWarning == 1) {
      this.warningMessage += "second.";
    } else {
      int minutes = (int)Math.round(secondsUntilWarning / 60.0D);
      if (minutes > 1)
        this.warningMessage = (this.warningMessage + minutes + " minutes.");
      else
        this.warningMessage = (this.warningMessage + secondsUntilWarning + " seconds.");
    }
  }
}
