package com.brirador.message;

import com.brirador.base.Quant;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.format.Dates;
import com.brirador.utils.format.FormatUtil;
import com.brirador.zclasses.ClorderID;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderList extends Message {
	private String ListID = "";
	private int BidType = 1;
	private int TotNoOrders = 0;
	private int NoOrders = 0;
	private Vector<ZOrder> orders = new Vector<ZOrder>();
	private Pattern pattern = null;

	public OrderList() {
		super();
		setMsgType(StringUtils.intern("E"));
	}

	@Override
	public Message copy() {
		OrderList clone = new OrderList();
		clone.copy(this);
		clone.ListID = this.ListID;
		clone.BidType = this.BidType;
		clone.TotNoOrders = this.TotNoOrders;
		clone.NoOrders = this.NoOrders;
		clone.orders = copyOrders(this.orders);
		return clone;
	}

	private Vector<ZOrder> copyOrders(Vector<ZOrder> orders) {
		Vector<ZOrder> clonedOrders = new Vector<ZOrder>(orders.size());
		ZOrder orderCopy;
		for (ZOrder order : orders) {
			orderCopy = (ZOrder) order.copy();
			clonedOrders.add(orderCopy);
		}
		return clonedOrders;
	}

	public OrderList(String fixMsg) {
		this(fixMsg, "|");
	}

	public OrderList(String fixMsg, String fixDelimiter) {
		pattern = Pattern.compile("(" + Pattern.quote(fixDelimiter) + "73=[0-9]*)|(" + Pattern.quote(fixDelimiter) + "68=[0-9]*)");

		parse(fixMsg, fixDelimiter);
	}

	private void parse(String fixMsg, String fixDelimiter)
	{

		/**
		 * parse delimited FIX msg to get headers, TotNoOrders and NoOrders tags
		 * and orders with additional custom header info (ListID, BidType)
		 */
		int indexOfFirstRG = fixMsg.indexOf(fixDelimiter + "11=");
		String msgHeader = StringUtils.intern(fixMsg.substring(0, indexOfFirstRG));
		String msgFooter = StringUtils.intern(fixMsg.substring(indexOfFirstRG));
		// extract Orders
		String[] repeatingGrpMsgs = msgFooter.split(Pattern.quote(fixDelimiter + "11="));
		// extract the footer of the message
		String footer = getNonRepeatingGroupTag(repeatingGrpMsgs, fixDelimiter);
		List<String> orderMsgs = getOrderMsgs(repeatingGrpMsgs, fixDelimiter, footer, msgHeader);
		// append the footer to the header
		msgHeader += footer;
		// now parse headers
		parseHeader(msgHeader, fixDelimiter);
		// now parse orders
		parseOrderMsgs(orderMsgs, fixDelimiter);
	}

	/**
	 * find all tags which come after repeating group. Assuming only 93 ,89 ,10
	 * come after repeating group
	 */
	private String getNonRepeatingGroupTag(String[] repeatingGrpMsgs, String delim) {
		String footer = "";
		if (repeatingGrpMsgs.length >= 1) {
			String lastOrder = repeatingGrpMsgs[repeatingGrpMsgs.length - 1];
			int x = -1;
			int y = -1;
			if ((x = lastOrder.indexOf(delim + "93=".intern())) >= 0) {
				if (((y = lastOrder.indexOf(delim + "89=".intern())) >= 0) && y < x) {
					return lastOrder.substring(y);
				}
				else
				{
					return lastOrder.substring(x);
				}
			} else if ((x = lastOrder.indexOf(delim + "89=".intern())) >= 0) {
				return lastOrder.substring(x);
			} else if ((x = lastOrder.indexOf(delim + "10=".intern())) >= 0) {
				return lastOrder.substring(x);
			}
		}
		return footer;
	}

	private List<String> getOrderMsgs(String[] repeatingGroupMsgs, String fixDelimiter, String footer, String header) {
		List<String> repeatingGroupMessages = new ArrayList<String>();

		header = header.replace(fixDelimiter + "35=E" + fixDelimiter, fixDelimiter + "35=D" + fixDelimiter);
		Matcher m = pattern.matcher(header);
		header = m.replaceAll("");

		for (int i = 0, j = repeatingGroupMsgs.length - 2; i <= j; i++) {
			if (!repeatingGroupMsgs[i].trim().equals("")) {
				repeatingGroupMessages.add(StringUtils.intern(header + fixDelimiter + "11=" + repeatingGroupMsgs[i] + footer));
			}
		}
		// the last group already carries the footer
		if (repeatingGroupMsgs.length >= 1) {
			repeatingGroupMessages.add(StringUtils.intern(header + fixDelimiter + "11=" + repeatingGroupMsgs[repeatingGroupMsgs.length - 1].trim()));
		}
		return repeatingGroupMessages;
	}

	private void parseHeader(String message, String delim) {
		StringTokenizer st = new StringTokenizer(message, delim);
		String token;
		int index;
		int fixIndex = 0;
		String Value;
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			index = token.indexOf('=');

			try {
				fixIndex = Integer.parseInt(token.substring(0, index));
				Value = StringUtils.intern(token.substring(index + 1));
			} catch (Exception e) {
				Log.error(this.getClass().getName(), "Error in setFields for tag:" + fixIndex, e);
				continue;
			}

			switch (fixIndex)
			{
			case FIXTags.LISTID:
				this.ListID = (Value);
				break;
			case FIXTags.TOTNOORDERS:
				this.TotNoOrders = FormatUtil.parseInt(Value, 0);
				break;
			case FIXTags.NOORDERS:
				this.NoOrders = FormatUtil.parseInt(Value, 0);
				break;
			case FIXTags.BIDTYPE:
				this.BidType = FormatUtil.parseInt(Value, 1);
				break;
			default:
				super.setField(fixIndex, Value);
			}
		}
	}

	private void parseOrderMsgs(List<String> repeatingGroupMessages, String delim) {
		Iterator<String> iter = repeatingGroupMessages.iterator();
		while (iter.hasNext()) {
			this.orders.add(new ZOrder(iter.next(), Pattern.quote(delim)));
		}
	}

	public Vector<ZOrder> getOrders() {
		return orders;
	}

	public String getListID() {
		return ListID;
	}

	public int getBidType() {
		return BidType;
	}

	public int getTotNoOrders() {
		return TotNoOrders;
	}

	public int getNoOrders() {
		return NoOrders;
	}

	public void setListID(String _ListID) {
		if (_ListID != null) {
			ListID = _ListID;
		}
	}

	public void setBidType(int _BidType) {
		BidType = _BidType;
	}

	public void setOrders(Vector<ZOrder> _orders) {
		if (_orders != null) {
			orders = _orders;
		}
	}

	public void setTotNoOrders(int _TotNoOrders) {
		TotNoOrders = _TotNoOrders;
	}

	public void setNoOrders(int _NoOrders) {
		NoOrders = _NoOrders;
	}

	@Override
	public void setUserDefinedField(int tag, String value) {
		switch (tag)
		{
		case FIXTags.LISTID:
			ListID = value;
			break;
		case FIXTags.TOTNOORDERS:
			TotNoOrders = FormatUtil.parseInt(value, 0);
			break;
		case FIXTags.NOORDERS:
			NoOrders = FormatUtil.parseInt(value, 0);
			break;
		case FIXTags.BIDTYPE:
			BidType = FormatUtil.parseInt(value, 1);
			break;
		default:
			super.setField(tag, value);
		}
	}

	@Override
	public String toRawString() {
		StringBuffer sb = new StringBuffer();
		writeRawHeader(MsgType, sb);
		writeRawTag("66=", ListID, sb);
		writeRawIntTag("394=", BidType, sb);
		sb.append(getUDFAsRawString());
		writeRawIntTag("68=", TotNoOrders, sb);
		writeRawIntTag("73=", NoOrders, sb);
		for (ZOrder zo : getOrders()) {
			sb.append(this.getRawOrder(zo));
		}
		return sb.toString();
	}

	public void print() {
		System.out.println("Printing OrderList...");
		System.out.println(this.toString());
		System.out.println();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("|ListID=" + ListID);
		sb.append("|BidType=" + BidType);
		sb.append("|TotNoOrders=" + TotNoOrders);
		sb.append("|NoOrders=" + NoOrders);
		return sb.toString();
	}

	public short getType() {
		return ORDERLIST;
	}

	@Override
	public String getUniqueID() {
		return ListID;
	}

	@Override
	public String getClOrdID() {
		return ListID;
	}

	@Override
	public boolean send(ZConnection zconn) throws Exception {
		return false;
	}

	public static OrderList createOrderList(Vector<ZOrder> orders, String destination) throws Exception {
		return createOrderList(orders, destination, ClorderID.getInstance().getUniqueId((short) 1));
	}

	public static OrderList createOrderList(Vector<ZOrder> orders, String destination, String listID) throws Exception {
		OrderList ol = new OrderList();
		ol.setListID(listID);
		ol.setTotNoOrders(orders.size());
		ol.setNoOrders(orders.size());
		ol.setOrders(orders);
		int i = 0;
		for (ZOrder zo : orders) {
			zo.setUserDefinedField(FIXTags.LISTID, listID);
			zo.setUserDefinedField(FIXTags.LISTSEQNO, "" + (++i));
		}
		ZConnection.getInstance().getRemoteTable()
		.setCompIDs(ol, 2,
				destination);
		ol.SendingTime = Dates.getFixUtcTimestamp();
		return ol;
	}

	private String getRawOrder(ZOrder zo) {
		StringBuffer sb = new StringBuffer();
		writeRawTag("11=", zo.getClOrdID(), sb);

		// repeating group message contains its list seq no in tag 67
		writeRawTag("67=", zo.getUserDefinedField(FIXTags.LISTSEQNO), sb);
		writeRawTag("1=", zo.Account, sb);
		writeRawTag("18=", zo.ExecInst, sb);
		writeRawTag("21=", zo.HandlInst, sb);
		writeRawTag("100=", zo.ExDestination, sb);
		writeRawTag("109=", zo.ClientID, sb);
		writeRawQuantityTag("110=", Quant.createQuantity(zo.getMinQuantity()), sb);
		writeRawQuantityTag("111=", Quant.createQuantity(zo.getDisplayQuantity()), sb);
		writeRawTag("200=", zo.MaturityMonthYear, sb);
		writeRawIntTag("201=", zo.PutOrCall, sb);
		if (zo.StrikePrice != -1.0) {
			writeRawDoubleTag("202=", zo.StrikePrice, sb);
		}
		writeRawTag("205=", zo.MaturityDay, sb);
		writeRawQuantityTag("210=", Quant.createQuantity(zo.getMaxShow()), sb);
		writeRawTag("22=", zo.IDSource, sb);
		writeRawTag("48=", zo.SecurityID, sb);
		writeRawTag("55=", zo.Symbol, sb);
		writeRawTag("65=", zo.SymbolSfx, sb);
		writeRawTag("60=", zo.TransactTime, sb);
		writeRawTag("120=", zo.SettlCurrency, sb);
		writeRawTag("193=", zo.FutSettDate2, sb);
		if (zo.OrderQty2 > 0) {
			writeRawDoubleTag("192=", zo.OrderQty2, sb);
		}
		writeRawTag("167=", zo.SecurityType, sb);
		if (zo.CashOrderQty > 0) {
			writeRawDoubleTag("152=", zo.CashOrderQty, sb);
		}
		writeRawTag("15=", zo.Currency, sb);
		if (zo.PrevClosePx > 0) {
			writeRawDoubleTag("140=", zo.PrevClosePx, sb);
		}
		writeRawTag("13=", zo.CommType, sb);
		if (zo.Commission >= 0) {
			writeRawDoubleTag("12=", zo.Commission, sb);
		}

		writeRawTag("121=", zo.ForexReq, sb);
		writeRawTag("206=", zo.OptAttribute, sb);
		writeRawTag("106=", zo.Issuer, sb);
		writeRawTag("117=", zo.QuoteID, sb);
		writeRawTag("107=", zo.SecurityDesc, sb);
		writeRawTag("114=", zo.LocateReqd, sb);
		writeRawTag("126=", zo.ExpireTime, sb);
		writeRawTag("168=", zo.EffectiveTime, sb);
		if (zo.Price > 0) {
			writeRawDoubleTag("44=", zo.Price, sb);
		}
		writeRawTag("81=", zo.ProcessCode, sb);
		writeRawTag("77=", zo.OpenClose, sb);
		writeRawTag("76=", zo.ExecBroker, sb);
		writeRawTag("64=", zo.FutSettDate, sb);
		writeRawTag("63=", zo.SettlmntTyp, sb);
		writeRawTag("59=", zo.TimeInForce, sb);
		writeRawTag("58=", zo.Text, sb);
		writeRawTag("54=", zo.Side, sb);
		writeRawIntTag("204=", zo.CustomerOrFirm, sb);
		writeRawTag("47=", zo.Rule80A, sb);
		writeRawIntTag("203=", zo.CoveredOrUncovered, sb);
		writeRawTag("40=", zo.OrdType, sb);
		writeRawQuantityTag("38=", Quant.createQuantity(zo.getOrderQuantity()), sb);
		writeRawTag("23=", zo.IOIid, sb);
		if (zo.PegDifference != -1000.0) {
			writeRawDoubleTag("211=", zo.PegDifference, sb);
		}
		writeRawTag("207=", zo.SecurityExchange, sb);
		if (zo.StopPx > 0) {
			writeRawDoubleTag("99=", zo.StopPx, sb);
		}
		writeRawTag("388=", zo.DiscretionInst, sb);
		writeRawDoubleTag("389=", zo.DiscretionOffset, sb);
		writeRawTag("", zo.udfTag11111, sb);

		sb.append(removeDuplicateUDF(zo));
		zo.repeatingGroups.getFixString(sb);
		return sb.toString();
	}

	private String removeDuplicateUDF(ZOrder zo){
		Map<Integer, String> udf = zo.getUserDefinedFields().toMap();
		if (udf.containsKey(FIXTags.LISTID)) {
			udf.remove(FIXTags.LISTID);
		}
		if (udf.containsKey(FIXTags.LISTSEQNO)) {
			udf.remove(FIXTags.LISTSEQNO);
		}
		if (udf.containsKey(FIXTags.BIDTYPE)) {
			udf.remove(FIXTags.BIDTYPE);
		}

		StringBuffer sb = new StringBuffer();
		Iterator it = udf.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			// negative keys are not written out
			if (!pairs.getKey().toString().startsWith("-")) {
				sb.append(pairs.getKey() + "=" + pairs.getValue() + '\u0001');
			}
		}
		return sb.toString();
	}
}
