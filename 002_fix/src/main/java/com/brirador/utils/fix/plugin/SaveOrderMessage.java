/*
 * Writes an SQL script with one saveoutboundzorder call for each ZOrder message under each
 * outbound ticket, and ignores the other two lists. Values are quoted through getArgument. The
 * output file is overwritten on each run and closed in a finally block.
 */
package com.brirador.utils.fix.plugin;

import com.brirador.base.Ticket;
import com.brirador.message.Message;
import com.brirador.message.ZOrder;
import com.brirador.utils.fix.IFixViewTicketProcessPlugIn;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SaveOrderMessage implements IFixViewTicketProcessPlugIn {

	public SaveOrderMessage() {
	}

	/* (non-Javadoc)
	 * @see com.brirador.utils.fix.IFixViewTicketProcessPlugIn#processTickets(java.util.List, java.util.List, java.util.List)
	 */
	public void processTickets(List outboundTicketList, List inboundTicketList,
			List unknownTickets) throws Exception {
		
		// Opening this fixed path truncates any script left by an earlier run.
		File file = new File("c:\\wutemp\\order.sql");
		BufferedWriter bw = null;
		// Errors go to the caller, which logs them.
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bw = new BufferedWriter(new OutputStreamWriter(fos));
			Iterator it = outboundTicketList.iterator();
			while (it.hasNext()) {
				Ticket ticket = (Ticket)it.next();
				Vector messages = ticket.getChildren();
				for (int j = 0; j < messages.size(); j++) {
					Message msg = (Message)messages.get(j);
					// Only ZOrder children produce statements; every other message type is
					// skipped.
					if (msg instanceof ZOrder) {
						// We get all the values
						ZOrder order = (ZOrder)msg;
						String dest = order.getDestinationName();
						// A missing destination is written as an empty literal '' rather than
						// 'null'.
						if (dest == null)
							dest = "";
						// The fourth argument is always the empty literal '', and the ninth is
						// always the bare number 1.
						String sqlString = "execute saveoutboundzorder('D'," + getArgument(ticket.getID()) + ","
							+ getArgument(order.getClOrdID()) + "," + getArgument("") + ","
							+ getArgument(msg.toRawString()) + ","
							+ getArgument(ticket.getSendingTime()) + "," + getArgument(msg.getSenderCompID()) + "," 
							+ getArgument(msg.getSenderSubID()) + ","
				      + getArgument(""+msg.getMsgSeqNo()) + "," 
							+ "1," 
							+ getArgument(dest) + ");\n"; 
                        bw.write(sqlString);
                        // Flushing after each statement pushes it out of the buffer straight away
                        // instead of leaving it to close().
                        bw.flush();
					}
				}
			}
		} finally {
			if (bw != null)
				bw.close();
		}
	}

	// Quotes a value as an SQL string literal, doubling embedded quotes
	private String getArgument(String arg) {
		// A null becomes the text 'null', and embedded quotes are doubled, so a'b is written as
		// 'a''b'.
		return "'"+String.valueOf(arg).replace("'", "''")+"'";
	}
}
