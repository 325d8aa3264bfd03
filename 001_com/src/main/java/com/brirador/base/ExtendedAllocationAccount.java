/*
 * AllocationAccount with public setters for its inherited fields, and an identity made of symbol,
 * side and account name, so separately built instances with those same three values match in
 * hashed collections. Whole-share values are widened to double and stored through the inherited
 * quantity object.
 */
package com.brirador.base;

public class ExtendedAllocationAccount extends AllocationAccount {

    public ExtendedAllocationAccount() { }

    public ExtendedAllocationAccount(String account) {
        super(account);
    }

    /**
     * Widens the long share count to double, so whole-share and fractional constructors end in the
     * same parent constructor.
     */
    public ExtendedAllocationAccount(String account, long shares) { 
        this(account,(double)shares);
    }

    public ExtendedAllocationAccount(String account, double shares) { 
        super(account, shares);
    }

    public ExtendedAllocationAccount(String account, long shares, double percent) {
        this(account,(double)shares,percent);
    }

    public ExtendedAllocationAccount(String account, double shares, double percent) {
        super(account,shares,percent);
    }

    public void setSymbol(String Symbol) { this.Symbol = Symbol; }
    public void setSide(String Side) { this.Side = Side; }
    public void setAccount(String Account) { this.Account = Account; }
    public void setShares(long Shares) { this.Shares.setLong(Shares); }
    public void setQuantity(double Shares) { this.Shares.setDouble(Shares); }
    /**
     * Delegates to addQuantity, so whole shares and fractional quantities share one addition path
     * through Quant.add on the current quantity.
     */
    public void addShares(long Shares) {
        addQuantity(Shares);
    }
    public void addQuantity(double Shares) { 
        this.Shares.setDouble(Quant.add(this.Shares.doubleValue(),Shares));
    }
    public void setAvgPx(double AvgPx) { this.AvgPx = AvgPx; }
    public void setPercent(double percent) { this.percent = percent; }
    public void setCommission(double commission) { this.commission = commission; }
    public void setDbflag(boolean dbflag) { this.dbflag = dbflag; }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // must not be null and of type ExtendedAllocationAccount
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance is never equal to an instance of
        // this class, even with the same fields.
        if (obj.getClass() != ExtendedAllocationAccount.class)
            return false;
        ExtendedAllocationAccount a = (ExtendedAllocationAccount) obj;
        return (a.Symbol.equals(Symbol) && 
                a.Side.equals(Side) && 
                a.Account.equals(Account));
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Built from the same three fields that equals compares, so equal symbol, side and account
        // always give the same concatenated string and therefore the same hash.
        return (Symbol + Side + Account).hashCode();
    }


}
