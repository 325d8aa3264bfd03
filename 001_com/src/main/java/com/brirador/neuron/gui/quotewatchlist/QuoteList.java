package com.brirador.neuron.gui.quotewatchlist;

import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.sahara.quotefeed.TickerListenerAdapter;
import com.brirador.utils.Log;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.swing.DefaultListModel;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Swing list model of trimmed, non-empty, unique symbol strings under a name. When
 * addTickerListener is set, each symbol that enters or leaves the model is registered or
 * unregistered with QuoteManager using the single tickerListener.
 */
public class QuoteList extends DefaultListModel<Object>
{
   /** The serial version UID @see #getSerialVersionUID(). */
   private static final long serialVersionUID = 20071204160511000L;

   /** The simple class name of this class. */
   private static final String CLASS_NAME = QuoteList.class.getSimpleName();

   public static final String VERSION = "20170105151712001";

   private String fName;
   /** Whether a {@link TickerListener} is registered for the symbols of this watch list (a/k/a quote list). */
   private boolean addTickerListener;

   /**
    * The version is logged only when debug logging is on.
    */
   static
   {
      if (Log.isLogDebug())
      {
         Log.info(CLASS_NAME, "static", "VERSION={0}", VERSION);
      }
   }

   /**
    * Get the serial version unique identifier of this class.
    *    
    * @return 20071204160511000
    */
   public static long getSerialVersionUID()
   {
      return 20071204160511000L;
   }

   /** The {@link TickerListener} registered for the symbols of this watch list (a/k/a quote list). */
   private TickerListener tickerListener = new TickerListenerAdapter();

   /**
    * Unnamed list with no ticker registration; getName() returns "" until a name is set.
    */
   public QuoteList()
   {
      super();
   }

   /**
    * The constructor of {@code QuoteList}
    * 
    * @param pAddTickerListener
    */
   public QuoteList(boolean pAddTickerListener)
   {
      super();
      addTickerListener = pAddTickerListener;
   }

   /**
    * The constructor of {@code QuoteList}
    */
   public QuoteList(File pFile)
   {
      this(pFile, false);
   }


   /**
    * The constructor of {@code QuoteList}
    * 
    * @param pFile the file to merge list with.
    * @param pAddTickerListener
    */
   public QuoteList(File pFile, boolean pAddTickerListener)
   {
      this("", pFile, pAddTickerListener);
   }


   /**
    * The constructor of {@code QuoteList}
    * 
    * @param pString the name of the list.
    */
   public QuoteList(String pString)
   {
      this(pString, false);
   }


   /**
    * The constructor of {@code QuoteList}
    * 
    * @param pString the name of the list.
    * @param pAddTickerListener
    */
   public QuoteList(String pString, boolean pAddTickerListener)
   {
      this(pAddTickerListener);
      fName = pString;
   }


   /**
    * The constructor of {@code QuoteList}
    * 
    * @param pString the name of the list.
    * @param pFile the file to merge list with.
    */
   public QuoteList(String pString, File pFile)
   {
      this(pString, pFile, false);
   }


   /**
    * The constructor of {@code QuoteList}
    * 
    * @param pString the name of the list.
    * @param pFile the file to merge list with.
    * @param pAddTickerListener
    */
   public QuoteList(String pString, File pFile, boolean pAddTickerListener)
   {
      // The flag is set by the chained constructor before merge, so with pAddTickerListener true
      // every symbol read from the file is registered as it is added.
      this(pString, pAddTickerListener);
      Log.debug(CLASS_NAME, "QuoteList", "string={0}, file={1}, addTickerListener={2}", pString, pFile, pAddTickerListener);
      merge(pFile);
   }


   /**
    * The constructor of {@code QuoteList}
    * 
    * @param pString the name of the list.
    * @param pObjects the objects to merge list with.
    */
   public QuoteList(String pString, Object[] pObjects)
   {
      this(pString, pObjects, false);
   }


