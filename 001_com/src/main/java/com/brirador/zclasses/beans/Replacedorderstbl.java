/*
 * Holds one order row of sixty-one values, forty-three kept as Strings and eighteen as doubles.
 * They are filled through setters that each return this and read through getters that return the
 * stored value unchanged. Nothing here validates or converts input: codes, dates and times are
 * stored as given text, and numeric fields take any double, including negatives and NaN. Strings
 * start as null and doubles as 0.0, so a field that was never set reads as null or 0.0. clone
 * gives a copy whose fields can be reassigned independently.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Replacedorderstbl implements Serializable, Cloneable{

    /**
     * The row id is text, so it is compared with equals rather than ==, and ids "7" and "07" count
     * as different.
     */
    private String id;
    private String clordid;
    private String clientid;
    private String execbroker;
    /**
     * The account is a String, so values with leading zeros such as "00123" keep them.
     */
    private String account;
    private String settlmnttyp;
    private String futsettdate;
    private String handlinst;
    private String execinst;
    /**
     * minqty and maxfloor are doubles with 0.0 as the unset value, so a caller cannot tell an
     * absent minimum from an explicit 0.
     */
    private double minqty;
    private double maxfloor;
    private String exdestination;
    private String processcode;
    private String symbol;
    /**
     * symbolsfx is kept apart from symbol and nothing here joins them, so a symbol "ABC" with
     * suffix "X" stays as two separate values.
     */
    private String symbolsfx;
    private String securityid;
    /**
     * idsource sits beside securityid, but nothing checks that one is set when the other is.
     */
    private String idsource;
    private String securitytype;
    /**
     * maturitymonthyear and maturityday are separate text fields with no format check, so any
     * string, including an empty one, is stored as given.
     */
    private String maturitymonthyear;
    private String maturityday;
    /**
     * putorcall is held as a double rather than as text, so it defaults to 0.0, and a value such
     * as 1 is read back as 1.0.
     */
    private double putorcall;
    /**
     * strikeprice uses binary floating point: 0.1 cannot be held exactly, so sums of prices can
     * show small rounding errors, for example 0.30000000000000004 for 0.1 + 0.2.
     */
    private double strikeprice;
    private String optattribute;
    private String securityexchange;
    private String issuer;
    private String securitydesc;
    private double prevclosepx;
    /**
     * side is stored as text, not as an enum, so any string is accepted and nothing here limits it
     * to a fixed set.
     */
    private String side;
    private String locatereqd;
    /**
     * orderqty and cashorderqty are doubles. Whole quantities up to 2^53 are exact, so an order of
     * 1,000,000 reads back as exactly 1000000.0.
     */
    private double orderqty;
    private double cashorderqty;
    private String ordtype;
    /**
     * price and stoppx both default to 0.0, so a row whose price was never set looks the same as
     * one priced at zero.
     */
    private double price;
    private double stoppx;
    private String ordcurrency;
    private String timeinforce;
    /**
     * expiretime is text, so comparing two expiretime values is a string comparison unless the
     * caller parses them.
     */
    private String expiretime;
    /**
     * commission and commtype are separate fields. Nothing here ties the number to its commtype,
     * so either can be set alone.
     */
    private double commission;
    private String commtype;
    private String rule80a;
    private String forexreq;
    private String settlcurrency;
    private String ordertext;
    /**
     * futsettdate2 and orderqty2 form a second pair beside futsettdate and orderqty, and are
     * stored and read independently of the first pair.
     */
    private String futsettdate2;
    private double orderqty2;
    private String openclose;
    /**
     * coveredoruncovered and customerorfirm are doubles, not strings, so they read back as 0.0
     * when never set.
     */
    private double coveredoruncovered;
    private double customerorfirm;
    /**
     * maxshow and pegdifference are plain doubles. Negative values are kept as given, because the
     * setters do no range check.
     */
    private double maxshow;
    private double pegdifference;
    /**
     * targetcompid, sendercompid, targetsubid and sendersubid are four independent Strings, so
     * swapping the sender and target values takes four separate setter calls.
     */
    private String targetcompid;
    private String sendercompid;
    private String targetsubid;
    private String sendersubid;
    /**
     * sendingtime is text while sendingdate is a double. The two are read through different
     * getters and types, and nothing here combines them.
     */
    private String sendingtime;
    private double sendingdate;
    private String ticketid;
    /**
     * transmit and ioiid are doubles defaulting to 0.0, even though quoteid beside them is a
     * String. Compare them numerically, not as text.
     */
    private double transmit;
    private double ioiid;
    private String quoteid;
    /**
     * Remotetable also has onbehalfofcompid as a String, so values from the two rows can be
     * matched with equals.
     */
    private String onbehalfofcompid;


    /**
     * Returns Object, so callers cast back to Replacedorderstbl. Because every field is a String
     * or a double, the copy shares no mutable state with the source.
     */
    public Object clone(){
        try{
            return super.clone();
        }catch(CloneNotSupportedException e){
            return null;
        }
    }


    /**
     * The no-argument constructor leaves every field at its default, so a row is built by chaining
     * setters. For example, new Replacedorderstbl().setId("1").setSymbol("ABC").setOrderqty(100)
     * sets three fields and leaves the other fifty-eight at null or 0.0.
     */
    public Replacedorderstbl(){}


    public String getId()      {        return this.id;   }
    /**
     * Like every setter below, this stores the argument without checking it and returns this.
     * Passing null clears the field.
     */
    public Replacedorderstbl setId(String id)      {        this.id = id;        return this;     }


    public String getClordid()      {        return this.clordid;   }
    public Replacedorderstbl setClordid(String clordid)      {        this.clordid = clordid;        return this;     }


    public String getClientid()      {        return this.clientid;   }
    public Replacedorderstbl setClientid(String clientid)      {        this.clientid = clientid;        return this;     }


    public String getExecbroker()      {        return this.execbroker;   }
    public Replacedorderstbl setExecbroker(String execbroker)      {        this.execbroker = execbroker;        return this;     }


    public String getAccount()      {        return this.account;   }
    public Replacedorderstbl setAccount(String account)      {        this.account = account;        return this;     }


    public String getSettlmnttyp()      {        return this.settlmnttyp;   }
    public Replacedorderstbl setSettlmnttyp(String settlmnttyp)      {        this.settlmnttyp = settlmnttyp;        return this;     }


    public String getFutsettdate()      {        return this.futsettdate;   }
    public Replacedorderstbl setFutsettdate(String futsettdate)      {        this.futsettdate = futsettdate;        return this;     }


    public String getHandlinst()      {        return this.handlinst;   }
    public Replacedorderstbl setHandlinst(String handlinst)      {        this.handlinst = handlinst;        return this;     }


    public String getExecinst()      {        return this.execinst;   }
    public Replacedorderstbl setExecinst(String execinst)      {        this.execinst = execinst;        return this;     }


    public double getMinqty()      {        return this.minqty;   }
    public Replacedorderstbl setMinqty(double minqty)      {        this.minqty = minqty;        return this;     }


    public double getMaxfloor()      {        return this.maxfloor;   }
    public Replacedorderstbl setMaxfloor(double maxfloor)      {        this.maxfloor = maxfloor;        return this;     }


    public String getExdestination()      {        return this.exdestination;   }
    public Replacedorderstbl setExdestination(String exdestination)      {        this.exdestination = exdestination;        return this;     }


    public String getProcesscode()      {        return this.processcode;   }
    public Replacedorderstbl setProcesscode(String processcode)      {        this.processcode = processcode;        return this;     }


    public String getSymbol()      {        return this.symbol;   }
    public Replacedorderstbl setSymbol(String symbol)      {        this.symbol = symbol;        return this;     }


    public String getSymbolsfx()      {        return this.symbolsfx;   }
    public Replacedorderstbl setSymbolsfx(String symbolsfx)      {        this.symbolsfx = symbolsfx;        return this;     }


    public String getSecurityid()      {        return this.securityid;   }
    public Replacedorderstbl setSecurityid(String securityid)      {        this.securityid = securityid;        return this;     }


    public String getIdsource()      {        return this.idsource;   }
    public Replacedorderstbl setIdsource(String idsource)      {        this.idsource = idsource;        return this;     }


    public String getSecuritytype()      {        return this.securitytype;   }
    public Replacedorderstbl setSecuritytype(String securitytype)      {        this.securitytype = securitytype;        return this;     }


    public String getMaturitymonthyear()      {        return this.maturitymonthyear;   }
    public Replacedorderstbl setMaturitymonthyear(String maturitymonthyear)      {        this.maturitymonthyear = maturitymonthyear;        return this;     }


    public String getMaturityday()      {        return this.maturityday;   }
    public Replacedorderstbl setMaturityday(String maturityday)      {        this.maturityday = maturityday;        return this;     }


    public double getPutorcall()      {        return this.putorcall;   }
    public Replacedorderstbl setPutorcall(double putorcall)      {        this.putorcall = putorcall;        return this;     }


    public double getStrikeprice()      {        return this.strikeprice;   }
    public Replacedorderstbl setStrikeprice(double strikeprice)      {        this.strikeprice = strikeprice;        return this;     }


    public String getOptattribute()      {        return this.optattribute;   }
    public Replacedorderstbl setOptattribute(String optattribute)      {        this.optattribute = optattribute;        return this;     }


    public String getSecurityexchange()      {        return this.securityexchange;   }
    public Replacedorderstbl setSecurityexchange(String securityexchange)      {        this.securityexchange = securityexchange;        return this;     }


    public String getIssuer()      {        return this.issuer;   }
    public Replacedorderstbl setIssuer(String issuer)      {        this.issuer = issuer;        return this;     }


    public String getSecuritydesc()      {        return this.securitydesc;   }
    public Replacedorderstbl setSecuritydesc(String securitydesc)      {        this.securitydesc = securitydesc;        return this;     }


    public double getPrevclosepx()      {        return this.prevclosepx;   }
    public Replacedorderstbl setPrevclosepx(double prevclosepx)      {        this.prevclosepx = prevclosepx;        return this;     }


    public String getSide()      {        return this.side;   }
    public Replacedorderstbl setSide(String side)      {        this.side = side;        return this;     }


    public String getLocatereqd()      {        return this.locatereqd;   }
    public Replacedorderstbl setLocatereqd(String locatereqd)      {        this.locatereqd = locatereqd;        return this;     }


    /**
     * Returns the stored double directly. A caller that needs an integer must cast it: (long)
     * 100.0 gives 100.
     */
    public double getOrderqty()      {        return this.orderqty;   }
    public Replacedorderstbl setOrderqty(double orderqty)      {        this.orderqty = orderqty;        return this;     }


    public double getCashorderqty()      {        return this.cashorderqty;   }
    public Replacedorderstbl setCashorderqty(double cashorderqty)      {        this.cashorderqty = cashorderqty;        return this;     }


    public String getOrdtype()      {        return this.ordtype;   }
    public Replacedorderstbl setOrdtype(String ordtype)      {        this.ordtype = ordtype;        return this;     }


    /**
     * Returns the raw double. Formatting for display, such as rounding to two decimal places, is
     * left to the caller.
     */
    public double getPrice()      {        return this.price;   }
    public Replacedorderstbl setPrice(double price)      {        this.price = price;        return this;     }


    public double getStoppx()      {        return this.stoppx;   }
    public Replacedorderstbl setStoppx(double stoppx)      {        this.stoppx = stoppx;        return this;     }


    public String getOrdcurrency()      {        return this.ordcurrency;   }
    public Replacedorderstbl setOrdcurrency(String ordcurrency)      {        this.ordcurrency = ordcurrency;        return this;     }


    public String getTimeinforce()      {        return this.timeinforce;   }
    public Replacedorderstbl setTimeinforce(String timeinforce)      {        this.timeinforce = timeinforce;        return this;     }


    public String getExpiretime()      {        return this.expiretime;   }
    public Replacedorderstbl setExpiretime(String expiretime)      {        this.expiretime = expiretime;        return this;     }


    public double getCommission()      {        return this.commission;   }
    public Replacedorderstbl setCommission(double commission)      {        this.commission = commission;        return this;     }


    public String getCommtype()      {        return this.commtype;   }
    public Replacedorderstbl setCommtype(String commtype)      {        this.commtype = commtype;        return this;     }


    public String getRule80a()      {        return this.rule80a;   }
    public Replacedorderstbl setRule80a(String rule80a)      {        this.rule80a = rule80a;        return this;     }


    public String getForexreq()      {        return this.forexreq;   }
    public Replacedorderstbl setForexreq(String forexreq)      {        this.forexreq = forexreq;        return this;     }


    public String getSettlcurrency()      {        return this.settlcurrency;   }
    public Replacedorderstbl setSettlcurrency(String settlcurrency)      {        this.settlcurrency = settlcurrency;        return this;     }


    public String getOrdertext()      {        return this.ordertext;   }
    public Replacedorderstbl setOrdertext(String ordertext)      {        this.ordertext = ordertext;        return this;     }


    public String getFutsettdate2()      {        return this.futsettdate2;   }
    public Replacedorderstbl setFutsettdate2(String futsettdate2)      {        this.futsettdate2 = futsettdate2;        return this;     }


    public double getOrderqty2()      {        return this.orderqty2;   }
    public Replacedorderstbl setOrderqty2(double orderqty2)      {        this.orderqty2 = orderqty2;        return this;     }


    public String getOpenclose()      {        return this.openclose;   }
    public Replacedorderstbl setOpenclose(String openclose)      {        this.openclose = openclose;        return this;     }


    public double getCoveredoruncovered()      {        return this.coveredoruncovered;   }
    public Replacedorderstbl setCoveredoruncovered(double coveredoruncovered)      {        this.coveredoruncovered = coveredoruncovered;        return this;     }


    public double getCustomerorfirm()      {        return this.customerorfirm;   }
    public Replacedorderstbl setCustomerorfirm(double customerorfirm)      {        this.customerorfirm = customerorfirm;        return this;     }


    public double getMaxshow()      {        return this.maxshow;   }
    public Replacedorderstbl setMaxshow(double maxshow)      {        this.maxshow = maxshow;        return this;     }


    public double getPegdifference()      {        return this.pegdifference;   }
    public Replacedorderstbl setPegdifference(double pegdifference)      {        this.pegdifference = pegdifference;        return this;     }


    public String getTargetcompid()      {        return this.targetcompid;   }
    public Replacedorderstbl setTargetcompid(String targetcompid)      {        this.targetcompid = targetcompid;        return this;     }


    public String getSendercompid()      {        return this.sendercompid;   }
    public Replacedorderstbl setSendercompid(String sendercompid)      {        this.sendercompid = sendercompid;        return this;     }


    public String getTargetsubid()      {        return this.targetsubid;   }
    public Replacedorderstbl setTargetsubid(String targetsubid)      {        this.targetsubid = targetsubid;        return this;     }


    public String getSendersubid()      {        return this.sendersubid;   }
    public Replacedorderstbl setSendersubid(String sendersubid)      {        this.sendersubid = sendersubid;        return this;     }


    public String getSendingtime()      {        return this.sendingtime;   }
    public Replacedorderstbl setSendingtime(String sendingtime)      {        this.sendingtime = sendingtime;        return this;     }


    /**
     * Returns 0.0 when setSendingdate was never called.
     */
    public double getSendingdate()      {        return this.sendingdate;   }
    public Replacedorderstbl setSendingdate(double sendingdate)      {        this.sendingdate = sendingdate;        return this;     }


    public String getTicketid()      {        return this.ticketid;   }
    public Replacedorderstbl setTicketid(String ticketid)      {        this.ticketid = ticketid;        return this;     }


    public double getTransmit()      {        return this.transmit;   }
    public Replacedorderstbl setTransmit(double transmit)      {        this.transmit = transmit;        return this;     }


    /**
     * Returns a double, so String.valueOf on an ioiid of 5 gives "5.0", not "5".
     */
    public double getIoiid()      {        return this.ioiid;   }
    public Replacedorderstbl setIoiid(double ioiid)      {        this.ioiid = ioiid;        return this;     }


    public String getQuoteid()      {        return this.quoteid;   }
    public Replacedorderstbl setQuoteid(String quoteid)      {        this.quoteid = quoteid;        return this;     }


    /**
     * Like all the others, this pair reads and writes the field directly with no synchronization,
     * so sharing one row between threads relies on the caller's own locking.
     */
    public String getOnbehalfofcompid()      {        return this.onbehalfofcompid;   }
    public Replacedorderstbl setOnbehalfofcompid(String onbehalfofcompid)      {        this.onbehalfofcompid = onbehalfofcompid;        return this;     }

}
