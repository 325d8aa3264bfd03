/*
 * Wraps another TransactionListener and posts each callback to the Swing event dispatch thread
 * with invokeLater. Transactions can then fire from any thread, while the wrapped listener runs
 * only on that thread.
 */
package com.brirador.transaction;

import javax.swing.SwingUtilities;

public class TransactionAdapter
	implements TransactionListener
{
	private TransactionListener listener;
	
	public TransactionAdapter(TransactionListener listener)
	{
		this.listener = listener;
	}

	public void progressUpdate(final TransactionEvent transactionEvent)
	{		
		// Returns at once; the wrapped call runs later, in posting order.
		SwingUtilities.invokeLater(new Runnable()
		{				
			public void run()
			{
				listener.progressUpdate(transactionEvent);				
				
			}
		});
	}

	public void execeptionThrown(final TransactionEvent transactionEvent)
	{		
		SwingUtilities.invokeLater(new Runnable()
		{				
			public void run()
			{
				listener.execeptionThrown(transactionEvent);				
			}
		});
	}

	public void operationComplete(final TransactionEvent transactionEvent)
	{		
		SwingUtilities.invokeLater(new Runnable()
		{				
			public void run()
			{
				listener.operationComplete(transactionEvent);				
			}
		});
	}
}
