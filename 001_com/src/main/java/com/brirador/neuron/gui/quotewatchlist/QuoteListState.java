package com.brirador.neuron.gui.quotewatchlist;

import com.brirador.utils.Log;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.Arrays;
import java.util.logging.Level;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Serializable snapshot of a QuoteList: its name, a copy of its symbols, and QuoteList's
 * serialVersionUID as fVersion. getQuoteList() rebuilds a list from these.
 */
public class QuoteListState implements Serializable
{
   /** The serial version UID. */
   private static final long serialVersionUID = 20071207091610000L;

   /** The simple class name of this class. */
   public static final String CLASS_NAME = QuoteListState.class.getSimpleName();

   public static final String VERSION = "20071207091610000";

   /** The string constant to indicate we are entering a function. */
   protected static final String _IN = ">";
   /** The string constant to indicate we are exiting a function. */
   protected static final String _OUT = "<";

   // Cache the Level.intValue() so logging comparisons are cheaper.
   private static final int LOG_FINE = Level.FINE.intValue();
   private static final int LOG_INFO = Level.INFO.intValue();
   private static final int LOG_WARNING = Level.WARNING.intValue();

   static
   {
      if (isLogDebug())
      {
         Log.info(CLASS_NAME, "static", "VERSION={0}", VERSION);
      }
      String lFunctionName = "static";

      if (isLogDebugNot())
      {
         Log.debug(CLASS_NAME, lFunctionName, _IN);
      }
      try
      {
         // Mark the derived "quoteList" bean property as transient.
         try
         {
            // XMLEncoder skips properties whose descriptor carries "transient" = true.
            // Introspector caches this BeanInfo, so later encoders see the mark and do not write
            // the derived quoteList property.
            for (PropertyDescriptor lPropertyDescriptor : Introspector.getBeanInfo(QuoteListState.class).getPropertyDescriptors())
            {
               if ("quoteList".equals(lPropertyDescriptor.getName()))
               {
                  lPropertyDescriptor.setValue("transient", true);
               }
            }
         }
         catch (IntrospectionException e)
         {
            // An introspection failure is only logged; the class still loads and quoteList stays
            // unmarked.
            if (isLogNotice())
            {
               Log.notice(CLASS_NAME, lFunctionName, "got {0}! {1}", e.getClass(), e.getMessage());
            }
         }
      }
      catch (RuntimeException e)
      {
         if (isLogWarning())
         {
            Log.warning(CLASS_NAME, lFunctionName, "got {0}! {1}", e.getClass(), e.getMessage());
         }
         // Rethrowing from a static initializer fails class initialization, so the class cannot be
         // used at all.
         throw e;
      }
      catch (Error e)
      {
         if (isLogWarning())
         {
            Log.warning(CLASS_NAME, lFunctionName, "got {0}! {1}", e.getClass(), e.getMessage());
         }
         throw e;
      }
      finally
      {
         if (isLogDebugNot())
         {
            Log.debug(CLASS_NAME, lFunctionName, _OUT);
         }
      }
   }

   /**
    * Get the severity log level (integer) that is enforced globally.
    * 
    * @return the severity level (integer) of the currently enforced log level.
    */
   private static int getLogLevelInt()
   {
      return Log.getLogLevel().intValue();
   }

   /**
    * Check if it is logging with a log-level of {@link Level#FINE} or
    * greater.
    * 
    * @return {@code true} if {@link Level#FINE} or greater;
    *         {@code false} otherwise.
    * @see #isLogFineNot()
    * @see #getLogLevelInt()
    */
   protected static boolean isLogFine()
   {
      // A lower integer means more verbose output; FINE is 500, so this is true at FINE, FINER
      // (400), FINEST (300) and ALL.
      return getLogLevelInt() <= LOG_FINE;
   }


   /**
    * Check if it is logging with a log-level below {@link Level#FINE}.
    * 
    * @return {@code true} if the log-level is below {@link Level#FINE} (i.e.,
    *         {@link Level#FINER} or even {@link Level#FINEST});
    *         {@code false} otherwise.
    * @see #isLogFine()
    * @see #getLogLevelInt()
    */
   protected static boolean isLogFineNot()
   {
      return getLogLevelInt() < LOG_FINE;
   }


   /**
    * Check if debug logging is enabled (log-level integer of 1 or lower).
    * 
    * @return {@code true} if the log-level integer is 1 or lower;
    *         {@code false} otherwise.
    * @see #isLogDebugNot()
    * @see #getLogLevelInt()
    */
   protected static boolean isLogDebug()
   {
      // 1 lies below every standard level except ALL, so debug output needs a custom level at or
      // below 1.
      return getLogLevelInt() <= 1;
   }


   /**
    * Check if it is logging with a log-level integer below 1.
    * 
    * @return {@code true} if the log-level integer is below 1;
    *         {@code false} otherwise.
    * @see #isLogDebug()
    * @see #getLogLevelInt()
    */
   protected static boolean isLogDebugNot()
   {
      // True only for a level below 1, such as ALL (Integer.MIN_VALUE); this gates the entry and
      // exit traces.
      return getLogLevelInt() < 1;
   }


