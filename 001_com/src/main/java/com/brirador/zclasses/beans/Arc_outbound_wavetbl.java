/*
 * Mutable value holder for a wave record of four fields, three Strings and one double, with
 * getters and chaining setters. clone copies it shallowly, which is enough because no field can be
 * changed in place.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Arc_outbound_wavetbl implements Serializable, Cloneable {

    private String basketid;
    private String waveid;
    private String sendingtime;
    /**
     * wavetype is a double that starts at 0.0, so an unset value reads the same as an explicit
     * zero.
     */
    private double wavetype;

    @Override
    public Object clone() {
          try {
                return super.clone();
          } catch (CloneNotSupportedException ex) {
                return null;
          }
    }

    public String getBasketid() {
          return basketid;
    }

    public Arc_outbound_wavetbl setBasketid(String basketid) {
          this.basketid = basketid;
          return this;
    }

    public String getWaveid() {
          return waveid;
    }

    public Arc_outbound_wavetbl setWaveid(String waveid) {
          this.waveid = waveid;
          return this;
    }

    public String getSendingtime() {
          return sendingtime;
    }

    public Arc_outbound_wavetbl setSendingtime(String sendingtime) {
          this.sendingtime = sendingtime;
          return this;
    }

    public double getWavetype() {
          return wavetype;
    }

    public Arc_outbound_wavetbl setWavetype(double wavetype) {
          this.wavetype = wavetype;
          return this;
    }

}
