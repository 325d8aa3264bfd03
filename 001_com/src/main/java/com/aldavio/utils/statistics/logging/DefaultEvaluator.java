package com.aldavio.utils.statistics.logging;

import com.brirador.utils.search.QuickSearch;
import com.aldavio.library.util.Util;
import com.aldavio.utils.statistics.StatisticsUtil;
import com.aldavio.utils.statistics.data.Constants;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * DefaultEvaluator evaluates and marks log records as trigger records.  A 
 * triggering record is an <code>Exception</code> or an <code>Event</code> 
 * record.
 */
class DefaultEvaluator extends AbstractTriggeringRecordEvaluator {
  
  private Handler handler;
  private CyclicBuffer cb;

  /**
   * Create an instance of <code>DefaultEvaluator</code>.
   * 
   * @param handler log handler.
   */
  public DefaultEvaluator(Handler handler, CyclicBuffer cb) {
    // Only the handler is checked. A null cb fails at the first buffered record instead.
    Util.assertNotNull(handler);
    this.handler = handler;
    this.cb = cb;
  }
  
  /**
   * Check the specified <code>LogRecord</code> for events.  Return the 
   * results of the check.
   * 
   * @param record a log record.
   * @param searchKeyWords events to look for in the log record.
   * @return the results of the trigger record check.
   */
  public TriggeringRecordDetails checkForTriggeringRecord(LogRecord record,
      Set<String> searchKeyWords) {

    if (record == null) return null;
    // Records without a level are neither buffered nor evaluated.
    if (record.getLevel() == null) return null;
    
    // The record is buffered before evaluation, so the context built for a trigger includes the
    // triggering record itself.
    cb.add(record);

    /*
     * If the log record is an exception then get the exception details.
     */
    if (record.getThrown() != null){
      // A thrown exception takes precedence, and keyword search is skipped for such records.
      return this.getExceptionDetails(record);
    /*
     * Otherwise check to see if the event is in the search string.
     */
    } else {
      if (searchKeyWords != null && !searchKeyWords.isEmpty()){
        // The first keyword that matches wins, so the set's iteration order decides which one is
        // reported.
        for (Iterator iterator = searchKeyWords.iterator(); iterator.hasNext();) {
          String searchString = (String) iterator.next();
          TriggeringRecordDetails details = this.getKeyWordSearchDetails(searchString,record);
          if (details != null) {
            return details;
          }
        }
      }
    }	
    
    return null;
  }

  /**
   * Return the exception details specified in the LogRecord.
   * 
   * @param record a log record.
   * @return exception details.
   */
  private TriggeringRecordDetails getExceptionDetails(LogRecord record) {
    /*
     * Get all the formatting records in the cb.
     */
    int len = cb.length();
    // Formats len entries taken from cb with the handler's current formatter. len is read once,
    // before the loop.
    StringBuffer sbuf = new StringBuffer();
    for(int i=0; i< len; i++){
      LogRecord lRecord = cb.get();
      sbuf.append(handler.getFormatter().format(lRecord));
    }
    
    return new TriggeringRecordDetails(
        StatisticsUtil.getExceptionKey((record.getThrown())), new Date(), 
        record.getThrown().toString(),sbuf.toString(),true);
  }
  
  /**
   * Return the event details based on any possible events searched in the 
   * event log.
   * 
   * @param searchKeyWord an event to search for.
   * @param record a log record.
   * @return event details based on possible events searched in the event 
   * log.
   */
  private TriggeringRecordDetails getKeyWordSearchDetails(String searchKeyWord, 
                  LogRecord record) {
    QuickSearch search = new QuickSearch.CONTAINS(searchKeyWord);
    if(search.matches(record.getMessage())){
      /*
       * Don't care about the case where a property value gets logged which 
       * ends up triggering a keyword search for a property just set.
       */
      boolean unwanted = isUnwantedRecord(record.getMessage());
      // Messages that name one of the search configuration properties are dropped, so logging a
      // keyword setting does not trigger a match on itself.
      if (unwanted){
        return null;
      }
      
      /*
       * Get all the formatting records in the cb.
       */
      int len = cb.length();
      StringBuffer sbuf = new StringBuffer();
      for(int i=0; i< len; i++){
        LogRecord lRecord = cb.get();
        sbuf.append(handler.getFormatter().format(lRecord));
      }
      
      // The keyword serves as both key and description. The flag is false here and true on the
      // exception path.
      return new TriggeringRecordDetails(searchKeyWord, new Date(), 
          searchKeyWord,sbuf.toString(),false);
    }
    
    return null;
  }

/**
 * Determine if the event is one which should not be searched.
 * 
 * @param message the event to be searched for.
 * @return false if the event is one which can be searched for, else true.
 */
private boolean isUnwantedRecord(String message) {
  boolean unwanted = false;
  // Matches the property names anywhere in the message, whereas LogFileReader.isUnwantedLine only
  // checks the start of a line.
  if (message.contains(Constants.CONFIG_PROPERTIES.PMON_EXCEPTION_KEY_WORDS.name())){
    unwanted = true;
  } else if (message.contains(Constants.CONFIG_PROPERTIES.PMON_EXCEPTION_KEY_WORDS_JBOSS.name())){
    unwanted = true;
  } else if (message.contains(Constants.CONFIG_PROPERTIES.PMON_EXCEPTION_KEY_WORDS_TM.name())){
    unwanted = true;
  } else if (message.contains(Constants.CONFIG_PROPERTIES.PMON_SEARCH_EXCEPTIONS.name())){
    unwanted = true;
  } else if (message.contains(Constants.CONFIG_PROPERTIES.PMON_SEARCH_KEYWORDS.name())){
    unwanted = true;
  }
  return unwanted;
}
}
