package com.aldavio.rules;

import com.brirador.basketserver.ClientSideProcessor;
import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.main.PTSManager;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.ObjectListener;
import com.brirador.utils.StringUtils;
import com.aldavio.plugin.applicationproperties.ApplicationProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * Abstract base class for managing application properties.  This class defines the constants required to access the 
 * application properties used by the destination filters.
 *
 */
public abstract class AbstractDestinationFilterPropertiesManager implements IDestinationFilterPropertiesManager
{
  //-------------------------------------------------------------------------------------------------------------------
  // Constants and defaults
  //-------------------------------------------------------------------------------------------------------------------
  protected final String APP_PROPERTIES_SOURCE_KEY = "source";
  protected final String APP_PROPERTIES_TARGET_KEY = "target";
  protected final String APP_PROPERTIES_VALUE_KEY  = "value";
  
  /**
   * A change notice must carry "ApplicationProperties" as both source and target and "clearCache"
   * as value before a subclass listener reloads.
   */
  protected final String APP_PROPERTIES_SOURCE_TARGET = "ApplicationProperties";
  protected final String APP_PROPERTIES_VALUE = "clearCache";

  protected final boolean DEFAULT_DEBUG_MODE = false;
 
  //-------------------------------------------------------------------------------------------------------------------
  // Protected Members
  //-------------------------------------------------------------------------------------------------------------------
  protected boolean         debugMode = DEFAULT_DEBUG_MODE;
  /**
   * Lets addSharedObjectListener register with ClientSideProcessor at most once per instance.
   */
  private boolean          listenerRegistered = false;
  protected final String    userID;

  //-------------------------------------------------------------------------------------------------------------------
  protected AbstractDestinationFilterPropertiesManager()
  {
    // Read once at construction; getApplicationProperties reads the sub id again on every call.
    this.userID = ZConnection.getInstance().getUserProfile().getSubId();
  }

  //-------------------------------------------------------------------------------------------------------------------
  public boolean isDebugMode()
  {
    return debugMode;
  }

  //-------------------------------------------------------------------------------------------------------------------
  /**
   * @return all the destination names the user has permission to trade (outbound, algo, broker algo)
   */ 
  public Set<String> getAllAssignedDestinationNames()
  {
    // A TreeSet keeps the names sorted and drops duplicates across the three sources.
    Set<String> userAssignedDestNames = new TreeSet<String>();
    
    // Get all assigned outbound destination codes
    String[] outboundDestNames = ZConnection.getInstance().getRemoteTable().getFirms();
    userAssignedDestNames.addAll(Arrays.asList(outboundDestNames));
    
    // Get all assigned algorithm destination codes, in square brackets
    String[] destAlgos = PTSManager.getAvailableDestinationAlgorithms();
    for(String algoName : destAlgos) 
    {
      // Algorithm names are bracketed, e.g. "ALGO1" becomes "[ALGO1]", the same form the broker
      // mapping stores.
      userAssignedDestNames.add(createAlgoDisplayName(algoName));
    }
    
    // Get all assigned broker algorithm destination codes
    List<String> brokerAlgos = new ArrayList<String>();
    final RoutingOptionsConfigManager rcm                 = RoutingOptionsConfigManager.getInstance();
    brokerAlgos = rcm.getBrokerAlgorithmNames();
    // Broker algorithm names are added as they are, without brackets.
    userAssignedDestNames.addAll(brokerAlgos);
    
    return userAssignedDestNames;
  }

  //-------------------------------------------------------------------------------------------------------------------
  protected void trace(String method, String message)
  {
    // The cast passes null as the whole varargs array rather than as a single null element.
    trace(method, message,(Object[])null);
  }
  
