package com.aldavio.rules;

import com.brirador.neuron.dest.DestinationUtil;
import com.brirador.utils.Log;
import com.brirador.utils.ObjectListener;
import com.brirador.utils.properties.PropertyFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
* <p>
* Reads properties from the Application Properties plugin and makes this information available to the appropriate broker filters.
* 
* <p>
* By setting the DEBUG_MODE property inside Application Properties, you can cause additional informational logs to be printed.
* 
* <p>
* The only application property that this uses is BROKER_FILTER (the application which maps broker codes to destinations).
* By default, these are the names of the keys in its property file. 
* 
* (1) BROKER_DESTINATION.KEY.* - Contains a broker code and the comma delimited list of destination names mapped to it. 
*     The following shows the value format:  {TAG61-1}|TST1,TESTFIRM
* (2) DIRECTED_BROKER_UDF  : UDF containing the directed broker code in a field message.
* (3) RESTRICTED_BROKER_UDF: UDF containing the restricted broker code(s) of destination in field message.
* (4) UDF_FIELD_DELIMETER  : A single character set as the value of this property which is used to parse the UDF value 
*                            into distinct elements.
* 
* <p>
* This does the following:
* (a) this builds "Broker Code" to "Destination Name" map by processing all properties having prefix BROKER_DESTINATION.KEY
*
*/
public class AppPropertiesConfigManager extends AbstractDestinationFilterPropertiesManager
{ 
  //-------------------------------------------------------------------------------------------------------------------
  // Constructor.
  //-------------------------------------------------------------------------------------------------------------------
  /**
   * Initializes the broker code mappings from the application properties.
   */
  public AppPropertiesConfigManager()
  {
    // Initialize maps
    readProperties();
  }

  //------------------------------------------------------------------------------------------------------------------
  /**
   * Retrieves a flag to indicate whether the broker code to destination name mapping was successfully loaded 
   */
  @Override
  public boolean isBrokerCodesLoaded() {
    // Every field below is read and written under PROPS_MONITOR, and a reload holds it throughout,
    // so readers never see a reload half done.
    synchronized (PROPS_MONITOR) {
      return validBrokerCodesLoaded;
    }
  }

  //------------------------------------------------------------------------------------------------------------------
  /**
   * Retrieves the broker code for the given fully qualified destination name
   */
  @Override
  public List<String> getBrokerCode(String destinationName)
  {
    synchronized (PROPS_MONITOR) {
      // Returns null for a destination bound to no broker code; the list returned is the one held
      // in the map, not a copy.
      return destNameToBrokerCodeMap.get(destinationName);
    }
  }
  
  //------------------------------------------------------------------------------------------------------------------
  /**
   * Retrieves a map of all broker codes to list of destination names.
   */
  @Override
  public Map<String, List<String>> getBrokerToDestinationNameMap()
  {
    synchronized (PROPS_MONITOR) {
      // The map itself is returned; a reload swaps in a new map, so a caller holding an earlier
      // one keeps the old mapping.
      return brokerToDestNameMap;
    }
  }
  
