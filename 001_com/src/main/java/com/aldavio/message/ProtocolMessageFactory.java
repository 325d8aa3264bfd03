/*
 * Frames payloads into one protocol string: each payload follows the message-type character, and
 * every piece is separated by the \2 delimiter.
 */
package com.aldavio.message;

public class ProtocolMessageFactory 
{
    public static final String MESSAGE_DELIMITER = "\2";
    
    public static String createProtocolMessage(MessageType msgType, IProtocolObject... pObjects)
    {
        StringBuffer buffer = new StringBuffer();
        
        for(IProtocolObject obj : pObjects)
            buffer.append(msgType.type).append(MESSAGE_DELIMITER).append(obj.getProtocolString()).append(MESSAGE_DELIMITER);
        
        return buffer.deleteCharAt(buffer.length() - 1).toString();
    }
    
    public static String createProtocolMessage(MessageType msgType, String... rawMessages)
    {
        StringBuffer buffer = new StringBuffer();
        
        for(String raw : rawMessages)
            buffer.append(msgType.type).append(MESSAGE_DELIMITER).append(raw).append(MESSAGE_DELIMITER);
        
        return buffer.deleteCharAt(buffer.length() - 1).toString();
    }
}
