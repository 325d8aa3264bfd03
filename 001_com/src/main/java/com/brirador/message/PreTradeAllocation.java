/*
 * Pairs an account with a share count as a serializable value. The no-argument constructor leaves
 * the account null and the share count zero, and each setter replaces one field.
 */
package com.brirador.message;

import java.io.Serializable;

public class PreTradeAllocation implements Serializable
{

	private static final long serialVersionUID = 0L;

	private String account = null;

	private long shares = 0;

	public PreTradeAllocation()
	{
	}

	public PreTradeAllocation(String acc, long quant)
	{
		this.account = acc;
		this.shares = quant;
	}

	public String getAccount()
	{
		return this.account;
	}

	public void setAccount(String account)
	{
		this.account = account;
	}

	public long getShares()
	{
		return shares;
	}

	public void setShares(long shares)
	{
		this.shares = shares;
	}

}
