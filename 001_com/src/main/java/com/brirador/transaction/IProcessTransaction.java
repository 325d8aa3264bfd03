package com.brirador.transaction;

/**
 * interface for processing a transaction
 * 
 */
public interface IProcessTransaction
{	
	/**
	 * Single-method callback that receives the transaction to handle.
	 */
	public void process(AbstractTransaction at);
}
