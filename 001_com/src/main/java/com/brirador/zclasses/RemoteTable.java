/*
 * Keeps a registry of order-routing destinations split by direction, answers lookups over them,
 * and stamps routing fields onto outgoing messages. add, remove, rename and modify keep three maps
 * in step: inbound by name, outbound by name, and a second outbound map. That second map is keyed
 * both by name and by a "target|sender" comp ID string, and getOutboundDestination reads it, so
 * callers can look up by either key. The query methods scan the name-keyed maps to build comp ID
 * sets, pairs and name lists. setCompIDs resolves the real destination for a message and copies
 * its IDs onto it; for order messages it calls setOrderMessageFields, whose values may come from
 * security master columns through getValue.
 */
package com.brirador.zclasses;

import com.brirador.base.OrderData;
import com.brirador.base.Security;
import com.brirador.message.Message;
import com.brirador.message.OrderMessage;
import com.brirador.message.OrderReplace;
import com.brirador.message.SymbolMessage;
import com.brirador.message.ZOrder;
import com.brirador.neuron.dest.DestinationUtil;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.CompIDPair;
import com.brirador.server.Destination;
import com.brirador.utils.Log;
import com.brirador.utils.SecurityMaster;
import com.aldavio.configuration.Config;
import com.aldavio.library.util.StringUtils;
import com.aldavio.library.util.Util;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RemoteTable implements Serializable {

	private static final long serialVersionUID = 0L;

    private static final String CLASS_NAME = RemoteTable.class.getName();
    private Map<String, Destination> outBoundDestinations;
    /**
     * Because put replaces, when two outbound destinations share the same comp ID pair only the
     * one added or re-keyed last holds the pair key.
     */
    private Map<String, Destination> outBoundDestinations_duplicate;//outbound destinations keyed by name and also by their TargetCompID|SenderCompID pair
    private Map<String, Destination> inBoundDestinations;
    /**
     * Raw map supplied by setCustomerAccounts; this class only stores and returns it and never
     * reads its contents.
     */
    private HashMap customerAccountsMap;
    /**
     * Separator used in pair keys, so target comp ID BRKR with sender comp ID DESK gives the key
     * BRKR|DESK.
     */
    public static final String COMPID_PAIR_DELIMITER = "|";
    
    public RemoteTable() {
        outBoundDestinations = new HashMap<String, Destination>();
        outBoundDestinations_duplicate = new HashMap<String, Destination>();
        inBoundDestinations = new HashMap<String, Destination>();
    }
    /**
     * Stores the caller's map reference as is, so later changes made by the caller show through
     * getCustomerAccounts.
     */
    public void setCustomerAccounts(HashMap map) {
        customerAccountsMap = map;
    }
    public HashMap getCustomerAccounts() {
        return customerAccountsMap;
    }

    /**
     * Routes by isOrderDirectionInbound at the time of the call. An outbound destination goes
     * under its name in both outbound maps and under its pair key in the duplicate map. Re-adding
     * a name replaces the previous entry for that name.
     */
    public void add(Destination destination) {
        if (destination.isOrderDirectionInbound()) {
			inBoundDestinations.put(destination.getDestinationName(), destination);
		} else {
			outBoundDestinations.put(destination.getDestinationName(), destination);
			outBoundDestinations_duplicate.put(destination.getDestinationName(), destination);
			// Pair key from getCompIDPairs, e.g. comp ID BRKR and sender DESK give BRKR|DESK; this
			// overwrites any other destination already holding that pair.
			outBoundDestinations_duplicate.put(getCompIDPairs(destination), destination);
		}
    }

    /**
     * Uses the destination's current name and direction to decide which maps to clear, so it must
     * be called before either of those values changes on the object.
     */
    public void remove(Destination destination) {    	
    	String destinationName = destination.getDestinationName();
    	if (destination.isOrderDirectionInbound()) {    		
    		inBoundDestinations.remove(destinationName);
    		Log.notice(getClass().getName(), "remove", "Removed inbound destination : " + destinationName);
    	} else {    		
    		outBoundDestinations.remove(destinationName);
    		Log.notice(getClass().getName(), "remove", "Removed outbound destination : " + destinationName);

    		outBoundDestinations_duplicate.remove(destinationName);
    		Log.notice(getClass().getName(), "remove", "Removed destination from outBoundDestinations_duplicate : " + destinationName);
    		// Another outbound destination with the same comp IDs may have taken the pair key
    		// after this one was added. The name check leaves that entry in place and drops the
    		// key only when it still points at this destination.
    		Destination pairDest = outBoundDestinations_duplicate.get(getCompIDPairs(destination));
    		if (pairDest != null && destinationName.equals(pairDest.getDestinationName())) {
    			outBoundDestinations_duplicate.remove(getCompIDPairs(destination));
    		}
    	}
    }
    /**
     * Sets the new name on the destination object before re-keying, so the old name has to be read
     * first. The direction is not changed here, so only the maps of the current direction are
     * touched.
     */
    public void rename(Destination destination, String newName) {
    	String oldName = destination.getDestinationName();
    	destination.setDestinationName(newName);
    	if (destination.isOrderDirectionInbound()) {
    		inBoundDestinations.remove(oldName);
    		inBoundDestinations.put(newName, destination);
    		Log.notice(getClass().getName(), "rename", "Renamed inbound destination : " + oldName + " to " + newName);
    	} else {
    		outBoundDestinations.remove(oldName);
    		outBoundDestinations.put(newName, destination);
    		Log.notice(getClass().getName(), "rename", "Renamed outbound destination : " + oldName + " to " + newName);
    		
    		outBoundDestinations_duplicate.remove(oldName);
    		outBoundDestinations_duplicate.put(newName, destination);
    		// Re-puts the pair key so it keeps pointing at this object; the comp IDs are unchanged
    		// by a rename, so no old pair key needs removing.
    		outBoundDestinations_duplicate.put(getCompIDPairs(destination) , destination);
    		Log.notice(getClass().getName(), "remove", "Renamed destination in outBoundDestinations_duplicate from : " + oldName + " to " + newName);
    	}
    	Log.notice(getClass().getName(), "rename", "Renamed destination : " + oldName + " to " + newName);
    }
    
    /**
     * Applies each child of config whose value differs from the destination's current
     * configuration and logs the changes as key : old -> new. It keeps the maps in step when comp
     * IDs or the order direction change. Children with null values are skipped entirely.
     */
    public void modify(Destination destination, Config config) {
    	// Baseline for change detection; a child equal to its original value is ignored, including
    	// the direction and comp ID keys.
    	Config originalConfig = Destination.getConfig(destination);
    	
    	// Old comp IDs are captured only when the matching key actually changes; otherwise they
    	// stay null and the destination's current values are used when pair keys are rebuilt.
    	String targetCompId = null, oldTargetCompId = null, senderCompId = null, oldSenderCompId = null; 
    	StringBuffer changes = new StringBuffer();
    	
    	// Set when an inbound destination is moved to outbound, so the final block adds its pair
    	// key, which the move itself does not do.
    	boolean inboundToOutboundFlag = false; 
    	
    	for (Config childConfig : config.getChildren()) {
			String key = childConfig.getKey();
			Object value = childConfig.getValue();
			if (value == null) {
				continue;
			}
			
			// First let's check if we are supporting environment properties here.
			if (childConfig.hasEnvironmentSupportPattern()) {
				// The translated value is the one compared against the original and applied to the
				// destination.
				value = DestinationUtil.translateEnvValue(value.toString());
			}
			
			Config originalChildConfig = originalConfig.getChild(key);
			Object originalValue =  originalChildConfig == null ? null : originalChildConfig.getValue(); 
			// Util.equals decides whether anything happens; unchanged keys fall through to the
			// next child with no setter call and no log entry.
			if (!Util.equals(originalValue, value)) {
				changes.append(key + " : " + originalValue + " -> " + value + ", ");
				if (key.equals(Destination.DestinationAttribute.TRANSLATOR_CLASSES.getKey())) {
					// The translator value is taken as a List whose elements are copied into a
					// String array for setTranslatorClasses.
					List<?> translators = (List<?>) value;
					String[] translatorArray = translators == null ? new String[0] : translators.toArray(new String[translators.size()]);
					destination.setTranslatorClasses(translatorArray);
					continue;
				}
				
				if (key.equals(Destination.DestinationAttribute.TARGET_COMP_ID.getKey())) {
					//if targetCompID or senderCompID is changed, we need to adjust the hashmap of outbound destinations for duplicates
					targetCompId = (String) value;
					oldTargetCompId = (String) originalValue;
					// setCompId sets the target comp ID. The pair-key update waits until after the
					// loop so that a target and a sender change are both applied before the key is
					// rebuilt.
					destination.setCompId(targetCompId);
					continue;
				}
				if (key.equals(Destination.DestinationAttribute.SENDER_COMP_ID.getKey())) {
					senderCompId = (String) value;
					oldSenderCompId = (String) originalValue;
					destination.setSenderCompId(senderCompId);
					continue;
				}
				
				if (key.equals(Destination.DestinationAttribute.ORDER_DIRECTION.getKey())) {
					// Only the exact string IN makes a destination inbound; any other changed
					// direction value makes it outbound.
					if(value.equals("IN")){					
					//If the destination is previously outbound, then remove all data from outbound MAPs and append it to inbound
					if (outBoundDestinations_duplicate.containsKey(destination.getDestinationName())){						
						outBoundDestinations.remove(destination.getDestinationName());
						outBoundDestinations_duplicate.remove(destination.getDestinationName());
						// Rebuilds the pair key as it was stored, using old comp IDs if this loop
						// has already changed them and the current ones otherwise. If a comp ID
						// key comes later in config, the current value is still the old one, so
						// the key matches either way. Example: target changed from BRKR to BRKR2
						// earlier, sender DESK, gives BRKR|DESK.
						String compidPair = new StringBuffer(oldTargetCompId != null ? oldTargetCompId : destination.getCompId()).append(COMPID_PAIR_DELIMITER).append(oldSenderCompId != null ? oldSenderCompId : destination.getSenderCompID()).toString();
						Destination oldDest = outBoundDestinations_duplicate.get(compidPair);
						// Same guard as in remove: the pair key is dropped only if it still
						// belongs to this destination.
						if(oldDest != null && destination.getDestinationName().equals(oldDest.getDestinationName())){
							outBoundDestinations_duplicate.remove(compidPair);
						}						
						inBoundDestinations.put(destination.getDestinationName(), destination);
					}
					destination.setOrderDirection("IN");
					continue;
					} else {
						// Only a destination currently in the inbound map is moved; its pair key
						// is added by the block after the loop, which inboundToOutboundFlag
						// enables.
						if (inBoundDestinations.containsKey(destination.getDestinationName())){
							outBoundDestinations.put(destination.getDestinationName(), destination);
							outBoundDestinations_duplicate.put(destination.getDestinationName(), destination);
							inboundToOutboundFlag = true;
							
							inBoundDestinations.remove(destination.getDestinationName());
						}
						destination.setOrderDirection("OUT");
						continue;
					}
				}
				
				// The setter parameter type comes from the new child config, falling back to the
				// original child's type when the new one has none.
				Class type = childConfig.getType();
				if (type == null) {
					type = originalChildConfig == null ? null : originalChildConfig.getType();
				}
				// Boxed Boolean is mapped to the primitive type because getMethod matches
				// parameter types exactly, so a setter declared with a boolean parameter is found.
				if (type == Boolean.class) {
					type = Boolean.TYPE;
				}
				
				// Keys with no matching DestinationAttribute were already recorded in changes but
				// are otherwise ignored.
				Destination.DestinationAttribute attribute = Destination.DestinationAttribute.getDestinationAttribute(key);
				if (attribute == null) {
					continue;
				}
				try {
					// The setter name is derived from the attribute by
					// Destination.getSettorMethodName and looked up as a public one-argument
					// method of Destination.
					Method method = Destination.class.getMethod(Destination.getSettorMethodName(attribute.getAttribute()), new Class[]{type});
					method.invoke(destination, new Object[]{value});
				} catch (Exception e) {
					Log.logException(Log.ERROR, 
							"Unable to modify attribute : " + 
							attribute.getKey() + " for : " + destination.getDestinationName(), e);
				}
			}
		}
    	//that's all the modification on the base, now if we need to fix the outboundDestinations hash
    	if (!destination.isOrderDirectionInbound() && ((targetCompId != null || senderCompId != null) || inboundToOutboundFlag) && outBoundDestinations_duplicate.containsKey(destination.getDestinationName())){
    		// Runs only for an outbound destination still present in the duplicate map whose comp
    		// IDs changed or which just moved from inbound. It re-puts the name key, then replaces
    		// the old pair key with the new one.
    		outBoundDestinations_duplicate.put(destination.getDestinationName(), destination);
    		// Example: target changed from BRKR to BRKR2 with sender DESK unchanged gives old key
    		// BRKR|DESK, removed before BRKR2|DESK is added. For a destination just moved from
    		// inbound with unchanged comp IDs, the old and new keys are equal, so the remove and
    		// put leave that key pointing here.
    		String compidPair = new StringBuffer(oldTargetCompId != null ? oldTargetCompId : destination.getCompId()).append(COMPID_PAIR_DELIMITER).append(oldSenderCompId != null ? oldSenderCompId : destination.getSenderCompID()).toString();
			outBoundDestinations_duplicate.remove(compidPair);                                                                             
			outBoundDestinations_duplicate.put(getCompIDPairs(destination), destination);
    	}
    	// changes lists every differing key, including ones skipped for having no attribute, each
    	// followed by a comma and a space.
    	Log.notice(getClass().getName(), "modify", "Properties modified for Destination " + destination.getDestinationName() + " : " + changes.toString());
    }
    
    /**
     * Scans outbound values by name rather than using the duplicate map, so a pair key string
     * never matches here. It then falls back to the inbound map, which gives null when the name is
     * unknown there too.
     */
    public Destination getDestination(String destinationName) {
    	Collection<Destination> outboundDestinations = getOutboundDestinations();
    	for (Iterator<Destination> iter = outboundDestinations.iterator(); iter.hasNext();) {
			Destination destination = iter.next();
			if (destination.getDestinationName().equals(destinationName)) {
				return destination;
			}
		}
    	
    	return getInboundDestination(destinationName);
    }
    
    public String[] getAllDestinations() {
        // A name used in both directions appears once; the order follows the HashSet and is
        // unspecified.
        HashSet destinationSet = new HashSet<String>(outBoundDestinations.keySet());
        destinationSet.addAll(inBoundDestinations.keySet());
        return (String[]) destinationSet.toArray(new String[0]);
    }

    /**
     * Outbound names only; pair keys from the duplicate map are not included.
     */
    public String[] getFirms() {
        return outBoundDestinations.keySet().toArray(new String[0]);
    }

    /**
     * Keeps the outbound names whose destination is not marked hidden.
     */
    public String[] getUnHideFirms() {
        ArrayList unHideFirmArray = new ArrayList();
        Iterator iter = outBoundDestinations.keySet().iterator();
        String destinationName;
        Destination destBean;

        while (iter.hasNext()) {
            destinationName = (String) iter.next();
            destBean = outBoundDestinations.get(destinationName);
            if (!destBean.isHide())
                unHideFirmArray.add(destinationName);
        }
        return (String[]) unHideFirmArray.toArray(new String[0]);
    }

    /**
     * Same result as getTargetCompIds.
     */
    public String[] getAllTargets() {
        return getTargetCompIds();
    }
    /**
     * Null, not an empty array, when no outbound destination matches. Because the lookup reads the
     * duplicate map, a pair key string also resolves.
     */
    public String[] getTraders(String destinationName) {
        Destination destination = getOutboundDestination(destinationName);
        if (destination != null) {
            return (String[]) destination.getUserIds().toArray(new String[0]);
        }
        return null;
    }
    /**
     * Checks outbound first, so an outbound destination wins over an inbound one with the same
     * name; returns an empty string when neither exists.
     */
    public String getCompId(String destinationName) {
        Destination destination = getOutboundDestination(destinationName);
        if (destination != null) {
            return destination.getCompId();
        }
        destination = getInboundDestination(destinationName);
        if (destination != null) {
            return destination.getCompId();
        }
        return "";
    }

    /**
     * CompIDPair is built with the sender comp ID first and the target comp ID second; the result
     * is null when the name is unknown in both directions.
     */
    public CompIDPair getCompIDPair(String destinationName) {
        Destination destination = getOutboundDestination(destinationName);
		if (destination == null ) { 
			destination = getInboundDestination(destinationName);
		}       
        if (destination != null) {
            return new CompIDPair(destination.getSenderCompID(), destination.getCompId());
        }
        return null;
    }
    
    /**
     * Gives an empty string both for an unknown outbound destination and for one whose sub ID is
     * null or empty.
     */
    public String getSubId(String destinationName) {
        Destination destination = getOutboundDestination(destinationName);
        if (destination != null &&
                StringUtils.notNullOrEmpty(destination.getSubId())) {
            return destination.getSubId();
        } else
            return "";
    }
    
    /**
     * Looks at outbound destinations only, so an inbound-only name gives an empty string.
     */
    public String getSenderCompID(String destinationName) {
    	Destination dest;
        dest = getOutboundDestination(destinationName);
        if (dest != null) {
            return (dest.getSenderCompID());
        }
        return "";
    }

    /**
     * Returns the raw account value, without the smf. column resolution that setOrderMessageFields
     * applies.
     */
    public String getAccntName(String destinationName) {
        Destination dest;
        dest = getOutboundDestination(destinationName);
        if (dest != null) {
            return (dest.getAccount());
        }
        return "";
    }

    public String getExDestination(String destinationName) {
        Destination dest;
        dest = getOutboundDestination(destinationName);
        if (dest != null) {
            return (dest.getExDestination());
        }
        return "";
    }

    public String getOnBehalfOfCompID(String destinationName) {
        Destination dest;
        dest = getOutboundDestination(destinationName);
        if (dest != null) {
            return dest.getOnBehalfOfCompId();
        }
        return "";
    }

    public String getDeliverToCompID(String destinationName) {
        Destination dest;
        dest = getOutboundDestination(destinationName);
        if (dest != null) {
            return dest.getDeliverToCompId();
        }
        return "";
    }

    public String getFIXAccnt(String destinationName) {
        return getAccntName(destinationName);
    }

    /**
     * Unknown names, including inbound-only ones, default to true.
     */
    public boolean supportsOrderReplace(String destinationName) {
        Destination dest;
        dest = getOutboundDestination(destinationName);
        return dest == null ? true : dest.supportsOrderReplace();
    }
    
    /**
     * Checks outbound names only, so, unlike getOutboundDestination, a pair key string returns
     * false.
     */
    public boolean isTarget(String firm) {
        return outBoundDestinations.containsKey(firm);
    }

    /**
     * Writes to standard output rather than through Log.
     */
    public void print() {
        System.out.println(toString());
    }

    /**
     * Lists outbound destinations, then inbound ones, one per line, using Destination.toString.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("RemoteTable:\n");
        sb.append("Outbound order related:\n");
        Iterator ite=outBoundDestinations.values().iterator();
        while(ite.hasNext()) {
            Destination dest = (Destination)ite.next();
            sb.append(dest.toString());
            sb.append("\n");
        }
        sb.append("Inbound order related:\n");
        ite=inBoundDestinations.values().iterator();
        while(ite.hasNext()) {
            Destination dest = (Destination)ite.next();
            sb.append(dest.toString());
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Returns destination names using compId.
     * First looks in the outbound destinations, if not found,
     * then it searches the inbound destinations.
     */
    public ArrayList getDestinationNames(String compId) {
        ArrayList destinationNames = new ArrayList();
        Iterator ite=outBoundDestinations.values().iterator();
        while(ite.hasNext()) {
            Destination dest = (Destination)ite.next();
            // Matches on the target comp ID only, calling equals on the destination's value, which
            // therefore must not be null.
            if(dest.getCompId().equals(compId)) {
                destinationNames.add(dest.getDestinationName());
            }
        }
        if(destinationNames.size()>0) {
            return destinationNames;
        }
        ite=inBoundDestinations.values().iterator();
        while(ite.hasNext()) {
            Destination dest = (Destination)ite.next();
            if(dest.getCompId().equals(compId)) {
                destinationNames.add(dest.getDestinationName());
            }
        }
        return destinationNames;
    }

    /**
     * Matches localCompID against the sender comp ID and remoteCompID against the target comp ID
     * across both directions; a name in both maps appears once. Each call returns a new
     * synchronized set.
     */
    public Set<String> getDestinationNames(String localCompID, String remoteCompID) {
    	Set<String> destinations = Collections.synchronizedSet(new HashSet<String>());
    	
    	Iterator<Map.Entry<String, Destination>> iter = outBoundDestinations.entrySet().iterator();
    	while (iter.hasNext()) {
    		Map.Entry<String, Destination> entry = iter.next();
    		String destinationName = entry.getKey();
    		Destination destination = entry.getValue();
    		if (destination.getSenderCompID().equals(localCompID) && 
    				destination.getCompId().equals(remoteCompID)) {
    			destinations.add(destinationName);
    		}
    	}

    	iter = inBoundDestinations.entrySet().iterator();
    	while (iter.hasNext()) {
    		Map.Entry<String, Destination> entry = iter.next();
    		String destinationName = entry.getKey();
    		Destination destination = entry.getValue();
    		if (destination.getSenderCompID().equals(localCompID) && 
    				destination.getCompId().equals(remoteCompID)) {
    			destinations.add(destinationName);
    		}
    	}

    	return destinations;
    }

    /**
     * Same match as getDestinationNames(String, String) but collects the Destination objects, so
     * set membership follows Destination's equals and hashCode.
     */
    public Set<Destination> getDestinations(String localCompID, String remoteCompID) {
    	Set<Destination> destinations = Collections.synchronizedSet(new HashSet<Destination>());
    	
    	Iterator<Destination> iter = outBoundDestinations.values().iterator();
    	while (iter.hasNext()) {
    		Destination destination = iter.next();
    		if (destination.getSenderCompID().equals(localCompID) && 
    				destination.getCompId().equals(remoteCompID)) {
    			destinations.add(destination);
    		}
    	}

    	iter = inBoundDestinations.values().iterator();
    	while (iter.hasNext()) {
    		Destination destination = iter.next();
    		if (destination.getSenderCompID().equals(localCompID) && 
    				destination.getCompId().equals(remoteCompID)) {
    			destinations.add(destination);
    		}
    	}

    	return destinations;
    }

    /**
     * Checks outbound names only, not pair keys.
     */
    public boolean containsOutboundDestination(String destinationName) {
        return outBoundDestinations.containsKey(destinationName);  
    }
    
    /**
     * Reads the duplicate map, so destinationName may be either a name or a target|sender pair key
     * such as BRKR|DESK.
     */
    public Destination getOutboundDestination(String destinationName) {
        return outBoundDestinations_duplicate.get(destinationName);
    }
    
    /**
     * Returns the outbound map's live values view, one entry per name, so later table changes show
     * through it.
     */
    public Collection getOutboundDestinations() {
        return outBoundDestinations.values();
    }

    /**
     * This is a bit inefficient, i.e. going over the Destinations
     * to find if there is a match (would be good to create a hash)
     */
    public boolean isKnownSession(String localCompID, String remoteCompID) {
    	// Returns on the first match, scanning outbound before inbound, with localCompID as sender
    	// and remoteCompID as target.
    	Iterator<Destination> iter = outBoundDestinations.values().iterator();
    	while (iter.hasNext()) {
    		Destination destination = iter.next();
    		if (destination.getSenderCompID().equals(localCompID) && 
    				destination.getCompId().equals(remoteCompID)) {
    			return true;
    		}
    	}

    	iter = inBoundDestinations.values().iterator();
    	while (iter.hasNext()) {
    		Destination destination = iter.next();
    		if (destination.getSenderCompID().equals(localCompID) && 
    				destination.getCompId().equals(remoteCompID)) {
    			return true;
    		}
    	}
    	
        return false;
    }

    /**
     * Collects sender and target pairs from both directions; duplicates collapse through
     * CompIDPair's equals and hashCode.
     */
    public Set<CompIDPair> getCompIDPairs() {
    	HashSet<CompIDPair> compIDPairs = new HashSet<CompIDPair>();
    	Iterator<Destination> iter = outBoundDestinations.values().iterator();
    	while (iter.hasNext()) {
    		Destination dest = iter.next();
    		compIDPairs.add(new CompIDPair(dest.getSenderCompID(), dest.getCompId()));
    	}

    	iter = inBoundDestinations.values().iterator();
    	while (iter.hasNext()) {
    		Destination dest = iter.next();
    		compIDPairs.add(new CompIDPair(dest.getSenderCompID(), dest.getCompId()));
    	}

    	// Wraps a freshly built set, so the caller cannot modify it and later table changes do not
    	// show in it.
    	return Collections.unmodifiableSet(Collections.synchronizedSet(compIDPairs));
    }

    public Set<CompIDPair> getInboundCompIDPairs() {
    	HashSet<CompIDPair> compIDPairs = new HashSet<CompIDPair>();
    	Iterator<Destination> iter = inBoundDestinations.values().iterator();
    	while (iter.hasNext()) {
    		Destination dest = iter.next();
    		compIDPairs.add(new CompIDPair(dest.getSenderCompID(), dest.getCompId()));
    	}

    	return Collections.unmodifiableSet(Collections.synchronizedSet(compIDPairs));
    }

    public Set<CompIDPair> getOutboundCompIDPairs() {
    	HashSet<CompIDPair> compIDPairs = new HashSet<CompIDPair>();
    	Iterator<Destination> iter = outBoundDestinations.values().iterator();
    	while (iter.hasNext()) {
    		Destination dest = iter.next();
    		compIDPairs.add(new CompIDPair(dest.getSenderCompID(), dest.getCompId()));
    	}

    	return Collections.unmodifiableSet(Collections.synchronizedSet(compIDPairs));
    }

    /**
     * Distinct target comp IDs of outbound destinations only.
     */
    public String[] getTargetCompIds() {
        HashSet compIdSet = new HashSet();
        Destination dest;
        Iterator i = outBoundDestinations.values().iterator();
        while (i.hasNext()) {
            dest = (Destination) i.next();
            compIdSet.add(dest.getCompId());
        }
        return (String[]) compIdSet.toArray(new String[0]);
    }

    /**
     * When several outbound destinations share a target comp ID, the sender comp ID of whichever
     * one the HashMap iteration visits last is kept.
     */
    public Map getTargetCompIDToSenderCompIDMap() {
        HashMap map = new HashMap();
        Destination dest;
        Iterator i = outBoundDestinations.values().iterator();
        while (i.hasNext()) {
            dest = (Destination) i.next();
            map.put(dest.getCompId(), dest.getSenderCompID());
        }
        return map;
    }

    /**
	 * 
	 * @return All the CompID's of both the inbound as well as the
	 *				outbound destinations.
	 */
	public String[] getAllCompIds() {
		Destination dest;
        HashSet<String> compIdSet = new HashSet<String>();
		Iterator i = outBoundDestinations.values().iterator();
		while (i.hasNext()) {
			dest = (Destination) i.next();
			// Only target comp IDs are collected; sender comp IDs are not added.
			compIdSet.add(dest.getCompId());
		}

		i = inBoundDestinations.values().iterator();
		while (i.hasNext()) {
			dest = (Destination) i.next();
			compIdSet.add(dest.getCompId());
		}

		return compIdSet.toArray(new String[0]);
	}

	/**
    * Fills the order's comp and sub IDs and destination fields from the
    * outbound destination it is sent to.
    */
    public void setCompIDs(Message order, int destOption, String destName) throws Exception {
    	// The singleton supplies the profile table for multi-destination orders and the user
    	// profile used for the fallbacks at the end.
    	ZConnection zconn = ZConnection.getInstance();
        String targetDestination = destName;
        
        // ON A MULTIDEST, AN ORDER ON A LISTED SYMBOL GOES TO THE LISTED DEST, AN ORDER ON AN OTC SYMBOL GOES TO THE OTC DEST
        if(order instanceof SymbolMessage) {
	        // Only a profile destination option on a symbol message is resolved further; otherwise
	        // destName is used as given.
	        if(destOption == OrderData.DEST_OPTION_PROFILE){ 
	        	String symbol = ((SymbolMessage)order).getSymbolWithSuffix();
	        	// A listing info of 0 picks the profile's listed destination and 1 its OTC
	        	// destination; any other value leaves destName unchanged.
	        	int listingInfo = ZOrder.getListingInfo(symbol);
	        	if (listingInfo == 0) {
	        		targetDestination = zconn.getProfileTable().getListedId(destName);
	        	} else if(listingInfo == 1) {
	        		targetDestination = zconn.getProfileTable().getOTCId(destName);
	        	} 
	        }
        }
        
        // Paper destinations skip the table lookup, so SenderCompID and SenderSubID are filled
        // only by the user profile fallbacks below.
        if (OrderData.isPaper(targetDestination)) {
            order.TargetSubID = "";
            order.TargetCompID = "PAPER";
        } else {
        	// Looked up through the duplicate map, so a pair key also resolves. An unknown name
        	// throws before the destination name is set on the message.
        	Destination dest = getOutboundDestination( targetDestination );
        	if ((dest == null)) {
        		throw new Exception("Invalid destination: " + targetDestination);
        	} else {
        		// Sub IDs are only overwritten when the destination has a value, so values already
        		// on the message survive, while TargetCompID and SenderCompID are overwritten in
        		// any case.
        		if (StringUtils.notNullOrEmpty(dest.getSubId()))
        			order.TargetSubID = dest.getSubId();
        		order.TargetCompID = dest.getCompId();
        		order.SenderCompID = dest.getSenderCompID();
        		if (StringUtils.notNullOrEmpty(dest.getSenderSubId()))
        			order.SenderSubID = dest.getSenderSubId();

        		if ( order instanceof OrderMessage ) {
        			setOrderMessageFields( (OrderMessage)order, dest );
        		}

        		// This runs after setOrderMessageFields, so for an OrderMessage the deliver-to value
        		// set here is the one left on the message; the resolved on-behalf-of value is kept.
        		String value = dest.getDeliverToCompId();
        		if (value != null && value.length() > 0) {
        			order.setDeliverToCompID(value);
        		}

        		value = dest.getOnBehalfOfCompId();
        		if (value != null && value.length() > 0 && !(order instanceof OrderMessage)) {
        			order.setOnBehalfOfCompID(value);
        		}
        	}
        }
        
        
        // Records the resolved destination, which may differ from destName for a multi-destination
        // profile.
        order.setDestinationName(targetDestination);
        // SenderCompID falls back to the user profile when neither the message nor the destination
        // supplied one, for example on paper orders.
        if (order.SenderCompID==null || order.SenderCompID.length()==0) {
        	order.SenderCompID = zconn.getUserProfile().getCompId();
        }
        if(StringUtils.nullOrEmpty(order.SenderSubID)){       	
        	order.SenderSubID = zconn.getUserProfile().getSubId();
        }
    }

    /**
     * Copies destination defaults onto an order message, each only when the destination value is
     * non-empty, so the order keeps its existing field otherwise. Fields routed through getValue
     * may name a security master column instead of a literal value.
     */
    private void setOrderMessageFields(OrderMessage order, Destination dest) {
    	// Security for the order's symbol, used only by getValue for smf. lookups.
    	Security security = SecurityMaster.getInstance().getSecurity(order.getSymbolWithSuffix());
    	
        if ( StringUtils.notNullOrEmpty( dest.getAccount() ) ) {
        	order.Account = getValue(security, dest.getAccount());
        }

        if ( StringUtils.notNullOrEmpty( dest.getExDestination() ) ) {
        	order.ExDestination = getValue(security, dest.getExDestination());
        }

        if ( StringUtils.notNullOrEmpty( dest.getClientId() ) ) {
        	order.ClientID = getValue(security, dest.getClientId());
        }

        if ( StringUtils.notNullOrEmpty( dest.getExecInst() ) ) {
        	// ExecInst is copied literally, with no smf. resolution; the sub ID, deliver-to and
        	// location fields below are copied the same way.
        	order.ExecInst = dest.getExecInst();
        }
        
        if ( StringUtils.notNullOrEmpty( dest.getHandlingInstructions() ) ) {
        	order.HandlInst = getValue(security, dest.getHandlingInstructions());
        }

        if ( StringUtils.notNullOrEmpty( dest.getSecurityIdSource() ) ) {
        	order.IDSource = getValue(security, dest.getSecurityIdSource());
        }

        if ( StringUtils.notNullOrEmpty( dest.getSecurityId() ) ) {
        	order.SecurityID = getValue(security, dest.getSecurityId());
        }

        if ( StringUtils.notNullOrEmpty( dest.getOnBehalfOfCompId() ) ) {
        	order.setOnBehalfOfCompID( getValue(security, dest.getOnBehalfOfCompId()) );
        }

        if ( StringUtils.notNullOrEmpty( dest.getOnBehalfOfSubId() ) ) {
        	order.setOnBehalfOfSubID( dest.getOnBehalfOfSubId() );
        }

        if ( StringUtils.notNullOrEmpty( dest.getDeliverToCompId() ) ) {
        	order.setDeliverToCompID( dest.getDeliverToCompId() );
        }

        if ( StringUtils.notNullOrEmpty( dest.getDeliverToSubId() ) ) {
        	order.setDeliverToSubID( dest.getDeliverToSubId() );
        }

        if ( StringUtils.notNullOrEmpty( dest.getSenderLocationId() ) ) {
        	order.setSenderLocationID( dest.getSenderLocationId() );
        }

        if ( StringUtils.notNullOrEmpty( dest.getTargetLocationId() ) ) {
        	order.setTargetLocationID( dest.getTargetLocationId() );
        }

        if ( StringUtils.notNullOrEmpty( dest.getOnBehalfOfLocationId() ) ) {
        	order.setOnBehalfOfLocationID( dest.getOnBehalfOfLocationId() );
        }

        if ( StringUtils.notNullOrEmpty( dest.getDeliverToLocationId() ) ) {
        	order.setDeliverToLocationID( dest.getDeliverToLocationId() );
        }

        // ZOrder and OrderReplace are checked independently, and each block sets the same group of
        // fields on its own type.
        if ( order instanceof ZOrder ) {
            ZOrder zorder = (ZOrder)order;
            if ( StringUtils.notNullOrEmpty( dest.getReportToExchange() ) ) {
            	zorder.ReportToExch = dest.getReportToExchange();
            }

            if ( StringUtils.notNullOrEmpty( dest.getLocateRequired() ) ) {
            	zorder.LocateReqd = dest.getLocateRequired();
            }

            if ( StringUtils.notNullOrEmpty( dest.getSecurityType() ) ) {
            	zorder.SecurityType = getValue(security, dest.getSecurityType());
            }
            
            if ( StringUtils.notNullOrEmpty( dest.getSecurityExchange() ) ) {
            	zorder.SecurityExchange = getValue(security, dest.getSecurityExchange());
            }

            // Product is copied whenever it is non-null rather than non-empty.
            if ( dest.getProduct() != null ) {
            	zorder.Product = dest.getProduct();
            }
            if ( StringUtils.notNullOrEmpty( dest.getCfiCode() ) ) {
            	zorder.CfiCode = getValue(security, dest.getCfiCode());
            }
        }

        if ( order instanceof OrderReplace ) {
            OrderReplace orderReplace = (OrderReplace)order;
            if ( StringUtils.notNullOrEmpty( dest.getReportToExchange() ) ) {
            	orderReplace.ReportToExch = dest.getReportToExchange();
            }

            if ( StringUtils.notNullOrEmpty( dest.getLocateRequired() ) ) {
            	orderReplace.LocateReqd = dest.getLocateRequired();
            }

            if ( StringUtils.notNullOrEmpty( dest.getSecurityType() ) ) {
            	orderReplace.SecurityType = getValue(security, dest.getSecurityType());
            }
            
            if ( StringUtils.notNullOrEmpty( dest.getSecurityExchange() ) ) {
            	orderReplace.SecurityExchange = getValue(security, dest.getSecurityExchange());
            }

            if ( dest.getProduct() != null ) {
            	// Unboxed with intValue for the OrderReplace field.
            	orderReplace.Product = dest.getProduct() == null ? 0 : dest.getProduct().intValue();
            }
            if ( StringUtils.notNullOrEmpty( dest.getCfiCode() ) ) {
            	orderReplace.CfiCode = getValue(security, dest.getCfiCode());
            }
        }
    }
    
    /**
     * Returns a literal attribute value unchanged or, when it starts with smf. in any letter case,
     * the named security master column for security. Null gives an empty string.
     */
    private String getValue(Security security, String attributeValue) {
    	if ( attributeValue == null ) {
    		return "";
    	}
    	// values prefixed with "smf." are read from the security master column of that name
    	if (attributeValue.toLowerCase().startsWith("smf.")) {
			// The column name keeps its original case, e.g. SMF.Exchange gives the column
			// Exchange.
			String smfColumnName = attributeValue.substring("smf.".length());
			return SecurityMaster.getColumnData(security, smfColumnName);
		} else {
			return attributeValue;
		}
    }

	/**
	 * Inbound lookups use names only; there is no pair-key map for inbound destinations.
	 */
	public boolean containsInboundDestination(String destinationName) {
		return inBoundDestinations.containsKey(destinationName);  
	}

	public Destination getInboundDestination(String destinationName) {
		return inBoundDestinations.get(destinationName);
	}

	/**
	 * Returns the inbound map's live values view, like getOutboundDestinations.
	 */
	public Collection getInboundDestinations() {
		return inBoundDestinations.values();
	}
	
	/**
	 * Builds the duplicate-map pair key as target comp ID, delimiter, sender comp ID, e.g.
	 * BRKR|DESK; modify rebuilds the same format inline.
	 */
	private String getCompIDPairs(Destination dest)	{
		return new StringBuffer(dest.getCompId()).append(COMPID_PAIR_DELIMITER).append(dest.getSenderCompID()).toString();
	}
}
