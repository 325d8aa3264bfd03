/*
 * Carries a raw message list plus what is needed to route it: type, basket and wave ids, an
 * ACTION_ON_ORDERS code and a wave type. The two short constructors delegate to the six-argument
 * one with action 0 and wave type 1, whereas the inbound-ticket constructor fixes the type to
 * ORDER and the action to EXECUTE_WITHOUT_WAVE. toString and getMessageKey turn a bean into a
 * one-line summary, naming a single message by its type-specific id.
 */
package com.brirador.base;

import com.brirador.message.AllocationAck;
import com.brirador.message.BidRequest;
import com.brirador.message.BidResponse;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.message.Message;
import com.brirador.message.SettlementInstructions;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a list of FIX messages together with their basket and wave ids.
 */
@SuppressWarnings("rawtypes")
public class MessageBean implements Serializable
{
	private static final long serialVersionUID = 0L;

	private String basketid;
	private String waveid;
	private short msgType;
	private int action;
	/**
	 * Raw list whose elements are treated as Message: toString casts the sole element when the
	 * list holds exactly one.
	 */
	private List messages;
	private int waveType;
	private int noOfDeltas;
	private double noOfBaskets;
	private boolean sendAsOrderList = false;
	private String inboundTicketid;
	
	/**
	 * @param messages List of Fix Messages
	 */
	public MessageBean(short msgType, List messages)
	{
		// Action 0 matches no ACTION_ON_ORDERS code, so toString reports no action for such a
		// bean.
		this(null, null, msgType, messages, 0, 1);
	}

	/**
	 * @param messages List of Fix Messages
	 */
	public MessageBean(String basketid, String waveid, short msgType, List messages)
	{
		this(basketid, waveid, msgType, messages, 0, 1);
	}
	
	public MessageBean(String inbounTicketid, List messages)
	{
		// Basket and wave ids stay null and waveType stays 0 here, unlike the wave type 1 given by
		// the delegating constructors.
		this.inboundTicketid = inbounTicketid;
		this.messages = messages;
		this.msgType = Message.ORDER;
		this.action = ACTION_ON_ORDERS.EXECUTE_WITHOUT_WAVE;
	}

	/**
	 * @param action Set to 1 to create manual wave, 2 to add orders to manual wave, 3 to execute without wave.
	 */
	public MessageBean(String basketid, String waveid, short msgType, List messages, int action, int waveType)
	{
		this.basketid = basketid;
		this.waveid = waveid;
		this.msgType = msgType;
		this.messages = messages;
		this.action = action;
		this.waveType = waveType;

	}
	public String getBasketId()
	{
		return basketid;
	}
	public void setBasketId(String basketid)
	{
		this.basketid = basketid;
	}

	public String getWaveId()
	{
		return waveid;
	}

	public void setWaveId(String waveid)
	{
		this.waveid = waveid;
	}

	public List getMessages()
	{
		return messages;
	}
	public void setMessages(List messages)
	{
		this.messages = messages;
	}

	public int getAction()
	{
		return action;
	}
	public void setAction(int action)
	{
		this.action = action;
	}

	public short getMessageType()
	{
		return msgType;
	}

	public void setMessageType(short msgType)
	{
		this.msgType = msgType;
	}

	public int getWaveType()
	{
		return waveType;
	}
	public void setWaveType(int waveType)
	{
		this.waveType = waveType;
	}
	
	public double getNoOfBaskets()
	{
		return noOfBaskets;
	}
	
	public void setNoOfBaskets(double noOfBaskets)
	{
		this.noOfBaskets = noOfBaskets;
	}

	public boolean isSendAsOrderList()
	{
		return sendAsOrderList;
	}

	public void setSendAsOrderList(boolean sendAsOrderList)
	{
		this.sendAsOrderList = sendAsOrderList;
	}
	
	public int getNoOfDeltas()
	{
		return noOfDeltas;
	}

