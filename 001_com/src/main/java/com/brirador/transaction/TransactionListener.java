package com.brirador.transaction;

import java.util.EventListener;

/**
 * listener of any transaction that gets published to the server
 * @see AbstractTransaction
 * @see ITransaction
 *  
 */
public interface TransactionListener
  extends EventListener
{
  /**
   * update the progress bar level of this transaction
   * 
   * @param transactionEvent
   */
  public void progressUpdate(TransactionEvent transactionEvent);  
  
  /**
   * handle the exception that was thrown within the progress of this transaction
   * 
   * @param transactionEvent
   */
  public void execeptionThrown(TransactionEvent transactionEvent);
  
  /**
   * handles the end of processing of this transaction
   * 
   * @param transactionEvent
   */
  public void operationComplete(TransactionEvent transactionEvent);
}
