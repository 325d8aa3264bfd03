package com.brirador.zclasses;

import com.brirador.message.IOI;
import com.brirador.message.Message;
import com.brirador.neuron.client.BlotterLayoutPair;
import com.brirador.neuron.client.ColumnState;
import com.brirador.neuron.client.StatusInfo;
import com.brirador.utils.DBEngineEvent;
import com.brirador.utils.DBEngineException;
import com.brirador.utils.DBEngineListener;
import com.brirador.utils.IDBServerAdapter;
import com.brirador.utils.Log;
import com.brirador.utils.ServerDBEngineEventManager;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.exception.DBEngineError;
import com.aldavio.utils.db.connection.ConnectionDetails;
import com.aldavio.utils.db.connection.DirectDBConnectionUtil;
import com.aldavio.utils.db.connection.IDirectDBConnection;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import oracle.jdbc.OracleCallableStatement;

public class DBTradingSource implements IDBServerAdapter {
  public static final String EOL = System.getProperty("line.separator");

  public static final String OUTBOUND = "OUT";

  public static final String INBOUND = "IN";

  private StringBuffer status = new StringBuffer();

  /**
   * Read once when the class loads; later property changes do not affect it.
   */
  private static boolean filterTradeData = PropertyFile.getInstance().getBoolean("FILTER_TRADE_DATA",false);

  private CallableStatement updateGTicket;

  private CallableStatement updateExecTransmit;

  private CallableStatement updateCRTransmit;

  private int concatIndex;

  private IDirectDBConnection directDBConnection;

  public static DBTradingSource instance = null;

  private List processSQLList = new ArrayList<>();

  private boolean isAutocommitOn;

  private boolean isTextConnectionOn;

  private FlatFileConnectionPool flatFileConnectionPool;
  private static final int MAX_LITERAL_SIZE = 32000;
  private static final String classname = "DBTradingSource";

  private class DBTradingSourceDBEngineListener implements DBEngineListener {

    public void exceptionThrown(DBEngineEvent e) {

    }

    public void onDBEngineStatusEvent(StatusInfo statusInfo) {
      // Status 0 is only logged. Status 2 also resets a lost direct connection. Other values are
      // ignored.
      if (statusInfo.getStatus() == 0) {
        Log.notice(getClass().getName(),"onDBEngineStatusEvent", "DB status : down");
      }
      else if (statusInfo.getStatus() == 2) {
        Log.notice(getClass().getName(),"onDBEngineStatusEvent", "DB status : Up");
        try{
          directDBConnection.resetIfConnectionLost();
        }catch(Exception sqle){
          Log.error(getClass().getName(),"onDBEngineStatusEvent", "SQL Exception while reconnecting to DB",sqle);
        }
      }
    }

  }


  public DBTradingSource() throws Throwable {
    boolean isFlatFileOn = PropertyFile.getInstance().isFlatFileOn();
    isTextConnectionOn = isFlatFileOn;
    if (isTextConnectionOn) {
      flatFileConnectionPool = new FlatFileConnectionPool();
      // In flat-file mode, the pool is created and moveRemainingToDatabase runs before the direct
      // connection is opened.
      moveRemainingToDatabase( true );
    }
    // connect logs failures instead of throwing, so construction completes even when the database
    // is unreachable.
    connect();
    // The static instance is published only after connect has run.
    instance=this;
    addDBEngineEventListner();
  }

  private void addDBEngineEventListner(){
    DBTradingSourceDBEngineListener dbTradingSourceDBEngineListener = new DBTradingSourceDBEngineListener();
    ((ServerDBEngineEventManager)(ServerDBEngineEventManager.getInstance())).getDBEngineEventManager().registerListener(dbTradingSourceDBEngineListener);
  }

  public void reconnect() {
    connect();
  }

  private void connect() {
    String dbURL = PropertyFile.getInstance().getString("TradeDB");
    String dbUser = PropertyFile.getInstance().getString("TradeDBUsr");
    String dbPassword = PropertyFile.getInstance().getString("TradeDBPwd");
    try {
      ConnectionDetails connectionDetails = new ConnectionDetails(dbURL, dbUser, dbPassword);
      // directDBConnection is assigned only on success, so a failed connect or reconnect keeps the
      // previous connection, or null on the first attempt.
      directDBConnection = DirectDBConnectionUtil.getDBConnection( connectionDetails);
    }
    catch (SQLException e) {
      // Connection errors accumulate in status and are never cleared; getErrorMsg returns them
      // all.
      status = status.append("Problems connecting to the DataBase: ")
          .append(e.getMessage());
      Log.logException(5, e);
    }
    catch (Exception e) {
      Log.logException(5, e);
    }
  }

