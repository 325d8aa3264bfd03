/*
 * Singleton that remembers the last Message passed to setLastMessageSent and renders a plain-text
 * status report on demand.
 */
package com.brirador.utils;

import com.brirador.message.Message;

import java.text.NumberFormat;

public class StatusGatherer {
	
	private StatusGatherer() 
	{
	}
	
	private static StatusGatherer instance = new StatusGatherer();
	
	private Message lastMessageSent;
	
	public static StatusGatherer getInstance()
	{
		return instance;
	}
	
	public void setLastMessageSent(Message m)
	{
		this.lastMessageSent = m;
	}
	
	/**
	 * Builds the report line by line with the platform line separator. It lists JVM max, total and
	 * free memory as grouped integers in the default locale. It then gives the last message's type
	 * name, sending time, ClOrdID and target comp and sub IDs, or None/Unknown when nothing has
	 * been recorded.
	 */
	public String toString()
	{
		String EOL = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer("System Status:" + EOL);
		
		// Show some JVM stats
		NumberFormat formatter = NumberFormat.getIntegerInstance();
		Runtime runtime = Runtime.getRuntime();
		sb.append("JVM memory" + EOL);
		sb.append("  Max:   " + formatter.format(runtime.maxMemory()) + EOL);
		sb.append("  Total: " + formatter.format(runtime.totalMemory()) + EOL);
		sb.append("  Free:  " + formatter.format(runtime.freeMemory()) + EOL);
		sb.append("Last message sent: ");
		if( lastMessageSent == null )
			sb.append("None/Unknown" + EOL);
		else {
			sb.append( Message.getTypeString( lastMessageSent.getType() ) +  EOL);
			sb.append("  Time:    " + lastMessageSent.getSendingTime() + EOL);
			sb.append("  ClOrdID: " + lastMessageSent.getClOrdID() + EOL);
			sb.append("  Target:  " + lastMessageSent.TargetCompID + " - " + lastMessageSent.TargetSubID + EOL);
		}
		
		return sb.toString();
	}	
}
