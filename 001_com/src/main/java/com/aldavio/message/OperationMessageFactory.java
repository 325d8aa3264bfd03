/*
 * Builds ready-made operation messages: each method makes a message with an operation type, then
 * sets string tags on its data.
 */
package com.aldavio.message;

public class OperationMessageFactory
{
    public static OperationMessage createOrderStatusRequestMessage(String senderCompID, String targetCompID)
    {
        // OrderStatusRequest carries code 'a', which OperationMessage writes after the op tag.
        OperationMessage op = new OperationMessage(OperationType.OrderStatusRequest);
        op.getData().setString(49, senderCompID); // SenderCompID
        op.getData().setString(56, targetCompID); // TargetCompID
        return op;
    }
    
    public static OperationMessage createPositionRequestMessage(String customer, 
                                                                String account, 
                                                                String strategy, 
                                                                String symbol)
    {
        OperationMessage op = new OperationMessage(OperationType.PositionRequest);
        // Position requests use the operation-specific tags 1 to 4 from OperationTag, not FIX tag
        // numbers.
        op.getData().setString(OperationTag.Customer, customer);
        op.getData().setString(OperationTag.Account, account);
        op.getData().setString(OperationTag.Strategy, strategy);
        op.getData().setString(OperationTag.Symbol, symbol);
        return op;
    }
    
    /**
     * Delegates with "*" for each of customer, account, strategy and symbol.
     */
    public static OperationMessage createPositionRequestMessage()
    {
        //wildcard
        return OperationMessageFactory.createPositionRequestMessage("*", "*", "*", "*");
    } 
}
