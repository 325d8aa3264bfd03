/*
 * Keeps one shared registry of numbered groups, each holding a set of user IDs and a set of basket
 * IDs, plus two reverse indexes from user ID and from basket ID to the IDs of the groups they
 * belong to. Each mutator updates the group's own set and the matching reverse index together,
 * then sends a GroupEvent to each registered listener in the order they were added. Queries answer
 * either straight from one group or by going through a reverse index and merging the member sets
 * of the groups found. Public methods are synchronized on the single instance, so listener
 * callbacks run while its lock is held.
 */
package com.brirador.zclasses;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Being a GroupListener lets one manager mirror another: handleGroupChange turns each received
 * event back into the matching mutator call.
 */
public final class GroupManager implements GroupListener {

    private static final long serialVersionUID = 0L;

/**
 * Carries references to the three maps so the whole registry can be saved and restored by
 * serialization; its accessors are private, so only GroupManager reads or sets them.
 */
public static class GroupManagerData implements Serializable {
    private static final long serialVersionUID = 0L;
	private Map userIDToGroupIDSetMap;
	private Map basketIDToGroupIDSetMap;
	private Map groupIDToGroupMap;
	
	private Map getBasketIDToGroupIDSetMap() {
		return basketIDToGroupIDSetMap;
	}

	private void setBasketIDToGroupIDSetMap(Map basketIDToGroupIDSetMap) {
		this.basketIDToGroupIDSetMap = basketIDToGroupIDSetMap;
	}

	private Map getGroupIDToGroupMap() {
		return groupIDToGroupMap;
	}

	private void setGroupIDToGroupMap(Map groupIDToGroupMap) {
		this.groupIDToGroupMap = groupIDToGroupMap;
	}

	private Map getUserIDToGroupIDSetMap() {
		return userIDToGroupIDSetMap;
	}

	private void setUserIDToGroupIDSetMap(Map userIDToGroupIDSetMap) {
		this.userIDToGroupIDSetMap = userIDToGroupIDSetMap;
	}
}

/**
 * One group's ID, name and member sets; equals compares only ID and name, so two groups with the
 * same ID and name but different members are equal.
 */
private static class Group implements Cloneable, Serializable { // group object
  private static final long serialVersionUID = 0L;
  private int groupID;
  private String groupName;
  private Set userIDSet = new HashSet();
  private Set basketIDSet = new HashSet();

  public Group() {

  }

  public Group(int groupID, String groupName) {
    this.groupID = groupID;
    this.groupName = groupName;
  }

  public int getGroupID() {
    return groupID;
  }

  public void setGroupID(int groupID) {
    this.groupID = groupID;
  }

  public String getGroupName() {
    return groupName;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public String toString() {
    return "[" + groupID + ", \"" + groupName + "\"]";
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    else if (obj == null || obj.getClass() != Group.class) {
      return false;
    }
    else {
      Group group = (Group)obj;
      return groupID == group.groupID && groupName.equals(group.groupName);
    }
  }

  /**
   * Object.clone gives a shallow copy, so the clone shares userIDSet and basketIDSet with this
   * group.
   */
  public Object clone() {
    try {
      return super.clone();
    }
    catch (Throwable t) {
      // Should never get here.
    }
    return null;
  }
	public Set getUserIDSet() {
		return userIDSet;
	}
	public Set getBasketIDSet() {
		return basketIDSet;
	}
}

  /**
   * The add and remove methods keep these maps in step: a user's set here holds a group ID exactly
   * when that group's userIDSet holds the user, and baskets work the same way.
   */
  private Map userIDToGroupIDSetMap = new HashMap(); // userID --> set of groupID's
  private Map basketIDToGroupIDSetMap = new HashMap(); // basket id --> set of groupID's
  private Map groupIDToGroupMap = new HashMap(); // groupID --> name and basketID set and userID set

  /**
   * Listeners are called in the order they were added; one added twice is called twice.
   */
  private ArrayList groupListenerList = new ArrayList();

  private GroupManager() {
  }
  
  /**
   * Hands over the live maps, not copies, so the returned object shows any changes made before it
   * is serialized.
   */
  public synchronized GroupManagerData getGroupManagerData(){
  	GroupManagerData groupManagerData = new GroupManagerData();
	groupManagerData.setUserIDToGroupIDSetMap(userIDToGroupIDSetMap);
	groupManagerData.setBasketIDToGroupIDSetMap(basketIDToGroupIDSetMap);
	groupManagerData.setGroupIDToGroupMap(groupIDToGroupMap);
  	return groupManagerData;
  }
  
