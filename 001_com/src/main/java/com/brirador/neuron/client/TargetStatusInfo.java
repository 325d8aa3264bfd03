/*
 * Status record for one target that adds a direction and local and remote IDs to StatusInfo. It
 * hashes, compares and orders instances only by getDescription(), so two targets with the same
 * description count as the same regardless of status, direction or IDs.
 */
package com.brirador.neuron.client;

import java.util.Date;

public class TargetStatusInfo extends StatusInfo implements
        Comparable<TargetStatusInfo> {

    private String direction;

    private String remoteCompID;

    private String localCompID;

    public TargetStatusInfo() {
    }

    public TargetStatusInfo(String destinationName, String localCompID,
            String remoteCompID, int status, String direction) {
        super(status, destinationName, new Date());
        this.direction = direction;
        this.localCompID = localCompID;
        this.remoteCompID = remoteCompID;
    }

    /**
     * Defaults direction to "OUT" and, unlike the five-argument form, passes no Date to the
     * superclass.
     */
    public TargetStatusInfo(String destinationName, String localCompID,
            String remoteCompID, int status) {
        super(status, destinationName);
        this.direction = "OUT";
        this.localCompID = localCompID;
        this.remoteCompID = remoteCompID;
    }

    public String getLocalCompID() {
        return localCompID;
    }

    public String getRemoteCompID() {
        return remoteCompID;
    }

    /**
     * @return the direction
     */
    public String getDirection() {
        return direction;
    }

    /**
     * @param direction
     *            the direction to set
     */
    public void setDirection(String direction) {
        this.direction = direction;
    }

    public boolean equals(TargetStatusInfo statusInfo) {
        return this.getDescription().equals(statusInfo.getDescription());
    }

    /**
     * Lets a target be matched directly against a description string.
     */
    public boolean equals(String target) {
        return this.getDescription().equals(target);
    }

    @Override
    public int hashCode() {
        return this.getDescription().hashCode();
    }

    /**
     * Orders by description text, so "A" sorts before "B"; this agrees with hashCode, which also
     * uses only the description.
     */
    @Override
    public int compareTo(TargetStatusInfo o) {
        TargetStatusInfo statusInfo = o;
        return this.getDescription().compareTo(statusInfo.getDescription());
    }
}
