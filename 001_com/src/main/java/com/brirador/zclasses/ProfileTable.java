/*
 * Maps profile names to ProfileList entries and reads either ID of a named profile, returning null
 * when the name is not present.
 */
package com.brirador.zclasses;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

public class ProfileTable implements Serializable {
	
    private static final long serialVersionUID = 0L;
	private HashMap profiles = new HashMap(); 
	
	/**
	 * A name that is already present has its entry replaced, so each name maps to exactly one
	 * ProfileList.
	 */
	public void addProfile(String profileName, ProfileList pList){	
		if (profiles.containsKey(profileName)) {
            profiles.remove(profileName);
            profiles.put(profileName, pList);
		} else {
			profiles.put(profileName, pList);
		}
	}
	
	public String[] getProfileNames(){
		Set keys = profiles.keySet();
		if(keys == null){
			return new String[0];
		}
		return (String[])keys.toArray(new String[0]);
	}
	
	public String getListedId(String profileName) {
		ProfileList plist = (ProfileList)profiles.get(profileName);
		if (plist != null) {
		    return plist.getListedId();
		}
		return null;
	}
	
	public String getOTCId(String profileName) {
		ProfileList plist = (ProfileList)profiles.get(profileName);
        if (plist != null) {
            return plist.getOTCId();
        }
		return null;
	}
	
	/**
	 * Writes one line per profile to standard output, with ProfileName, Listed and OTC fields
	 * separated by pipes, in HashMap key order.
	 */
	public void print(){
	    String[] profileNames = getProfileNames();
	    if(profileNames != null){
	        for(int i=0; i<profileNames.length; i++){
	            System.out.print("ProfileName=" + profileNames[i]+"|");
	            System.out.print("Listed=" + getListedId(profileNames[i])+"|");
	            System.out.println("OTC=" + getOTCId(profileNames[i])+"|");
	        }
	    }
	}
}
