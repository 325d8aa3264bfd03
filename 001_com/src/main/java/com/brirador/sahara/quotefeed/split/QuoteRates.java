/*
 * Keeps one shared QuoteRate per currency pair in a static table and hands it to callers with the
 * listener registered in the right direction. getRate looks in the table under the pair, then
 * under its reverse. If neither is there, it loads the known symbol set once with ckSymbols. It
 * then creates a direct QuoteRate if either direction is a known symbol, or builds cross rates
 * with createQR otherwise. ckSymbols reads symbols from SplitSymbolHolder, and on first use it
 * fills SplitSymbolHolder from the configured split adapter XML through getTopNode.
 */
package com.brirador.sahara.quotefeed.split;

import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Keeps currency rates, either quoted directly or derived from two cross quotes.
 */
public class QuoteRates
{
    /**
     * Directory the default split XML path is built from, read once when the class loads.
     */
    static String root = PropertyFile.getInstance().getConfDir();
    static String xmlFile = "/splitadapter.xml";
    static String split = "MainAdapter.Main.FXAGGREGATE";
    static boolean debug = false;
    /**
     * Separator placed between the two currencies in every symbol and table key. getRate clears it
     * when symbol formatting is enabled, and from then on all keys are plain concatenations.
     */
    public static String CURRSPLIT = "/";
    static Set Symbols = null;
    /**
     * Maps curr1 + CURRSPLIT + curr2 to the QuoteRate for that pair. A pair and its reverse share
     * one entry.
     */
    static Hashtable rates = new Hashtable();

    public static void register(String c1, String c2,
                                IQuoteRateListener listener)
    {
        getRate(c1, c2, listener);
    }

    /**
     * The lookup mirrors getRate, pair first then reverse, so the listener is removed from
     * whichever instance serves it. Removal clears it from both listener lists, so no direction
     * flag is needed.
     */
    public static void unregister(String c1, String c2,
                                  IQuoteRateListener listener)
    {
        String key = c1 + CURRSPLIT + c2;
        String rkey = c2 + CURRSPLIT + c1;
        QuoteRate qr;
        boolean reverse = false;
        qr = (QuoteRate)rates.get(key);
        //check reverse
        if(qr == null)
        {
            qr = (QuoteRate)rates.get(rkey);
            if(qr != null)
                reverse = true;
        }
        if(qr != null)
        {
            qr.removeRateListener(listener);
        }
    }

    public static boolean setDebug(boolean flag)
    {
        return debug = flag;
    }

    public static boolean getDebug()
    {
        return debug;
    }

    /**
     * Uses a null listener, so it only ensures the rate exists and is subscribed. The value is
     * inverted when the stored instance runs the other way. Example: with EUR/USD stored at 1.25,
     * getRate("USD", "EUR") returns 0.8. Returns 0.0 when no direct or cross quote can be built.
     */
    public static double getRate(String c1, String c2)
    {
        QuoteRate qm = getRate(c1, c2, null);

        if(qm == null)
            return 0.0D;
        if(qm.curr1.equals(c1))
        {
            return qm.getCurrent();
        }
        else
        {
            return 1 / qm.getCurrent();
        }
    }

    /*****************************
     * lookup symbol
     * if found add listener to quote and return rate
     * if not found check both directions factor
     * if listener check if direct or indirect and add listener
     *******************************/
    public static QuoteRate getRate(String c1, String c2,
                                    IQuoteRateListener listener)
    {
        // Checked on every call, and it changes the separator for the whole class, including keys
        // built afterwards by unregister and ckSymbols.
        if(PropertyFile.getInstance().isSymbolFormattingEnabled())
            CURRSPLIT = "";
        String key = c1 + CURRSPLIT + c2;
        String rkey = c2 + CURRSPLIT + c1;
        String filename = null;
        boolean reverse = false;
        Vector vec = null;
        QuoteRate qr;

        qr = (QuoteRate)rates.get(key);
        //check reverse
        if(qr == null)
        {
            qr = (QuoteRate)rates.get(rkey);
            if(qr != null)
                reverse = true;
        }
        if(qr != null)
        {
            qr.addRateListener(listener, reverse);
            return qr;
        }

        //** not running check if exists in quote and add to both directions
        if(Symbols == null)
        {
            ckSymbols();
        }
        // Neither direction is quoted directly, so the pair has to be derived from two quotes
        // sharing a currency.
        if(!Symbols.contains(key) && !Symbols.contains(rkey))
        {
            vec = createQR(c1, c2);
            if(vec == null)
            {
                return null;
            }
            //create mulitple and return first
            qr = (QuoteRate)vec.elementAt(0);
            // reverse is false here. Cross rates are always built in the requested c1/c2
            // direction.
            qr.addRateListener(listener, reverse);
            rates.put(qr.getSymbol(), qr);
            return qr;
        }
        // The direct symbol exists only the other way round. The instance is created for that
        // symbol and the caller listens for its reciprocal.
        if(!Symbols.contains(key))
        {
            reverse = true;
        }
        if(reverse)
            qr = new QuoteRate(c2, c1);
        else
            qr = new QuoteRate(c1, c2);
        qr.addRateListener(listener, reverse);
        rates.put(qr.getSymbol(), qr);
        return qr;
    }

