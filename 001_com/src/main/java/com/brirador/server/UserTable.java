/*
 * Per-compId registry of UserProfile objects, keyed by userId inside a map of maps. Lookups and
 * removals return null or false when the compId is unknown. getAllUsers flattens every inner map
 * into one list. getDestinations and getTargetCompIds build on that list to collect each profile's
 * destinations and their compIds. No method is synchronized.
 */
package com.brirador.server;

import com.brirador.utils.Log;
import com.brirador.zclasses.UserProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UserTable  {
    private String className = "UserTable";
    // map of compId to map of userIds to UserProfiles
    private Map table;

    public UserTable() {
        table = new HashMap();
    }
    
    /**
     * Creates the compId's inner map when needed. A second profile for the same userId replaces
     * the first.
     */
    public void addUserProfile(String compId, String userId, UserProfile up) {
        String method     = "addUserId(" + userId + 
                                     ", " + compId + 
                                     "," + up + ")";

        Map users = (Map) table.get(compId);
        if (users == null) {
            Log.debug(className, method, "CompId is unlisted, creating new subtable");
            table.put(compId, users = new HashMap());
        }

        users.put(userId,up);
    }

    public UserProfile getUserProfile(String compId, String userName) {
        Map users = (Map) table.get(compId);
        UserProfile up = null;
        if (users != null) {
            up = (UserProfile)users.get(userName);
        }

        return up;
    }
    
    public boolean containsUserProfile(String compId, String userId) {
        boolean rv = false;
        Map users = (Map) table.get(compId);
        if (users != null) {
            rv = users.containsKey(userId);
        }

        return rv;
    }

    public UserProfile removeUser(String CompId, String userId) {
        Map users = (Map) table.get(CompId);
        UserProfile up = null;
        if (users != null) {
            up = (UserProfile)users.remove(userId);            
        }
        return up;
    }
    
    /**
     * Returns a live view of the inner map's values, so later adds and removals show through it.
     * Returns null, not an empty collection, for an unknown compId.
     */
    public Collection getUsers(String compId) {
        Map users = (Map) table.get(compId);
        if (users != null) return users.values();
        return null;
    }
    
    /**
     * Builds a new list each call, but the profiles in it are the same objects stored in the
     * table.
     */
    public Collection getAllUsers() {
        Collection allUsers = new ArrayList();
        Collection userHashList = table.values();
        Iterator uhli = userHashList.iterator();
        while (uhli.hasNext()) {
            Map userMap = (Map)uhli.next();
            allUsers.addAll(userMap.values());
        }
        return allUsers;
    }
       
    /**
     * Duplicates are dropped using Destination equality, because the results go into a HashSet.
     */
    public Collection getDestinations () {
        Set returnSet = new HashSet();
        Collection users = getAllUsers();
        Iterator i = users.iterator();
        while (i.hasNext()) {
            UserProfile up = (UserProfile) i.next();
            returnSet.addAll(up.getDestinations());        
        }
        return returnSet;
    }  
    
    /**
     * Array order follows the set's iteration order. Two distinct destinations with the same
     * compId put that compId in the array twice.
     */
    public String[] getTargetCompIds() {    
        Collection destinationsSet = getDestinations();
        Iterator i = destinationsSet.iterator();
        String[] targets = new String[destinationsSet.size()];
        int index = 0;
        while (i.hasNext()) {
            Destination dest = (Destination) i.next();
            targets[index++] = dest.getCompId();                  
        }
        return targets;
    }    

    /**
     * Demonstrates one add followed by one lookup, and prints the profile that comes back.
     */
    public static void main(String[] args) {
        UserTable userTable = new UserTable();
        UserProfile up = new UserProfile();
        up.setUserId("testuser");
        up.setCompId("testcomp");
        up.setSubId("testuser");

        userTable.addUserProfile("testcomp", "testuser", up);
        
        UserProfile up2 = userTable.getUserProfile("testcomp", "testuser");

        System.out.println(up2);

    }
    
}