  // ------------------------------------------------------------------------------------------------------------------
  /**
   * Retrieves all the destination names linked to the given broker codes.  Algorithm destination names are
   * returned in square brackets.
   */
  @Override
  public List<String> getDestinationNames(String... brokerCodes)
  {
    // No codes gives an empty list without taking the lock.
    if (brokerCodes.length == 0) {
      return new ArrayList<String>();
    }
    
    synchronized (PROPS_MONITOR) {
      // The set drops destinations shared by several codes: with A -> [X, Y] and B -> [Y], asking
      // for A and B gives X and Y once each, in no fixed order.
      Set<String> destNames = new HashSet<String>();
      for (String brokerCode : brokerCodes) {
        List<String> destNamesList = brokerToDestNameMap.get(brokerCode);
        // Unknown codes are skipped; keys were stored upper-cased, so lookup only matches
        // upper-case codes.
        if (destNamesList != null) { 
          destNames.addAll(destNamesList);
        } 
      }
      return new ArrayList<String>(destNames);
    }
  }

//--------------------------------------------------------------------------------------------------------------------
  @Override
  public String getDirectedBrokerUDFName() {
    synchronized (PROPS_MONITOR) {
      return directedBrokersUDF;
    }
  }
  
//--------------------------------------------------------------------------------------------------------------------
  @Override
  public String getRestrictedBrokerUDFName() {
    synchronized (PROPS_MONITOR) {
      return restrictedBrokersUDF;
    }
  }

//--------------------------------------------------------------------------------------------------------------------
  @Override
  public String[] getFilteredBrokerCodes(Set<String> excludedCodes) {
    synchronized (PROPS_MONITOR) {
      List<String> allBrokerCodes = new ArrayList<String>(brokerToDestNameMap.keySet());
      // Null or empty exclusions return every known code.
      if (excludedCodes == null || excludedCodes.isEmpty()) {
        return allBrokerCodes.toArray(new String[0]);
      } else {
        List<String> filteredList = new ArrayList<String>();
        for (String brokerCode : allBrokerCodes) {
          if (!excludedCodes.contains(brokerCode)) {
            filteredList.add(brokerCode);
          }
        }
        return filteredList.toArray(new String[0]);
      }
    }
  }

//--------------------------------------------------------------------------------------------------------------------
  @Override
  public String getUDFFieldDelimeterExpression() {
    synchronized (PROPS_MONITOR) {
      return udfFieldDelimeterExpression;
    }
  }

//--------------------------------------------------------------------------------------------------------------------
  @Override
  public Set<String> getUnboundDestinationNames() {
    synchronized (PROPS_MONITOR) {
      // The set itself is returned; a reload replaces it rather than changing it.
      return unboundDestNames;
    }
  }

//---------------------------------------------------------------------------------------------------------------------
// Private Members
//---------------------------------------------------------------------------------------------------------------------
  private final Object PROPS_MONITOR                    = new Object();
  /**
   * One static single thread shared by every instance, so reloads run one after another and off
   * the notifying thread.
   */
  private static final ExecutorService workerThread     = Executors.newSingleThreadExecutor();
  private final ObjectListener sharedObjectListener     = new AppPropertiesChangeListener();
  
  private final String APP_NAME                         = "BROKER_FILTER";
  private final String CLASS_NAME                       = "AppPropertiesConfigManager";
  
  private final String BROKER_DESTINATION_PREFIX        = "BROKER_DESTINATION.KEY";
  
  private final String DIRECTED_BROKERS_UDF_KEY         = "DIRECTED_BROKER_UDF";
  private final String RESTRICTED_BROKERS_UDF_KEY       = "RESTRICTED_BROKER_UDF";
  private final String UDF_FIELD_DELIMETER_KEY          = "UDF_FIELD_DELIMETER";
  private final String DEBUG_MODE_KEY                   = "DEBUG_MODE";
  
  private final String DEFAULT_DIRECTED_BROKERS_UDF     = "DIRECTED_BROKER";
  private final String DEFAULT_RESTRICTED_BROKERS_UDF   = "RESTRICTED_BROKER";
  private final String DEFAULT_UDF_FIELD_DELIMETER      = ",";
    
  // values for order keys
  private String directedBrokersUDF                     = DEFAULT_DIRECTED_BROKERS_UDF;
  private String restrictedBrokersUDF                   = DEFAULT_RESTRICTED_BROKERS_UDF;
  /**
   * Holds the regular expression used for splitting, not the raw character; "," needs no escaping,
   * so the default works as it is.
   */
  private String udfFieldDelimeterExpression            = DEFAULT_UDF_FIELD_DELIMETER;
  
  private Map<String,List<String>> brokerToDestNameMap  = new HashMap<String,List<String>>();
  private Map<String,List<String>> destNameToBrokerCodeMap  = new HashMap<String,List<String>>();
  
