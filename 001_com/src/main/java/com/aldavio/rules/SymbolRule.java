/*
 * Names a rule by its ID and carries two flags, both true unless set otherwise, that
 * SymbolRulesManager checks after a change: toPersist queues the rule's symbol map for saving, and
 * toPublish broadcasts the change. It does not override equals, so the manager matches rules by
 * ID.
 */
package com.aldavio.rules;

import java.io.Serializable;

public class SymbolRule implements Serializable {
  public static final long serialVersionUID = 0;
  private final String ruleID;
  private boolean toPublish = true;
  private boolean toPersist = true;

  public SymbolRule(String ruleID) {
    this.ruleID = ruleID;
  }

  public SymbolRule(String ruleID, boolean toPublish, boolean toPersist) {
    this.ruleID = ruleID;
    this.toPersist = toPersist;
    this.toPublish = toPublish;
  }

  public String getRuleID() {
    return ruleID;
  }

  public void setToPublish(boolean toPublish) {
    this.toPublish = toPublish;
  }

  public boolean toPublish() {
    return toPublish;
  }

  public void setToPersist(boolean toPersist) {
    this.toPersist = toPersist;
  }

  public boolean toPersist() {
    return toPersist;
  }

  @Override
  public String toString() {
    return "[" + ruleID + "," + toPublish + "," + toPersist + "]";
  }
}
