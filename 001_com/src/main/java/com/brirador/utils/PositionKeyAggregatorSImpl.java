package com.brirador.utils;

import com.brirador.base.PositionKey;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * For each flag that is set, blanks the customer, account or strategy with an empty string. The
 * symbol is always kept. For example, with only customer aggregation, (C1, A1, S1, IBM) becomes
 * ("", A1, S1, IBM). With the default constructor all flags are false, so a new key with the same
 * values is returned. The input key must not be null.
 */
public class PositionKeyAggregatorSImpl implements PositionKeyAggregator
{
	public static final String CLASS_NAME = "PositionKeyAggregatorSImpl";

	public static final String VERSION = "20081204104037001";

	/**
	 * Runs once at class load. It logs VERSION only when debug logging is enabled.
	 */
	static
	{
		if (Log.isLogDebug())
		{
			Log.info(CLASS_NAME, "VERSION={0}", VERSION);
		}
	}

	// flag's indicating if positions should be customer/account/strategy
	// aggregated
	private boolean fCustomerAggregated;

	private boolean fAccountAggregated;

	private boolean fStrategyAggregated;

	/**
	 * Constructs a PositionKeyAggregatorSImpl that implements
	 * PositionKeyAggregator, getPositionKey.
	 * 
	 */
	public PositionKeyAggregatorSImpl()
	{
	 // nop.
	}

	/**
	 * Constructs a PositionKeyAggregatorSImpl that implements
	 * PositionKeyAggregator, getPositionKey.
	 * 
	 * @param pbooleanCustomer
	 *            to apply.
	 * @param pbooleanAccount
	 *            to apply.
	 * @param pbooleanStrategy
	 *            to apply.
	 */
	public PositionKeyAggregatorSImpl(boolean pbooleanCustomer, boolean pbooleanAccount, boolean pbooleanStrategy)
	{
		String lFunctionName = CLASS_NAME;
		String lFunctionSignature = lFunctionName + "(pbooleanCustomer, pbooleanAccount, pbooleanStrategy)";
		if (Log.isLogDebugNot())
		{
			Log.debug(lFunctionName, lFunctionSignature, ">");
		}
		if (Log.isLogDebug())
		{
			Log.debug(lFunctionName, lFunctionSignature, "[pbooleanCustomer, pbooleanAccount, pbooleanStrategy]={0}", new Object[] { Arrays.asList(new Boolean[] { Boolean
			        .valueOf(pbooleanCustomer), Boolean.valueOf(pbooleanAccount), Boolean.valueOf(pbooleanStrategy), }) });
		}
		// The setters are plain assignments. The catch blocks log the problem and then rethrow the
		// same exception or error, so callers see it unchanged.
		try
		{
			// do instance setup
			this.setCustomerAggregated(pbooleanCustomer);
			this.setAccountAggregated(pbooleanAccount);
			this.setStrategyAggregated(pbooleanStrategy);
		}
		catch (final RuntimeException re)
		{
			if (Log.isLogWarning())
			{
				Log.warning(lFunctionName, lFunctionSignature, "got {0}! {1}", re.getClass(), re.getMessage());
			}
			throw re;
		}
		catch (final Error e)
		{
			if (Log.isLogWarning())
			{
				Log.warning(lFunctionName, lFunctionSignature, "got {0}! {1}", e.getClass(), e.getMessage());
			}
			throw e;
		}
		finally
		{
			// Runs on both success and failure. It logs the resulting flags through toString.
			if (Log.isLogDebug())
			{
				Log.debug(lFunctionName, lFunctionSignature, "this={0}", new Object[] { this });
			}
			if (Log.isLogDebugNot())
			{
				Log.debug(lFunctionName, lFunctionSignature, "<");
			}
		}
	}

	// service methods
	// aggregate position key
	/**
	 * Returns the position key associated with this aggregator using the given
	 * position key.
	 * 
	 * @param pPositionKey
	 *            to process.
	 * @return PositionKey
	 *         
	 */
	public PositionKey getPositionKey(PositionKey pPositionKey)
	{
		// apply aggregation
		return new PositionKey(this.isCustomerAggregated() ? StringUtils.EMPTY : pPositionKey.getCustomer(), this.isAccountAggregated() ? StringUtils.EMPTY
		        : pPositionKey.getAccount(), this.isStrategyAggregated() ? StringUtils.EMPTY : pPositionKey.getStrategy(), pPositionKey.getSymbol());
	}

	// getters and setters
	/**
	 * Returns the whether or not position is account aggregated.
	 * 
	 * @return boolean
	 */
	public boolean isAccountAggregated()
	{
		return fAccountAggregated;
	}

	/**
	 * Returns the whether or not position is customer aggregated.
	 * 
	 * @return boolean.
	 */
	public boolean isCustomerAggregated()
	{
		return fCustomerAggregated;
	}

	/**
	 * Returns the whether or not position is strategy aggregated.
	 * 
	 * @return boolean.
	 */
	public boolean isStrategyAggregated()
	{
		return fStrategyAggregated;
	}

	/**
	 * Sets the whether or not position is account aggregated.
	 * 
	 * @param pboolean
	 *            to apply.
	 */
	public void setAccountAggregated(boolean pboolean)
	{
		fAccountAggregated = pboolean;
	}

	/**
	 * Sets the whether or not position is customer aggregated.
	 * 
	 * @param pboolean
	 *            to apply.
	 */
	public void setCustomerAggregated(boolean pboolean)
	{
		fCustomerAggregated = pboolean;
	}

	/**
	 * Sets the whether or not position is strategy aggregated.
	 * 
	 * @param pboolean
	 *            to apply.
	 */
	public void setStrategyAggregated(boolean pboolean)
	{
		fStrategyAggregated = pboolean;
	}

	// Object methods
	public String toString()
	{
		// Output starts with the default Object identity string, followed by the three flag
		// values.
		return new ToStringBuilder(this).appendSuper(super.toString()).append("customerAggregated", fCustomerAggregated).append("accountAggregated",
		        fAccountAggregated).append("strategyAggregated", fStrategyAggregated).toString();
	}
}
