/*
 * Mutable value holder for four String fields, read by getters and written by setters that return
 * this for chaining. clone copies every field into a new instance, and because Strings can't
 * change, the copy is independent of the source.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Arc_ticketidtbl implements Serializable, Cloneable {

    private String ticketid;
    private String compid;
    private String clordid;
    private String subid;

    @Override
    public Object clone() {
          try {

                return super.clone();
          } catch (CloneNotSupportedException ex) {
                // This line is not reached: the class implements Cloneable, so Object.clone does
                // not throw.
                return null;
          }

    }

    public String getTicketid() {
          return ticketid;
    }

    public Arc_ticketidtbl setTicketid(String ticketid) {
          this.ticketid = ticketid;
          return this;
    }

    public String getCompid() {
          return compid;
    }

    public Arc_ticketidtbl setCompid(String compid) {
          this.compid = compid;
          return this;
    }

    public String getClordid() {
          return clordid;
    }

    public Arc_ticketidtbl setClordid(String clordid) {
          this.clordid = clordid;
          return this;
    }

    public String getSubid() {
          return subid;
    }

    public Arc_ticketidtbl setSubid(String subid) {
          this.subid = subid;
          return this;
    }

}
