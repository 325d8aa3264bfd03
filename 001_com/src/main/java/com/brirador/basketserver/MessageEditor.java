package com.brirador.basketserver;

import com.brirador.base.EditMessage;
import com.brirador.base.Ticket;
import com.brirador.message.CancelReject;
import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.brirador.message.OrderStatus;
import com.brirador.message.TicketMessage;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Inbox;
import com.brirador.utils.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * The MessageEditor class sets FIX fields on messages looked up by ticket ID and message ID.
 * Notifications have to be handled by the caller.
 *
 */
public class  MessageEditor {
    
    private EditMessage[] editMessageArray;
    private Map<EditMessage, Message> editMsgMap = new HashMap<EditMessage, Message>();   
            
    /** FIX tags that cannot be modified through editing :
     *  11, 49, 50, 41, 40, 56, 57
     */
   
    private static final HashSet<Integer> INVALID_TAG = new HashSet<Integer>(Arrays
                                .asList(11, 49, 50, 41,
                                        40, 56, 57));

    
    public MessageEditor(EditMessage ... editMessage) {
        this.editMessageArray = editMessage;   
    }
    
    
    /**
     * Applies the edits and returns each edited message with its direction.
     */
    
        
    public Map<Message, Integer> edit() throws Exception {
    	
        validateAndPopulateMap(); 
        
        Set<Map.Entry<EditMessage, Message>> entrySet = editMsgMap.entrySet();
        Map<Message, Integer> msgDirMap = new HashMap<Message, Integer>();
        
        for(Map.Entry edit : entrySet) {
            setField((Message)edit.getValue(), ((EditMessage)edit.getKey()).getFixMsgMap());
            msgDirMap.put((Message)edit.getValue(), ((EditMessage)edit.getKey()).getDirection());
        }
        
        return msgDirMap; 
    }
            
    
    private void validateAndPopulateMap() throws Exception {
        Ticket tkt;
        Message msg;
        short msgType;
        String msgId;
        
        for(EditMessage editMessage : this.editMessageArray) {

            if(editMessage == null) continue;
            
            /* 1. Make sure, the ticket ID exists */
            
        	if (editMessage.getDirection() == 1)
        		tkt = ZConnection.getTicketStore().get(editMessage.getTicketID());
        	else
        	{
        		tkt = ZConnection.getInboundTicketStore().get(editMessage.getTicketID());
        		if (tkt == null)
        			tkt = Inbox.getInstance().get(editMessage.getTicketID());        		
        	}
            msgType = editMessage.getMessageType();
            msgId = editMessage.getMessageID();
            
            if(tkt == null && msgType != Message.IOI)
                throw new Exception("Ticket to be edited cannot be found. TicketID: " + editMessage.getTicketID());            
                      
                      
            msg = null;
            switch(msgType) {
                case Message.ORDER:
                    msg = tkt.getOrder();
                    break;
                    
                case Message.EXECUTION:
                    msg = tkt.getExecution(msgId);                    
                    break;

                case Message.ORDERCANCEL:
                    msg = tkt.getOrderCancel( msgId);
                    break;

                case Message.ORDERREPLACE:
                    msg = tkt.getOrderReplace(msgId);
                    break;
                    
                case Message.ORDERSTATUS:
                    msg = getMessage(OrderStatus.class, tkt, msgId);
                    break;
                
                case Message.CANCELREJECT:
                    msg = getMessage(CancelReject.class,tkt,msgId);
                    break;

                // Indications are not part of Tickets.
                case Message.IOI:
                	msg = (Message) ZConnection.getIndicationStore().get(editMessage.getTicketID());
                	break;
                	
                default:
                    throw new Exception("Message type is not supported.");
            }
             
            if(msg == null) {
                throw new Exception("Message with the corresponding message ID cannot be found in " +
                                    "the ticket. TicketID: " + editMessage.getTicketID() + " MessageID: " + msgId);
            }
          
            /* validate tag is ok to change*/
            validateTag(editMessage.getFixMsgMap());
            
            editMsgMap.put(editMessage, msg);       
        }
        
    }
             
    
    private  void validateTag(Map<Integer, String> fixMsgMap) throws Exception {
        Set<Integer> keySet = fixMsgMap.keySet();
        for(Integer tag : keySet) {
            if(INVALID_TAG.contains(tag))
              throw new Exception("Tag "+tag+" cannont be modified");           
        }
    }
            	

    private Message getMessage( Class msgClass, Ticket tkt, String msgId) throws Exception {
        Vector<Message> messages; 
        messages = tkt.getChildren(true);
        for(Message msg : messages) {
            if(msg.getClass().equals(msgClass)) {                
                if(msg instanceof Execution) {
                    if (msgId.equals(((Execution)msg).getExecID()))
            	        return msg;
                    else continue;
                } else {        	
                    if(msgId.equals(msg.getClOrdID())) 
                        return msg;
                }
            }
        }
            	
        return null;
    }
            	

            
    //This method returns the modified message.
    private Message setField(Message zmessage, Map<Integer, String> fixMsgMap) {
        Set<Map.Entry<Integer, String>> msgMapSet;
        Integer tagNo;
        String tagValue;
        int tag;
        StringBuffer sbfMsgString;
        
        if(zmessage instanceof TicketMessage)
            sbfMsgString = new StringBuffer("Edit TicketID:" + ((TicketMessage)zmessage).getTicketID() + " ");
        else
        	sbfMsgString = new StringBuffer();
        	
        sbfMsgString.append(zmessage.getClass().getName() + " UniqueID: " + zmessage.getUniqueID() + " MsgMap:");
        
        try  {
            msgMapSet = fixMsgMap.entrySet();

            for (Map.Entry<Integer, String> mapEntry : msgMapSet) {
                tagNo = mapEntry.getKey();
                tagValue = mapEntry.getValue();
                tag = tagNo.intValue();               
                sbfMsgString.append(tag).append("=").append(tagValue).append('\u0001');
            	synchronized(zmessage)
            	{
	            	zmessage.setUserDefinedField(tag, tagValue);
            	}
            }
        } catch(Throwable t) {
            Log.logException(Log.EMERGENCY,t);
        }

        Log.info("MessageEditor", "setField", sbfMsgString.toString());
        
        return zmessage;
    }
            
    
}