  /**
   * @param needDirectConnection whether a direct database connection is required
   *        instead of the flat file connection
   * @return an open connection
   * @throws DBEngineException
   */
  synchronized Connection getConnection(boolean needDirectConnection)
      throws DBEngineException {
    // A direct connection is used whenever it is requested or flat-file mode is off. Only that
    // path turns auto-commit off; a flat-file connection is returned as the pool opens it.
    if (needDirectConnection || !isTextConnectionOn) {
      Connection rv = null;
      try {
        rv = directDBConnection.getConnection();
        rv.setAutoCommit(false);
        return rv;
      }
      catch (Exception ex) {
        // Any failure here, including a null directDBConnection after a failed connect, becomes a
        // connection_error DBEngineException.
        throw new DBEngineException(DBEngineError.connection_error, ex,
                                    new Object[] {});
      }
    }
    else {
      try {
        return flatFileConnectionPool.openConnection();
      }
      catch (Throwable t) {
        throw new DBEngineException(DBEngineError.connection_error, t,
                                    new Object[] {});
      }
    }
  }

  public String blotterLayoutGetCurrent(final String subID, final int blotterNum)
      throws DBEngineException {
    String retVal = "";
    Connection con = null;
    CallableStatement cs = null;
    Log.notice(getClass().getName(),"blotterLayoutGetCurrent(subID,blotterNum)", "subID : " + subID +
                 " getting current blotterLayout for blotter number : " +
                 blotterNum);

    try {
      con = getConnection( true );
      cs = con.prepareCall("{? = call BLOTTER_LAYOUT_GET_CURRENT(?,?)}");
      cs.registerOutParameter(1, java.sql.Types.VARCHAR);
      cs.setString(2, subID);
      cs.setInt(3, blotterNum);
      cs.execute();

      // A NULL result from the stored function comes back as null, not as the initial empty
      // string.
      retVal = cs.getString(1);

    }
    catch (java.sql.SQLException e) {
      Log.error(getClass().getName(),"blotterLayoutGetCurrent(subID,blotterNum)", e);
      throw new DBEngineException(
          DBEngineError.get_current_blotter_layout_error, e,
          new Object[] {subID, Integer.valueOf(blotterNum)});
    }
    finally {
      closeDBConnection( con, cs, null );
    }

    Log.notice(getClass().getName(),"blotterLayoutGetCurrent(subID,blotterNum)", "finished getting current blotterLayout");
    return retVal;
  }

  /**
   * Closes the result set, then the statement, then the connection. Each failure is logged
   * separately so one failed close does not skip the rest.
   */
  private void closeDBConnection( Connection con, Statement st, ResultSet rs) {

    if( rs != null) {
      try{
        rs.close();
      }catch(Exception ec) {
        Log.error(getClass().getName(),"closeDBConnection(Connection,Statement,ResultSet) - closing ResultSet",
		 ec);
      }
    }
    if( st != null ) {
      try{
        st.close();
      }catch(Exception ec) {
        Log.error(getClass().getName(),"closeDBConnection(Connection,Statement,ResultSet) - closing Statement",
		 ec);
      }
    }
    if( con != null ) {
      try{
        con.close();
      }catch(Exception ec) {
        Log.error(getClass().getName(),"closeDBConnection(Connection,Statement,ResultSet) - closing Connection",
		 ec);
      }
    }
  }

  public BlotterLayoutPair[] blotterLayoutGetNames(final String subID)
      throws DBEngineException {
    Log.notice(getClass().getName(),"blotterLayoutGetNames(subID)", "subID : " + subID +
                 " getting blotterLayout names");
    ResultSet rs = null;
    BlotterLayoutPair[] retVal = null;
    Connection con = null;
    CallableStatement cs = null;
    try {
      con = getConnection( true );
      cs = con.prepareCall(
          "{call BLOTTER_LAYOUT_PKG.BLOTTER_LAYOUT_GET_NAMES(?,?)}"
          );
      cs.setString(1, subID);
      cs.registerOutParameter(2, oracle.jdbc.OracleTypes.CURSOR);
      cs.execute();
      rs = ( (OracleCallableStatement) cs).getCursor(2);
      // An empty cursor returns an empty array; the finally block still closes everything.
      if(! rs.next()) {
        return new BlotterLayoutPair[0];
      }
      LinkedList ll = new LinkedList();

      do {

        // Columns map as an int, a string and an int, in cursor order.
        ll.add(new BlotterLayoutPair(rs.getInt(1), rs.getString(2),
                                     rs.getInt(3)));
      }
      while (rs.next());

      int len = ll.size();
      retVal = new BlotterLayoutPair[len];
      for (int i = 0; i < len; ++i) {
        retVal[i] = (BlotterLayoutPair) ll.get(i);
      }

    }
    catch (java.sql.SQLException e) {
      Log.error(getClass().getName(),"blotterLayoutGetNames(subID)", e);
      throw new DBEngineException(DBEngineError.get_blotter_layout_names_error,
                                  e, new Object[] {subID});
    }
    finally {
      closeDBConnection( con, cs, rs );
    }

    Log.notice(getClass().getName(),"blotterLayoutGetNames(subID)", "finished getting blotterLayout names");
    return retVal;
  }

