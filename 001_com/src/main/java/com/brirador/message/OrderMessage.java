/*
 * Holds the order fields shared by order messages: account, routing, handling, option contract
 * details, expire date and three quantities. Incoming tags reach these fields through setField,
 * and tags it does not recognise are passed to the parent class. When a message is serialised,
 * writeRawHeader first writes the parent header and then adds these fields as tag=value pairs.
 * Subclasses must supply the price and time-in-force values.
 */
package com.brirador.message;

import com.brirador.base.IQuantity;
import com.brirador.base.Quant;
import com.brirador.utils.Quantity;
import com.brirador.utils.format.FormatUtil;

/**
 * Base class for any order messages and inherits SymbolMessage
 * 
 */
public abstract class OrderMessage extends SymbolMessage {

	public String Account = "";

	public String ExDestination = "";

	public String ClientID = "";

	public String ExecInst = "";

	public String HandlInst = "";

	/**
	 * Strike price for an Option.
	 */
	public double StrikePrice = -1.0;

	/**
	 * PUT OR CALL values
	 */
	public int PutOrCall = -1;

	public String MaturityMonthYear = "";

	public String MaturityDay = "";

	/**
	 * MaxShow, MinQty and MaxFloor are mutable quantity holders, each created once per instance
	 * with -1.0. Setters, parsing and copy write into them in place, so an instance never shares
	 * its holders with another.
	 */
	private IQuantity MaxShow = Quant.createQuantity(-1.0);

	private IQuantity MinQty = Quant.createQuantity(-1.0);

	private IQuantity MaxFloor = Quant.createQuantity(-1.0);

	private String ExpireDate = "";

	public double getMinQuantity() {
		return MinQty.doubleValue();
	}

	public double getMaxShow() {
		return MaxShow.doubleValue();
	}

	public void setMinQuantity(double minqty) {
		MinQty.setDouble(minqty);
	}

	/**
	 * Display quantity is stored in MaxFloor and written as tag 111.
	 */
	public double getDisplayQuantity() {
		return MaxFloor.doubleValue();
	}

	public void setDisplayQuantity(double maxfloor) {
		MaxFloor.setDouble(maxfloor);
	}

	public void setMaxShow(double maxshow) {
		MaxShow.setDouble(maxshow);
	}

	public abstract double getPrice();

	public abstract String getTimeInForce();

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	@Override
	protected void writeRawHeader(String MsgType, StringBuffer sb) {
		super.writeRawHeader(MsgType, sb);
		writeRawTag("1=", Account, sb);
		writeRawTag("18=", ExecInst, sb);
		writeRawTag("21=", HandlInst, sb);
		writeRawTag("100=", ExDestination, sb);
		writeRawTag("109=", ClientID, sb);
		writeRawQuantityTag("110=", MinQty, sb);
		writeRawQuantityTag("111=", MaxFloor, sb);
		writeRawTag("200=", MaturityMonthYear, sb);
		writeRawIntTag("201=", PutOrCall, sb);
		if (StrikePrice != -1.0) {
			writeRawDoubleTag("202=", StrikePrice, sb);
		}
		writeRawTag("205=", MaturityDay, sb);
		writeRawQuantityTag("210=", MaxShow, sb);
		writeRawTag("432=", ExpireDate, sb);
	}

	/**
	 * The quantities are copied by value into this instance's own holders, so changing a copy's
	 * quantity leaves the original unchanged.
	 */
	public void copy(OrderMessage original) {
		super.copy(original);
		this.Account = original.Account;
		this.ExDestination = original.ExDestination;
		this.ClientID = original.ClientID;
		this.ExecInst = original.ExecInst;
		this.HandlInst = original.HandlInst;
		this.MaturityDay = original.MaturityDay;
		this.MaturityMonthYear = original.MaturityMonthYear;
		this.StrikePrice = original.StrikePrice;
		this.PutOrCall = original.PutOrCall;
		this.MinQty.setDouble(original.getMinQuantity());
		this.MaxFloor.setDouble(original.getDisplayQuantity());
		this.MaxShow.setDouble(original.getMaxShow());
		this.ExpireDate=original.ExpireDate;
	}

	protected void setField(int tag, String value) {
		switch (tag)
		{
		case FIXTags.ACCOUNT:// 1
			Account = value;
			break;
		case FIXTags.EXECINST: // 18
			ExecInst = value;
			break;
		case FIXTags.HANDLINST: // 21
			HandlInst = value;
			break;
		case FIXTags.EXDESTINATION://100
			ExDestination=value;
			break;
		case FIXTags.CLIENTID: // 109
			ClientID = value;
			break;
		case FIXTags.MINQTY: // 110
			FormatUtil.parseQuantity(value, MinQty);
			break;
		case FIXTags.MAXFLOOR:// 111
			FormatUtil.parseQuantity(value, MaxFloor);
			break;
		case FIXTags.MATURITYMONTHYEAR: // 200
			MaturityMonthYear = value;
			break;
		case FIXTags.PUTORCALL: // 201
			// Quantity.getNumber is given the current field as its fallback, so for example a
			// value of "abc" passed for tag 202 is handled with the existing StrikePrice as the
			// default.
			PutOrCall = Quantity.getNumber(value, PutOrCall);
			break;
		case FIXTags.STRIKEPRICE: // 202
			StrikePrice = Quantity.getNumber(value, StrikePrice);
			break;
		case FIXTags.MATURITYDAY: // 205
			MaturityDay = value;
			break;
		case FIXTags.MAXSHOW: // 210
			FormatUtil.parseQuantity(value, MaxShow);
			break;

		case FIXTags.EXPIREDATE: //432
			ExpireDate=value;
			break;

		default:
			super.setField(tag, value);
		}// end switch
	}

	/**
	 * Known order tags land in their fields here rather than in a separate user-defined store.
	 * Other tags go up through super.setField.
	 */
	public void setUserDefinedField(int tag, String value)
	{
		setField(tag, value);
	}

	public String getUserDefinedField(int tag)
	{
		// Only ExpireDate is answered here. Other tags, including those setField maps to fields,
		// are looked up by the parent class.
		if(tag==FIXTags.EXPIREDATE) return ExpireDate;

		return super.getUserDefinedField(tag);
	}

	public String getExpireDate()
	{
		return ExpireDate;
	}

	public void setExpireDate(String date)
	{
		ExpireDate=date;
	}
} // end class OrderMessage
