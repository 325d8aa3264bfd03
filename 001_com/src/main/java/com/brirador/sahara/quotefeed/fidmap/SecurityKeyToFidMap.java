/*
 * Maps security keys to the FID one source FID translates to, falling back to the default key when
 * a key has no entry. Entries are add-only and the first value stored for a key wins.
 */
package com.brirador.sahara.quotefeed.fidmap;

import com.brirador.utils.Log;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SecurityKeyToFidMap {

    private final Map<SecurityKey, String> securityKeyToFidMap = new ConcurrentHashMap<SecurityKey, String>();

    public void add(SecurityKey securityKey, String fid) throws Exception {
        // A later FID for an existing key is only logged; a null key or fid throws
        // NullPointerException from ConcurrentHashMap.
        if (securityKeyToFidMap.putIfAbsent(securityKey, fid) != null) {
            Log.notice(getClass().getName(), "add", "There is a ambigous mapping for SecurityKey = " + securityKey + " to fid " + fid);
        }
    }
    public String getFid(SecurityKey securityKey) {
        // Returns null when neither the key nor DEFAULT_KEY has an entry.
        if (!securityKeyToFidMap.containsKey(securityKey)) {
            securityKey = SecurityKey.DEFAULT_KEY;
        }
        return securityKeyToFidMap.get(securityKey);
    }

    public Set<SecurityKey> getSecurityKeys() {
        // A live view of the keys, not a copy.
        return securityKeyToFidMap.keySet();
    }

    public boolean containsKey(SecurityKey securityKey) {
        return securityKeyToFidMap.containsKey(securityKey);
    }

    @Override
    public String toString() {
        return securityKeyToFidMap.toString();
    }
}
