/*
 * Returns a new rules manager on every call: SymbolRulesManager when the ENABLE_REGSHO_RULE
 * property is true, otherwise EmptyRulesManager. An absent property counts as false, and the
 * choice is logged.
 */
package com.aldavio.rules;

import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

public class RulesManagerFactory {
  private static final String className = "RulesManagerFactory";

  public static IRulesManager getRuleManager() {
    boolean regShoRuleEnabled = PropertyFile.getInstance().getBoolean("ENABLE_REGSHO_RULE", false);
    IRulesManager returnValue = (regShoRuleEnabled) ? new SymbolRulesManager() : new EmptyRulesManager();

    Log.notice(className, "getRuleManager()", "ENABLE_REGSHO_RULE set to " + regShoRuleEnabled
            + ".Returning " + returnValue.getClass().getName());
    return returnValue;
  }
}
