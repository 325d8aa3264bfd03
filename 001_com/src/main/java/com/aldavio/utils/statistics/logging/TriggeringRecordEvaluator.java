package com.aldavio.utils.statistics.logging;

import java.util.Set;
import java.util.logging.LogRecord;

public interface TriggeringRecordEvaluator
{
	/**
	 * Return true if the log record is to be processed.
	 * 
	 * @param record
	 *            The LogRecord instance to be filtered.
	 * @return false When the LogRecord instance is not supposed to be processed.
	 */
	public boolean isTriggeringRecord(LogRecord record);

	/**
	 * StatisticalLogHandler treats a null result as no match.
	 */
	TriggeringRecordDetails checkForTriggeringRecord(LogRecord record, String keyword);

	/**
	 * The handler calls this overload with the keys of its keyword map.
	 */
	TriggeringRecordDetails checkForTriggeringRecord(LogRecord record, Set<String> keywords);
}
