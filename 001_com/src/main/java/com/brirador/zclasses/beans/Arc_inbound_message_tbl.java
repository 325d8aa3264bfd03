/*
 * Holds one message record: string fields msgtype, ticketid, clordid, execid, fixmsg, sendingtime,
 * compid and subid, and double fields sendingdate, msgseqno, transmit and rpkid. Every field has a
 * getter and a setter that returns this, so a record can be filled in one chained expression.
 * clone returns a shallow copy that stays independent because the fields are immutable Strings and
 * primitives.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Arc_inbound_message_tbl implements Serializable, Cloneable
{
    private String msgtype;
    private String ticketid;
    private String clordid;
    private String execid;
    /**
     * Stored as one string; the bean does not parse it or check it against msgtype or the other
     * fields.
     */
    private String fixmsg;
    private String sendingtime;
    /**
     * sendingdate, msgseqno, transmit and rpkid are doubles, so they default to 0.0 and whole
     * numbers read back as values such as 12.0.
     */
    private double sendingdate;
    private String compid;
    private String subid;
    private double msgseqno;
    private double transmit;
    private double rpkid;


    /**
     * Cannot reach the catch branch because the class implements Cloneable.
     */
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            return null;
        }
    }


    public String getMsgtype()
    {
        return msgtype;
    }


    public Arc_inbound_message_tbl setMsgtype(String msgtype)
    {
        this.msgtype = msgtype;

        return this;
    }


    public String getTicketid()
    {
        return ticketid;
    }


    public Arc_inbound_message_tbl setTicketid(String ticketid)
    {
        this.ticketid = ticketid;

        return this;
    }


    public String getClordid()
    {
        return clordid;
    }


    public Arc_inbound_message_tbl setClordid(String clordid)
    {
        this.clordid = clordid;

        return this;
    }


    public String getExecid()
    {
        return execid;
    }


    public Arc_inbound_message_tbl setExecid(String execid)
    {
        this.execid = execid;

        return this;
    }


    public String getFixmsg()
    {
        return fixmsg;
    }


    public Arc_inbound_message_tbl setFixmsg(String fixmsg)
    {
        this.fixmsg = fixmsg;

        return this;
    }


    public String getSendingtime()
    {
        return sendingtime;
    }


    public Arc_inbound_message_tbl setSendingtime(String sendingtime)
    {
        this.sendingtime = sendingtime;

        return this;
    }


    public double getSendingdate()
    {
        return sendingdate;
    }


    public Arc_inbound_message_tbl setSendingdate(double sendingdate)
    {
        this.sendingdate = sendingdate;

        return this;
    }


    public String getCompid()
    {
        return compid;
    }


    public Arc_inbound_message_tbl setCompid(String compid)
    {
        this.compid = compid;

        return this;
    }


    public String getSubid()
    {
        return subid;
    }


    public Arc_inbound_message_tbl setSubid(String subid)
    {
        this.subid = subid;

        return this;
    }


    public double getMsgseqno()
    {
        return msgseqno;
    }


    /**
     * No ordering or uniqueness is enforced; the value is stored as given.
     */
    public Arc_inbound_message_tbl setMsgseqno(double msgseqno)
    {
        this.msgseqno = msgseqno;

        return this;
    }


    public double getTransmit()
    {
        return transmit;
    }


    public Arc_inbound_message_tbl setTransmit(double transmit)
    {
        // Accepts any double; the bean attaches no meaning to particular values.
        this.transmit = transmit;

        return this;
    }


    public double getRpkid()
    {
        return rpkid;
    }


    public Arc_inbound_message_tbl setRpkid(double rpkid)
    {
        this.rpkid = rpkid;

        return this;
    }
}
