package com.aldavio.socket;

import com.aldavio.message.FixMessageListener;
import com.aldavio.message.IFixMessage;
import com.aldavio.message.MessageParser;
import com.aldavio.message.MessageType;
import com.aldavio.message.OperationMessage;
import com.aldavio.message.OperationMessageListener;
import com.aldavio.message.ParsingResult;
import com.aldavio.message.ProtocolMessageListener;
import com.aldavio.message.spec.AbstractFixDataFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Parses the given protocol message and dispatches the messages to the appropriate listeners.
 * 
 */
public class MessageDispatcher
{
   private List<OperationMessageListener> operationListenerList
      = new CopyOnWriteArrayList<OperationMessageListener>();
   private List<FixMessageListener> fixListenerList
      = new CopyOnWriteArrayList<FixMessageListener>();
   private List<ProtocolMessageListener> rawListenerList
      = new CopyOnWriteArrayList<ProtocolMessageListener>();
   
   private AbstractFixDataFactory dataFactory;
   
   public MessageDispatcher(AbstractFixDataFactory dataFactory)
   {
      this.dataFactory = dataFactory;
   }

   /**
    * Parses the given protocol message and dispatches the messages to the appropriate listeners.
    * The protocol message consists of 0, 1 or more "protocol messages".  Each protocol message
    * consists of 2 parts, a type and a message.
    * @param protocolMsg the message to parse and dispatch
    * @return a ParsingResult object for every individual protocol message
    */
   public ParsingResult<?>[] dispatch(String protocolMsg)
   {
      String[] typeMessage = protocolMsg.split("\u0002");
      List<ParsingResult<?>> results = new ArrayList<ParsingResult<?>>();
      for (int i = 0; i < typeMessage.length; i++) {
         if (typeMessage[i].length() != 1) {
            i++;continue;
         }
         
         MessageType msgType = MessageType.getMessageType(typeMessage[i].charAt(0));
         String message = (i + 1 < typeMessage.length) ? typeMessage[++i] : "";
         switch(msgType) {
            case FixMessage:
               results.add(dispatchFixMessage(message));
               break;
            case OperationMessage:
               results.add(dispatchOperationMessage(message));
               break;
            default:
               results.add(new ParsingResult<Object>());
               break;
         }
         
         dispatchRawMessage(msgType, message);
      }
      return results.toArray(new ParsingResult<?>[results.size()]);
   }

   private ParsingResult<OperationMessage> dispatchOperationMessage(String operationMsg)
   {
      ParsingResult<OperationMessage> result = MessageParser.createOperationMessage(operationMsg);
      OperationMessage operation = result.getResult();
      
      for(OperationMessageListener operationListener : operationListenerList) {
         operationListener.handleOperationMessage(operation);
      }
      return result;
   }
   private void dispatchRawMessage(MessageType msgType, String rawMsg)
   {
      for(ProtocolMessageListener rawListener : rawListenerList) {
         rawListener.handleProtocolMessage(msgType, rawMsg);
      }
   }
   private ParsingResult<IFixMessage> dispatchFixMessage(String fixMsg)
   {
      ParsingResult<IFixMessage> result = MessageParser.createIFixMessage(dataFactory, fixMsg);
      IFixMessage fix = result.getResult();
      
      for(FixMessageListener fixListener : fixListenerList) {
         fixListener.handleFixMessage(fix);
      }
      return result;
   }
   
   public void addProtocolListener(ProtocolMessageListener listener)
   {
      rawListenerList.add(listener);
   }
   public void removeProtocolListener(ProtocolMessageListener listener)
   {
      rawListenerList.remove(listener);
   }
   
   public void addFixListener(FixMessageListener listener)
   {
      fixListenerList.add(listener);
   }
   public void removeFixListener(FixMessageListener listener)
   {
      fixListenerList.remove(listener);
   }
   
   public void addOperationListener(OperationMessageListener listener)
   {
      operationListenerList.add(listener);
   }
   public void removeOperationListener(OperationMessageListener listener)
   {
      operationListenerList.remove(listener);
   }
}
