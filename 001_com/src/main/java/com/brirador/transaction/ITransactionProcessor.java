/*
 * Contract for running transactions synchronously or asynchronously, with start and shutdown
 * steps.
 */
package com.brirador.transaction;

public interface ITransactionProcessor
{
  public void shutdown();

  public void start();
  
  public void unblockProcess();
  
  public void process(AbstractTransaction at, boolean async) throws Throwable;
  
  public void waitForSaveAll();
}
