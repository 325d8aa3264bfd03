/*
 * Wraps the FIX List Status Request (M). The string constructor tokenizes tag=value pairs and maps
 * the list ID, transact time and text tags to fields, passing other tags to the base setField.
 * toRawString writes those fields back between the base header and footer. createListStatusRequest
 * fills the list ID and the comp IDs for a destination. send stamps a fresh sending time and hands
 * the message to the client-side connection inside a one-element MessageBean.
 */
package com.brirador.message;

import com.brirador.base.MessageBean;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.format.Dates;
import com.brirador.utils.format.FormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This is a FIX 4.4 List Status Request (M) message wrapper.
 * Please refer to FIX 4.4 protocol specification for to complete
 * description for each field in this message.
 *
 **/

public class ListStatusRequest extends Message {

	/**
	 * Starts empty, and setListID ignores null, so that setter keeps the last non-null value.
	 */
	private String ListID = "";
	private String TransactTime;
	private String Text;
	private int EncodedTextLen = 0;
	private String EncodedText;

	/** Constructs an empty ListStatusRequest instance with its MsgType set to "M" (List Status Request) */
	public ListStatusRequest() {
		setMsgType(StringUtils.intern("M"));
	}

	public ListStatusRequest(String fixMsg) {
		// Unlike ListStatus, the delimiter goes to StringTokenizer, which treats each character as
		// a delimiter, so the pipe needs no escaping.
		this(fixMsg, "|");
	}

	public ListStatusRequest(String fixMsg, String delim)  {
		// StringTokenizer drops empty tokens, so doubled delimiters produce nothing.
		StringTokenizer st = new StringTokenizer(fixMsg, delim);
		int fixIndex = 0;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			int index = token.indexOf('=');
			String Value;

			try{
				// A token without '=' gives index -1, so substring throws; the catch then logs the
				// token and skips it.
				fixIndex = Integer.parseInt(token.substring(0, index));
				Value = StringUtils.intern(token.substring(index + 1));
			}catch(Exception e){
				Log.error(this.getClass().getName(),
							"Error in setFields for tag:" + fixIndex,
							e);
				continue;
			}
			switch (fixIndex) {
			case 58:
				Text = Value;
				break;
			case 60:
				TransactTime = Value;
				break;
			case 66:
				ListID = Value;
				break;
			case 354:
				// A value FormatUtil.parseInt cannot read falls back to the default of 0.
				EncodedTextLen = FormatUtil.parseInt(Value, 0);
				break;
			case 355:
				EncodedText = Value;
				break;
			default:
				super.setField(fixIndex, Value);
			}
		}
	}

	public Message copy() {
		ListStatusRequest clone = new ListStatusRequest();

		// Inherited fields come from the base copy(this); the five request fields are then
		// assigned.
		clone.copy(this);

		clone.ListID = ListID;
		clone.TransactTime = TransactTime;
		clone.Text = Text;
		clone.EncodedTextLen = EncodedTextLen;
		clone.EncodedText = EncodedText;

		return clone;
	}

	public String getListID(){ return ListID; }
	/**
	 * Null is ignored here, unlike in the text setters below.
	 */
	public void setListID(String ListID){ if(ListID != null){ this.ListID = ListID; }}

	public String getTransactTime(){ return TransactTime; }
	public void setTransactTime(String TransactTime){ if(TransactTime != null){ this.TransactTime = TransactTime; }}

	public String getText(){ return Text; }
	public void setText(String Text){ this.Text = Text;}

	public int getEncodedTextLen(){ return EncodedTextLen; }
	public void setEncodedTextLen(int EncodedTextLen){  this.EncodedTextLen = EncodedTextLen; }

	public String getEncodedText(){ return EncodedText; }
	public void setEncodedText(String EncodedText){ this.EncodedText = EncodedText; }

	/** Returns this message as a String. */
	public String toRawString() {
		StringBuffer sb = new StringBuffer();
		super.writeRawHeader(MsgType, sb);
		super.writeRawTag("66=", ListID, sb);
		super.writeRawTag("60=", TransactTime, sb);
		super.writeRawTag("58=", Text, sb);
		super.writeRawIntTag("354=", EncodedTextLen, sb);
		super.writeRawTag("355=", EncodedText, sb);

		writeRawFooter(sb);
		return sb.toString();
	}

	public void print() {
		System.out.println("Printing ListStatusRequest...");
		System.out.println(toString());
		System.out.println();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Only the list ID and transact time are shown, each with a leading pipe.
		sb.append("|ListID=" + ListID);
		sb.append("|TransactTime=" + TransactTime);
		return sb.toString();
	}

	public short getType() { return LISTSTATUSREQUEST; }
	public String getUniqueID() { return ListID; }
	public String getClOrdID() { return ListID; }
	/** Sends the message. */
	public boolean send(ZConnection zconn) throws Exception {
        // SendingTime is stamped on every send, replacing the value set at creation. Any Throwable
        // from the connection is rethrown wrapped in an Exception; otherwise true is returned.
        SendingTime = Dates.getFixUtcTimestamp();
		try {
			List<ListStatusRequest> messages = new ArrayList<ListStatusRequest>();
			messages.add(this);
			zconn.getClientSideConnection().sendOutboundMessages(new MessageBean(LISTSTATUSREQUEST, messages));
		} catch (Throwable t) {
			throw new Exception(t);
		}

		return true;
	}

	public void setUserDefinedField(int tag, String Value) {

		// Same tag mapping as the string constructor, so a new tag must be added to both switches.
		switch (tag) {
		case 58:
			Text = Value;
			break;
		case 60:
			TransactTime = Value;
			break;
		case 66:
			ListID = Value;
			break;
		case 354:
			EncodedTextLen = FormatUtil.parseInt(Value, 0);
			break;
		case 355:
			EncodedText = Value;
			break;
		default:
			super.setField(tag, Value);
		}
	}
	
	public static ListStatusRequest createListStatusRequest(String listID, String destination) throws Exception {

		ListStatusRequest lsr = new ListStatusRequest();

		lsr.setListID(listID);
		// The remote table fills the routing comp IDs for the destination; send stamps SendingTime
		// again later.
		ZConnection.getInstance().getRemoteTable().setCompIDs(lsr, 2, destination);
		lsr.SendingTime = Dates.getFixUtcTimestamp();

		return lsr;
	}
}
