/*
 * A serializable envelope that carries one kind of load data per instance. Each constructor sets
 * the type code and fills only that kind's fields, leaving the rest null. A receiver reads getType
 * first, then the matching getter: for TYPE_IOIS, getIOIs holds data and getIOISummary does too
 * only if the two-argument constructor was used. The sequence-number constructor copies the
 * table's rows into its own row objects rather than keeping the table.
 */
package com.brirador.basketserver;

import com.brirador.base.Allocation;
import com.brirador.base.Basket;
import com.brirador.base.Position;
import com.brirador.base.Ticket;
import com.brirador.message.DKTrade;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.server.MessageSequenceNumberTable;
import com.brirador.zclasses.GroupManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoadMessage implements Serializable
{
    /**
     * Fixed at 0; streams written with a different id fail to deserialize against this class.
     */
    private static final long serialVersionUID = 0L;
    /**
     * Codes stored in type; 4 is not assigned, and both TYPE_COMPLETE and TYPE_STARTED come from
     * the boolean constructor.
     */
    public static final int TYPE_COMPLETE = 0;
    public static final int TYPE_BASKET = 1;
    public static final int TYPE_IOIS = 2;
    public static final int TYPE_OPENING_POSITIONS = 3;
    public static final int TYPE_INBOUND_TICKETS = 5;
    public static final int TYPE_GROUP_MANAGER_DATA = 6;
    public static final int TYPE_STARTED = 7;
    public static final int TYPE_COUNTERPARTY_TICKETS = 8;
    public static final int TYPE_MESSAGE_SEQUENCE_NUMBER_TABLE = 9;
    public static final int TYPE_ALLOCATIONS = 10;
    public static final int TYPE_UNSOLICITED_EXECUTIONS = 11;
    
    /**
     * Copy of one sequence-number table row, with local and remote comp ids and a long sequence
     * number; the table constructor fills it through the no-arg constructor and setters.
     */
    public static class MessageSequenceNumberTableRow implements Serializable
    {
        private static final long serialVersionUID = 0L;
        private String localCompID;
        private String remoteCompID;
        private long msgSeqNo;
        
        public MessageSequenceNumberTableRow(){}
        
        public MessageSequenceNumberTableRow(String localCompID, String remoteCompID, long msgSeqNo)
        {
            this.localCompID = localCompID;
            this.remoteCompID = remoteCompID;
            this.msgSeqNo = msgSeqNo;
        }
        
        public void setMsgSeqNo(long msgSeqNo)
        {
            this.msgSeqNo = msgSeqNo;
        }
        
        public long getMsgSeqNo()
        {
            return msgSeqNo;
        }
        
        public String getLocalCompID()
        {
            return localCompID;
        }
        
        public void setLocalCompID(String localCompID)
        {
            this.localCompID = localCompID;
        }
        
        public String getRemoteCompID()
        {
            return remoteCompID;
        }
        
        public void setRemoteCompID(String remoteCompID)
        {
            this.remoteCompID = remoteCompID;
        }
    }

    /**
     * Set only by the two-argument execution constructor; every other constructor leaves it at its
     * null initializer.
     */
    public Map<String, DKTrade> getDkTradeMap() {
		return dkTradeMap;
	}

	private int type;
    private Basket basket;
    private IOI[] iois;
    private Execution[] unsolicitedExecutions;
    private Allocation[] allocations;
    private Position[] openingPositions;
    
    private Hashtable connectionStatusTable;
    
    private Ticket[] inboundTickets;
    
    private GroupManager.GroupManagerData groupManagerData;
    
    private List inboundCounterpartyTickets;
    private List outboundCounterpartyTickets;
    
    /**
     * Filled only by the MessageSequenceNumberTable constructor; null for every other type.
     */
    private List<MessageSequenceNumberTableRow> messageSequenceNumberTableRows;
    /**
     * Set only by the two-argument IOI constructor; the one-argument form leaves it null though
     * its type is also TYPE_IOIS.
     */
    private Map<String, Integer> ioiSummary;
    
    public LoadMessage(MessageSequenceNumberTable messageSequenceNumberTable)
    {
        type = TYPE_MESSAGE_SEQUENCE_NUMBER_TABLE;
        
        messageSequenceNumberTableRows = new ArrayList<MessageSequenceNumberTableRow>();
        MessageSequenceNumberTableRow messageSequenceNumberTableRow = null;
        // Copies each row field by field into a new row object, so the message holds its own list;
        // an empty table yields an empty, non-null list.
        Iterator<MessageSequenceNumberTable.Row> iterator = messageSequenceNumberTable.iterator();
        MessageSequenceNumberTable.Row row = null;
        while(iterator.hasNext())
        {
            row = iterator.next();
            
            messageSequenceNumberTableRow = new MessageSequenceNumberTableRow();
            messageSequenceNumberTableRow.setLocalCompID(row.getLocalCompID());
            messageSequenceNumberTableRow.setRemoteCompID(row.getRemoteCompID());
            messageSequenceNumberTableRow.setMsgSeqNo(row.getMsgSeqNo());
            
            messageSequenceNumberTableRows.add(messageSequenceNumberTableRow);
        }
    }
    
    public LoadMessage(boolean complete)
    {
      // true gives TYPE_COMPLETE (0), false gives TYPE_STARTED (7); no payload field is set, so
      // only the type carries information.
      type = (complete) ? TYPE_COMPLETE : TYPE_STARTED;  
    }

    public LoadMessage(Ticket[] inboundTicket)
    {
      type = TYPE_INBOUND_TICKETS;
      // Keeps the caller's array itself, not a copy, so later changes to its elements show through
      // this message until it is serialized.
      inboundTickets = inboundTicket;
    }
    
    public LoadMessage(Basket basket)
    {
        type = TYPE_BASKET;
        this.basket = basket;
    }

    public LoadMessage(IOI[] iois)
    {
        type = TYPE_IOIS;
        this.iois = iois;
    }
    
    public LoadMessage(IOI[] iois, Map<String, Integer> ioiSummary)
    {
        type = TYPE_IOIS;
        this.iois = iois;
        this.ioiSummary = ioiSummary;
    }

    public LoadMessage(Execution[] unsolicitedExecutions)
    {
        type = TYPE_UNSOLICITED_EXECUTIONS;
        this.unsolicitedExecutions = unsolicitedExecutions;
    }
    
    public LoadMessage(Execution[] unsolicitedExecutions, Map<String, DKTrade> tktMap)
    {
        type = TYPE_UNSOLICITED_EXECUTIONS;
        this.unsolicitedExecutions = unsolicitedExecutions;
        this.dkTradeMap = tktMap;
    }
    
    public LoadMessage(Allocation[] allocations)
    {
        type = TYPE_ALLOCATIONS;
        this.allocations = allocations;
    }

    public LoadMessage(Position[] openingPositions)
    {
        type = TYPE_OPENING_POSITIONS;
        this.openingPositions = openingPositions;
    }
    
    public LoadMessage(GroupManager.GroupManagerData data)
    {
      type = TYPE_GROUP_MANAGER_DATA;
      this.groupManagerData = data;
    }
    
    /**
     * Parameters come outbound then inbound; both are raw Lists, so passing them in the other
     * order compiles without error.
     */
    public LoadMessage(List outboundTickets, List inboundTickets)
    {
      type = TYPE_COUNTERPARTY_TICKETS;
      this.outboundCounterpartyTickets = outboundTickets;
      this.inboundCounterpartyTickets = inboundTickets;
    }
    
    public int getType()
    {
        return type;
    }
    
    public Basket getBasket()
    {
        return basket;
    }

    public IOI[] getIOIs()
    {
        return iois;
    }
    
    /**
     * Returns its argument, so a caller can set and use the array in one expression.
     */
    public IOI[] setIOIs(IOI[] ioiArray)
    {
    	 this.iois = ioiArray;
    	 return ioiArray;
    }
    
    
    public Execution[] getUnsolicitedExecutions()
    {
        return unsolicitedExecutions;
    }
    
    public Map<String, Integer> getIOISummary()
    {
        return ioiSummary;
    }
    
    public Allocation[] getAllocations()
    {
        return allocations;
    }

    /**
     * Setters exist only for IOIs, allocations and opening positions, and none of them changes
     * type.
     */
    public void setAllocations(Allocation[] allocations)
    {
        this.allocations = allocations;
    }
    
    public Position[] getOpeningPositions()
    {
        return this.openingPositions;
    }

    public void setOpeningPositions(Position[] openingPositions)
    {
        this.openingPositions = openingPositions;
    }
    
    public Hashtable getConnectionStatusTable()
    {
      return connectionStatusTable;
    }

    public Ticket[] getInboundTickets()
    {
      return inboundTickets;
    }
    
    public GroupManager.GroupManagerData getGroupManagerData()
    {
      return this.groupManagerData;
    }

    public List getInboundCounterpartyTickets()
    {
      return this.inboundCounterpartyTickets;
    }

    public List getOutboundCounterpartyTickets()
    {
      return this.outboundCounterpartyTickets;
    }

    public List<MessageSequenceNumberTableRow> getMessageSequenceNumberTableRows()
    {
        return messageSequenceNumberTableRows;
    }
    /**
     * Field initializers run before each constructor body, so this null start does not overwrite
     * the map assigned by the two-argument execution constructor.
     */
    private Map<String, DKTrade> dkTradeMap = null;
 }