  protected void trace(String method, String message, Object... replacements)
  {
    // Nothing is logged unless debug mode is on; subclasses set it from their properties.
    if (isDebugMode())
    {
      Log.notice(getClass().getName(), method, message, replacements);
    }
  }
  
  
  //-------------------------------------------------------------------------------------------------------------------
  /**
   * Given a delimiter, this method returns the regular expression which must be used in a call to regex.split().
   * It prepends an escape character before the delimiter if it is a regex metacharacter.
   * 
   * @param String desiredDelimeter The delimiter to use for parsing delimited lists.
   * @return String The regular expression
   */
  protected String getRegularExpression(String desiredDelimeter)
  {
    // Only the first character is used, so the caller must pass a non-empty string or charAt
    // throws.
    char delimCharacter = desiredDelimeter.charAt(0);
    StringBuilder builder = new StringBuilder();
    builder.append(delimCharacter);

    // Check if the delimiter is a regex meta character
    switch (delimCharacter)
    {
      case '[':
      case ']':
      case '\\':
      case '^':
      case '$':
      case '.':
      case '|':
      case '?':
      case '*':
      case '+':
      case '(':
      case ')':
      case '&':
      case '<':
      case '>':
      case '-':
      case '{':
      case '}':
        // A backslash in front of any non-letter is a literal escape in Java regex, so extra
        // escaping is harmless. Example: "|" gives \| and "," stays ",".
        builder.insert(0, "\\");
        break;
      default:
        break;
    }

    return builder.toString();
  }

  //-------------------------------------------------------------------------------------------------------------------
  /**
   * Adds an object listener to the ClientSideProcessor 
   */
  protected final void addSharedObjectListener(ObjectListener listener) 
  {
    // Only the first listener passed is registered; later calls with any listener are ignored.
    if (!listenerRegistered) {
      ClientSideProcessor.getInstance().addObjectListener(listener);  
      listenerRegistered = true;
      Log.notice(this.getClass().getName(), "addSharedObjectListener", "Shared object listener {0} added.", listener.getClass().getName());
    }
  }
  
  // ------------------------------------------------------------------------------------------------------------------
  /**
   * Retrieves the application properties for the given application name.
   */
  protected Properties getApplicationProperties(String appName)   throws Throwable
  {
    try {
      ApplicationProperties appProperties = ApplicationProperties.getInstance();
      
      // The cache is cleared before every read so the effective data below is not served from an
      // earlier load.
      appProperties.clearCache();
      
      String userID = ZConnection.getInstance().getUserProfile().getSubId();
      Map<?, ?> appProps = ApplicationProperties.getInstance().getEffectiveData(userID);
    
      // Null means no effective data exists; callers treat it as "no properties".
      if (appProps == null) {
        return null;
      }
      
      // Also null when appName has no entry; a value that is not a Properties throws
      // ClassCastException, which is wrapped below.
      return (Properties) appProps.get(appName);
    } catch (Throwable t) {
      // Every failure, including the cast, is rethrown as a checked Throwable that keeps the
      // original cause.
      throw new Throwable("Problem encountered while attempting to retrieve application properties.", t);
    }
  }

  // ------------------------------------------------------------------------------------------------------------------
  protected String createAlgoDisplayName(String algoName)
  {
    StringBuffer buf = new StringBuffer("[");
    buf.append(algoName);
    buf.append("]");
    return buf.toString();
  }
  
  // ------------------------------------------------------------------------------------------------------------------
  /**
   * Gets a property value.
   * @param properties A {@code java.util.Properties} instance.
   * @param key The property key.
   * @return The property value if found. Otherwise returns default value.
   */
  protected String getPropertyValue(Properties properties, String key)
  {
    return getPropertyValue(properties, key, null);
  }


  // ------------------------------------------------------------------------------------------------------------------
  /**
   * Gets a property value.
   * @param properties A {@code java.util.Properties} instance.
   * @param key The property key.
   * @param defaultValue The default value.
   * @return The property value if found. Otherwise returns default value.
   */
  protected String getPropertyValue(Properties properties, String key, String defaultValue)
  {
    String className = getClass().getName();
    
    // A null default becomes "", so this method never returns null.
    if (defaultValue == null) {
      defaultValue = "";
    }
    
    if (properties == null) {
      Log.notice(className, "getPropertyValue", "No application properties found. Returning the default value '" + defaultValue + "' for the property '" + key + "'");
      return defaultValue;
    }
    
    String valStr = properties.getProperty(key);
    // A blank value counts as missing and falls back to the default.
    if (StringUtils.isNullOrWhitespace(valStr)) {
      Log.notice(className, "getPropertyValue", "Property '" + key + "' not found in Application Properties. Returning default value '" + defaultValue + "'");
      valStr = defaultValue;
    } else {
      Log.notice(className, "getPropertyValue", "Property '" + key + "' set to '" + valStr.trim() + "'");
    }

    // Both paths trim, e.g. " TAG61 " is returned as "TAG61".
    return (valStr != null ? valStr.trim() : defaultValue.trim());
  }
}
