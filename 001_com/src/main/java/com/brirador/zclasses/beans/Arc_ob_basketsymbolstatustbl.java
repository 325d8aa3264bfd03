/*
 * Holds one wide status record for a basket and symbol: twenty-five fields mixing doubles (share
 * counts, strikeprice, strike2, strike3, maxprice, hold, userqty, userprice, buysell) and Strings
 * (basketid, symbol, country, currency, sector, industry, udf1, udf2, udf, usergroup, userdest).
 * Each field has a plain getter and a setter that stores the argument unchanged and returns this,
 * so callers can fill a record in one chained expression. clone makes a field-by-field copy, which
 * is fully independent because every field is a primitive or an immutable String.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Arc_ob_basketsymbolstatustbl implements Serializable, Cloneable
{
    /**
     * The share fields commitedshares, openshares, stoppedshares, totalshares, executedshares and
     * leavesshares start at 0.0; the bean derives none of them from the others, so each holds only
     * what its own setter last received.
     */
    private double commitedshares;
    /**
     * strikeprice, strike2, strike3 and maxprice are independent doubles; nothing checks their
     * order or that they are positive.
     */
    private double strikeprice;
    private double openshares;
    private double stoppedshares;
    private String basketid;
    private double totalshares;
    private String symbol;
    /**
     * buysell is held as a double, not a String, so it defaults to 0.0.
     */
    private double buysell;
    private double executedshares;
    private double leavesshares;
    /**
     * These descriptive strings, like every String field here, stay null until their setters are
     * called.
     */
    private String country;
    private String currency;
    private String sector;
    private String industry;
    /**
     * udf1, udf2 and udf are three separate fields with separate accessors; setting one does not
     * touch the others.
     */
    private String udf1;
    private String udf2;
    private String usergroup;
    /**
     * Defaults to 0.0 when never set.
     */
    private double hold;
    /**
     * userqty, userprice and userdest are kept apart from the totals and strikes; no method copies
     * them into those fields.
     */
    private double userqty;
    private double userprice;
    private String userdest;
    private double strike2;
    private double strike3;
    private String udf;
    private double maxprice;


    /**
     * The catch branch is not reached because the class implements Cloneable.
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


    public double getCommitedshares()
    {
        return commitedshares;
    }


    /**
     * Stores the argument as given, even if negative or NaN; the other setters below follow the
     * same pattern.
     */
    public Arc_ob_basketsymbolstatustbl setCommitedshares(double commitedshares)
    {
        this.commitedshares = commitedshares;

        return this;
    }


    public double getStrikeprice()
    {
        return strikeprice;
    }


    public Arc_ob_basketsymbolstatustbl setStrikeprice(double strikeprice)
    {
        this.strikeprice = strikeprice;

        return this;
    }


    public double getOpenshares()
    {
        return openshares;
    }


    public Arc_ob_basketsymbolstatustbl setOpenshares(double openshares)
    {
        this.openshares = openshares;

        return this;
    }


    public double getStoppedshares()
    {
        return stoppedshares;
    }


    public Arc_ob_basketsymbolstatustbl setStoppedshares(double stoppedshares)
    {
        this.stoppedshares = stoppedshares;

        return this;
    }


    public String getBasketid()
    {
        return basketid;
    }


    /**
     * equals is not overridden, so two records with the same basketid and symbol are still
     * distinct objects.
     */
    public Arc_ob_basketsymbolstatustbl setBasketid(String basketid)
    {
        this.basketid = basketid;

        return this;
    }


    public double getTotalshares()
    {
        return totalshares;
    }


    public Arc_ob_basketsymbolstatustbl setTotalshares(double totalshares)
    {
        this.totalshares = totalshares;

        return this;
    }


    public String getSymbol()
    {
        return symbol;
    }


    public Arc_ob_basketsymbolstatustbl setSymbol(String symbol)
    {
        this.symbol = symbol;

        return this;
    }


    public double getBuysell()
    {
        return buysell;
    }


    public Arc_ob_basketsymbolstatustbl setBuysell(double buysell)
    {
        this.buysell = buysell;

        return this;
    }


    public double getExecutedshares()
    {
        return executedshares;
    }


    public Arc_ob_basketsymbolstatustbl setExecutedshares(double executedshares)
    {
        this.executedshares = executedshares;

        return this;
    }


    public double getLeavesshares()
    {
        return leavesshares;
    }


    public Arc_ob_basketsymbolstatustbl setLeavesshares(double leavesshares)
    {
        this.leavesshares = leavesshares;

        return this;
    }


    public String getCountry()
    {
        return country;
    }


    public Arc_ob_basketsymbolstatustbl setCountry(String country)
    {
        this.country = country;

        return this;
    }


    public String getCurrency()
    {
        return currency;
    }


    public Arc_ob_basketsymbolstatustbl setCurrency(String currency)
    {
        this.currency = currency;

        return this;
    }


    public String getSector()
    {
        return sector;
    }


    public Arc_ob_basketsymbolstatustbl setSector(String sector)
    {
        this.sector = sector;

        return this;
    }


    public String getIndustry()
    {
        return industry;
    }


    public Arc_ob_basketsymbolstatustbl setIndustry(String industry)
    {
        this.industry = industry;

        return this;
    }


    public String getUdf1()
    {
        return udf1;
    }


    public Arc_ob_basketsymbolstatustbl setUdf1(String udf1)
    {
        this.udf1 = udf1;

        return this;
    }


    public String getUdf2()
    {
        return udf2;
    }


    public Arc_ob_basketsymbolstatustbl setUdf2(String udf2)
    {
        this.udf2 = udf2;

        return this;
    }


    public String getUsergroup()
    {
        return usergroup;
    }


    public Arc_ob_basketsymbolstatustbl setUsergroup(String usergroup)
    {
        this.usergroup = usergroup;

        return this;
    }


    public double getHold()
    {
        return hold;
    }


    public Arc_ob_basketsymbolstatustbl setHold(double hold)
    {
        this.hold = hold;

        return this;
    }


    public double getUserqty()
    {
        return userqty;
    }


    public Arc_ob_basketsymbolstatustbl setUserqty(double userqty)
    {
        this.userqty = userqty;

        return this;
    }


    public double getUserprice()
    {
        return userprice;
    }


    public Arc_ob_basketsymbolstatustbl setUserprice(double userprice)
    {
        this.userprice = userprice;

        return this;
    }


    public String getUserdest()
    {
        return userdest;
    }


    public Arc_ob_basketsymbolstatustbl setUserdest(String userdest)
    {
        this.userdest = userdest;

        return this;
    }


    public double getStrike2()
    {
        return strike2;
    }


    public Arc_ob_basketsymbolstatustbl setStrike2(double strike2)
    {
        this.strike2 = strike2;

        return this;
    }


    public double getStrike3()
    {
        return strike3;
    }


    public Arc_ob_basketsymbolstatustbl setStrike3(double strike3)
    {
        this.strike3 = strike3;

        return this;
    }


    public String getUdf()
    {
        return udf;
    }


    public Arc_ob_basketsymbolstatustbl setUdf(String udf)
    {
        this.udf = udf;

        return this;
    }


    public double getMaxprice()
    {
        return maxprice;
    }


    /**
     * Like the other setters, returns this so it can end or continue a chained call.
     */
    public Arc_ob_basketsymbolstatustbl setMaxprice(double maxprice)
    {
        this.maxprice = maxprice;

        return this;
    }
}
