package com.brirador.sahara.quotefeed.level2;

import com.brirador.utils.Log;

import java.util.Comparator;
import java.util.Properties;

public class Level2ClientAdapter extends AbstractLevel2QuoteAdapter {
  ILevel2ServerSession session;
  String className = "Level2QuoteAdapter";

  /**
   * Instantiates the session class named by the SESSION property and connects it.
   */
  @Override
  public void connect(Properties props) throws Exception {
    // Errors are logged and rethrown. If the session fails to build, session stays null and the
    // other methods do nothing or return null.
    try {
		String sessionName = props.getProperty(
				"SESSION",
				"com.brirador.sahara.quotefeed.level2.Level2ClientSession");
          if (sessionName != null) {

				// The named class needs a no-arg constructor and must implement
				// ILevel2ServerSession, otherwise connect logs and rethrows the error.
				session = (ILevel2ServerSession) Class.forName(sessionName).newInstance();
              session.connect(props);
          }
    } catch (Exception e){
      Log.error(className, "connect", e);
      throw e;
    }
  }

  @Override
  public void disconnect() throws Exception{
    if (session != null) {
        session.disconnect();
    }
  }

  /**
   * this method should return a copy of the quote book
   */
  @Override
  public OrderedQuoteBook getQuoteBook(String aSymbol){
    if (session != null) {
	OrderedQuoteBook quoteBook = session.getQuoteBook(aSymbol);
	if (quoteBook == null) {
		return null;
	}
	// Callers get clone() of the session's book, not the book itself.
	return( OrderedQuoteBook ) quoteBook.clone();
    }
    return null;
  }



  @Override
  public void register(String[] symbols) throws Exception {
    if (session != null) {
        session.register(symbols);
    }
  }
  
  @Override
  public void unregister(String[] symbols) throws Exception{
    if (session != null) {
        session.unregister(symbols);
    }
  }
  
	@Override
	public OrderedQuoteList createOrderQuoteList(final Comparator comparator, final int bidOrAsk ){
		return null;
	}

}
