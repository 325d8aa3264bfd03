/*
 * Holds one settlement-instructions message as fields keyed by numeric tags, given in the trailing
 * comments, and converts it to and from tag=value text. The parsing constructor splits a raw
 * string into pairs and stores each known tag in its field. Tags it does not list go to the
 * parent's setField. toRawString writes the same fields back out, and setUserDefinedField applies
 * the same tag-to-field mapping one tag at a time. send stamps SendingTime and hands this message
 * to the client-side connection wrapped in a MessageBean. copy makes a new instance carrying both
 * the inherited state and every tag field.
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

public class SettlementInstructions extends Message {
	/**
	 * Returned by getUniqueID, so this tag-162 value is the identity other code sees for the
	 * message; it stays null until parsed or set.
	 */
	private String SettlInstID; // 162
	private String SettlInstTransType; // 163
	private String SettlInstRefID; // 214
	private String SettlInstMode; // 160
	private String SettlInstSource; // 165
	private String AllocAccount; // 79
	private String SettlLocation; // 166
	private String TradeDate; // 75
	private String AllocID; // 70
	private String LastMkt; // 30
	private String TradingSessionID; // 336
	private String Side; // 54
	private String SecurityType; // 167
	private String EffectiveTime; // 168
	private String TransactTime; // 60
	private String ClientID; // 109
	private String ExecBroker; // 76
	/**
	 * Held as an int, so it reads 0 when tag 169 never arrives; parsing and setUserDefinedField
	 * convert the text with FormatUtil.parseInt.
	 */
	private int StandInstDbType; // 169
	private String StandInstDbName; // 170
	private String StandInstDbID; // 171
	/**
	 * Also an int, converted the same way as tag 169, and 0 when tag 172 is absent.
	 */
	private int SettlDeliveryType; // 172
	private String SettlDepositoryCode; // 173
	private String SettlBrkrCode; // 174
	private String SettlInstCode; // 175
	private String SecuritySettlAgentName; // 176
	private String SecuritySettlAgentCode; // 177
	private String SecuritySettlAgentAcctNum; // 178
	private String SecuritySettlAgentAcctName; // 179
	private String SecuritySettlAgentContactName; // 180
	private String SecuritySettlAgentContactPhone; // 181
	private String CashSettlAgentName; // 182
	private String CashSettlAgentCode; // 183
	private String CashSettlAgentAcctNum; // 184
	private String CashSettlAgentAcctName; // 185
	private String CashSettlAgentContactName; // 186
	private String CashSettlAgentContactPhone; // 187


	/**
	 * Not carried in the raw string; only setInbound changes it and only isInbound reads it here.
	 */
	private boolean inbound = false;
	/**
	 * Like inbound, a local flag outside the tag set, changed only through setSellSide.
	 */
	private boolean sellSide = false;
	
	/** Constructor */
	public SettlementInstructions() {
		// Messages built empty and filled through setters get the message type code "T" here.
		setMsgType("T");
	}

	/** Constructor */
	public SettlementInstructions(String rawString) {
		// Uses "|" as the default separator, so "162=A1|163=N" yields tag 162 = "A1" and tag 163 =
		// "N".
		this(rawString, "|");
	}

	/** Constructor */
	public SettlementInstructions(String rawString, String delim) {

		// StringTokenizer treats every character of delim as a separator and returns no empty
		// tokens, so "162=A||163=N" still gives exactly two pairs.
		StringTokenizer st = new StringTokenizer(rawString, delim);
		int fixIndex = 0, index;
		while(st.hasMoreTokens()) {
			String token = st.nextToken();
			// Only the first '=' splits tag from value, so a value may itself contain '=';
			// "58=a=b" gives tag 58 with value "a=b".
			index = token.indexOf('=');
			String value;
			try {
			    // A token with no '=' makes index -1 and substring throws. A non-numeric tag
			    // throws NumberFormatException. In both cases the catch logs the token and skips
			    // it, and parsing goes on with the next token.
			    fixIndex = Integer.parseInt(token.substring(0, index));
			    value = StringUtils.intern(token.substring(index + 1));
			} catch(Exception e) {
			    Log.error(this.getClass().getName(), "Error in setFields for tag:" + fixIndex, e);
			    continue;
			}
			// If a tag appears twice, each occurrence is assigned in turn, so the last one wins.
			switch(fixIndex) {
				case 75:
					TradeDate = value;
					break;
				case 76:
					ExecBroker = value;
					break;
			    case 54:
			         Side = value;
			         break;
			    case 30:
					 LastMkt = value;
					 break;
			    case 109:
					 ClientID = value;
					 break;
			    case 79:
					 AllocAccount = value;
					 break;
			    case 70:
					 AllocID = value;
					 break;
			    case 60:
					 TransactTime = value;
					 break;
			    case 160:
					 SettlInstMode = value;
					 break;
			    case 163:
					 SettlInstTransType = value;
					 break;
			    case 165:
					 SettlInstSource = value;
					 break;
			    case 166:
					 SettlLocation = value;
					 break;
			    case 167:
					 SecurityType = value;
					 break;
			    case 168:
					 EffectiveTime = value;
					 break;
			    case 169:
					 // Tag 169 is kept as an int. Its text goes through FormatUtil.parseInt with 0
					 // as the second argument.
					 StandInstDbType = FormatUtil.parseInt(value,0);
					 break;
			    case 170:
					 StandInstDbName = value;
					 break;
			    case 171:
					 StandInstDbID = value;
					 break;
			    case 172:
					 // Tag 172 is converted the same way as tag 169.
					 SettlDeliveryType = FormatUtil.parseInt(value,0);
					 break;
			    case 173:
					 SettlDepositoryCode = value;
					 break;
			    case 174:
					 SettlBrkrCode = value;
					 break;
			    case 175:
					 SettlInstCode = value;
					 break;
			    case 176:
					 SecuritySettlAgentName = value;
					 break;
			    case 177:
					 SecuritySettlAgentCode = value;
					 break;
			    case 178:
					 SecuritySettlAgentAcctNum = value;
					 break;
			    case 179:
					 SecuritySettlAgentAcctName = value;
					 break;
			    case 180:
					 SecuritySettlAgentContactName = value;
					 break;
			    case 181:
					 SecuritySettlAgentContactPhone = value;
					 break;
			    case 182:
					 CashSettlAgentName = value;
					 break;
			    case 183:
					 CashSettlAgentCode = value;
					 break;
			    case 184:
					 CashSettlAgentAcctNum = value;
					 break;
			    case 185:
					 CashSettlAgentAcctName = value;
					 break;
			    case 186:
					 CashSettlAgentContactName = value;
					 break;
			    case 187:
					 CashSettlAgentContactPhone = value;
					 break;
			    case 162:
					 SettlInstID = value;
					 break;
			    case 214:
					 SettlInstRefID = value;
					 break;
			    case 336:
					 TradingSessionID = value;
					 break;
                default:
                	// Any tag not listed above is passed to the inherited setField, so this switch
                	// only has to list this message's own tags.
                	super.setField(fixIndex, value);
				}
		}
	}

	/**
	 * A field added to this class must also be added here, in the parsing switch, in toRawString
	 * and in setUserDefinedField, or it is lost on copy, parse or output.
	 */
	@Override
	public Message copy() {
		SettlementInstructions clone = new SettlementInstructions();
		// The inherited copy runs before the settlement fields are assigned below. The strings are
		// shared by reference, which is harmless because String is immutable.
		clone.copy(this);
    	clone.SettlInstID = SettlInstID;
    	clone.SettlInstTransType = SettlInstTransType;
    	clone.SettlInstRefID = SettlInstRefID;
    	clone.SettlInstMode = SettlInstMode;
    	clone.SettlInstSource = SettlInstSource;
    	clone.AllocAccount = AllocAccount;
       	clone.SettlLocation = SettlLocation;
    	clone.TradeDate = TradeDate;
    	clone.AllocID = AllocID;
    	clone.LastMkt  = LastMkt;
    	clone.TradingSessionID = TradingSessionID;
    	clone.Side = Side;
    	clone.SecurityType = SecurityType;
    	clone.EffectiveTime = EffectiveTime;
    	clone.TransactTime = TransactTime;
    	clone.ClientID = ClientID;
    	clone.ExecBroker = ExecBroker;
    	clone.StandInstDbType = StandInstDbType;
    	clone.StandInstDbName = StandInstDbName;
    	clone.StandInstDbID = StandInstDbID;
    	clone.SettlDeliveryType = SettlDeliveryType;
    	clone.SettlDepositoryCode = SettlDepositoryCode;
    	clone.SettlBrkrCode = SettlBrkrCode;
    	clone.SettlInstCode = SettlInstCode;
    	clone.SecuritySettlAgentName = SecuritySettlAgentName;
    	clone.SecuritySettlAgentCode = SecuritySettlAgentCode;
    	clone.SecuritySettlAgentAcctNum = SecuritySettlAgentAcctNum;
    	clone.SecuritySettlAgentAcctName = SecuritySettlAgentAcctName;
    	clone.SecuritySettlAgentContactName = SecuritySettlAgentContactName;
    	clone.SecuritySettlAgentContactPhone = SecuritySettlAgentContactPhone;
    	clone.CashSettlAgentName = CashSettlAgentName;
    	clone.CashSettlAgentCode = CashSettlAgentCode;
    	clone.CashSettlAgentAcctNum = CashSettlAgentAcctNum;
    	clone.CashSettlAgentAcctName = CashSettlAgentAcctName;
    	clone.CashSettlAgentContactName = CashSettlAgentContactName;
    	clone.CashSettlAgentContactPhone = CashSettlAgentContactPhone;
	    return clone;
	}

	@Override
	public short getType() {
		// The same constant is also used as the type code of the MessageBean built in send.
		return SETTLEMENTINSTRUCTIONS;
	}

	@Override
	public String getUniqueID() {
		// This is SettlInstID (tag 162), so it is null until that tag is parsed or setSettlInstID
		// is called.
		return SettlInstID;
	}

	@Override
	public boolean send(ZConnection zconn) throws Exception {
		// Restamped on every call, so each send attempt carries the time it was sent rather than
		// the time it was built.
		this.SendingTime = Dates.getFixUtcTimestamp();
		try {
        	// sendOutboundMessages takes a MessageBean built from a type code and a list, so this
        	// single message is wrapped in a one-element list.
        	List<SettlementInstructions> messages= new ArrayList<SettlementInstructions>();     
            messages.add(this);
            zconn.getClientSideConnection().sendOutboundMessages(new MessageBean(SETTLEMENTINSTRUCTIONS, messages));
            return true;
        }
        catch(Throwable t)
        {
           // Any Throwable, including Errors, is rethrown as a checked Exception with the cause
           // attached. The method therefore either returns true or throws, and never returns
           // false.
           throw new Exception(t);
        }
	}

	@Override
	public String toRawString() {
		// Only the body tags are written, in declaration order rather than numeric order. Tags 169
		// and 172 go through writeRawIntTag because they are held as ints.
		StringBuffer sb = new StringBuffer();
		writeRawTag("162=", SettlInstID ,sb);
		writeRawTag("163=", SettlInstTransType ,sb);
		writeRawTag("214=", SettlInstRefID ,sb);
		writeRawTag("160=", SettlInstMode ,sb);
		writeRawTag("165=", SettlInstSource ,sb);
		writeRawTag("79=", AllocAccount ,sb);
		writeRawTag("166=", SettlLocation ,sb);
		writeRawTag("75=", TradeDate ,sb);
		writeRawTag("70=", AllocID ,sb);
		writeRawTag("30=", LastMkt ,sb);
		writeRawTag("336=", TradingSessionID ,sb);
		writeRawTag("54=", Side ,sb);
		writeRawTag("167=", SecurityType ,sb);
		writeRawTag("168=", EffectiveTime ,sb);
		writeRawTag("60=", TransactTime ,sb);
		writeRawTag("109=", ClientID ,sb);
		writeRawTag("76=", ExecBroker ,sb);
		writeRawIntTag("169=", StandInstDbType ,sb);
		writeRawTag("170=", StandInstDbName ,sb);
		writeRawTag("171=", StandInstDbID ,sb);
		writeRawIntTag("172=", SettlDeliveryType ,sb);
		writeRawTag("173=", SettlDepositoryCode ,sb);
		writeRawTag("174=", SettlBrkrCode ,sb);
		writeRawTag("175=", SettlInstCode ,sb);
		writeRawTag("176=", SecuritySettlAgentName ,sb);
		writeRawTag("177=", SecuritySettlAgentCode ,sb);
		writeRawTag("178=", SecuritySettlAgentAcctNum ,sb);
		writeRawTag("179=", SecuritySettlAgentAcctName ,sb);
		writeRawTag("180=", SecuritySettlAgentContactName ,sb);
		writeRawTag("181=", SecuritySettlAgentContactPhone ,sb);
		writeRawTag("182=", CashSettlAgentName ,sb);
		writeRawTag("183=", CashSettlAgentCode ,sb);
		writeRawTag("184=", CashSettlAgentAcctNum ,sb);
		writeRawTag("185=", CashSettlAgentAcctName ,sb);
		writeRawTag("186=", CashSettlAgentContactName ,sb);
		writeRawTag("187=", CashSettlAgentContactPhone ,sb);
		return sb.toString();
	}

	@Override
	public void setUserDefinedField(int tag,String value) {
		// Uses the same tag-to-field mapping as the parsing constructor, but values here are
		// stored as given, without the StringUtils.intern step used in parsing.
		switch(tag) {
			case 75:
				TradeDate = value;
				break;
			case 76:
				ExecBroker = value;
				break;
		    case 54:
		         Side = value;
		         break;
		    case 30:
				 LastMkt = value;
				 break;
		    case 109:
				 ClientID = value;
				 break;
		    case 79:
				 AllocAccount = value;
				 break;
		    case 70:
				 AllocID = value;
				 break;
		    case 60:
				 TransactTime = value;
				 break;
		    case 160:
				 SettlInstMode = value;
				 break;
		    case 163:
				 SettlInstTransType = value;
				 break;
		    case 165:
				 SettlInstSource = value;
				 break;
		    case 166:
				 SettlLocation = value;
				 break;
		    case 167:
				 SecurityType = value;
				 break;
		    case 168:
				 EffectiveTime = value;
				 break;
		    case 169:
				 StandInstDbType = FormatUtil.parseInt(value,0);
				 break;
		    case 170:
				 StandInstDbName = value;
				 break;
		    case 171:
				 StandInstDbID = value;
				 break;
		    case 172:
				 SettlDeliveryType = FormatUtil.parseInt(value,0);
				 break;
		    case 173:
				 SettlDepositoryCode = value;
				 break;
		    case 174:
				 SettlBrkrCode = value;
				 break;
		    case 175:
				 SettlInstCode = value;
				 break;
		    case 176:
				 SecuritySettlAgentName = value;
				 break;
		    case 177:
				 SecuritySettlAgentCode = value;
				 break;
		    case 178:
				 SecuritySettlAgentAcctNum = value;
				 break;
		    case 179:
				 SecuritySettlAgentAcctName = value;
				 break;
		    case 180:
				 SecuritySettlAgentContactName = value;
				 break;
		    case 181:
				 SecuritySettlAgentContactPhone = value;
				 break;
		    case 182:
				 CashSettlAgentName = value;
				 break;
		    case 183:
				 CashSettlAgentCode = value;
				 break;
		    case 184:
				 CashSettlAgentAcctNum = value;
				 break;
		    case 185:
				 CashSettlAgentAcctName = value;
				 break;
		    case 186:
				 CashSettlAgentContactName = value;
				 break;
		    case 187:
				 CashSettlAgentContactPhone = value;
				 break;
		    case 162:
				 SettlInstID = value;
				 break;
		    case 214:
				 SettlInstRefID = value;
				 break;
		    case 336:
				 TradingSessionID = value;
				 break;
		    default:
		    	// Tags this class does not own are sent to the inherited setField, as in parsing.
		    	super.setField(tag, value);
			}
	}

	/**
	 * Values for SettlInstSource (tag 165): "1" marks instructions from the broker and "2" marks
	 * instructions from the institution.
	 */
	public interface SETTLINSTSOURCE {
		String BROKER = "1";
		String INSTITUTION = "2";
	}

	public String getSettlInstID() {
		return SettlInstID;
	}

	public void setSettlInstID(String settlInstID) {
		SettlInstID = settlInstID;
	}

	public String getSettlInstTransType() {
		return SettlInstTransType;
	}

	public void setSettlInstTransType(String settlInstTransType) {
		SettlInstTransType = settlInstTransType;
	}

	public String getSettlInstRefID() {
		return SettlInstRefID;
	}

	public void setSettlInstRefID(String settlInstRefID) {
		SettlInstRefID = settlInstRefID;
	}

	public String getSettlInstMode() {
		return SettlInstMode;
	}

	public void setSettlInstMode(String settlInstMode) {
		SettlInstMode = settlInstMode;
	}

	public String getSettlInstSource() {
		return SettlInstSource;
	}

	public void setSettlInstSource(String settlInstSource) {
		SettlInstSource = settlInstSource;
	}

	public String getAllocAccount() {
		return AllocAccount;
	}

	public void setAllocAccount(String allocAccount) {
		AllocAccount = allocAccount;
	}

	public String getSettlLocation() {
		return SettlLocation;
	}

	public void setSettlLocation(String settlLocation) {
		SettlLocation = settlLocation;
	}

	public String getTradeDate() {
		return TradeDate;
	}

	public void setTradeDate(String tradeDate) {
		TradeDate = tradeDate;
	}

	public String getAllocID() {
		return AllocID;
	}

	public void setAllocID(String allocID) {
		AllocID = allocID;
	}

	public String getLastMkt() {
		return LastMkt;
	}

	public void setLastMkt(String lastMkt) {
		LastMkt = lastMkt;
	}

	public String getTradingSessionID() {
		return TradingSessionID;
	}

	/**
	 * Sets TradingSessionID, the tag-336 value read by getTradingSessionID.
	 */
	public void setTradingSessionIDD(String tradingSessionIDD) {
		TradingSessionID = tradingSessionIDD;
	}

	public String getSide() {
		return Side;
	}

	public void setSide(String side) {
		Side = side;
	}

	public String getSecurityType() {
		return SecurityType;
	}

	public void setSecurityType(String securityType) {
		SecurityType = securityType;
	}

	public String getEffectiveTime() {
		return EffectiveTime;
	}

	public void setEffectiveTime(String effectiveTime) {
		EffectiveTime = effectiveTime;
	}

	public String getTransactTime() {
		return TransactTime;
	}

	public void setTransactTime(String transactTime) {
		TransactTime = transactTime;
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

	public int getStandInstDbType() {
		return StandInstDbType;
	}

	/**
	 * Stored as given; toRawString writes it as tag 169 through writeRawIntTag.
	 */
	public void setStandInstDbType(int standInstDbType) {
		StandInstDbType = standInstDbType;
	}

	public String getStandInstDbName() {
		return StandInstDbName;
	}

	public void setStandInstDbName(String standInstDbName) {
		StandInstDbName = standInstDbName;
	}

	public String getStandInstDbID() {
		return StandInstDbID;
	}

	public void setStandInstDbID(String standInstDbID) {
		StandInstDbID = standInstDbID;
	}

	public int getSettlDeliveryType() {
		return SettlDeliveryType;
	}

	/**
	 * Stored as given; toRawString writes it as tag 172.
	 */
	public void setSettlDeliveryType(int settlDeliveryType) {
		SettlDeliveryType = settlDeliveryType;
	}

	public String getSettlDepositoryCode() {
		return SettlDepositoryCode;
	}

	public void setSettlDepositoryCode(String settlDepositoryCode) {
		SettlDepositoryCode = settlDepositoryCode;
	}

	public String getSettlBrkrCode() {
		return SettlBrkrCode;
	}

	public void setSettlBrkrCode(String settlBrkrCode) {
		SettlBrkrCode = settlBrkrCode;
	}

	public String getSettlInstCode() {
		return SettlInstCode;
	}

	public void setSettlInstCode(String settlInstCode) {
		SettlInstCode = settlInstCode;
	}

	public String getSecuritySettlAgentName() {
		return SecuritySettlAgentName;
	}

	public void setSecuritySettlAgentName(String securitySettlAgentName) {
		SecuritySettlAgentName = securitySettlAgentName;
	}

	public String getSecuritySettlAgentCode() {
		return SecuritySettlAgentCode;
	}

	public void setSecuritySettlAgentCode(String securitySettlAgentCode) {
		SecuritySettlAgentCode = securitySettlAgentCode;
	}

	public String getSecuritySettlAgentAcctNum() {
		return SecuritySettlAgentAcctNum;
	}

	public void setSecuritySettlAgentAcctNum(String securitySettlAgentAcctNum) {
		SecuritySettlAgentAcctNum = securitySettlAgentAcctNum;
	}

	public String getSecuritySettlAgentAcctName() {
		return SecuritySettlAgentAcctName;
	}

	public void setSecuritySettlAgentAcctName(String securitySettlAgentAcctName) {
		SecuritySettlAgentAcctName = securitySettlAgentAcctName;
	}

	public String getSecuritySettlAgentContactName() {
		return SecuritySettlAgentContactName;
	}

	public void setSecuritySettlAgentContactName(String securitySettlAgentContactName) {
		SecuritySettlAgentContactName = securitySettlAgentContactName;
	}

	public String getSecuritySettlAgentContactPhone() {
		return SecuritySettlAgentContactPhone;
	}

	public void setSecuritySettlAgentContactPhone(String securitySettlAgentContactPhone) {
		SecuritySettlAgentContactPhone = securitySettlAgentContactPhone;
	}

	public String getCashSettlAgentName() {
		return CashSettlAgentName;
	}

	public void setCashSettlAgentName(String cashSettlAgentName) {
		CashSettlAgentName = cashSettlAgentName;
	}

	public String getCashSettlAgentCode() {
		return CashSettlAgentCode;
	}

	public void setCashSettlAgentCode(String cashSettlAgentCode) {
		CashSettlAgentCode = cashSettlAgentCode;
	}

	public String getCashSettlAgentAcctNum() {
		return CashSettlAgentAcctNum;
	}

	public void setCashSettlAgentAcctNum(String cashSettlAgentAcctNum) {
		CashSettlAgentAcctNum = cashSettlAgentAcctNum;
	}

	public String getCashSettlAgentAcctName() {
		return CashSettlAgentAcctName;
	}

	public void setCashSettlAgentAcctName(String cashSettlAgentAcctName) {
		CashSettlAgentAcctName = cashSettlAgentAcctName;
	}

	public String getCashSettlAgentContactName() {
		return CashSettlAgentContactName;
	}

	public void setCashSettlAgentContactName(String cashSettlAgentContactName) {
		CashSettlAgentContactName = cashSettlAgentContactName;
	}

	public String getCashSettlAgentContactPhone() {
		return CashSettlAgentContactPhone;
	}

	public void setCashSettlAgentContactPhone(String cashSettlAgentContactPhone) {
		CashSettlAgentContactPhone = cashSettlAgentContactPhone;
	}

	/**
	 * Local flag only; it is never written into the raw string.
	 */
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
