package com.brirador.utils.reports;

import com.brirador.message.ZOrder;

/** Interface for message report formaters **/
public interface ReportMessage
{		
		/**
		 * Implementations return one formatted report entry for the given order, time and bid.
		 */
		public StringBuffer getMessage(ZOrder zorder, long nanosToEpoch, double bid);
}
