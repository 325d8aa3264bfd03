/*
 * Mutable value holder for a message record of thirteen fields: nine Strings and four doubles.
 * Each field has a getter and a setter that returns this for chaining. The message text itself
 * sits in fixmsg as an unparsed String. clone returns a copy that changes independently of the
 * source, since no field can be changed in place.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Arc_outbound_message_tbl implements Serializable, Cloneable {

    private String msgtype;
    private String ticketid;
    private String clordid;
    private String execid;
    private String fixmsg;
    /**
     * sendingtime is a String while sendingdate is a double, so the two are set separately and
     * nothing checks that they agree.
     */
    private String sendingtime;
    private double sendingdate;
    private String compid;
    private String subid;
    /**
     * msgseqno is a double: whole numbers up to 2^53 are held exactly, and nothing stops a
     * fractional value from being stored.
     */
    private double msgseqno;
    private double transmit;
    private double rpkid;
    private String destname;

    @Override
    public Object clone() {
          try {

                // Object.clone copies all thirteen fields. Strings are immutable and doubles are
                // values, so the copy and the source change independently afterwards.
                return super.clone();
          } catch (CloneNotSupportedException ex) {
                // This line is not reached, because the class implements Cloneable and
                // Object.clone therefore does not throw.
                return null;
          }

    }

    public String getMsgtype() {
          return msgtype;
    }

    public Arc_outbound_message_tbl setMsgtype(String msgtype) {
          this.msgtype = msgtype;
          return this;
    }

    public String getTicketid() {
          return ticketid;
    }

    public Arc_outbound_message_tbl setTicketid(String ticketid) {
          this.ticketid = ticketid;
          return this;
    }

    public String getClordid() {
          return clordid;
    }

    public Arc_outbound_message_tbl setClordid(String clordid) {
          this.clordid = clordid;
          return this;
    }

    public String getExecid() {
          return execid;
    }

    public Arc_outbound_message_tbl setExecid(String execid) {
          this.execid = execid;
          return this;
    }

    public String getFixmsg() {
          return fixmsg;
    }

    /**
     * fixmsg is stored verbatim; setFixmsg does no parsing or validation of the message text.
     */
    public Arc_outbound_message_tbl setFixmsg(String fixmsg) {
          this.fixmsg = fixmsg;
          return this;
    }

    public String getSendingtime() {
          return sendingtime;
    }

    public Arc_outbound_message_tbl setSendingtime(String sendingtime) {
          this.sendingtime = sendingtime;
          return this;
    }

    public double getSendingdate() {
          return sendingdate;
    }

    public Arc_outbound_message_tbl setSendingdate(double sendingdate) {
          this.sendingdate = sendingdate;
          return this;
    }

    public String getCompid() {
          return compid;
    }

    public Arc_outbound_message_tbl setCompid(String compid) {
          this.compid = compid;
          return this;
    }

    public String getSubid() {
          return subid;
    }

    public Arc_outbound_message_tbl setSubid(String subid) {
          this.subid = subid;
          return this;
    }

    public double getMsgseqno() {
          return msgseqno;
    }

    public Arc_outbound_message_tbl setMsgseqno(double msgseqno) {
          this.msgseqno = msgseqno;
          return this;
    }

    public double getTransmit() {
          return transmit;
    }

    public Arc_outbound_message_tbl setTransmit(double transmit) {
          this.transmit = transmit;
          return this;
    }

    public double getRpkid() {
          return rpkid;
    }

    public Arc_outbound_message_tbl setRpkid(double rpkid) {
          this.rpkid = rpkid;
          return this;
    }

    public String getDestname() {
          return destname;
    }

    public Arc_outbound_message_tbl setDestname(String destname) {
          this.destname = destname;
          return this;
    }

}
