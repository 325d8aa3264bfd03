/*
 * A no-op IRulesManager: the listener, status and shutdown methods do nothing, and both lookups
 * return null, so every symbol reads as having no status under any rule.
 */
package com.aldavio.rules;

import java.util.Map;

public class EmptyRulesManager implements IRulesManager {

    @Override
    public void addSymbolRulesListener(SymbolRule rule, SymbolRulesListener listener) {
        
    }

    @Override
    public void removeSymbolRulesListener(SymbolRule rule, SymbolRulesListener listener) {
        
    }

    @Override
    public void removeSymbolRuleStatus(SymbolRule rule, String... symbols) {
    }

    @Override
    public void setSymbolRuleStatus(SymbolRule rule, RuleStatus newStatus, String... symbols) {
    }

    @Override
    public SymbolStatus getSymbolRuleStatus(SymbolRule rule, String symbol) {
        // Returns null, not an empty status, so callers must check for null, as
        // RegShoRuleManager.isRestricted does by treating null as not restricted.
        return null;
    }

    @Override
    public Map<String, SymbolStatus> getAllSymbolRuleStatus(SymbolRule rule) {
        // Returns null rather than an empty map; RegShoRuleManager.getMatchingSymbols turns this
        // into an empty result.
        return null;
    }

    @Override
    public void shutdown() {
    }

}