  /**
   * Never set back to false; a reload that finds no properties or fails keeps the earlier maps and
   * flag.
   */
  private boolean validBrokerCodesLoaded                = false;
  
  private Set<String> unboundDestNames                  = new HashSet<String>();


  //---------------------------------------------------------------------------------------------------------------------
  // Class to listen for Application Properties updates
  //---------------------------------------------------------------------------------------------------------------------
  private class AppPropertiesChangeListener implements ObjectListener
  {
    private final String INNER_CLASS_NAME = "AppPropertiesBrokerListManager$AppPropertiesChangeListener";
    /**
     * Processes shared object events on the worker thread. If the event reports that the Application Properties
     * cache was cleared, the properties are read again and the internal state is regenerated.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void handleObject(final Object object)
    {
      // The reload is handed to the worker thread so the notifying thread never waits on
      // PROPS_MONITOR or the property fetch.
      workerThread.execute(new Runnable() {
        @Override
        public void run() {
          if (object instanceof Map<?, ?>)
          {
            Map<String, String> map = (Map<String, String>)object;
            // Only a clearCache notice from Application Properties triggers a reload; every other
            // object is ignored.
            if (APP_PROPERTIES_SOURCE_TARGET.equals(map.get(APP_PROPERTIES_SOURCE_KEY)) && APP_PROPERTIES_SOURCE_TARGET.equals(map.get(APP_PROPERTIES_TARGET_KEY)) && APP_PROPERTIES_VALUE.equals(map.get(APP_PROPERTIES_VALUE_KEY)))
            {
              Log.notice(INNER_CLASS_NAME, "handleObject", 
                  "Application Properties updated. Attempting to reset state variables.");
              readProperties();
            }
          }
        }
      });
    }
  }
  
  //-------------------------------------------------------------------------------------------------------------------
  /**
   * Retrieves all the application properties for the given APP_NAME and uses this data to initialize constants and internal 
   * data structures to hold the defaults.
   */
  private void readProperties() 
  {
    synchronized (PROPS_MONITOR)
    {
      try
      {
        // Each read clears the Application Properties cache first, through
        // getApplicationProperties.
        Properties appProperties = getApplicationProperties(APP_NAME);
        if (appProperties == null) {
          Log.warning(CLASS_NAME, "readProperties", 
              "No properties found for application {0}. Unable to initialize broker code mapping.", APP_NAME);
          // The listener is still registered, so a later properties update can load the mapping.
          addSharedObjectListener(sharedObjectListener);
          return;
        }
        
        // Get the debug flag from the plugin
        debugMode = PropertyFile.isTrue(getPropertyValue(appProperties, DEBUG_MODE_KEY, Boolean.toString(DEFAULT_DEBUG_MODE)));
                
        // Initialize constants from application properties
        directedBrokersUDF = getPropertyValue(appProperties, DIRECTED_BROKERS_UDF_KEY, DEFAULT_DIRECTED_BROKERS_UDF);
        restrictedBrokersUDF = getPropertyValue(appProperties, RESTRICTED_BROKERS_UDF_KEY, DEFAULT_RESTRICTED_BROKERS_UDF);
        String value = getPropertyValue(appProperties, UDF_FIELD_DELIMETER_KEY, DEFAULT_UDF_FIELD_DELIMETER); 
        // getPropertyValue trims and turns blanks into ",", so value is never empty here. Example:
        // " | " becomes "|" and then the regex \|; a longer value such as ";;" keeps the current
        // expression.
        if (value.length() == 1) {
          udfFieldDelimeterExpression = getRegularExpression(value) ; 
        } else {
          Log.warning(CLASS_NAME, "readProperties", "Property {0} should be a single character. Using default value ','", UDF_FIELD_DELIMETER_KEY);
        }
        
        // Retrieve destinations mapped to each broker code
        Map<String,List<String>> newBrokerCodeMap = readBrokerCodeMappingProperties(appProperties);
        if (newBrokerCodeMap != null && !newBrokerCodeMap.isEmpty()) {
          // Build a map of destination names to broker codes for use during filtering,
          // since a single destination name can be bound to several broker codes.
          validBrokerCodesLoaded = true;
          // The new map replaces the old one whole instead of being merged into it.
          brokerToDestNameMap = newBrokerCodeMap;
          
          // build the Dest->Broker(s) map
          Map<String,List<String>> newDestNameToBrokerMap = new HashMap<String,List<String>>();
          
          //
          // Cycle through each destination in Broker property, both  algo and outbound destinations.. and build
          // the map for destination name to a list of broker codes
          //    
          for (Map.Entry<String, List<String>> entry : brokerToDestNameMap.entrySet()) {
            String brokerCode              = entry.getKey();
            List<String> destNameList      = entry.getValue();
            // Inverts the mapping: A -> [X, Y] and B -> [Y] give X -> [A] and Y -> [A, B].
            for ( String destName : destNameList ){
              
              // if destination in broker property file is not in map keyset...
              // we need to flip them as discussed above.
              if (!newDestNameToBrokerMap.containsKey(destName)){
                List<String> brokerCodes = new ArrayList<String>();
                brokerCodes.add(brokerCode);
                newDestNameToBrokerMap.put(destName, brokerCodes);
              }
              else
              {
                // it was found in keyset already, then we simply add another broker code.. making it a list having multiple entries.
                List<String> existingBrokerCodes = newDestNameToBrokerMap.get(destName);
                existingBrokerCodes.add(brokerCode);
                newDestNameToBrokerMap.put(destName, existingBrokerCodes);
              }     
            }     
          }
          
          // Update the dest->broker(s) map with the newly built one.
          destNameToBrokerCodeMap = newDestNameToBrokerMap;
          
          // These keys hold algorithm names in brackets, the same form
          // getAllAssignedDestinationNames returns, so the comparison below matches them.
          Set<String> boundDestinations = destNameToBrokerCodeMap.keySet();
          // This calls ZConnection, PTSManager and RoutingOptionsConfigManager while PROPS_MONITOR
          // is held.
          Set<String> userAssignedDestNames = getAllAssignedDestinationNames();
          
          // debugMode was set from this same read above, so the trace follows the new setting.
          trace("readProperties", "Destinations assigned to user: {0}", userAssignedDestNames);
          Set<String> unboundDestinationNames = new HashSet<String>();
          for(String destName : userAssignedDestNames) {            
            if(!boundDestinations.contains(destName)) {
              unboundDestinationNames.add(destName);  
            }
          }
          
          unboundDestNames = unboundDestinationNames;
          if (unboundDestinationNames.size() > 0) {
            Log.warning(CLASS_NAME, "readProperties", 
                "These destinations are assigned to user {0} but is NOT bound to a broker code: {1}.", userID,  unboundDestinationNames);
          }
        }
                
        if (validBrokerCodesLoaded) {
          Log.notice(CLASS_NAME, "readProperties", "All properties successfully processed.");
        } else {
          Log.warning(CLASS_NAME, "readProperties", "No valid Broker Code to destination name mapping loaded.");
        }
        
        // Registration is requested after a successful load too; the base class ignores repeat
        // calls, so only the first one counts.
        addSharedObjectListener(sharedObjectListener);
        
      } catch (Throwable t) {
        // Any failure is logged and swallowed; fields already set in this call keep their new
        // values and the rest keep the old ones.
        Log.warning(CLASS_NAME, "readProperties", "Problem encountered during initialization: {0} - Unable to reset state of filter", 
            t, t.getMessage());
        // The listener is still registered, so a later properties update can retry the load.
        addSharedObjectListener(sharedObjectListener);
      }
    }
  }
  