    //******************* create virtual quotes ****************
    public static Vector createQR(String c1, String c2)
    {
        Hashtable set1 = new Hashtable();
        Hashtable set2 = new Hashtable();

        CurrencyCompare lc;
        CurrencyCompare lc2;
        QuoteRate qr;

        Iterator it = Symbols.iterator();
        qr = null;

        Vector vec = new Vector();

        while(it.hasNext())
        {
            String str = (String)it.next();

            // Matching is a substring test on the whole symbol. A CurrencyCompare with the same
            // getKey replaces an earlier one, so each key keeps one symbol per currency.
            if(str.indexOf(c1) != -1)
            {
                lc = new CurrencyCompare(str, c1);
                set1.put(lc.getKey(), lc);
            }
            if(str.indexOf(c2) != -1)
            {
                lc = new CurrencyCompare(str, c2);
                set2.put(lc.getKey(), lc);
            }
        }
        Enumeration e1 = set1.elements();

        while(e1.hasMoreElements())
        {
            lc = (CurrencyCompare)e1.nextElement();
            // A shared key on both sides makes the two symbols a usable cross. Hashtable
            // enumeration order is unspecified, so which cross getRate takes as the first element
            // is not fixed.
            lc2 = (CurrencyCompare)set2.get(lc.getKey());
            if(lc2 != null)
            {
                lc.setCross(lc2);
                qr = new QuoteRate(c1, c2);
                qr.createQuote(lc);
                vec.add(qr);
                trace(qr.toString());
            }
        }
        if(debug)
        {
            trace("Rate= " + c1 + CURRSPLIT + c2);
            trace(set1.toString());
            trace(set2.toString());
        }
        return (vec.size() > 0) ? vec : null;
    }

    /**
     * Loads the named section of the XML file. Each child element becomes an AdapterHolder, named
     * by its "name" property, whose own children are added to SplitSymbolHolder. Returns null when
     * the section is missing or the file cannot be read.
     */
    public static Element getTopNode(String file, String Section)
    {
        Document doc = null;
        Element node = null;
        int cnt = 0;

        try
        {
            node = TestXml.findElement(null, file, Section);
            if(node == null)
                return null;
        }
        catch(Exception ex)
        {
            Log.emergency("QuoteRates", "getTopNode", "BAD XML FILE" +
                          ex.getMessage());
            return null;
        }

        List list = node.getChildren();
        Iterator it = list.iterator();
        Properties prop = null;

        while(it.hasNext())
        {
            // Failures are caught per child, so one bad adapter entry does not stop the remaining
            // ones from loading.
            try
            {
                Element curr = (Element)it.next();
                List child = curr.getChildren();

                prop = TestXml.makeProp(curr);

                AdapterHolder adapter = new AdapterHolder(prop.getProperty(
                    "name"),
                    null, prop);
                cnt = SplitSymbolHolder.getInstance().addSymbols(child, null, adapter);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return node;
    }

    /**
     * Builds Symbols from SplitSymbolHolder's unique symbols. It loads the split XML only when the
     * holder is still empty, then rereads it.
     */
    static void ckSymbols()
    {
        Set uniqueSymbols = null;
        Iterator it = null;
        String filename = null;

        uniqueSymbols = SplitSymbolHolder.getInstance().getUnique();
        trace("CURRSPLIT <" + CURRSPLIT + ">");
        if(uniqueSymbols.size() == 0)
        {
            // The SplitXml property overrides the path, and the default is the split adapter file
            // in the configuration directory.
            filename = PropertyFile.getInstance().getProperty("SplitXml", root + "/splitadapter.xml");
            getTopNode(filename, split);
            uniqueSymbols = SplitSymbolHolder.getInstance().getUnique();
        }
        it = uniqueSymbols.iterator();
        String sym = null;
        Hashtable h = new Hashtable();

        while(it.hasNext())
        {
            sym = (String)it.next();
            // Keeps currency-pair symbols only. Example with "/" as separator: "EUR/USD" is kept,
            // while "EUR.USD" and "IBM" are skipped. With an empty separator, every symbol without
            // a dot is kept.
            if(sym.contains("."))
                continue;
            if(CURRSPLIT.length() <= 0 || sym.contains(CURRSPLIT))
                h.put(sym, sym);
        }
        // A key view of a local table, so Symbols is fixed until ckSymbols runs again. getRate
        // calls it only while Symbols is null.
        Symbols = h.keySet();
        if(debug)
            trace("Symbols=" + Symbols);
    }

    /**
     * Frame 1 of a fresh stack trace is the caller, so each debug line is logged under the calling
     * class and method with its source line.
     */
    static void trace(String msg)
    {
        StackTraceElement stack = (new Throwable()).getStackTrace()[1];

        Log.debug(stack.getClassName(), stack.getMethodName() + "<" +
                  stack.getLineNumber() + ">", msg);
    }
}
