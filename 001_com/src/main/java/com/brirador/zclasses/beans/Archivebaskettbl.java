/*
 * Mutable value holder for three String fields, with getters, chaining setters and a shallow clone
 * that still yields an independent copy, since Strings can't change.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Archivebaskettbl implements Serializable, Cloneable {

    private String subid;
    private String basketid;
    /**
     * createddate is a String with no date parsing or format check, so it holds whatever text the
     * caller sets.
     */
    private String createddate;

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

    public Archivebaskettbl setSubid(String subid) {
          this.subid = subid;
          return this;
    }

    public String getBasketid() {
          return basketid;
    }

    public Archivebaskettbl setBasketid(String basketid) {
          this.basketid = basketid;
          return this;
    }

    public String getCreateddate() {
          return createddate;
    }

    public Archivebaskettbl setCreateddate(String createddate) {
          this.createddate = createddate;
          return this;
    }

}