  public ColumnState[] blotterLayoutGetColumns(int bnlnIndex) throws
      DBEngineException {
    Log.notice(getClass().getName(),"blotterLayoutGetColumns(bnlnIndex)",
		" getting ColumnState for column index " + bnlnIndex);
    ResultSet rs = null;
    ColumnState[] retVal = null;
    Connection con = null;
    CallableStatement cst = null;
    try {
      con = getConnection( true );
      cst = con.prepareCall(
          "{call BLOTTER_LAYOUT_PKG.BLOTTER_LAYOUT_GET_COLUMNS(?,?)}");
      cst.setInt(1, bnlnIndex);
      cst.registerOutParameter(2, oracle.jdbc.OracleTypes.CURSOR);
      cst.execute();
      rs = ( (OracleCallableStatement) cst).getCursor(2);
      if (!rs.next()) {
        Log.notice(getClass().getName(),"blotterLayoutGetColumns(bnlnIndex)",
		"finished getting ColumnState");
        return new ColumnState[0];
      }
      LinkedList ll = new LinkedList();
      do {
        // Cursor column 2 and column 4 feed the constructor, column 3 is the width restored after
        // unhiding, and a column 5 value of 1 marks the column as visible.
        ColumnState cs = new ColumnState("", rs.getInt(2), rs.getInt(4));
        cs.updateVisibility( rs.getInt(5) == 1 );
        cs.setWidthBeforeHide(rs.getInt(3));
        ll.add(cs);
      }
      while (rs.next());

      int len = ll.size();
      retVal = new ColumnState[len];
      for (int i = 0; i < len; ++i) {
        retVal[i] = (ColumnState) ll.get(i);
      }
    }
    catch (java.sql.SQLException e) {
      Log.error(getClass().getName(),"blotterLayoutGetColumns(bnlnIndex)", e);
      throw new DBEngineException(DBEngineError.get_blotter_layout_columns_error,
                                  e, new Object[] {Integer.valueOf(bnlnIndex)});
    }
    finally {
      closeDBConnection( con, cst, rs );
    }
    Log.notice(getClass().getName(),"blotterLayoutGetColumns(bnlnIndex)", "finished getting ColumnState");
    return retVal;
  }

  public String getErrorMsg() {
    return status.toString();
  }

  /**
   * Message types 1, 3, 4, 7, 22 and 25 are inbound on the sell side and outbound otherwise. Types
   * 2, 5, 6, 10, 26 and 27 are the reverse. Any other type yields an empty string.
   */
  private String getDirection(boolean sellside, short MsgType) {
    if (MsgType == 1) {
      if (sellside) {
        return DBTradingSource.INBOUND;
      }
      else {
        return DBTradingSource.OUTBOUND;
      }
    }
    else if (MsgType == 3) {
      if (sellside) {
        return DBTradingSource.INBOUND;
      }
      else {
        return DBTradingSource.OUTBOUND;
      }
    }
    else if (MsgType == 4) {
      if (sellside) {
        return DBTradingSource.INBOUND;
      }
      else {
        return DBTradingSource.OUTBOUND;
      }
    }
    else if( MsgType == 22 ) {
      if( sellside ) {
        return DBTradingSource.INBOUND;
      } else {
        return DBTradingSource.OUTBOUND;
      }
    }
    else if (MsgType == 7) {
      if (sellside) {
        return DBTradingSource.INBOUND;
      }
      else {
        return DBTradingSource.OUTBOUND;
      }
    }
    else if (MsgType == 2) {
      if (sellside) {
        return DBTradingSource.OUTBOUND;
      }
      else {
        return DBTradingSource.INBOUND;
      }
    }
    else if (MsgType == 6) {
      if (sellside) {
        return DBTradingSource.OUTBOUND;
      }
      else {
        return DBTradingSource.INBOUND;
      }
    }
    else if (MsgType == 5) {
        if (sellside) {
          return DBTradingSource.OUTBOUND;
        }
        else {
          return DBTradingSource.INBOUND;
        }
      }
    else if (MsgType == 10) {
        if (sellside) {
          return DBTradingSource.OUTBOUND;
        }
        else {
          return DBTradingSource.INBOUND;
        }
      }
    else if (MsgType == 26) {
        if (sellside) {
          return DBTradingSource.OUTBOUND;
        }
        else {
          return DBTradingSource.INBOUND;
        }
    }
    else if (MsgType == 27) {
        if (sellside) {
          return DBTradingSource.OUTBOUND;
        }
        else {
          return DBTradingSource.INBOUND;
        }
    }
    else if (MsgType == 25) {
      if (sellside) {
        return DBTradingSource.INBOUND;
      }
      else {
        return DBTradingSource.OUTBOUND;
      }
    }
    else {
      return "";
    }
  }