   /**
    * Check if it is logging with a log-level of {@link Level#INFO} or greater.
    * 
    * @return {@code true} if {@link Level#INFO} or greater;
    *         {@code false} otherwise.
    * @see #getLogLevelInt()
    */
   protected static boolean isLogInfo()
   {
      return getLogLevelInt() <= LOG_INFO;
   }


   /**
    * Check if it is logging with the notice log-level (integer 803) or greater.
    * 
    * @return {@code true} if the log-level integer is 803 or lower;
    *         {@code false} otherwise.
    * @see #getLogLevelInt()
    */
   protected static boolean isLogNotice()
   {
      // 803 lies between INFO (800) and WARNING (900).
      return getLogLevelInt() <= 803;
   }


   /**
    * Check if it is logging with a log-level of {@link Level#WARNING} or greater.
    * 
    * @return {@code true} if {@link Level#WARNING} or greater;
    *         {@code false} otherwise.
    * @see #getLogLevelInt()
    */
   protected static boolean isLogWarning()
   {
      return getLogLevelInt() <= LOG_WARNING;
   }


   /**
    * Check if it is logging with the error log-level (integer 905) or greater.
    * 
    * @return {@code true} if the log-level integer is 905 or lower;
    *         {@code false} otherwise.
    * @see #getLogLevelInt()
    */
   protected static boolean isLogError()
   {
      // 905 lies between WARNING (900) and SEVERE (1000).
      return getLogLevelInt() <= 905;
   }

   private long fVersion;
   private String fName;
   private Object[] fSymbols;

   /**
    * The constructor of {@code QuoteListState}
    */
   public QuoteListState()
   {
   }


   /**
    * The constructor of {@code QuoteListState}
    * 
    * @param pQuoteList the {@link QuoteList}.
    */
   public QuoteListState(QuoteList pQuoteList)
   {
      setQuoteList(pQuoteList);
   }


   /**
    * Getter of {@link #fName}.
    * 
    * @return {@link #fName}.
    */
   public String getName()
   {
      return fName;
   }


   /**
    * Create a new {@link QuoteList} from {@link #fName} and {@link #fSymbols}.
    * 
    * @return a new {@link QuoteList}.
    */
   public QuoteList getQuoteList()
   {
      // Each call returns a new list with no ticker registration. A null name yields "" and null
      // symbols yield an empty list.
      return new QuoteList(getName(), getSymbols());
   }


   /**
    * Getter of {@link #fSymbols}.
    * 
    * @return {@link #fSymbols}.
    */
   public Object[] getSymbols()
   {
      return fSymbols;
   }


   /**
    * Getter of {@link #fVersion}.
    * 
    * @return {@link #fVersion}.
    */
   public long getVersion()
   {
      return fVersion;
   }


   /**
    * Setter of {@link #fName}.
    * 
    * @param pString {@link #fName}.
    */
   public void setName(String pString)
   {
      fName = pString;
   }


   /**
    * Set {@link #fVersion}, {@link #fName} and {@link #fSymbols} from the given quote list.
    * 
    * @param pQuoteList the {@link QuoteList}.
    */
   public void setQuoteList(QuoteList pQuoteList)
   {
      String lFunctionName = "setQuoteList(pQuoteList)";

      if (isLogDebugNot())
      {
         Log.debug(CLASS_NAME, lFunctionName, _IN);
      }
      if (isLogDebug())
      {
         Log.debug(CLASS_NAME, lFunctionName, "[pQuoteList]={0}", Arrays.asList(pQuoteList));
      }
      try
      {
         // A null pQuoteList throws NullPointerException on the next line after fVersion has
         // already been changed; the exception is then logged and rethrown.
         setVersion(QuoteList.getSerialVersionUID());
         setName(pQuoteList.getName());
         // DefaultListModel.toArray returns a copy, so later edits to the list do not change this
         // snapshot.
         setSymbols(pQuoteList.toArray());
      }
      catch (RuntimeException e)
      {
         if (isLogWarning())
         {
            Log.warning(CLASS_NAME, lFunctionName, "got {0}! {1}", e.getClass(), e.getMessage());
         }
         throw e;
      }
      catch (Error e)
      {
         if (isLogWarning())
         {
            Log.warning(CLASS_NAME, lFunctionName, "got {0}! {1}", e.getClass(), e.getMessage());
         }
         throw e;
      }
      finally
      {
         if (isLogDebugNot())
         {
            Log.debug(CLASS_NAME, lFunctionName, _OUT);
         }
      }
   }


   /**
    * Setter of {@link #fSymbols}.
    * 
    * @param pObjects {@link #fSymbols}.
    */
   public void setSymbols(Object[] pObjects)
   {
      fSymbols = pObjects;
   }


   /**
    * Setter of {@link #fVersion}.
    * 
    * @param pLong {@link #fVersion}.
    */
   public void setVersion(long pLong)
   {
      fVersion = pLong;
   }


   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString()
   {
      // appendSuper adds Object.toString, that is the class name and identity hash.
      return new ToStringBuilder(this).appendSuper(super.toString()).append("version", fVersion).append("name", fName)
            .append("symbols", fSymbols).toString();
   }

}
