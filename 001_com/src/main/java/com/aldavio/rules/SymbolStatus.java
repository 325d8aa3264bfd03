/*
 * Pairs a RuleStatus with the moment it was set, and writes and reads the text form
 * "statusID,timestamp" (the timestamp in the Dates FIX UTC format) that SymbolRulesManager stores
 * per symbol. Equality and hash use the status alone, so the same status set at different times
 * compares equal.
 */
package com.aldavio.rules;

import com.brirador.utils.format.Dates;

import java.io.Serializable;
import java.util.Date;

public class SymbolStatus implements Serializable {
  public static final long serialVersionUID = 0;
  private static final char STATUS_DATE_DELIMITER = ',';
  private final RuleStatus ruleStatus;
  private final Date statusSetDate;

  public SymbolStatus(RuleStatus status) {
    this.ruleStatus = status;
    statusSetDate = new Date();
  }

  public SymbolStatus(String statusString) {
    // Splits at the last comma, so an ID may itself contain commas: "A,B,<timestamp>" gives the ID
    // "A,B". Text with no comma makes substring throw.
    int delimiterIdx = statusString.lastIndexOf(STATUS_DATE_DELIMITER);
    ruleStatus = new RuleStatus(statusString.substring(0, delimiterIdx));
    statusSetDate = Dates.parseFixUtcTimestamp(statusString.substring(delimiterIdx + 1));
  }

  public String getStatusID() {
    return ruleStatus.statusID;
  }

  public Date getSetDate() {
    return statusSetDate;
  }

  @Override
  public int hashCode() {
    return ruleStatus.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof SymbolStatus) {
      return ruleStatus.equals(((SymbolStatus) obj).ruleStatus);
    }
    return ruleStatus.equals(obj);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    sb.append(ruleStatus.statusID).append(STATUS_DATE_DELIMITER).
       append(Dates.formatFixUtcTimestamp(statusSetDate));

    return sb.toString();
  }

  public String toPersistString() {
    return toString();
  }
}
