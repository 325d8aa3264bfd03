/*
 * Wraps a status ID string and compares, hashes and prints by that ID alone, so two instances with
 * equal IDs act as the same map key. A null ID makes hashCode throw.
 */
package com.aldavio.rules;

import java.io.Serializable;

public class RuleStatus implements Serializable {
  public static final long serialVersionUID = 0;
  public final String statusID;

  public RuleStatus(String id) {
    statusID = id;
  }

  @Override
  public int hashCode() {
    return statusID.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;

    if (obj instanceof RuleStatus) {
      return ((RuleStatus) obj).statusID.equals(statusID);
    }

    return false;
  }

  @Override
  public String toString() {
    return statusID;
  }
}
