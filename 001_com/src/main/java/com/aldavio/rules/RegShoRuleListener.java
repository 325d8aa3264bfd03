package com.aldavio.rules;

import java.util.Collection;

/**
 * RegShoRuleListener is an interface being implement by an object interested in listening for RegSho rules being added/updated/deleted.
 *
 */
public interface RegShoRuleListener
{
	/**
	 * This callback is notified when one or more symbols are added to the Regsho rules list.
	 * A Symbol on this list implies it does not have a borrow. Short sales are not allowed in a 'stock' as long as it remains on this list.
	 * @param symbols
	 */
	void symbolRestrictActivated(Collection<String> symbols);

	/**
	 * This callback is notified when one or more symbols have been restricted for two consecutive days.
	 * An indicator therefore shall be provided to traders throughout the trading day that the Reg SHO threshold list for two consecutive days since their broker's record was displayed.
	 * This will be persisted until Reg SHo is concluded.
	 * @param symbols
	 */
	void symbolRestrictContinued(Collection<String> symbols);

	/**
	 * This callback is notified when one or more symbols are removed from the Regsho rules list.
	 * @param symbols
	 */
	void symbolRestrictRemoved(Collection<String> symbols);
}
