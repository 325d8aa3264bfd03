/*
 * Represents a FIX ListExecute message (type "L"), built either empty or by parsing a delimited
 * tag=value string. The parsing constructor walks the tokens once. Tags that the message spec
 * marks as repeating groups go to MessageParser, known tags fill this class's fields, and all
 * other tags go to the base class. toRawString writes these fields back between the inherited
 * header and footer. send stamps SendingTime and hands the message to the client-side connection,
 * and createListExecute prepares a ready-to-send instance.
 */
package com.brirador.message;

import com.brirador.base.MessageBean;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.CompIDPair;
import com.brirador.server.RepeatingGroupManager;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.format.Dates;
import com.brirador.utils.format.FormatUtil;
import com.aldavio.message.IFixMessage;
import com.aldavio.message.MessageParser;
import com.aldavio.message.ParsingResult;
import com.aldavio.message.spec.Group;
import com.aldavio.message.spec.MessageField;

import java.util.ArrayList;
import java.util.List;

/**
 * FIX ListExecute (35=L) message, sent from the client to execute a list.
 * 
 */
public class ListExecute extends Message {

	/**
	 * Starts as "" rather than null, and setListID ignores null, so callers going through the
	 * setter keep a non-null list ID.
	 */
	private String ListID = "";
	private String ClientBidID;
	private String BidID;
	private String TransactTime;
	private String Text;
	private int EncodedTextLen;
	private String EncodedText;

	public ListExecute() {
		super();
		setMsgType(StringUtils.intern("L"));
	}

	public ListExecute(String fixMsg) {
		this(fixMsg, "\\|");
	}

	/**
	 * delim is a regular expression for String.split, which is why the one-argument constructor
	 * passes "\\|" rather than "|".
	 */
	public ListExecute(String fixMsg, String delim) {
		String arr[] = fixMsg.split(delim);
		int result = 0, nTag = 0, tokenIdx = 0;
		CompIDPair pair = RepeatingGroupManager.parseCompIDPair(fixMsg, delim);
		// The spec for type "L", chosen by the comp ID pair found in the string, decides which tag
		// numbers start a repeating group.
		com.aldavio.message.spec.Message msg = RepeatingGroupManager.getInstance().getMessage(pair, "L");

		while (tokenIdx < arr.length) {
			String data = arr[tokenIdx];
			result = data.indexOf('=');
			if (result != -1) {
				// A token whose tag part is not an integer is logged and skipped, and parsing
				// continues with the next token.
				try {
					nTag = Integer.parseInt(data.substring(0, result));
					data = StringUtils.intern(data.substring(result + 1));
				} catch (Exception e) {
					Log.error(this.getClass().getName(), "Error in setFields for tag:" + data.substring(0, result) + " in fixMsg:" + fixMsg, e);
					tokenIdx++;
					continue;
				}
				MessageField msgField = msg.getMessageField(nTag);
				if (msgField != null && msgField.field instanceof Group) {
					Group g = (Group) msgField.field;
					// A non-numeric count becomes -1 and is rejected. The count may not exceed the
					// tokens left after this one: with 10 tokens and the count at index 6, at most
					// 3 entries are allowed.
					Integer repeatNo = FormatUtil.parseInt(data, -1);
					if (repeatNo < 0 || repeatNo > arr.length - tokenIdx - 1) {
						Log.error(this.getClass().getName(), "constructor", "Invalid repeating group count " + data + " for tag:" + nTag + " in fixMsg:" + fixMsg);
						tokenIdx++;
						continue;
					}
					IFixMessage[] results = new IFixMessage[repeatNo];
					// Moves past the count token. The parser returns the index after the group's
					// tokens, so this branch does not increment tokenIdx itself.
					tokenIdx++;
					ParsingResult<Integer> pr = MessageParser.createRepeatingGroup(arr, tokenIdx, g, results);
					tokenIdx = pr.getResult();
					if (pr.getResultCode() == ParsingResult.ResultCode.WITH_ERROR) {
						StringBuffer error = pr.getErrorMessage();
						Log.error(this.getClass().getName(), "constructor", "Error found in FIX string: " + fixMsg + ". Error:" + error);
					}
					// The group list is stored under the count tag even when the parser reported
					// an error, which is only logged.
					this.repeatingGroups.setList(nTag, MessageParser.getListOfIFixMessage(results));
				} else {
					switch (nTag) {
						case 66: // ListID
							this.ListID = data;
							break;
						case 391: // Client Bid ID
							this.ClientBidID = data;
							break;
						case 390: // Bid ID
							this.BidID = data;
							break;
						case 60: // tag 60
							this.TransactTime = data;
							break;
						case 58: // fix tag 58
							this.Text = data;
							break;
						case 354: // tag number: 354
							// A non-numeric EncodedTextLen becomes 0 instead of failing the parse.
							this.EncodedTextLen = FormatUtil.parseInt(data, 0);
							break;
						case 355: // tag number: 355
							this.EncodedText = data;
							break;
						default:
							// Tags not handled here, including header fields, are stored by the
							// base class.
							super.setField(nTag, data);
							break;
					}
					tokenIdx++;
				}
			} else {
				Log.error(this.getClass().getName(), "constructor", "Error in setFields " + data + ". \"=\" cannot be found in fixMsg:" + fixMsg);
				tokenIdx++;
			}
		}
	}