   /**
    * The constructor of {@code QuoteList}
    * 
    * @param pString the name of the list.
    * @param pObjects the objects to merge list with.
    * @param pAddTickerListener
    */
   public QuoteList(String pString, Object[] pObjects, boolean pAddTickerListener)
   {
      this(pString, pAddTickerListener);
      String lFunctionName = "QuoteList(String, Object[])";
      Log.debug(CLASS_NAME, "QuoteList", "string={0}, objects={1}, addTickerListener={2}", pString, pObjects, pAddTickerListener);
      merge(pObjects);
   }


   /*
    * (non-Javadoc)
    * @see java.util.Vector#addElement(java.lang.Object)
    */
   @Override
   public void addElement(Object pObject)
   {
      Log.debug(CLASS_NAME, "addElement", "object={0}", pObject);
      // Null becomes "" and every value is trimmed, so " IBM " and "IBM" are one entry; empty
      // strings and duplicates are silently dropped.
      String lString = Objects.toString(pObject, "").trim();
      if (StringUtils.isNotEmpty(lString) && (!contains(lString)))
      {
         super.addElement(lString);
         // Registration follows the insert, and a failed registration is only logged, so the
         // symbol stays in the model either way.
         if (isAddTickerListener())
         {
            registerTickerListener(Collections.singleton(lString));
         }
      }
   }


   /**
    * Check if the {@link #fName} is equal to the specified quote list name.
    * 
    * @param pQuoteList the quote list to be checked for equals.
    */
   public boolean equals(QuoteList pQuoteList)
   {
      // Only the names are compared, so two lists with different symbols but the same name are
      // equal; a null argument throws NullPointerException.
      return getName().equals(pQuoteList.getName());
   }


   /**
    * Get the {@link #fName} of this quote list.
    * 
    * @return the {@link #fName} which is an empty string if it's {@code null}.
    */
   public String getName()
   {
      String lString;

      // A null name is replaced by "" and stored, so this never returns null.
      if (fName == null)
      {
         fName = lString = "";
      }
      else
      {
         lString = fName;
      }
      return lString;
   }


   /*
    * (non-Javadoc)
    * @see java.util.Vector#hashCode()
    */
   @Override
   public int hashCode()
   {
      // Hashed on the name only, matching equals(QuoteList); adding or removing symbols never
      // changes the hash.
      return getName().hashCode();
   }


   /**
    * Merge the objects read from the specified file into the quote list.
    * 
    * @param pFile the import file to populate the quote list.
    * 
    * @return the {@link QuoteList}.
    */
   public QuoteList merge(File pFile)
   {
      String lFunctionName = "merge(File)";
      Log.debug(CLASS_NAME, lFunctionName, "file={0}", pFile);

      try
      {
         // Each file line is one candidate symbol, so blank lines and repeats are dropped by
         // addElement. The checked IOException is rethrown unchecked, which makes the file
         // constructors fail with RuntimeException.
         return merge(FileUtils.readLines(pFile).toArray());
      }
      catch (IOException e)
      {
         Log.notice(CLASS_NAME, lFunctionName, "got {0}! {1}", e.getClass(), e.getMessage());
         throw new RuntimeException(e);
      }
   }


   /**
    * Merge the contents of {@code pQuoteList} into this quote list.
    * 
    * @param pQuoteList the quote list will be merged to this quote list.
    * 
    * @return this (i.e., {@code self}) {@link QuoteList}.
    */
   public QuoteList merge(QuoteList pQuoteList)
   {
      // Only the symbols are copied; the other list's name and listener setting are not.
      return merge(pQuoteList.toArray());
   }


   /**
    * Merge the objects into this quote list.
    * 
    * @param pObjects the objects to be merged into this quote list.
    * 
    * @return this quote list.
    */
   private QuoteList merge(Object[] pObjects)
   {
      Log.debug(CLASS_NAME, "merge", "objects={0}", pObjects);
      // A null array adds nothing. Each element goes through addElement, so registration happens
      // once per newly added symbol.
      if (pObjects != null)
      {
         for (Object lObject : pObjects)
         {
            addElement(lObject);
         }
      }
      return this;
   }