  /**
   * Swaps in all three maps from the given object but keeps the current listeners, then sends one
   * TYPE_GROUP_MANAGER_INITIALIZED event rather than one event per group or member.
   */
  public synchronized void setGroupManagerData(GroupManagerData groupManagerData){
  	userIDToGroupIDSetMap = groupManagerData.getUserIDToGroupIDSetMap();
	basketIDToGroupIDSetMap = groupManagerData.getBasketIDToGroupIDSetMap();
	groupIDToGroupMap = groupManagerData.getGroupIDToGroupMap();
	if (groupListenerList.size() > 0) {
		GroupEvent groupEvent = new GroupEvent(this, GroupEvent.TYPE_GROUP_MANAGER_INITIALIZED);
		for (int i = 0; i < groupListenerList.size(); i++) {
		  GroupListener groupListener = (GroupListener)groupListenerList.get(i);
		  groupListener.handleGroupChange(groupEvent);
		}
	  }
  }

	// Singleton Pattern
  private static volatile GroupManager singleton;
  /**
   * Double-checked locking: the unsynchronized first check skips the lock once the instance
   * exists, and the volatile field keeps other threads from seeing a partly built instance.
   */
  public static GroupManager getInstance() {
    if (singleton == null) {
      synchronized (GroupManager.class) {
        if (singleton == null) {
          singleton = new GroupManager();
        }
      }
    }
    return singleton;
  }

  /**
   * Adding an ID that already exists only renames that group and keeps its users and baskets; in
   * both cases a TYPE_GROUP_ADDED event is sent.
   */
  public synchronized void addGroup(int groupID, String groupName) {
    System.out.println("addGroup(" + groupID + ", \"" + groupName + "\")");
    Integer key = groupID;
    Group group = (Group)groupIDToGroupMap.get(key);
    if (group == null) {
      group = new Group(groupID, groupName);
      groupIDToGroupMap.put(key, group);
    }
    else {
      group.setGroupName(groupName);
    }
    if (groupListenerList.size() > 0) {
      GroupEvent groupEvent = new GroupEvent(this, GroupEvent.TYPE_GROUP_ADDED, groupID, groupName);
      for (int i = 0; i < groupListenerList.size(); i++) {
        GroupListener groupListener = (GroupListener)groupListenerList.get(i);
        groupListener.handleGroupChange(groupEvent);
      }
    }
  }

  /**
   * Removes the group and strips its ID from each member's reverse-index set; sets emptied this
   * way stay in the maps, so those users and baskets are still listed by getUserIDs and
   * getBasketIDs. The removal event is sent even when no such group existed.
   */
  public synchronized void removeGroup(int groupID) {
    Integer key = groupID;
    Group group = (Group)groupIDToGroupMap.remove(key);
    if (group != null) {
      Iterator iterator = group.getUserIDSet().iterator();
      while (iterator.hasNext()) {
        String userID = (String)iterator.next();
        Set groupIDSet = (Set)userIDToGroupIDSetMap.get(userID);
        if (groupIDSet != null) {
          groupIDSet.remove(key);
        }
      }
      iterator = group.getBasketIDSet().iterator();
      while (iterator.hasNext()) {
        String basketID = (String)iterator.next();
        Set groupIDSet = (Set)basketIDToGroupIDSetMap.get(basketID);
        if (groupIDSet != null) {
          groupIDSet.remove(key);
        }
      }
    }
    if (groupListenerList.size() > 0) {
      GroupEvent groupEvent = new GroupEvent(this, GroupEvent.TYPE_GROUP_REMOVED, groupID, null);
      for (int i = 0; i < groupListenerList.size(); i++) {
        GroupListener groupListener = (GroupListener)groupListenerList.get(i);
        groupListener.handleGroupChange(groupEvent);
      }
    }
  }

  /**
   * Every method that needs an existing group calls this and relies on it never returning
   * normally, which is why they can use the group right after the null check.
   */
  private void throwDoesNotExist(int groupID) {
    throw new RuntimeException("Group " + groupID + " does not exist.");
  }

  public synchronized String getGroupName(int groupID) {
    Group group = (Group)groupIDToGroupMap.get(groupID);
    if (group == null) {
      throwDoesNotExist(groupID);
    }
    return group.getGroupName();
  }

