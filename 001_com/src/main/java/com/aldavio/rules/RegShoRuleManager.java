package com.aldavio.rules;

import com.brirador.utils.Log;

import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
  * A Helper class to access the RegSho Rule related information
  *
  */
public class RegShoRuleManager
{
	//Constants -----------------------------------------------------------------

	/** The rule under which a symbol is put. This will be used to query rules daemon for symbol status. */
	final private static SymbolRule REG_SHO_RULE = new SymbolRule("RegSho");

	private static final String CLASS_NAME = RegShoRuleManager.class.getSimpleName();

	/**
	 * Statuses are compared by statusID string with equals, never by object identity.
	 */
	private static final RuleStatus IN_EFFECT = new RuleStatus("In Effect");
	private static final RuleStatus CONTINUED = new RuleStatus("Continued");

	//Static Variables ----------------------------------------------------------
	private static IRulesManager manager = RulesManagerFactory.getRuleManager();
	/**
	 * Listeners are keyed by reference, so two equal but distinct listeners each get their own
	 * adapter.
	 */
	private static Map<RegShoRuleListener, SymbolRulesListener> listenerMap = new IdentityHashMap<>();


	//Public Methods ------------------------------------------------------------
	/**
	 * Mark the symbol corresponding to the Restrict Activated Status.
	 * @param symbols
	 */
	public static void setRestrictActivated(String ...symbols)
	{
		manager.setSymbolRuleStatus(REG_SHO_RULE, IN_EFFECT, symbols);
	}

	/**
	 * Mark the symbol corresponding to the Continued Status.
	 * @param symbols
	 */
	public static void setRestrictContinued(String ...symbols)
	{
		manager.setSymbolRuleStatus(REG_SHO_RULE, CONTINUED, symbols);
	}

	/**
	 * Remove the symbol as marked by any Status.
	 * @param symbols
	 */
	public static void removeRestricted(String ...symbols)
	{
		manager.removeSymbolRuleStatus(REG_SHO_RULE, symbols);
	}

	/**
	 * Get all the symbols corresponding to the Restrict Activated Status.
	 * @return collections of symbols
	 */
	public static Collection<String> getAllRestrictActivated()
	{
		return getMatchingSymbols(IN_EFFECT);
	}

	/**
	 * Get all the symbols corresponding to the Restrict Continued Status.
	 * @return collections of symbols
	 */
	public static Collection<String> getAllRestrictContinued()
	{
		return getMatchingSymbols(CONTINUED);
	}

	/**
	 * Get the RegSho restrict status for a symbol
	 * @param symbol
	 * @return true if it is marked for restriction else false
	 */
	public static boolean isRestricted(String symbol)
	{
		SymbolStatus status = manager.getSymbolRuleStatus(REG_SHO_RULE, symbol);
		// A null status, including any from EmptyRulesManager, counts as not restricted.
		if(status == null)
			return false;
		String statusID = status.getStatusID();
		// Any other status ID is logged and treated as not restricted.
		if(statusID.equals(IN_EFFECT.statusID) || statusID.equals(CONTINUED.statusID))
		{
			return true;
		}
		else
		{
			Log.info(CLASS_NAME, "isRestricted", "Invalid status ["+statusID+"] found for symbol "+symbol);
		}
		return false;
	}

	/**
	 * Adds a listener for RegSho rule changes.
	 * @param regSholistener - The RegSho rule listener.
	 */
	public static void addListener(RegShoRuleListener regSholistener)
	{
		// Adding the same listener instance twice registers only one adapter.
		if(!listenerMap.containsKey(regSholistener))
		{
			SymbolRulesListener adapter = new ListenerAdapter(regSholistener);
			listenerMap.put(regSholistener, adapter);
			manager.addSymbolRulesListener(REG_SHO_RULE, adapter);
		}
	}

	/**
	 * Removes a listener for RegSho rule changes.
	 * @param listener - The RegSho rule listener.
	 */
	public static void removeListener(RegShoRuleListener listener)
	{
		// Removing a listener that was never added does nothing.
		SymbolRulesListener adapter = listenerMap.get(listener);
		if(adapter != null)
		{
			listenerMap.remove(listener);
			manager.removeSymbolRulesListener(REG_SHO_RULE, adapter);
		}
	}

	//Private Methods -----------------------------------------------------------
	private static Collection<String> getMatchingSymbols(RuleStatus matchingStatus)
	{
		Set<String> matchedSymbols = new HashSet<String>();
		// A null map from the rules manager yields an empty collection.
		Map<String, SymbolStatus> map = manager.getAllSymbolRuleStatus(REG_SHO_RULE);
		if(map == null)
			return matchedSymbols;
		Iterator<Map.Entry<String, SymbolStatus>> it = map.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry<String, SymbolStatus> entry = it.next();
			String symbol = entry.getKey();
			SymbolStatus status = map.get(symbol);
			// Entries with a null status are logged and left out of the result.
			if(status == null)
			{
				Log.info(CLASS_NAME, "getMatchedSymbols", "Status is null for symbol "+symbol);
				continue;
			}
			String statusID = status.getStatusID();
			if(statusID.equals(matchingStatus.statusID))
			{
				matchedSymbols.add(symbol);
			}
		}
		return matchedSymbols;
	}

	//Inner Classes -------------------------------------------------------------
    /*
     * Listener adapter between legacy and new rules manager
     */
    private static class ListenerAdapter implements SymbolRulesListener
    {
    	private RegShoRuleListener regShoListener;

    	public ListenerAdapter(RegShoRuleListener regShoListener)
    	{
    		this.regShoListener = regShoListener;
    	}
		@Override
		public void statusUpdated(SymbolRule symRule, List<String> symbols, SymbolStatus symbolStatus)
		{
			// Events for other rules are only logged, never forwarded to the RegSho listener.
			if(symRule.getRuleID().equals(REG_SHO_RULE.getRuleID()))
			{
				String statusID = symbolStatus.getStatusID();
				// Status IDs other than the two known ones are logged and not forwarded.
				if(statusID.equals(IN_EFFECT.statusID))
				{
					regShoListener.symbolRestrictActivated(symbols);
				}
				else if(statusID.equals(CONTINUED.statusID))
				{
					regShoListener.symbolRestrictContinued(symbols);
				}
				else
				{
					Log.info(CLASS_NAME, "statusUpdated", "Invalid status ["+statusID+"] found for symbol "+symbols);
				}
			}
			else
			{
				Log.info(CLASS_NAME, "statusUpdated", "Received invalid symRule. "+symRule.getRuleID());
			}
		}

		@Override
		public void symbolRemoved(SymbolRule symRule, List<String> symbols) 
		{
			if(symRule.getRuleID().equals(REG_SHO_RULE.getRuleID()))
			{
				// Removal is forwarded whatever status the symbols had before.
				regShoListener.symbolRestrictRemoved(symbols);
			}
			else
			{
				Log.info(CLASS_NAME, "symbolRemoved", "Received invalid symRule. "+symRule.getRuleID());
			}
		}
    }
}
