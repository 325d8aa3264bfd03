package com.aldavio.utils.statistics.logging;

import java.util.Set;
import java.util.logging.LogRecord;

/**
 * <code>AbstractTriggeringRecordEvaluator</code> basic implementation of the 
 * <code>TriggeringRecordEvaluator</code> interface. This evaluator doesn't 
 * support or know how to evaluate the LogRecord for triggering conditions.
 */
public abstract class AbstractTriggeringRecordEvaluator 
       implements TriggeringRecordEvaluator {

  /**
   * Check the specified record for a triggering condition, and return the 
   * triggering record details, or null if no triggering record detected.
   * <p>
   * This method will not be supported if this class is invoked directly.
   * </p>
   * @param record an event or exception record.
   * @return null if not supported.
   */
  public TriggeringRecordDetails checkForTriggeringRecord(LogRecord record,
                                                          String searchString) {
    // Default for subclasses that do not evaluate single-keyword searches. Callers must treat null
    // as no trigger.
    return null;
  }

  /**
   * Returns false because this evaluator doesn't evaluate records.
   * @param record an event or exception record.
   * @return false.
   */
  public boolean isTriggeringRecord(LogRecord record) {
    // Always false here. A subclass must override it for this check to report anything.
    return false;
  }
  
  /**
   * Check the specified record for a triggering condition, and return the 
   * triggering record details, or null if no triggering record detected.
   * <p>
   * This method will not be supported if this class is invoked directly.
   * </p>
   * @param record an event or exception record.
   * @return null if not supported.
   */
  public TriggeringRecordDetails checkForTriggeringRecord(LogRecord record,
                                                          Set<String> searchStrings) {
    // Default for the keyword-set overload. DefaultEvaluator overrides this one, and subclasses
    // without an override always report no trigger.
    return null;
  }

}
