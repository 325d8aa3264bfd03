/*
 * Callback interface for code that consumes an OperationMessage.
 */
package com.aldavio.message;

public interface OperationMessageListener
{
    void handleOperationMessage(OperationMessage msg);
}
