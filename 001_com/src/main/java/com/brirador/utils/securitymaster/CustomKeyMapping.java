package com.brirador.utils.securitymaster;

import com.brirador.base.Security;
import com.brirador.utils.Log;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.properties.PropertyFile;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Maintains custom key mapping
 */
public class CustomKeyMapping {

    /**
     * <code>SECURITY_KEYS_PROPERTY</code> property key
     */
    private static final String SECURITY_KEYS_PROPERTY = "SECURITY_KEYS";
    private static final String CLASS_NAME = CustomKeyMapping.class.getSimpleName();
    /**
     * Maps each column named in SECURITY_KEYS (trimmed, uppercased) to its index. getSecurity,
     * isValidColumn and isMappingExists uppercase the column first. addSecurity(Security, String)
     * does not, so it matches only uppercase names.
     */
    private Map<String, SecurityMap> columnSecurityMap = new HashMap<String, SecurityMap>();
    
    public CustomKeyMapping() {
        String keys = PropertyFile.getInstance().getString(SECURITY_KEYS_PROPERTY);
        if (keys != null) {
            Log.notice(CLASS_NAME, "Constructor", "Custom Security keys found: " + keys);
            // For example, " cusip, isin" gives columns "CUSIP" and "ISIN". A repeated name
            // replaces the earlier map, and an inner empty entry such as "a,,b" creates column "".
            for (String key : keys.split(",")) {
                key = key.trim().toUpperCase();
                columnSecurityMap.put(key, new SecurityMap(key));
            }
        } else {
            Log.notice(CLASS_NAME, "Constructor", "No custom Security keys found");
        }
    }
    
    /**
     * Adds the specified security to the key mappings.
     * @param security
     * @return <code>boolean</code> flag indicating if the 
     * given security was added/mapped for atleast one column
     */
	public boolean addSecurity(Security security) {
		return addSecurity(security, true);
	}

    /**
     * Adds the specified security to the key mappings.
     * @param security
     * @param isLazyLoading flag  indicating whether lazy loading mode is enabled
     * @return <code>boolean</code> flag indicating if the 
     * given security was added/mapped for atleast one column
     */
    public boolean addSecurity(Security security, boolean isLazyLoading) {
    	// Every column is updated. The loop keeps going after one column reports true.
    	boolean isSecAddedForAlteastOneColumn = false;
        for (SecurityMap secMap : columnSecurityMap.values()) {
            boolean added = secMap.addSecurity(security, isLazyLoading);
            if (added) {
            	isSecAddedForAlteastOneColumn = true;
            }
        }
        return isSecAddedForAlteastOneColumn;
    }

    /**
     * Adds the specified security to the key mapping of the given column.
     * @param security
     * @param columnName the column name
     * @return <code>boolean</code> flag indicating if the 
     * given security was added/mapped for the specified column
     */
    public boolean addSecurity(Security security, String columnName) {
        SecurityMap secMap = columnSecurityMap.get(columnName);
        boolean isAdded = false;
        if (secMap != null) {
            isAdded = secMap.addSecurity(security, false);
        }
        return isAdded;
    }

    /**
     * Removes the specified security from the key mappings.
     * @param security
     */
    public void removeSecurity(Security security) {
        if (security == null) {
            return;
        }

        for (SecurityMap secMap : columnSecurityMap.values()) {
            secMap.removeSecurity(security);
        }
    }

    /**
     * Removes all the securities
     */
    public void removeAllSecurities() {
        for (SecurityMap secMap : columnSecurityMap.values()) {
            secMap.removeAllSecurities();
        }
    }
    
    /**
     * Edits the specified security in the key mappings.
     * @param security
     * @return <code>boolean</code> flag indicating if the 
     * given security was edited/mapped for atleast one column
     */
	public boolean editSecurity(Security security) {
    	return editSecurity(security, true);
    }

    /**
     * Edits the specified security in the key mappings.
     * @param security
     * @param isLazyLoading flag  indicating whether lazy loading mode is enabled
     * @return <code>boolean</code> flag indicating if the 
     * given security was edited/mapped for atleast one column
     */
    public boolean editSecurity(Security security, boolean isLazyLoading) {
    	boolean isSecEditedForAlteastOneColumn = false;
        for (SecurityMap secMap : columnSecurityMap.values()) {
            boolean edited = secMap.editSecurity(security, isLazyLoading);
            if (edited) {
            	isSecEditedForAlteastOneColumn = true;
            }
        }
        return isSecEditedForAlteastOneColumn;
    }

    public Collection<Security> getSecurity(String column, String key) {
    	column = column.toUpperCase();
        SecurityMap secMap = columnSecurityMap.get(column);
        if (secMap != null) {
        	Collection<Security> securities = secMap.getSecurity(key);
        	// An empty result is returned as null, so callers get null both for an unknown column
        	// and for an unmapped key.
        	if(securities != null && securities.size() != 0) {
        		return securities;
        	}
        }
        return null;
    }

