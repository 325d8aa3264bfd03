/*
 * Pairs a user id with a shared user id in a serializable, cloneable bean. Setters return the same
 * instance for chaining, and clone gives a shallow field copy.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Sharedbasketusers implements Serializable, Cloneable {

    private String userid;
    private String shareduserid;

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            // Not expected, since the class implements Cloneable; a caller would receive null
            // rather than an exception.
            return null;
        }
        return o;
    }

    public String getUserid() {
        return this.userid;
    }

    public Sharedbasketusers setUserid(String userid) {
        this.userid = userid;
        return this;
    }

    public String getShareduserid() {
        return this.shareduserid;
    }

    public Sharedbasketusers setShareduserid(String shareduserid) {
        this.shareduserid = shareduserid;
        return this;
    }

}
