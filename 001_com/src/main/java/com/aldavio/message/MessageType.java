/*
 * Maps the message-type characters '1', '2' and '3' to enum constants, using a lookup table built
 * once when the class loads.
 */
package com.aldavio.message;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MessageType  
{

    FixMessage('1'),
    
    OperationMessage('2'),
    
    TextMessage('3');
    
    private static Map<Character, MessageType> charMsgTypeMap;

    public final char type;

    static
    {
        charMsgTypeMap = new HashMap<Character, MessageType>();
        for(MessageType msgType : EnumSet.allOf(MessageType.class))
            charMsgTypeMap.put(msgType.type, msgType);
    }
    
    private MessageType(char type) { this.type = type; }
    /**
     * Returns null for any character that matches no constant.
     */
    public static MessageType getMessageType(char type) { return charMsgTypeMap.get(type); }
}
