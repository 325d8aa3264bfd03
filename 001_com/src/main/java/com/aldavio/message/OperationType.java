package com.aldavio.message;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Operation type is an additional tag defined by the server, 
 * which describles the intention of the operation message. 
 *
 */
public enum OperationType
{
    OrderStatusRequest('a'),
    
    PositionRequest('b'),
    
    PositionResponse('c');

    private static final Map<Character, OperationType> charOperationTypeMap;

    public final char type;

    static
    {
        charOperationTypeMap = new HashMap<Character, OperationType>();
        for(OperationType operationType : EnumSet.allOf(OperationType.class))
            charOperationTypeMap.put(operationType.type, operationType);
    }
    
    private OperationType(char type) { this.type = type; }
    /**
     * Returns null for an unmapped character. Type characters must stay unique, or a later
     * constant replaces an earlier one in the map.
     */
    public static OperationType getOperationType(char type) { return charOperationTypeMap.get(type); }
}