  /**
   * The user's reverse-index set is created on first use; adding a user already in the group
   * changes nothing but still sends the event.
   */
  public synchronized void addUserToGroup(String userID, int groupID) {
    System.out.println("addUserToGroup(\"" + userID + "\", " + groupID + ")");
    Integer key = groupID;
    Group group = (Group)groupIDToGroupMap.get(key);
    if (group == null) {
      throwDoesNotExist(groupID);
    }
    group.getUserIDSet().add(userID);
    Set groupIDSet = (Set)userIDToGroupIDSetMap.get(userID);
    if (groupIDSet == null) {
      groupIDSet = new HashSet();
      userIDToGroupIDSetMap.put(userID, groupIDSet);
    }
    groupIDSet.add(key);
    if (groupListenerList.size() > 0) {
      GroupEvent groupEvent = new GroupEvent(this, GroupEvent.TYPE_USER_ADDED_TO_GROUP, groupID, userID, null);
      for (int i = 0; i < groupListenerList.size(); i++) {
        GroupListener groupListener = (GroupListener)groupListenerList.get(i);
        groupListener.handleGroupChange(groupEvent);
      }
    }
  }

  /**
   * When this leaves the user in no group, the user's entry is dropped from the reverse index, so
   * getUserIDs stops listing it.
   */
  public synchronized void removeUserFromGroup(String userID, int groupID) {
    Integer key = groupID;
    Group group = (Group)groupIDToGroupMap.get(key);
    if (group == null) {
      throwDoesNotExist(groupID);
    }
    group.getUserIDSet().remove(userID);
    Set groupIDSet = (Set)userIDToGroupIDSetMap.get(userID);
    groupIDSet.remove(key);
    if (groupIDSet.size() == 0) {
      userIDToGroupIDSetMap.remove(userID);
    }
    if (groupListenerList.size() > 0) {
      GroupEvent groupEvent = new GroupEvent(this, GroupEvent.TYPE_USER_REMOVED_FROM_GROUP, groupID, userID, null);
      for (int i = 0; i < groupListenerList.size(); i++) {
        GroupListener groupListener = (GroupListener)groupListenerList.get(i);
        groupListener.handleGroupChange(groupEvent);
      }
    }
  }

  /**
   * Same steps as addUserToGroup, but for the group's basket set and the basket reverse index.
   */
  public synchronized void addBasketToGroup(String basketID, int groupID) {
    System.out.println("addBasketToGroup(\"" + basketID + "\", " + groupID + ")");
    Integer key = groupID;
    Group group = (Group)groupIDToGroupMap.get(key);
    if (group == null) {
      throwDoesNotExist(groupID);
    }
    group.getBasketIDSet().add(basketID);
    Set groupIDSet = (Set)basketIDToGroupIDSetMap.get(basketID);
    if (groupIDSet == null) {
      groupIDSet = new HashSet();
      basketIDToGroupIDSetMap.put(basketID, groupIDSet);
    }
    groupIDSet.add(key);
    if (groupListenerList.size() > 0) {
      GroupEvent groupEvent = new GroupEvent(this, GroupEvent.TYPE_BASKET_ADDED_TO_GROUP, groupID, null, basketID);
      for (int i = 0; i < groupListenerList.size(); i++) {
        GroupListener groupListener = (GroupListener)groupListenerList.get(i);
        groupListener.handleGroupChange(groupEvent);
      }
    }
  }

  /**
   * When this leaves the basket in no group, its reverse-index entry is dropped, so getBasketIDs
   * stops listing it.
   */
  public synchronized void removeBasketFromGroup(String basketID, int groupID) {
    Integer key = groupID;
    Group group = (Group)groupIDToGroupMap.get(key);
    if (group == null) {
      throwDoesNotExist(groupID);
    }
    group.getBasketIDSet().remove(basketID);
    Set groupIDSet = (Set)basketIDToGroupIDSetMap.get(basketID);
    groupIDSet.remove(key);
    if (groupIDSet.size() == 0) {
      basketIDToGroupIDSetMap.remove(basketID);
    }
    if (groupListenerList.size() > 0) {
      GroupEvent groupEvent = new GroupEvent(this, GroupEvent.TYPE_BASKET_REMOVED_FROM_GROUP, groupID, null, basketID);
      for (int i = 0; i < groupListenerList.size(); i++) {
        GroupListener groupListener = (GroupListener)groupListenerList.get(i);
        groupListener.handleGroupChange(groupEvent);
      }
    }
  }

