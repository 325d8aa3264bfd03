/*
 * Mutable value holder for a ticket record of fourteen fields, each read by a getter and written
 * by a setter that returns this so calls chain. Identifiers and destinations are Strings, and the
 * four request and reroute fields are doubles that start at 0.0. No method relates one field to
 * another: setting newdest, for example, leaves currentdest unchanged, so callers must keep such
 * pairs in step themselves. clone gives a copy that changes independently of the source.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Arc_outbound_tickettbl implements Serializable, Cloneable {

    private String waveid;
    private String ticketid;
    private String globalticketid;
    /**
     * canelrequested, replacerequested and partialreplacerequested are separate doubles. Any
     * combination can be stored, including all three non-zero at once, because no setter checks
     * the others.
     */
    private double canelrequested;
    private double replacerequested;
    private double partialreplacerequested;
    private String compid;
    private String subid;
    private String tickettype;
    private String currentdest;
    private String newdest;
    /**
     * orderrerouted is set independently of currentdest, newdest and neworderid; no setter updates
     * any of the others.
     */
    private double orderrerouted;
    private String neworderid;
    private String inboundticketid;

    @Override
    public Object clone() {
          try {
                // This is a shallow copy through Object.clone. With only Strings and doubles as
                // fields, the two objects share nothing that either could change in place.
                return super.clone();
          } catch (CloneNotSupportedException ex) {
                // This line is not reached, because the class implements Cloneable.
                return null;
          }
    }

    public String getWaveid() {
          return waveid;
    }

    public Arc_outbound_tickettbl setWaveid(String waveid) {
          this.waveid = waveid;
          return this;
    }

    public String getTicketid() {
          return ticketid;
    }

    public Arc_outbound_tickettbl setTicketid(String ticketid) {
          this.ticketid = ticketid;
          return this;
    }

    public String getGlobalticketid() {
          return globalticketid;
    }

    public Arc_outbound_tickettbl setGlobalticketid(String globalticketid) {
          this.globalticketid = globalticketid;
          return this;
    }

    public double getCanelrequested() {
          return canelrequested;
    }

    /**
     * The accessor names follow the field name exactly, getCanelrequested and setCanelrequested,
     * so bean tools read the property as canelrequested.
     */
    public Arc_outbound_tickettbl setCanelrequested(double canelrequested) {
          this.canelrequested = canelrequested;
          return this;
    }

    public double getReplacerequested() {
          return replacerequested;
    }

    public Arc_outbound_tickettbl setReplacerequested(double replacerequested) {
          this.replacerequested = replacerequested;
          return this;
    }

    public double getPartialreplacerequested() {
          return partialreplacerequested;
    }

    public Arc_outbound_tickettbl setPartialreplacerequested(double partialreplacerequested) {
          this.partialreplacerequested = partialreplacerequested;
          return this;
    }

    public String getCompid() {
          return compid;
    }

    public Arc_outbound_tickettbl setCompid(String compid) {
          this.compid = compid;
          return this;
    }

    public String getSubid() {
          return subid;
    }

    public Arc_outbound_tickettbl setSubid(String subid) {
          this.subid = subid;
          return this;
    }

    public String getTickettype() {
          return tickettype;
    }

    public Arc_outbound_tickettbl setTickettype(String tickettype) {
          this.tickettype = tickettype;
          return this;
    }

    public String getCurrentdest() {
          return currentdest;
    }

    public Arc_outbound_tickettbl setCurrentdest(String currentdest) {
          this.currentdest = currentdest;
          return this;
    }

    public String getNewdest() {
          return newdest;
    }

    public Arc_outbound_tickettbl setNewdest(String newdest) {
          this.newdest = newdest;
          return this;
    }

    public double getOrderrerouted() {
          return orderrerouted;
    }

    public Arc_outbound_tickettbl setOrderrerouted(double orderrerouted) {
          this.orderrerouted = orderrerouted;
          return this;
    }

    public String getNeworderid() {
          return neworderid;
    }

    public Arc_outbound_tickettbl setNeworderid(String neworderid) {
          this.neworderid = neworderid;
          return this;
    }

    public String getInboundticketid() {
          return inboundticketid;
    }

    public Arc_outbound_tickettbl setInboundticketid(String inboundticketid) {
          this.inboundticketid = inboundticketid;
          return this;
    }

}
