/*
 * Loads recent trade messages from the inbound and outbound message tables and rebuilds them as
 * message objects. toString turns null columns into empty strings, so row parsing can call string
 * methods without null checks. getLastMessages runs one prepared query and parses each row's type
 * code into the matching TicketMessage subclass. It fills in missing wave and basket ids from the
 * ticket store and sets each message's direction from its IN/OUT tag. It takes over the connection
 * it is given and closes it in its finally block.
 */
package com.brirador.zclasses;

import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.message.CancelReject;
import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.TicketMessage;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.DBEngineException;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.aldavio.exception.DBEngineError;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedList;
import java.util.List;

public class DbUtil {
	
	public static String toString(final String val){
		return val == null ? "" : val;
	}
	
	/*
	 * Returns the latest messages, up to count, of the given subid and the shared basket users.
	 * The connection is closed afterwards.
	 */
  public static List getLastMessages(Connection con, String subid, int count)
    throws DBEngineException
  {
   List messageList = new LinkedList();
   // The inner union tags each row 'OUT' or 'IN'. The filter keeps the given subid plus every
   // shared basket user, and rows are sorted newest first by parsed sending time. The outer ROWNUM
   // limit then keeps the first count rows: count 50 yields at most 50 messages, and count 0
   // yields none.
   StringBuffer sb = new StringBuffer("SELECT * FROM (");
   sb.append("SELECT ticketid, msgtype, sendingtime, subid, fixmsg, msgseqno, bound , FixMsg2 ,FixMsg3 FROM (");
   sb.append("SELECT ticketid, msgtype, sendingtime, subid, fixmsg, msgseqno, 'OUT'as bound , FixMsg2 ,FixMsg3 ");
   sb.append("FROM outbound_message_tbl ");
   sb.append("UNION ALL ");
   sb.append("SELECT ticketid, msgtype, sendingtime, subid, fixmsg, msgseqno, 'IN'as bound , FixMsg2 ,FixMsg3 ");
   sb.append("FROM inbound_message_tbl)");
   sb.append("WHERE ");
   sb.append("subid IN (SELECT shareduserid FROM sharedbasketusers ) ");
   sb.append("OR subid = ? "); 
   sb.append("ORDER BY TO_TIMESTAMP(SENDINGTIME, 'YYYYMMDD-HH24:MI:SSXFF') DESC");
   // count is concatenated into the SQL as an int, while subid is bound as the only parameter.
   sb.append(") WHERE ROWNUM <= "+count);
   String queryString = sb.toString();
   ResultSet rs = null;
   PreparedStatement st = null;
   try {
     st = con.prepareStatement(queryString);
     st.setString(1, subid);
     rs = st.executeQuery();
     String ticketid;
     char msgType;
     String fixMsg;
     String fixMsg2;
     String bound;
     while (rs.next()) {
       ticketid = toString(rs.getString(1));
       // A null or empty type column becomes "", and charAt(0) then throws. The catch turns that
       // into a DBEngineException like any other row error.
       msgType = toString(rs.getString(2)).charAt(0);
       fixMsg = toString(rs.getString(5));
       // Column 5 holds the message text. When it is blank, the ninth column is read as a CLOB
       // instead; otherwise column 8, if not null, is appended to it.
       if (StringUtils.isNullOrWhitespace(fixMsg)) {
    	   fixMsg = DBTradingSource.readClob(rs.getClob(9));
       } else {
    	   fixMsg2 = rs.getString(8);
    	   if (fixMsg2 != null) {
    	       fixMsg += fixMsg2;	
    	   }
       }
       bound = toString(rs.getString(7));
       TicketMessage message = null;
       // A type code not listed leaves message null, and the row is skipped without error.
       switch(msgType) {
         case 'D':
           message = new ZOrder( fixMsg, Message.FIX_DELIMITER_STRING);
           break;
         case '8':
           message = new Execution(fixMsg, Message.FIX_DELIMITER_STRING);
           break;
         case 'G':
           message = new OrderReplace(fixMsg, Message.FIX_DELIMITER_STRING);
           break;
         case 'F':
           message = new OrderCancel(fixMsg, Message.FIX_DELIMITER_STRING);
           break;
         case '9':
           message = new CancelReject(fixMsg, Message.FIX_DELIMITER_STRING);
           break;
         case 'H':
           message = new OrderStatus(fixMsg, Message.FIX_DELIMITER_STRING);
           break;
       }
       if (message != null) {
         message.TicketID = ticketid;
         messageList.add(message);
         String waveID = message.getWaveID();
         // Only messages without a wave id look up their ticket. The ticket's parent Wave supplies
         // both the wave and basket ids, and a missing ticket or parent leaves them unchanged.
         if (waveID.length() == 0) {
           Ticket ticket = ZConnection.getTicketStore().get(message.getTicketID());
           if (ticket != null) {
              Wave  wave = (Wave)ticket.getParent();
              if (wave != null) {
                 message.setWaveID(wave.getID());
                 message.setBasketID(wave.getBasketID());
              }
           }
         }
         // direction 2 for inbound rows, 1 for outbound rows
         if(!StringUtils.isNullOrEmpty(bound) && bound.equalsIgnoreCase("IN")){
        		 message.setDirection(Message.Direction.INBOUND);
         }else{
        		 message.setDirection(Message.Direction.OUTBOUND);
         }
       }
     }
   } catch (Exception e) {
      // Any failure, even in one row, discards the partial list. It is logged and rethrown as
      // DBEngineException with get_lastmessages_error.
      Log.logException(Log.ERROR, e);
      throw new DBEngineException(DBEngineError.get_lastmessages_error, e);
   } finally {
			// The result set, statement and connection are closed in that order. Each close has
			// its own try, so one close failure does not stop the next.
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ec) {
					Log.error("com.brirador.zclasses.DbUtil",	"getLastMessages() - closing ResultSet", ec);
				}
			}
			if (st != null) {
				try {
					st.close();
				} catch (Exception ec) {
					Log.error("com.brirador.zclasses.DbUtil", "getLastMessages() - closing Statement", ec);
				}
			}
			if (con != null) {
				try {
					con.close();
				} catch (Exception ec) {
					Log.error("com.brirador.zclasses.DbUtil", "getLastMessages() - closing Connection", ec);
				}
			}
		}
   // Logs subid, count and the number of messages returned.
   Log.notice("DbUtil","getLastMessages", "LastMessage_List=" + subid + "/" + count + "/" + messageList.size());
   return messageList;
  }
}
