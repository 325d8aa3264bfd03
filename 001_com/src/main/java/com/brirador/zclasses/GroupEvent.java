package com.brirador.zclasses;

import java.util.EventObject;

/**
 * <p>Title: GroupEvent</p>
 * <p>Description: This object contains information about a group-related event.</p>
 */
public class GroupEvent extends EventObject {
    /**
     * Event type codes. The constructors do not check type against these values.
     */
    public static final int TYPE_GROUP_ADDED                = 0;
    public static final int TYPE_GROUP_REMOVED              = 1;
    public static final int TYPE_USER_ADDED_TO_GROUP        = 2;
    public static final int TYPE_USER_REMOVED_FROM_GROUP    = 3;
    public static final int TYPE_BASKET_ADDED_TO_GROUP      = 4;
    public static final int TYPE_BASKET_REMOVED_FROM_GROUP  = 5;
    public static final int TYPE_BASKET_REMOVED             = 6;
    public static final int TYPE_USER_REMOVED               = 7;
    public static final int TYPE_GROUP_MANAGER_INITIALIZED  = 8;

    /**
     * Stays 0 when not supplied, the same value as a real group 0.
     */
    private int groupID;
    private String userID;
    private String basketID;
    private String groupName;
    /**
     * Has no setter, so the type is fixed at construction.
     */
    private int type;

    /**
     * This constructor creates and initializes this object to contain events relating
     * to indicate that the group manager is initialized.
     * @param source The object on which the event was created
     * @param type The type of group-related event
     */
    public GroupEvent(Object source, int type) {
        // groupID is left at 0; userID, basketID and groupName are left null.
        super(source);
        this.type = type;
    }

    /**
     * This constructor creates and initializes this object to contain events relating to a group.
     * @param source The object on which the event was created
     * @param type The type of group-related event
     * @param groupID Group ID
     * @param groupName Group name
     */
    public GroupEvent(Object source, int type, int groupID, String groupName) {
        // userID and basketID are left null.
        super(source);
        this.type = type;
        this.groupID = groupID;
        this.groupName = groupName;
    }

    /**
     * This constructor creates and initializes this object to contain events relating to user.
     * @param source The object on which the event was created
     * @param type The type of group-related event
     * @param groupID Group ID
     * @param userID User ID
     * @param basketID Basket ID
     */
    public GroupEvent(Object source, int type, int groupID, String userID, String basketID) {
        // groupName is left null.
        super(source);
        this.type = type;
        this.groupID = groupID;
        this.userID = userID;
        this.basketID = basketID;
    }

    public String getBasketID() {
        return basketID;
    }

    public void setBasketID(String basketID) {
        this.basketID = basketID;
    }

    /**
     * This method gets the group id.
     * @return Group ID
     */
    public int getGroupID() {
        return groupID;
    }

    /**
     * This method sets the group id.
     * @param groupID Group ID
     */
    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    /**
     * This method gets the user id.
     * @return User ID
     */
    public String getUserID() {
        return userID;
    }

    /**
     * This method sets the user id.
     * @param userID User ID
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * This method gets the group name.
     * @return Group name
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * This method sets the group name.
     * @param groupName Group name
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * This method gets the type of group-related event.
     * @return Type of Group event
     */
    public int getType() {
        return type;
    }
}
