package com.brirador.transaction;

/**
 * template interface for publishing wave, etc.
 * @see AbstractTransaction
 *  
 */
public interface ITransaction
{
  /**
   * build the components that make up an ITransaction
   * 
   * @throws Throwable
   */
  public void build() throws Throwable;

  /**
   * send the ITransaction which is a collection of components built by the build() method
   * 
   * @throws Throwable
   */
  public void send() throws Throwable;
}
