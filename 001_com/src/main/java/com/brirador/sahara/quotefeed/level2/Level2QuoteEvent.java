/*
 * A serializable bean carrying one level2 quote event: source, symbol, an untyped tick record, a
 * counter, indicative and RFQ flags, a request ID and a message.
 */
package com.brirador.sahara.quotefeed.level2;

import java.io.Serializable;

/**
 * Simple level2 quote event.
 */
public class Level2QuoteEvent implements Serializable, ILevel2QuoteEvent {
  private String source;
  private String symbol;
  /**
   * Untyped; readers must know what the sender stored here.
   */
  private Object tickRecord;

  /**
   * Set from outside; this class never changes it on its own.
   */
  private long counter;

  private boolean indicative;

  public boolean hasIndicative() {
    return indicative;
  }

  public void setIndicative(boolean indicative) {
    this.indicative = indicative;
  }

  /**
   * Written by both setRFQ and setIsRFQ; the two setters are interchangeable.
   */
  private boolean isRFQ;

  public void setRFQ(boolean isRFQ) {
    this.isRFQ = isRFQ;
  }

  public boolean isRFQ() {
    return isRFQ;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public Object getTickRecord() {
    return tickRecord;
  }

  public void setTickRecord(Object tickRecord) {
    this.tickRecord = tickRecord;
  }

  public long getCounter() {
    return counter;
  }

  public void setCounter(long counter) {
    this.counter = counter;
  }

  public String getSymbol() {
    return symbol;
  }

  public void setSymbol(String symbol) {
    this.symbol = symbol;
  }

  /**
   * Both start as empty strings, so the getters return "" rather than null until set.
   */
  private String requestID = "";
  private String eventMessage = "";

  public void setRequestID(String _requestID) {
    requestID = _requestID;
  }

  public String getRequestID() {
    return requestID;
  }

  public void setIsRFQ(boolean _isRFQ) {
    isRFQ = _isRFQ;
  }

  public void setEventMessage(String msg) {
    eventMessage = msg;
  }

  public String getEventMessage() {
    return eventMessage;
  }
}