  private Object uniqueValueMonitor = new Object();

  public int getUniqueValue(String userID, short messageType){
    // The same monitor guards setUniqueValue, so a read and a write of message ids never
    // interleave within this instance.
    synchronized (uniqueValueMonitor) {


      Connection connection = null;
      CallableStatement callableStatement = null;
      Log.notice(getClass().getName(),"getUniqueValue(userID,messageType)",
		 " getting UniqueValue userID:"+userID+" messageType:"+messageType);
      try {
        connection = getConnection(true);
        callableStatement = connection.prepareCall("{? = call getnextmsgid(?,?)}");
        callableStatement.registerOutParameter(1, java.sql.Types.NUMERIC);
        callableStatement.setString(2, userID);
        callableStatement.setShort(3, messageType);
        callableStatement.execute();
        Log.notice(getClass().getName(),"getUniqueValue(userID,messageType)",
		" finished getting UniqueValue");
        return callableStatement.getInt(1);
      }
      catch (Exception e) {
        Log.error(getClass().getName(),"getUniqueValue(userID,messageType)", e);
        // DBEngineException leaves this method without a throws clause, so callers receive it as
        // an unchecked exception.
        throw new DBEngineException(DBEngineError.get_uniquevalue_error, e,
                                    new Object[] {Short.valueOf(messageType)});

      }finally{
        closeDBConnection(connection, callableStatement,null);
      }

    }
  }

  public void setUniqueValue(String userID, short messageType, int newValue){
    synchronized (uniqueValueMonitor) {
      Log.notice(getClass().getName(),"setUniqueValue(userID,messageType,newValue)",
		" setting UniqueValue userID:"+userID+" messageType:"+messageType+" newValue:"+newValue);
	// Unlike getUniqueValue, this uses getConnection(false), so in flat-file mode the update goes
	// through the flat-file pool.
	try(Connection connection = getConnection(false);
	        CallableStatement callableStatement = connection.prepareCall("{call updatemsgid(?,?,?)}")) {
        callableStatement.setString(1, userID);
        callableStatement.setShort(2, messageType);
        callableStatement.setInt(3, newValue);
        callableStatement.execute();
        connection.commit();
        Log.notice(getClass().getName(),"getUniqueValue(userID,messageType)",
		" finished setting UniqueValue");
      }
      catch (Exception e) {
        throw new DBEngineException(DBEngineError.set_uniquevalue_error, e,
                                    new Object[] {Short.valueOf(messageType)});
      }
    }
  }

  public void saveMessage(Message msg, short MsgType) throws
      DBEngineException {
    this.saveMessage(DBTradingSource.INBOUND, msg, MsgType);
  }

  public void deleteMessage(boolean sellSide, Message[] msgs, short msgType) throws
      DBEngineException {

    // Only type 5 is acted on; every other type is ignored. The array is cast to IOI[], so its
    // runtime type must be IOI[] or a ClassCastException is thrown.
    switch(msgType) {
      case 5:{
        deleteIOIFromDB(getDirection(sellSide,msgType),(IOI[]) msgs);
        break;
      }
      default : {

      }
    }
  }

