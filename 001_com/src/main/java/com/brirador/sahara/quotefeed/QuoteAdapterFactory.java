/*
 * Creates and holds the quote feed adapter, choosing its class from adapter property sets loaded
 * from the quote feed properties. getQuoteAdapter returns the cached adapter and builds one only
 * when none exists. getFailOverAdapter picks a property set, reads the class name from it and
 * passes both to setQuoteAdapter, which stops the old adapter, instantiates the new class by
 * reflection and connects it. Each property set is tried twice before moving to the next.
 */
package com.brirador.sahara.quotefeed;

import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class QuoteAdapterFactory
{
  String className = "QuoteAdapterFactory";
  private static final int MAXIMUM_ATTEMPTS = 2;
  private static final int INITIAL_ATTEMPT = -1;
  /**
   * Starts at -1 so the first failover call advances the list instead of reusing currentElement.
   */
  private int connectionAttempts = INITIAL_ATTEMPT;
  LoopBackList qAdapterPropList;
  IQuoteAdapter iQuoteAdapter = null;
  String subid;
  protected static QuoteAdapterFactory instance;

  public QuoteAdapterFactory()
    throws Exception
  {
    this.qAdapterPropList = PropertyFile.getInstance().getQuoteFeedProperties();
  }

  public IQuoteAdapter getQuoteAdapter() {
    if (this.iQuoteAdapter == null) {
      this.iQuoteAdapter = getFailOverAdapter();
    }

    return this.iQuoteAdapter;
  }

  public IQuoteAdapter getFailOverAdapter() {
    Properties adapterProperties = null;

    Log.notice(this.className, "getFailOverAdapter()", "Number of avaialable adapters is " + this.qAdapterPropList.size());

    // Trace: first call advances and counts 1, second reuses the same set and counts 2, third
    // advances again and resets to 1.
    if ((this.connectionAttempts < MAXIMUM_ATTEMPTS) && (this.connectionAttempts != INITIAL_ATTEMPT))
    {
      adapterProperties = (Properties)this.qAdapterPropList.currentElement;
    }
    else {
      adapterProperties = (Properties)this.qAdapterPropList.getNextElement();
      this.connectionAttempts = 0;
    }
    this.connectionAttempts += 1;
    Log.notice(this.className, "getFailOverAdapter()", "Current Adapters position is " + this.qAdapterPropList.currentElementPosition);
    String adapterClass = getAdapterClassName(adapterProperties);
    return setQuoteAdapter(adapterClass, adapterProperties);
  }

  /**
   * Stops the previous adapter before creating the new one. If creation fails, the field is left
   * null. If connect fails, the new, unconnected adapter is returned.
   */
  public IQuoteAdapter setQuoteAdapter(String adapterClass, Properties adapterProperties)
  {
    try {
      if (this.iQuoteAdapter != null) {
        this.iQuoteAdapter.stop();
        this.iQuoteAdapter = null;
      }
      // Needs an accessible no-argument constructor; a null class name from getAdapterClassName
      // fails here and is logged by the generic catch.
      this.iQuoteAdapter = (IQuoteAdapter)Class.forName(adapterClass).newInstance();
      this.iQuoteAdapter.connect(adapterProperties);
    } catch (InstantiationException e) {
      Log.error(this.className, "getQuoteAdapter", "System cannot instantiate : " + adapterClass, e);
    }
    catch (IllegalAccessException e)
    {
      Log.error(this.className, "getQuoteAdapter", "System cannot access: " + adapterClass, e);
    }
    catch (ClassNotFoundException e)
    {
      Log.error(this.className, "getQuoteAdapter", "System cannot find : " + adapterClass, e);
    }
    catch (Exception e)
    {
      Log.error(this.className, "getQuoteAdapter", "System cannot get the adapter to connect: " + adapterClass, e);
    }
    return this.iQuoteAdapter;
  }

  /**
   * Returns the value of a key ending in QADAPTER_NAME, or null if none; with several such keys
   * the last one met in the unordered key-set iteration wins.
   */
  protected String getAdapterClassName(Properties props)
  {
    String adapterClassName = null;
    Set propTitles = props.keySet();
    Iterator i = propTitles.iterator();
    while (i.hasNext()) {
      String curTitle = (String)i.next();
      if (curTitle.endsWith("QADAPTER_NAME"))
        adapterClassName = props.getProperty(curTitle);
    }
    return adapterClassName;
  }
}
