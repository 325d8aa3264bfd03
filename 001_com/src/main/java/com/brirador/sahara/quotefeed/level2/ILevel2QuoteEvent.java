/*
 * Contract for a level-2 quote event that carries a source, a symbol, an untyped tick record,
 * message text, a counter, a request ID and an RFQ flag.
 */
package com.brirador.sahara.quotefeed.level2;

public interface ILevel2QuoteEvent {
	public int END_SESSION = -100;
  String getSource();
  void setSource( String source);
  public abstract Object getTickRecord();
  public abstract void setTickRecord(Object object);
  void setEventMessage(String eventMessage);
  public long getCounter() ;
  public void setCounter(long counter);
  String getSymbol();
	void setSymbol(String symbol);
	public boolean isRFQ();
	public void setIsRFQ(boolean b);
	String getRequestID();
	void setRequestID(String string);
    public String getEventMessage();

}