   /**
    * Set the {@link #fName} of this quote list.
    * 
    * @param pString the name of this quote list.
    */
   public void setName(String pString)
   {
      fName = pString;
   }


   /**
    * Get a string description for this quote list.
    * 
    * @return the name of this quote list.
    */
   @Override
   public String toString()
   {
      return getName();
   }


   /**
    * Overridden so the ticker listener can be unregistered (if requirement exist to do so).
    * 
    * @see javax.swing.DefaultListModel#removeElement(java.lang.Object)
    */
   @Override
   public boolean removeElement(Object pObject)
   {
      Log.debug(CLASS_NAME, "removeElement", "object={0}", pObject);
      // Normalised the same way as addElement, so " IBM " removes "IBM". Unregistering happens
      // before the removal.
      String lString = Objects.toString(pObject, "").trim();
      if (isAddTickerListener())
      {
         unregisterTickerListener(Collections.singleton(lString));
      }
      return super.removeElement(lString);
   }


   @Override
   public void removeAllElements()
   {
      if (isAddTickerListener())
      {
         // The symbol snapshot must be taken before clearing, because toArray() is empty
         // afterwards.
         unregisterTickerListener(Arrays.asList(toArray()));
      }
      super.removeAllElements();
   }


   /**
    * Register a new ticker listener for new symbols added.
    * 
    * @param pSymbols new symbols added.
    */
   protected void registerTickerListener(Collection<?> pSymbols)
   {
      Log.debug(CLASS_NAME, "registerTickerListener", "symbols={0}", pSymbols);
      try
      {
         // Every element must be a String for this array copy, which holds because addElement
         // stores only strings. Any exception, including one from QuoteManager, is logged and
         // swallowed, so the model change is never rolled back.
         QuoteManager.getInstance().register(pSymbols.toArray(ArrayUtils.EMPTY_STRING_ARRAY), getTickerListener());
      }
      catch (Exception e)
      {
         Log.warning(CLASS_NAME, "registerTickerListener", "Unable to register ticker listener!", e);
      }
   }


   /**
    * Unregister the ticker listener for the removed symbols.
    * 
    * @param pSymbols removed symbols; to unregister for.
    */
   protected void unregisterTickerListener(Collection<?> pSymbols)
   {
      Log.debug(CLASS_NAME, "unregisterTickerListener", "symbols={0}", pSymbols);
      try
      {
         QuoteManager.getInstance().unregister(pSymbols.toArray(ArrayUtils.EMPTY_STRING_ARRAY), getTickerListener());
      }
      catch (Exception e)
      {
         Log.warning(CLASS_NAME, "unregisterTickerListener", "Unable to unregister ticker listener!", e);
      }
   }


   /**
    * Get the {@link #tickerListener} added to handle market data (ticker) messages.
    * 
    * @return TickerListener.
    */
   protected TickerListener getTickerListener()
   {
      return tickerListener;
   }


   /**
    * Set the {@link #tickerListener} that will handle market data (ticker) messages.
    * 
    * @param pTickerListener
    */
   protected void setTickerListener(TickerListener pTickerListener)
   {
      tickerListener = pTickerListener;
   }


   protected boolean isAddTickerListener()
   {
      return addTickerListener;
   }


   /**
    * Setter for {@link #addTickerListener}.
    * 
    * @param pAddTickerListener
    */
   public void setAddTickerListener(boolean pAddTickerListener)
   {
      Log.debug(CLASS_NAME, "setAddTickerListener", "addTickerListener={0}", pAddTickerListener);
      // Acts only when the flag actually flips, so setting the same value twice never registers or
      // unregisters twice.
      if (addTickerListener ^ pAddTickerListener)
      {
         List<?> lSymbols = Arrays.asList(toArray());

         addTickerListener = pAddTickerListener;
         if (pAddTickerListener)
         {
            registerTickerListener(lSymbols);
         }
         else
         {
            unregisterTickerListener(lSymbols);
         }
      }
   }
}
