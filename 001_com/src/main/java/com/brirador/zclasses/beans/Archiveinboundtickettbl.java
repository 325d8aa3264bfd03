/*
 * Mutable value holder for two String fields, with getters, setters that return this for chaining,
 * and a clone whose copy is independent because Strings can't be changed in place.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Archiveinboundtickettbl implements Serializable, Cloneable {

    private String subid;
    private String ticketid;

    @Override
    public Object clone() {
          try {
                return super.clone();
          } catch (CloneNotSupportedException ex) {
                return null;
          }
    }

    public String getSubid() {
          return subid;
    }

    public Archiveinboundtickettbl setSubid(String subid) {
          this.subid = subid;
          return this;
    }

    public String getTicketid() {
          return ticketid;
    }

    public Archiveinboundtickettbl setTicketid(String ticketid) {
          this.ticketid = ticketid;
          return this;
    }

}