  // ------------------------------------------------------------------------------------------------------------------
  /**
   * Finds all properties beginning with BROKER_DESTINATION.KEY and returns a map of the list of destination names for each broker code found.
   */
  private Map<String, List<String>> readBrokerCodeMappingProperties(Properties appProperties)
  {
    Map<String, List<String>> brokerCodesMap = new HashMap<String, List<String>>();
    for (Map.Entry<Object, Object> entry : appProperties.entrySet()) 
    {
      // Keys and values are assumed to be Strings; anything else throws ClassCastException, which
      // readProperties catches.
      String key = (String)entry.getKey();
      String value = (String)entry.getValue();
      
      // Any key with this prefix counts, e.g. BROKER_DESTINATION.KEY.1. Properties is a hash
      // table, so keys are visited in no fixed order.
      if (key.startsWith(BROKER_DESTINATION_PREFIX)) {
        if (validateBrokerDestinationValues(value)) {
          // Several keys may name the same broker code; their destinations are merged into one
          // list.
          populateBrokerDestinationMap(brokerCodesMap, value);
        } else {
          Log.warning(CLASS_NAME, "readBrokerCodeMappingProperties", 
              "Invalid format for property {0}  , value {1}. Ignoring this rule. ", key, value);
        }
      }
    }
    return brokerCodesMap;
  }

