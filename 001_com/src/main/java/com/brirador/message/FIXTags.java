package com.brirador.message;

import com.aldavio.message.Fix;

/**
 * Tag numbers of the FIX fields that the message classes of this package read and write by
 * number (as case labels and user-defined-field keys). The numbers are those of {@link Fix},
 * under the upper-case names used here.
 */
public interface FIXTags {
    public static final int ACCOUNT = Fix.Account;
    public static final int EXECINST = Fix.ExecInst;
    public static final int HANDLINST = Fix.HandlInst;
    public static final int LISTID = Fix.ListID;
    public static final int LISTSEQNO = Fix.ListSeqNo;
    public static final int TOTNOORDERS = Fix.TotNoOrders;
    public static final int NOORDERS = Fix.NoOrders;
    public static final int EXDESTINATION = Fix.ExDestination;
    public static final int CLIENTID = Fix.ClientID;
    public static final int MINQTY = Fix.MinQty;
    public static final int MAXFLOOR = Fix.MaxFloor;
    public static final int MATURITYMONTHYEAR = Fix.MaturityMonthYear;
    public static final int PUTORCALL = Fix.PutOrCall;
    public static final int STRIKEPRICE = Fix.StrikePrice;
    public static final int MATURITYDAY = Fix.MaturityDay;
    public static final int MAXSHOW = Fix.MaxShow;
    public static final int BIDTYPE = Fix.BidType;
    public static final int EXPIREDATE = Fix.ExpireDate;
}
