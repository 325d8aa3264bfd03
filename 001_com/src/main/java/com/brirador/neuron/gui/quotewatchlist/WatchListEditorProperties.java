package com.brirador.neuron.gui.quotewatchlist;

import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import java.io.Serializable;
import java.util.Arrays;
import java.util.logging.Level;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Serializable editor settings: position, symbol hiding, default path and selected quote indices.
 * Getters substitute and store defaults for unset values: x and y become 100, the path becomes the
 * root dir and the selection becomes empty.
 */
public class WatchListEditorProperties implements Serializable
{
   /** The serial version UID. */
   private static final long serialVersionUID = 20071205142054000L;

   /** The simple class name of this class. */
   public static final String CLASS_NAME = WatchListEditorProperties.class.getSimpleName();

   public static final String VERSION = "20071205142054000";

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
      // True only for a level below 1, such as ALL; this gates the entry and exit traces.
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


   private Integer x;
   private Integer y;
   private boolean hideSymbols;
   private String defaultPath;
   private int[] fSelection;


   /**
    * The constructor of {@code WatchListEditorProperties}
    */
   public WatchListEditorProperties()
   {
   }


   /**
    * The constructor of {@code WatchListEditorProperties}
    * 
    * @param pIntegerX
    * @param pIntegerY
    * @param pboolean
    * @param pString
    * @param pints
    */
   public WatchListEditorProperties(Integer pIntegerX, Integer pIntegerY, boolean pboolean, String pString, int[] pints)
   {
      super();
      String lFunctionName = "WatchListEditorProperties(Integer, Integer, boolean, String, int[])";

      if (isLogDebugNot())
      {
         Log.debug(CLASS_NAME, lFunctionName, _IN);
      }
      if (isLogDebug())
      {
         Log.debug(CLASS_NAME, lFunctionName, "[pIntegerX, pIntegerY, pboolean, pString, pints]={0}", Arrays.asList(pIntegerX, pIntegerY, pboolean, pString, pints));
      }
      try
      {
         setX(pIntegerX);
         setY(pIntegerY);
         setHideSymbols(pboolean);
         setDefaultPath(pString);
         setSelection(pints);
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
         // This also runs when a setter threw, so it may log a partly initialised object.
         if (isLogDebug())
         {
            Log.debug(CLASS_NAME, lFunctionName, "this={0}", this);
         }
         if (isLogDebugNot())
         {
            Log.debug(CLASS_NAME, lFunctionName, _OUT);
         }
      }
   }


   /**
    * getter of defaultPath.
    * 
    * @return {@link #defaultPath}.
    */
   public String getDefaultPath()
   {
      String rootDir;

      if (defaultPath == null)
      {
         // The root dir is read once and stored, so later changes to PropertyFile do not reach
         // this instance. setDefaultPath(null) brings the lookup back.
         rootDir = PropertyFile.getInstance().getRootDir();
         defaultPath = rootDir;
      }
      else
      {
         rootDir = defaultPath;
      }
      return rootDir;
   }


   /**
    * getter of hideSymbols.
    * 
    * @return {@link #hideSymbols}.
    */
   public boolean getHideSymbols()
   {
      return hideSymbols;
   }


   /**
    * Getter: Gets the {@link #fSelection} property (indices of selected quotes) for this {@link WatchListEditorProperties}.
    * 
    * @return the {@link #fSelection} property of this {@link WatchListEditorProperties}.
    */
   public int[] getSelection()
   {
      int[] selection;

      if (fSelection == null)
      {
         // An empty array instead of null lets callers iterate without a check. It is stored, so
         // later calls return the same array.
         selection = new int[0];
         fSelection = selection;
      }
      else
      {
         selection = fSelection;
      }
      return selection;
   }


   /**
    * getter of x.
    * 
    * @return {@link #x}.
    */
   public Integer getX()
   {
      Integer value;

      if (x == null)
      {
         // 100 is stored as the default; setX(null) makes the next call return 100 again.
         value = 100;
         x = value;
      }
      else
      {
         value = x;
      }
      return value;
   }


   /**
    * getter of y.
    * 
    * @return {@link #y}.
    */
   public Integer getY()
   {
      Integer value;

      if (y == null)
      {
         // Same default of 100 as getX; setY(null) brings it back.
         value = 100;
         y = value;
      }
      else
      {
         value = y;
      }
      return value;
   }


   /**
    * setter of {@link #defaultPath}.
    * 
    * @param pString {@link #defaultPath}.
    */
   public void setDefaultPath(String pString)
   {
      defaultPath = pString;
   }


   /**
    * setter of {@link #hideSymbols}.
    * 
    * @param pBoolean {@link #hideSymbols}.
    */
   public void setHideSymbols(boolean pBoolean)
   {
      hideSymbols = pBoolean;
   }


   /**
    * Setter: Sets the property {@link #fSelection} (indices of selected quotes) for this {@link WatchListEditorProperties}.
    * 
    * @param pInts the property {@link #fSelection} to set.
    */
   public void setSelection(int[] pInts)
   {
      // The array is kept by reference, so the caller's later edits show through getSelection().
      fSelection = pInts;
   }


   /**
    * setter of {@link #x}.
    * 
    * @param pInteger {@link #x}.
    */
   public void setX(Integer pInteger)
   {
      x = pInteger;
   }


   /**
    * setter of {@link #y}.
    * 
    * @param pInteger {@link #y}.
    */
   public void setY(Integer pInteger)
   {
      y = pInteger;
   }


   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString()
   {
      // Reads the fields, not the getters, so unset values print as null and no defaults get
      // stored as a side effect.
      return new ToStringBuilder(this).appendSuper(super.toString()).append("x", x).append("y", y).append("hideSymbols", hideSymbols)
            .append("defaultPath", defaultPath).append("selection", fSelection).toString();
   }

}