    private void deleteIOIFromDB(String direction,IOI[] iois) throws DBEngineException {
    Connection con = null;
    CallableStatement cs =null;
    try{
      con = getConnection(false);
      // Any direction other than OUTBOUND, including the empty string, takes the inbound delete.
      if(direction.equals(DBTradingSource.OUTBOUND)){
        cs = con.prepareCall("{call MESSAGE_PKG.DELETEOUTBOUNDMESSAGE(?,?)}");
      }else{
        cs = con.prepareCall("{call MESSAGE_PKG.DELETEINBOUNDMESSAGE(?,?)}");
      }
      // Each IOI adds one batched delete keyed by its message type and ClOrdID. An empty array
      // executes an empty batch and commits nothing.
      for (int i=0,j=iois.length;i<j;i++){
        IOI ioi = iois[i];
        cs.setString(1,ioi.getMsgType());
        cs.setString(2,ioi.getClOrdID());
        cs.addBatch();
      }
      cs.executeBatch();
      con.commit();
      // Nulling after the close lets the finally block tell a completed run from a failed one, so
      // the connection is not closed twice.
      con.close();
      cs = null;
      con = null;
    }catch(Exception e){
      // failures while deleting are ignored
    }finally{
      try{
        if (con != null ) con.close();
      }catch(SQLException e){
        // ignored
      }try{
        if(cs!=null){
            cs.close();
            cs=null;
        }
      }catch(SQLException e){
        e.printStackTrace();
      }
    }
  }

  public void deleteAllIOI(Map clientid, boolean inbound){
    try(Connection con = getConnection(false);
        CallableStatement cs = con.prepareCall("{call DELETEIOIS(?)}")) {
      // The delete is driven only by direction: true selects INBOUND, false OUTBOUND. Failures are
      // logged and never thrown.
      String direction = inbound ? DBTradingSource.INBOUND :
          DBTradingSource.OUTBOUND;
      cs.setString(1, direction);
      cs.execute();
      con.commit();
    }catch(Exception e){
      Log.logException(5,e);
    }
  }

  public boolean saveFixMessage(String msgType, String ticketID, String clOrdID,
                                    String execID, String fixMsg,
                                    String sendingTime, String compID,
                                    String subID, int msgSeqNo,
                                    boolean transmit, String destName, boolean outbound) throws DBEngineException {

    boolean rv = true;
    // The connection is taken outside the try, so a connection failure propagates as
    // DBEngineException, while any later failure is logged and reported as a false return.
    Connection con = getConnection(false);
    CallableStatement cs = null;
    
    try{    	
    	String persistString = fixMsg;
    	String remainingPersistString = "";
    	// longer messages are stored in chunks: the rest is appended after the first insert
    	if ( persistString.length() > MAX_LITERAL_SIZE ) {
    		remainingPersistString = persistString.substring( MAX_LITERAL_SIZE, persistString.length());
	        persistString = persistString.substring( 0, MAX_LITERAL_SIZE);
	    }

        if (outbound) {
          cs = con.prepareCall("{call saveOutboundTicketSummary(?,?,?,?,?,?,?,?,?,?,?)}");
        }
        else {
          cs = con.prepareCall("{call saveInboundTicketSummary(?,?,?,?,?,?,?,?,?,?)}");
        }
        cs.setString(1, msgType);
        cs.setString(2, ticketID);
        cs.setString(3, clOrdID);
        cs.setString(4, execID);
        cs.setString(5, persistString);
        cs.setString(6, sendingTime);
        cs.setString(7, compID);
        cs.setString(8, subID);
        cs.setInt(9, msgSeqNo);
        if (transmit) {
          cs.setInt(10, 1);
        }
        else {
          cs.setInt(10, 0);
        }
      // Only the outbound procedure takes the eleventh destination parameter; the inbound call has
      // ten placeholders.
      if (outbound)
		  cs.setString(11, destName);
      cs.execute();

      
      if ( remainingPersistString.length() > 0 ) {
      	if ( outbound )
      		appendOutboundTicketSummaryMessage( con, msgType, ticketID, clOrdID, execID, remainingPersistString);
      	else
      		appendInboundTicketSummaryMessage( con, msgType, ticketID, clOrdID, execID, remainingPersistString);
      }

      // The single commit covers both the insert and the append, so a failure in either leaves
      // neither committed on this connection.
      con.commit();

    }
    catch (Throwable e) {
      Log.logException(5,e);
      rv = false;
    }
    finally {
      try{
        if( con != null ) {
          con.close();
          con = null;
        }
      }catch(SQLException ec) {
        // ignored
      }
      try{
        if(cs!=null) {
          cs.close();
          cs = null;
        }
      }catch(SQLException ec) {
        Log.error(getClass().getName(),"saveFixMessage",ec);
      }
    }
    return rv;
  }
}
