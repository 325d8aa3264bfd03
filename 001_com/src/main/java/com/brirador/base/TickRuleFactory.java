/*
 * Picks and caches one tick rule on first use. It returns the default rule when SMF verification
 * is off, otherwise the table rule if tick rules are enabled, else the SMF rule.
 */
package com.brirador.base;

import com.brirador.utils.properties.PropertyFile;

public class TickRuleFactory
{
	private static ITickRule tickrule = null;

	public static ITickRule getTickRule()
	{
		if (tickrule != null)
			return tickrule;
		if (!PropertyFile.getInstance().smfVerifyIsOn())
			tickrule = new TickRuleDefault();
		else
		{
			if(PropertyFile.getInstance().getTickRuleEnabled())
				tickrule = new TickRuleTbl();
			else
				tickrule = new TickRuleSMF();

		}
		return tickrule;
	}
}
