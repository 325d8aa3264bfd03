/*
 * Mutable value holder with the same three String fields as Archivebaskettbl, plus getters,
 * chaining setters and a shallow clone whose copy is independent because every field is an
 * immutable String.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Archiveindextbl implements Serializable, Cloneable {

    private String subid;
    private String basketid;
    /**
     * createddate stays as text; nothing here parses it or checks its format.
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

    public Archiveindextbl setSubid(String subid) {
          this.subid = subid;
          return this;
    }

    public String getBasketid() {
          return basketid;
    }

    public Archiveindextbl setBasketid(String basketid) {
          this.basketid = basketid;
          return this;
    }

    public String getCreateddate() {
          return createddate;
    }

    public Archiveindextbl setCreateddate(String createddate) {
          this.createddate = createddate;
          return this;
    }

}