  /**
   * Merges the baskets of each group the user is in; for example, groups 1 {A, B} and 2 {B, C}
   * give A, B and C once each. The order follows the HashSet, and an unknown user gives an empty
   * array.
   */
  public synchronized String[] getBasketsForUser(String userID) {
    Set groupIDSet = (Set)userIDToGroupIDSetMap.get(userID);
    if (groupIDSet == null) {
      return new String[0];
    }
    Set basketIDSet = new HashSet();
    Iterator iterator = groupIDSet.iterator();
    while (iterator.hasNext()) {
      Integer groupID = (Integer)iterator.next();
      Group group = (Group)groupIDToGroupMap.get(groupID);
      basketIDSet.addAll(group.getBasketIDSet());
    }
    return (String[])basketIDSet.toArray(new String[basketIDSet.size()]);
  }

  public synchronized String[] getBasketsForGroup(int groupID) {
    Group group = (Group)groupIDToGroupMap.get(groupID);
    if (group == null) {
      throwDoesNotExist(groupID);
    }
    // Reads the set field directly; toArray builds a new array, so changing the result does not
    // change the group.
    return (String[])group.basketIDSet.toArray(new String[group.basketIDSet.size()]);
  }

  public synchronized String[] getUsersForGroup(int groupID) {
    Group group = (Group)groupIDToGroupMap.get(groupID);
    if (group == null) {
      throwDoesNotExist(groupID);
    }
    return (String[])group.userIDSet.toArray(new String[group.userIDSet.size()]);
  }

  /**
   * Mirror of getBasketsForUser: collects, without duplicates, the users of each group that holds
   * the basket.
   */
  public synchronized String[] getUsersForBasket(String basketID) {
    Set groupIDSet = (Set)basketIDToGroupIDSetMap.get(basketID);
    if (groupIDSet == null) {
      return new String[0];
    }
    Set userIDSet = new HashSet();
    Iterator iterator = groupIDSet.iterator();
    while (iterator.hasNext()) {
      Integer groupID = (Integer)iterator.next();
      Group group = (Group)groupIDToGroupMap.get(groupID);
      userIDSet.addAll(group.getUserIDSet());
    }
    return (String[])userIDSet.toArray(new String[userIDSet.size()]);
  }

  /**
   * Unboxes each Integer group ID into the array in the set's iteration order.
   */
  public synchronized int[] getGroupsForUser(String userID) {
    Set groupIDSet = (Set)userIDToGroupIDSetMap.get(userID);
    int[] groupIDs = new int[groupIDSet.size()];
    Iterator iterator = groupIDSet.iterator();
    int index = 0;
    while (iterator.hasNext()) {
      groupIDs[index++] = (Integer)iterator.next();
    }
    return groupIDs;
  }

  public synchronized int[] getGroupsForBasket(String basketID) {
    Set groupIDSet = (Set)basketIDToGroupIDSetMap.get(basketID);
    int[] groupIDs = new int[groupIDSet.size()];
    Iterator iterator = groupIDSet.iterator();
    int index = 0;
    while (iterator.hasNext()) {
      groupIDs[index++] = (Integer)iterator.next();
    }
    return groupIDs;
  }

  /**
   * Lists the ID of each existing group, in HashMap key order.
   */
  public synchronized int[] getGroupIDs() {
    Set groupIDSet = groupIDToGroupMap.keySet();
    int[] groupIDs = new int[groupIDSet.size()];
    Iterator iterator = groupIDSet.iterator();
    int index = 0;
    while (iterator.hasNext()) {
      groupIDs[index++] = (Integer)iterator.next();
    }
    return groupIDs;
  }

  /**
   * Lists users from the reverse index, so a user appears here once added to a group and until the
   * last membership entry is removed.
   */
  public synchronized String[] getUserIDs() {
    Set userIDSet = userIDToGroupIDSetMap.keySet();
    return (String[])userIDSet.toArray(new String[userIDSet.size()]);
  }

  public synchronized String[] getBasketIDs() {
    Set basketIDSet = basketIDToGroupIDSetMap.keySet();
    return (String[])basketIDSet.toArray(new String[basketIDSet.size()]);
  }

  public synchronized void addGroupListener(GroupListener groupListener) {
    groupListenerList.add(groupListener);
  }

