/*
 * Builds, parses and writes FIX List Status (N) messages on top of the shared Message base. Two
 * static factories set the list-level fields and the repeating groups. One takes groups from the
 * caller; the other builds one tag 73 entry per order-list ticket and tags each entry with its
 * ticket ID. The string constructor splits a delimited FIX string and uses the "N" spec for the
 * message's comp ID pair to spot group counters, which MessageParser expands. Other tags go
 * through the same switch as setUserDefinedField. createListOfAcks later reads the tag 73 entries
 * back and uses the stored ticket IDs to build executions.
 */
package com.brirador.message;

import com.brirador.base.Ticket;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.CompIDPair;
import com.brirador.server.RepeatingGroupManager;
import com.brirador.utils.Inbox;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.TicketCollection;
import com.brirador.utils.format.Dates;
import com.brirador.utils.format.FormatUtil;
import com.aldavio.message.FixMessage;
import com.aldavio.message.IFixMessage;
import com.aldavio.message.MessageParser;
import com.aldavio.message.ParsingResult;
import com.aldavio.message.spec.Group;
import com.aldavio.message.spec.MessageField;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ListStatus extends Message {
	private String ListID;
	private int ListStatusType;
	private int NoRpts;
	private int ListOrderStatus;
	private int RptSeq;
	private int TotNoOrders;
	private int NoOrders;

	/**
	 * Negative pseudo-tag under which each group entry keeps its internal ticket ID, apart from
	 * the positive FIX tag numbers. It is written by createOrderListAcknowledgement and read by
	 * createListOfAcks.
	 */
	private static final int TICKET_ID_TAG = -1;

	/** Sets the message type to the List Status type ("N") */
	public ListStatus() {
		setMsgType("N");
	}
	
	/**
	 * Assigns the caller's group container by reference, then stores each list's size as the
	 * counter for its tag through setUserDefinedField. For example, a tag 73 list of three entries
	 * sets NoOrders to 3.
	 */
	public static ListStatus createListStatus(String listID, int listStatusType, int listOrderStatus, IFixMessage repeatingGroups, String destination) throws Exception {

		ListStatus status = new ListStatus();
		status.ListID = listID;
		status.ListStatusType = listStatusType;
		status.NoRpts = 1;
		status.ListOrderStatus = listOrderStatus;
		status.RptSeq = 1;
		
		status.repeatingGroups = repeatingGroups;
		List listTags = repeatingGroups.getListTags();
		for(int i = 0; i < listTags.size(); i++){
			// The tag list is raw, so each element is cast to Integer before unboxing; any other
			// element type throws ClassCastException out of the factory.
			int tag = ((Integer)listTags.get(i)).intValue();
			List list = repeatingGroups.getList(tag);
			int noRepeats = list.size();
			status.setUserDefinedField(tag, String.valueOf(noRepeats));
		}
		// Must follow the loop, because NoOrders is only set there, and only when tag 73 is among
		// the group tags; otherwise both counts stay 0.
		status.TotNoOrders = status.NoOrders;

		status.SendingTime = Dates.getFixUtcTimestamp();

		return status;
	}

	/**
	 * Looks up each order's ticket in the inbound ticket store by ticket ID, in the order the
	 * OrderList returns its orders. The overload below relies on that matching order.
	 */
	public static ListStatus createOrderListAcknowledgement(OrderList list) throws Exception{

		List<Ticket> tickets = new ArrayList<Ticket>();
		Vector<ZOrder> orders = list.getOrders();
		TicketCollection inboundTickets = ZConnection.getInboundTicketStore();
		for(ZOrder zo: orders) {
			tickets.add(inboundTickets.get(zo.getTicketID()));
		}

		return createOrderListAcknowledgement(list, tickets);
	}

	//Assume that the tickets are in the same order as the zorders.
	//If not you can have this message with inaccurate order_id and gonna have
	//the wrong order responded as rejected.
	public static ListStatus createOrderListAcknowledgement(OrderList list, List<Ticket> tickets) throws Exception{

		// Builds an ACK status marked received for execution, with a single report (NoRpts and
		// RptSeq both 1). Both order counts equal the ticket count. The ticket list must not be
		// empty, since the routing comes from the first ticket's order.
		ListStatus status = new ListStatus();

		status.ListID = list.getListID();
		status.ListStatusType = LISTSTATUSTYPE.ACK.value();
		status.NoRpts = 1;
		status.ListOrderStatus = LISTORDERSTATUS.RECEIVEDFOREXECUTION.value();
		status.RptSeq = 1;

		status.TotNoOrders = tickets.size();
		status.NoOrders = status.TotNoOrders;
		
		//swap the sender/target for sending back to the orignal sender...
		ZOrder order = tickets.get(0).getOrder();
		// Sender and target are swapped so the reply goes back to whoever sent the order. Only the
		// first ticket's order is read, so every ticket is taken to share one sender and target.
		status.SenderSubID = order.TargetSubID;
		status.SenderCompID = order.TargetCompID;
		status.TargetCompID = order.SenderCompID;
		status.TargetSubID = order.SenderSubID;
		
		List<IFixMessage> groupList = new ArrayList<IFixMessage>();
		for(Ticket t: tickets){
			IFixMessage group = new FixMessage();
			// The ticket ID goes under the pseudo-tag so that createListOfAcks can find the ticket
			// again from the group entry alone.
			group.setString(TICKET_ID_TAG, t.getID());

			// Each entry reports an untouched order: ClOrdID (11), CumQty 0 (14), OrdStatus "0"
			// (39) and LeavesQty (151) equal to the ticket's full order quantity.
			group.setString(11, t.getClOrdID());
			group.setLong(14, 0);
			group.setString(39, "0");
			group.setDouble(151, t.getOrderQuantity());
			group.setLong(84, 0); //CxlQty
			group.setDouble(6, 0); //AvgPx
			
			groupList.add(group);
		}
		// Installs the entries as the tag 73 group; NoOrders already holds their count.
		status.repeatingGroups.setList(73, groupList);
		status.SendingTime = Dates.getFixUtcTimestamp();

		return status;
	}

	//Assume there is a ticket for each entry in the repeating group of fix tag 73 for this list status
		public Vector<Execution> createListOfAcks() throws Exception {
			// For any status type other than ACK the result is an empty vector, so callers may
			// pass any list status.
			Vector<Execution> execs = new Vector<Execution>();
			if (ListStatusType != LISTSTATUSTYPE.ACK.value())
				return execs;
	
			Inbox inbox = Inbox.getInstance();
	
			List groupList = repeatingGroups.getList(73);
			// Iterates under the group list's own lock. Entries whose ticket ID is not found in
			// the inbox are skipped, so the result can hold fewer executions than there are
			// entries.
			synchronized(groupList) {
				for (int i = 0; i < groupList.size(); i++) {
					IFixMessage group = (IFixMessage) groupList.get(i);
					Ticket t = inbox.getInboundTicket(group.getString(TICKET_ID_TAG)); //this is tag 73 of the order list response message
					
					if (t != null) {
						Execution e = t.createAcknowledgement();
						execs.add(e);
					}
				}
			}
	
			return execs;
		}
		
		/**
		 * Maps list-level tags to fields. The counts and sequence numbers pass 0 to
		 * FormatUtil.parseInt as the default, and the two status codes pass the ALERT value. Any
		 * other tag goes to the base setField. The string constructor repeats this switch, so a
		 * new tag must be added in both places.
		 */
		public void setUserDefinedField(int tag, String Value) {
			switch (tag) {
				case 66:
					ListID = Value;
					break;
				case 68:
					TotNoOrders = FormatUtil.parseInt(Value, 0);
					break;
				case 73:
					NoOrders = FormatUtil.parseInt(Value, 0);
					break;
				case 82:
					NoRpts = FormatUtil.parseInt(Value, 0);
					break;
				case 83:
					RptSeq = FormatUtil.parseInt(Value, 0);
					break;
				case 429:
					ListStatusType = FormatUtil.parseInt(Value, LISTSTATUSTYPE.ALERT.value());
					break;
				case 431:
					ListOrderStatus = FormatUtil.parseInt(Value, LISTORDERSTATUS.ALERT.value());
					break;
				default:
					super.setField(tag, Value);
			}
		}
	
	/**
	 * Defaults to the pipe delimiter, escaped because String.split takes a regular expression.
	 */
	public ListStatus(String fixMsg) {
		this(fixMsg, "\\|");
	}

	/**
	 * Walks the tag=value tokens in order. When the spec marks a tag as a group, its count is
	 * stored and MessageParser turns the following tokens into group entries, returning the index
	 * of the next unread token. Malformed tokens are logged and skipped rather than ending the
	 * parse.
	 */
	public ListStatus(String fixMsg, String fixDelimiter){

		String[] tokens = fixMsg.split(fixDelimiter);

		String token;
		int index;
		int fixIndex =0;
		String Value;

		int tokenIdx = 0;
		
		// The comp IDs in the raw string select the "N" spec, which decides which tags count as
		// group counters.
		CompIDPair pair = RepeatingGroupManager.parseCompIDPair(fixMsg, fixDelimiter);
		com.aldavio.message.spec.Message message = RepeatingGroupManager.getInstance().getMessage(pair, "N");
		
		while(tokenIdx < tokens.length){
			token = tokens[tokenIdx];
			index = token.indexOf('=');
			if(index != -1){
				try{
					// A non-numeric tag lands in the catch, which logs it and moves to the next
					// token.
					fixIndex = Integer.parseInt(token.substring(0, index));
					Value = StringUtils.intern(token.substring(index + 1));
				}catch(Exception e){
					Log.error(this.getClass().getName(), "Error in setFields for tag:" + 
							token.substring(0, index) + " in fixMsg:" + fixMsg, e);
					tokenIdx++;
					continue;
				}

				MessageField msgField = message.getMessageField(fixIndex);
				if(msgField != null && msgField.field instanceof Group){
					// The counter field itself is stored first, through the same mapping as plain
					// tags; the entries are parsed afterwards.
					this.setUserDefinedField(fixIndex, Value);

					Group parent = (Group)msgField.field;
					Integer repeatNo;
					try {
						repeatNo = Integer.parseInt(Value);
					} catch (NumberFormatException e) {
						Log.error("Message", "constructor", "Invalid repeat count " + Value + " for tag " + fixIndex + " in FIX string: " + fixMsg);
						tokenIdx++;
						continue;
					}
					// Each entry needs at least one token after the counter. With 10 tokens and
					// the counter at index 4, the cap is 10-4-1 = 5. A count of 8 is logged and
					// cut to 5, and a negative count becomes 0, so the array size is always valid.
					int maxRepeats = tokens.length - tokenIdx - 1;
					if (repeatNo.intValue() < 0 || repeatNo.intValue() > maxRepeats) {
						Log.error("Message", "constructor", "Invalid repeat count " + Value + " for tag " + fixIndex + " in FIX string: " + fixMsg);
						repeatNo = Integer.valueOf(Math.max(0, Math.min(repeatNo.intValue(), maxRepeats)));
					}
					IFixMessage[] fixMsgArray = new IFixMessage[repeatNo.intValue()];

					ParsingResult<Integer> result;
					// Parsing starts at the token after the counter. The returned index replaces
					// tokenIdx, and the continue below skips the usual increment, so the loop
					// resumes right after the group.
					tokenIdx++;
					result = MessageParser.createRepeatingGroup(tokens, tokenIdx, parent, fixMsgArray);

					tokenIdx = result.getResult().intValue();	

					// Errors inside the group are only logged; the group list is still stored
					// below.
					if (result.getResultCode() ==  ParsingResult.ResultCode.WITH_ERROR) {
						StringBuffer error = result.getErrorMessage();
						Log.error("Message", "constructor", "Error found in FIX string: " + fixMsg + ". Error:" + error);
					}

					repeatingGroups.setList(fixIndex, MessageParser.getListOfIFixMessage(fixMsgArray));
					continue;
				}
				
				// Tag 73 reaches this switch only when the spec has no group for it; otherwise its
				// counter was already stored in the group branch.
				switch (fixIndex) {
				case 66:
					ListID = Value;
					break;
				case 68:
					TotNoOrders = FormatUtil.parseInt(Value, 0);
					break;
				case 73:
					NoOrders = FormatUtil.parseInt(Value, 0);
					break;
				case 82:
					NoRpts = FormatUtil.parseInt(Value, 0);
					break;
				case 83:
					RptSeq = FormatUtil.parseInt(Value, 0);
					break;
				case 429:
					ListStatusType = FormatUtil.parseInt(Value, LISTSTATUSTYPE.ALERT.value());
					break;
				case 431:
					ListOrderStatus = FormatUtil.parseInt(Value, LISTORDERSTATUS.ALERT.value());
					break;
				default:
					super.setField(fixIndex, Value);
				}
				tokenIdx++;
			}else{
				// A token without '=' is logged and skipped.
				Log.error(this.getClass().getName(), "constructor",
						"Error in setFields " + token + ". \"=\" cannot be found in fixMsg:" + fixMsg);
				tokenIdx++;
			}
		}
	}
	

	public String getListID(){ return ListID; }
	public void setListID(String ListID){ this.ListID = ListID;}
	public int getListStatusType(){return ListStatusType; }
	public void setListStatusType(int ListStatusType){this.ListStatusType = ListStatusType;}
	public int getNoRpts(){ return NoRpts; }
	public void setNoRpts(int NoRpts){ this.NoRpts = NoRpts;}
	public int getListOrderStatus(){ return ListOrderStatus; }
	public void setListOrderStatus(int ListOrderStatus){ this.ListOrderStatus = ListOrderStatus;}
	public int getRptSeq(){ return RptSeq; }
	public void setRptSeq(int RptSeq){ this.RptSeq = RptSeq;}
	public int getTotNoOrders(){ return TotNoOrders; }
	public void setTotNoOrders(int TotNoOrders){ this.TotNoOrders = TotNoOrders;}
	
	public int getNoOrders() {
		return NoOrders;
	}

	public void setNoOrders(int noOrders) {
		NoOrders = noOrders;
	}


	/** 
	 * refer to FIX 4.4 protocol specification for the following methods 
	 */
	
	public short getType() { return LISTSTATUS; }
	/**
	 * The list ID doubles as this message's unique ID.
	 */
	public String getUniqueID() { return ListID; }

	/** Sends the message. */
	public boolean send(ZConnection zconn) throws Exception { return zconn.processOutgoingListStatus(this); }
	
	public Message copy() {
		ListStatus clone = new ListStatus();

		// The base copy(this) fills the inherited fields first; then the seven list-level fields
		// are copied by value.
		clone.copy(this);

		clone.ListID = ListID;
		clone.ListStatusType = ListStatusType;
		clone.NoRpts = NoRpts;
		clone.ListOrderStatus = ListOrderStatus;
		clone.RptSeq = RptSeq;
		clone.TotNoOrders = TotNoOrders;
		clone.NoOrders = NoOrders;
		
		return clone; 
	}

	/** Returns this message as a String. */
	public String toRawString() {
		// Writes the header, then tags 66, 429, 82, 431, 83 and 68 in that order, then the footer.
		// NoOrders and the group entries are not written by this method.
		StringBuffer sb = new StringBuffer();
		super.writeRawHeader(MsgType, sb);
		super.writeRawTag("66=", ListID, sb);
		super.writeRawIntTag("429=", ListStatusType, sb);
		super.writeRawIntTag("82=", NoRpts, sb);
		super.writeRawIntTag("431=", ListOrderStatus, sb);
		super.writeRawIntTag("83=", RptSeq, sb);
		super.writeRawIntTag("68=", TotNoOrders, sb);

		writeRawFooter(sb);
		return sb.toString();
	}
	
}
