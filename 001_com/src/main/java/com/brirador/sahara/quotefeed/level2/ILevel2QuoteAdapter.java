package com.brirador.sahara.quotefeed.level2;

import com.brirador.sahara.quotefeed.fx.AbstractFXQuoteRequest;

import java.util.Comparator;

public interface ILevel2QuoteAdapter extends ILevel2ServerSession{

  public static final char STX = '\u0001';
  public static final char ETX = '\u0002';
  public static final String CLOSE_CONN_COMMAND  = "CLOSECONN";
  public static final String WATCH_COMMAND  = "WATCH";
  public static final String UNWATCH_COMMAND  = "UNWATCH";
  public static final String REQUEST_COMMAND  = "REQUEST";
  public static final String REQUEST_STATUS  = "STATUS";
  public static final String OPEN_BRACKET = "{";
  public static final String CLOSE_BRACKET = "}";
  public static final String EQUALS = "=";
  public static final String INTRAFIELD_SEPERATOR = ",";
  public static final String BLOCK_SEPERATOR = ";";

  void register(AbstractFXQuoteRequest [] requests) throws Exception;
  void unregister(AbstractFXQuoteRequest[] requests) throws Exception;
	
  public OrderedQuoteList createOrderQuoteList(final Comparator comparator, final int bidOrAsk);
}