  public synchronized void removeGroupListener(GroupListener groupListener) {
    groupListenerList.remove(groupListener);
  }

  /**
   * Maps each event type to the matching mutator, which updates this registry and then sends a new
   * event to this manager's own listeners. TYPE_GROUP_MANAGER_INITIALIZED and unknown types fall
   * to default and are ignored.
   */
  public synchronized void handleGroupChange(GroupEvent groupEvent) {
    switch (groupEvent.getType()) {
      case GroupEvent.TYPE_GROUP_ADDED: {
        addGroup(groupEvent.getGroupID(), groupEvent.getGroupName());
        break;
      }
      case GroupEvent.TYPE_GROUP_REMOVED: {
        removeGroup(groupEvent.getGroupID());
        break;
      }
      case GroupEvent.TYPE_USER_ADDED_TO_GROUP: {
        addUserToGroup(groupEvent.getUserID(), groupEvent.getGroupID());
        break;
      }
      case GroupEvent.TYPE_USER_REMOVED_FROM_GROUP: {
        removeUserFromGroup(groupEvent.getUserID(), groupEvent.getGroupID());
        break;
      }
      case GroupEvent.TYPE_BASKET_ADDED_TO_GROUP: {
        addBasketToGroup(groupEvent.getBasketID(), groupEvent.getGroupID());
        break;
      }
      case GroupEvent.TYPE_BASKET_REMOVED_FROM_GROUP: {
        removeBasketFromGroup(groupEvent.getBasketID(), groupEvent.getGroupID());
        break;
      }
      case GroupEvent.TYPE_BASKET_REMOVED:
      	removeBasket(groupEvent.getBasketID());
      	break;
      case GroupEvent.TYPE_USER_REMOVED:
      	removeUser(groupEvent.getUserID());
      	break;
      default:
      	break;
    }
  }
	// Remove the baskets and users completely from all of their groups.
  public synchronized void removeBasket(String basketID){
  	// Removing the reverse-index entry first yields the groups to visit; the event carries group
  	// ID 0 because it concerns no single group.
  	Set groupIDSet = (Set)basketIDToGroupIDSetMap.remove(basketID);
	if (groupIDSet != null) {
		Iterator groupIDSetIterator = groupIDSet.iterator();
		while(groupIDSetIterator.hasNext()){
			Integer groupID = (Integer)groupIDSetIterator.next();
			Group group = (Group)groupIDToGroupMap.get(groupID);
			group.getBasketIDSet().remove(basketID);
		}
	}
	
	if (groupListenerList.size() > 0) {
		GroupEvent groupEvent = new GroupEvent(this, GroupEvent.TYPE_BASKET_REMOVED, 0, null, basketID);
		for (int i = 0; i < groupListenerList.size(); i++) {
		  GroupListener groupListener = (GroupListener)groupListenerList.get(i);
		  groupListener.handleGroupChange(groupEvent);
		}
	}
  }
  
  /**
   * Same steps as removeBasket, applied to a user and the user reverse index.
   */
  public synchronized void removeUser(String userID){
  	Set groupIDSet = (Set)userIDToGroupIDSetMap.remove(userID);
	Iterator groupIDSetIterator = groupIDSet.iterator();
	while(groupIDSetIterator.hasNext()){
		Integer groupID = (Integer)groupIDSetIterator.next();
		Group group = (Group)groupIDToGroupMap.get(groupID);
		group.getUserIDSet().remove(userID);
	}
	
	if (groupListenerList.size() > 0) {
		GroupEvent groupEvent = new GroupEvent(this, GroupEvent.TYPE_USER_REMOVED, 0, userID, null);
		for (int i = 0; i < groupListenerList.size(); i++) {
		  GroupListener groupListener = (GroupListener)groupListenerList.get(i);
		  groupListener.handleGroupChange(groupEvent);
		}
	}
  }

  /**
   * Copies the IDs into an array first, because removeGroup removes from groupIDToGroupMap and
   * would disturb a live iteration over its key set. Each group removed sends its own
   * TYPE_GROUP_REMOVED event.
   */
  public synchronized void clear() {
    Set groupIDSet = groupIDToGroupMap.keySet();
    Integer[] groupIDs = (Integer[])groupIDSet.toArray(new Integer[groupIDSet.size()]);
    for (int i = 0; i < groupIDs.length; i++) {
      removeGroup(groupIDs[i]);
    }
  }
}