  // ------------------------------------------------------------------------------------------------------------------
  /**
   * A Broker Destination mapping rule is expected to be in following format and must have no blanks:
   * <broker_code>|<dest1_name>,<dest2_name>,...,<destn_name>.
   * First element being a single broker code, followed by a separator and list of destination names.
   * The separator is "|".
   */
  protected boolean validateBrokerDestinationValues(String rawPropertyValue)
  {
    // split drops trailing empty strings, so "TST1|" gives one part and fails, and "A|B|C" gives
    // three and fails.
    String[] data   = rawPropertyValue.split("\\|");
    if (data.length != 2) {
      return false;
    } else {
      for (String val : data) {
        // A blank part, as in "|TST1" or " |TST1", makes the rule invalid.
        if (val.trim().isEmpty()) {
          return false;
        }
      }
    }
    return true;
  }
  
  // ------------------------------------------------------------------------------------------------------------------
  /**
   * Adds a new entry to the broker -> destination name(s) mapping. 
   * If the broker name exists, then the additional destination names are added to its list.
   */
  private void populateBrokerDestinationMap(Map<String, List<String>> map, String rawPropertyValue)
  {
     String[] data = rawPropertyValue.split("\\|");
     // Broker codes are stored trimmed and upper-cased, e.g. " tag61-1 " becomes "TAG61-1";
     // destination names keep their case.
     String brokerName = data[0].trim().toUpperCase();
     
     List<String> destinationList = map.get(brokerName);
     // A second rule for the same code extends its existing list instead of replacing it.
     if (destinationList == null) {
       destinationList = new ArrayList<String>();
       map.put(brokerName, destinationList);
     } 
     
     // Destination names are split on "," only, not on the configurable UDF delimiter.
     String[] destinations = data[1].split(",");
     for (String destination : destinations) {
       String displayName = destination.trim();
       // Algorithm names are stored bracketed, e.g. "ALGO1" as "[ALGO1]", to match
       // getAllAssignedDestinationNames.
       if (DestinationUtil.isAlgorithm(displayName)) {
         displayName = createAlgoDisplayName(displayName);            
       }
       // A name is stored once per broker code even if it repeats across rules.
       if (!destinationList.contains(displayName)) {
         destinationList.add(displayName);
       }
       
       // The unbracketed name is checked again because broker algorithms are stored as they are; a
       // name that counts as both kinds is stored in both forms.
       displayName = destination.trim();
       if (DestinationUtil.isBrokerAlgorithm(displayName)) {
         if (!destinationList.contains(displayName)) {
           destinationList.add(displayName);
         }
       }
     }
  }
}