	@Override
	public Message copy() {
		ListExecute rtn = new ListExecute();
		// Copies the base-class state first, then each subclass field. A field added to this class
		// must also be added here, or copies will lose it.
		rtn.copy(this);
		rtn.ListID = this.ListID;
		rtn.ClientBidID = this.ClientBidID;
		rtn.BidID = this.BidID;
		rtn.TransactTime = this.TransactTime;
		rtn.Text = this.Text;
		rtn.EncodedTextLen = this.EncodedTextLen;
		rtn.EncodedText = this.EncodedText;
		return rtn;
	}

	public String getListID() {
		return ListID;
	}

	/**
	 * A null argument is ignored and the previous value is kept.
	 */
	public void setListID(String ListID) {
		if (ListID != null) {
			this.ListID = ListID;
		}

	}

	public String getClientBidID() {
		return ClientBidID;
	}

	public void setClientBidID(String ClientBidID) {
		if (ClientBidID != null) {
			this.ClientBidID = ClientBidID;
		}
	}

	public String getBidID() {
		return BidID;
	}

	public void setBidID(String BidID) {
		if (BidID != null) {
			this.BidID = BidID;
		}
	}

	public String getTransactTime() {
		return TransactTime;
	}

	public void setTransactTime(String TransactTime) {
		if (TransactTime != null) {
			this.TransactTime = TransactTime;
		}
	}

	public String getText() {
		return Text;
	}

	/**
	 * Unlike the ID and time setters, this accepts null, which clears Text.
	 */
	public void setText(String Text) {
		this.Text = Text;
	}

	public int getEncodedTextLen() {
		return this.EncodedTextLen;
	}

	public void setEncodedTextLen(int EncodedTextLen) {
		this.EncodedTextLen = EncodedTextLen;
	}

	public String getEncodedText() {
		return this.EncodedText;
	}

	public void setEncodedText(String EncodedText) {
		this.EncodedText = EncodedText;
	}

	/**
	 * the method generates a raw FIX string from the ListExecute object.
	 * 
	 * @return the raw FIX string
	 */
	@Override
	public String toRawString() {
		StringBuffer srtn = new StringBuffer();
		// Tags are written in the order of these calls, with the header first and the footer last.
		this.writeRawHeader(MsgType, srtn);
		this.writeRawTag("66=", this.ListID, srtn);
		this.writeRawTag("391=", this.ClientBidID, srtn);
		this.writeRawTag("390=", this.BidID, srtn);
		this.writeRawTag("60=", this.TransactTime, srtn);
		this.writeRawTag("58=", this.Text, srtn);
		this.writeRawIntTag("354=", this.EncodedTextLen, srtn);
		this.writeRawTag("355=", this.EncodedText, srtn);
		this.writeRawFooter(srtn);
		return srtn.toString();
	}

	public void print() {
		System.out.println("Printing ListExecute...");
		System.out.println(this.toString());
		System.out.println();

	}

	@Override
	public String toString() {
		// Only ListID and TransactTime are shown; the other fields are left out.
		StringBuffer sb = new StringBuffer();
		sb.append("|ListID=" + this.ListID);
		sb.append("|TransactTime=" + this.TransactTime);
		return sb.toString();
	}

	@Override
	public short getType() {
		return LISTEXECUTE;
	}

	@Override
	public String getUniqueID() {
		// ListID serves as both the unique ID and the ClOrdID of this message.
		return ListID;
	}

	@Override
	public String getClOrdID() {
		return ListID;
	}

	@Override
	public boolean send(ZConnection zconn) throws Exception {
		// Overwrites SendingTime on every send, so the timestamp set by createListExecute is
		// replaced.
		SendingTime = Dates.getFixUtcTimestamp();
		try {
			List<ListExecute> messages = new ArrayList<>();
			messages.add(this);
			// The connection takes a list, so this message is wrapped as a single element. Any
			// Throwable is rethrown as a checked Exception.
			zconn.getClientSideConnection().sendOutboundMessages(new MessageBean(LISTEXECUTE, messages));
		} catch (Throwable t) {
			throw new Exception(t);
		}
		return true;
	}

	@Override
	public void setUserDefinedField(int nTag, String data) {
		// Uses the same tag-to-field mapping as the parsing constructor, so the two switches must
		// be changed together.
		switch (nTag) {
			case 66: // ListID
				this.ListID = data;
				break;
			case 391: // Client Bid ID
				this.ClientBidID = data;
				break;
			case 390: // Bid ID
				this.BidID = data;
				break;
			case 60: // tag 60
				this.TransactTime = data;
				break;
			case 58: // fix tag 58
				this.Text = data;
				break;
			case 354: // tag number: 354
				this.EncodedTextLen = FormatUtil.parseInt(data, 0);
				break;
			case 355: // tag number: 355
				this.EncodedText = data;
				break;
			default:
				super.setField(nTag, data);
				break;
		}
	}

	/**
	 * This method is used to create a ListExecute message.
	 * 
	 * @param listID the list ID
	 * @param destination destination
	 * @return the ListExecute message created.
	 * @throws Exception throws exception if one occurs
	 */
	public static ListExecute createListExecute(String listID, String destination) throws Exception {
		ListExecute le = new ListExecute();
		le.setListID(listID);
		ZConnection.getInstance().getRemoteTable().setCompIDs(le, 2, destination);
		String time = Dates.getFixUtcTimestamp();
		// TransactTime and SendingTime get the same timestamp. They are assigned directly rather
		// than through the null-checking setters.
		le.TransactTime = time;
		le.SendingTime = time;
		return le;
	}
}
