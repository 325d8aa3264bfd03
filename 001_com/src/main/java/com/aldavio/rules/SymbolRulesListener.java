/*
 * Callbacks that SymbolRulesManager runs on its single notification thread after symbols change
 * status or are removed.
 */
package com.aldavio.rules;

import java.util.List;

public interface SymbolRulesListener {
  void statusUpdated(SymbolRule symRule, List<String> symbols, SymbolStatus newStatus);
  void symbolRemoved(SymbolRule symRule, List<String> symbols);
}
