/*
 * Two-level lookup from compId and subId to a userId, held in a map of maps that starts empty.
 * Inserting creates a compId's inner map when needed and overwrites any earlier userId. Deleting
 * can first require the stored userId to match a given value. No method is synchronized, so
 * callers must serialize access across threads.
 */
package com.brirador.server;

import com.brirador.utils.Log;

import java.util.HashMap;
import java.util.Map;

public class UserIdTable  {
    private static String className = "UserIdTable";
    // map of compId to map of subId to userId
    private Map compIds;

    public UserIdTable() {
        compIds = new HashMap();
    }
    
    /**
     * Returns the replaced userId, or null if the slot was empty. Inserting "u2" where "u1" was
     * stored returns "u1" and logs the replacement.
     */
    public String insertUserId(String userId, String compId, String subId) {
        String method     = "insertUserId(" + userId + 
                                     ", " + compId + 
                                     ", " + subId + ")";

        Map subIds = (Map) compIds.get(compId);
        if (subIds == null) {
            Log.debug(className, method, "CompId is unlisted, creating new subtable");
            compIds.put(compId, subIds = new HashMap());
        }

        String curUserId = (String) subIds.put(subId, userId);
        if (curUserId != null) {
            Log.info(className, method, "UserId " + curUserId + 
                    " is being replaced with " + userId);
        }

        return curUserId;
    }

    /**
     * Returns null when either the compId or the subId is absent.
     */
    public String lookupUserId(String compId, String subId) {
        String method = "lookupUserId(" + compId + ", " + subId + ")";
            
        Map subIds = (Map) compIds.get(compId);
        if (subIds == null)
            return null;

        String userId = (String) subIds.get(subId);
        if (userId == null) 
            return null;

        return userId;
    }

    /**
     * With verify null the entry is removed unconditionally. A mismatch leaves it in place and
     * returns null. An emptied inner map stays in compIds.
     */
    private String deleteUserId(String compId, String subId, String verify, String method) {

        // find the subId/userId table for the compId
        Map subIds = (Map) compIds.get(compId);
        if (subIds == null) {
            Log.info(className, method, "CompId is unlisted, lookup failing");
            return null;
        }

        // find the userId for the subId
        String userId = (String) subIds.get(subId);
        if (userId == null) {
            Log.info(className, method, "SubId is unlisted, lookup failing");
            return null;
        }

        if (verify != null) {
            if (!verify.equals(userId)) {
                Log.debug(className, method, "UserId listed (" + userId + 
                        ") did not match the give UserId to verify with (" + verify +
                            "), delete failing");
                return null;
            }
        }

        // delete the subId from the table
        subIds.remove(subId);

        return userId;
    }
    
    /**
     * Removes without checking the stored userId.
     */
    public String deleteUserId(String compId, String subId) {
        String method = "deleteUserId(" + compId + ", " + subId + ")";
        return deleteUserId(compId, subId, null, method);
    }

    /**
     * Removes only if the stored userId equals userIdToVerify.
     */
    public String deleteUserId(String compId, String subId, String userIdToVerify) {
        String method = "deleteUserId(" + compId + ", " + subId + ", " + userIdToVerify + ")";
        return deleteUserId(compId, subId, userIdToVerify, method);
    }

}