    public boolean isValidColumn(String column) {
    	column = column.toUpperCase();
        SecurityMap secMap = columnSecurityMap.get(column);
        if (secMap == null) {
            return false;
        }
        return true;
    }
    
    public boolean isMappingExists(String column, String key){
    	column = column.toUpperCase();
    	SecurityMap secMap = columnSecurityMap.get(column);
    	if (secMap != null) {
    		return secMap.isKeyExists(key);
    	}
    	return false;
    }

    /**
     * Per-column index. keyMap maps a column value to its securities by symbol, and symKeyMap maps
     * each symbol back to its current value, so a security sits under at most one value.
     */
    private class SecurityMap {
        
        private Map<String,Map<String, Security>> keyMap = new HashMap<String, Map<String, Security>>();
        private Map<String, String> symKeyMap = new HashMap<String, String>();
        private final String keyColumn;
        
        private SecurityMap(String column) {
            keyColumn = column;
        }
    
        private boolean addSecurity(Security security, boolean isLazyLoading) {
            String value = SecurityMaster.getColumnData(security, keyColumn);
            // The old entry is removed first so a re-added security does not stay under its
            // previous value. This happens even when lazy mode then declines the add, leaving the
            // security unindexed.
            removeExistingSecurity(symKeyMap.get(security.symbol), security.symbol);
            if(isLazyLoading) {
            	// In lazy mode only values that already have a bucket accept securities. Buckets
            	// are created only by non-lazy adds.
            	if(keyMap.containsKey(value)) {
            		addSecurityToMap(security, value);
            		return true;	
            	} else {
            		return false;
            	}
            } else {
            	addSecurityToMap(security, value);
            	return true;
            }
        }
    
        private boolean editSecurity(Security security, boolean isLazyLoading) {
            String newKey = SecurityMaster.getColumnData(security, keyColumn);
    
            if (symKeyMap.containsKey(security.symbol)) {
                String currentKey = symKeyMap.get(security.symbol);
                // An unchanged value, including null to null, returns false and leaves the index
                // untouched.
                if (newKey == null && currentKey == null) {
                	return false;
                }
                if (newKey != null && currentKey != null && newKey.equals(currentKey)) {
                	return false;
                }
                // The value changed, so the security leaves its old bucket before being placed
                // under newKey.
                if (newKey == null || !newKey.equals(currentKey)) {
                    removeExistingSecurity(currentKey, security.symbol);
                }
            }
    
            if(isLazyLoading) {
            	if(keyMap.containsKey(newKey)) {
            		addSecurityToMap(security, newKey);
            		return true;	
            	} else {
            		return false;
            	}
            } else {
            	addSecurityToMap(security, newKey);
            	return true;
            }
        }
    
        private void removeSecurity(Security security) {
            if (symKeyMap.containsKey(security.symbol)) {
                String currentKey = symKeyMap.get(security.symbol);
                removeExistingSecurity(currentKey, security.symbol);
            }
        }
    
        private void removeAllSecurities() {
            symKeyMap.clear();
            keyMap.clear();
        }
    
        private Collection<Security> getSecurity(String key) {
        	// Returns a copy, so callers cannot change the bucket.
        	Collection<Security> result = new HashSet<Security>();
        	Map<String, Security> keyMapData = keyMap.get(key);
            if (keyMapData != null) {
            	result.addAll(keyMapData.values());
                return result;
            }
            return null;
        }
        
        private boolean isKeyExists(String key){
        	if(keyMap.containsKey(key))
        		return true;
        	return false;
        }
    
        private void addSecurityToMap(Security sec, String keyValue) {
            Map<String, Security> map = keyMap.get(keyValue);
            if (map == null) {
                map = new HashMap<String, Security>();
                keyMap.put(keyValue, map);
            }
            // Buckets are keyed by getSymbol() while symKeyMap and removal use the symbol field,
            // so the two must agree.
            map.put(sec.getSymbol(), sec);
            symKeyMap.put(sec.symbol, keyValue);
        }
    
        private void removeExistingSecurity(String oldKey, String symbol) {
            // HashMap allows null keys, so securities whose column value is null share a null
            // bucket.
            Map<String, Security> map = keyMap.get(oldKey);
            if (map != null) {
                map.remove(symbol);
                symKeyMap.remove(symbol);
            }
            // Empty buckets are dropped. In lazy mode that value then accepts no securities until
            // a non-lazy add recreates it.
            if (map == null || map.size() == 0) {
                keyMap.remove(oldKey);
            }
        }
        
        @Override
        public String toString(){
            return "KEY:"+keyColumn;
        }
    }
}
