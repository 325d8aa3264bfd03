package com.aldavio.utils;

import com.brirador.zclasses.UserProfile;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.ObjectUtils;

/**
 * This Class obtains Restrictions as configured for the User under the Restrictions configuration key.
 *
 */
public class RestrictionManager {
   
   public static final String CONFIGURATION_KEY = "/Restrictions";
   /** 
    * Configuration taxonomy
    */
   private static final String CONFIGURATION_SUBKEY1_COLUMNS = "Custom Columns";
   private static final String CONFIGURATION_SUBKEY1_ALGORITHMS = "Algorithms";
   private static final String CONFIGURATION_SUBKEY1_FILTERS = "Custom Filters";
   protected static final String CONFIGURATION_SUBKEY1_REGEXP = "Regular Expression";
   public static final String CONFIG_VALUE_REGEXP_PREFIX = "Prefix";
   public static final String CONFIG_VALUE_REGEXP_SIMPLE = "Simple Regular Expression";
   public static final String CONFIG_VALUE_REGEXP_JAVA = "Java Regular Expression";
   
   /**
    * Map:key is the User Id<br>
    *					Then the value is a Map where the key is either
    *						<br>
    *						<li>Column
    *						<li>Algorithm
    *						<li>Filter
    *					<br>
    *                   Then the value is the Set of allowed patterns
    */
   private static final Map<String,Map<String,Set<Pattern>>> RESTRICTIONS_MAP = Collections.synchronizedMap(new HashMap<String,Map<String,Set<Pattern>>>());

   /** 
    * @param pUserProfile for which the algorithm restrictions have to be found
    * @return the algorithm restrictions allowed for this user
    * @throws Exception if the restrictions cannot be loaded from the configuration
    */
   public Set<Pattern> findAlgoRestrictions(UserProfile pUserProfile) throws Exception {
      return findRestrictions(pUserProfile, CONFIGURATION_SUBKEY1_ALGORITHMS);
   }
   /** 
    * @param pUserProfile for which the column restrictions have to be found
    * @return the column restrictions allowed for this user
    * @throws Exception if the restrictions cannot be loaded from the configuration
    */
   public Set<Pattern> findColumnRestrictions(UserProfile pUserProfile) throws Exception {
      return findRestrictions(pUserProfile, CONFIGURATION_SUBKEY1_COLUMNS);
   }
   /** 
    * @param pUserProfile for which the filter restrictions have to be found
    * @return the filter restrictions allowed for this user
    * @throws Exception if the restrictions cannot be loaded from the configuration
    */
   public Set<Pattern> findFilterRestrictions(UserProfile pUserProfile) throws Exception {
      return findRestrictions(pUserProfile, CONFIGURATION_SUBKEY1_FILTERS);
   }
   
   /**
    * Results are cached per user id and key for the life of the process, so configuration changed
    * later is not seen for a pair already cached. Callers receive the cached set itself, so they
    * share it.
    */
   protected Set<Pattern> findRestrictions(UserProfile pUserProfile, String pString) throws Exception {
      
      // The restrictions found for this user and key
      Set<Pattern> ret = null;
      String lUserId = pUserProfile.getUserId();

      {// Try retrieving restrictions from cache
         Map<String,Set<Pattern>> lUserMap = null;
         //The Map of Restrictions for this user
         synchronized(RESTRICTIONS_MAP) {
            // Get-or-create of the user's map under the outer lock, so two threads for the same
            // user always share one map.
            if((lUserMap = RESTRICTIONS_MAP.get(lUserId))==null) {
               RESTRICTIONS_MAP.put(lUserId, lUserMap = Collections.synchronizedMap(new HashMap<String,Set<Pattern>>()));
            }// No restrictions found in cache
         }
         // Only this user's map is locked while building, so different users build in parallel,
         // while one user builds each key once.
         synchronized(lUserMap) {
            if((ret = lUserMap.get(pString))==null) {			   
               ret = new HashSet<Pattern>();   
               { // Build the restrictions
                  String REGEXP_DOT = "\\.";
                  // Used as a replaceAll replacement, this yields the two characters \. (an
                  // escaped dot). For example, "a.b" becomes "a\.b".
                  String REGEXP_SLASHDOT = "\\\\\\.";
                  String REGEXP_ANYSTRING = ".*";
                  // Fetch Config entries:
                  IConfigManager lIConfigManager = ConfigManagerFactory.getInstance().getConfigManager();
                  // Patterns from every config path assigned to the user are merged into one set.
                  // With no assigned paths the set stays empty, and the empty set is cached too.
                  for(ConfigPath lConfigPath : lIConfigManager.getAssignedConfigPaths(lUserId,CONFIGURATION_KEY)) {
                     Config lConfig = lIConfigManager.loadConfig(lConfigPath);
                     // How the entries are to be read as patterns
                     String lRestrictionsRegexp = ObjectUtils.toString(lConfig.getChild(CONFIGURATION_SUBKEY1_REGEXP).getValue());
                     // If an entry fails to compile, the exception propagates before the put
                     // below, so nothing is cached for this key and the next call rebuilds.
                     for(Object lObject : 
                        (List<Object>)lConfig.getChild(pString).getValue()) {
                        String lString = ObjectUtils.toString(lObject);
                        // Dots are escaped before '?' and '*' are turned into regex, so the dots
                        // those add stay wildcards. Simple mode turns "com.*" into "com\..*". Java
                        // mode uses the text as is. Any other value escapes dots and appends ".*",
                        // so "ab.c" becomes "ab\.c.*".
                        ret.add(
                           Pattern.compile(
                              CONFIG_VALUE_REGEXP_SIMPLE.equals(lRestrictionsRegexp)
                              ? lString
                                 .replaceAll(REGEXP_DOT,REGEXP_SLASHDOT)
                                 .replace('?','.')
                                 .replaceAll("\\*",REGEXP_ANYSTRING)
                                 
                                 :CONFIG_VALUE_REGEXP_JAVA.equals(lRestrictionsRegexp)
                                 ? lString // allow java regular expressions
                                 : lString
                                   .replaceAll(REGEXP_DOT,REGEXP_SLASHDOT)
                                   +REGEXP_ANYSTRING
                           ));
                     }// End of Config entries for this key
                  }
                  lUserMap.put(pString, ret); // Store in cache
               }// End of retrieved Config entries 
            }
         }
      }// Try retrieving Restrictions from cache
      return ret;
   }
}
