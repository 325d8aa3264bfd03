/*
 * Holds the fields of a quote request and converts them between delimited tag=value text and Java
 * fields. The string constructors split the text and send each known tag number to its field; any
 * other tag goes to the parent's setField. toRawString writes the fields back in a fixed tag
 * order, between the parent's header and footer. createID builds a request ID from the
 * connection's user ID, the current time and a counter shared by all instances, and it also
 * refreshes FutSettDate and TransactTime. duplicate copies this request's header and fields into
 * an instance the caller passes in.
 */
package com.brirador.message;

import com.brirador.base.IQuantity;
import com.brirador.base.Quant;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.Quantity;
import com.brirador.utils.StringUtils;
import com.brirador.utils.format.Dates;
import com.brirador.utils.format.FormatUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public abstract class AbstractQuoteRequest extends SymbolMessage {

	/**
	 * Obtained once when the class loads and shared by all instances; createID reads the user ID
	 * from it.
	 */
	protected static ZConnection zconn = ZConnection.getInstance();

	public AbstractQuoteRequest() {
	}

	@Override
	public void setMsgType(String MsgType) {
		this.MsgType = MsgType;
	}

	@Override
	public String getClOrdID() {
		// The quote request ID also serves as the client order ID, so callers of getClOrdID get
		// QuoteReqID.
		return this.QuoteReqID;
	}

	// ID is user id + time stamp + a counter cycling from 1 to 998
	public String createID() {
		// The ID is the user ID, then this date formatted as "_D_HHmmss_" (D is the day of the
		// year), then the counter. For user u1 on day 45 at 09:30:15 with counter 7, the ID is
		// "u1_45_093015_7". Calling this also refreshes the settlement date and transaction time.
		Date dt = new Date();

		FutSettDate = Dates.getFixUtcDate();
		TransactTime = Dates.getFixUtcTimestamp();
		// SimpleDateFormat is not thread-safe and _indv is static, so the increment and the
		// formatting both happen under this one lock. When the counter is at 998, the next
		// increment gives 999, which resets it to 1, so the suffix stays within 1 to 998.
		synchronized (_formatter) {
			if (++_indv > 998) {
				_indv = 1;
			}

			return zconn.getUserProfile().getUserId() + _formatter.format(dt) + _indv;
		}
	}

	public long getOrderQty2() {

		return OrderQty2.longValue();
	}

	public double getOrderQuantity2() {

		return OrderQty2.doubleValue();
	}

	public long getOrderQty() {

		return OrderQty.longValue();
	}

	public double getOrderQuantity() {

		return OrderQty.doubleValue();
	}

	public void setOrderQty(double qty) {

		OrderQty.setDouble(qty);
	}

	public void setOrderQty2(double qty) {

		OrderQty2.setDouble(qty);
	}

	public String getIncomingTicketIdMapKey() {
		return null;
	}

	public String getOutgoingTicketIdMapKey() {
		return null;
	}

	// fields
	public String QuoteReqID = "";
	public String QuoteID = "";
	public String SecurityType = "";
	public String NoRelatedSym = "";
	public String Currency = "";
	public String TransactTime = "";
	public String Product = "";
	public long QuoteType = -1;
	public String QuoteRespID = "";
	public long QuoteRespType = -1;
	public long QuoteRequestType = -1;
	public String MaturityMonthYear = "";
	public String MaturityDay = "";
	public int PutOrCall = -1;
	public double StrikePrice = Double.NaN;
	public String OptAttribute = "";
	public String SecurityExchange = "";
	public String Issuer = "";
	public String SecurityDesc = "";
	public double PrevClosePx = Double.NaN;
	public String Side = "";
	public String FutSettDate = "";

	public String OrdType = "";

	public String FutSettDate2 = "";

	/**
	 * Both quantities start at -1.0 and are private, so callers change them only through the
	 * setters.
	 */
	private IQuantity OrderQty = Quant.createQuantity(-1.0);
	private IQuantity OrderQty2 = Quant.createQuantity(-1.0);
	public String QuoteCancelType = "";

	// shared by all instances for createID; access is synchronized on _formatter
	protected static SimpleDateFormat _formatter = new SimpleDateFormat("_D_HHmmss_");
	protected static int _indv = 0;

	Message duplicate(AbstractQuoteRequest cloned) {

		// The parent's header is copied first, and the lines below then set only the fields they
		// name. Fields not named here, such as QuoteID, Product and QuoteType, keep whatever value
		// the clone already had.
		cloned.copy(this); // copy the header

		cloned.QuoteReqID = QuoteReqID;
		cloned.SymbolSfx = SymbolSfx;
		cloned.NoRelatedSym = NoRelatedSym;
		cloned.SecurityType = SecurityType;
		cloned.MaturityMonthYear = MaturityMonthYear;
		cloned.MaturityDay = MaturityDay;
		cloned.OptAttribute = OptAttribute;
		cloned.Currency = Currency;
		cloned.TransactTime = TransactTime;
		cloned.PutOrCall = PutOrCall;
		cloned.StrikePrice = StrikePrice;
		cloned.OptAttribute = OptAttribute;
		cloned.SecurityExchange = SecurityExchange;
		cloned.Issuer = Issuer;
		cloned.SecurityDesc = SecurityDesc;

		cloned.Side = Side;
		cloned.FutSettDate = FutSettDate;
		cloned.FutSettDate2 = FutSettDate2;
		cloned.OrdType = OrdType;
		cloned.PrevClosePx = PrevClosePx;
		// The values go into the clone's own quantity objects, so the two requests never share a
		// mutable IQuantity.
		cloned.OrderQty.setDouble(OrderQty.doubleValue());
		cloned.OrderQty2.setDouble(OrderQty2.doubleValue());
		cloned.QuoteCancelType = QuoteCancelType;

		return cloned;
	}

	public String getUniqueID() {
		return null;
	}

	public boolean send(ZConnection zconn) throws Exception {
		return false;
	}

	public String toRawString() {
		StringBuffer sb = new StringBuffer();

		// Output is the parent's header, then these tags in a fixed order, then the footer. To
		// round-trip, a new field must be added both here and in the parsing switch.
		writeSuperHeader(MsgType, sb);

		writeRawTag("131=", QuoteReqID, sb);
		// Tag 146 is written only when NoRelatedSym is non-empty.
		if (NoRelatedSym.length() > 0)
			writeRawTag("146=", NoRelatedSym, sb);
		writeRawTag("55=", Symbol, sb);
		writeRawTag("40=", OrdType, sb);
		writeRawTag("460=", Product, sb);
		writeRawIntTag("303=", QuoteRequestType, sb);
		writeRawIntTag("537=", QuoteType, sb);
		writeRawTag("167=", SecurityType, sb);
		writeRawQuantityTag("38=", OrderQty, sb);
		writeRawQuantityTag("192=", OrderQty2, sb);
		writeRawTag("15=", Currency, sb);
		writeRawTag("54=", Side, sb);
		writeRawTag("64=", FutSettDate, sb);
		writeRawTag("193=", FutSettDate2, sb);
		writeRawTag("60=", TransactTime, sb);
		writeRawTag("298=", QuoteCancelType, sb);
		writeRawTag("65=", SymbolSfx, sb);
		writeRawTag("48=", SecurityID, sb);
		writeRawTag("22=", IDSource, sb);
		writeRawTag("200=", MaturityMonthYear, sb);
		writeRawTag("205=", MaturityDay, sb);
		writeRawIntTag("201=", PutOrCall, sb);
		if (StrikePrice != -1)
			writeRawDoubleTag("202=", StrikePrice, sb);
		writeRawTag("206=", OptAttribute, sb);
		writeRawTag("207=", SecurityExchange, sb);
		writeRawTag("107=", SecurityDesc, sb);
		writeRawTag("106=", Issuer, sb);
		if (PrevClosePx != -1)
			writeRawDoubleTag("140=", PrevClosePx, sb);
		writeRawTag("693=", QuoteRespID, sb);
		writeRawIntTag("694=", QuoteRespType, sb);

		writeRawFooter(sb);

		return sb.toString();
	}

	/**
	 * Parses text whose fields are separated by '|'.
	 */
	public AbstractQuoteRequest(String fixMsg) {

		this(fixMsg, "|");
	}

	public AbstractQuoteRequest(String fixMsg, String delim) {

		// Each token is expected to be tag=value, and tokens without '=' are skipped. A tag that
		// is not an integer is logged and skipped. Because tagNo is not updated when parsing
		// fails, that log shows the last tag parsed successfully, or -1 if none was. Values are
		// interned before they are stored.
		StringTokenizer st = new StringTokenizer(fixMsg, delim);
		String onefield = "";
		int tagNo = -1;
		int tagNoIndex = -1;
		String Value = "";
		while (st.hasMoreTokens()) {
			onefield = st.nextToken();
			tagNoIndex = onefield.indexOf('=');
			if (tagNoIndex == -1)
				continue;

			try {
				tagNo = Integer.parseInt(onefield.substring(0, tagNoIndex));
				Value = StringUtils.intern(onefield.substring(tagNoIndex + 1));
			} catch (Exception ex) {
				Log.error(this.getClass().getName(), "Error in setFields for tag:" + tagNo, ex);
				continue;
			}

			switch (tagNo) {
			case 10000:
				TicketID = Value;
				break;
			case 10001:
				// Only "1" and "0" change Transmit; any other value leaves it as it was.
				if (Value.equals("1"))
					Transmit = true;
				else if (Value.equals("0"))
					Transmit = false;
				break;
			case 131:
				QuoteReqID = Value;
				break;
			case 146:
				NoRelatedSym = Value;
				break;
			case 15:
				Currency = Value;
				break;
			case 22:
				IDSource = Value;
				break;

			case 193:
				FutSettDate2 = Value;
				break;
			case 60:
				TransactTime = Value;
				break;

			case 64:
				FutSettDate = Value;

				break;
			case 48:
				SecurityID = Value;
				break;

			case 65:
				SymbolSfx = Value;
				break;

			case 107:
				SecurityDesc = Value;
				break;

			case 106:
				Issuer = Value;
				break;
			case 140:
				// Numeric tags are converted with Quantity.getNumber, which receives the field's
				// current value as its second argument.
				PrevClosePx = Quantity.getNumber(Value, PrevClosePx);
				break;
			case 167:
				SecurityType = Value;
				break;

			case 192:
				// Quantity tags are parsed into the existing IQuantity objects rather than
				// replacing them.
				FormatUtil.parseQuantity(Value, OrderQty2);
				break;

			case 200:
				MaturityMonthYear = Value;
				break;

			case 201:
				PutOrCall = Quantity.getNumber(Value, PutOrCall);
				break;

			case 202:
				StrikePrice = Quantity.getNumber(Value, StrikePrice);
				break;

			case 205:
				MaturityDay = Value;
				break;

			case 206:
				OptAttribute = Value;
				break;

			case 207:
				SecurityExchange = Value;
				break;

			case 40:
				OrdType = Value;
				break;

			case 38:
				FormatUtil.parseQuantity(Value, OrderQty);
				break;

			case 298:
				QuoteCancelType = Value;
				break;
			case 54:
				Side = Value;
				break;
			case 460:
				Product = Value;
				break;
			case 537:
				QuoteType = Quantity.getNumber(Value, (int) QuoteType);
				break;
			case 303:
				QuoteRequestType = Quantity.getNumber(Value, (int) QuoteRequestType);
				break;
			case 693:
				QuoteRespID = Value;
				break;
			case 694:
				QuoteRespType = Quantity.getNumber(Value, (int) QuoteRespType);
				break;
			default:
				// Any tag not listed above is passed to the parent's setField.
				super.setField(tagNo, Value);
				break;
			}
		}
	}
}