	public void setNoOfDeltas(int noOfDeltas)
	{
		this.noOfDeltas = noOfDeltas;
	}

	public String getInbounTicketId()
	{
		return inboundTicketid;
	}

	public void setInbounTicketId(String inbounTicketid)
	{
		this.inboundTicketid = inbounTicketid;
	}

	@Override
	public String toString()
	{
		// Example: waveid W1, one ORDER with ClOrdID A1 and action CREATE_WAVE gives "waveid=W1
		// MessageType=<type string> ClOrdID:A1 Action=CreateWave"; with no waveid the result
		// starts with a space.
		StringBuilder sb = new StringBuilder();
		if(waveid != null)
		{
			sb.append("waveid=");sb.append(waveid);
		}
		sb.append(" MessageType=");sb.append(Message.getTypeString(msgType));
		if (messages != null)
		{
			// Exactly one message is named by its key; any other size, including an empty list, is
			// reported as a count.
			if(messages.size() == 1)
			{
				sb.append(getMessageKey((Message)messages.get(0)));
			}
			else
			{
				sb.append(" No of Messages=");sb.append(messages.size());
			}
		}
		// Only ORDER beans describe their action; for other types, and for action 0, nothing is
		// appended.
		if (msgType == Message.ORDER)
		{
			if (action == ACTION_ON_ORDERS.ADD_TO_WAVE)
			{
				sb.append(" Action=AddToWave");
			}
			else if (action == ACTION_ON_ORDERS.CREATE_WAVE)
			{
				sb.append(" Action=CreateWave");
			}
			else if (action == ACTION_ON_ORDERS.EXECUTE_WITHOUT_WAVE)
			{
				sb.append(" inboundTicketId=" + inboundTicketid);
				sb.append(" Action=ExecuteWithoutWave");
			}
		}
		return sb.toString();
	}
	
    /**
     * Picks an id by the message's type code and casts to the matching class, so the code must
     * agree with the concrete type or a ClassCastException follows; unlisted types yield an empty
     * string.
     */
    public static String getMessageKey(Message message)
	{	
		switch (message.getType())
		{
			case Message.ORDER:
			case Message.ORDERCANCEL:
			case Message.ORDERSTATUS:
			case Message.CANCELREJECT:
			case Message.ORDERREPLACE:
			{
				return " ClOrdID:" + message.getClOrdID();
			}
			case Message.EXECUTION:
			{
				return " ExecId:" + ((Execution)message).ExecID;
			}
			case Message.IOI:
			{
				// Unlike the other cases this has no label or leading space, so toString joins it
				// directly to the type string.
				return ((IOI)message).IOIID;
			}
			case Message.ALLOCATION:
			{
				return " AllocID:" + ((Allocation)message).getAllocID();
			}
			case Message.LISTSTATUSREQUEST:
			case Message.LISTSTRIKEPRICE:
			case Message.LISTSTATUS:
			case Message.LISTEXECUTE:
			case Message.DKTRADE:
			case Message.CUSTOM:
			{
				return " UniqueID:" + message.getUniqueID();
			}
			case Message.BIDRESPONSE:
			{
				return " BidID:" + ((BidResponse)message).getBidID();
			}
			case Message.BIDREQUEST:
			{
				return " BidID:" + ((BidRequest)message).getBidID();
			}
			case Message.ALLOCATIONACK:
			{
				return " AllocID:" + ((AllocationAck)message).getAllocID();
			}
			case Message.SETTLEMENTINSTRUCTIONS:
			{
				return " SettlInstID:" + ((SettlementInstructions)message).getSettlInstID();
			}
		}
		return "";
	}
    
    /**
     * Values for the action field; 0, the delegating constructors' default, is none of them.
     */
    public interface ACTION_ON_ORDERS
    {
    	int CREATE_WAVE = 1;
    	int ADD_TO_WAVE = 2;
    	int EXECUTE_WITHOUT_WAVE = 3;
    }
}
