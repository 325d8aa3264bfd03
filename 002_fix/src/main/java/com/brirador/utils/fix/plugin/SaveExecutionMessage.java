/*
 * Writes an SQL script with one saveinboundexecution call for each Execution message under each
 * outbound ticket. The inbound and unknown ticket lists are not read. Every text value goes
 * through getArgument for quoting.
 */
package com.brirador.utils.fix.plugin;

import com.brirador.base.Ticket;
import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.brirador.utils.fix.IFixViewTicketProcessPlugIn;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SaveExecutionMessage implements IFixViewTicketProcessPlugIn {

	public SaveExecutionMessage() {
	}

	/* (non-Javadoc)
	 * @see com.brirador.utils.fix.IFixViewTicketProcessPlugIn#processTickets(java.util.List, java.util.List, java.util.List)
	 */
	public void processTickets(List outboundTicketList, List inboundTicketList,
			List unknownTickets) throws Exception {
		
		// FileOutputStream replaces any existing file at this fixed path, so each run overwrites
		// the previous script.
		File file = new File("c:\\wutemp\\exe.sql");
		BufferedWriter bw = null;
		// Errors go to the caller, which logs them; a partly written script can be left behind.
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bw = new BufferedWriter(new OutputStreamWriter(fos));
			// Only outbound tickets are scanned, even though the plug-in receives all three lists.
			Iterator it = outboundTicketList.iterator();
			while (it.hasNext()) {
				Ticket ticket = (Ticket)it.next();
				Vector messages = ticket.getChildren();
				for (int j = 0; j < messages.size(); j++) {
					Message msg = (Message)messages.get(j);
					// Other child message types are skipped without writing anything.
					if (msg instanceof Execution) {
						// We get all the values
						
						String sqlString = "execute saveinboundexecution('8'," 
							+ getArgument(ticket.getID()) + "," 
							+ getArgument(ticket.getClOrdID()) +","
							+ getArgument(((Execution)msg).getExecID()) + "," 
							+ getArgument(msg.toRawString()) + ","
							+ getArgument(ticket.getSendingTime()) + "," 
							+ getArgument(((Execution)msg).getTargetCompID()) + ","
							+ getArgument(((Execution)msg).getTargetSubID()) + "," 
							+ getArgument(""+msg.getMsgSeqNo()) + ","
							+ "1,"
							+ getArgument(msg.getTargetCompID()) + ","
							+ getArgument(msg.getSenderCompID()) + ");\n";
						// Produces a line such as execute
						// saveinboundexecution('8','id','clordid',...,1,'target','sender'); where
						// only the leading '8' and the bare 1 are fixed.
						bw.write(sqlString);
						
					}
				}
			}
		} finally {
			// Closing also flushes the buffer, so statements written before an exception still
			// reach the file.
			if (bw != null)
				bw.close();
		}
	}

	// Quotes a value as an SQL string literal, doubling embedded quotes
	private String getArgument(String arg) {
		// String.valueOf turns a null into the literal 'null', and the value it's becomes 'it''s'.
		return "'"+String.valueOf(arg).replace("'", "''")+"'";
	}
}
