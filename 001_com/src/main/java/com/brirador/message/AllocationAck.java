/*
 * Holds an allocation acknowledgement, which gets message type "P" when built with the no-argument
 * constructor. The string constructors parse tag=value tokens into the private fields and pass any
 * other tag to the parent's setField. setUserDefinedField applies the same mapping to one tag at a
 * time, and toRawString writes the fields back as tags. send stamps the sending time and passes
 * the message to the connection's client-side outbound path.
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

public class AllocationAck extends Message{
	private String ClientID;
	private String ExecBroker;
	private String AllocID;
	private String TradeDate;
	private String TransactTime;
	private String AllocStatus;
	private String AllocRejCode;
	private String Text;
	private int EncodedTextLen;
	private String EncodedText;
	/**
	 * These two flags are held only on this object: they are not parsed, not written by
	 * toRawString and not carried over by copy.
	 */
	private boolean inbound = false;
	private boolean sellSide = false;
	
	public AllocationAck() {
		setMsgType("P");
	}
	public AllocationAck(String rawString){
		this(rawString, "|");
	}
	public AllocationAck(String rawString, String delim){
		StringTokenizer st = new StringTokenizer(rawString,delim);
		// A token without '=' gives index -1, so substring throws and the token is logged and
		// skipped, just like a non-numeric tag. The log then names the previous tag parsed, or 0
		// if none was.
		int fixIndex = 0;
		while(st.hasMoreTokens()){
			String token = st.nextToken();
			int index = token.indexOf('=');
			String value;

			try {
				fixIndex = Integer.parseInt(token.substring(0,index));
				value = StringUtils.intern(token.substring(index+1));
			} catch (Exception e) {
				Log.error(this.getClass().getName() , "Error in setFields for tag:" + fixIndex, e);
				continue;
			}

			switch(fixIndex){

			case 109:
				ClientID = value;
				break;
			case 76:
				ExecBroker = value;
				break;
			case 70: 
				AllocID = value;
				break;
			case 75: 
				TradeDate = value;
				break;
			case 60: 
				TransactTime = value;
				break;
			case 87: 
				AllocStatus = value;
				break;
			case 88: 
				AllocRejCode = value;
				break;
			case 58:
				Text = value;
				break;
			case 354: 
				EncodedTextLen = FormatUtil.parseInt(value, 0);
				break;
			case 355: 
				EncodedText = value;
				break;
			default:
				super.setField(fixIndex, value);
				break;
			}
		}
	}
	
	public Message copy() {
		AllocationAck clone = new AllocationAck();
		// The parent's copy supplies the header fields. inbound and sellSide are not copied, so
		// the clone starts with both false.
		clone.copy(this);
		clone.ClientID = this.ClientID;
		clone.ExecBroker = this.ExecBroker;
		clone.AllocID = this.AllocID;
		clone.TradeDate = this.TradeDate;
		clone.TransactTime = this.TransactTime;
		clone.AllocStatus = this.AllocStatus;
		clone.AllocRejCode = this.AllocRejCode;
		clone.Text = this.Text;
		clone.EncodedTextLen = this.EncodedTextLen;
		clone.EncodedText = this.EncodedText;
		return clone;
	}

	public short getType() {
		return ALLOCATIONACK; 
	}
	
	public String getUniqueID() {
		return this.AllocID;
	}

	public boolean send(ZConnection zconn) throws Exception{
		// SendingTime is set to the current UTC timestamp, so it records when the message was sent
		// rather than when it was built.
		this.SendingTime = Dates.getFixUtcTimestamp();
		try {
			// The outbound call takes a MessageBean holding a list, so this message is wrapped as
			// a one-element list tagged ALLOCATIONACK. Any Throwable, including an Error, is
			// rethrown as a checked Exception, so true is returned only when nothing was thrown.
			List<AllocationAck> messages = new ArrayList<AllocationAck>();
			messages.add(this);
			zconn.getClientSideConnection().sendOutboundMessages(new MessageBean(ALLOCATIONACK, messages));			
		} catch (Throwable t) {			
			throw new Exception(t);
		}

		return true;
	}
	
	public String toRawString(){
		StringBuffer sb = new StringBuffer();
				
		
		writeRawTag("109=", ClientID, sb);
		writeRawTag("76=", ExecBroker, sb);
		writeRawTag("70=", AllocID, sb);
		writeRawTag("75=", TradeDate, sb);
		writeRawTag("60=", TransactTime, sb);
		writeRawTag("87=", AllocStatus, sb);
		writeRawTag("88=", AllocRejCode, sb);
		writeRawTag("58=", Text, sb);
		writeRawIntTag("354=", EncodedTextLen, sb);
		writeRawTag("355=", EncodedText, sb);
				
		return sb.toString();		
	}
	

	/**
	 * Uses the same tag-to-field mapping as the parsing constructor, so a tag added to one switch
	 * must also be added to the other for both to behave alike.
	 */
	public void setUserDefinedField(int tag, String value){
		switch(tag){

		case 109:
			ClientID = value;
			break;
		case 76:
			ExecBroker = value;
			break;
		case 70: 
			AllocID = value;
			break;
		case 75: 
			TradeDate = value;
			break;
		case 60: 
			TransactTime = value;
			break;
		case 87: 
			AllocStatus = value;
			break;
		case 88: 
			AllocRejCode = value;
			break;
		case 58:
			Text = value;
			break;
		case 354: 
			EncodedTextLen = FormatUtil.parseInt(value, 0);
			break;
		case 355: 
			EncodedText = value;
			break;
		default:
			super.setField(tag, value);
			break;
		}
	}

	public String getClientID() {
		return ClientID;
	}

	public void setClientID(String clientID) {
		ClientID = clientID;
	}

	public String getExecBroker() {
		return ExecBroker;
	}

	public void setExecBroker(String execBroker) {
		ExecBroker = execBroker;
	}

	public String getAllocID() {
		return AllocID;
	}

	public void setAllocID(String allocID) {
		AllocID = allocID;
	}

	public String getTradeDate() {
		return TradeDate;
	}

	public void setTradeDate(String tradeDate) {
		TradeDate = tradeDate;
	}

	public String getTransactTime() {
		return TransactTime;
	}

	public void setTransactTime(String transactTime) {
		TransactTime = transactTime;
	}

	public String getAllocStatus() {
		return AllocStatus;
	}

	public void setAllocStatus(String allocStatus) {
		AllocStatus = allocStatus;
	}

	public String getAllocRejCode() {
		return AllocRejCode;
	}

	public void setAllocRejCode(String allocRejCode) {
		AllocRejCode = allocRejCode;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public int getEncodedTextLen() {
		return EncodedTextLen;
	}

	public void setEncodedTextLen(int encodedTextLen) {
		EncodedTextLen = encodedTextLen;
	}

	public String getEncodedText() {
		return EncodedText;
	}

	public void setEncodedText(String encodedText) {
		EncodedText = encodedText;
	}

	public boolean isInbound() {
		return inbound;
	}

	public void setInbound(boolean inbound) {
		this.inbound = inbound;
	}

	public boolean isSellSide() {
		return sellSide;
	}

	public void setSellSide(boolean sellSide) {
		this.sellSide = sellSide;
	}
	
	

}
