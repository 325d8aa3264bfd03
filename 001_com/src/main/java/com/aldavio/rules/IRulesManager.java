/*
 * Contract for setting, removing and querying per-symbol status under a SymbolRule and notifying
 * SymbolRulesListener instances. RegShoRuleManager uses it for its RegSho rule, and
 * EmptyRulesManager implements every method as a no-op.
 */
package com.aldavio.rules;

import java.util.Map;

public interface IRulesManager
{
	//Constants -----------------------------------------------------------------
	public final String REGSHO_PROPERTY = "ENABLE_REGSHO_RULE";

	//Public Methods ------------------------------------------------------------
	public void addSymbolRulesListener(SymbolRule rule, SymbolRulesListener listener);
	public void removeSymbolRulesListener(SymbolRule rule, SymbolRulesListener listener);
	public void removeSymbolRuleStatus(SymbolRule rule, String... symbols);
	public void setSymbolRuleStatus(SymbolRule rule, RuleStatus newStatus, String... symbols);

	/**
	 * Can return null, as EmptyRulesManager does; callers treat null as no status.
	 */
	public SymbolStatus getSymbolRuleStatus(SymbolRule rule, String symbol);
	public Map<String, SymbolStatus> getAllSymbolRuleStatus(SymbolRule rule);

	public void shutdown();
}
