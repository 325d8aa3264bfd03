package com.aldavio.message;

/**
 * Operation message is a special message that is not a valid FIX message. 
 * It is used to request operational information (e.g. get position) 
 * from the IndigoServer and to make FIX message extension.
 * 
 *  An operation message always put following tages at the beginning:
 *  <tag name="op" value="operation code" />
 *   
 */
public class OperationMessage implements IProtocolObject 
{
    public OperationMessage(OperationType operation) { this.operation = operation; }
    
    public String getProtocolString() { return OPERATION_TYPE_TAG + '=' + operation.type + "\u0001" + data.getProtocolString(); }

    public IFixMessage getData() { return data; }

    public String toString() { return getProtocolString(); }
    
    public static final String OPERATION_TYPE_TAG = "op";

    public final OperationType operation;
    private final IFixMessage data = new FixMessage();
}
