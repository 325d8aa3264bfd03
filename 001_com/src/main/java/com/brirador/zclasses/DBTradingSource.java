package com.brirador.zclasses;

import com.brirador.base.Allocation;
import com.brirador.base.AllocationAccount;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.EditBSS;
import com.brirador.base.ExtendedAllocation;
import com.brirador.base.ExtendedAllocationAccount;
import com.brirador.base.Position;
import com.brirador.base.PositionImpl;
import com.brirador.base.PositionKey;
import com.brirador.base.StagingMessage;
import com.brirador.base.TickRuleTbl;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.message.AllocationAck;
import com.brirador.message.CancelReject;
import com.brirador.message.CustomMessage;
import com.brirador.message.DKTrade;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.SettlementInstructions;
import com.brirador.message.TicketMessage;
import com.brirador.message.ZOrder;
import com.brirador.neuron.algorithm.vwap.VwapData;
import com.brirador.neuron.algorithm.vwap.VwapSymbolData;
import com.brirador.neuron.client.BlotterLayoutPair;
import com.brirador.neuron.client.ColumnState;
import com.brirador.neuron.client.IBlotterData;
import com.brirador.neuron.client.StatusInfo;
import com.brirador.neuron.client.ThreadFactory;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.ITradeMonitor;
import com.brirador.server.MessageSequenceNumberTable;
import com.brirador.server.TradeMonitorFactory;
import com.brirador.utils.Base64;
import com.brirador.utils.DBEngineEvent;
import com.brirador.utils.DBEngineException;
import com.brirador.utils.DBEngineListener;
import com.brirador.utils.IDBServerAdapter;
import com.brirador.utils.Log;
import com.brirador.utils.MessageValidator;
import com.brirador.utils.ServerDBEngineEventManager;
import com.brirador.utils.StringUtils;
import com.brirador.utils.TicketCollection;
import com.brirador.utils.customcolumn.CustomColumnBean;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.exception.DBEngineError;
import com.aldavio.io.UTFInputStream;
import com.aldavio.io.UTFOutputStream;
import com.aldavio.utils.db.connection.ConnectionDetails;
import com.aldavio.utils.db.connection.DirectDBConnectionUtil;
import com.aldavio.utils.db.connection.IDirectDBConnection;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.CLOB;

public class DBTradingSource implements IDBServerAdapter {
  public static final String EOL = System.getProperty("line.separator");

  public static final String OUTBOUND = "OUT";

  public static final String INBOUND = "IN";

  /**
   * Collects the text of every failure caught in saveOrderStatus. Nothing shown here clears it.
   *
   * Collects the text of each failure caught by the save methods. The shown code only ever
   * appends to it.
   */
  private StringBuffer status = new StringBuffer();

  // when set, the basket procedures are called with the subID so the database filters the rows
  /**
   * Read once when the class loads; later property changes do not affect it.
   *
   * This is read once when the class loads, so a property change takes effect only after a
   * restart. It chooses which stored-procedure overload the unarchive lookups call.
   *
   * Read once at class load. When true, the allocation, basket symbol and index wave queries
   * call the two-argument procedures, filtered by subid. When false, they call the one-argument
   * ones, which take no subid.
   *
   * Read once when the class loads. When true, the read procedures get the sub id as parameter 1
   * and return their cursor in slot 2. When false, they take no filter and the cursor is in slot
   * 1.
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

    /*
     * @see com.brirador.utils.DBEngineListener#exceptionThrown(com.brirador.utils. DBEngineEvent)
     */
    public void exceptionThrown(DBEngineEvent e) {

    }

    /*
     * @see com.brirador.utils.DBEngineListener#onDBEngineStatusEvent(com.brirador.neuron.
     * client.StatusInfo)
     */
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
    (ServerDBEngineEventManager.getInstance()).getDBEngineEventManager().registerListener(dbTradingSourceDBEngineListener);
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
      Log.logException(Log.ERROR, e);
    }
    catch (Exception e) {
      Log.logException(Log.ERROR, e);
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
    if (MsgType == Message.ORDER) {
      if (sellside) {
        return DBTradingSource.INBOUND;
      }
      else {
        return DBTradingSource.OUTBOUND;
      }
    }
    else if (MsgType == Message.ORDERCANCEL) {
      if (sellside) {
        return DBTradingSource.INBOUND;
      }
      else {
        return DBTradingSource.OUTBOUND;
      }
    }
    else if (MsgType == Message.ORDERSTATUS) {
      if (sellside) {
        return DBTradingSource.INBOUND;
      }
      else {
        return DBTradingSource.OUTBOUND;
      }
    }
    else if( MsgType == Message.DKTRADE ) {
      if( sellside ) {
        return DBTradingSource.INBOUND;
      } else {
        return DBTradingSource.OUTBOUND;
      }
    }
    else if (MsgType == Message.ORDERREPLACE) {
      if (sellside) {
        return DBTradingSource.INBOUND;
      }
      else {
        return DBTradingSource.OUTBOUND;
      }
    }
    else if (MsgType == Message.EXECUTION) {
      if (sellside) {
        return DBTradingSource.OUTBOUND;
      }
      else {
        return DBTradingSource.INBOUND;
      }
    }
    else if (MsgType == Message.CANCELREJECT) {
      if (sellside) {
        return DBTradingSource.OUTBOUND;
      }
      else {
        return DBTradingSource.INBOUND;
      }
    }
    else if (MsgType == Message.IOI) {
        if (sellside) {
          return DBTradingSource.OUTBOUND;
        }
        else {
          return DBTradingSource.INBOUND;
        }
      }
    else if (MsgType == Message.ALLOCATION) {
        if (sellside) {
          return DBTradingSource.OUTBOUND;
        }
        else {
          return DBTradingSource.INBOUND;
        }
      }
    else if (MsgType == Message.ALLOCATIONACK) {
        if (sellside) {
          return DBTradingSource.OUTBOUND;
        }
        else {
          return DBTradingSource.INBOUND;
        }
    }
    else if (MsgType == Message.SETTLEMENTINSTRUCTIONS) {
        if (sellside) {
          return DBTradingSource.OUTBOUND;
        }
        else {
          return DBTradingSource.INBOUND;
        }
    }
    else if (MsgType == Message.CUSTOM) {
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
      case Message.IOI:{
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
      Log.logException(Log.ERROR,e);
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
      Log.logException(Log.ERROR,e);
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
    
    // Overflow of a persist string longer than 32000 characters, queued for append
    /**
     * Holds the row keys of a message whose persist string was longer than 32000 characters,
     * together with the characters beyond that point that still have to be appended.
     *
     * Holds one message's overflow, so that saveZOrder can append it after the batch instead of
     * inside the loop.
     *
     * Holds the overflow tail of one persist string, with the keys needed to find its row, until
     * the main batch has executed.
     */
    private class AppendMessageInfo {
        String msgtype;
        String ticketid;
        String clordid;
        String execid;
        String message;
        
        public AppendMessageInfo(String msgtype, String ticketid, String clordid, String execid, String message) {
            this.msgtype = msgtype;
            this.ticketid = ticketid;
            this.clordid = clordid;
            this.execid = execid;
            this.message = message;
        }
        
        public String getMsgtype() {
            return msgtype;
        }
        public String getTicketid() {
            return ticketid;
        }
        public String getClordid() {
            return clordid;
        }
        public String getExecid() {
            return execid;
        }
        public String getMessage() {
            return message;
        }
    }
    
    
    
    
    /**
     * Delete messages from the database
     * 
     * @param msgType Type of message - See message types
     * @param clOrdIDs ClOrdIDs of the messages to delete
     * @param outbound True if outbound messages, otherwise inbound
     */
    public boolean deleteFixMessage(String msgType, String[] clOrdIDs, boolean outbound) throws DBEngineException {
        boolean rv = true;
        Connection con = null;
        CallableStatement cs = null;
        
        try {
            con = getConnection(false);

            if(outbound) {
                cs = con.prepareCall("{call MESSAGE_PKG.DELETEOUTBOUNDMESSAGE(?,?)}");
            } else {
                cs = con.prepareCall("{call MESSAGE_PKG.DELETEINBOUNDMESSAGE(?,?)}");
            }
            
            // All ClOrdIDs share one batch and one commit. An empty array runs an empty batch. Any
            // failure, including a null array, is logged and reported as false instead of thrown.
            for(int i = 0, j = clOrdIDs.length; i < j; i++) {
                cs.setString(1, msgType);
                cs.setString(2, clOrdIDs[i]);
                cs.addBatch();
            }
            
            cs.executeBatch();
            con.commit();
        } catch (Exception e) {
            Log.logException(Log.ERROR, e);
            rv = false;
        } finally {
            try {
                if(con != null) {
                    con.close();
                    con = null;
                }
            } catch (SQLException e) {}

            try {
                if(cs != null) {
                    cs.close();
                    cs = null;
                }
            } catch (SQLException e1) {
                Log.error(getClass().getName(), "archiveBasket", e1);
            }
        }

        return rv;
    }
    
    /**
     * Save a message to the database
     * 
     * @param sellside True if message is from sell-side, false is from buy-side
     * @param msg Message to save
     * @param MsgType Type of message - See Message class for message types
     * 
     * @return Returns true if message was successfully saved, false otherwise
     */
    public boolean saveMessage(boolean sellside, Message msg, short MsgType) throws DBEngineException {
        String direction = getDirection(sellside, MsgType);
        
        return saveMessage(direction, msg, MsgType);
    }

    private boolean saveMessage(String direction, Message msg, short MsgType) throws DBEngineException {
        boolean rv = false;
        
        // A MsgType with no case returns false and saves nothing. Each cast assumes msg matches
        // its type code, so a mismatch throws ClassCastException.
        switch (MsgType) {
        case Message.ORDER:
            rv = saveZOrder(direction, (ZOrder)msg);
            break;
        case Message.EXECUTION:
            rv = saveExecution(direction, (Execution)msg);
            break;
        case Message.ORDERCANCEL:
            rv = saveOrderCancel(direction, (OrderCancel)msg);
            break;
        case Message.ORDERSTATUS:
            rv = saveOrderStatus(direction, (OrderStatus)msg);
            break;
        case Message.IOI:
            // IOIs have no dedicated save method and go through the generic ticket-message path
            // with these fixed type arguments.
            rv = saveTicketMessage(direction, (IOI)msg, "IOI", "6");
            break;
        case Message.CANCELREJECT:
            rv = saveCancelReject(direction, (CancelReject)msg);
            break;
        case Message.ORDERREPLACE:
            rv = saveOrderReplace(direction, (OrderReplace)msg);
            break;
        case Message.ALLOCATION:
            rv = saveAllocation(direction, (Allocation)msg);
            break;
        case Message.DKTRADE:
            rv = saveDKTrade(direction, (DKTrade)msg);
            break;
        case Message.CUSTOM:
            // Custom messages are written by the generic message save with type "U".
            rv = saveMessageToDB(direction, (CustomMessage)msg, "U");
            break;
        case Message.ALLOCATIONACK:
            rv = saveAllocationAck(direction, (AllocationAck)msg);
            break;
        case Message.SETTLEMENTINSTRUCTIONS:
            rv = saveSettlementInstructions(direction, (SettlementInstructions)msg);
            break;
        }
        
        return rv;
    }

    /* (non-Javadoc)
     * @see com.brirador.utils.IDBServerAdapter#updateMessage(java.util.Map)
     */
    public void updateMessage(Map<Message, Integer> msgDirMap) throws DBEngineException {
        boolean successful = true;
        Connection con = null;
        CallableStatement outCs = null;
        CallableStatement inCs = null;
        CallableStatement cs = null;
        List<AppendMessageInfo> outboundAppendMessageInfoList = new ArrayList<AppendMessageInfo>();
        List<AppendMessageInfo> inboundAppendMessageInfoList = new ArrayList<AppendMessageInfo>();
        
        try {
            con = getConnection(false);

            for(Map.Entry<Message, Integer> entry : msgDirMap.entrySet()) {
                Message message = entry.getKey();
                int direction = entry.getValue();

                String execID = "";
                String persistString = message.toPersistString();
                String remainingPersistString = "";
                // messages longer than 32000 characters are stored in parts
                if(persistString.length() > DB_MESSAGE_MAX_STRING_LENGTH) {
                    remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
                    persistString = persistString.substring(0, DB_MESSAGE_MAX_STRING_LENGTH);
                }
                
                if(message instanceof TicketMessage) {
                    // Direction 1 selects the outbound procedure; any other value is treated as
                    // inbound. Each statement is prepared on first use and then reused for every
                    // later entry in that direction.
                    if(direction == Message.Direction.OUTBOUND) {
                        if(outCs == null) {
                            outCs = con.prepareCall("{call MESSAGE_PKG.UPDATEOUTBOUNDMESSAGE(?,?,?,?,?)}");
                        }
                        
                        cs = outCs;
                    } else {
                        if(inCs == null) {
                            inCs = con.prepareCall("{call MESSAGE_PKG.UPDATEINBOUNDMESSAGE(?,?,?,?,?)}");
                        }
                        
                        cs = inCs;
                    }
                    
                    cs.setString(1, message.getMsgType());
                    cs.setString(2, ((TicketMessage)message).getTicketID());
                    cs.setString(3, message.getClOrdID());
                    // Only executions carry an ExecID; every other message binds an empty string,
                    // and that same value goes into its append entry.
                    if(message instanceof Execution) {
                        execID = ((Execution)message).getExecID();
                        cs.setString(4, execID);
                    } else {
                        cs.setString(4, "");
                    }
                    cs.setString(5, persistString);
                    
                    // Only split messages get an append entry, keyed by the same type, ticket,
                    // ClOrdID and ExecID that locate the row just updated.
                    if(remainingPersistString.length() > 0) {
                        if(direction == Message.Direction.OUTBOUND) {
                            outboundAppendMessageInfoList.add(new AppendMessageInfo(message.getMsgType(), ((TicketMessage)message).getTicketID(), 
                                    message.getClOrdID(), execID, remainingPersistString));
                        } else {
                            inboundAppendMessageInfoList.add(new AppendMessageInfo(message.getMsgType(), ((TicketMessage)message).getTicketID(), 
                                    message.getClOrdID(), execID, remainingPersistString));
                        }
                    }
                    
                    cs.addBatch();
                } else {
                    // One non-TicketMessage entry aborts the whole map: the exception is wrapped,
                    // the connection is rolled back, and no earlier entry in the map is saved.
                    throw new IllegalArgumentException("message needs to be type TicketMessage");
                }
            }
            
            if(outCs != null) {
                outCs.executeBatch();
                outCs.close();
            }
            
            if(inCs != null) {
                inCs.executeBatch();
                inCs.close();
            }
            
            // The appends run after both update batches, on the same connection and before the
            // single commit, so each tail is added to a row the update has already written.
            if(outboundAppendMessageInfoList.size() > 0) {
                appendOutboundMessage(con, outboundAppendMessageInfoList);
            }
            
            if(inboundAppendMessageInfoList.size() > 0) {
                appendInboundMessage(con, inboundAppendMessageInfoList);
            }
            
            // The connection is set to null only after a successful commit, so the finally block
            // rolls back only when something failed.
            con.commit();
            con.close();
            con = null;
        } catch (Exception e) {
            Log.logException(Log.ERROR, e);
            successful = false;
            throw new DBEngineException(DBEngineError.update_message_error, e);
        } finally {
            if(con != null) {
                try {con.rollback();} catch (SQLException ec) { Log.logException(Log.ERROR, ec); }
                try {con.close();} catch (SQLException ec) { Log.logException(Log.ERROR, ec); }
            }
            
            if(cs != null) {
                try {cs.close();} catch (SQLException e) {Log.error(getClass().getName(), "updateMessage", e);}
            }
            
            if(inCs != null) {
                try {inCs.close();} catch (SQLException e) {Log.error(getClass().getName(), "updateMessage", e);}
            }
            
            if(outCs != null) {
                try {outCs.close();} catch (SQLException e) {Log.error(getClass().getName(), "updateMessage", e);}
            }
        }
    }
    
    /**
     * Save a basket to the database. Index baskets are saved separately.
     * 
     * @param b Basket object to save
     * 
     * @throws DBEngineException Thrown if there was a database error
     */
    public synchronized void saveBasket(Basket b) throws DBEngineException {
        try {
            // Basket type "2" is saved only by saveIndexBasket, and none of the code below runs
            // for it.
            if(b.getBasketType().equals("2")) {
                saveIndexBasket(b);
                return;
            }
        } catch(DBEngineException e) {
            throw e;
        }
        
        Connection con = null;
        CallableStatement cs = null;
        
        try {
            con = getConnection(false);
            // The procedure takes 47 parameters, 25 in the first literal and 22 in the second. The
            // setter indices below must stay in the procedure's parameter order.
            cs = con.prepareCall("{call saveBasket(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" +
                    ",?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}"
            );
            
            // basket fields
            cs.setString(1, b.getID());
            cs.setString(2, b.getUserID());
            cs.setString(3, b.getSide());
            cs.setString(4, b.getCompID());
            cs.setString(5, b.getSubID());
            cs.setString(6, b.getCustomerName());
            cs.setString(7, b.getStrategy());
            cs.setString(8, b.getAccountNO());
            cs.setString(9, b.getRelatedIndex());
            cs.setString(10, b.getDateLoaded());
            cs.setString(11, b.getTimeLoaded());
            cs.setString(12, b.getBasketType());
            cs.setInt(13, b.getDecimals());
            cs.setString(14, b.getCommision());
            cs.setString(15, b.getCommisionType());
            cs.setString(16, b.getBillingType());
            cs.setString(17, b.getProgramTradCode());
            cs.setString(18, b.getIndexLevelCal());
            cs.setInt(19, b.isUnsolicited() ? 1 : 0);
            cs.setInt(20, b.isAgency() ? 1 : 0);
            cs.setString(21, b.getTaxId());
            cs.setLong(22, b.getCashLimit());
            cs.setString(23, b.getClientShortName());
            cs.setString(24, b.getClientDescription());
            cs.setInt(25, b.getSettleDays());
            cs.setString(26, b.getBrassShortName());
            cs.setString(27, b.getAccountShortName());
            cs.setString(28, b.getAccountDescription());
            cs.setString(29, b.getClearingAccount());
            cs.setInt(30, b.getOasys());
            cs.setInt(31, b.getGlobalOasys());
            cs.setString(32, b.getOasysShortName());
            cs.setString(33, b.getAlertID());
            cs.setString(34, b.getAlertAccessCode());
            
            cs.setInt(35, b.getSecFees());
            cs.setString(36, b.getListedCommValue());
            cs.setInt(37, b.getListedCommType());
            cs.setInt(38, b.getListedCommType2());
            cs.setString(39, b.getAgencyCommValue());
            cs.setInt(40, b.getAgencyCommType());
            cs.setInt(41, b.getAgencyCommType2());
            cs.setString(42, b.getMMCommValue());
            cs.setInt(43, b.getMMCommType());
            cs.setInt(44, b.getMMCommType2());
            cs.setString(45, b.getEquityMarketAction());
            cs.setInt(46, b.getAlgorithmType());
            cs.setInt(47, b.getActionHeld() ? 1 : 0);
            
            cs.execute();
            
            cs.close();
            
            // basket user data fields
            setUDF(con, "BASKET", b.getID(), b.getAllUDFs());
            
            // symbol status info
            saveBasketSymbolStatus(b.getStatusSymbols().toArray(new BasketSymbolStatus[0]), con);
            
            // Algorithm data is written only for a nonzero algorithm type, and it joins the same
            // transaction as the basket row, its UDFs and its symbol statuses.
            if(b.getAlgorithmType() != 0) {
                saveAlgorithmData(b, con);
            }

            // commit
            con.commit();
            // Nulling the connection after commit keeps the finally block from rolling back work
            // that has already been committed.
            con.close();
            con = null;
        } catch (Throwable t) {
            Log.logException(Log.ERROR, t);
            throw new DBEngineException(DBEngineError.save_basket_error, t);
        } finally {
            if (con != null) {
                try {con.rollback();} catch (SQLException ec) {}
                try {con.close();} catch (SQLException ec) {}
            }
            
            if(cs != null) {
                try {cs.close();} catch (SQLException ec) {Log.error(getClass().getName(), "saveBasket", ec);}
            }
        }
    }
    // end saveBasket
    
    private Ticket[] getInboundPaperTickets(Ticket[] tickets) {
        // Returns an empty array unless inbound-ticket creation on basket load is enabled. When it
        // is, only tickets whose order SenderCompID is "PAPER" are kept.
        ArrayList list = new ArrayList(); 
        if(PropertyFile.getInstance().createInboundTicketOnBasketLoad()) {
            for(int i = 0, j = tickets.length; i < j; i++) {
                if(tickets[i].getOrder().SenderCompID.equals("PAPER")) {
                    list.add(tickets[i]);
                }
            }
        }
        
        return (Ticket[]) list.toArray(new Ticket[0]);
    }
    
    public void endOfDayDBCleanUp(String localCompID, String remoteCompID) throws DBEngineException{
        try {
            try (Connection con = getConnection(false)) {
                try (CallableStatement cs = con.prepareCall("{call nullifyMessageSeqNo(?)}")) {
                    
                    // The same statement runs twice, first with an empty CompID and then with the
                    // remote CompID.
                    cs.setString(1, "");//empty CompID
                    cs.execute();

                    cs.setString(1, remoteCompID);//Remote CompID
                    cs.execute();
                    con.close();
                }
            }
        } catch(Exception e) {
            Log.logException(Log.ERROR, e);
            throw new DBEngineException(DBEngineError.endofdaycleanup_error, e);
        }
    }
    
    /**
     * This runs only the empty-CompID pass of the two-argument version.
     */
    public void endOfDayDBCleanUp() throws DBEngineException{
        try {
            try (Connection con = getConnection(false)) {
                try (CallableStatement cs = con.prepareCall("{call nullifyMessageSeqNo(?)}")) {
                    cs.setString(1, "");
                    cs.execute();
                }
            }
        } catch(Exception e) {
            Log.logException(Log.ERROR, e);
            throw new DBEngineException(DBEngineError.endofdaycleanup_error, e);
        }
    }
    
    /**
     * Update information in a basket row.
     * 
     * @param b Basket to update
     * 
     * @throws DBEngineException Thrown if there was a database error
     */
    public void updateBasket(Basket b) throws DBEngineException {
        // Type "2" baskets are updated only by updateIndexBasket.
        if(b.getBasketType().equals("2")) {
            updateIndexBasket(b);
            return;
        }
        
        Connection con = null;
        CallableStatement cs = null;
        
        try {
            con = getConnection(false);
            // The parameter order mirrors saveBasket; both procedures take the same 47 values in
            // the same positions.
            cs = con.prepareCall("{call updateBasket(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" +
                    ",?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}"
            );
            
            cs.setString(1, b.getID());
            cs.setString(2, b.getUserID());
            cs.setString(3, b.getSide());
            cs.setString(4, b.getCompID());
            cs.setString(5, b.getSubID());
            cs.setString(6, b.getCustomerName());
            cs.setString(7, b.getStrategy());
            cs.setString(8, b.getAccountNO());
            cs.setString(9, b.getRelatedIndex());
            cs.setString(10, b.getDateLoaded());
            cs.setString(11, b.getTimeLoaded());
            cs.setString(12, b.getBasketType());
            cs.setInt(13, b.getDecimals());
            cs.setString(14, b.getCommision());
            cs.setString(15, b.getCommisionType());
            cs.setString(16, b.getBillingType());
            cs.setString(17, b.getProgramTradCode());
            cs.setString(18, b.getIndexLevelCal());
            cs.setInt(19, b.isUnsolicited() ? 1 : 0);
            cs.setInt(20, b.isAgency() ? 1 : 0);
            cs.setString(21, b.getTaxId());
            cs.setLong(22, b.getCashLimit());
            cs.setString(23, b.getClientShortName());
            cs.setString(24, b.getClientDescription());
            cs.setInt(25, b.getSettleDays());
            cs.setString(26, b.getBrassShortName());
            cs.setString(27, b.getAccountShortName());
            cs.setString(28, b.getAccountDescription());
            cs.setString(29, b.getClearingAccount());
            cs.setInt(30, b.getOasys());
            cs.setInt(31, b.getGlobalOasys());
            cs.setString(32, b.getOasysShortName());
            cs.setString(33, b.getAlertID());
            cs.setString(34, b.getAlertAccessCode());
            cs.setInt(35, b.getSecFees());
            cs.setString(36, b.getListedCommValue());
            cs.setInt(37, b.getListedCommType());
            cs.setInt(38, b.getListedCommType2());
            cs.setString(39, b.getAgencyCommValue());
            cs.setInt(40, b.getAgencyCommType());
            cs.setInt(41, b.getAgencyCommType2());
            cs.setString(42, b.getMMCommValue());
            cs.setInt(43, b.getMMCommType());
            cs.setInt(44, b.getMMCommType2());
            cs.setString(45, b.getEquityMarketAction());
            cs.setInt(46, b.getAlgorithmType());
            cs.setInt(47, b.getActionHeld() ? 1 : 0);
            
            cs.execute();
            
            cs.close();
            
            // basket user data fields
            setUDF(con, "BASKET", b.getID(), b.getAllUDFs());
            
            // Algorithm data is updated only for a nonzero type with non-null data, and it is
            // passed as its toString() form.
            if(b.getAlgorithmType() != 0) {
                Object data = b.getAlgorithmData();
                if(data != null) {
                    updateAlgorithmData(b.getID(), b.getAlgorithmType(), data.toString(), con);
                }
            }
            
            // commit
            con.commit();
            con.close();
            con = null;
        } catch (Throwable t) {
            Log.logException(Log.ERROR, t);
            throw new DBEngineException(DBEngineError.update_basket_error, t, b.getID());
        } finally {
            if (con != null) {
                try {con.rollback();} catch (SQLException ec) {}
                try {con.close();} catch (SQLException ec) {}
            }
            
            if(cs != null) {
                try {cs.close();} catch (SQLException ec) {Log.error(getClass().getName(), "updateBasket", ec);}
            }
        }
    }
    // end updateBasket

    /* (non-Javadoc)
     * @see com.brirador.utils.IDBServerAdapter#deleteBasket(java.lang.String)
     */
    public void deleteBasket(String basketID) throws DBEngineException {
        Connection con = null;
        CallableStatement cs = null;
        
        try {
            con = getConnection(false);
            cs = con.prepareCall("{call DELETEANYBASKET(?)}");
            cs.setString(1, basketID);
            cs.execute();
            
            con.commit();
        } catch(Throwable t) {
            // Failures are logged and rolled back but not rethrown, so the caller cannot tell
            // whether the basket was deleted.
            Log.error("DBTradingSource", "Unable to delete basket '"+basketID+"'.", t);
            
            if(con != null) {
                try {
                    con.rollback();
                } catch(SQLException e) {}
            }
        } finally {
            if(cs != null) {
                try {
                    cs.close();
                } catch (SQLException e1) {}
            }
            
            if(con != null) {
                try {
                    con.close();
                } catch (SQLException e1) {}
            }
        }
    }

	/*
	 * Oracle-backed adapter for archiving, unarchiving and saving basket and wave data. Each public
	 * method opens its own connection. Each write method commits once at the end of all its steps.
	 */

	public boolean archiveBasket(String subid, ArrayList basketIDs, boolean indexing) throws DBEngineException {
		Calendar cal = Calendar.getInstance();
		int month = cal.get(Calendar.MONTH) + 1;
		String m;
		if (month < 10) {
			m = "0" + month;
		} else {
			m = "" + month;
		}
		// The month is zero-padded to match the 'mm' in the insert's date mask; month 3 gives "03"
		// and month 11 gives "11". The day is appended without padding.
		String currDate = m + "-" + cal.get(Calendar.DAY_OF_MONTH) + "-" + cal.get(Calendar.YEAR);
		PreparedStatement stmt = null;
		CallableStatement cs = null;

		Connection con = getConnection(false);

		try {
			// call to the stored procedure to clear Archivetables
			cs = con.prepareCall("{call CLEANARCHTBLS}");
			cs.execute();
			cs.close();

			String insertSql;
			if (indexing) {
				insertSql = "insert into archiveIndextbl values(?,?,to_date(?,'mm-dd-yyyy'))";
			} else {
				insertSql = "insert into archiveBaskettbl values(?,?,to_date(?,'mm-dd-yyyy'))";
			}
			stmt = con.prepareStatement(insertSql);

			for (int k = 0; k < basketIDs.size(); k++) {
				stmt.setString(1, subid);
				stmt.setString(2, (String) basketIDs.get(k));
				stmt.setString(3, currDate);
				stmt.executeUpdate();
			}
			con.commit();
			con.close();
			con = null;
			return true;
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.archive_basket_error, e);
		} finally {
			// The success path closes the connection and sets it to null, so this rollback only
			// runs when a step has failed.
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {
				}
				try {
					con.close();
				} catch (SQLException e) {
				}
			}
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds text meant to sit inside a single-quoted Oracle literal. For example, a'b becomes a'
	 * || chr(39) || 'b. A lone \n or \r, or a \n\r or \r\n pair, collapses to a single chr(10) ||
	 * chr(13) sequence.
	 */
	private String processBasketID(String x) {
		StringBuffer sb = new StringBuffer();
		int LENGTH = x.length();
		for (int i = 0; i < LENGTH; i++) {
			char ch = x.charAt(i);
			switch (ch) {
			case '\'':
				sb.append("' || chr(39) || '");
				break;
			case '\n':
				if (i < LENGTH - 1) {
					char nextCh = x.charAt(i + 1);
					if (nextCh == '\r') {
						++i;
					}
				}
				sb.append("' || chr(10) || chr(13) || '");
				break;
			case '\r':
				if (i < LENGTH - 1) {
					char nextCh = x.charAt(i + 1);
					if (nextCh == '\n') {
						++i;
					}
				}
				sb.append("' || chr(10) || chr(13) || '");
				break;
			default:
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	public Map unArchiveBaskets(String subid, String[] basketids, boolean indexing , String fileName) throws DBEngineException {
		return unArchiveOldBaskets(subid, basketids, indexing);
	}

	private void clearUnarchiveTables(String subid, Connection con) throws Exception {
		// Call to the stored procedure which clears unarchive tables
		try (PreparedStatement ps = con.prepareCall("{call ClearUnarchiveTables(?)}")) {
			ps.setString(1, subid);
			ps.execute();
		}
	}

	private Map unArchiveOldBaskets(String subid, String[] basketids, boolean indexing)
			throws DBEngineException {
		CallableStatement cs = null;
		Connection con = null;
		PreparedStatement st = null;
		Log.notice(getClass().getName(), "unArchiveOldBasketsString(subid,basketids,indexing)" , " subid:" +  subid + " Unrchiving Baskets : "+ Arrays.toString(basketids) + " indexing:" +indexing);
		try {
			con = getConnection(true);
			clearUnarchiveTables(subid, con);
			boolean unArchiveIndividualOrders = false;
			boolean unArchiveBaskets = false;
			String INSERT_STR = "";
			if (indexing) {
				INSERT_STR = "insert into UNARCHIVEINDEXTBL values(?,?)";
			} else {
				INSERT_STR = "insert into UNARCHIVEBASKETTBL values(?,?)";
			}

			st = con.prepareStatement(INSERT_STR);

			for (int i = 0, length = basketids.length; i < length; i++) {

				// This exact text is the marker row that getUnarchivedBaskets adds when inbound
				// tickets exist. It triggers the inbound-ticket procedure and is never inserted as
				// a basket ID.
				if (basketids[i].equals("INDIVIDUAL Orders")) {
					unArchiveIndividualOrders = true;
				} else {
					st.setString(1, subid);
					st.setString(2, basketids[i]);
					st.executeUpdate();

					unArchiveBaskets = true;
				}
			}

			// With an empty ID array neither procedure runs, so the call only clears this subid's
			// unarchive tables and returns an empty map.
			if (unArchiveIndividualOrders) {
				cs = con.prepareCall("{ call runUnArchiveInboundTickets(?)}");
				cs.setString(1, subid);
				cs.execute();
				cs.close();
			}
			if (unArchiveBaskets) {
				if (indexing) {
					cs = con.prepareCall("{ call runUnArchiveIndex(?)}");
				} else {
					cs = con.prepareCall("{ call runUnArchiveBasket(?)}");
				}
				cs.setString(1, subid);
				cs.execute();
			}

			con.commit();
			Map collection = new HashMap();
			// When individual orders were unarchived, the map returned for them becomes the
			// result, and the baskets are then added under the "baskets" key.
			if (unArchiveIndividualOrders) {
				collection = loadUnarchivedIndividualTickets(subid);
			}
			if (unArchiveBaskets) {
				collection.put("baskets", loadUnarchivedBaskets(subid, indexing));
			}
			Log.notice(getClass().getName(), "unArchiveOldBaskets", "finished Unrchiving Baskets");
			return collection;
		} catch (Exception e) {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e1) {
				}
			}
			Log.error("DBTradingSource", "unArchiveOldBaskets", e);
			throw new DBEngineException(DBEngineError.unarchive_baskets_error, e);
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException e) {
				}
			}
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
				}
			}
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
				}
			}
		}
	}

	public String[][] getUnarchivedBaskets(String subid, boolean indexing, String fileName) throws DBEngineException {
		Log.notice(getClass().getName(), "getUnarchivedBaskets(subid,indexing,fileName)" , " subid:" +  subid + " Unrchiving Baskets from fileName: " + fileName + " indexing:" +indexing);
		String table = null;
		if (indexing) {
			table = "arc_ob_IndexBaskettbl";
		} else {
			table = "arc_outbound_baskettbl";
		}
		ArrayList idlist = new ArrayList();
		ArrayList datelist = new ArrayList();
		CallableStatement cs = null;
		ResultSet rs = null;
		Connection con = getConnection(true);
		try {
			// When it is present, the marker row comes first and has an empty date.
			if (inboundTicketsExist(subid,fileName, con)) {
				idlist.add("INDIVIDUAL Orders");
				datelist.add("");
			}
			// The filtered overload takes the subid as an extra first argument, so the cursor
			// moves from position 2 to position 3.
			if (filterTradeData) {
				cs = con.prepareCall("{call getunarchivedbaskets_pkg.getunarchivedbaskets(?,?,?)}");
				cs.setString(1, subid);
				cs.setString(2, table);
				cs.registerOutParameter(3, oracle.jdbc.OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(3);
			} else {
				cs = con.prepareCall("{call getunarchivedbaskets_pkg.getunarchivedbaskets(?,?)}");
				cs.setString(1, table);
				cs.registerOutParameter(2, oracle.jdbc.OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(2);
			}
			while (rs.next()) {
				idlist.add(toString(rs.getString(1)));
				datelist.add(toString(rs.getString(2)));
			}
			// The connection is closed and set to null here, so the finally block releases only
			// the statement and cursor.
			con.close();
			con = null;
			if (!idlist.isEmpty()) {
				String[][] idArray = new String[idlist.size()][2];
				for (int i = 0; i < idlist.size(); i++) {
					idArray[i][0] = (String) idlist.get(i);
					idArray[i][1] = (String) datelist.get(i);
				}
				Log.notice(getClass().getName(), "getUnarchivedBaskets(subid,indexing,fileName)",
						"finished Unrchiving Baskets");
				return idArray;
			}
		} catch (SQLException se) {
			Log.logException(Log.ERROR, se);
			throw new DBEngineException(DBEngineError.get_unarchived_baskets_error, se);
		} finally {
			closeDBConnection(con, cs, rs);
		}
		Log.notice(getClass().getName(), "getUnarchivedBaskets(subid,indexing,fileName)", "finished Unrchiving Baskets");
		// This returns null, not an empty array, when there is neither a marker row nor an
		// unarchived basket.
		return null;
	}
			
	private boolean inboundTicketsExist(String subid, String dayIndicator, Connection con) throws DBEngineException {
		boolean rv = false;
		ResultSet rs = null;
		CallableStatement cs = null;

		try {
			if (filterTradeData) {
				cs = con.prepareCall("{call inboundticketsexist_pkg.inboundticketsexist(?,?)}");
				cs.setString(1, subid);
				cs.registerOutParameter(2, oracle.jdbc.OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(2);
			} else {
				cs = con.prepareCall("{call inboundticketsexist_pkg.inboundticketsexist(?)}");
				cs.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(1);
			}

			// The cursor must return at least one row, with a count in column 1. An empty cursor
			// makes getInt fail, and that failure surfaces as inbound_ticket_exists_error.
			rs.next();
			if (rs.getInt(1) > 0) {
				rv = true;
			}
			closeDBConnection(null, cs, rs);
		} catch (SQLException se) {
			Log.logException(Log.ERROR, se);
			throw new DBEngineException(DBEngineError.inbound_ticket_exists_error, se);
		} finally {
			closeDBConnection(null, cs, rs);
		}
		return rv;
	}

	public synchronized void saveWave(Wave w, boolean saveTickets) throws DBEngineException { 
		// Basket type "2" waves go entirely through saveIndexWave and never reach this connection.
		if (w.getBasketType().equals("2")) {
			saveIndexWave(w, saveTickets); 
			return;
		}
		Connection con = getConnection(false);

		Vector symbols = w.getStatusSymbols();
		WaveSymbolStatus wss = null;

		try {
			// Both statements share one uncommitted connection. The wave row, its symbol statuses
			// and, optionally, its tickets are committed together or rolled back together.
			try (CallableStatement cs1 = con.prepareCall("{call saveWaveSymbolStatus(?,?,?,?,?,?,?,?,?,?,?)}")) {
				try (CallableStatement cs2 = con.prepareCall("{call saveWave(?,?,?,?)}")) {

					cs2.setString(1, w.getBasketID());
					cs2.setString(2, w.getID());
					// The stored value is the sent date and time joined by "-".
					cs2.setString(3, w.getDateSent() + "-" + w.getTimeSent());
					cs2.setInt(4, w.getWaveType());
					cs2.execute();					
					
					for (int i = 0; i < symbols.size(); i++) {
						wss = (WaveSymbolStatus) symbols.get(i);
						cs1.setDouble(1, wss.getTotalQuantity());
						cs1.setString(2, wss.getSymbol());
						cs1.setInt(3, wss.getBuysell());
						// Parameters 4 to 6 are always sent as zero from this class.
						cs1.setLong(4, 0);
						cs1.setInt(5, 0);
						cs1.setInt(6, 0);
						cs1.setString(7, wss.getWaveID());
						// Bid and ask are narrowed to float, so only about seven significant
						// digits reach the procedure.
						cs1.setFloat(8, (float) wss.getSentBid());
						cs1.setFloat(9, (float) wss.getSentAsk());
						cs1.setInt(10, wss.getSentBidSize());
						cs1.setInt(11, wss.getSentAskSize());
						cs1.addBatch();
					}
					cs1.executeBatch();
	
					if (saveTickets) {
						Vector tickets = w.getTickets();
						saveTicket(tickets, con);
						saveZOrder(tickets, con);
					}
	
					con.commit();
					con.close();
					con = null;
				}
			}
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.save_wave_error, e, w.getID(), w.getBasketID());
		} finally {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {
				}
				try {
					con.close();
				} catch (SQLException e) {
				}
			}
		}
	}

	/**
	 * All statuses go in as one batch under one commit, so a failure in any row rolls back the
	 * whole vector.
	 */
	public void saveWaveSymbolStatus(Vector symbols) throws DBEngineException {

		Connection con = getConnection(false);

		CallableStatement cs = null;

		WaveSymbolStatus w = null;
		try {
			cs = con.prepareCall("{call saveWaveSymbolStatus(?,?,?,?,?,?,?,?,?,?,?)}");

			for (int i = 0; i < symbols.size(); i++) {
				w = (WaveSymbolStatus) symbols.get(i);
				cs.setDouble(1, w.getTotalQuantity());
				cs.setString(2, w.getSymbol());
				cs.setInt(3, w.getBuysell());
				cs.setLong(4, 0);
				cs.setInt(5, 0);
				cs.setInt(6, 0);
				cs.setString(7, w.getWaveID());
				cs.setFloat(8, (float) w.getSentBid());
				cs.setFloat(9, (float) w.getSentAsk());
				cs.setInt(10, w.getSentBidSize());
				cs.setInt(11, w.getSentAskSize());
				cs.addBatch();
			}
			cs.executeBatch();
			con.commit();
			con.close();
			con = null;
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.save_wss_error, e);
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException e) {
				}
			}
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {
				}
				try {
					con.close();
				} catch (SQLException e) {
				}
			}
		}
	}

	public synchronized void saveBasketSymbolStatus(BasketSymbolStatus b) throws DBEngineException {

		Connection con = getConnection(false);
		CallableStatement cs = null;
		try {

			// This save, the UDFs, the inbound mapping, the paper tickets and the VWAP data all
			// share one transaction. An exception in any step leaves none of them stored.
			cs = con.prepareCall("{call saveBasketSymbolStatus(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");

			cs.setDouble(1, b.getCommitedQuantity());
			cs.setDouble(2, b.getStrikePrice());
			cs.setDouble(3, b.getOpenQuantity());
			cs.setLong(4, b.getStoppedShares());
			cs.setString(5, b.getBasketID());
			cs.setDouble(6, b.getTotalQuantity());
			cs.setString(7, b.getSymbol());
			cs.setInt(8, b.getBuysell());
			cs.setDouble(9, b.getExecQuantity());
			cs.setDouble(10, b.getLeavesQuantity());
			cs.setString(11, b.getCountry());
			cs.setString(12, b.getCurrency());
			cs.setString(13, b.getSector());
			cs.setString(14, b.getIndustry());
			// Parameters 15 and 16 are always sent as empty strings.
			cs.setString(15, "");
			cs.setString(16, "");
			cs.setString(17, b.getUserGroup());
			cs.setInt(18, b.getActionHeld() ? 1 : 0);
			cs.setDouble(19, b.getUserQuantity());
			cs.setDouble(20, b.getUserPrice());
			cs.setString(21, b.getUserDest());
			cs.setDouble(22, b.getStrike2());
			cs.setDouble(23, b.getStrike3());
			cs.setDouble(24, b.getMaxPrice());

			cs.execute();
			cs.close();

			setUDF(con, "BSS", b.getBasketID(), b.getSymbol(), b.getAllUDFs());

			List ticketList = b.getInboundTickets();
			// getInboundTickets must not return null. The mapping is saved for every inbound
			// ticket, but only paper tickets are passed to saveInboundOrders.
			if (ticketList.size() > 0) {
				
				saveInboundToOutboundMap(new BasketSymbolStatus[] {b}, con);
				// Save only paper tickets using DB Procedure
				Ticket[] inboundPaperTickets = getInboundPaperTickets((Ticket[]) ticketList.toArray(new Ticket[0]));
				if (inboundPaperTickets.length > 0)
					saveInboundOrders(inboundPaperTickets, con);
			}

			if (b.getVwap() != null) { // Save VWAP symbol data
				saveVwapSymbolData(new BasketSymbolStatus[] {b}, con);
			}
			
			con.commit();
			con.close();
			con = null;
		} catch (Throwable t) {

			Log.logException(Log.ERROR, t);
			throw new DBEngineException(DBEngineError.save_bss_error, t, b.getSymbol(), b.getBasketID());
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException e) {
				}
			}

			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {
				}
				try {
					con.close();
				} catch (SQLException e) {
				}
			}
		}

	}

	public void saveWaveSymbolStatus(WaveSymbolStatus w) throws DBEngineException {

		Connection con = getConnection(false);

		CallableStatement cs = null;

		try {
			cs = con.prepareCall("{call saveWaveSymbolStatus(?,?,?,?,?,?,?,?,?,?,?)}");

			cs.setDouble(1, w.getTotalQuantity());
			cs.setString(2, w.getSymbol());
			cs.setInt(3, w.getBuysell());
			cs.setLong(4, 0);
			cs.setInt(5, 0);
			cs.setInt(6, 0);
			cs.setString(7, w.getWaveID());
			cs.setFloat(8, (float) w.getSentBid());
			cs.setFloat(9, (float) w.getSentAsk());
			cs.setInt(10, w.getSentBidSize());
			cs.setInt(11, w.getSentAskSize());

			cs.execute();

			con.commit();
			con.close();
			con = null;
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.save_wss_error, e, w.getSymbol(), w.getWaveID());
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException e) {
				}
			}

			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {
				}
				try {
					con.close();
				} catch (SQLException e) {
				}
			}
		}
	}

	/**
	 * "Valid" means unused: the result is true only when no basket in either the index or outbound
	 * table has this ID, ignoring case.
	 */
	public boolean isValidBasketID(String basketID) throws DBEngineException {
		boolean returnVal = true;
		Statement st = null;
		ResultSet rs = null;
		Connection con = null;
		Log.notice(getClass().getName(), "isValidBasketID(basketID)" , "validating Basket:"+basketID);
		
		try {
			con = getConnection(true);
			st = con.createStatement();
			rs = st.executeQuery(
					"SELECT BasketID FROM " + "OB_INDEXBASKETTbl" + " UNION " + "SELECT BasketID FROM " + "OUTBOUND_BASKETTbl");
			// The whole union is read and compared here rather than filtered in SQL, so the cost
			// grows with the number of stored baskets.
			while (rs.next()) {
				if (basketID.equalsIgnoreCase(toString(rs.getString(1)))) {
					returnVal = false;
					break;
				}
			}
		} catch (Exception e) {
			returnVal = false;
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.validate_basket_error, e, basketID);
		} finally {
			closeDBConnection(con, st, rs);
		}
		Log.notice(getClass().getName(), "isValidBasketID(basketID)" , "finished validating Basket");
		return returnVal;
	}

	private boolean ticketExists(String ticketid) throws DBEngineException {
		Log.notice(getClass().getName(), "ticketExists(ticketid)" , "validating ticketid:"+ticketid);
		boolean returnVal = false;
		Statement st = null;
		ResultSet rs = null;
		Connection con = getConnection(true);
		
		try {
			st = con.createStatement();
			rs = st.executeQuery("SELECT ticketid FROM " + "outbound_tickettbl");
			while (rs.next()) {
				// Unlike the basket check, the ticket match is case-sensitive.
				if (ticketid.equals(toString(rs.getString(1)))) {
					returnVal = true;
					break;
				}
			}
		} catch (Exception e) {
			returnVal = false;
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.ticket_exists_error, e, ticketid);
		} finally {
			closeDBConnection(con, st, rs);
		}
		Log.notice(getClass().getName(), "ticketExists(ticketid)" , "finished validating ticket");
		return returnVal;
	}

    //=============================================TICKETS===========================================
    //not really a class, but a struct
    class TicketInfo {
        /**
         * Plain holder with public fields and no behaviour. Note that replaceRequested starts as
         * true while the other flags start false.
         */
        //clord by user
        public String waveid = "";
        //clord, my id
        public String globalTicketid = "";
        //clord
        public boolean cancelRequested = false;
        //clord
        public boolean replaceRequested = true;
        //clord
        public boolean partialReplaceRequested = false;
        //routing
        public String currentDest = "";
        //routing
        public String newDest = "";
        //routing
        public boolean orderReRouted = false;
        //routing
        public String newOrderid = "";
        //inbound clord
        public String inboundTicketId = "";

        public TicketInfo() {
        }
    }

    private Map loadUnarchivedIndividualTickets(String subid) throws DBEngineException {

        ArrayList unarch_in_Tickets = getUnarchivedInboundTickets(subid);

        Map unarch_out_Tickets = getUnarchivedOutboundTickets(subid);
        List inTicketsToLoad = new ArrayList();
        List outTicketsToLoad = new ArrayList();
        int size = unarch_in_Tickets.size();
        for (int i = 0; i < size; i++) {
            Ticket inTicket = (Ticket) unarch_in_Tickets.get(i);
            List outTickets = (List) unarch_out_Tickets.get(inTicket.getID());
            if (outTickets == null) {
                Log.emergency("DBTradingSource", "loadUnarchivedIndividualTickets",
                    "OutboundTickets donot exist for Ticket:" + inTicket.getID());
                //Skip all Inbound and Outbound Tickets, if OB Tickets donot exist
            } else {
                inTicketsToLoad.add(inTicket);
                int s = outTickets.size();
                for (int j = 0; j < s; j++) {
                    Ticket t = (Ticket) outTickets.get(j);
                    t.addCounterpartyTicketID(inTicket.getID());
                    inTicket.addCounterpartyTicketID(t.getID());
                    outTicketsToLoad.add(t);
                }//for loop for OutTickets
            }
        }//for loop of inboundtickets

        Map allTickets = new HashMap();
        allTickets.put("inboundtickets", inTicketsToLoad);
        allTickets.put("outboundtickets", outTicketsToLoad);

        return allTickets;
    }

    /***************** Inbound Tickets ************************/
    private ArrayList getUnarchivedInboundTickets(String subid) throws DBEngineException {
        Log.notice(getClass().getName(), "getUnarchivedInboundTickets(subid)",
            "getting UnarchivedInboundTickets subid:" + subid);
        ArrayList tickets = new ArrayList();

        String queryString =
            "Select TicketID, MsgType, SendingDate, SubID, FixMsg, MsgSeqNo, FixMsg2 " +
            ",FixMsg3 from Inbound_Message_tbl " +
            "where TicketID in (select TicketID from UnarchiveInboundTicketTbl " +
            "where SUBID = ?) order by ABS(RPKID)";

        Hashtable hTable = new Hashtable();
        Connection con = null;
        ResultSet rs = null;
        Statement st = null;

        try {
            con = getConnection(true);
            PreparedStatement ps = con.prepareStatement(queryString);
            st = ps;
            ps.setString(1, subid);
            rs = ps.executeQuery();

            Ticket t = null;

            while (rs.next()) {

                String ticketid = toString(rs.getString(1));
                char msgType = toString(rs.getString(2)).charAt(0);

                String fixMsg = toString(rs.getString(5));
                if (StringUtils.isNullOrWhitespace(fixMsg)) {
                    fixMsg = readClob(rs.getClob(8));
                }
                else {
                    String fixMsg2 = rs.getString(7);
                    if (fixMsg2 != null)
                        fixMsg += fixMsg2;

                }


                int msgSequenceNo = rs.getInt(6);
                switch (msgType) {
                case 'D':
                    ZOrder ord = new ZOrder(fixMsg, "\u0001");
                    ord.TicketID = ticketid;
                    ord.setDirection(Message.Direction.INBOUND);
                    t = new Ticket(ord, false);
                    hTable.put(ticketid, t);
                    tickets.add(t);
                    break;
                case 'F':
                    t = (Ticket) hTable.get(ticketid);
                    OrderCancel orderCancel = new OrderCancel(fixMsg, "\u0001");
                    orderCancel.TicketID = ticketid;
                    orderCancel.setDirection(Message.Direction.INBOUND);
                    if (t != null)
                        t.addMessage(orderCancel);
                    break;
                case 'G':
                    t = (Ticket) hTable.get(ticketid);
                    OrderReplace orderReplace = new OrderReplace(fixMsg,
                        "\u0001");
                    orderReplace.TicketID = ticketid;
                    orderReplace.setDirection(Message.Direction.INBOUND);
                    if (t != null)
                        t.addMessage(orderReplace);
                    break;
                case 'H':
                    t = (Ticket) hTable.get(ticketid);
                    OrderStatus orderStatus = new OrderStatus(fixMsg,
                        "\u0001");
                    orderStatus.TicketID = ticketid;
                    orderStatus.setDirection(Message.Direction.INBOUND);
                    if (t != null)
                        t.addMessage(orderStatus);
                    break;
                case '8':
                    t = (Ticket) hTable.get(ticketid);
                    if (t == null)
                        break;
                    Execution exec = new Execution(fixMsg, "\u0001");
                    exec.TicketID = ticketid;
                    if (MessageValidator.getInstance().isDuplicate(t, exec))
                        continue;
                    t.addExecution(exec);
                    if (exec.OrdStatus.equals(Ticket.STATUS.REPLACED)) {
                        t.setClOrdID(exec.getClOrdID());
                        t.setPrice(exec.Price);
                        t.setOrderType(exec.OrdType);
                    }
                    break;
                case '9':
                    t = (Ticket) hTable.get(ticketid);
                    if (t != null) {
                        CancelReject cancelReject = new CancelReject(fixMsg,
                            "\u0001");
                        cancelReject.TicketID = ticketid;
                        t.addCancelReject(cancelReject);
                    }
                    break;
                case 'Q':
                    t = (Ticket) hTable.get(ticketid);
                    DKTrade dkTrade = new DKTrade(fixMsg, "\u0001");
                    dkTrade.TicketID = ticketid;
                    dkTrade.setDirection(Message.Direction.INBOUND);
                    if (t != null)
                        t.addMessage(dkTrade);
                    break;
                }

            } //end while

        }
        catch (Exception e) {
            Log.logException(Log.ERROR, e);
            throw new DBEngineException(DBEngineError.get_unarchived_inboundtickets_error,
                                        e);
        }
        finally {
            closeDBConnection(con, st, rs);
        }
        Log.notice(getClass().getName(), "getUnarchivedInboundTickets(subid)",
            "finished getting UnarchivedInboundTickets ");
        return tickets;
    }

    /************ Outbound Tickets ************************/
    private Map getUnarchivedOutboundTickets(String subid) throws DBEngineException {
        Log.notice(getClass().getName(), "getUnarchivedOutboundTickets(subid)",
            "getting UnarchivedOutboundTickets subid:" + subid);
        Map inboundToOutboundOrders = new HashMap();

        StringBuffer sb = new StringBuffer();
        sb.append("Select A.* from OutBound_Tickettbl A,");
        sb.append(" UnarchiveInboundTicketTbl B where");
        sb.append(" A.InboundTicketID = B.TicketID");
        sb.append(" and B.subid = ?");

        ResultSet rs = null;
        Statement st = null;
        Connection con = getConnection(true);
        HashMap idMap = new HashMap();
        try {
            PreparedStatement ps = con.prepareStatement(sb.toString());
            st = ps;
            ps.setString(1, subid);
            rs = ps.executeQuery();
            while (rs.next()) {
                TicketInfo ticInfo = new TicketInfo();
                ticInfo.currentDest = toString(rs.getString(10));
                ticInfo.newDest = toString(rs.getString(11));
                ticInfo.orderReRouted = rs.getInt(12) == 1;
                ticInfo.newOrderid = toString(rs.getString(13));
                ticInfo.inboundTicketId = toString(rs.getString(14));
                idMap.put(toString(rs.getString(2)), ticInfo);
            }
            closeDBConnection(null, st, rs);
        }
        catch (Exception e) {
            closeDBConnection(con, st, rs);
            Log.logException(Log.ERROR, e);
            throw new DBEngineException(DBEngineError.get_unarchived_outboundtickets_error , e);
        }

        sb.delete(0, sb.length());

        sb.append("Select qfm.* from qryFixMsgs qfm, outbound_tickettbl ott,");
        sb.append("UnarchiveInboundTicketTbl uait where");
        sb.append(" qfm.Ticketid = ott.Ticketid and");
        sb.append(" ott.inboundticketid = uait.ticketid and");
        sb.append(" uait.subid = ?");
        sb.append(" order by ABS(qfm.RPKID)");

        Hashtable hTable = new Hashtable();
        try {
            PreparedStatement ps = con.prepareStatement(sb.toString());
            st = ps;
            ps.setString(1, subid);
            rs = ps.executeQuery();

            Ticket t = null;
            ZOrder ord = null;

            while (rs.next()) {

                String ticketid = toString(rs.getString(1));
                // Ignore intermediary tickets (xxxxx.GT)
              if ( ticketid.endsWith(".GT") ) {
                    continue;
                }

                String fixMsg = toString(rs.getString(5));
                if (StringUtils.isNullOrWhitespace(fixMsg)) {
                    fixMsg = readClob(rs.getClob(10));
                }
                else {
                    String fixMsg2 = rs.getString(9);
                    if (fixMsg2 != null)
                        fixMsg += fixMsg2;

                }


                int msgSequenceNo = rs.getInt(6);
                char msgType = toString(rs.getString(2)).charAt(0);
                String destinationName = toString(rs.getString(7));
                switch (msgType) {
                case 'D':
                    TicketInfo ticInfo = (TicketInfo) idMap.get(ticketid);
                    if (ticInfo == null) {
                        //				Ticket Information is necessary
                        continue;
                    }
                    ord = new ZOrder(fixMsg, "\u0001");
                    ord.TicketID = ticketid;
                    ord.setDestinationName(destinationName);
                    t = new Ticket(ord, true);
                    t.setGlobalTicketId(ticInfo.globalTicketid);
                    t.setCancelRequested(ticInfo.cancelRequested);
                    t.setReplaceRequested(ticInfo.replaceRequested);
                    t.setCurDestination(ticInfo.currentDest);
                    t.setNewDestination(ticInfo.newDest);
                    t.orderReRouted = ticInfo.orderReRouted;
                    t.setNewOrderID(ticInfo.newOrderid);
                    hTable.put(ticketid, t);
                    ArrayList tList = (ArrayList)inboundToOutboundOrders.get(ticInfo.inboundTicketId);
                    if (tList ==null){
                        tList = new ArrayList();
                        inboundToOutboundOrders.put(ticInfo.inboundTicketId,tList);
                    }
                    tList.add(t);
                    break;
                case 'F':
                    t = (Ticket) hTable.get(ticketid);
                    OrderCancel orderCancel = new OrderCancel(fixMsg,
                        "\u0001");
                    orderCancel.TicketID = ticketid;
                    if (t != null)
                        t.addMessage(orderCancel);
                    break;
                case 'G':
                    t = (Ticket) hTable.get(ticketid);
                    OrderReplace orderReplace = new OrderReplace(fixMsg,
                        "\u0001");
                    orderReplace.TicketID = ticketid;
                    if (t != null)
                        t.addMessage(orderReplace);
                    break;

                case 'H':
                    t = (Ticket) hTable.get(ticketid);
                    OrderStatus orderStatus = new OrderStatus(fixMsg,
                        "\u0001");
                    orderStatus.TicketID = ticketid;
                    if (t != null)
                        t.addMessage(orderStatus);
                    break;

                case '8':
                    t = (Ticket) hTable.get(ticketid);
                    if (t == null)
                        continue;
                    Execution exec = new Execution(fixMsg, "\u0001");
                    exec.TicketID = ticketid;
                    if (MessageValidator.getInstance().isDuplicate(t, exec))
                        continue;
                    t.addExecution(exec);
                    if (exec.OrdStatus.equals(Ticket.STATUS.REPLACED)) {
                        t.setClOrdID(exec.getClOrdID());
                        t.setOrderQty(exec.getOrderQuantity());
                        t.setPrice(exec.Price);
                        t.setOrderType(exec.OrdType);
                    }
                    break;
                case '9':
                    t = (Ticket) hTable.get(ticketid);
                    if (t != null) {
                        CancelReject cancelReject = new CancelReject(fixMsg,
                            "\u0001");
                        cancelReject.TicketID = ticketid;
                        t.addCancelReject(cancelReject);
                    }
                    break;
                case 'Q':
                    t = (Ticket) hTable.get(ticketid);
                    DKTrade dkTrade = new DKTrade(fixMsg, "\u0001");
                    dkTrade.TicketID = ticketid;
                    if (t != null)
                        t.addMessage(dkTrade);
                    break;


                }
            }
        }
        catch (Exception se) {
            Log.logException(Log.ERROR, se);
            throw new DBEngineException(DBEngineError.get_unarchived_outboundtickets_error ,se);

        }
        finally {
            closeDBConnection(con, st, rs);
        }

        Log.notice(getClass().getName(), "getUnarchivedOutboundTickets(subid)",
            "finished getting UnarchivedOutboundTickets ");

        return inboundToOutboundOrders;
    }

    /********** Baskets *******************************/

    /*********************Unarchived Baskets **********************************/

    private ArrayList loadUnarchivedBaskets(String subid, boolean indexing) throws DBEngineException {

        Log.notice(getClass().getName(), "loadUnarchivedBaskets(subid,indexing)",
            "loading UnarchivedBaskets subid:" + subid + " indexing:" + indexing);
        ArrayList list = new ArrayList();

        String baskettable = "";
        String unArchivetable = "";

        if (indexing) {
            baskettable = "OB_IndexBasketTbl";
            unArchivetable = "UnarchiveIndexTbl";
        }
        else {
            baskettable = "OutBound_BasketTbl";
            unArchivetable = "UnarchiveBasketTbl";
        }

        StringBuffer sb = new StringBuffer();
        sb.append("Select * from ");
        sb.append(baskettable);
        sb.append(" where basketid in (select basketid from ");
        sb.append(unArchivetable);
        sb.append(" where subid = ?");
        sb.append(") order by basketid");

        Basket b = null;
        ResultSet rs = null;
        Statement st = null;
        Connection con = getConnection(true);
        HashMap basketMap = new HashMap();
        try {
            PreparedStatement ps = con.prepareStatement(sb.toString());
            st = ps;
            ps.setString(1, subid);
            rs = ps.executeQuery();
            while (rs.next()) {
                b = new Basket();

                b.setID(toString(rs.getString(1)));
                b.setUserID(toString(rs.getString(2)));
                b.setSide(toString(rs.getString(3)));
                b.setCompID(toString(rs.getString(4)));
                b.setSubID(toString(rs.getString(5)));
                b.setCustomerName(toString(rs.getString(6)));
                b.setStrategy(toString(rs.getString(7)));
                b.setAccountNO(toString(rs.getString(8)));
                b.setRelatedIndex(toString(rs.getString(9)));
                b.dateLoaded = toString(rs.getString(10));
                b.timeLoaded = toString(rs.getString(11));
                b.setBasketType(toString(rs.getString(12)));
                b.setDecimals(rs.getInt(13));
                b.setCommision(toString(rs.getString(14)));
                b.setCommisionType(toString(rs.getString(15)));
                b.setBillingType(toString(rs.getString(16)));
                b.setProgramTradCode(toString(rs.getString(17)));
                b.setIndexLevelCal(toString(rs.getString(18)));
                b.setUnsolicited(rs.getInt(19) == 1);
                b.setAgency(rs.getInt(20) == 1);
                b.setTaxId(toString(rs.getString(21)));
                b.setCashLimit(rs.getLong(22));

                if (indexing) {

                    b.setIndexSymbol(toString(rs.getString(23)));
                    b.setCommoditySymbol(toString(rs.getString(24)));
                    b.setWeightingIndex(rs.getInt(25));
                    b.setWeightingPriceIndex(rs.getInt(26));
                    b.setDeltaNumbers(rs.getInt(27));
                    b.setDivisor(rs.getDouble(28));
                    b.setClientShortName(toString(rs.getString(30)));
                    b.setClientDescription(toString(rs.getString(31)));
                    b.setSettleDays(rs.getInt(32));
                    b.setBrassShortName(toString(rs.getString(33)));
                    b.setAccountShortName(toString(rs.getString(34)));
                    b.setAccountDescription(toString(rs.getString(35)));
                    b.setClearingAccount(toString(rs.getString(36)));
                    b.setOasys(rs.getInt(37));
                    b.setGlobalOasys(rs.getInt(38));
                    b.setOasysShortName(toString(rs.getString(39)));
                    b.setAlertID(toString(rs.getString(40)));
                    b.setAlertAccessCode(toString(rs.getString(41)));
                    b.setSecFees(rs.getInt(42));
                    b.setListedCommValue(toString(rs.getString(43)));
                    b.setListedCommType(rs.getInt(44));
                    b.setListedCommType2(rs.getInt(45));
                    b.setAgencyCommValue(toString(rs.getString(46)));
                    b.setAgencyCommType(rs.getInt(47));
                    b.setAgencyCommType2(rs.getInt(48));
                    b.setMMCommValue(toString(rs.getString(49)));
                    b.setMMCommType(rs.getInt(50));
                    b.setMMCommType2(rs.getInt(51));
                    b.setEquityMarketAction(toString(rs.getString(52)));
                    b.setAlgorithmType(rs.getInt(53));

                }//if indexing
                else {

                    b.setClientShortName(toString(rs.getString(23)));
                    b.setClientDescription(toString(rs.getString(24)));
                    b.setSettleDays(rs.getInt(25));
                    b.setBrassShortName(toString(rs.getString(26)));
                    b.setAccountShortName(toString(rs.getString(27)));
                    b.setAccountDescription(toString(rs.getString(28)));
                    b.setClearingAccount(toString(rs.getString(29)));
                    b.setOasys(rs.getInt(30));
                    b.setGlobalOasys(rs.getInt(31));
                    b.setOasysShortName(toString(rs.getString(32)));
                    b.setAlertID(toString(rs.getString(33)));
                    b.setAlertAccessCode(toString(rs.getString(34)));
                    b.setSecFees(rs.getInt(35));

                    b.setListedCommValue(toString(rs.getString(36)));
                    b.setListedCommType(rs.getInt(37));
                    b.setListedCommType2(rs.getInt(38));
                    b.setAgencyCommValue(toString(rs.getString(39)));
                    b.setAgencyCommType(rs.getInt(40));
                    b.setAgencyCommType2(rs.getInt(41));
                    b.setMMCommValue(toString(rs.getString(42)));
                    b.setMMCommType(rs.getInt(43));
                    b.setMMCommType2(rs.getInt(44));

                    b.setEquityMarketAction(toString(rs.getString(45)));

                    b.setAlgorithmType(rs.getInt(46));
                }//else if not indexing
                b.setAllUDFs(getUDF("UDF", rs));
                b.setState(rs.getInt("HOLD") == 1);
	            basketMap.put(b.getID(),b);
                list.add(b);
            } //while rs.next()

            if (basketMap.size() > 0) {
                if (indexing) {
                    setUnarchivedIndexBasketSymbols(subid, basketMap);	
                    setUnarchivedIndexWaves(subid, basketMap);
                }
                else {
                    setUnarchivedBasketSymbols(subid, basketMap);	
                    setUnarchivedWaves(subid, basketMap);	
                    setAllocations(basketMap, subid);
                }
	            setUnarchivedInboundTickets(subid,basketMap);
            }

        }
        catch (Throwable e) {
            Log.error("DBTradingSource",
                      "setUnarchivedBaskets(" + subid + "," + indexing + ")", e);
            throw new DBEngineException(DBEngineError.load_unarchived_baskets_error, e);
        }
        finally {
            closeDBConnection(con, st, rs);
        }
        int size = list.size();
        for (int i = 0; i<size; i++){
            ((Basket)list.get(i)).updateWaves();
        }

        Log.notice(getClass().getName(), "loadUnarchivedBaskets(subid,indexing)",
            "finished loading UnarchivedBaskets ");
        return list;

    }

	// ============================================================================
	// INBOUND

	private void setUnarchivedInboundTickets(String subid, Map basketMap)
			throws DBEngineException {
		
		Log.notice(getClass().getName(), "setUnarchivedInboundTickets(subid,basketMap)", "setting UnarchivedInboundTickets subid:" + subid + " Baskets:" + basketMap.keySet());
		
		int SIZE = basketMap.size();
		if (SIZE == 0) return;

		StringBuffer query1 = new StringBuffer("SELECT TicketID, BasketID, symbol FROM inbound_outboundtbl ");
		query1.append("WHERE ");
		createSets(query1, "basketid", basketMap);
		query1.append(" order by basketid");

		HashMap inboundOutboundMap = new HashMap();

		Connection con = null;
		ResultSet rs = null;
		Statement st = null;
		try {
			con = getConnection(true);
			st = con.createStatement();
			// Join up Inbound ticket ids with basket ids
			rs = st.executeQuery(query1.toString());
			while (rs.next()) {
				inboundOutboundMap.put(rs.getString(1), new String[] { rs.getString(2), rs.getString(3) });
			}
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.get_unarchived_inboundtickets_error, e, new Object[0]);
		} finally {
			closeDBConnection(con, st, rs);
		}

		StringBuffer query = new StringBuffer("SELECT TicketID,MsgType,SendingDate,");
		query.append("SubID,FixMsg,MsgSeqNo,FixMsg2,FixMsg3 FROM Inbound_Message_tbl ");
		query.append("WHERE TicketID IN (SELECT ticketid FROM inbound_outboundtbl ");
		query.append("WHERE ");
		createSets(query, "basketid", basketMap);
		query.append(") ORDER BY ABS(RPKID)");

		String queryString = query.toString();

		boolean acceptInboundOrders = PropertyFile.getInstance().acceptInboundOrders();

		Hashtable hTable = new Hashtable();

		try {
			con = getConnection(true);
			st = con.createStatement();
			rs = st.executeQuery(queryString);
			while (rs.next()) {
				String ticketid = toString(rs.getString(1));

				char msgType = toString(rs.getString(2)).charAt(0); // 8=execution msg.
				String fixMsg = toString(rs.getString(5));
				// an empty FixMsg column means the message is stored in the CLOB column
				if (StringUtils.isNullOrWhitespace(fixMsg)) {
					fixMsg = readClob(rs.getClob(8));
				} else {
					String fixMsg2 = rs.getString(7);
					if (fixMsg2 != null)
						fixMsg += fixMsg2;
				}
				rs.getInt(6);

				switch (msgType) {
				case '8':
					Ticket t = (Ticket) hTable.get(ticketid);
					if (t == null)
						continue;
					Execution exec = new Execution(fixMsg, "\u0001");
					exec.TicketID = ticketid;
					if (MessageValidator.getInstance().isDuplicate(t, exec))
						continue;
					t.addExecution(exec);
					if (exec.OrdStatus.equals(Ticket.STATUS.REPLACED)) {
						t.setClOrdID(exec.getClOrdID());
						t.setPrice(exec.Price);
						t.setOrderType(exec.OrdType);
					}
					break;
				case '9':
					t = (Ticket) hTable.get(ticketid);
					if (t != null) {
						CancelReject cancelReject = new CancelReject(fixMsg, "\u0001");
						cancelReject.TicketID = ticketid;
						t.addCancelReject(cancelReject);
					}
					break;
				case 'D':
					// inbound orders are only recreated when they are accepted
					if (!acceptInboundOrders) {
						continue;
					}
					ZOrder ord = new ZOrder(fixMsg, "\u0001");
					ord.TicketID = ticketid;
					ord.setDirection(Message.Direction.INBOUND);
					t = new Ticket(ord);
					// add order to basket
					String[] basketInfo = (String[]) inboundOutboundMap.get(ticketid);
					if (basketInfo != null) {
						Basket b = (Basket) basketMap.get(basketInfo[0]);
						if (b == null)
							continue;
						b.addInboundTicket(t, basketInfo[1]);
						hTable.put(ticketid, t);
					} else {
						continue;
					}
					break;
				case 'Q':
					t = (Ticket) hTable.get(ticketid);
					DKTrade dkTrade = new DKTrade(fixMsg, "\u0001");
					dkTrade.TicketID = ticketid;
					dkTrade.setDirection(Message.Direction.INBOUND);
					if (t != null) {
						t.addMessage(dkTrade);
					}
					break;
				case 'F':
					t = (Ticket) hTable.get(ticketid);
					OrderCancel orderCancel = new OrderCancel(fixMsg, "\u0001");
					orderCancel.TicketID = ticketid;
					orderCancel.setDirection(Message.Direction.INBOUND);
					if (t != null) {
						t.addMessage(orderCancel);
					}
					break;
				case 'G':
					t = (Ticket) hTable.get(ticketid);
					OrderReplace orderReplace = new OrderReplace(fixMsg, "\u0001");
					orderReplace.TicketID = ticketid;
					orderReplace.setDirection(Message.Direction.INBOUND);
					if (t != null) {
						t.addMessage(orderReplace);
					}
					break;
				case 'H':
					t = (Ticket) hTable.get(ticketid);
					OrderStatus orderStatus = new OrderStatus(fixMsg, "\u0001");
					orderStatus.TicketID = ticketid;
					orderStatus.setDirection(Message.Direction.INBOUND);
					if (t != null) {
						t.addMessage(orderStatus);
					}
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.get_unarchived_inboundtickets_error, e, new Object[0]);
		} finally {
			closeDBConnection(con, st, rs);
		}
		Log.notice(getClass().getName(), "setUnarchivedInboundTickets(subid,basketMap)", "finished setting UnarchivedInboundTickets ");
	}

	private String toString(String val) {
		return val == null ? "" : val;
	}

	// //////////////////////////////////////////////////////////////////////////////////
	// BASKET SYMBOL

	private void setUnarchivedIndexBasketSymbols(String subid, HashMap basketMap)
		throws DBEngineException
	{
		Basket b = null;
		Log.notice(getClass().getName(), "setUnarchivedIndexBasketSymbols(subid,basketMap)", "setting UnarchivedIndexBasketSymbols subid:"
			+ subid + " Baskets:" + basketMap.keySet());

		String qry =
			"Select * from OB_IndexBSStbl "
				+ "where basketid in (select basketid from  UnarchiveIndexTbl where subid =?"
				+ ") order by basketid";
		PreparedStatement st = null;
		ResultSet rs = null;
		Connection con = getConnection(true);

		try
		{
			st = con.prepareStatement(qry);
			st.setString(1, subid);
			rs = st.executeQuery();
			String basketid = "";
			while (rs.next())
			{
				if (!basketid.equals(toString(rs.getString(1))))
				{
					basketid = toString(rs.getString(1));
					b = (Basket) basketMap.get(basketid);
				}

				BasketSymbolStatus bss = new BasketSymbolStatus(b);
				bss.setBasketID(basketid);
				bss.setSymbol(toString(rs.getString(2)));
				bss.setQuantityOutStanding(rs.getDouble(3));
				bss.setStrikePrice(rs.getFloat(4));
				bss.setCountry(toString(rs.getString(5)));
				bss.setCurrency(toString(rs.getString(6)));
				bss.setSector(toString(rs.getString(7)));
				bss.setIndustry(toString(rs.getString(8)));
				bss.setUserDefinedField1(toString(rs.getString(9)));
				bss.setUserDefinedField2(toString(rs.getString(10)));
				bss.setWeight(rs.getFloat(11));
				bss.setUserGroup(toString(rs.getString("USERGROUP")));
				bss.setActionHeld(rs.getInt("HOLD") != 0);
				bss.setUserQuantity(rs.getDouble("USERQTY"));
				bss.setUserPrice(rs.getDouble("USERPRICE"));
				bss.setUserDest(toString(rs.getString("USERDEST")));
				bss.setStrike2(rs.getDouble("STRIKE2"));
				bss.setStrike3(rs.getDouble("STRIKE3"));
				bss.setAllUDFs(getUDF("UDF", rs));
				bss.setMaxPrice(rs.getDouble("MAXPRICE"));
				bss.setCustomer(b.getCustomerName());
				bss.setAccount(b.getAccountNO());
				bss.setStrategy(b.getStrategy());
				bss.setWeightingIndex(b.getWeightingIndex());
				b.addSymbol(bss, true);
			}
		}
		catch (Throwable e)
		{
		Log.error("DBTradingSource","setUnarchivedIndexBasketSymbols("+subid+", "+basketMap+")", e);
			throw new DBEngineException(DBEngineError.get_unarchived_indexbss_error, e, new Object[0]);
		}
		finally
		{
			closeDBConnection(con, st, rs);
		}
		Log.notice(getClass().getName(), "setUnarchivedIndexBasketSymbols(subid,basketMap)", "finished setting UnarchivedIndexBasketSymbols ");
	}

	private void setUnarchivedBasketSymbols(String subid, HashMap basketMap)
		throws DBEngineException
	{
		Basket b = null;

		Log.notice(getClass().getName(), "setUnarchivedBasketSymbols(subid,basketMap)", "setting UnarchivedBasketSymbols subid:" + subid
			+ " Baskets:" + basketMap.keySet());

		String qry =
			"Select * from Outbound_BasketSymbolStatustbl "
				+ "where basketid in (select basketid from  UnarchiveBasketTbl where subid =?"
				+ ") order by basketid";

		ResultSet rs = null;
		PreparedStatement st = null;
		Connection con = getConnection(true);
		try
		{
			st = con.prepareStatement(qry);
			st.setString(1, subid);
			rs = st.executeQuery();

			String basketid = "";
			while (rs.next())
			{
				if (!basketid.equals(toString(rs.getString(5))))
				{
					basketid = toString(rs.getString(5));
					b = (Basket) basketMap.get(basketid);
				}

				BasketSymbolStatus bss = new BasketSymbolStatus(b);
				bss.setStrikePrice(rs.getFloat(2));
				bss.setBasketID(basketid);
				bss.setTotalQuantity(rs.getDouble(6));
				bss.setSymbol(toString(rs.getString(7)));
				bss.setBuysell(rs.getInt(8));
				bss.setCountry(toString(rs.getString(11)));
				bss.setCurrency(toString(rs.getString(12)));
				bss.setSector(toString(rs.getString(13)));
				bss.setIndustry(toString(rs.getString(14)));
				bss.setUserDefinedField1(toString(rs.getString(15)));
				bss.setUserDefinedField2(toString(rs.getString(16)));
				bss.setUserGroup(toString(rs.getString("USERGROUP")));
				bss.setActionHeld(rs.getInt("HOLD") != 0);
				bss.setUserQuantity(rs.getDouble("USERQTY"));
				bss.setUserPrice(rs.getDouble("USERPRICE"));
				bss.setUserDest(toString(rs.getString("USERDEST")));
				bss.setStrike2(rs.getDouble("STRIKE2"));
				bss.setStrike3(rs.getDouble("STRIKE3"));
				bss.setAllUDFs(getUDF("UDF", rs));
				bss.setMaxPrice(rs.getDouble("MAXPRICE"));
				bss.setSide(b.getSide());
				bss.setCustomer(b.getCustomerName());
				bss.setAccount(b.getAccountNO());
				bss.setStrategy(b.getStrategy());
				b.addSymbol(bss, true);
			}

		}
		catch (Throwable e)
		{
		Log.error("DBTradingSource","setUnarchivedBasketSymbols("+subid+", "+basketMap+")", e);
			throw new DBEngineException(DBEngineError.get_unarchived_bss_error, e, new Object[0]);
		}
		finally
		{
			closeDBConnection(con, st, rs);
		}
		Log.notice(getClass().getName(), "setUnarchivedBasketSymbols(subid,basketMap)", "finished setting UnarchivedBasketSymbols ");
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// WAVES

	private void setUnarchivedWaves(String subid, HashMap basketMap)
			throws DBEngineException {

		Basket b = null;

		Log.notice(getClass().getName(), "setUnarchivedWaves(subid,basketMap)",
				"setting UnarchivedWaves subid:" + subid + " Baskets:"
						+ basketMap.keySet());

		String qry = "Select * from Outbound_wavetbl "
				+ "where basketid in (select basketid from  UnarchiveBasketTbl where subid =?"
				+ ") order by basketid";
		ResultSet rs = null;
		PreparedStatement st = null;
		String basketid, waveid;

		int waveType = 1;

		HashMap waveMap = new HashMap();
		Connection con = getConnection(true);

		try {
			st = con.prepareStatement(qry);
			st.setString(1, subid);
			rs = st.executeQuery();

			while (rs.next()) {
				basketid = toString(rs.getString(1));
				waveid = toString(rs.getString(2));
				waveType = rs.getInt(4);
				b = (Basket) basketMap.get(basketid);
				Wave w = new Wave(b, waveid, waveType);
				w.setBasketID(basketid);
				w.setSendingtime(toString(rs.getString(3)));
				waveMap.put(waveid, w);
			}
		} catch (Exception e) {
		Log.error("DBTradingSource","setUnarchivedWaves("+subid+","+basketMap+")", e);
			throw new DBEngineException(DBEngineError.get_unarchived_waves_error, e, new Object[0]);
		}

		finally {
			closeDBConnection(con, st, rs);
		}

		if (waveMap.size() > 0) {
			setUnarchivedWaveSymbols(subid, waveMap, false);
			Iterator ite = waveMap.values().iterator();
			while (ite.hasNext()) {
				Wave w = (Wave) ite.next();
				b = (Basket) basketMap.get(w.getBasketID());
				b.addWave(w, false);
			}

			setUnarchivedWaveTickets(subid, waveMap, false);
		}

		Log.notice(getClass().getName(), "setUnarchivedWaves(subid,basketMap)",
				"finished setting UnarchivedWaves ");
	}

	private void setUnarchivedIndexWaves(String subid, HashMap basketMap)
			throws DBEngineException {
		Basket b = null;

		Log.notice(getClass().getName(),
				"setUnarchivedIndexWaves(subid,basketMap)",
				"setting UnarchivedIndexWaves subid:" + subid + " Baskets:"
						+ basketMap.keySet());

		String qry = "Select * from OB_Indexwavetbl "
				+ "where basketid in (select basketid from  UnarchiveIndexTbl where subid =?"
				+ ") order by basketid";

		ResultSet rs = null;
		PreparedStatement st = null;
		String basketid, waveid;

		int waveType = 1;

		HashMap waveMap = new HashMap();
		Connection con = getConnection(true);
		try {
			st = con.prepareStatement(qry);
			st.setString(1, subid);
			rs = st.executeQuery();

			while (rs.next()) {
				basketid = toString(rs.getString(1));
				waveid = toString(rs.getString(2));
				waveType = rs.getInt(11);
				b = (Basket) basketMap.get(basketid);
				Wave w = new Wave(b, waveid, waveType);
				w.setBasketID(basketid);
				w.setSendingtime(toString(rs.getString(3)));
				w.setNoOfBaskets(rs.getDouble(4));
				w.setNoOfDeltas(rs.getInt(5));
				w.setSentIndexBid(rs.getDouble(6));
				w.setSentIndexAsk(rs.getDouble(7));
				w.setExpectedIndexLevelFill(rs.getDouble(8));
				w.setUserIndexLevelFill(rs.getDouble(9));
				w.setSide(toString(rs.getString(10)));
				waveMap.put(waveid, w);
			}
		} catch (Exception e) {
		Log.error("DBTradingSource","setUnarchivedIndexWaves("+subid+","+basketMap+")", e);
			throw new DBEngineException(
					DBEngineError.get_unarchived_indexwaves_error, e, new Object[0]);
		}

		finally {
			closeDBConnection(con, st, rs);
		}
		Log.notice(getClass().getName(),
				"setUnarchivedIndexWaves(subid,basketMap)",
				"finished setting UnarchivedIndexWaves ");
		if (waveMap.size() > 0) {
			setUnarchivedWaveSymbols(subid, waveMap, true);
			Iterator ite = waveMap.values().iterator();
			while (ite.hasNext()) {
				Wave w = (Wave) ite.next();
				b = (Basket) basketMap.get(w.getBasketID());
				b.addWave(w, false);
			}
			setUnarchivedWaveTickets(subid, waveMap, true);
		}
	}

	// /////////////////////////////////////////////////////////////////////////////
	// WAVE SYMBOLS

	private void setUnarchivedWaveSymbols(String subid, HashMap waveMap,
			boolean indexing) throws DBEngineException {

		Log.notice(getClass().getName(),
				"setUnarchivedWaveSymbols(subid,basketMap,indexing)",
				"setting UnarchivedWaveSymbols subid:" + subid + " Waves:"
						+ waveMap.keySet() + " indexing:" + indexing);

		StringBuffer sb = new StringBuffer();
		sb.append("Select * from Outbound_WaveSymbolStatusTbl where waveid in( ");

		if (indexing) {
			sb
					.append("Select waveid from OB_Indexwavetbl where basketid in (");
			sb.append("Select basketid from  UnarchiveIndexTbl where subid =?");
		} else {
			sb
					.append("Select waveid from Outbound_wavetbl where basketid in (");
			sb.append("Select basketid from  UnarchiveBasketTbl where subid =?");
		}
		sb.append(")) order by waveid");

		ResultSet rs = null;
		PreparedStatement st = null;
		WaveSymbolStatus wss = null;
		Wave w = null;

		Basket b = null;

		String waveid = "";

		Connection con = getConnection(true);
		try {
			st = con.prepareStatement(sb.toString());
			st.setString(1, subid);
			rs = st.executeQuery();

			while (rs.next()) {
				// rows are ordered by wave, so the wave only changes on a new waveid
				if (!waveid.equals(toString(rs.getString(7)))) {
					waveid = toString(rs.getString(7));
					w = (Wave) waveMap.get(waveid);
					b = (Basket) w.getParent();
					w.setBuyWave(rs.getInt(3) == 1);
				}


				wss = new WaveSymbolStatus();
				wss.setTotalQuantity(rs.getDouble(1));
				wss.setSymbol(toString(rs.getString(2)));
				wss.setBuySell(rs.getInt(3));
				wss.setID(waveid);
				wss.setSentBid(rs.getFloat(8));
				wss.setSentAsk(rs.getFloat(9));
				
				wss.setSentBidSize(rs.getInt(10));
				wss.setSentAskSize(rs.getInt(11));
				
				wss.setCustomer(b.getCustomerName());
				wss.setAccount(b.getAccountNO());
				wss.setStrategy(b.getStrategy());
				
				w.addSymbol(wss);
			}

		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			if (indexing) {
				throw new DBEngineException(
						DBEngineError.get_unarchived_indexwss_error, e, new Object[0]);
			} else {
				throw new DBEngineException(
						DBEngineError.get_unarchived_wss_error, e, new Object[0]);
			}
		}

		finally {
			closeDBConnection(con, st, rs);
		}
		Log.notice(getClass().getName(),
				"setUnarchivedWaveSymbols(subid,basketMap,indexing)",
				"finished setting UnarchivedWaveSymbols ");
	}

	// ///////////////////////////////////////////////////////////////////
	// Utility Methods
	// ///////////////////////////////////////////////////////////////////

	/**
	 * Serializes an object into a byte array.
	 * 
	 * @param obj
	 *            Object
	 * @return byte[], or null if serialization fails
	 */
	static byte[] toByteArray(Object obj) {
		try {
			try (var byteStream = new ByteArrayOutputStream();
					var out = new ObjectOutputStream(byteStream)) {
				out.writeObject(obj);
				return byteStream.toByteArray();
			}
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			return null;
		}
	}

	
	/**
	 * Deserializes an object from a byte array.
	 * 
	 * @param k
	 * @return Object, or null if deserialization fails
	 */
	static Object toObject(byte[] k) {
		try {
			try (var byteIn = new ByteArrayInputStream(k); var in = new ObjectInputStream(byteIn)) {
				return in.readObject();
			}
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.brirador.utils.IDBServerAdapter#saveCustomColumn(java.lang.String, short, int)
	 */
	public void saveCustomColumn(String idString, short data, int colNumber) throws DBEngineException {
		Log.notice(this.getClass().getName(), "saveCustomColumn(idString,data,colNumber)", "saving CustomClass idString:" + idString + " data:" + data + " colNumber:" + colNumber);
		// idString must hold at least five "|"-separated tokens, and the fifth must parse as an
		// int. Tokens 1-3 go to parameters 1-3, data goes to 4, and token 4 goes to 5. Too few
		// tokens or a bad number ends in rollback and save_customcolumn_error. Extra tokens are
		// ignored.
		StringTokenizer st = new StringTokenizer(idString, "|");
		Connection con = getConnection(true);
		PreparedStatement ps = null;
		try {
			ps = con.prepareCall("{call customcolumn_pkg.saveCustomColumn(?,?,?,?,?,?)}");
			ps.setString(1, st.nextToken());
			ps.setString(2, st.nextToken());
			ps.setString(3, st.nextToken());
			ps.setShort(4, data);
			ps.setString(5, st.nextToken());
			ps.setInt(6, Integer.parseInt(st.nextToken()));
			ps.execute();
			con.commit();
		} catch (Exception e) {
			if (con != null) {
				try {
					con.rollback();
				} catch (java.sql.SQLException e2) {
				}
			}
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.save_customcolumn_error, e, new Object[0]);
		} finally {
			closeDBConnection(con, ps, null);
		}
		Log.notice(this.getClass().getName(), "saveCustomColumn(idString,data,colNumber)", "finished saving CustomClass ");
	}

	/* (non-Javadoc)
	 * @see com.brirador.utils.IDBServerAdapter#deleteCustomColumn(java.lang.String, java.lang.String, short, java.lang.String)
	 */
	public void deleteCustomColumn(String compid, String subid, short dataType, String colName) throws DBEngineException {
		Log.notice(getClass().getName(), "deleteCustomColumn(compid,subid,dataType,colName)", "deleting CustomClass compid:" + compid + " subid:" + subid + " dataType:" + dataType + " colName:" + colName);
		Connection con = getConnection(true);
		CallableStatement cs = null;
		try {
			cs = con.prepareCall("{call customcolumn_pkg.deleteCustomColumn(?,?,?,?)}");
			cs.setString(1, compid);
			cs.setString(2, subid);
			cs.setInt(3, dataType);
			cs.setString(4, colName);
			cs.execute();
			con.commit();
		} catch (SQLException e) {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e2) {
				}
			}
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.delete_customcolumn_error, e, new Object[0]);
		} finally {
			closeDBConnection(con, cs, null);
		}
		Log.notice(getClass().getName(), "deleteCustomColumn(compid,subid,dataType,colName)", "finished deleting CustomClass");
	}

	/* (non-Javadoc)
	 * @see com.brirador.utils.IDBServerAdapter#updateCustomClass(java.lang.String, java.lang.String, java.lang.String, com.brirador.utils.customcolumn.CustomColumnBean)
	 */
	public void updateCustomClass(String compID, String subID, String colName, CustomColumnBean ccbean) throws DBEngineException {
		Connection con = getConnection(true);
		int summ = ccbean.isSummable() ? 1 : 0;
		CLOB clob = null;
		CallableStatement update = null;
		try {
			update = con.prepareCall("{call customcolumn_pkg.updatecustomcolumn(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
			update.setString(1, compID);
			update.setString(2, subID);
			update.setString(3, colName);
			update.setInt(4, ccbean.getPtsDataType());
			// Stored as "package.class". getCustomColumns splits this on "." and keeps only the
			// first two tokens.
			update.setString(5, ccbean.getPackageName() + "." + ccbean.getClassName());
			clob = oracle.sql.CLOB.createTemporary(con, true, oracle.sql.CLOB.DURATION_SESSION);
			DBCustomCol.getInstance().writeClob(clob, ccbean.getFormula());
			update.setClob(6, clob);
			update.setInt(7, ccbean.getDecimalPlaces());
			update.setString(8, ccbean.getPrefix());
			update.setInt(9, summ);
			update.setString(10, ccbean.getToolTip());
			String sumType = ccbean.getSumType();
			if (sumType == null) {
				// With no sum type set, numeric columns default to "Sum" and others to "Default".
				sumType = (ccbean.isNumeric()) ? "Sum" : "Default";
			}
			update.setString(11, sumType);
			if (ccbean.getGroupFormula() == null) {
				// Without a group formula, an empty CLOB is sent instead of a temporary one.
				clob = oracle.sql.CLOB.getEmptyCLOB();
				update.setClob(12, clob);
			} else {
				clob = oracle.sql.CLOB.createTemporary(con, true, oracle.sql.CLOB.DURATION_SESSION);
				DBCustomCol.getInstance().writeClob(clob, ccbean.getGroupFormula());
				update.setClob(12, clob);
			}
			update.setString(13, ccbean.getRefColumn());
			update.setString(14, (ccbean.isAbsValue()) ? "Y" : "N");
			update.setInt(15, ccbean.getType());
			update.execute();
			con.commit();
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.update_customcolumn_error, e, new Object[0]);
		} finally {
			// Only the CLOB last assigned to clob is closed here.
			if (clob != null) {
				try {
					clob.close();
				} catch (Exception e) {
					Log.error(getClass().getName(), "updateCustomClass", e);
				}
			}

			closeDBConnection(con, update, null);
		}
	}

	/* (non-Javadoc)
	 * @see com.brirador.utils.IDBServerAdapter#getCustomColumns(java.lang.String, java.lang.String)
	 */
	public ArrayList getCustomColumns(String compid, String subid) throws DBEngineException {
		ResultSet rs = null;
		CallableStatement pstmt = null;
		ArrayList alist = new ArrayList();
		Connection con = getConnection(true);
		CustomColumnBean ccbean = null;
		String classname = null;
		String packageName = null;
		String formula = null;
		String groupFormula = null;
		byte[] buff = null;
		Clob clob = null;
		Clob groupFormulaClob = null;
		int len = 0;
		try {
			pstmt = con.prepareCall("{call customcolumn_pkg.getcustomcolumninfo(?,?,?)}");
			pstmt.setString(1, compid);
			pstmt.setString(2, subid);
			pstmt.registerOutParameter(3, OracleTypes.CURSOR);
			pstmt.execute();
			rs = ((OracleCallableStatement) pstmt).getCursor(3);
			while (rs.next()) {
				int decimalPlaces = rs.getInt("decimalPlaces");
				// A decimalPlaces of -1 marks a non-numeric column.
				boolean numeric = (decimalPlaces != -1) ? true : false;
				int sum = rs.getInt("summable");
				boolean summable = (sum != 0) ? true : false;
				String str = rs.getString("className");
				// className needs at least one "."; otherwise nextToken throws and the whole load
				// fails with get_customcolumn_error.
				StringTokenizer tokenizer = new StringTokenizer(str, ".");
				packageName = tokenizer.nextToken();
				classname = tokenizer.nextToken();
				clob = rs.getClob("formula");
				groupFormulaClob = rs.getClob("groupFormula");
				formula = DBCustomCol.getInstance().readClob(clob);
				// groupFormula may be absent and then stays null. formula is read without a null
				// check.
				if (groupFormulaClob != null) {
					groupFormula = DBCustomCol.getInstance().readClob(groupFormulaClob);
				} else {
					groupFormula = null;
				}
				boolean absValue = true;
				// Only a value starting with 'N' turns absValue off; null or anything else reads
				// as true. This matches the "Y"/"N" written by updateCustomClass.
				if (rs.getString("absValue") != null && rs.getString("absValue").charAt(0) == 'N') {
					absValue = false;
				}
				ccbean = new CustomColumnBean(rs.getShort("iptsdata"), packageName, classname, formula, summable, numeric, decimalPlaces, rs.getString("prefix"), rs.getString("toolTip"), rs.getString("sumType"), groupFormula, rs.getString("refColumn"), absValue);
				ccbean.setColNumber(rs.getInt("columnno"));
				ccbean.setColName(rs.getString("columnname"));
				ccbean.setType(rs.getInt("type"));
				alist.add(ccbean);
			}
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.get_customcolumn_error, e, new Object[0]);
		} finally {
			closeDBConnection(con, pstmt, rs);
		}
		return alist;
	}
	
	private void saveTicket(List tickets, Connection con) throws SQLException {
		// All tickets go in one batch on the caller's connection. Committing and closing it is
		// left to the caller.
		try (CallableStatement cs = con.prepareCall("{call saveTicket(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}")) {
			for (int i = 0; i < tickets.size(); i++) {
				Ticket t = (Ticket) tickets.get(i);
				cs.setString(1, t.getWaveID());
				cs.setString(2, t.getID());
				cs.setString(3, t.getGlobalTicketId());
				cs.setInt(4, t.isCancelRequested() ? 1 : 0);
				cs.setInt(5, (t.isReplaceRequested()) ? 1 : 0);
				cs.setInt(6, (t.partialReplaceRequested()) ? 1 : 0);
				cs.setString(7, t.getOrder().getSenderCompID());
				cs.setString(8, t.getOrder().getSenderSubID());
				// ticket type: "GT" for ids ending in ".GT", otherwise "NT"
				if (t.getID().endsWith(".GT") ) {
					cs.setString(9, "GT");
				} else {
					cs.setString(9, "NT");
				}
				cs.setString(10, t.getCurDestination());
				cs.setString(11, t.getNewDestination());
				cs.setInt(12, (t.orderReRouted) ? 1 : 0);
				cs.setString(13, t.getNewOrderID());
				// Only the first counterparty ticket ID is stored; an empty array stores SQL null.
				if (t.getCounterpartyTicketIDs().length > 0) {
					cs.setString(14, t.getCounterpartyTicketIDs()[0]);
				} else {
					cs.setString(14, null);
				}

				cs.addBatch();
			}

			cs.executeBatch();
		}
	}

	/* (non-Javadoc)
	 * @see com.brirador.utils.IDBServerAdapter#saveTicket(com.brirador.base.Ticket)
	 */
	public synchronized void saveTicket(Ticket t) throws DBEngineException {
		// Synchronized, so single-ticket saves run one at a time on this instance.
		Connection con = getConnection(false);
		try {
			ArrayList tickets = new ArrayList();
			tickets.add(t);
			saveTicket(tickets, con);
			con.commit();
			con.close();
			// Nulling con after a successful close marks success, so the finally block rolls back
			// and closes only when something failed.
			con = null;
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.save_ticket_error, e, new Object[] { t.getID() });
		} finally {
			if (con != null) {
				try {
					con.rollback();
					// make sure to rollback the connection if error occured
				} catch (java.sql.SQLException e0) {
				}
				try {
					con.close();
				} catch (java.sql.SQLException e1) {
				}
			}
		}
	}

	private void setAllocations(HashMap basketMap, String subid) throws DBEngineException {
		Log.notice(getClass().getName(), "setAllocations(basketMap,subid)", "setting Allocations subid:" + subid + " baskets:" + basketMap.keySet());
		ResultSet rs = null;
		Connection con = getConnection(true);
		CallableStatement cs = null;
		try {
			Basket b = null;
			if (filterTradeData) {
				cs = con.prepareCall("{call getAllocations_pkg.getAllocations_proc(?,?)}");
				cs.setString(1, subid);
				cs.registerOutParameter(2, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(2);
			} else {
				cs = con.prepareCall("{call getAllocations_pkg.getAllocations_proc(?)}");
				cs.registerOutParameter(1, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(1);
			}
			String prevID = "";
			String currID = "";
			HashMap allocationMap = new HashMap();
			double shares = 0;
			double price = 0;
			double commission = 0;
			while (rs.next()) {
				currID = toString(rs.getString("BasketID"));
				// Rows must arrive grouped by BasketID, because the basket and its allocation map
				// change only when the ID differs from the previous row. A basket not in basketMap
				// leaves b null, so its rows are skipped.
				if (!prevID.equals(currID)) {
					prevID = currID;
					b = (Basket) basketMap.get(currID);
					if (b != null) {
						b.createAllocations();
						allocationMap = b.getAllocations();
					}
				}
				if (b != null && !currID.equals("")) {
					String Symbol = toString(rs.getString("Symbol"));
					String Side = toString(rs.getString("Side"));
					String Account = toString(rs.getString("AccountName"));
					shares = rs.getDouble("Shares");
					price = rs.getDouble("Price");
					commission = rs.getDouble("commission");
					// Key format basket:symbol:side, e.g. basket "B1", symbol "XYZ", side "S"
					// gives "B1:XYZ:S". An account whose key has no allocation from
					// createAllocations is dropped.
					String AllocID = currID + ":" + Symbol + ":" + Side;
					ExtendedAllocation allocation = (ExtendedAllocation) allocationMap.get(AllocID);
					ExtendedAllocationAccount account = new ExtendedAllocationAccount(Account, shares);
					account.setAvgPx(price);
					account.setCommission(commission);
					account.setDbflag(true);
					if (allocation != null) {
						allocation.addAccount(account, true);
					}
				}
			}
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.get_allocation_error, e, new Object[0]);
		} finally {
			closeDBConnection(con, cs, rs);
		}
		Log.notice(getClass().getName(), "setAllocations(basketMap,subid)", "finished setting Allocations ");
	}

	/* (non-Javadoc)
	 * @see com.brirador.utils.IDBServerAdapter#removeAllocations(java.lang.String, java.lang.String)
	 */
	public void removeAllocations(String subid, String basketid) throws DBEngineException {
		Connection con = getConnection(false);
		CallableStatement cs = null;
		try {
			cs = con.prepareCall("{call removeAllocations(?,?)}");
			cs.setString(1, subid);
			cs.setString(2, basketid);
			cs.execute();
			con.commit();
			con.close();
			// Cleared after close so the finally block does not roll back or close it a second
			// time.
			con = null;
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.remove_allocations_error, e, new Object[0]);
		} finally {
			if (con != null) {
				try {
					con.rollback();
					// make sure to rollback the connection if error occured
				} catch (java.sql.SQLException e0) {
				}
				try {
					con.close();
				} catch (java.sql.SQLException e1) {
				}
			}
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException e) {
					Log.error(getClass().getName(), "removeAllocation", e);
				}
			}
		}
	}

	private void removeAllocations(Connection connection, String subid, String basketid) throws SQLException {
		Connection con = connection;
		CallableStatement cs = null;
		try {
			cs = con.prepareCall("{call removeAllocations(?,?)}");
			cs.setString(1, subid);
			cs.setString(2, basketid);
			cs.execute();
			// Committing is left to the caller, so the deletion joins the caller's transaction.
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.remove_allocations_error, e, new Object[0]);
		} finally {
			if (cs != null)
				cs.close();
		}
	}

	/* (non-Javadoc)
	 * @see com.brirador.utils.IDBServerAdapter#saveAllocations(java.lang.String, java.util.HashMap)
	 */
	public void saveAllocations(String subid, HashMap allocationMap) throws DBEngineException {
		Connection con = getConnection(false);
		CallableStatement cs1 = null;
		try {
			cs1 = con.prepareCall("{call saveAllocationAccount(?,?,?,?,?,?,?,?)}");
			ArrayList list = new ArrayList(allocationMap.values());
			for (int i = 0; i < list.size(); i++) {
				Allocation allocation = (Allocation) list.get(i);
				ArrayList accounts = allocation.getAllocationAccounts();
				for (int j = 0; j < accounts.size(); j++) {
					AllocationAccount account = (AllocationAccount) accounts.get(j);
					cs1.setString(1, subid);
					cs1.setString(2, allocation.getBasketID());
					cs1.setString(3, allocation.getSymbol());
					cs1.setString(4, allocation.getSide());
					cs1.setString(5, account.getAccount());
					cs1.setDouble(6, account.getQuantity());
					cs1.setDouble(7, account.getAvgPx());
					cs1.setDouble(8, account.getCommission());
					cs1.addBatch();
				}
				// This call runs the deletion for the basket at once, uncommitted, while the
				// inserts batched above wait until executeBatch after the loop. Every basket is
				// cleared before any new row is written, so a removal never deletes rows just
				// saved. If executeBatch fails, the rollback also undoes those deletions.
				removeAllocations(con, subid, allocation.getBasketID());
			}
			cs1.executeBatch();
			con.commit();
			con.close();
			con = null;
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.save_allocation_error, e, new Object[0]);
		} finally {
			if (con != null) {
				try {
					con.rollback();
					// make sure to rollback the connection if error occured
				} catch (java.sql.SQLException e0) {
				}
				try {
					con.close();
				} catch (java.sql.SQLException e1) {
				}
			}
			if (cs1 != null) {
				try {
					cs1.close();
				} catch (SQLException e) {
					Log.error(getClass().getName(), "saveAllocations", e);
				}
			}
		}
	}

	private void setBasketSymbols(HashMap basketMap, String subid) throws DBEngineException {
		Log.notice(getClass().getName(), "setBasketSymbols(basketMap,subid)", "setting BasketSymbols subid:" + subid + " baskets:" + basketMap.keySet());
		ResultSet rs = null;
		Connection con = getConnection(true);
		CallableStatement cs = null;
		try {
			Basket b = null;
			if (filterTradeData) {
				cs = con.prepareCall("{call getBasketSymbols_pkg.getBasketSymbols_proc(?,?)}");
				cs.setString(1, subid);
				cs.registerOutParameter(2, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(2);
			} else {
				cs = con.prepareCall("{call getBasketSymbols_pkg.getBasketSymbols_proc(?)}");
				cs.registerOutParameter(1, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(1);
			}
			BasketSymbolStatus bss;
			String basketid = "";
			while (rs.next()) {
				// Column 5 is the basket ID. Rows must be grouped by it, since the basket is
				// looked up again only when it changes.
				if (!basketid.equals(toString(rs.getString(5)))) {
					basketid = toString(rs.getString(5));
					b = (Basket) basketMap.get(basketid);
				}
				// Without a subid, the status is built from the basket alone.
				if (subid == null) {
					bss = new BasketSymbolStatus(b);
				} else {
					bss = new BasketSymbolStatus(b, subid);
				}
				bss.setStrikePrice(rs.getDouble(2));
				bss.setBasketID(basketid);
				bss.setTotalQuantity(rs.getDouble(6));
				bss.setSymbol(toString(rs.getString(7)));
				bss.setBuysell(rs.getInt(8));
				bss.setCountry(toString(rs.getString(11)));
				bss.setCurrency(toString(rs.getString(12)));
				bss.setSector(toString(rs.getString(13)));
				bss.setIndustry(toString(rs.getString(14)));
				bss.setUserDefinedField1(toString(rs.getString(15)));
				bss.setUserDefinedField2(toString(rs.getString(16)));
				bss.setUserGroup(toString(rs.getString("USERGROUP")));
				// Any nonzero HOLD marks the symbol as held.
				bss.setActionHeld(rs.getInt("HOLD") != 0);
				bss.setUserQuantity(rs.getDouble("USERQTY"));
				bss.setUserPrice(rs.getDouble("USERPRICE"));
				bss.setUserDest(toString(rs.getString("USERDEST")));
				bss.setStrike2(rs.getDouble("STRIKE2"));
				bss.setStrike3(rs.getDouble("STRIKE3"));
				bss.setAllUDFs(getUDF("UDF", rs));
				bss.setMaxPrice(rs.getDouble("MAXPRICE"));
				bss.setAutoIncreaseShares(rs.getInt("AUTOINCREASESHARES") > 0);
				// A basket ID missing from basketMap leaves b null and throws here. The Throwable
				// catch turns that into get_bss_error, and later rows are not loaded.
				bss.setSide(b.getSide());
				bss.setCustomer(b.getCustomerName());
				bss.setAccount(b.getAccountNO());
				bss.setStrategy(b.getStrategy());
				// if basket is held, set all bss under it to be held
				if (b.getActionHeld() == true)
					bss.basketHeld = true;
				b.addSymbol(bss, true);
			}
		} catch (Throwable e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.get_bss_error, e, new Object[0]);
		} finally {
			closeDBConnection(con, cs, rs);
		}
		Log.notice(getClass().getName(), "setBasketSymbols(basketMap,subid)", "finished setting BasketSymbols ");
	}

	private void setIndexWaveSymbols(HashMap waveMap, String subid) {
		ResultSet rs = null;
		WaveSymbolStatus wss = null;
		Wave w = null;
		Basket b = null;
		String waveid = "";
		Log.notice(getClass().getName(), "setIndexWaveSymbols(waveMap,subid)", "setting IndexWaveSymbols subid:" + subid + " waves:" + waveMap.keySet());
		Connection con = getConnection(true);
		CallableStatement cs = null;
		try {
			if (filterTradeData) {
				cs = con.prepareCall("{call getIndexWss_pkg.getIndexWss_proc(?, ?)}");
				cs.setString(1, subid);
				cs.registerOutParameter(2, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(2);
			} else {
				cs = con.prepareCall("{call getIndexWss_pkg.getIndexWss_proc(?)}");
				cs.registerOutParameter(1, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(1);
			}
			while (rs.next()) {
				// Column 7 is the wave ID, and rows must be grouped by it. The wave's buy flag
				// comes from column 3 of the first row seen for that wave.
				if (!waveid.equals(toString(rs.getString(7)))) {
					waveid = toString(rs.getString(7));
					// A wave missing from waveMap makes the next line throw. The catch below logs and
					// rethrows it, and the remaining rows are skipped.
					w = (Wave) waveMap.get(waveid);
					b = (Basket) w.getParent();
					w.setBuyWave(rs.getInt(3) == 1);
				}
				wss = new WaveSymbolStatus();
				wss.setTotalQuantity(rs.getDouble(1));
				wss.setSymbol(toString(rs.getString(2)));
				wss.setBuySell(rs.getInt(3));
				wss.setID(waveid);
				wss.setSentBid(rs.getFloat(8));
				wss.setSentAsk(rs.getFloat(9));
				wss.setSentBidSize(rs.getInt(10));
				wss.setSentAskSize(rs.getInt(11));
				wss.setCustomer(b.getCustomerName());
				wss.setAccount(b.getAccountNO());
				wss.setStrategy(b.getStrategy());
				w.addSymbol(wss);
			}
		} catch (Exception e) {
			// Errors are logged and rethrown, so callers do not mistake a partial load for a
			// complete one.
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.get_wss_error, e, new Object[0]);
		} finally {
			closeDBConnection(con, cs, rs);
		}
		Log.notice(getClass().getName(), "setIndexWaveSymbols(waveMap,subid)", "finished setting IndexWaveSymbols ");
	}

	/*
	 * Oracle-backed IDBServerAdapter. Read methods open their own connection and build baskets, waves,
	 * order caches and staging messages from stored-procedure cursors. Write methods use a non-auto
	 * connection and commit exactly once, so a failure at any step rolls back all of that call's
	 * writes.
	 */


	//==========================WAVES ==========================================	
	
	private 

	void

	setRegularWaveSymbols(

		HashMap	waveMap, 

		String 	subid

		) throws DBEngineException

	{
		// Loads symbol rows for the given waves into those Wave objects. Every wave id in the
		// cursor must be a key of waveMap, and each wave must have a Basket parent.
		Log.notice(this.getClass().getName(),"setRegularWaveSymbols(waveMap,subid)", 
			"setting RegularWaveSymbols subid:"+subid+" waves:"+waveMap.keySet());

		ResultSet       rs		= null;
		WaveSymbolStatus 	 	wss   	= null;
		Wave            w     	= null;
		Basket            b   	= null;
		String          waveid	= "";
		Connection      con		= getConnection(true);
		CallableStatement cs 	= null;


		try

		{
			// Both branches produce the same cursor shape; only the parameter layout differs (see
			// filterTradeData).
			if(filterTradeData) {
				cs = con.prepareCall("{call getRegularWss.getRegularWss_proc(?, ?)}");
				cs.setString(1, subid);
				cs.registerOutParameter(2, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement)cs).getCursor(2);
			}else {
				cs = con.prepareCall("{call getRegularWss.getRegularWss_proc(?)}");
				cs.registerOutParameter(1, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement)cs).getCursor(1);
			}
			
			while( rs.next()) 

			{

				// rows are grouped by wave; switch the current wave when its id changes
				if( !waveid.equals( toString(rs.getString(7)) ) )

				{

					// Column 7 is the wave id. If rows for one wave are not contiguous, the wave
					// is looked up again from the map, so symbols still land on the right wave.
					waveid = toString(rs.getString(7));

					// An id missing from waveMap leaves w null. The next line then fails, and the
					// catch reports it as get_wss_error.
					w      = (Wave)waveMap.get( waveid );

					b      = (Basket) w.getParent();

					// The buy flag comes from column 3 of the first row seen for the wave, using
					// the same 1 = buy code as setBuySell below.
					w.setBuyWave( rs.getInt(3) == 1 );

}

				

				wss = new WaveSymbolStatus();
				
				wss.setTotalQuantity        ( rs.getDouble(1) );  
                wss.setSymbol				( toString( rs.getString(2)) );       
                wss.setBuySell				( rs.getInt(3) );
                wss.setID					( waveid  );          
                wss.setSentBid				( rs.getFloat(8) );       
                wss.setSentAsk				( rs.getFloat(9) );       
                wss.setSentBidSize			( rs.getInt(10) );    
                wss.setSentAskSize			( rs.getInt(11) );  
                // Customer, account and strategy come from the parent basket, not the cursor, so
                // every symbol in a wave shares them.
                wss.setCustomer				( b.getCustomerName());
                wss.setAccount				( b.getAccountNO());
                wss.setStrategy( b.getStrategy());                 

				w.addSymbol( wss );

			}

		}

		catch(Exception e)

		{
			Log.logException( Log.ERROR, e );

			// Any failure, including a bad cast or a missing wave, surfaces only as get_wss_error,
			// with the cause attached.
			throw new DBEngineException (DBEngineError.get_wss_error,e, new Object[0]);
		}

		finally{
			closeDBConnection(con, cs, rs);}

		

		Log.notice(this.getClass().getName(),"setRegularWaveSymbols(waveMap,subid)", "finished setting RegularWaveSymbols ");

	}

	

	/**
	 * Builds a Wave for each cursor row and returns them keyed by wave id. If two rows share a
	 * wave id, the later one replaces the earlier in the map. Returns an empty map when no rows
	 * match.
	 */
	private

	HashMap

	setWaves(

		HashMap	basketMap,

		String 	sid

		) throws DBEngineException

	{
		Log.notice(this.getClass().getName(),"setWaves(basketMap,subid)", 
			"setting Waves subid:"+sid+" baskets:"+basketMap.keySet());

		Iterator        ite		= null;
		ResultSet       rs		= null;
		Statement       st		= null;
		int             waveType	= 1;
		HashMap         waveMap	= new HashMap();
		Connection      con		= getConnection(true);


		try

		{
			CallableStatement cs = null;
			if(filterTradeData) {
				cs = con.prepareCall("{call setwaves_pkg.setwaves(?,?)}");
				st = cs;
				cs.setString(1, sid);
				cs.registerOutParameter(2, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement)cs).getCursor(2);
			}else {
				cs = con.prepareCall("{call setwaves_pkg.setwaves(?)}");
				st = cs;
				cs.registerOutParameter(1, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement)cs).getCursor(1);
			}

			while( rs.next())

			{

				String basketid = toString(rs.getString(1));

				String waveid   = toString(rs.getString(2));

				waveType        = rs.getInt(4);

				Basket b        = (Basket)basketMap.get( basketid );

				// b may be null when the basket id is not in basketMap; the Wave is still created
				// and stored.
				Wave w          = new Wave( b, waveid, waveType );

				w.setBasketID( basketid );

				w.setSendingtime( toString(rs.getString(3)) );

				waveMap.put( waveid, w );

			}

		}

		catch(Exception e)

		{
			Log.logException( Log.ERROR, e );

			throw new DBEngineException (DBEngineError.get_wave_error,e, new Object[0]);
		}

		finally{
			closeDBConnection(con, st, rs);}



		// Symbols are loaded before any wave is attached to its basket. An empty result skips the
		// second query entirely.
		if( waveMap.size() > 0 )

		{

			// Runs after the first connection's finally block, on its own connection.
			setRegularWaveSymbols( waveMap, sid );

			ite = waveMap.values().iterator();

			while( ite.hasNext() )

			{

				Wave w   = (Wave)ite.next();

				Basket b = (Basket)basketMap.get( w.getBasketID() );

				// The false flag is passed through to Basket.addWave for every wave loaded here.
				b.addWave( w, false );

			}

		}

		Log.notice(this.getClass().getName(),"setWaves(basketMap,subid)", "finished setting Waves ");

		return waveMap;

	}




	

	

	//==========================STAGING MESSAGES ==============================
	@Override
	public

	void

	saveStagingMessage(

		StagingMessage 	msg

		) throws DBEngineException

	{
		
		// Inserts one staging message in its own transaction.
		Connection con = getConnection(false);
		CallableStatement cs = null;
		try {
			// The 18 positions must match the procedure's parameter order exactly.
			cs = con.prepareCall("call saveStagingMessage(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			cs.setString(1, msg.getId());
			cs.setDouble(2, msg.getTotalQuantity());
			cs.setString(3, msg.getSymbol());
			cs.setDouble(4, msg.getStrikePrice());
			cs.setString(5, msg.getSector());
			cs.setString(6, msg.getIndustry());
			cs.setString(7, msg.getUDF1());
			cs.setString(8, msg.getUDF2());
			cs.setString(9, msg.getCountry());
			cs.setString(10, msg.getCurrency());
			cs.setString(11, msg.getSide());
			cs.setString(12, msg.getOrigin());
			cs.setDouble(13, msg.getWeight());
			cs.setString(14, msg.getSubId());
			cs.setString(15, msg.getUserGroup());
			cs.setDouble(16, msg.getUserQuantity());
			cs.setDouble(17, msg.getUserPrice());
			cs.setString(18, msg.getAccountName());
			
			cs.execute();
			con.commit();
			
			con.close();
			// Clearing con tells the finally block the commit succeeded, so it neither rolls back
			// nor closes again. On any earlier failure, con is still set and gets rolled back.
			con = null;
		}catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.save_stagingmessage_error, e, new Object[] { msg.getId() });
		} finally {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException localSQLException) {
				}
				try {
					con.close();
				} catch (SQLException localSQLException1) {
				}
			}
			if (cs != null)
				try {
					cs.close();
				} catch (SQLException e) {
					Log.error(getClass().getName(), "saveStagingMessage", e);
				}
			}
	}

	

	

	@Override
	public

	void

	deleteStagingMessage(

		String  	stagingMsgId

		) throws DBEngineException

		{

		// Same commit-then-null pattern as saveStagingMessage. A failure leaves con set, so
		// finally rolls back.
		Connection con = getConnection(false);
		CallableStatement cs = null;
		try {
			cs = con.prepareCall("call deleteStagingMessage(?)");
			cs.setString(1, stagingMsgId);
			cs.execute();
			con.commit();
			
			con.close();
			con = null;
		}catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.delete_stagingmessage_error, e, new Object[] { stagingMsgId });
		} finally {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException localSQLException) {
				}
				try {
					con.close();
				} catch (SQLException localSQLException1) {
				}
			}
			if (cs != null)
				try {
					cs.close();
				} catch (SQLException e) {
					Log.error(getClass().getName(), "deleteReplacedOrder", e);
				}
			}
		}

	

	

	/**
	 * Returns pairs of [clord id, ticket id], one per cursor row. With no rows it returns a
	 * zero-length array, never null.
	 */
	@Override
	public

	String[][]

	getOrderCache(

		String subid,

		boolean inbound

		) throws DBEngineException

{
		Log.notice(this.getClass().getName(),"getOrderCache(subid,inbound)", 
			"getting OrderCache subid:"+subid+" inbound:"+inbound);

		

		String[][] rv = null;
		Connection con = getConnection(true);
		CallableStatement cs = null;
		ResultSet rs = null;
		
		try {
			// The inbound procedure always filters by sub id, whatever filterTradeData is set to.
			if(inbound) {
				cs = con.prepareCall("{call InboundClord_TicketPkg.IB_Clord_Ticketproc(?,?)}");
				cs.setString(1, subid);
				cs.registerOutParameter(2, OracleTypes.CURSOR);	
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(2);}
			else {
				
				if(filterTradeData) {
					cs = con.prepareCall("{call getClordToTicByUser_pkg.getClordToTicByUser_proc(?,?)}");
					cs.setString(1, subid);
					cs.registerOutParameter(2, OracleTypes.CURSOR);			
					cs.execute();
					rs = ((OracleCallableStatement) cs).getCursor(2);
				}else {
					cs = con.prepareCall("{call getClordToTicByUser_pkg.getClordToTicByUser_proc(?)}");
					cs.registerOutParameter(1, OracleTypes.CURSOR);			
					cs.execute();
					rs = ((OracleCallableStatement) cs).getCursor(1);
				}
			}

		 // The array size is unknown until the cursor is drained, so both columns are gathered
		 // first. Row i of the result comes from cursor row i.
		 Vector clorders = new Vector();
		 Vector tickets = new Vector();

		while(rs.next()){

		 clorders.addElement( toString(rs.getString(1)));
		tickets.addElement( toString(rs.getString(2)));}

	     rv = new String[clorders.size()][2];
		for(int i=0;i<clorders.size();i++)
		 {
			rs.next();
		rv[i][0] = (String) clorders.elementAt(i);
		 rv[i][1] = (String) tickets.elementAt(i);
}

}

			catch(Exception e)
				{
					Log.logException( Log.ERROR, e );
					throw new DBEngineException (DBEngineError.get_ordercache_error, e, new Object[0]);
}
			finally{
				closeDBConnection(con, cs, rs);
 }

			

		Log.notice(this.getClass().getName(),"getOrderCache(subid,inbound)", "finished getting OrderCache");

		return rv;
}




	/**
	 * Returns an empty Vector when nothing matches. Columns are read by name, so cursor column
	 * order does not matter here.
	 */
	@Override
	public

	Vector

	getStagingMessages(

		String 		subId

		) throws DBEngineException

	{
		Log.notice(this.getClass().getName(),"getStagingMessages(subid)", 
			"getting StagingMessages subid:"+subId);

		Vector rv = new Vector();
		ResultSet rs = null;
		CallableStatement cs = null;

		Connection con = getConnection(true);
		try {

				
			if(filterTradeData) {
				cs = con.prepareCall("call getStagingMessages_pkg.getStagingMessages_proc(?,?)");
				cs.setString(1, subId);
				cs.registerOutParameter(2, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(2);
			}else {
				cs = con.prepareCall("call getStagingMessages_pkg.getStagingMessages_proc(?)");
				cs.registerOutParameter(1, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement) cs).getCursor(1);
			}
			while (rs.next()) {
				StagingMessage stagingMessage = new StagingMessage();
				stagingMessage.setId(toString(rs.getString("ID")));
				stagingMessage.setTotalShares(rs.getLong("TOTALSHARES"));
				stagingMessage.setSymbol(toString(rs.getString("SYMBOL")));
				
				stagingMessage.setStrikePrice(rs.getDouble("STRIKEPRICE"));

				stagingMessage.setSector(toString(rs.getString("SECTOR")));
				stagingMessage.setIndustry(toString(rs.getString("INDUSTRY")));
				stagingMessage.setUDF1(toString(rs.getString("UDF1")));
				stagingMessage.setUDF2(toString(rs.getString("UDF2")));
				stagingMessage.setCountry(toString(rs.getString("COUNTRY")));
			
				stagingMessage.setWeight(rs.getDouble("WEIGHT"));
				stagingMessage.setCurrency(toString(rs.getString("CURRENCY")));
				stagingMessage.setSide(toString(rs.getString("SIDE")));
				stagingMessage.setOrigin(toString(rs.getString("ORIGIN")));
				stagingMessage.setSubId(toString(rs.getString("SUBID")));
				stagingMessage.setUserGroup(toString(rs.getString("USERGROUP")));
				stagingMessage.setUserQuantity(rs.getDouble("USERQTY"));
				stagingMessage.setUserPrice(rs.getDouble("USERPRICE"));
				stagingMessage.setAccountName(toString(rs.getString("ACCOUNT")));
				rv.addElement(stagingMessage);
			}
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.get_stagingmessage_error, e, new Object[0]);
		} finally {
			closeDBConnection(con, cs, rs);
		}

		Log.notice(getClass().getName(), "getStagingMessages(subid)", "finished getting StagingMessages ");
		return rv;
	}

	

	
      

	//========================INDEX BASKET ==============================================

	private

	synchronized

	void

	saveIndexBasket(

		Basket  b

		) throws DBEngineException

		{

			// Synchronized on this instance, so two index-basket saves through the same adapter
			// never overlap.
			Connection con = getConnection(false);
		CallableStatement cs = null;
		try
		{
		// 54 positions, in the procedure's parameter order. Booleans are sent as 1 or 0, as at
		// positions 19, 20 and 54.
		cs = con.prepareCall("{call saveIndexBasket (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
	      
			cs.setString(1,b.getID());
			cs.setString(2,b.getUserID());
			cs.setString(3,b.getSide());
			cs.setString(4,b.getCompID());
			cs.setString(5,b.getSubID());
			cs.setString(6,b.getCustomerName());
			cs.setString(7,b.getStrategy());
			cs.setString(8,b.getAccountNO());
			cs.setString(9,b.getRelatedIndex());
			cs.setString(10,b.getDateLoaded());
			cs.setString(11,b.getTimeLoaded());
			cs.setString(12,b.getBasketType());
			cs.setInt(13,b.getDecimals());
			cs.setString(14,b.getCommision());
			cs.setString(15,b.getCommisionType());
			cs.setString(16,b.getBillingType());
			cs.setString(17,b.getProgramTradCode());
			cs.setString(18,b.getIndexLevelCal());
			cs.setInt(19,b.isUnsolicited() ? 1 : 0 );
			cs.setInt(20,b.isAgency() ? 1 : 0);
			cs.setString(21,b.getTaxId());
			cs.setLong(22,b.getCashLimit());

			cs.setString( 23, b.getIndexSymbol() );
			cs.setString( 24, b.getCommoditySymbol() );
			cs.setInt( 25, b.getWeightingIndex() );
			cs.setInt( 26, b.getWeightingPriceIndex() );
			cs.setInt( 27, b.getDeltas() );
			cs.setDouble( 28, b.getDivisor() );
			cs.setDouble( 29, b.getFairValue() );

			cs.setString( 30, b.getClientShortName() );
			cs.setString( 31, b.getClientDescription() );
			cs.setInt( 32, b.getSettleDays() );
			cs.setString( 33, b.getBrassShortName() );
		cs.setString( 34, b.getAccountShortName() );
			cs.setString( 35, b.getAccountDescription() );
			cs.setString( 36, b.getClearingAccount() );
			cs.setInt( 37, b.getOasys() );
			cs.setInt( 38, b.getGlobalOasys() );
			cs.setString( 39, b.getOasysShortName() );
			cs.setString( 40, b.getAlertID() );
			cs.setString( 41, b.getAlertAccessCode() );
			cs.setInt( 42, b.getSecFees() );
			cs.setString( 43, b.getListedCommValue() );
			cs.setInt( 44, b.getListedCommType() );
			cs.setInt( 45, b.getListedCommType2() );
			cs.setString( 46, b.getAgencyCommValue() );
			cs.setInt( 47, b.getAgencyCommType() );
			cs.setInt( 48, b.getAgencyCommType2() );
			cs.setString( 49, b.getMMCommValue() );
			cs.setInt( 50, b.getMMCommType() );
			cs.setInt( 51, b.getMMCommType2() );
			cs.setString( 52, b.getEquityMarketAction() );
			cs.setInt( 53, b.getAlgorithmType());
			cs.setInt(54, b.getActionHeld() ? 1 : 0);
			
						
			cs.execute();


			// The header statement is closed before reuse of con. The UDF, symbol-status and
			// algorithm writes below share the same uncommitted transaction.
			cs.close();

			

			setUDF( con,"INDEXBASKET",b.getID(),b.getAllUDFs() );

			saveIndexBSS( b.getStatusSymbols().toArray( new BasketSymbolStatus[0] ), 
								con );

		//save algorithm data;
		if(b.getAlgorithmType() != 0) {
			// Algorithm data is written only for a non-zero algorithm type.
			saveAlgorithmData(b, con);
		}

		// A single commit covers the header, UDFs, symbol statuses and algorithm data. Any
		// Throwable before this point rolls all of them back.
		con.commit();
			
			con.close();
			con = null;

		}

		catch (Throwable t ) {

		Log.logException( Log.ERROR, t );
			throw new DBEngineException(DBEngineError.save_indexbasket_error, t,new Object[] {b.getID()});
		}
		finally {	if(con!=null){

		try{con.rollback();}
		catch(SQLException e){}
			try{con.close();}
			catch(SQLException e){}
		}
		if (cs != null)
			try {
				cs.close();
			} catch (SQLException e) {
				Log.error(getClass().getName(), "saveIndexBasket", e);
			}
			}
	}

	

	
	

	
	//====================INDEX WAVE==========================
	public

	void

	saveIndexWave(

		Wave	w,

		boolean saveTickets

		) throws DBEngineException

		{

		// Writes the wave header, then its symbol statuses, then (optionally) its tickets, all in
		// one transaction.
		Connection con = getConnection(false);
		try (				
				CallableStatement cs1 = con.prepareCall("{call saveWaveSymbolStatus(?,?,?,?,?,?,?,?,?,?,?)}");
				CallableStatement cs2 = con.prepareCall( "{call saveIndexWave(?,?,?,?,?,?,?,?,?,?,?)}" )){

			

			Vector symbols = w.getStatusSymbols();

			WaveSymbolStatus  wss = null;

		

			cs2.setString(1,w.getBasketID());

			cs2.setString(2,w.getID());

			// Stored as one string: the date sent and the time sent joined by "-".
			cs2.setString(3,w.getDateSent()+"-"+w.getTimeSent());

			cs2.setDouble(4,w.getNoOfBaskets());

			cs2.setInt(5,w.getNoOfDeltas());

			cs2.setDouble(6,w.getSentIndexBid());

			cs2.setDouble(7,w.getSentIndexAsk());

			cs2.setDouble(8,w.getExpectedIndexLevelFill());

			cs2.setDouble(9,w.getUserIndexLevelFill());

			cs2.setString(10,w.getSide());

cs2.setInt(11,w.getWaveType());

			// The header row is written before the symbol rows in the same transaction.
			cs2.execute();


			for(int i=0;i<symbols.size();i++)

{

				wss = (WaveSymbolStatus)symbols.get(i);

				

				cs1.setDouble(1,wss.getTotalQuantity());

				cs1.setString            (2,wss.getSymbol());

				cs1.setInt(3,wss.getBuysell());

				// Positions 4 to 6 are always written as zero from this path.
				cs1.setLong              (4,0);

				cs1.setInt               (5,0);

				cs1.setInt               (6,0);

				cs1.setString            (7,wss.getWaveID());

				// The sent bid and ask are narrowed to float here, matching the float reads in
				// setRegularWaveSymbols.
				cs1.setFloat             (8,(float)wss.getSentBid());

				cs1.setFloat             (9,(float)wss.getSentAsk());

				cs1.setInt(10,wss.getSentBidSize());

				cs1.setInt          (11,wss.getSentAskSize());

cs1.addBatch();

			}

			// All symbol rows go in one batch. A wave with no symbols sends an empty batch.
			cs1.executeBatch();

			

			if( saveTickets )

			{

				Vector tickets = w.getChildren();

			

				// Tickets are saved before their ZOrders, on the same connection and uncommitted
				// transaction.
				saveTicket(tickets, con);

				saveZOrder(tickets, con);

}


			con.commit();
				
				con.close();
				con = null;

		}

		catch(Exception e)

		{

			Log.logException( Log.ERROR, e );

			throw new DBEngineException (DBEngineError.save_index_wave_error, e,new Object[] {w.getID(),w.getBasketID()});

		}

		finally {	if(con!=null){

		try{con.rollback();}
		catch(SQLException e){}
			try{con.close();}
			catch(SQLException e){}
}

			}

	}

	
    

	/**
	 * Basket type "1" updates only the wave type through updateTradeableWave. Any other type also
	 * updates the basket count, delta count and fill levels through updateIndexWave.
	 */
	@Override
	public

	void

	updateWave(

		Wave w

		) throws DBEngineException

		{

		Connection con = getConnection(false);
		CallableStatement cs = null;
try {

			if( w.getBasketType().equals("1") )

			{

				cs = con.prepareCall("{call updateTradeableWave(?,?)}");

				cs.setString(1,w.getID());

				cs.setInt(2,w.getWaveType());

}

			else
			{

				cs = con.prepareCall("{call updateIndexWave(?,?,?,?,?,?)}");

				cs.setString(1,w.getID());

				cs.setDouble(2,w.getNoOfBaskets());

				cs.setInt(3,w.getNoOfDeltas());

				cs.setDouble(4,w.getExpectedIndexLevelFill());

				cs.setDouble(5,w.getUserIndexLevelFill());

				cs.setInt(6,w.getWaveType());

}

				cs.execute();

			con.commit();
			
			con.close();
			con = null;
}
			catch (Exception e) {
		Log.logException(Log.ERROR, e);
		
		// The same basket-type test picks the error code, so callers can tell a tradeable-wave
		// failure from an index-wave failure.
		if (w.getBasketType().equals("1")) {
			throw new DBEngineException(DBEngineError.update_wave_error, e, new Object[] { w.getID() });
		}
		throw new DBEngineException(DBEngineError.update_index_wave_error, e, new Object[] { w.getID() });
		} finally {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException localSQLException) {
				}
				try {
					con.close();
				} catch (SQLException localSQLException1) {
				}
			}
			if (cs != null)
				try {
					cs.close();
				} catch (SQLException ec) {
					Log.error(getClass().getName(), "updateWave", ec);
				}
			}
	}

    public void updateIndexBasket(Basket b) throws DBEngineException {
        Connection con = getConnection(false);

        try (CallableStatement cs = con.prepareCall("{call updateIndexBasket (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
        ) {
            cs.setString(1, b.getID());
            cs.setString(2, b.getUserID());
            cs.setString(3, b.getSide());
            cs.setString(4, b.getCompID());
            cs.setString(5, b.getSubID());
            cs.setString(6, b.getCustomerName());
            cs.setString(7, b.getStrategy());
            cs.setString(8, b.getAccountNO());
            cs.setString(9, b.getRelatedIndex());
            cs.setString(10, b.getDateLoaded());
            cs.setString(11, b.getTimeLoaded());
            cs.setString(12, b.getBasketType());
            cs.setInt(13, b.getDecimals());
            cs.setString(14, b.getCommision());
            cs.setString(15, b.getCommisionType());
            cs.setString(16, b.getBillingType());
            cs.setString(17, b.getProgramTradCode());
            cs.setString(18, b.getIndexLevelCal());
            cs.setInt(19, b.isUnsolicited() ? 1 : 0);
            cs.setInt(20, b.isAgency() ? 1 : 0);
            cs.setString(21, b.getTaxId());
            cs.setLong(22, b.getCashLimit());
            cs.setString(23, b.getIndexSymbol());
            cs.setString(24, b.getCommoditySymbol());
            cs.setInt(25, b.getWeightingIndex());
            cs.setInt(26, b.getWeightingPriceIndex());
            cs.setInt(27, b.getDeltas());
            cs.setDouble(28, b.getDivisor());
            cs.setDouble(29, b.getFairValue());
            cs.setString(30, b.getClientShortName());
            cs.setString(31, b.getClientDescription());
            cs.setInt(32, b.getSettleDays());
            cs.setString(33, b.getBrassShortName());
            cs.setString(34, b.getAccountShortName());
            cs.setString(35, b.getAccountDescription());
            cs.setString(36, b.getClearingAccount());
            cs.setInt(37, b.getOasys());
            cs.setInt(38, b.getGlobalOasys());
            cs.setString(39, b.getOasysShortName());
            cs.setString(40, b.getAlertID());
            cs.setString(41, b.getAlertAccessCode());
            cs.setInt(42, b.getSecFees());
            cs.setString(43, b.getListedCommValue());
            cs.setInt(44, b.getListedCommType());
            cs.setInt(45, b.getListedCommType2());
            cs.setString(46, b.getAgencyCommValue());
            cs.setInt(47, b.getAgencyCommType());
            cs.setInt(48, b.getAgencyCommType2());
            cs.setString(49, b.getMMCommValue());
            cs.setInt(50, b.getMMCommType());
            cs.setInt(51, b.getMMCommType2());
            cs.setString(52, b.getEquityMarketAction());
            cs.setInt(53, b.getActionHeld() ? 1 : 0);
            cs.execute();
            cs.close();

            setUDF(con, "INDEXBASKET", b.getID(), b.getAllUDFs());

            // algorithm data
            if (b.getAlgorithmType() != 0) {
                Object data = b.getAlgorithmData();
                if (data != null) {
                    updateAlgorithmData(b.getID(), b.getAlgorithmType(), data.toString(), con);
                }
            }

            con.commit();
            con.close();
            con = null;
        } catch (Throwable t) {
            Log.logException(Log.ERROR, t);
            throw new DBEngineException(DBEngineError.update_index_basket_error, t, new Object[]{b.getID()});
        } finally {
            // Ensure the connection gets closed in the event of an uncaught exception
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException e) {
                }
                try {
                    con.close();
                } catch (SQLException e) {
                }
            }
        }
    }

    private void setIndexBasketSymbols(HashMap basketMap, String subid) throws DBEngineException {
        Log.notice(this.getClass().getName(), "setIndexBasketSymbols(basketMap,subid)",
                "setting IndexBasketSymbols subid:" + subid + " Baskets:" + basketMap.keySet());

        ResultSet rs = null;
        CallableStatement cs = null;
        Connection con = getConnection(true);

        try {
            Basket b = null;
            if (filterTradeData) {
                cs = con.prepareCall("{call getIndexSymbols_pkg.getIndexSymbols_proc(?,?)}");
                cs.setString(1, subid);
                cs.registerOutParameter(2, OracleTypes.CURSOR);
                cs.execute();
                rs = ((OracleCallableStatement) cs).getCursor(2);
            } else {
                cs = con.prepareCall("{call getIndexSymbols_pkg.getIndexSymbols_proc(?)}");
                cs.registerOutParameter(1, OracleTypes.CURSOR);
                cs.execute();
                rs = ((OracleCallableStatement) cs).getCursor(1);
            }

            String basketid = "";
            while (rs.next()) {
                if (!basketid.equals(toString(rs.getString(1)))) {
                    basketid = toString(rs.getString(1));
                    b = (Basket) basketMap.get(basketid);
                }

                BasketSymbolStatus bss = new BasketSymbolStatus(b);
                bss.setBasketID(basketid);
                bss.setSymbol(toString(rs.getString(2)));
                bss.setQuantityOutStanding(rs.getDouble(3));
                bss.setStrikePrice(rs.getFloat(4));
                bss.setCountry(toString(rs.getString(5)));
                bss.setCurrency(toString(rs.getString(6)));
                bss.setSector(toString(rs.getString(7)));
                bss.setIndustry(toString(rs.getString(8)));
                bss.setUserDefinedField1(toString(rs.getString(9)));
                bss.setUserDefinedField2(toString(rs.getString(10)));
                bss.setWeight(rs.getFloat(11));
                bss.setUserGroup(toString(rs.getString("USERGROUP")));
                bss.setActionHeld(rs.getInt("HOLD") != 0);
                bss.setUserQuantity(rs.getDouble("USERQTY"));
                bss.setUserPrice(rs.getDouble("USERPRICE"));
                bss.setUserDest(toString(rs.getString("USERDEST")));
                bss.setStrike2(rs.getDouble("STRIKE2"));
                bss.setStrike3(rs.getDouble("STRIKE3"));
                bss.setAllUDFs(getUDF("UDF", rs));
                bss.setMaxPrice(rs.getDouble("MAXPRICE"));
                bss.setCustomer(b.getCustomerName());
                bss.setAccount(b.getAccountNO());
                bss.setStrategy(b.getStrategy());
                bss.setWeightingIndex(b.getWeightingIndex());
                if (b.getActionHeld()) {
                    bss.basketHeld = true;
                }

                b.addSymbol(bss, true);
            }
        } catch (Throwable e) {
            Log.logException(Log.ERROR, e);
            throw new DBEngineException(DBEngineError.get_indexbss_error, e, new Object[0]);
        } finally {
            closeDBConnection(con, cs, rs);
        }

        Log.notice(this.getClass().getName(), "setIndexBasketSymbols(basketMap,subid)",
                "finished setting IndexBasketSymbols ");
    }

    private HashMap setIndexWaves(HashMap basketMap, String subid) throws DBEngineException {

        Log.notice(this.getClass().getName(), "setIndexWaves(basketMap,subid)",
                "setting IndexWaves subid:" + subid + " Baskets:" + basketMap.keySet());

        ResultSet rs = null;
        Statement st = null;
        Connection con = getConnection(true);

        HashMap waveMap = new HashMap();
        try {
            CallableStatement cs = null;
            if (filterTradeData) {
                cs = con.prepareCall("{call setindexwaves_pkg.setindexwaves(?,?)}");
                st = cs;
                cs.setString(1, subid);
                cs.registerOutParameter(2, OracleTypes.CURSOR);
                cs.execute();
                rs = ((OracleCallableStatement) cs).getCursor(2);
            } else {
                cs = con.prepareCall("{call setindexwaves_pkg.setindexwaves(?)}");
                st = cs;
                cs.registerOutParameter(1, OracleTypes.CURSOR);
                cs.execute();
                rs = ((OracleCallableStatement) cs).getCursor(1);
            }

            while (rs.next()) {
                String basketid = toString(rs.getString(1));
                String waveid = toString(rs.getString(2));
                int waveType = rs.getInt(11);

                Basket b = (Basket) basketMap.get(basketid);
                Wave w = new Wave(b, waveid, waveType);

                w.setBasketID(basketid);

                w.setSendingtime(toString(rs.getString(3)));
                w.setNoOfBaskets(rs.getDouble(4));
                w.setNoOfDeltas(rs.getInt(5));
                w.setSentIndexBid(rs.getDouble(6));
                w.setSentIndexAsk(rs.getDouble(7));
                w.setExpectedIndexLevelFill(rs.getDouble(8));
                w.setUserIndexLevelFill(rs.getDouble(9));
                w.setSide(toString(rs.getString(10)));

                waveMap.put(waveid, w);
            }
        } catch (Exception e) {
            Log.logException(Log.ERROR, e);
            throw new DBEngineException(DBEngineError.get_index_wave_error, e, new Object[0]);
        } finally {
            closeDBConnection(con, st, rs);
        }

        if (waveMap.size() > 0) {
            setIndexWaveSymbols(waveMap, subid);

            Iterator ite = waveMap.values().iterator();
            while (ite.hasNext()) {
                Wave w = (Wave) ite.next();
                ((Basket) basketMap.get(w.getBasketID())).addWave(w, false);
            }
        }

        Log.notice(this.getClass().getName(), "setIndexWaves(basketMap,subid)", "finished setting IndexWaves ");

        return waveMap;
    }

    private void setUnarchivedWaveTickets(String subid, HashMap waveMap, boolean indexing) throws DBEngineException {
        Log.notice(this.getClass().getName(), "setUnarchivedWaveTickets(subid,waveMap,indexing)",
                "setting UnarchivedWaveTickets subid:" + subid + " indexing" + indexing + " Wavwes:" +
                        waveMap.keySet());

        StringBuffer sb = new StringBuffer();
        sb.append("Select * from OutBound_Tickettbl where waveid in( ");
        if (indexing) {
            sb.append("Select waveid from OB_Indexwavetbl where basketid in (");
            sb.append("Select basketid from  UnarchiveIndexTbl where subid =");
        } else {
            sb.append("Select waveid from Outbound_wavetbl where basketid in (");
            sb.append("Select basketid from  UnarchiveBasketTbl where subid =");
        }

        sb.append("?");
        sb.append(")) order by waveid");

        ResultSet rs = null;
        Statement st = null;
        Connection con = getConnection(true);

        HashMap idMap = new HashMap();

        try {
            PreparedStatement ps = con.prepareStatement(sb.toString());
            st = ps;
            ps.setString(1, subid);
            rs = ps.executeQuery();
            while (rs.next()) {
                TicketInfo ticInfo = new TicketInfo();
                ticInfo.waveid = toString(rs.getString(1));
                if (toString(rs.getString(3)) != null)
                    ticInfo.globalTicketid = toString(rs.getString(3));
                ticInfo.cancelRequested = (rs.getInt(4) == 1);
                ticInfo.replaceRequested = (rs.getInt(5) == 1);
                ticInfo.currentDest = toString(rs.getString(10));
                ticInfo.newDest = toString(rs.getString(11));
                ticInfo.orderReRouted = (rs.getInt(12) == 1);
                ticInfo.newOrderid = toString(rs.getString(13));
                idMap.put(toString(rs.getString(2)), ticInfo);
            }

            closeDBConnection(null, st, rs);
        } catch (Exception e) {
            closeDBConnection(con, st, rs);
            Log.logException(Log.ERROR, e);
            throw new DBEngineException(DBEngineError.get_unarchived_outboundtickets_error, e,
                    new Object[0]);
        }

        sb.delete(0, sb.length());
        sb.append("Select * from qryFixMsgs where Ticketid in (");
        sb.append("Select Ticketid from OutBound_Tickettbl where waveid in ( ");
        if (indexing) {
            sb.append("Select waveid from OB_Indexwavetbl where basketid in (");
            sb.append("Select basketid from  UnarchiveIndexTbl where subid =");
        } else {
            sb.append("Select waveid from Outbound_wavetbl where basketid in (");
            sb.append("Select basketid from  UnarchiveBasketTbl where subid =");
        }

        sb.append("?");
        sb.append("))) order by ABS(RPKID)");

        Hashtable hTable = new Hashtable();

        try {
            PreparedStatement ps = con.prepareStatement(sb.toString());
            st = ps;
            ps.setString(1, subid);
            rs = ps.executeQuery();
            while (rs.next()) {
                String ticketid = toString(rs.getString(1));
                if (ticketid.endsWith(".GT")) {
                    continue;
                }
                String fixMsg = toString(rs.getString(5));
                if (StringUtils.isNullOrEmpty(fixMsg)) {
                    fixMsg = readClob(rs.getClob(10));
                } else {
                    String fixMsg2 = rs.getString(9);
                    if (fixMsg2 != null)
                        fixMsg += fixMsg2;
                }

                rs.getInt(6);
                char msgType = toString(rs.getString(2)).charAt(0);
                String destinationName = toString(rs.getString(7));

                switch (msgType) {
                    case 'F':
                        Ticket t = (Ticket) hTable.get(ticketid);
                        OrderCancel orderCancel = new OrderCancel(fixMsg, "\u0001");
                        orderCancel.TicketID = ticketid;
                        if (t != null)
                            t.addMessage(orderCancel);
                        break;

                    case 'G':
                        t = (Ticket) hTable.get(ticketid);
                        OrderReplace replace = new OrderReplace(fixMsg, "\u0001");
                        replace.TicketID = ticketid;

                        if (t != null)
                            t.addMessage(replace);
                        break;

                    case 'H':
                        t = (Ticket) hTable.get(ticketid);
                        OrderStatus status = new OrderStatus(fixMsg, "\u0001");
                        status.TicketID = ticketid;

                        if (t != null)
                            t.addMessage(status);
                        break;

                    case '8':
                        t = (Ticket) hTable.get(ticketid);
                        if (t == null)
                            continue;

                        Execution exec = new Execution(fixMsg, "\u0001");
                        exec.TicketID = ticketid;

                        if (MessageValidator.getInstance().isDuplicate(t, exec))
                            continue;

                        t.addExecution(exec);

                        if (exec.OrdStatus.equals(Ticket.STATUS.REPLACED)) {
                            t.setClOrdID(exec.getClOrdID());
                            t.setOrderQty(exec.getOrderQuantity());
                            t.setPrice(exec.Price);
                            t.setOrderType(exec.OrdType);
                        }

                        break;

                    case '9':
                        t = (Ticket) hTable.get(ticketid);

                        if (t != null) {
                            CancelReject reject = new CancelReject(fixMsg, "\u0001");
                            reject.TicketID = ticketid;
                            t.addCancelReject(reject);
                        }

                        break;

                    case 'Q':
                        t = (Ticket) hTable.get(ticketid);

                        DKTrade dkTrade = new DKTrade(fixMsg, "\u0001");
                        dkTrade.TicketID = ticketid;

                        if (t != null)
                            t.addMessage(dkTrade);
                        break;

                    case 'D':
                        TicketInfo ticInfo = (TicketInfo) idMap.get(ticketid);
                        if (ticInfo == null) {
                            continue;
                        }

                        Wave w = (Wave) waveMap.get(ticInfo.waveid);
                        if (w == null) {
                            continue;
                        }

                        ZOrder ord = new ZOrder(fixMsg, "\u0001");
                        ord.TicketID = ticketid;
                        ord.setDestinationName(destinationName);
                        t = new Ticket(ord, w);
                        t.setWaveID(ticInfo.waveid);
                        t.setGlobalTicketId(ticInfo.globalTicketid);
                        t.setCancelRequested(ticInfo.cancelRequested);
                        t.setReplaceRequested(ticInfo.replaceRequested);
                        t.setCurDestination(ticInfo.currentDest);
                        t.setNewDestination(ticInfo.newDest);
                        t.orderReRouted = ticInfo.orderReRouted;
                        t.setNewOrderID(ticInfo.newOrderid);

                        hTable.put(ticketid, t);
                        w.addTicket(t);

                        break;
                }
            }

            Iterator ite = hTable.values().iterator();
            while (ite.hasNext()) {
                Ticket t = (Ticket) ite.next();
                IBlotterData parent = t.getParent();
                if (parent != null) {
                    parent.updateParent(t);
                }
            }
        } catch (Exception se) {
            Log.logException(Log.ERROR, se);
            throw new DBEngineException(DBEngineError.get_unarchived_outboundtickets_error, se,
                    new Object[0]);
        } finally {
            closeDBConnection(con, st, rs);
        }

        Log.notice(this.getClass().getName(), "setUnarchivedWaveTickets(subid,waveMap,indexing)",
                "finished setting UnarchivedWaveTickets ");
    }

    private void getIOIsFromTable(String table, boolean inbound, ArrayList iois) {
        Log.notice(this.getClass().getName(), "getIOIsFromTable(table,inbound,iois)",
                "getting IOIs table:" + table + " inbound:" + inbound);
        Connection con = getConnection(true);
        Statement stmt = null;
        ResultSet rs = null;
        try {
            String query = "SELECT FixMsg, FixMsg2 , FixMsg3 FROM " + table + " WHERE MsgType = '6'";

            stmt = con.createStatement();
            rs = stmt.executeQuery(query);
            while (rs.next()) {
                String fixMsg = toString(rs.getString(1));

                if (StringUtils.isNullOrWhitespace(fixMsg)) {
                    fixMsg = readClob(rs.getClob(3));
                } else {
                    String fixMsg2 = rs.getString(2);
                    if (fixMsg2 != null)
                        fixMsg += fixMsg2;
                }
                IOI ioi = new IOI(fixMsg, Message.FIX_DELIMITER_STRING);
                ioi.setInbound(inbound);
                iois.add(ioi);
            }

        } catch (Exception e) {
            Log.logException(Log.ERROR, e);
            throw new DBEngineException(DBEngineError.get_ioi_error, e, new Object[0]);
        } finally {
            closeDBConnection(con, stmt, rs);
        }

        Log.notice(this.getClass().getName(), "getIOIsFromTable(table,inbound,iois)",
                "finished getting IOIs ");
    }

    @Override
    public IOI[] getIOIs() {
        ArrayList iois = new ArrayList();
        getIOIsFromTable("OUTBOUND_MESSAGE_TBL", false, iois);
        getIOIsFromTable("INBOUND_MESSAGE_TBL", true, iois);
        return (IOI[]) iois.toArray(new IOI[iois.size()]);
    }

    @Override
    public Allocation[] getAllocations() {
        List allocations = new ArrayList();
        getAllocationsFromDB("OUTBOUND_MESSAGE_TBL", true, allocations);
        getAllocationsFromDB("INBOUND_MESSAGE_TBL", false, allocations);
        return (Allocation[]) allocations.toArray(new Allocation[allocations.size()]);
    }

  /**
   * The flag is read once when the class loads, so changing FILTER_TRADE_DATA takes effect only
   * after the class is loaded again.
   */
  static
  {
    PropertyFile pf = PropertyFile.getInstance();
    filterTradeData = pf.getBoolean( "FILTER_TRADE_DATA", false );
  }


  /**
   * Appends one Allocation per 'J' row of the given table to the caller's list, each marked with
   * sellSide. Any failure is rethrown as get_allocation_error, and the connection is closed either
   * way.
   */
  private void getAllocationsFromDB( String table, boolean sellSide, List allocations )
  {
    Log.notice( this.getClass().getName(), "getAllocationsFromDB(table,sellSide,allocations)",
        "getting Allocations table:" + table + " sellSide:" + sellSide );
    Connection con = getConnection( true );
    Statement stmt = null;
    ResultSet rs = null;
    try
    {
      String query = "SELECT FixMsg, FixMsg2 , FixMsg3 FROM " + table + " WHERE MsgType = 'J'";
      stmt = con.createStatement();
      rs = stmt.executeQuery( query );
      while ( rs.next() )
      {
        String fixMsg = toString( rs.getString( 1 ) );
        // A blank FixMsg means the whole message is stored in the CLOB column FixMsg3. Otherwise
        // FixMsg and FixMsg2 together hold the message, and FixMsg2 may be null.
        if ( StringUtils.isNullOrWhitespace( fixMsg ) )
        {
          fixMsg = DBTradingSource.readClob( rs.getClob( 3 ) );
        }
        else
        {
          String fixMsg2 = rs.getString( 2 );
          if ( fixMsg2 != null )
          {
            fixMsg += fixMsg2;
          }
        }
        Allocation allocation = new Allocation( fixMsg,
            Message.FIX_DELIMITER_STRING, true );
        allocation.setSellSide( sellSide );
        allocations.add( allocation );
      }
    }
    catch ( Exception e )
    {
      Log.logException( Log.ERROR, e );
      throw new DBEngineException( DBEngineError.get_allocation_error, e );
    }
    finally
    {
      closeDBConnection( con, stmt, rs );
    }
    Log.notice( this.getClass().getName(), "getAllocationsFromDB(table,sellSide,allocations)",
        "finished getting Allocations " );
  }


  /**
   * Returns all tradeable and index baskets together with their waves, allocations,
   * algorithm data and inbound tickets.
   *
   * @param subID String identifying customer type to be filtered if DB filtering
   *              of entities is on
   * @return HashMap holding the basket vectors and the inbound ticket lists
   * @throws DBEngineException
   */
  @Override
  public HashMap getAllBaskets( String subID ) throws DBEngineException
  {
    Log.notice( "DBTradingSource", "getAllBaskets(subID)",
        "getting all Baskets  subID:" + subID );
    Log.notice( "DBTradingSource", "getAllBasket",
        "getting tradeable baskets" );
    HashMap basketMap = new HashMap();
    HashMap regBasketMap = new HashMap();
    HashMap regWaveMap = new HashMap();
    Basket b = null;
    Vector regBasketVector = new Vector();
    ResultSet rs = null;
    CallableStatement cs = null;
    Connection con = getConnection( true );
    ArrayList vwapBaskets = new ArrayList();
    ArrayList algorithmBaskets = new ArrayList();
    try
    {
      // With filtering on, subID is passed as the first argument and the ref cursor comes back as
      // parameter 2. Without filtering, the cursor is parameter 1 and subID is not sent to this
      // procedure.
      if ( filterTradeData )
      {
        cs = con.prepareCall( "{call getAllBasket_pkg.getAllBasket_proc(?, ?)}" );
        cs.setString( 1, subID );
        cs.registerOutParameter( 2, OracleTypes.CURSOR );
        cs.execute();
        rs = ( ( OracleCallableStatement ) cs ).getCursor( 2 );
      }
      else
      {
        cs = con.prepareCall( "{call getAllBasket_pkg.getAllBasket_proc(?)}" );
        cs.registerOutParameter( 1, OracleTypes.CURSOR );
        cs.execute();
        rs = ( ( OracleCallableStatement ) cs ).getCursor( 1 );
      }
      while ( rs.next() )
      {
        b = new Basket();
        b.setID( toString( rs.getString( 1 ) ) );
        b.setUserID( toString( rs.getString( 2 ) ) );
        b.setSide( toString( rs.getString( 3 ) ) );
        b.setCompID( toString( rs.getString( 4 ) ) );
        b.setSubID( toString( rs.getString( 5 ) ) );
        b.setCustomerName( toString( rs.getString( 6 ) ) );
        b.setStrategy( toString( rs.getString( 7 ) ) );
        b.setAccountNO( toString( rs.getString( 8 ) ) );
        b.setRelatedIndex( toString( rs.getString( 9 ) ) );
        b.dateLoaded = toString( rs.getString( 10 ) );
        b.timeLoaded = toString( rs.getString( 11 ) );
        b.setBasketType( toString( rs.getString( 12 ) ) );
        b.setDecimals( rs.getInt( 13 ) );
        b.setCommision( toString( rs.getString( 14 ) ) );
        b.setCommisionType( toString( rs.getString( 15 ) ) );
        b.setBillingType( toString( rs.getString( 16 ) ) );
        b.setProgramTradCode( toString( rs.getString( 17 ) ) );
        b.setIndexLevelCal( toString( rs.getString( 18 ) ) );
        b.setUnsolicited( rs.getInt( 19 ) == 1 );
        b.setAgency( rs.getInt( 20 ) == 1 );
        b.setTaxId( toString( rs.getString( 21 ) ) );
        b.setCashLimit( rs.getLong( 22 ) );
        b.setClientShortName( toString( rs.getString( 23 ) ) );
        b.setClientDescription( toString( rs.getString( 24 ) ) );
        b.setSettleDays( rs.getInt( 25 ) );
        b.setBrassShortName( toString( rs.getString( 26 ) ) );
        b.setAccountShortName( toString( rs.getString( 27 ) ) );
        b.setAccountDescription( toString( rs.getString( 28 ) ) );
        b.setClearingAccount( toString( rs.getString( 29 ) ) );
        b.setOasys( rs.getInt( 30 ) );
        b.setGlobalOasys( rs.getInt( 31 ) );
        b.setOasysShortName( toString( rs.getString( 32 ) ) );
        b.setAlertID( toString( rs.getString( 33 ) ) );
        b.setAlertAccessCode( toString( rs.getString( 34 ) ) );
        b.setSecFees( rs.getInt( 35 ) );
        b.setListedCommValue( toString( rs.getString( 36 ) ) );
        b.setListedCommType( rs.getInt( 37 ) );
        b.setListedCommType2( rs.getInt( 38 ) );
        b.setAgencyCommValue( toString( rs.getString( 39 ) ) );
        b.setAgencyCommType( rs.getInt( 40 ) );
        b.setAgencyCommType2( rs.getInt( 41 ) );
        b.setMMCommValue( toString( rs.getString( 42 ) ) );
        b.setMMCommType( rs.getInt( 43 ) );
        b.setMMCommType2( rs.getInt( 44 ) );
        b.setEquityMarketAction( rs.getString( 45 ) );
        b.setAlgorithmType( rs.getInt( 46 ) );
        // HOLD is read by column name, so the procedure's cursor must expose a column with that
        // name in addition to the positional columns above.
        b.setState( rs.getInt( "HOLD" ) == 1 );
        b.setAllUDFs( getUDF( "UDF", rs ) );
        regBasketMap.put( b.getID(), b );
        regBasketVector.add( b );
        // Any nonzero algorithm type gets algorithm data loaded later; only type 1 also gets VWAP
        // symbol data. Index baskets below join only the algorithm list.
        if ( b.getAlgorithmType() != 0 )
        {
          algorithmBaskets.add( b );
          if ( b.getAlgorithmType() == 1 )
          {
            vwapBaskets.add( b );
          }
        }
      }
      // The statement and cursor are closed here but the connection stays open, because the
      // index-basket query below reuses it; it is closed only in that block's finally or in the
      // catch just below.
      closeDBConnection( null, cs, rs );
      // Symbols and waves are loaded only when at least one tradeable basket was found; otherwise
      // regWaveMap stays empty.
      if ( regBasketMap.size() > 0 )
      {
        setBasketSymbols( regBasketMap, subID );
        regWaveMap = setWaves( regBasketMap, subID );
      }
      if ( vwapBaskets.size() > 0 )
      {
        setVwapSymbolData( ( Basket[] ) vwapBaskets.toArray( new Basket[ 0 ] ) );
      }
    }
    catch ( Throwable e )
    {
      // The connection is closed here because the throw skips the index-basket block, whose
      // finally would otherwise close it.
      closeDBConnection( con, cs, rs );
      Log.logException( Log.ERROR, e );
      throw new DBEngineException( DBEngineError.get_basket_error, e );
    }
    Log.notice( "DBTradingSource", "getAllBasket",
        "finished getting tradeable baskets" );
    HashMap indexBasketMap = new HashMap();
    HashMap indexWaveMap = new HashMap();
    Vector indexBasketVector = new Vector();
    cs = null;
    try
    {
      b = null;
      Log.notice( "DBTradingSource", "getAllBasket",
          "getting index baskets" );
      if ( filterTradeData )
      {
        cs = con.prepareCall( "{call getAllIndexBasket_pkg.getAllIndexBasket_proc(?, ?)}" );
        cs.setString( 1, subID );
        cs.registerOutParameter( 2, OracleTypes.CURSOR );
        cs.execute();
        rs = ( ( OracleCallableStatement ) cs ).getCursor( 2 );
      }
      else
      {
        cs = con.prepareCall( "{call getAllIndexBasket_pkg.getAllIndexBasket_proc(?)}" );
        cs.registerOutParameter( 1, OracleTypes.CURSOR );
        cs.execute();
        rs = ( ( OracleCallableStatement ) cs ).getCursor( 1 );
      }
      while ( rs.next() )
      {
        b = new Basket();
        b.setID( toString( rs.getString( 1 ) ) );
        b.setUserID( toString( rs.getString( 2 ) ) );
        b.setSide( toString( rs.getString( 3 ) ) );
        b.setCompID( toString( rs.getString( 4 ) ) );
        b.setSubID( toString( rs.getString( 5 ) ) );
        b.setCustomerName( toString( rs.getString( 6 ) ) );
        b.setStrategy( toString( rs.getString( 7 ) ) );
        b.setAccountNO( toString( rs.getString( 8 ) ) );
        b.setRelatedIndex( toString( rs.getString( 9 ) ) );
        b.dateLoaded = toString( rs.getString( 10 ) );
        b.timeLoaded = toString( rs.getString( 11 ) );
        b.setBasketType( toString( rs.getString( 12 ) ) );
        b.setDecimals( rs.getInt( 13 ) );
        b.setCommision( toString( rs.getString( 14 ) ) );
        b.setCommisionType( toString( rs.getString( 15 ) ) );
        b.setBillingType( toString( rs.getString( 16 ) ) );
        b.setProgramTradCode( toString( rs.getString( 17 ) ) );
        b.setIndexLevelCal( toString( rs.getString( 18 ) ) );
        b.setUnsolicited( rs.getInt( 19 ) == 1 );
        b.setAgency( rs.getInt( 20 ) == 1 );
        b.setTaxId( toString( rs.getString( 21 ) ) );
        b.setCashLimit( rs.getLong( 22 ) );
        b.setIndexSymbol( toString( rs.getString( 23 ) ) );
        b.setCommoditySymbol( toString( rs.getString( 24 ) ) );
        b.setWeightingIndex( rs.getInt( 25 ) );
        b.setWeightingPriceIndex( rs.getInt( 26 ) );
        b.setDeltaNumbers( rs.getInt( 27 ) );
        b.setDivisor( rs.getDouble( 28 ) );
        b.setFairValue( rs.getDouble( 29 ) );
        b.setClientShortName( toString( rs.getString( 30 ) ) );
        b.setClientDescription( toString( rs.getString( 31 ) ) );
        b.setSettleDays( rs.getInt( 32 ) );
        b.setBrassShortName( toString( rs.getString( 33 ) ) );
        b.setAccountShortName( toString( rs.getString( 34 ) ) );
        b.setAccountDescription( toString( rs.getString( 35 ) ) );
        b.setClearingAccount( toString( rs.getString( 36 ) ) );
        b.setOasys( rs.getInt( 37 ) );
        b.setGlobalOasys( rs.getInt( 38 ) );
        b.setOasysShortName( toString( rs.getString( 39 ) ) );
        b.setAlertID( toString( rs.getString( 40 ) ) );
        b.setAlertAccessCode( toString( rs.getString( 41 ) ) );
        b.setSecFees( rs.getInt( 42 ) );
        b.setListedCommValue( toString( rs.getString( 43 ) ) );
        b.setListedCommType( rs.getInt( 44 ) );
        b.setListedCommType2( rs.getInt( 45 ) );
        b.setAgencyCommValue( toString( rs.getString( 46 ) ) );
        b.setAgencyCommType( rs.getInt( 47 ) );
        b.setAgencyCommType2( rs.getInt( 48 ) );
        b.setMMCommValue( toString( rs.getString( 49 ) ) );
        b.setMMCommType( rs.getInt( 50 ) );
        b.setMMCommType2( rs.getInt( 51 ) );
        b.setEquityMarketAction( rs.getString( 52 ) );
        b.setAlgorithmType( rs.getInt( 53 ) );
        b.setState( rs.getInt( "HOLD" ) == 1 );
        b.setAllUDFs( getUDF( "UDF", rs ) );
        indexBasketMap.put( b.getID(), b );
        indexBasketVector.add( b );
        if ( b.getAlgorithmType() != 0 )
        {
          algorithmBaskets.add( b );
        }
      }
      if ( indexBasketMap.size() > 0 )
      {
        setIndexBasketSymbols( indexBasketMap, subID );
        indexWaveMap = setIndexWaves( indexBasketMap, subID );
      }
    }
    catch ( Throwable e )
    {
      Log.logException( Log.ERROR, e );
      throw new DBEngineException(
          DBEngineError.get_index_basket_error, e );
    }
    finally
    {
      closeDBConnection( con, cs, rs );
    }
    Log.notice( "DBTradingSource", "getAllBasket",
        "finished getting index baskets" );
        
    if ( indexWaveMap.size() > 0 )
    {
      regWaveMap.putAll( indexWaveMap );
    }
    regWaveMap.putAll( indexWaveMap );
    
    Map inboundTicketToOutboundOrderMap = new HashMap();
    // This must run before loadInboundTickets, which reads inboundTicketToOutboundOrderMap; the
    // map starts empty, so an inbound ticket can only be matched to an outbound order through
    // entries added by this call.
    loadFixMessages( regWaveMap, subID, inboundTicketToOutboundOrderMap);
    
    if ( regBasketMap.size() > 0 )
    {
      setAllocations( regBasketMap, subID );
    }

    if ( algorithmBaskets.size() > 0 )
    {
      setAlgorithmData( algorithmBaskets );
    }
    
    HashMap baskets = new HashMap();
    // Regular baskets are added last, so if an index basket and a regular basket share an ID, the
    // regular one is the one inbound tickets attach to.
    baskets.putAll( indexBasketMap );
    baskets.putAll( regBasketMap );
    
    List newInboundTickets = new ArrayList();
    List inboundTicketsOfOutboundOrders = new ArrayList();
    List outboundTicketsOfInboundOrders = new ArrayList();
    
    loadInboundTickets( subID, baskets, inboundTicketToOutboundOrderMap, 
    		newInboundTickets, inboundTicketsOfOutboundOrders, outboundTicketsOfInboundOrders);
    
    
    // Waves are updated only after fix messages, allocations, algorithm data and inbound tickets
    // are attached, so each basket is recalculated from its complete data.
    int size = regBasketVector.size();
    for ( int i = 0; i < size; i++ )
    {
      Basket tbasket = ( Basket ) regBasketVector.get( i );
      tbasket.updateWaves();
    }
    int size1 = indexBasketVector.size();
    for ( int i = 0; i < size1; i++ )
    {
      Basket tbasket = ( Basket ) indexBasketVector.get( i );
      tbasket.updateWaves();
    }
    
    // Callers read the results by these five keys: the two basket vectors and the three
    // inbound-ticket lists.
    basketMap.put( "baskets", regBasketVector );
    basketMap.put( "indexes", indexBasketVector );
    basketMap.put( "newinboundtickets", newInboundTickets );
    basketMap.put( "inboundticketsofoutboundorders", inboundTicketsOfOutboundOrders );
    basketMap.put( "outboundticketsofinboundorders", outboundTicketsOfInboundOrders );
    
    
    Log.notice( "DBTradingSource", "getAllBasket", "finised getting all Baskets" );
    
    return basketMap;
  }
  
  /**
   * Sorts every inbound ticket for subID into one of three groups: attached to its basket, paired
   * with outbound orders, or new. The three result lists are filled in place. Any failure is
   * rethrown with subID as get_inboundtickets_error.
   */
  private void loadInboundTickets( String subID, Map basketMap, 
		  Map inboundTicketToOutboundOrderMap, List newInboundTickets, 
		  List inboundTicketsOfOutboundOrders, List outboundTicketsOfinboundOrders) 
		 		  throws DBEngineException
  { 
	  try
	  {
		  ArrayList allInboundTickets = getInboundTickets(subID);

		  int tickets_size = allInboundTickets.size();
		  if (tickets_size > 0){
			  Map ticketToBasket = getInboundTicketIdToBasketInfo();

			  for (int i=0; i<tickets_size; i++){
				  Ticket t = (Ticket)allInboundTickets.get(i);

				  // The checks run in this order: a ticket linked to a basket goes to that basket
				  // and is never matched against outbound orders. A ticket matching neither is
				  // reported as new.
				  if (ticketToBasket.containsKey(t.getID())){
					  String []basketInfo = (String [])ticketToBasket.get(t.getID());
					  Basket b = (Basket)basketMap.get(basketInfo[0]);
					  // A ticket whose basket was not loaded, for example because it was filtered
					  // out by subID, is logged and left out of every returned list.
					  if (b==null){
						  Log.emergency("DBTradingSource", "loadInboundTickets", 
								  		"Basket could not be found for InbounTicket:" + t.getID());
					  }
					  else{
						  b.addInboundTicket(t, basketInfo[1]);
					  }
				  }
				  else if (inboundTicketToOutboundOrderMap.containsKey(t.getID())){
					  List obtickets = (List)inboundTicketToOutboundOrderMap.get(t.getID());
					  inboundTicketsOfOutboundOrders.add(t);

					  int s = obtickets.size();
					  for (int j=0; j<s; j++){
						  com.brirador.base.Ticket obticket = (com.brirador.base.Ticket)obtickets.get(j);
						  // Each outbound ticket's ID is recorded on the inbound ticket as a
						  // counterparty. The outbound ticket is also returned separately, so one
						  // outbound ticket can be listed once per inbound ticket that maps to it.
						  t.addCounterpartyTicketID(obticket.getID());
						  outboundTicketsOfinboundOrders.add(obticket);
					  }
				  }
				  else{
					  newInboundTickets.add(t);
				  }
			  }
		  }
	  }
	  catch (Exception e){
		  // Tickets already attached or added to the lists before the failure stay there.
		  throw new DBEngineException(DBEngineError.get_inboundtickets_error, e, subID);
	  }
  }

  /**
   * Deletes the replaced order with the given client order id
   *
   * @param clordid of the order to be deleted
   * @throws DBEngineException
   */
  @Override
  public void deleteReplacedOrder( String clordid ) throws DBEngineException
  {
    Connection con = getConnection( false );
    CallableStatement cs = null;
    try
    {
      cs = con.prepareCall( "{call deleteReplacedOrder(?)}" );
      cs.setString( 1, clordid );
      cs.execute();
      // The commit is explicit. Setting con to null afterwards tells the finally block not to roll
      // back a committed delete.
      con.commit();
      con.close();
      con = null;
    }
    catch ( SQLException e )
    {
      Log.logException( Log.ERROR, e );
      throw new DBEngineException( DBEngineError.delete_replacedorder_error, e, clordid );
    }
    finally
    {
      // con is still set only when the call or commit failed, so the partial work is rolled back
      // before closing.
      if ( con != null )
      {
        try
        {
          con.rollback();
        }
        catch ( SQLException e )
        {
        }
        try
        {
          con.close();
        }
        catch ( SQLException e )
        {
        }
      }
      if ( cs != null )
      {
        try
        {
          cs.close();
        }
        catch ( SQLException e )
        {
          Log.error( this.getClass().getName(), "deleteReplacedOrder", e );
        }
      }
    }
  }

  /**
   * Check if the FIX message is already present
   *
   * @param msgid to be searched for
   * @return FIX message is already present in the db
   */
  private boolean isMessagePresent( String msgid, short msgtype )
  {
    Log.notice( this.getClass().getName(), "isMessagePresent(msgid,msgtype)",
        "validating message  msgid:" + msgid + " msgtype:" + msgtype );
    boolean rv = false;
    Connection con = null;
    CallableStatement stmt = null;
    try
    {
      con = getConnection( true );
      stmt = con.prepareCall( "{call isMessagePresent(?, ?, ?)}" );
      stmt.setString( 1, msgid );
      stmt.setShort( 2, msgtype );
      stmt.registerOutParameter( 3, java.sql.Types.INTEGER );
      stmt.execute();
      int result = stmt.getInt( 3 );
      // Any positive count means present. A failed lookup is swallowed and reported as not
      // present.
      rv = result > 0;
    }
    catch ( Exception e )
    {
    }
    finally
    {
      closeDBConnection( con, stmt, null );
    }
    Log.notice( this.getClass().getName(), "isMessagePresent(msgid,msgtype)",
        "finished validating message " );
    return rv;
  }

  @Override
  public boolean[] saveMessages( Message[] messages, short msgType, boolean isCached ) throws DBEngineException
  {
    // Only message types 1, 3 and 7 are saved. Any other type returns an all-false array as long
    // as messages, and a null messages array fails before the switch.
    boolean[] rv = new boolean[ messages.length ];
    switch ( msgType )
    {
      case Message.ORDER:
        rv = saveOrders( messages, isCached );
        break;
      case Message.ORDERCANCEL:
        rv = saveOrderCancels( messages, isCached );
        break;
      case Message.ORDERREPLACE:
        rv = saveOrderReplaces( messages, isCached );
        break;
    }
    return rv;
  }

	private boolean[] saveOrders(Message msgs[], boolean isCached) throws DBEngineException
	{
		boolean[] rv = null;
		Connection con = null;
		CallableStatement cs = null;
		try
		{
			con = getConnection(false);

			cs = con.prepareCall("{call saveReplacedOrder(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");

			for (int i = 0; i < msgs.length; i++)
			{
				ZOrder orderMessage = (ZOrder) msgs[i];
				
				if(i == 0 && isCached){
					boolean isPresent = isMessagePresent(orderMessage.getClOrdID(), Message.ORDER);
					if(isPresent)
						return rv;
				}
				
				cs.setString(1, orderMessage.getKey());
				cs.setString(2, orderMessage.getClOrdID());
				cs.setString(3, orderMessage.ClientID);
				cs.setString(4, orderMessage.ExecBroker);
				cs.setString(5, orderMessage.Account);
				cs.setString(6, orderMessage.SettlmntTyp);
				cs.setString(7, orderMessage.FutSettDate);
				cs.setString(8, orderMessage.HandlInst);
				cs.setString(9, orderMessage.ExecInst);
				cs.setDouble(10, orderMessage.getMinQuantity());
				cs.setDouble(11, orderMessage.getDisplayQuantity());
				cs.setString(12, orderMessage.ExDestination);
				cs.setString(13, orderMessage.ProcessCode);
				cs.setString(14, orderMessage.getSymbol());
				cs.setString(15, orderMessage.getSymbolSfx());
				cs.setString(16, orderMessage.SecurityID);
				cs.setString(17, orderMessage.IDSource);
				cs.setString(18, orderMessage.SecurityType);
				cs.setString(19, orderMessage.MaturityMonthYear);
				cs.setString(20, orderMessage.MaturityDay);
				cs.setInt(21, orderMessage.PutOrCall);
				cs.setDouble(22, orderMessage.StrikePrice);
				cs.setString(23, orderMessage.OptAttribute);
				cs.setString(24, orderMessage.SecurityExchange);
				
				cs.setString(25, orderMessage.Issuer);
				cs.setString(26, orderMessage.SecurityDesc);
				cs.setDouble(27, orderMessage.PrevClosePx);
				cs.setString(28, orderMessage.Side);
				cs.setString(29, orderMessage.LocateReqd);
				cs.setDouble(30, orderMessage.getOrderQuantity());
				cs.setDouble(31, orderMessage.CashOrderQty);
				cs.setString(32, orderMessage.OrdType);
				cs.setDouble(33, orderMessage.Price);
				cs.setDouble(34, orderMessage.StopPx);
				cs.setString(35, orderMessage.Currency);
				cs.setString(36, orderMessage.TimeInForce);
				cs.setString(37, orderMessage.ExpireTime);
				cs.setDouble(38, orderMessage.Commission);
				cs.setString(39, orderMessage.CommType);
				cs.setString(40, orderMessage.Rule80A);
				cs.setString(41, orderMessage.ForexReq);
				cs.setString(42, orderMessage.SettlCurrency);
				cs.setString(43, orderMessage.Text);
				cs.setString(44, orderMessage.FutSettDate2);
				cs.setDouble(45, orderMessage.OrderQty2);
				cs.setString(46, orderMessage.OpenClose);
				cs.setInt(47, orderMessage.CoveredOrUncovered);
				cs.setInt(48, orderMessage.CustomerOrFirm);
				cs.setDouble(49, orderMessage.getMaxShow());
				cs.setDouble(50, orderMessage.PegDifference);
				cs.setString(51, orderMessage.TargetCompID);
				cs.setString(52, orderMessage.SenderCompID);
				cs.setString(53, orderMessage.TargetSubID);
				cs.setString(54, orderMessage.SenderSubID);
				cs.setString(55, orderMessage.SendingTime);
				cs.setLong(56, 0);
				cs.setString(57, orderMessage.TicketID);
				if (orderMessage.Transmit)
					cs.setInt(58, 1);
				else
					cs.setInt(58, 0);
				
				cs.setInt(59, 0);
				cs.setString(60, "");
				cs.setString(61, orderMessage.getOnBehalfOfCompID());
				cs.addBatch();
			}
			int[] result = cs.executeBatch();
			con.commit();
			con.close();
			con = null;
			rv = new boolean[result.length];
			for (int i = 0; i < result.length; i++)
			{
				rv[i] = (result[i] == 1 ? true : false);
			}
		}
		catch (Exception e)
		{
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.save_order_error, e);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.rollback();
				}
				catch (SQLException e)
				{
					// ignore
				}
				try
				{
					con.close();
				}
				catch (SQLException e)
				{
					// ignore
				}
			}
			if (cs != null)
			{
				try
				{
					cs.close();
				}
				catch (SQLException e)
				{
					Log.error(getClass().getName(), "saveOrders", e);
				}
			}
		}
		return rv;
	}

	private void saveBasketSymbolStatus(BasketSymbolStatus[] bssArray, Connection con) throws Throwable
	{
		ArrayList inboundTickets = new ArrayList();		
		CallableStatement cs = con.prepareCall("{call saveBasketSymbolStatus(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		Throwable e = null;
		try
		{
			int SIZE = bssArray.length;
			for (int i = 0; i < SIZE; i++)
			{
				BasketSymbolStatus bss = bssArray[i];
				cs.setDouble(1, bss.getCommitedQuantity());
				cs.setDouble(2, bss.getStrikePrice());
				cs.setDouble(3, bss.getOpenQuantity());
				cs.setLong(4, bss.getStoppedShares());
				cs.setString(5, bss.getBasketID());
				cs.setDouble(6, bss.getTotalQuantity());
				cs.setString(7, bss.getSymbol());
				cs.setInt(8, bss.getBuysell());
				cs.setDouble(9, bss.getExecQuantity());
				cs.setDouble(10, bss.getLeavesQuantity());
				cs.setString(11, bss.getCountry());
				cs.setString(12, bss.getCurrency());
				cs.setString(13, bss.getSector());
				cs.setString(14, bss.getIndustry());
				cs.setString(15, "");				
				cs.setString(16, "");
				cs.setString(17, bss.getUserGroup());
				cs.setInt(18, bss.getActionHeld() ? 1 : 0);
				cs.setDouble(19, bss.getUserQuantity());
				cs.setDouble(20, bss.getUserPrice());
				cs.setString(21, bss.getUserDest());
				cs.setDouble(22, bss.getStrike2());
				cs.setDouble(23, bss.getStrike3());
				cs.setDouble(24, bss.getMaxPrice());
				cs.setInt(25, bss.isAutoIncreaseShares() ? 1 : 0);
				cs.addBatch();
				if (bss.getInboundTickets().size() > 0)
				{
					inboundTickets.addAll(bss.getInboundTickets());
				}
			}
			cs.executeBatch();
			
			cs.close();

			for (int i = 0; i < SIZE; i++)
			{
				BasketSymbolStatus bss = bssArray[i];
				setUDF(con, "BSS", bss.getBasketID(), bss.getSymbol(), bss.getAllUDFs());
			}

			if (inboundTickets.size() > 0)
			{
				Ticket [] inboundTicketArray = (Ticket[])inboundTickets.toArray(new Ticket[0]);
				saveInboundToOutboundMap(bssArray, con);
				Ticket[] inboundPaperTickets = getInboundPaperTickets(inboundTicketArray);				
				if (inboundPaperTickets.length > 0)
				{
					saveInboundOrders(inboundPaperTickets, con);
				}			

			}
			saveVwapSymbolData(bssArray, con);
		}
		catch (Throwable t) {
			e = t;
			throw t;
		}
		finally
		{
			if (cs != null) {
				if (e != null) {
					try {
						cs.close();
					} catch (Throwable suppressed) {
						e.addSuppressed(suppressed);
					}
				} else {
					cs.close();
				}
			}
		}

	}

	public synchronized void saveBasketSymbolStatus(BasketSymbolStatus[] bssList) throws DBEngineException
	{
		Connection con = null;
		try
		{
			con = getConnection(false);
			saveBasketSymbolStatus(bssList, con);
			con.commit();
			con.close();
			con = null;
		}
		catch (Throwable t)
		{
			throw new DBEngineException(DBEngineError.save_bss_error, t);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.rollback();
				}
				catch (SQLException e)
				{
					// ignore
				}
				try
				{
					con.close();
				}
				catch (SQLException e)
				{
					// ignore
				}
			}
		}
	}

	public synchronized void deleteBasketSymbolStatus(BasketSymbolStatus[] bssList) throws DBEngineException
	{
		Connection con = null;
		CallableStatement cs = null;

		try
		{
			con = getConnection(false);
			cs = con.prepareCall("{call deleteBSS(?,?)}");
			int SIZE = bssList.length;
			for (int i = 0; i < SIZE; i++)
			{
				BasketSymbolStatus bss = bssList[i];
				cs.setString(1, bss.getSymbol());
				cs.setString(2, bss.getBasketID());
				cs.addBatch();
			}
			cs.executeBatch();
			con.commit();
			con.close();
			con = null;
		}
		catch (Exception e)
		{
			// errors are reported to the caller; the transaction is rolled back below
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.delete_bss_error, e);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.rollback();
				}
				catch (SQLException e)
				{
					// ignore
				}
				try
				{
					con.close();
				}
				catch (SQLException e)
				{
					// ignore
				}
			}
			if (cs != null)
			{
				try
				{
					cs.close();
				}
				catch (SQLException e)
				{
					Log.error(getClass().getName(), "deleteBasketSymbolStatus", e);
				}
			}
		}
	}

	private void saveIndexBSS(BasketSymbolStatus[] bssArray, Connection con) throws Throwable
	{
		ArrayList inboundTickets = new ArrayList();		
		CallableStatement cs = con.prepareCall("{call saveIndexBSS (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		int SIZE = bssArray.length;
		for (int i = 0; i < SIZE; i++)
		{
			BasketSymbolStatus bss = bssArray[i];

			cs.setString(1, bss.getBasketID());
			cs.setString(2, bss.getSymbol());
			cs.setDouble(3, bss.getQuantityOutStanding());
			cs.setDouble(4, bss.getStrikePrice());
			cs.setString(5, bss.getCountry());
			cs.setString(6, bss.getCurrency());
			cs.setString(7, bss.getSector());
			cs.setString(8, bss.getIndustry());
			cs.setString(9, "");
			cs.setString(10, "");
			cs.setFloat(11, bss.getWeight());
			cs.setDouble(12, bss.getBuyQuantity());
			cs.setDouble(13, bss.getSellQuantity());
			cs.setDouble(14, bss.getBuyResidualSh());
			cs.setDouble(15, bss.getSellResidualSh());
			cs.setString(16, bss.getUserGroup());
			cs.setInt(17, bss.getActionHeld() ? 1 : 0);
			cs.setDouble(18, bss.getUserQuantity());
			cs.setDouble(19, bss.getUserPrice());
			cs.setString(20, bss.getUserDest());
			cs.setDouble(21, bss.getStrike2());
			cs.setDouble(22, bss.getStrike3());
			cs.setDouble(23, bss.getMaxPrice());
			cs.addBatch();
			if (bss.getInboundTickets().size() > 0)
			{
				inboundTickets.addAll(bss.getInboundTickets());
			}
		}

		cs.executeBatch();
		cs.close();

		for (int i = 0; i < SIZE; i++)
		{
			BasketSymbolStatus bss = bssArray[i];
			setUDF(con, "ISS", bss.getBasketID(), bss.getSymbol(), bss.getAllUDFs());
		}
		if (inboundTickets.size() > 0)
		{
			Ticket [] inboundTicketArray = (Ticket[])inboundTickets.toArray(new Ticket[0]);
			saveInboundToOutboundMap(bssArray, con);
			Ticket[] inboundPaperTickets = getInboundPaperTickets(inboundTicketArray); 
			
			if (inboundPaperTickets.length > 0)
			{
				saveInboundOrders(inboundPaperTickets, con);
			}			
		}
	}

	public synchronized void saveIndexBSS(BasketSymbolStatus[] bssList) throws DBEngineException
	{
		Connection con = null;

		try
		{
			con = getConnection(false);
			saveIndexBSS(bssList, con);
			con.commit();
			con.close();
			con = null;
		}
		catch (Throwable t)
		{
			throw new DBEngineException(DBEngineError.save_index_bss_error, t);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.rollback();
				}
				catch (SQLException e)
				{
					// ignore
				}
				try
				{
					con.close();
				}
				catch (SQLException e)
				{
					// ignore
				}
			}
		}
	}

	public synchronized void deleteIndexBSS(BasketSymbolStatus[] bssList) throws DBEngineException
	{
		Connection con = null;
		CallableStatement cs = null;

		try
		{
			con = getConnection(false);
			cs = con.prepareCall("{call deleteIndexBSS(?,?)}");
			int SIZE = bssList.length;
			for (int i = 0; i < SIZE; i++)
			{
				BasketSymbolStatus bss = bssList[i];
				cs.setString(1, bss.getSymbol());
				cs.setString(2, bss.getBasketID());
				cs.addBatch();
			}
			cs.executeBatch();
			con.commit();
			con.close();
			con = null;
		}
		catch (Exception e)
		{
			throw new DBEngineException(DBEngineError.delete_index_bss_error, e);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.rollback();
				}
				catch (SQLException e)
				{
					// ignore
				}
				try
				{
					con.close();
				}
				catch (SQLException e)
				{
					// ignore
				}
			}
			if (cs != null)
			{
				try
				{
					cs.close();
				}
				catch (SQLException ec)
				{
					Log.error(getClass().getName(), "deleteIndexBSS", ec);
				}
			}
		}
	}

	public ArrayList getInboundTickets(String subid) throws DBEngineException
	{
		Log.notice(getClass().getName(), "getInboundTickets(subid)", "getting InboundTickets subid: " + subid);
		ArrayList tickets = new ArrayList();
		boolean acceptInboundOrders = PropertyFile.getInstance().acceptInboundOrders();
		if(!acceptInboundOrders)
			return tickets;
		
		String queryString = "Select TicketID, MsgType, SendingDate, SubID, FixMsg, MsgSeqNo, FixMsg2 ,FixMsg3 from Inbound_Message_tbl IMT where not exists (select 1 from archivebaskettbl a, inbound_outboundtbl b where a.basketid = b.basketid and b.ticketid = IMT.ticketid union select 1 from archiveInboundTicketTbl c where c.TicketID = IMT.ticketid) order by ABS(RPKID)";
		Hashtable hTable = new Hashtable();
		Connection con = null;
		ResultSet rs = null;
		Statement st = null;
		try
		{
			con = getConnection(true);
			st = con.createStatement();
			rs = st.executeQuery(queryString);

			while (rs.next())
			{
				
				String ticketid = toString(rs.getString(1));
				char msgType = toString(rs.getString(2)).charAt(0);
				// long messages are split over FixMsg/FixMsg2, or held in the FixMsg3 clob
				String fixMsg = toString(rs.getString(5));
				if(StringUtils.isNullOrWhitespace(fixMsg))
					fixMsg = readClob(rs.getClob(8));
				else
				{
					String fixMsg2 = rs.getString(7);
					if(fixMsg2 !=null)
						fixMsg += fixMsg2;
				}
				
				rs.getInt(6);
				switch (msgType)
				{
				case 'D' :
					ZOrder ord = new ZOrder(fixMsg, "\u0001");
					ord.TicketID = ticketid;
					ord.setDirection(Message.Direction.INBOUND);
					Ticket t = new Ticket(ord);
					hTable.put(ticketid, t);
					tickets.add(t);
					break;
				case '8' :
					Ticket t8 = (Ticket) hTable.get(ticketid);
					if (t8 == null)
					{
						continue;
					}
					Execution exec = new Execution(fixMsg, "\u0001");
					exec.TicketID = ticketid;					
					if (MessageValidator.getInstance().isDuplicate(t8, exec))
						continue;
					t8.addExecution(exec);
					if (exec.OrdStatus.equals(Ticket.STATUS.REPLACED))// replaced
					{
						t8.setClOrdID(exec.getClOrdID());
						t8.setPrice(exec.Price);
						t8.setOrderType(exec.OrdType);
					}
					break;
				case '9' :
					Ticket t9 = (Ticket) hTable.get(ticketid);
					if (t9 != null)
					{
						CancelReject cancelReject = new CancelReject(fixMsg, "\u0001");
						cancelReject.TicketID = ticketid;
						t9.addCancelReject(cancelReject);
					}
					break;
				case 'G' :
					Ticket t7 = (Ticket) hTable.get(ticketid);
					OrderReplace orderReplace = new OrderReplace(fixMsg, "\u0001");
					orderReplace.TicketID = ticketid;
					orderReplace.setDirection(Message.Direction.INBOUND);
					if (t7 != null)
					{
						t7.addMessage(orderReplace);
					}
					break;
				case 'F' :
					Ticket t6 = (Ticket) hTable.get(ticketid);
					OrderCancel orderCancel = new OrderCancel(fixMsg, "\u0001");
					orderCancel.TicketID = ticketid;
					orderCancel.setDirection(Message.Direction.INBOUND);
					if (t6 != null)
					{
						t6.addMessage(orderCancel);
					}
					break;

				case 'H' :
					Ticket t10 = (Ticket) hTable.get(ticketid);
					OrderStatus orderStatus = new OrderStatus(fixMsg, "\u0001");
					orderStatus.TicketID = ticketid;
					orderStatus.setDirection(Message.Direction.INBOUND);
					if (t10 != null)
					{
						t10.addMessage(orderStatus);
					}
					break;
					
				case 'Q' :
					Ticket t11 = (Ticket) hTable.get(ticketid);
					DKTrade dkTrade = new DKTrade(fixMsg, "\u0001");
					dkTrade.TicketID = ticketid;
					dkTrade.setDirection(Message.Direction.INBOUND);
					if (t11 != null)
					{
						t11.addMessage(dkTrade);
					}
					break;
				}
			}
		}
		catch (Exception e)
		{
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.get_inboundtickets_error, e);
		}
		finally
		{
			closeDBConnection(con, st, rs);
		}
		Log.notice(getClass().getName(), "getInboundTickets(subid)", "finished getting InboundTickets ");
		return tickets;
	}

	private Map getInboundTicketIdToBasketInfo() throws DBEngineException
	{
		Log.notice(getClass().getName(), "getInboundTicketIdToBasketInfo()", "getting InboundTicketIdToBasketInfo");
		//key=ticketid, value = [basketid, symbol]
		Map rv = new HashMap();
		Connection con = getConnection(true);
		Statement st = null;
		ResultSet rs = null;
		String ticketId = null;
		String basketId = null;
		String symbol = null;
		try
		{
			st = con.createStatement();
			rs = st.executeQuery("Select ticketid, basketid, symbol from inbound_outboundTbl i where not exists (select 1 from archivebaskettbl a where a.basketid = i.basketid)");

			while (rs.next())
			{
				ticketId = toString(rs.getString(1));
				basketId = toString(rs.getString(2));
				symbol = toString(rs.getString(3));
				rv.put(ticketId, new String[] { basketId, symbol });
			}
		}
		catch (Exception e)
		{
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.populate_inboundticketId_basketInfo_map_error, e);
		}
		finally
		{
			closeDBConnection(con, st, rs);
		}
		Log.notice(getClass().getName(), "getInboundTicketIdToBasketInfo()", "finished getting InboundTicketIdToBasketInfo");
		return rv;
	}

	/*
	 * Persists FIX messages received by Neuron<BR>
	 */
	
	public void savePosition(String subid, Position[] p)
		throws DBEngineException {
		Connection con = null;
		CallableStatement cs = null;
		try {
			con = getConnection(false);
			cs = con.prepareCall("{call POSITION_PKG.SAVEPOSITION (?,?,?,?,?,?,?)}");

			int SIZE = p.length;
			for(int i = 0; i < SIZE; ++i)
			{
				cs.setString(1, subid);
				cs.setString(2, p[i].getCustomer());
				cs.setString(3,	p[i].getAccount());
				cs.setString(4,	p[i].getStrategy());
				cs.setString(5,	p[i].getSymbol());
				cs.setDouble(6, p[i].getOpeningPosition());
				cs.setDouble(7, p[i].getOpeningPosPrx());
				cs.addBatch();
			}
			cs.executeBatch();
			
			for(int i = 0; i < SIZE; ++i)
				setPositionUDF(con, subid, p[i].getCustomer(), p[i].getAccount(), p[i].getStrategy(), p[i].getSymbol(), p[i].getAllUDFs());

			con.commit();
			con.close();
			con = null;
			return;
		
		} catch (Throwable e) {
			throw new DBEngineException(DBEngineError.save_positions_error, e);
		} finally {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {}
				try {
					con.close();
				} catch (SQLException els) {}
			}
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException elc) {
					Log.error(getClass().getName(), "savePosition", elc);
				}
			}
		}
	}
	
	public void deletePosition(String subid, PositionKey[] positionKeys) throws DBEngineException {
		Connection con = null;
		CallableStatement cs = null;
		try {
			con = getConnection(false);
			cs = con.prepareCall("{call POSITION_PKG.DELETEPOSITION (?,?,?,?,?)}");
			for (PositionKey pKey : positionKeys) {
				cs.setString(1, subid);
				cs.setString(2, pKey.getCustomer());
				cs.setString(3,	pKey.getAccount());
				cs.setString(4,	pKey.getStrategy());
				cs.setString(5,	pKey.getSymbol());
				cs.addBatch();
				
			}
			cs.executeBatch();
			con.commit();
			con.close();
			con = null;
			return;
		} catch (Exception e) {
			throw new DBEngineException(DBEngineError.delete_positions_error, e);
		} finally {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {}
				try {
					con.close();
				} catch (SQLException els) {}
			}
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException ec) {
					Log.error(getClass().getName(), "deletePosition", ec);
				}
			}
		}
	}
	
	/**
	 * @see com.brirador.utils.IDBServerAdapter#updatePosition(java.lang.String, com.brirador.base.Position[])
	 */
	public void updatePosition(String subid, Position[] p)
		throws DBEngineException {
		Connection con = null;
		CallableStatement cs = null;
		try {
			con = getConnection(false);
			cs = con.prepareCall("{call POSITION_PKG.SAVEPOSITION (?,?,?,?,?,?,?)}");

			int SIZE = p.length;
			for(int i = 0; i < SIZE; ++i)
			{
				cs.setString(1, subid);
				cs.setString(2, p[i].getCustomer());
				cs.setString(3,	p[i].getAccount());
				cs.setString(4,	p[i].getStrategy());
				cs.setString(5,	p[i].getSymbol());
				cs.setDouble(6, p[i].getOpeningPosition());
				cs.setDouble(7, p[i].getOpeningPosPrx());
				cs.addBatch();
			}
			cs.executeBatch();
			
			for(int i = 0; i < SIZE; ++i)
				setPositionUDF(con, subid, p[i].getCustomer(), p[i].getAccount(), p[i].getStrategy(), p[i].getSymbol(), p[i].getAllUDFs());

			con.commit();
			con.close();
			con = null;
			return;
		
		} catch (Throwable e) {
			throw new DBEngineException(DBEngineError.update_positions_error, e);
		} finally {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {}
				try {
					con.close();
				} catch (SQLException els) {}
			}
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException elc) {
					Log.error(getClass().getName(), "updatePosition", elc);
				}
			}
		}
	}

	/**
	 * @see com.brirador.utils.IDBServerAdapter#savePosition(java.lang.String, com.brirador.base.Position)
	 */
	public void savePosition(String subid, Position p)
		throws DBEngineException {
		savePosition(subid, new Position[]{p});
	}
	
	/**
	 * @see com.brirador.utils.IDBServerAdapter#deletePosition(java.lang.String, com.brirador.base.PositionKey)
	 */
	public void deletePosition(String subid, PositionKey pKey)
		throws DBEngineException {
		deletePosition(subid, new PositionKey[]{pKey});
	}

	/**
	 * @see com.brirador.utils.IDBServerAdapter#updatePosition(java.lang.String, com.brirador.base.Position)
	 */
	public void updatePosition(String subid, Position p)
		throws DBEngineException {
		updatePosition(subid, new Position[]{p});
	}

	/**
	 * @see com.brirador.utils.IDBServerAdapter#getPositions(java.lang.String)
	 */
	public Position[] getPositions(String subid)
		throws DBEngineException {

		Log.notice(getClass().getName(), "getPositions(subid)", "getting Positions subid:" + subid);
		Connection con = null;
		ArrayList positions = new ArrayList();
		ResultSet rs = null;
		CallableStatement cs = null;
		try {
			// use Direct Oracle connection for getting Cursor
			con = getConnection(true);
			cs = con.prepareCall("{call POSITION_PKG.GETPOSITIONS(?, ?)}");
			cs.setString(1, subid);
			cs.registerOutParameter(2, OracleTypes.CURSOR);
			cs.execute();
			
			rs = ((OracleCallableStatement)cs).getCursor(2);
			while (rs.next())
			{
				positions.add(new PositionImpl(
						rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5),	rs.getDouble(6), rs.getDouble(7),
						getUDF("UDF", rs), rs.getString(8)));
			}
		} catch (Throwable e) {
			throw new DBEngineException(DBEngineError.get_positions_error, e);
		} finally {
			closeDBConnection(con, cs, rs);
		}
		Log.notice(getClass().getName(), "getPositions(subid)", "finished getting Positions ");
		return (PositionImpl[]) positions.toArray(new PositionImpl[0]);
	}

	/**
	 * @see com.brirador.utils.IDBServerAdapter#deletePosition(java.lang.String)
	 */
	public void deletePosition(String subid)
		throws DBEngineException {
		Connection con = null;
		Statement st = null;
		try {
			con = getConnection(false);
			st = con.createStatement();
			st.executeQuery("delete from PositionTbl");			
			con.commit();
			con.close();
			
			con = null;
			return;
		} catch (Exception e) {
			throw new DBEngineException(DBEngineError.delete_positions_error, e);
		} finally {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {}
				try {
					con.close();
				} catch (SQLException els) {}
			}
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					Log.error(getClass().getName(), "deletePosition", e);
				}
			}
		}
	}

	/**
	 * @see com.brirador.utils.IDBServerAdapter#saveTickets(com.brirador.base.Ticket[], boolean, boolean)
	 */
	public void saveTickets(Ticket[] tickets, boolean saveOrders, boolean cached)
		throws DBEngineException {
			if (cached && ticketExists(tickets[0].getID()))
				return;
			Connection con = getConnection(false);
		try {
			List list = Arrays.asList(tickets);
			saveTicket(list, con);
			if (saveOrders) 
			{
				saveZOrder(list, con);
			}			
			con.commit();
			con.close();
			con = null;
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.save_ticket_error, e);
		} finally {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException elr) {}
				try {
					con.close();
				} catch (SQLException els) {}
				}
		}
	}

	public void registerListener(DBEngineListener listener) {
		ServerDBEngineEventManager.getInstance().getDBEngineEventManager().registerListener(listener);
	}
	public void unregisterListener(DBEngineListener listener) {
		ServerDBEngineEventManager.getInstance().getDBEngineEventManager().unregisterListener(listener);
	}

  

	private void loadFixMessages(HashMap waveMap, String subid, Map inboundTicketToOutboundOrderMap) throws DBEngineException {
		Log.notice("DBTradingSource", "loadFixMessages", "loading FixMessages");
		ResultSet rs = null;
		
		HashMap idMap = new HashMap();
		Connection con = getConnection(true);
		CallableStatement cs = null;

		Log.notice("DBTradingSource", "loadFixMessages", "getting tickets");
		try {
			// get the wave and destination details of each ticket;
			// with trade data filtering only the tickets of the given subid are loaded

			if(filterTradeData)
			{	
				cs = con.prepareCall("{call getWaveTickets_pkg.getWaveTickets_proc(?,?)}");
				cs.setString(1, subid);
				cs.registerOutParameter(2, OracleTypes.CURSOR);
				cs.execute();			
				rs = ((OracleCallableStatement)cs).getCursor(2);
			}
			else
			{
				cs = con.prepareCall("{call getWaveTickets_pkg.getWaveTickets_proc(?)}");
				cs.registerOutParameter(1, OracleTypes.CURSOR);
				cs.execute();			
				rs = ((OracleCallableStatement)cs).getCursor(1);
			}

			while (rs.next()) 
			{
				TicketInfo ticInfo = new TicketInfo();
				ticInfo.waveid = toString(rs.getString(1));
				if (toString(rs.getString(3))  != null)
				{
					ticInfo.globalTicketid = toString(rs.getString(3));
				}
				ticInfo.cancelRequested = (rs.getInt(4) == 1);
				ticInfo.replaceRequested = (rs.getInt(5) == 1);
				ticInfo.currentDest = toString(rs.getString(6));
				ticInfo.newDest = toString(rs.getString(7));
				ticInfo.orderReRouted = (rs.getInt(8) == 1);
				ticInfo.newOrderid = toString(rs.getString(9));
				ticInfo.inboundTicketId = toString(rs.getString(10));

				idMap.put(toString(rs.getString(2)), ticInfo);
			}
			closeDBConnection(null, cs, rs);
		} catch (Exception e1) 
		{ 
			closeDBConnection(con, cs, rs);
			Log.logException(Log.ERROR, e1);
			throw new DBEngineException(DBEngineError.load_fixmessages_error, e1);
		}
		Log.notice("DBTradingSource", "loadFixMessages", "getting fixmessages");
		HashMap hTable = new HashMap(idMap.size());;

		try {
        
			cs=null;
			// get all the fix message for the corresponding subid			
			if(filterTradeData)
			{	
				cs = con.prepareCall("{call loadfixmessages_pkg.loadfixmessages(?,?)}");
				cs.setString(1,subid);
				cs.registerOutParameter(2, OracleTypes.CURSOR);
				cs.execute();

				rs = ((OracleCallableStatement)cs).getCursor(2);
			}
			else
			{
				cs = con.prepareCall("{call loadfixmessages_pkg.loadfixmessages(?)}");
				cs.registerOutParameter(1, OracleTypes.CURSOR);
				cs.execute();

				rs = ((OracleCallableStatement)cs).getCursor(1);
			}
			Log.notice("DBTradingSource", "loadFixMessages", "building tickets");

			while (rs.next()) {
				char msgType = toString(rs.getString(1)).charAt(0);				
				String ticketid = toString(rs.getString(2));
				String fixMsg = toString(rs.getString(3));
				if (StringUtils.isNullOrWhitespace(fixMsg))
				{
					fixMsg = readClob(rs.getClob(10));
				}
				else
				{
					String fixMsg2 = rs.getString(9);
					if (fixMsg2 != null)
					{
						fixMsg = fixMsg + fixMsg2;
					}
				}
				String destinationName = toString(rs.getString(4));
				rs.getInt(7);
				boolean transmit = (rs.getInt(8) == 1);
				switch (msgType) 
				{
					// new order
					case 'D':
					{
						TicketInfo ticInfo = (TicketInfo) idMap.get(ticketid);
						if(ticInfo != null)
						{
							Wave w = (Wave) waveMap.get(ticInfo.waveid);
							if (w != null)
							{
								ZOrder ord = new ZOrder(fixMsg, "\u0001");
								// set ticket id explicitly
								ord.TicketID = ticketid;
								ord.setDestinationName(destinationName);
								ord.Transmit = transmit;
								Ticket t = new Ticket(ord, w);
								t.setWaveID(ticInfo.waveid);
								t.setGlobalTicketId(ticInfo.globalTicketid);
								t.setCancelRequested(ticInfo.cancelRequested);
								t.setReplaceRequested(ticInfo.replaceRequested);
								t.setCurDestination(ticInfo.currentDest);
								t.setNewDestination(ticInfo.newDest);
								t.orderReRouted = ticInfo.orderReRouted;
								t.setNewOrderID(ticInfo.newOrderid);
								hTable.put(ticketid,t);
								w.addTicket(t);
							}
							else if(ticInfo.inboundTicketId.length() > 0)
							{
								ZOrder ord = new ZOrder(fixMsg, "\u0001");
								ord.TicketID = ticketid;
								ord.Transmit = transmit;
								ord.setDestinationName(destinationName);
								Ticket t = new Ticket(ord, true);
								t.setCurDestination(ticInfo.currentDest);
								t.setNewDestination(ticInfo.newDest);
								t.orderReRouted = ticInfo.orderReRouted;
								t.setNewOrderID(ticInfo.newOrderid);
								t.addCounterpartyTicketID(ticInfo.inboundTicketId);
								hTable.put(ticketid,t);
								ArrayList list = (ArrayList)inboundTicketToOutboundOrderMap.get(ticInfo.inboundTicketId);
								if (list == null)
								{
									list = new ArrayList();
									inboundTicketToOutboundOrderMap.put(ticInfo.inboundTicketId, list);
								}
								list.add(t);
							}
						}
						break;
					}
			
					// Cancelrequest
					case 'F': {
						Ticket t = (Ticket) hTable.get(ticketid);
						if (t != null)
						{
							OrderCancel orderCancel= new OrderCancel(fixMsg, "\u0001");
							orderCancel.TicketID = ticketid;
							orderCancel.Transmit = transmit;
							t.addMessage(orderCancel);
						}
						break;
					}
					
					//Execution Report
					case '8': 
					{
						Ticket t = (Ticket) hTable.get(ticketid);
						if (t != null)
						{
							Execution exec = new Execution(fixMsg, "\u0001");
							exec.TicketID = ticketid;
							exec.Transmit = transmit;
							if(MessageValidator.getInstance().isDuplicate(t, exec) == false)
							{
								t.addExecution(exec);
							}
						}
						break;
					}
					
					// OrderCancelReplace
					case 'G': 
					{
						Ticket t = (Ticket) hTable.get(ticketid);
						if (t != null)
						{
							OrderReplace replace = new OrderReplace(fixMsg, "\u0001");
							replace.TicketID = ticketid;
							replace.Transmit = transmit;
							t.addMessage(replace);
						}
						break;
					}
					
					//OrderStatus
					case 'H':
					{
						Ticket t = (Ticket) hTable.get(ticketid);
						if (t != null)
						{
							OrderStatus status = new OrderStatus(fixMsg, "\u0001");
							status.TicketID = ticketid;
							status.Transmit = transmit;
							t.addMessage(status);
						}
						break;
					}
					
		//	CancelReject
		case '9': 
		{
			Ticket t = (Ticket) hTable.get(ticketid);
			if (t != null)
			{
				CancelReject reject = new CancelReject(fixMsg, "\u0001");
				reject.TicketID = ticketid;
				reject.Transmit = transmit;
				t.addCancelReject(reject);
			}
			break;
		}

		//DKTrade	
		case 'Q': 
		{
			Ticket t = (Ticket) hTable.get(ticketid);
			if (t != null)
			{
				DKTrade dkTrade = new DKTrade(fixMsg, "\u0001");
				dkTrade.TicketID = ticketid;
				dkTrade.Transmit = transmit;
				t.addMessage(dkTrade);
			}
			break;
		}
		
					default:
						break;
				}
			}
			//Now, refresh the parents
			Iterator ite = hTable.values().iterator();
			while(ite.hasNext())
			{
				Ticket t = (Ticket)ite.next();
				IBlotterData parent = t.getParent();
				if(parent != null)
				{
					parent.updateParent(t);
				}
			}
			Log.notice("DBTradingSource", "loadFixMessages", "finished loading FixMessages");
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.load_fixmessages_error, e);
		} finally {
			closeDBConnection(con, cs, rs);
		}
	}

	private boolean saveCancelReject(String direction, CancelReject cr) throws DBEngineException {
		boolean rv = true;

		Connection con = getConnection(false);
		CallableStatement cs = null;

		try {
			String persistString = cr.toPersistString();
			String remainingPersistString = "";
			if(persistString.length() > DB_MESSAGE_MAX_STRING_LENGTH)
			{
			    	remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
				persistString=persistString.substring(0, DB_MESSAGE_MAX_STRING_LENGTH);
			}			
			if (direction.equals(DBTradingSource.OUTBOUND))
			  {
				cs = con.prepareCall("{call saveOutboundCancelReject(?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1,"9");
				cs.setString(2,cr.TicketID);
				cs.setString(3,cr.getClOrdID());
				cs.setString(4,"");
				cs.setString(5,persistString);
				cs.setString(6,cr.SendingTime);
				cs.setString(7,cr.SenderCompID);
				cs.setString(8,cr.SenderSubID);
				cs.setInt(9,cr.getMsgRecordNumber());
				if (cr.Transmit)
				{
					cs.setInt(10,1); }
				else
				 { cs.setInt(10,0); }


			        cs.execute();
			 }else 
			{

				cs = con.prepareCall("{call saveInboundCancelReject(?,?,?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1,"9");
				cs.setString(2,cr.getTicketID());
				cs.setString(3,cr.getClOrdID());
				cs.setString(4,"");
				cs.setString(5,persistString);
				cs.setString(6,cr.SendingTime);
				cs.setString(7,cr.TargetCompID);
				cs.setString(8,cr.TargetSubID);
				cs.setInt(9,cr.getMsgRecordNumber());
				if (cr.Transmit)
				{
					cs.setInt(10,1); }
				else
				 { cs.setInt(10,0); }
			    cs.setString(11,cr.TargetCompID);
                cs.setString(12,cr.SenderCompID);
				cs.execute();
								
			}

			if(remainingPersistString.length() > 0)
			{
				if(direction.equals(DBTradingSource.OUTBOUND))
					appendOutboundMessage(con,"9", cr.getTicketID(), cr.getClOrdID(),"", remainingPersistString);
				else
					appendInboundMessage(con,"9", cr.getTicketID(), cr.getClOrdID(),"", remainingPersistString);
			}
			con.commit();
			con.close();
			con = null;
		} catch (Exception e) {
			rv = false;
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.save_cancelreject_error, e, cr.getClOrdID());
		} finally {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException elr) {}
				try {
					con.close();
				} catch (SQLException els) {}
			}
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException elc) {
					Log.error(getClass().getName(), "saveCancelReject", elc);
				}
			}
		}
		return rv;
	}
	
	private boolean saveDTCancelReject(String direction, CancelReject cr) throws DBEngineException {
		return true;
	}


	private boolean saveDTExecution(String direction, Execution exec) throws DBEngineException{
		return true;
	}
    
    // save messages into the DB 
    private boolean saveExecution(String direction, Execution exec)
            throws DBEngineException {
        boolean rv = true;
        Connection con = getConnection(false);
        CallableStatement cs = null;
        try {
            String persistString =  exec.toPersistString();
            String remainingPersistString="";
            
            // Splits the persist text so the save call never receives more than 32000 characters.
            // For example, a 45000-character string sends characters 0 to 31999 as parameter 5 and
            // appends the remaining 13000 afterwards. A string of exactly 32000 is not split.
            if(persistString.length()>DB_MESSAGE_MAX_STRING_LENGTH)
            {
                remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
                persistString = persistString.substring(0,DB_MESSAGE_MAX_STRING_LENGTH);
            }
            // Only the exact string "OUT" takes the outbound path. Any other value, including
            // lower case, is saved as inbound. A null direction throws, and the exception is
            // wrapped as a save error.
            if (direction.equals(DBTradingSource.OUTBOUND)) {
                 cs = con.prepareCall("{call saveOutboundExecution(?,?,?,?,?,?,?,?,?,?)}");
                cs.setString(1, "8");
                cs.setString(2, exec.TicketID);
                cs.setString(3, exec.getClOrdID());
                cs.setString(4, exec.ExecID);
                cs.setString(5, persistString);

                cs.setString(6, exec.SendingTime);
                cs.setString(7, exec.SenderCompID);
                cs.setString(8, exec.SenderSubID);
                cs.setInt(9,exec.getMsgRecordNumber());
                // The Transmit flag is passed as 1 or 0.
                if (exec.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                // Must run after the parameters are set and before execute, so the writer sees the
                // ticket during this call.
                setTicketToTextWriter(exec, cs);
                cs.execute();
            } else {
                // The inbound call takes two extra parameters. Parameters 7 and 8 carry the target
                // ids here, and 11 and 12 repeat TargetCompID and SenderCompID.
                cs = con.prepareCall("{call saveInboundExecution(?,?,?,?,?,?,?,?,?,?,?,?)}");
                cs.setString(1, "8");
                cs.setString(2, exec.getTicketID());
                cs.setString(3, exec.getClOrdID());
                cs.setString(4, exec.ExecID);
                cs.setString(5, persistString);
                cs.setString(6, exec.SendingTime);
                cs.setString(7, exec.TargetCompID);
                cs.setString(8, exec.TargetSubID);

                cs.setInt(9,exec.getMsgRecordNumber());
                if (exec.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                cs.setString(11, exec.TargetCompID);
                cs.setString(12, exec.SenderCompID);
                setTicketToTextWriter(exec, cs);
                cs.execute();
            }
            
            // The overflow is appended on the same connection and before the commit, so the saved
            // row and its tail are committed or rolled back together.
            if(remainingPersistString.length()>0)
            {
                if(direction.equals(DBTradingSource.OUTBOUND))
                {
                    appendOutboundMessage(con, "8", exec.getTicketID(), exec.getClOrdID(), exec.ExecID, remainingPersistString);
                }
                else
                {
                    appendInboundMessage(con, "8", exec.getTicketID(), exec.getClOrdID(), exec.ExecID, remainingPersistString);
                }
            }
            
            con.commit();
           
            // Clearing con marks the commit as done, so the finally block does not roll back or
            // close this connection a second time.
            con.close(); con = null;
        } catch (Exception e) {
            Log.logException(Log.ERROR, e);
            rv = false;
            throw new DBEngineException(DBEngineError.save_execution_error, e, new Object[] {exec.getExecID()});
        } finally {
            // con is still set only when the commit was not reached, so any partial save or append
            // is rolled back here.
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException sqle) {
                }
                try {
                    con.close();
                } catch (SQLException sqle) {
                }
            }

            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException ex) {
                    Log.error(getClass().getName(), "saveExecution", ex);
                }
            }
        }
        return rv;
    }
    
    /**
     * Attaches the execution's ticket to the statement's text writer before execute. The inbound
     * ticket store is searched first, then the general store. If neither holds the ticket id, the
     * statement is left unchanged.
     */
    private void setTicketToTextWriter(Execution exec, CallableStatement cs) {
        Ticket ticket = ZConnection.getInboundTicketStore().get(exec.TicketID);
        if (ticket == null) {
            ticket = ZConnection.getTicketStore().get(exec.TicketID);
        }
        // Only flat-file statements carry a text writer; a database statement is left unchanged.
        if (ticket != null && cs instanceof TextStatement) {
            ITextWriter textWriter = ((TextStatement) cs).getTextWriter();
            textWriter.setTicket(ticket);   //sets Ticket to Textwriter.
        }
    }
    
      private boolean saveOrderCancel(String direction, OrderCancel orderc)
            throws DBEngineException {
        boolean rv = true;
        Connection con = null;
        CallableStatement cs = null;
        try {
            String persistString = orderc.toPersistString();          
            String remainingPersistString="";
            if(persistString.length()>DB_MESSAGE_MAX_STRING_LENGTH)
            {
                remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
                persistString = persistString.substring(0,DB_MESSAGE_MAX_STRING_LENGTH);
            }
            // The connection is opened only after the persist text is built, so a failure in
            // toPersistString never opens one.
            con = getConnection(false);
            if (direction.equals(DBTradingSource.OUTBOUND)) {
                cs = con.prepareCall("{call saveOutboundOrderCancel(?,?,?,?,?,?,?,?,?,?)}");
                cs.setString(1, "F");
                cs.setString(2, orderc.TicketID);
                cs.setString(3, orderc.getClOrdID());
                // Non-execution messages pass an empty string where executions pass ExecID.
                cs.setString(4, "");
                cs.setString(5, persistString);
                cs.setString(6, orderc.SendingTime);
                cs.setString(7, orderc.SenderCompID);
                cs.setString(8, orderc.SenderSubID);                
                cs.setInt(9,orderc.getMsgRecordNumber());
                if (orderc.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                cs.execute();
            } else {
                cs = con.prepareCall("{call saveInboundOrderCancel(?,?,?,?,?,?,?,?,?,?,?,?)}");
                cs.setString(1, "F");
                cs.setString(2, orderc.TicketID);
                cs.setString(3, orderc.getClOrdID());
                cs.setString(4, "");
                cs.setString(5, persistString);
                cs.setString(6, orderc.SendingTime);
                cs.setString(7, orderc.TargetCompID);
                cs.setString(8, orderc.TargetSubID);
                cs.setInt(9,orderc.getMsgRecordNumber());                
                if (orderc.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                cs.setString(11, orderc.TargetCompID);
                cs.setString(12, orderc.SenderCompID);                
                cs.execute();
            }
            
            if(remainingPersistString.length()>0)
            {
                if(direction.equals(DBTradingSource.OUTBOUND))
                {
                    // The append receives the same empty exec id as the save call, so both refer
                    // to the same message.
                    appendOutboundMessage(con, "F", orderc.getTicketID(), orderc.getClOrdID(), "", remainingPersistString);
                }
                else
                {
                    appendInboundMessage(con, "F", orderc.getTicketID(), orderc.getClOrdID(), "", remainingPersistString);
                }
            }
            con.commit();
            con.close(); con = null;
        } catch (Exception e) {
            Log.logException(Log.ERROR, e);
            rv = false;
            throw new DBEngineException(DBEngineError.save_ordercancel_error, e, new Object[] {orderc.getClOrdID()});
        } finally {
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException sqle) {
                }
                try {
                    con.close();
                } catch (SQLException sqle) {
                }
            }

            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException ex) {
                    Log.error(getClass().getName(), "saveorderCancel", ex);
                }
            }
        }
        return rv;
    }
    
     private boolean[] saveOrderCancels(Message[] cancels, boolean isCached)
            throws DBEngineException {
        boolean[] rv = null;
        Connection con = getConnection(false);
        // One outbound statement is reused for every message in the batch, and try-with-resources
        // closes it. Every message is saved through saveOutboundOrderCancel, whatever its
        // direction.
        try (CallableStatement cs = con.prepareCall("{call saveOutboundOrderCancel(?,?,?,?,?,?,?,?,?,?)}")) {
            OrderCancel cancelMessage;
            String persistString;
            String remainingPersistString;
            
            List<AppendMessageInfo> appendMessageInfoList = new ArrayList<AppendMessageInfo>();

            // With an empty array nothing is batched and the existence check never runs. Every
            // element must be an OrderCancel, or the cast fails and the whole call is wrapped as a
            // save_ordercancel_error.
            for (int i = 0; i < cancels.length; i++) {
                cancelMessage = (OrderCancel) cancels[i];
                // Only the first message is checked, and only when isCached is set. If it is
                // already stored, the whole batch is skipped. Later messages are never checked on
                // their own.
                if (i == 0 && isCached) {
                    boolean isPresent = isMessagePresent(cancelMessage.getClOrdID(), Message.ORDERCANCEL);
                    if (isPresent) {
                        // Returning here leaves con non-null, so the finally block rolls back and
                        // closes the connection. The caller gets null, not an array, and none of
                        // the batch is saved.
                        return rv;
                    }
                }
                persistString = cancelMessage.toPersistString();
                
                remainingPersistString="";
                if(persistString.length()>DB_MESSAGE_MAX_STRING_LENGTH)
                {
                    remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
                    persistString = persistString.substring(0,DB_MESSAGE_MAX_STRING_LENGTH);
                }
                
                cs.setString(1, "F");
                cs.setString(2, cancelMessage.TicketID);
                cs.setString(3, cancelMessage.getClOrdID());
                cs.setString(4, "");
                cs.setString(5, persistString);
                cs.setString(6, cancelMessage.SendingTime);
                cs.setString(7, cancelMessage.SenderCompID);
                cs.setString(8, cancelMessage.SenderSubID);
                cs.setInt(9,cancelMessage.getMsgRecordNumber());
                if (cancelMessage.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                
                if(remainingPersistString.length()>0)
                {
                    // The overflow is queued, not appended at once, so it is written only after
                    // executeBatch has run the save calls whose text it continues.
                    appendMessageInfoList.add(new AppendMessageInfo("F", cancelMessage.TicketID, cancelMessage.getClOrdID(),"",remainingPersistString));
                }
                
                cs.addBatch();
            }
            
            // A row counts as saved only when its update count is exactly 1. A driver that reports
            // Statement.SUCCESS_NO_INFO (-2) or 0 for an entry yields false for that message, and
            // the array has one entry per batched message, in input order.
            int[] result = cs.executeBatch();
            rv = new boolean[result.length];
            for (int i = 0; i < result.length; i++) {
                rv[i] = (result[i] == 1);
            }
            
            // The queued overflow is appended on the same connection before the commit. If
            // appending fails, the rollback in finally also undoes the batched rows.
            if(appendMessageInfoList.size()>0)
            {
                appendOutboundMessage(con, appendMessageInfoList);
            }
            
            con.commit();
            con.close();
            con = null;
        } catch (Exception e) {
            Log.logException(Log.ERROR, e);
            throw new DBEngineException(DBEngineError.save_ordercancel_error, e, new Object[] {});
        } finally {
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException sqle) {
                }
                try {
                    con.close();
                } catch (SQLException sqle) {
                }
            }
        }
        return rv;
    }
     
     private boolean saveOrderReplace(String direction, OrderReplace orderR)
            throws DBEngineException {
        boolean rv = true;
        Connection con = getConnection(false);
        CallableStatement cs = null;
        try {
            String persistString = orderR.toPersistString();
            
            String remainingPersistString="";
            if(persistString.length()>DB_MESSAGE_MAX_STRING_LENGTH)
            {
                remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
                persistString = persistString.substring(0,DB_MESSAGE_MAX_STRING_LENGTH);
            }
            
            if (direction.equals(DBTradingSource.OUTBOUND)) {
                cs = con.prepareCall("{call saveOutboundOrderReplace(?,?,?,?,?,?,?,?,?,?)}");
                cs.setString(1, "G");
                cs.setString(2, orderR.TicketID);
                cs.setString(3, orderR.getClOrdID());
                cs.setString(4, "");
                cs.setString(5, persistString);
                cs.setString(6, orderR.SendingTime);
                cs.setString(7, orderR.SenderCompID);
                cs.setString(8, orderR.SenderSubID);                
                cs.setInt(9,orderR.getMsgRecordNumber());
                if (orderR.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                cs.execute();
            } else {
                cs = con.prepareCall("{call saveInboundOrderReplace(?,?,?,?,?,?,?,?,?,?,?,?)}");
                cs.setString(1, "G");
                cs.setString(2, orderR.TicketID);
                cs.setString(3, orderR.getClOrdID());
                cs.setString(4, "");
                cs.setString(5, persistString);
                cs.setString(6, orderR.SendingTime);
                cs.setString(7, orderR.TargetCompID);
                cs.setString(8, orderR.TargetSubID);                
                cs.setInt(9,orderR.getMsgRecordNumber());
                if (orderR.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                cs.setString(11, orderR.TargetCompID);
                cs.setString(12, orderR.SenderCompID);                
                cs.execute();
            }
            
            if(remainingPersistString.length()>0)
            {
                if(direction.equals(DBTradingSource.OUTBOUND))
                {
                    appendOutboundMessage(con, "G", orderR.getTicketID(), orderR.getClOrdID(), "", remainingPersistString);
                }
                else
                {
                    appendInboundMessage(con, "G", orderR.getTicketID(), orderR.getClOrdID(), "", remainingPersistString);
                }
            }
            
            con.commit();
            con.close(); con = null;
        } catch (Exception e) {
            Log.logException(Log.ERROR, e);
            rv = false;
            throw new DBEngineException(DBEngineError.save_orderreplace_error, e, new Object[] {orderR.getClOrdID()});
        } finally {
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException sqle) {
                }
                try {
                    con.close();
                } catch (SQLException sqle) {
                }
            }

            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException ex) {
                    Log.error(getClass().getName(), "saveOrderReplace", ex);
                }
            }
        }
        return rv;
    }
     
     private boolean[] saveOrderReplaces(Message[] replaces, boolean isCached)
            throws DBEngineException {
        boolean[] rv = null;
        Connection con = getConnection(false);
        // Same pattern as saveOrderCancels: one reused outbound statement, closed by
        // try-with-resources.
        try (CallableStatement cs = con.prepareCall("{call saveOutboundOrderReplace(?,?,?,?,?,?,?,?,?,?)}")) {
            OrderReplace replaceMessage;
            String persistString;
            String remainingPersistString;
            
            List<AppendMessageInfo> appendMessageInfoList = new ArrayList<AppendMessageInfo>();
            
            for (int i = 0; i < replaces.length; i++) {
                replaceMessage = (OrderReplace) replaces[i];
                // Only the first message is checked, and only when isCached is set. A hit returns
                // null and rolls back through finally without saving any message.
                if (i == 0 && isCached) {
                    boolean isPresent = isMessagePresent(replaceMessage.getClOrdID(), Message.ORDERREPLACE);
                    if (isPresent) {
                        return rv;
                    }
                }
                persistString = replaceMessage.toPersistString();               
                remainingPersistString="";
                
                if(persistString.length()>DB_MESSAGE_MAX_STRING_LENGTH)
                {
                    remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
                    persistString = persistString.substring(0,DB_MESSAGE_MAX_STRING_LENGTH);
                }
                
                cs.setString(1, "G");
                cs.setString(2, replaceMessage.TicketID);
                cs.setString(3, replaceMessage.getClOrdID());
                cs.setString(4, "");
                cs.setString(5, persistString);
                cs.setString(6, replaceMessage.SendingTime);
                cs.setString(7, replaceMessage.SenderCompID);
                cs.setString(8, replaceMessage.SenderSubID);
                cs.setInt(9,replaceMessage.getMsgRecordNumber());
                if (replaceMessage.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                
                if(remainingPersistString.length()>0)
                {
                    appendMessageInfoList.add(new AppendMessageInfo("G", replaceMessage.TicketID, replaceMessage.getClOrdID(),"",remainingPersistString));
                }
                
                cs.addBatch();
            }
            int[] result = cs.executeBatch();
            rv = new boolean[result.length];
            // True only for an update count of exactly 1, one entry per batched message in input
            // order.
            for (int i = 0; i < result.length; i++) {
                rv[i] = (result[i] == 1);
            }
            
            // Appended before the commit, so a failure here also rolls back the batched replaces.
            if(appendMessageInfoList.size()>0)
            {
                appendOutboundMessage(con, appendMessageInfoList);
            }
            
            con.commit();
            con.close();
            con = null;
        } catch (Exception e) {
            Log.logException(Log.ERROR, e);
            throw new DBEngineException(DBEngineError.save_orderreplace_error, e, new Object[] {});
        } finally {
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException sqle) {
                }
                try {
                    con.close();
                } catch (SQLException sqle) {
                }
            }
        }
        return rv;

    }
     
     
      private boolean saveOrderStatus(String direction, OrderStatus orderStatus)
            throws DBEngineException {
        boolean rv = true;
        Connection con = null;
        CallableStatement cs = null;
        try {
            String persistString = orderStatus.toPersistString();           
            String remainingPersistString="";
            if(persistString.length()>DB_MESSAGE_MAX_STRING_LENGTH)
            {
                remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
                persistString = persistString.substring(0,DB_MESSAGE_MAX_STRING_LENGTH);
            }
            con = getConnection(false);
            if (direction.equals(DBTradingSource.OUTBOUND)) {
                cs = con.prepareCall("{call saveOutboundOrderStatus(?,?,?,?,?,?,?,?,?,?)}");
                cs.setString(1, "H");
                cs.setString(2, orderStatus.TicketID);
                cs.setString(3, orderStatus.getClOrdID());
                cs.setString(4, "");
                cs.setString(5, persistString);
                cs.setString(6, orderStatus.SendingTime);
                cs.setString(7, orderStatus.SenderCompID);
                cs.setString(8, orderStatus.SenderSubID); 
                cs.setInt(9,orderStatus.getMsgRecordNumber());
                if (orderStatus.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                cs.execute();
            } else {
                cs = con.prepareCall("{call saveInboundOrderStatus(?,?,?,?,?,?,?,?,?,?,?,?)}");
                cs.setString(1, "H");
                cs.setString(2, orderStatus.TicketID);
                cs.setString(3, orderStatus.getClOrdID());
                cs.setString(4, "");
                cs.setString(5, persistString);
                cs.setString(6, orderStatus.SendingTime);
                cs.setString(7, orderStatus.TargetCompID);
                cs.setString(8, orderStatus.TargetSubID); 
                cs.setInt(9,orderStatus.getMsgRecordNumber());
                if (orderStatus.Transmit) {
                    cs.setInt(10, 1);
                } else {
                    cs.setInt(10, 0);
                }
                cs.setString(11, orderStatus.TargetCompID);
                cs.setString(12, orderStatus.SenderCompID);                
                cs.execute();
            }
            
            if(remainingPersistString.length()>0)
            {
                if(direction.equals(DBTradingSource.OUTBOUND))
                {
                    appendOutboundMessage(con, "H", orderStatus.getTicketID(), orderStatus.getClOrdID(), "", remainingPersistString);
                }
                else
                {
                    appendInboundMessage(con, "H", orderStatus.getTicketID(), orderStatus.getClOrdID(), "", remainingPersistString);
                }
            }
            
            con.commit();
            con.close(); con = null;
        } catch (Throwable e) {
            status.append(e.toString());
            Log.logException(Log.ERROR, e);
            rv = false;
            throw new DBEngineException(DBEngineError.save_orderstatus_error, e, new Object[] {orderStatus.getClOrdID()});
        } finally {
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException sqle) {
                }
                try {
                    con.close();
                } catch (SQLException sqle) {
                }
            }

            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException ex) {
                    Log.error(getClass().getName(), "saveOrderStatus", ex);
                }
            }
        }
        return rv;
    }

    
    /**
     * Delegates with empty strings for the two trailing arguments.
     */
    private boolean saveMessageToDB(String direction, Message msg, String msgType) throws DBEngineException {
        return saveMessageToDB(direction, msg, msgType, "", "");
    }

	// Longer persist strings are split; the rest is stored with the append procedures
	private static final int DB_MESSAGE_MAX_STRING_LENGTH = 32000;

	/**
	 * Saves one message through the outbound or inbound message procedure; any direction other
	 * than "OUT" counts as inbound. It returns true whenever it returns at all. Every failure is
	 * logged, appended to status and rethrown as a DBEngineException carrying the ticket id.
	 */
	private boolean saveMessageToDB(String direction, Message msg,
			String msgType, String ticketID, String execID) throws DBEngineException {
		boolean rv = true;
		Connection con = null;
		CallableStatement cs = null;
		try {
			String persistString = msg.toPersistString();
			String remainingPersistString = "";
			// Strings longer than the limit are cut at exactly DB_MESSAGE_MAX_STRING_LENGTH
			// characters. For example, a 70000-character string stores 32000 characters here and
			// passes the other 38000 to the append procedure as one remainder. A string of exactly
			// 32000 characters leaves the remainder empty, so no append runs.
			if (persistString.length() > DB_MESSAGE_MAX_STRING_LENGTH) {
				remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
				persistString = persistString.substring(0, DB_MESSAGE_MAX_STRING_LENGTH);
			}

			con = getConnection(false);

			if (direction.equals(DBTradingSource.OUTBOUND)) {
				// Slot 3 is left empty here, so only the ticket id and exec id identify the row.
				cs = con.prepareCall("{call saveOutboundFixMessage(?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, msgType);
				cs.setString(2, ticketID);
				cs.setString(3, "");
				cs.setString(4, execID);
				cs.setString(5, persistString);
				cs.setString(6, msg.SendingTime);
				cs.setString(7, msg.SenderCompID);
				cs.setString(8, msg.SenderSubID);
				cs.setInt(9, msg.getMsgRecordNumber());
				// The procedures take the Transmit flag as an int, 1 for true and 0 for false.
				if (msg.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.execute();
			}
			else {
				// The inbound procedure takes twelve parameters. Slots 7 and 8 carry the target
				// ids instead of the sender ids, and slots 11 and 12 repeat the target and sender
				// comp ids.
				cs = con.prepareCall("{call saveInboundFixMessage(?,?,?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, msgType);
				cs.setString(2, ticketID);
				cs.setString(3, "");
				cs.setString(4, execID);
				cs.setString(5, persistString);
				cs.setString(6, msg.SendingTime);
				cs.setString(7, msg.TargetCompID);
				cs.setString(8, msg.TargetSubID);
				cs.setInt(9, msg.getMsgRecordNumber());
				if (msg.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.setString(11, msg.TargetCompID);
				cs.setString(12, msg.SenderCompID);
				cs.execute();

			}

			// The remainder is appended on the same connection before the commit, so the head row
			// and its overflow are committed together.
			if (remainingPersistString.length() > 0) {
				if (direction.equals(DBTradingSource.OUTBOUND))
					appendOutboundMessage(con, msgType, ticketID, "", execID, remainingPersistString);
				else
					appendInboundMessage(con, msgType, ticketID, "", execID, remainingPersistString);
			}

			con.commit();
			con.close();
			// Setting con to null tells the finally block that the connection was already closed
			// after the commit, so it is not closed a second time.
			con = null;
		}
		catch (Throwable e) {
			status.append(e.toString());
			Log.logException(Log.ERROR, e);
			rv = false;
			throw new DBEngineException(DBEngineError.save_message_error, e, new Object[] { ticketID });
		}
		finally {
			if (con != null)
				try {
					con.close();
				} catch (SQLException ignore) {}
		}
		return rv;
	}

	/**
	 * Saves a DKTrade as message type "Q" under its ticket and exec ids. A failure is rethrown
	 * carrying the order id.
	 */
	private boolean saveDKTrade(String direction, DKTrade dkTrade) throws DBEngineException {
		boolean rv = true;
		Connection con = null;
		CallableStatement cs = null;
		try
		{
			String persistString = dkTrade.toPersistString();
			String remainingPersistString = "";
			if (persistString.length() > DB_MESSAGE_MAX_STRING_LENGTH) {
				remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
				persistString = persistString.substring(0, DB_MESSAGE_MAX_STRING_LENGTH);
			}

			con = getConnection(false);

			if (direction.equals(DBTradingSource.OUTBOUND))
			{
				cs = con.prepareCall("{call saveOutboundFixMessage(?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, "Q");
				cs.setString(2, dkTrade.TicketID);
				cs.setString(3, "");
				cs.setString(4, dkTrade.getExecID());
				cs.setString(5, persistString);
				cs.setString(6, dkTrade.SendingTime);
				cs.setString(7, dkTrade.SenderCompID);
				cs.setString(8, dkTrade.SenderSubID);
				cs.setInt(9, dkTrade.getMsgRecordNumber());
				if (dkTrade.Transmit) {
					cs.setInt(10, 1);
				}
				else {
					cs.setInt(10, 0);
				}
				cs.execute();
			}
			else
			{
				cs = con.prepareCall("{call saveInboundFixMessage(?,?,?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, "Q");
				cs.setString(2, dkTrade.TicketID);
				cs.setString(3, "");
				cs.setString(4, dkTrade.getExecID());
				cs.setString(5, persistString);
				cs.setString(6, dkTrade.SendingTime);
				cs.setString(7, dkTrade.TargetCompID);
				cs.setString(8, dkTrade.TargetSubID);
				cs.setInt(9, dkTrade.getMsgRecordNumber());
				if (dkTrade.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.setString(11, dkTrade.TargetCompID);
				cs.setString(12, dkTrade.SenderCompID);
				cs.execute();
			}

			if (remainingPersistString.length() > 0)
			{
				if (direction.equals(DBTradingSource.OUTBOUND))
					appendOutboundMessage(con, "Q", dkTrade.getTicketID(), "", dkTrade.getExecID(), remainingPersistString);
				else
					appendInboundMessage(con, "Q", dkTrade.getTicketID(), "", dkTrade.getExecID(), remainingPersistString);
			}

			con.commit();
			con.close();
			con = null;
		}
		catch (Throwable e)
		{
			status.append(e.toString());
			Log.logException(Log.ERROR, e);
			rv = false;
			throw new DBEngineException(DBEngineError.save_dktrade_error, e, new Object[] { dkTrade.getOrderID() });
		}
		finally
		{
			if (con != null)
			{
				try { con.close(); } catch (SQLException ignore) {}
			}
			if (cs != null)
			{
				try { cs.close(); } catch (SQLException e) { Log.error(this.getClass().getName(), "saveDKTrade", e); }
			}
		}
		return rv;
	}

	/**
	 * Saves an allocation as type "J". Its alloc id goes in slot 3, where ticket messages put the
	 * ClOrdID, and slots 2 and 4 stay empty.
	 */
	private boolean saveAllocation(String direction, Allocation allocation) throws DBEngineException
	{
		boolean rv = true;
		Connection con = null;
		CallableStatement cs = null;
		try
		{
			String persistString = allocation.toPersistString();
			String remainingPersistString = "";
			if (persistString.length() > DB_MESSAGE_MAX_STRING_LENGTH) {
				remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
				persistString = persistString.substring(0, DB_MESSAGE_MAX_STRING_LENGTH);
			}

			con = getConnection(false);

			if (direction.equals(DBTradingSource.OUTBOUND))
			{
				cs = con.prepareCall("{call saveOutboundFixMessage(?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, "J");
				cs.setString(2, "");
				cs.setString(3, allocation.getAllocID());
				cs.setString(4, "");
				cs.setString(5, persistString);
				cs.setString(6, allocation.SendingTime);
				cs.setString(7, allocation.SenderCompID);
				cs.setString(8, allocation.SenderSubID);
				cs.setInt(9, allocation.getMsgRecordNumber());
				if (allocation.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.execute();
			}
			else
			{
				cs = con.prepareCall("{call saveInboundFixMessage(?,?,?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, "J");
				cs.setString(2, "");
				cs.setString(3, allocation.getAllocID());
				cs.setString(4, "");
				cs.setString(5, persistString);
				cs.setString(6, allocation.SendingTime);
				cs.setString(7, allocation.TargetCompID);
				cs.setString(8, allocation.TargetSubID);
				cs.setInt(9, allocation.getMsgRecordNumber());
				if (allocation.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.setString(11, allocation.TargetCompID);
				cs.setString(12, allocation.SenderCompID);
				cs.execute();
			}

			if (remainingPersistString.length() > 0) {
				if (direction.equals(DBTradingSource.OUTBOUND))
					appendOutboundMessage(con, "J", "", allocation.getAllocID(), "", remainingPersistString);
				else
					appendInboundMessage(con, "J", "", allocation.getAllocID(), "", remainingPersistString);
			}

			con.commit();
			con.close();
			con = null;
		}
		catch (Throwable e) {
			status.append(e.toString());
			Log.logException(Log.ERROR, e);
			rv = false;
			throw new DBEngineException(DBEngineError.save_allocation_error, e, new Object[] { allocation.getAllocID() });
		}
		finally {
			// Only failure paths reach this point with a live connection, because success sets it
			// to null. The rollback then discards a save that ran without its append.
			if (con != null) {
				try { con.rollback(); } catch (SQLException ignore) {}
				try { con.close(); } catch (SQLException ignore) {}
			}
			if (cs != null) {
				try { cs.close(); } catch (SQLException e) { Log.error(this.getClass().getName(), "saveAllocation", e); }
			}
		}
		return rv;
	}

	/**
	 * Saves settlement instructions as type "T". Outbound rows are keyed by the settlement
	 * instruction id and inbound rows by the alloc id. Failures carry the settlement instruction
	 * id.
	 */
	private boolean saveSettlementInstructions(String direction,
			SettlementInstructions instructions) throws DBEngineException {
		boolean rv = true;
		Connection con = null;
		CallableStatement cs = null;
		try {
			String persistString = instructions.toPersistString();
			String remainingPersistString = "";
			if (persistString.length() > DB_MESSAGE_MAX_STRING_LENGTH) {
				remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
				persistString = persistString.substring(0, DB_MESSAGE_MAX_STRING_LENGTH);
			}

			con = getConnection(false);

			if (direction.equals(DBTradingSource.OUTBOUND)) {
				cs = con.prepareCall("{call saveOutboundFixMessage(?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, "T");
				cs.setString(2, "");
				cs.setString(3, instructions.getSettlInstID());
				cs.setString(4, "");
				cs.setString(5, persistString);
				cs.setString(6, instructions.SendingTime);
				cs.setString(7, instructions.SenderCompID);
				cs.setString(8, instructions.SenderSubID);
				cs.setInt(9, instructions.getMsgRecordNumber());
				if (instructions.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.execute();
			}
			else {
				cs = con.prepareCall("{call saveInboundFixMessage(?,?,?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, "T");
				cs.setString(2, "");
				cs.setString(3, instructions.getAllocID());
				cs.setString(4, "");
				cs.setString(5, persistString);
				cs.setString(6, instructions.SendingTime);
				cs.setString(7, instructions.TargetCompID);
				cs.setString(8, instructions.TargetSubID);
				cs.setInt(9, instructions.getMsgRecordNumber());
				if (instructions.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.setString(11, instructions.TargetCompID);
				cs.setString(12, instructions.SenderCompID);
				cs.execute();
			}

			if (remainingPersistString.length() > 0) {
				if (direction.equals(DBTradingSource.OUTBOUND))
					appendOutboundMessage(con, "T", "", instructions.getSettlInstID(), "", remainingPersistString);
				else
					appendInboundMessage(con, "T", "", instructions.getAllocID(), "", remainingPersistString);
			}

			con.commit();
			con.close();
			con = null;
		}
		catch (Throwable e) {
			status.append(e.toString());
			Log.logException(Log.ERROR, e);
			rv = false;
			throw new DBEngineException(DBEngineError.save_settlementinstructions_error, e, new Object[] { instructions.getSettlInstID() });
		}
		finally {
			if (con != null) {
				try { con.rollback(); } catch (SQLException ignore) {}
				try { con.close(); } catch (SQLException ignore) {}
			}
			if (cs != null) {
				try { cs.close(); } catch (SQLException e) { Log.error(this.getClass().getName(), "saveSettlementInstructions", e); }
			}
		}
		return rv;
	}

	/**
	 * Saves an allocation ack as type "P", keyed by its alloc id in slot 3 in both directions.
	 */
	private boolean saveAllocationAck(String direction, AllocationAck ack) throws DBEngineException {
		boolean rv = true;
		Connection con = null;
		CallableStatement cs = null;
		try {
			String persistString = ack.toPersistString();
			String remainingPersistString = "";
			if (persistString.length() > DB_MESSAGE_MAX_STRING_LENGTH) {
				remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
				persistString = persistString.substring(0, DB_MESSAGE_MAX_STRING_LENGTH);
			}

			con = getConnection(false);

			if (direction.equals(DBTradingSource.OUTBOUND)) {
				cs = con.prepareCall("{call saveOutboundFixMessage(?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, "P");
				cs.setString(2, "");
				cs.setString(3, ack.getAllocID());
				cs.setString(4, "");
				cs.setString(5, persistString);
				cs.setString(6, ack.SendingTime);
				cs.setString(7, ack.SenderCompID);
				cs.setString(8, ack.SenderSubID);
				cs.setInt(9, ack.getMsgRecordNumber());
				if (ack.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.execute();
			}
			else {
				cs = con.prepareCall("{call saveInboundFixMessage(?,?,?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, "P");
				cs.setString(2, "");
				cs.setString(3, ack.getAllocID());
				cs.setString(4, "");
				cs.setString(5, persistString);
				cs.setString(6, ack.SendingTime);
				cs.setString(7, ack.TargetCompID);
				cs.setString(8, ack.TargetSubID);
				cs.setInt(9, ack.getMsgRecordNumber());
				if (ack.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.setString(11, ack.TargetCompID);
				cs.setString(12, ack.SenderCompID);
				cs.execute();
			}

			if (remainingPersistString.length() > 0) {
				if (direction.equals(DBTradingSource.OUTBOUND))
					appendOutboundMessage(con, "P", "", ack.getAllocID(), "", remainingPersistString);
				else
					appendInboundMessage(con, "P", "", ack.getAllocID(), "", remainingPersistString);
			}

			con.commit();
			con.close();
			con = null;
		}
		catch (Throwable e) {
			status.append(e.toString());
			Log.logException(Log.ERROR, e);
			rv = false;
			throw new DBEngineException(DBEngineError.save_allocationack_error, e, new Object[] { ack.getAllocID() });
		}
		finally {
			if (con != null) {
				try { con.rollback(); } catch (SQLException ignore) {}
				try { con.close(); } catch (SQLException ignore) {}
			}
			if (cs != null) {
				try { cs.close(); } catch (SQLException e) { Log.error(this.getClass().getName(), "saveAllocationAck", e); }
			}
		}
		return rv;
	}


	/**
	 * Runs every ticket's order in one batch on the caller's connection. It neither commits nor
	 * closes that connection, so the caller owns the transaction. Every element of the list must
	 * be a Ticket, or the cast fails. An empty list executes an empty batch and appends nothing.
	 */
	private void saveZOrder(List tickets, Connection con) throws Exception{
		List<AppendMessageInfo> appendMessageInfoList = new ArrayList<AppendMessageInfo>();
		try ( CallableStatement stmt = con.prepareCall("{call saveOutboundZOrder(?,?,?,?,?,?,?,?,?,?,?)}"); ) {
			for (int i = 0; i < tickets.size(); i++) {
				ZOrder order = ((Ticket) tickets.get(i)).getOrder();
				String persistString = order.toPersistString();
				String remainingPersistString = "";
				if(persistString.length() > DB_MESSAGE_MAX_STRING_LENGTH){
					remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
					persistString = persistString.substring(0, DB_MESSAGE_MAX_STRING_LENGTH);
				}
				stmt.setString(1, "D");
				stmt.setString(2, order.TicketID);
				stmt.setString(3, order.getClOrdID());
				stmt.setString(4, "");
				stmt.setString(5, persistString);	//Message
				stmt.setString(6, order.SendingTime);
				stmt.setString(7, order.SenderCompID);
				stmt.setString(8, order.SenderSubID);
				stmt.setInt(9, order.getMsgRecordNumber());	//msgRecordNumber
				if (order.Transmit)
					stmt.setInt(10, 1);
				else
					stmt.setInt(10, 0);
				stmt.setString(11, order.getDestinationName());

				if(remainingPersistString.length() > 0){
					// the overflow is appended after the whole batch has run
					appendMessageInfoList.add(new AppendMessageInfo("D",order.TicketID, order.getClOrdID(), "", remainingPersistString));
				}
				stmt.addBatch();
			}
			stmt.executeBatch();
			// The overflows collected during the loop are written in one call, and only when at
			// least one order exceeded the limit.
			if(appendMessageInfoList.size() > 0){
				appendOutboundMessage(con, appendMessageInfoList);
			}
		}
	}

	/**
	 * Fills the ten parameters shared with the outbound calls. The caller sets any further ones,
	 * such as the destination name in slot 11.
	 */
	private void setSaveFields(CallableStatement cs, TicketMessage msg, String MsgType, String persistString) throws SQLException{
		cs.setString(1, MsgType);
		cs.setString(2, msg.TicketID);
		cs.setString(3, msg.getClOrdID());
		cs.setString(4, "");
		cs.setString(5, persistString);
		cs.setString(6, msg.SendingTime);
		cs.setString(7, msg.SenderCompID);
		cs.setString(8, msg.SenderSubID);
		cs.setInt(9, msg.getMsgRecordNumber());
		if (msg.Transmit)
			cs.setInt(10, 1);
		else
			cs.setInt(10, 0);
	}

	/**
	 * Generically save a TicketMessage.
	 *
	 * @param direction
	 * @param msg
	 * @param procedureSuffix  suffix of the saveOutbound/saveInbound procedure name
	 * @return boolean
	 */
	private boolean saveTicketMessage(String direction, TicketMessage msg, String  procedureSuffix, String MsgType) {
		// The connection is taken outside the try, so a failure here is not turned into a false
		// return.
		Connection con = getConnection(false);
		CallableStatement cs = null;
		try {
			String persistString = msg.toPersistString();
			String remainingPersistString = "";
			if (persistString.length() > DB_MESSAGE_MAX_STRING_LENGTH) {
				remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
				persistString = persistString.substring(0, DB_MESSAGE_MAX_STRING_LENGTH);
			}
			if (direction.equals(DBTradingSource.OUTBOUND)) {
				// The procedure name is built from procedureSuffix. Outbound calls take eleven
				// parameters, with the destination name last. Inbound calls take twelve.
				cs = con.prepareCall("{call saveOutbound" + procedureSuffix + "(?,?,?,?,?,?,?,?,?,?,?)}");
				setSaveFields(cs, msg, MsgType, persistString);
				cs.setString(11, msg.getDestinationName());
			}
			else {
				cs = con.prepareCall("{call saveInbound" + procedureSuffix + "(?,?,?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, MsgType);
				cs.setString(2, msg.TicketID);
				cs.setString(3, msg.getClOrdID());
				cs.setString(4, "");
				cs.setString(5, persistString);
				cs.setString(6, msg.SendingTime);
				cs.setString(7, msg.SenderCompID);
				cs.setString(8, msg.SenderSubID);
				cs.setInt(9, msg.getMsgRecordNumber());
				if (msg.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.setString(11, msg.TargetCompID);
				cs.setString(12, msg.SenderCompID);
			}
			cs.execute();
			if (remainingPersistString.length() > 0) {
				if (direction.equals(DBTradingSource.OUTBOUND))
						appendOutboundMessage(con, MsgType, msg.getTicketID(), msg.getClOrdID(), "", remainingPersistString);
					else
						appendInboundMessage(con, MsgType , msg.getTicketID(), msg.getClOrdID(), "", remainingPersistString);
			}
			con.commit();
			con.close();
			con = null;
		} catch (SQLException sq) {
			sq.printStackTrace();
			return false;
		} catch (Throwable e) {
			status.append(e.toString());
			Log.error("DBTradingSource", "saveTicketMessage" + procedureSuffix, e);
			return false;
		} finally {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException ignore) {
				}
				try {
					con.close();
				} catch (SQLException ignore) {
				}
			}
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException e) {
					Log.error(this.getClass().getName(), "saveTicketMessage", e);
				}
			}
		}
		return true;
	}

	/**
	 * Any direction other than "OUT" is saved as inbound. Returns false on any failure and appends
	 * the error text to status instead of throwing.
	 */
	private boolean saveZOrder(String direction, ZOrder ord)
	{
		boolean rv = true;
		Connection con = getConnection(false);
		CallableStatement cs = null;
		try
		{
			String persistString = ord.toPersistString();
			String remainingPersistString = "";
			// stored procedures take at most 32000 characters; the rest is appended separately
			if(persistString.length() > DB_MESSAGE_MAX_STRING_LENGTH)
			{
				remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
				persistString = persistString.substring(0,DB_MESSAGE_MAX_STRING_LENGTH);
			}
			
			// The outbound and inbound procedures take different parameters, and only the inbound
			// one receives both CompIDs.
			if(direction.equals(DBTradingSource.OUTBOUND))
			{
				cs = con.prepareCall("{call saveOutboundZOrder(?,?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1,"D");
				cs.setString(2, ord.TicketID);
				cs.setString(3, ord.getClOrdID());
				cs.setString(4, "");
				cs.setString(5, persistString);
				cs.setString(6, ord.SendingTime);
				cs.setString(7, ord.SenderCompID);
				cs.setString(8, ord.SenderSubID);
				cs.setInt(9, ord.getMsgRecordNumber());
				if(ord.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.setString(11, ord.getDestinationName());
				cs.execute();
			}
			else
			{
				cs = con.prepareCall("{call saveInboundZOrder(?,?,?,?,?,?,?,?,?,?,?,?)}");
				cs.setString(1, "D");
				cs.setString(2, ord.TicketID);
				cs.setString(3, ord.getClOrdID());
				cs.setString(4,"");
				cs.setString(5, persistString);
				cs.setString(6, ord.SendingTime);
				cs.setString(7, ord.TargetCompID);
				cs.setString(8, ord.TargetSubID);
				cs.setInt(9, ord.getMsgRecordNumber());
				if(ord.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.setString(11, ord.TargetCompID);
				cs.setString(12, ord.SenderCompID);
				cs.execute();
			}
			// The append runs before the commit, so the split message is committed or rolled back
			// as a whole.
			if(remainingPersistString.length() > 0)
			{
				if(direction.equals(DBTradingSource.OUTBOUND))
					appendOutboundMessage(con, "D", ord.getTicketID(), ord.getClOrdID(), "", remainingPersistString);
				else
					appendInboundMessage(con, "D", ord.getTicketID(), ord.getClOrdID(), "", remainingPersistString);				
			}
			con.commit();
			con.close();
			// Nulling the connection after a successful commit keeps the finally block from
			// rolling it back.
			con = null;
		}
		catch (Throwable e)
		{
			status.append( e.toString());
			Log.logException(Log.ERROR,e);
			rv = false;
		}
		finally
		{
			// A non-null connection here means the commit was not reached, so the partial work is
			// rolled back.
			if (con != null)
			{
				try { con.rollback(); } catch (SQLException ignore) {}
				try { con.close(); } catch (SQLException ignore) {}
			}
			if (cs != null)
			{
				try { cs.close(); } 
				catch (SQLException e) {Log.error(getClass().getName(), "saveZOrder", e);}
			}
		}
		return rv;
	}
	/**
	 * Serves messages from the in-memory ticket store and removes every entry it serves from the
	 * caller's map, so only the remaining ClOrdIDs go to the database. Cache mode 2 serves nothing
	 * locally, mode 0 serves every ticket, and mode 1 serves only open orders or tickets with
	 * executions.
	 */
	private Map hydrateLocally(Map clordIDToTicketID, boolean isOutbound)
	{
		Map ticketMessages = new HashMap();
		if(2 == ZConnection.getInstance().getFixMsgCache())
		{
			return ticketMessages;
		}
		TicketCollection ticketCol = isOutbound? ZConnection.getTicketStore(): ZConnection.getInboundTicketStore();
		Ticket t;
		Map.Entry<String,String> entry;
		Iterator itr = clordIDToTicketID.entrySet().iterator();
		int fixMsgCache = ZConnection.getInstance().getFixMsgCache();
		while(itr.hasNext())
		{
			entry = (Map.Entry<String,String>)itr.next();
			t = ticketCol.get(entry.getValue());
			if(!ticketMessages.containsKey(t.getID()))
			{
				if(0 == fixMsgCache)
				{
					ticketMessages.put(t.getID() , t.getMessageVector(true).getChildren());
					itr.remove();
				}
				else if(1 == fixMsgCache)
				{
					if((t.isOpenOrder()) || (0 != t.getAllExecutions().size()))
					{
						ticketMessages.put(t.getID() , t.getMessageVector(true).getChildren());
						itr.remove();
					}
				}
			}
			else
			{
				// The ticket's messages are already in the result, so this ClOrdID is dropped
				// instead of being fetched again.
				itr.remove();
			}
		}
		return ticketMessages;
	}
	public Map getTicketMessages(Map clordIDToTicketID, boolean isOutbound)throws  DBEngineException
	{
		Log.notice(getClass().getName(), "getTicketMessages(clordIDToTicketID,isOutbound)", "getting TicketMessages isOutbound:"+isOutbound);
		Map ticketMessages = hydrateLocally(clordIDToTicketID, isOutbound);
		// Everything was served locally (or the map was empty), so no database round trip is
		// needed.
		if(clordIDToTicketID.isEmpty())
			return ticketMessages;
		String ticketID;
		String fixMsg2;
		char msgType;
		Connection con = null;
		ResultSet rs = null;
		CallableStatement cs = null;
		Statement st = null;
		try
		{
			con = getConnection(true);
			String[] clords = (String[])clordIDToTicketID.keySet().toArray(new String[clordIDToTicketID.size()]);
			// Fewer than 990 ClOrdIDs fit in a single bound IN list, under Oracle's
			// 1000-expression limit. Larger sets are passed as one CLORDID_VARRAY to a stored
			// procedure.
			if(clords.length <990)
			{
				StringBuffer sb = new StringBuffer();
				String table = isOutbound?"outbound_message_tbl" : "inbound_message_tbl";
				sb.append("select msgtype, clordid, fixmsg, msgseqno, fixmsg2 ,fixmsg3 from ").append(table).append(" where clordid in(");	
				int length = clords.length;
				for(int i=0;i < length;i++)
				{
					if(i != 0)
					{
						sb.append(",");
					}
					sb.append("?");
				}
				// Rows come back ordered by ABS(RPKID), and messages are appended to each ticket's
				// list in that order.
				sb.append(") order by ABS(RPKID)");		
				PreparedStatement ps = con.prepareStatement(sb.toString());
				st = ps;
				for(int i=0;i < length;i++)
				{
					ps.setString(i + 1, clords[i]);
				}
				rs = ps.executeQuery();
			}
			else
			{
				ArrayDescriptor desc = ArrayDescriptor.createDescriptor("CLORDID_VARRAY",con);
				ARRAY clordidArray = new ARRAY(desc, con, clords);
				String storedProc = isOutbound ? "{call MESSAGE_PKG.GETOUTBOUNDTICKETMESSAGES(?,?)}" : "{call MESSAGE_PKG.GETINBOUNDTICKETMESSAGES(?,?)}";
				cs = con.prepareCall(storedProc);
				cs.setArray(1,clordidArray);
				cs.registerOutParameter(2, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement)cs).getCursor(2);
			}
			while (rs.next())
			{
				msgType  = toString(rs.getString(1)).charAt(0);
				String clordid = toString(rs.getString(2));
				String fixMsg = toString(rs.getString(3));
				// A blank fixmsg column means the message is stored in the CLOB column. Otherwise
				// fixmsg2 holds a continuation that is appended to it.
				if(StringUtils.isNullOrWhitespace(fixMsg))
				{
					fixMsg = readClob(rs.getClob(6));
				}
				else
				{
					fixMsg2 = rs.getString(5);
					if(fixMsg2 != null)
						fixMsg += fixMsg2;
				}
				rs.getInt(4);
				// Only these five message types are collected, and rows of any other type are
				// skipped. Only executions are checked for duplicates before being added.
				switch(msgType)
				{
					case '8':
					{
						ticketID = (String)clordIDToTicketID.get(clordid);
						// Rows whose ClOrdID is not in the map are skipped.
						if(ticketID != null)
						{
							Execution execution = new Execution(fixMsg,"\001");
							execution.TicketID = ticketID;
							List messages = (List) ticketMessages.get(ticketID);
							if(messages == null)
							{
								messages = new ArrayList();
								ticketMessages.put(ticketID, messages);
							}
							if(!MessageValidator.getInstance().isDuplicate(messages, execution)) {
								messages.add(execution);
							}
						}
						break;
					}
					case '9':
					{
						ticketID = (String)clordIDToTicketID.get(clordid);
						if(ticketID != null)
						{
							CancelReject cancelReject = new CancelReject(fixMsg, "\001");
							cancelReject.TicketID = ticketID;
							List messages = (List) ticketMessages.get(ticketID);
							if(messages == null)
							{
								messages = new ArrayList();
								ticketMessages.put(ticketID, messages);
							}
							messages.add(cancelReject);
						}
						break;
					}
					case 'F':
					{
						ticketID = (String)clordIDToTicketID.get(clordid);
						if(ticketID != null)
						{
							OrderCancel orderCancel = new OrderCancel(fixMsg, "\001");
							orderCancel.TicketID = ticketID;
							List messages = (List) ticketMessages.get(ticketID);
							if(messages == null)
							{
								messages = new ArrayList();
								ticketMessages.put(ticketID, messages);
							}
							messages.add(orderCancel);
						}
						break;
					}

					case 'G':
					{
					   ticketID = (String)clordIDToTicketID.get(clordid);
						if(ticketID != null)
						{
							OrderReplace orderReplace = new OrderReplace(fixMsg, "\001");
							orderReplace.TicketID = ticketID;
							List messages = (List) ticketMessages.get(ticketID);
							if(messages == null)
							{
								messages = new ArrayList();
								ticketMessages.put(ticketID, messages);
							}
							messages.add(orderReplace);
						}
						break;
					}
					case 'H':
					{
						ticketID = (String)clordIDToTicketID.get(clordid);
						if(ticketID != null)
						{
							OrderStatus orderStatus = new OrderStatus(fixMsg, "\001");
							orderStatus.TicketID = ticketID;
							List messages = (List) ticketMessages.get(ticketID);
							if(messages == null)
							{
								messages = new ArrayList();
								ticketMessages.put(ticketID, messages);
							}
							messages.add(orderStatus);
						}
						break;
					}
				}
			}
			con.commit();
		}
		catch (Exception e)
		{
			Log.error("DBTradingSource", "getTicketMessages", e);
			throw new DBEngineException(DBEngineError.get_ticketmessages_error, e);
		}
		finally
		{
			if(rs!=null)
			{
				try{rs.close();}catch(SQLException ignore) {}
			}
			if(st!=null)
			{
				try{st.close();}catch(SQLException ignore) {}
			}
			if(cs!=null)
			{
				try{cs.close();}catch(SQLException ignore) {}
			}
			if(con!=null)
			{
				try{con.close();}catch(SQLException ignore) {}
			}
		}
		Log.notice(getClass().getName(), "getTicketMessages(clordIDToTicketID,isOutbound)", "finished getting TicketMessages ");
		return ticketMessages;
	}
	// Appends "(column IN (...) OR column IN (...)) " with at most 1000 values per IN list
	private void createSets(StringBuffer sb, String columnName, Map items)
	{
		if(items.size() == 0)
			return;
		int i = 0;
		Iterator it= items.keySet().iterator();
		sb.append("(").append(columnName).append(" IN (");
		while(it.hasNext())
		{
			sb.append("'");
			sb.append(processBasketID((String)it.next()));
			sb.append("'");
			// After a full group of 1000, the list is closed and the counter reset. This keeps the
			// closing parenthesis below from being doubled when the count is an exact multiple of
			// 1000.
			if(++i == 1000)
			{
				sb.append(") ");
				if(it.hasNext())
				{
					sb.append("OR ").append(columnName).append(" IN (");
				}
				i = 0;
			}
			else if(it.hasNext())
			{
				sb.append(",");
			}
		}
		if(i != 0)
		{
			sb.append(")");
		}
		sb.append(") ");
	}
	public List getLastMessages(String subid, int count)throws DBEngineException
	{
		 Log.notice(getClass().getName(), "getLastMessages(subid,count)", "getting LastMessages subid:"+subid +" count:"+ count);
		 List returnList = DbUtil.getLastMessages( getConnection(true),subid,count);
		 Log.notice(getClass().getName(), "getLastMessages(subid,count)", "finished getting LastMessages ");
		 return returnList;
	}
	/**
	 * All orders go in one batch, and committing is left to the caller's connection.
	 */
	private void saveInboundOrders(Ticket[] tickets, Connection con)throws SQLException
	{
		try(CallableStatement cs = con.prepareCall("{call saveInboundZOrder(?,?,?,?,?,?,?,?,?,?,?,?)}"))
		{
			int length = tickets.length;
			ZOrder order;
			for(int i=0; i <length; i++)
			{
				order = tickets[i].getOrder();
				cs.setString(1, "D");
				cs.setString(2, order.TicketID);
				cs.setString(3, order.getClOrdID());
				cs.setString(4,"");
				cs.setString(5, order.toPersistString());
				cs.setString(6, order.SendingTime);
				cs.setString(7, order.TargetCompID);
				cs.setString(8, order.TargetSubID);
				cs.setInt(9, order.getMsgRecordNumber());
				if(order.Transmit)
					cs.setInt(10, 1);
				else
					cs.setInt(10, 0);
				cs.setString(11, order.TargetCompID);
				cs.setString(12, order.SenderCompID);
				cs.addBatch();
			}
			 cs.executeBatch();
		}
	}
	private void saveInboundToOutboundMap(BasketSymbolStatus[] bss, Connection con)throws SQLException
	{
		int length = bss.length;
		if(length>0)
		{
			try(CallableStatement cs = con.prepareCall("{call saveInboundToOutboundMap(?,?,?)}"))
			{
				Ticket t;
				List ticketList;
				for(int i=0; i < length; i++)
				{
					ticketList = bss[i].getInboundTickets();
					// The inbound ticket list is locked while iterating so it cannot change
					// underneath the batch. Null entries are skipped.
					synchronized(ticketList)
					{
						Iterator it = ticketList.iterator();
						while(it.hasNext())
						{
							t =(Ticket)it.next();
							if (t != null)
							{
								cs.setString(1, t.getID());
								cs.setString(2, bss[i].getBasketID());
								cs.setString(3, bss[i].getSymbol());
								cs.addBatch();
							}
						}
					}
				}
				cs.executeBatch();
			}
		}
	}
	private void updateInboundToOutboundMap(String newSymbol, String oldSymbol, String basketId, Connection con)throws SQLException
	{
		try(CallableStatement cs = con.prepareCall("{call updateInboundToOutboundMap(?,?,?)}"))
		{
			cs.setString(1, newSymbol);
			cs.setString(2, oldSymbol);
			cs.setString(3, basketId);
			cs.execute();
		}
	}
	/**
	 * An empty array prepares no statement.
	 */
	private void deleteInboundOrder(String[] ticketid, Connection con)throws SQLException
	{
		int length = ticketid.length;
		if(length>0)
		{
			try(CallableStatement cs = con.prepareCall("{call deleteInboundOrder(?)}"))
			{
				for(int i=0; i <length; i++)
				{
					cs.setString(1, ticketid[i]);
					cs.addBatch();
				}
				cs.executeBatch();
			}
		}
	}	
	public void updateWaveSymbolStatus(WaveSymbolStatus[] wss)throws DBEngineException	
	{
		// The whole batch is committed together, and any failure rolls back every row.
		Connection con = getConnection(false);
		CallableStatement cs = null;
		try
		{
			cs = con.prepareCall("{call updateWSS(?,?,?,?,?)}");
			int length = wss.length;
			for(int i=0; i < length; i++)
			{
				cs.setDouble(1, wss[i].getTotalQuantity());
				cs.setDouble(2, wss[i].getExecQuantity());
				cs.setDouble(3, wss[i].getLeavesQuantity());
				cs.setString(4, wss[i].getSymbol());
				cs.setString(5, wss[i].getID());
				cs.addBatch();
			}
			cs.executeBatch();
			con.commit();
			con.close();
			con = null;
		}
		catch(Exception e)
		{
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.update_wss_error, e);
		}
		finally
		{
			if (con != null)
			{
				try{con.rollback();}catch(SQLException ignore){}
				try{con.close();}catch(SQLException ignore){}
			}
			if (cs != null)
			{
				try{cs.close();}catch(SQLException e){Log.error(getClass().getName(), "updateWaveSymbolStatus",e);}
			}
		}
	}
	public ArrayList getArchiveConfig()throws DBEngineException
	{
		Log.notice(getClass().getName(), "getArchiveConfig()", "getting ArchiveConfig ");
		Connection con = getConnection(true);
		Statement stmt = null;
		ResultSet rs = null;
		ArrayList archiveConfig = new ArrayList();
		try
		{
			// The columns are read by position, so VERSION, USERID and TABLES must be the first
			// three columns. Newest version comes first.
			String sql = "SELECT * FROM ARCHIVE_CONFIG_TBL ORDER BY VERSION DESC";
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);
			while(rs.next())
			{
				HashMap configMap = new HashMap();
				configMap.put("VERSION", rs.getString(1));
				configMap.put("USERID", rs.getString(2));
				configMap.put("TABLES", rs.getString(3));
				archiveConfig.add(configMap);
			}
		}
		catch(Exception e)
		{
			Log.logException(Log.ERROR,e);
			throw new DBEngineException(DBEngineError.get_archiveconfig_error, e);
		}
		finally
		{
			closeDBConnection(con, stmt, rs);
		}
		Log.notice(getClass().getName(), "getArchiveConfig()", "finished getting ArchiveConfig ");
		return archiveConfig;
	}
	/**
	 * The batched statements and the flat-file pointer are committed in one transaction, so the
	 * pointer only advances when every statement has been applied.
	 */
	private void processSQL(String fileName, long filePointer, int cacheID) throws Throwable
	{
		Log.notice(getClass().getName(), "processSQL()", "processSQL fileName:"+fileName +" filePointer:"+filePointer+" cacheID:"+cacheID);
		
		Connection con = null;
		Statement s = null;
		try
		{
			con = getConnection(true);
	    con.setAutoCommit(false);
      s = con.createStatement();
			if(processSQLList.size()>0)
			{
				String sqlStr;
				for(int i = 0; i < processSQLList.size(); i++)
				{
					sqlStr = (String)processSQLList.get(i);
					// The trailing ';' is removed because the JDBC driver does not accept a
					// statement terminator.
					if(sqlStr.endsWith(";"))
					{
						sqlStr = sqlStr.substring(0,sqlStr.length()-1); //remove SQL query terminator
					}
					if(sqlStr.startsWith("execute"))
					{
            // substring(8) drops "execute " (eight characters). For example, "execute foo(1)"
            // becomes "{ call foo(1) }".
            s.addBatch("{ call " + sqlStr.substring(8) +" }");
					}
					else
					{
            s.addBatch(sqlStr);
					}
				}
				s.executeBatch();
			}
			//save the current pointer of the flat file
			if(fileName!=null)
			{
				// Single quotes are doubled because the file name is concatenated into the SQL
				// text.
				String escapedFileName = fileName.replace("'", "''");
				s.execute("UPDATE FLATFILETBL SET FILENAME = '"+escapedFileName+
										"', FILEPOINTER = "+filePointer+
										", LASTMODIFIED = SYSDATE WHERE CACHEID = "+cacheID);
				// No row was updated, so this cache has no pointer row yet and one is inserted.
				if(s.getUpdateCount()==0)
					s.execute("INSERT INTO FLATFILETBL (FILENAME, FILEPOINTER, CACHEID, LASTMODIFIED) VALUES ('"+
					escapedFileName+"', "+filePointer+", "+cacheID+", SYSDATE)");
			}
			con.commit();
		}
		catch (Throwable e)
		{
			// Every statement in the list is logged so the failing batch can be identified. The
			// connection is then rolled back and the error rethrown.
			StringBuffer sb = new StringBuffer("Error in SQL flat file:").append(EOL);
			for(int i = 0; i < processSQLList.size(); i++)
			{
				sb.append("  ").append((String)processSQLList.get(i)).append(EOL);
			}
			Log.error("DBTradingSource", "processSQL", sb.toString());
			Log.error("DBTradingSource", "processSQL", e);
			try{if (con!=null) con.rollback();}catch( Throwable ignore){}
			throw e;
		}
		finally
		{
			closeDBConnection(con, s, null);
		}
		Log.notice(getClass().getName(), "processSQL()", "finished processSQL ");
	}
	
	/**
	 * This function is used for getting the list of archived dump files, sorted in descending order
	 * @return String[]
	 */
	public String[] getArchivedFiles() throws DBEngineException
	{
		Log.notice(getClass().getName(),"getArchivedFiles()","getting  ArchivedFiles");
		ArrayList files = new ArrayList();

		CallableStatement cs = null;
		Connection con = getConnection(true);
		CLOB clob = null;
		BufferedReader in = null;

		try {
			cs = con.prepareCall("{call GETDIRLISTINCLOB(?,?)}");
			cs.registerOutParameter(1, Types.CLOB);
			cs.registerOutParameter(2, Types.VARCHAR);
			cs.execute();

			clob = (oracle.sql.CLOB) cs.getClob(1);
			clob.open(0); // read-only

			in = new BufferedReader(new InputStreamReader(clob.getAsciiStream()));

			// the list is comma separated; only entries followed by a comma are taken
			StringBuffer sb = new StringBuffer();
			int b;
			do {
				b = in.read();

				if (b == ',') {
					String file = sb.toString();
					sb.delete(0, sb.length());
					// Only names ending in ".DMP" or ".dmp" are kept. Mixed case such as ".Dmp" is
					// dropped.
					if (file != null && (file.endsWith(".DMP") || file.endsWith(".dmp"))) {
						files.add(file);
					}
				}
				else if (b != -1) {
					// The CLOB is read one byte at a time from an ASCII stream, so each byte
					// becomes one char.
					sb.append((char) b);
				}

			}
			while (b != -1);

			clob.close();

		}
		catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.get_archivedfiles_error, e);
		}
		finally {
			if (clob != null) {
				try {
					clob.close();
				}
				catch (Exception e) {
					Log.error(getClass().getName(),"getArchivedFiles",e);
				}
			}

			if (in != null) {
				try {
					in.close();
				}
				catch (Exception e) {
					Log.error(getClass().getName(),"getArchivedFiles",e);
				}
			}

			closeDBConnection(con, cs, null);

		}
		String[] filesArray = (String[])files.toArray(new String[0]);

		// Arguments are reversed to give descending lexicographic order. For example, "b.dmp"
		// sorts before "a.dmp".
		Arrays.sort(filesArray, new Comparator() {

			  public int compare(Object o1, Object o2) {
			    return 	((String)o2).compareTo((String)o1);
			  }

			  public boolean equals(Object obj) {
			    return true;
			  }
			});
		Log.notice(getClass().getName(),"getArchivedFiles()","finished getting  ArchivedFiles");
		return filesArray;
	}
	
	/**
	 * This function is used for importing the Archived data into database 
	 */
	public void importArchivedData(String fileName) throws DBEngineException
	{
		Log.notice(getClass().getName(),"importArchivedData(fileName)","importing   fileName:"+fileName);
		CallableStatement cs = null;
		CallableStatement cs2 = null;
		Connection con = getConnection(true);
		try {
			// clear the archive database first.
			cs2 = con.prepareCall("{call CLEARARCHIVEDB}");
			cs2.execute();
			con.commit();
			cs = con.prepareCall("{call IMPORTARCTABLES(?)}");
			cs.setString(1, fileName);
			cs.execute();
		}
		catch (Exception e) {
			Log.logException(Log.ERROR, e);
			throw new DBEngineException(DBEngineError.import_archiveddata_error, e);
		}
		finally {
			try {
				if (cs2 != null) {
					cs2.close();
				}
			}
			catch (Exception e) {
				;
			}
			try {
				if (cs != null) {
					cs.close();
				}
			}
			catch (Exception e) {
				;
			}
			try {
				if (con != null) {
					con.close();
				}
			}
			catch (Exception e) {
				;
			}
		}
		Log.notice(getClass().getName(),"importArchivedData(fileName)","finished importing ");
	}

	private void moveRemainingToDatabase(boolean moveFlatFileData) throws Throwable {
		if (PropertyFile.getInstance().getTradeMonitorEnabled() == true )
		{
			// The move runs only in a client process. It is skipped inside the trade monitor
			// itself and under HA.
			if ( !PropertyFile.getInstance().isTradeMonitor() && !PropertyFile.getInstance().isHA() )
			{
				ThreadFactory.messageNotify("Connecting to Trade Monitor...");

				PropertyFile.getInstance().getTradeMonitorHost();
				PropertyFile.getInstance().getTradeMonitorPort();

				ITradeMonitor remoteTradeMonitor = null;

				try
				{
					remoteTradeMonitor = TradeMonitorFactory.getTradeMonitor();
					ThreadFactory.messageNotify("TM Connection Established...");

					Log.notice("DBTradingSource", "moveRemainingFlatFileToDatabase", "Waiting for trade monitor to move remaining flat file data to database...");
					
					// When moveFlatFileData is false, this only connects and confirms the trade
					// monitor is reachable.
					if ( moveFlatFileData == true )
					{
						remoteTradeMonitor.moveRemainingFlatFileToDatabase();
					}

					Log.notice("DBTradingSource", "moveRemainingFlatFileToDatabase", "Trade monitor completed moving remaining flat file data to database.");

					ThreadFactory.messageNotify("Trade Monitor Check Complete.");				
				}
				catch(Throwable e)
				{
					// Any failure, including one during the move, is reported as a connection
					// failure.
					throw new RuntimeException("Unable to connect to trade monitor.", e);
				}
				finally
				{
					remoteTradeMonitor = null;
				}
			}
		}		
	}
	
	private void resetConcat()
	{
		concatIndex = 0;
	}
	
	private void concatUpdate(StringBuffer sb, String columnName, Object value)
	{
		if (value == null)
		{
			return;
		}
		
		// A null value is skipped before this point, so it does not count toward the comma
		// separator. resetConcat must run before each new statement.
		if (concatIndex++ > 0)
		{
			sb.append(", ");
		}
		
		sb.append(columnName);
		sb.append(" = ");
		
		Class c = value.getClass();
		
		if (c == Boolean.class)
		{
			// Booleans are written as 1 or 0.
			sb.append(((Boolean)value).booleanValue() ? 1 : 0);
		}
		else if (c == String.class)
		{
			sb.append("'");
			// Quotes are doubled so the value stays one SQL literal. For example, O'Neil becomes
			// 'O''Neil'.
			sb.append(value.toString().replace("'", "''"));
			sb.append("'");
		}
		else if (value instanceof Number)
		{
			// Numbers are written unquoted. Any other type is written as a quoted string of its
			// toString.
			sb.append(value.toString());
		}
		else
		{
			sb.append("'");
			sb.append(value.toString().replace("'", "''"));
			sb.append("'");
		}
	}
	
	private String createUpdateForSymbolEdit(String basketid, EditBSS editBSS, String basketType)
	{
		Set keySet = editBSS.keySet();		
			
		// An edit holding only the symbol key "a" has nothing to set, so no statement is built and
		// null is returned.
		if (keySet.size() <= 1)
			return null;

		String symbol = (String)editBSS.get("a");		
		// Basket type "2" is an index basket. Its rows live in OB_INDEXBSSTBL and not in the
		// outbound table.
		boolean isIndexBasket = "2".equals(basketType);	
		
		StringBuffer sb = new StringBuffer(isIndexBasket?"UPDATE OB_INDEXBSSTBL SET ":"UPDATE OUTBOUND_BASKETSYMBOLSTATUSTBL SET ");											
		
		Iterator ite = editBSS.keySet().iterator();			
		char value;
		resetConcat();
		
		while (ite.hasNext())
		{				
			String key = (String)ite.next();
								
			// Only the first character of each key selects the column.
			value = key.charAt(0);						
						
			switch (value)
			{				
				case 'a':
					// Key "a" is the symbol. It belongs in the WHERE clause, not in SET.
					continue;
							
				case 'o':
				{
					concatUpdate(sb, "HOLD", editBSS.get(key));
					break;
				}
				case 'k':
				{
					concatUpdate(sb, "USERGROUP", editBSS.get(key));
					break;
				}
				case 'v':
				{				
					concatUpdate(sb,"TOTALSHARES", editBSS.get(key));
					break;
				}					        
				case 'l':
				{					
					concatUpdate(sb,"USERQTY", editBSS.get(key));
					break;
				}
				case 'm':
				{
					concatUpdate(sb,"USERPRICE", editBSS.get(key));
					break;
				}
				case 'n':
				{
					concatUpdate(sb,"USERDEST", editBSS.get(key));
					break;
				}	
				case 'f':
				{
					concatUpdate(sb,"COUNTRY", editBSS.get(key));
					break;
				}
				case 'h':
				{							
					concatUpdate(sb,"SECTOR", editBSS.get(key));
					break;
				}
				case 'i':
				{
					concatUpdate(sb,"INDUSTRY", editBSS.get(key));
					break;
				}
				case 'g':
				{
					concatUpdate(sb,"CURRENCY", editBSS.get(key));
					break;
				}						
				case 's':
				{
					concatUpdate(sb,"STRIKE3", editBSS.get(key));
					break;
				}				
				case 'r':
				{
					concatUpdate(sb,"STRIKE2", editBSS.get(key));
					break;
				}
				case 'e':
				{
					concatUpdate(sb,"STRIKEPRICE", editBSS.get(key));
					break;
				}
				case 'j':
				{
					// Weights exist only on index baskets. An edit carrying 'j' for any other
					// basket aborts the whole statement.
					if ( !isIndexBasket ) 
						throw new RuntimeException("Weight not applicable to tradeable baskets.");
					
					concatUpdate(sb,"WEIGHT", editBSS.get(key));
					break;
				}
				default:
					// Unknown keys are logged and left out of the update.
					Log.error("DBTradingSource", "createUpdateForSymbolEdit", "Unable to handle unknown case '" + value + "'.");
			}				
		}
		
		sb.append(" WHERE BASKETID = '");
		sb.append(String.valueOf(basketid).replace("'", "''"));
		sb.append("' AND SYMBOL = '");
		sb.append(String.valueOf(symbol).replace("'", "''"));
		sb.append("'");

		return sb.toString();
	}	
		

	public void doArchiving() throws DBEngineException {
		Connection con = null;
		CallableStatement cs = null;
		try {
			// Archiving runs on a local connection. The work is committed only if the procedure
			// succeeds and is rolled back on any failure.
			con = getConnection(false); // get a local connection.
			cs = con.prepareCall("{call DoArchiving}");
			cs.execute();
			con.commit();
		} catch (Throwable t) {
			Log.logException(Log.ERROR, t);
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {
					;
				}
			}
			throw new DBEngineException(DBEngineError.doArchiving_error, t);
		} finally {
			if (cs != null)
				try {
					cs.close();
				} catch (SQLException e) {
					;
				}
			if (con != null)
				try {
					con.close();
				} catch (SQLException e) {
					;
				}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.brirador.utils.IDBServerAdapter#deleteInboundOrders(java.lang.String[])
	 */
	public void deleteInboundOrders(String[] ticketid) throws DBEngineException {
		Connection con = null;
		CallableStatement cs = null;
		try {
			con = getConnection(false); // get a local connection.			
			// All tickets are deleted within one transaction, so a failure rolls back every
			// deletion in the call.
			deleteInboundOrder(ticketid, con);
			con.commit();
		} catch (Throwable t) {
			Log.logException(Log.ERROR, t);
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e) {
					;
				}
			}
			throw new DBEngineException(DBEngineError.delete_inboundorders, t);
		} finally {
			if (cs != null)
				try {
					cs.close();
				} catch (SQLException e) {
					;
				}
			if (con != null)
				try {
					con.close();
				} catch (SQLException e) {
					;
				}
		}
	}

	/* (non-Javadoc)
	 * @see com.brirador.utils.IDBServerAdapter#getConnectionStatus()
	 */
	public int getConnectionStatus() {		
		return ServerDBEngineEventManager.getInstance().getDBEngineEventManager().getConnectionStatus();
	}


	private void saveAlgorithmData(Basket basket, Connection con) throws Throwable {

		// Only handle baskets with Algorithm Type selected.	
		if (basket.getAlgorithmType() == 0)
			return;
		
		Object data = basket.getAlgorithmData();
		
		// A basket with an algorithm type must carry data. Otherwise saving the basket fails.
		if (data == null)
			throw new Throwable("AlgorithmData is null in basket");
		
		try  (CallableStatement cs = con.prepareCall("{call AlgorithmData_pkg.saveAlgorithmBasketData(?,?,?)}"))
		{				
			cs.setString(1, basket.getID());		
			cs.setInt(2, basket.getAlgorithmType());
			cs.setString(3, data.toString());
			cs.executeUpdate();
		}
		
	}
	
	private void saveVwapSymbolData(BasketSymbolStatus[] bss, Connection con) throws Throwable {		

		try (CallableStatement cs = con.prepareCall("{call AlgorithmData_pkg.saveVwapSymbolData(?,?,?)}"))
		{								
			for (int i = 0, length = bss.length;i < length;i++)
			{				
				// Only symbols with VWAP data are batched. The batch still executes when it is
				// empty.
				if (bss[i].getVwap() != null)
				{					
					cs.setString(1, bss[i].getBasketID());
					cs.setString(2, bss[i].getSymbol());
					cs.setString(3, bss[i].getVwap().toString());					
					cs.addBatch();
				}
			}			
			
			cs.executeBatch();
		}
	}
	
	
	private void setAlgorithmData(List baskets) throws DBEngineException {
		// initialize array of basketids		
		int length = baskets.size();
		String[] basketid = new String[length];
		
		for (int i=0;i<length;i++)
		{
			basketid[i] = ((Basket)baskets.get(i)).getID();
		}
		
		HashMap algorithmData = getAlgorithmData(basketid);
		Basket b = null;
		
		for (int i=0;i<length;i++)
		{	
			b = (Basket)baskets.get(i);
			
			String data = (String)algorithmData.get(b.getID());
			
			if (data != null)
			{		
				// algorithm type 1 is VWAP
				if (b.getAlgorithmType() == 1)
				{
					b.setAlgorithmData(new VwapData(data));
				}
				else
					b.setAlgorithmData(data);
			}
			else				
			{
				// A basket without stored data keeps whatever algorithm data it already had.
				Log.notice("DBTradingSource", "setAlgorithmData", "AlgorithmData is null for basket:"+b.getID());
			}
		}
	}
	
	private void setVwapSymbolData(Basket[] baskets) throws DBEngineException {		
		// intialize array of basketids		
		int length = baskets.length;
		String[] basketid = new String[length];
		for (int i=0;i<length;i++)
		{
			basketid[i] = baskets[i].getID();
		}		
		
		HashMap vwapSymbolDataMap = getVwapSymbolData(basketid);
		ArrayList list;
	
		for (int i=0;i<length;i++)
		{		
			list = (ArrayList)vwapSymbolDataMap.get(baskets[i].getID());
			
			if (list != null)
			{
				Iterator ite = list.iterator();
				VwapSymbolData data;
				
				while (ite.hasNext())
				{
					data = (VwapSymbolData)ite.next();					
					// Each VWAP row is attached to the symbol of the same name in its basket.
					baskets[i].getSymbol(data.getSymbol()).setVwap(data);
				}
			}
			else
			{
				// Baskets with no VWAP rows are only logged, and their symbols are left untouched.
				Log.notice("DBTradingSource", "setVwapSymbolData", "VwapSymbolData is null for all symbols of basket:"+baskets[i].getID());
			}
		}
	}
	
	private HashMap getAlgorithmData(String[] basketid) throws DBEngineException
	{
		Log.notice(getClass().getName(),"getAlgorithmData(basketid[])","getting AlgorithmData baskets:"+Arrays.toString(basketid));
		
		HashMap algorithmDataMap = new HashMap();
		
		int length = basketid.length;
		
		if (length  == 0)
			return algorithmDataMap;		
		
		final int threshold = 1000;
		
		int numOfCycle = 1;
		
		//if length is bigger than the threshold split into chunks no larger than the threshold
		if (length > threshold)
		{
			//calculate number of cycles needed
			numOfCycle = length / threshold + 1;
		}
		
		for (int cycle=0;cycle<numOfCycle;cycle++)
		{
			//if cycle is the last one
			int remainder = 0;
			
			if (cycle == (numOfCycle - 1))
			{	
				remainder = length - threshold * cycle;				
			}
			else
				remainder = threshold;				
		
			// A zero remainder would build an empty "in ()", so that cycle issues no query.
			if (remainder > 0) //can be zero if last cycle and length is a multiple of threshold
			{
				StringBuffer sb = new StringBuffer();
				
				sb.append("select * from AlgorithmDataTbl");				
				sb.append(" where basketid in (");
										
				int start = threshold * cycle;
								
				for (int i=start;i<(start+remainder);i++)
				{
					if (i != start)
						sb.append(",");
					
					sb.append("?");
				}
				
				sb.append(")");
				
				Connection con = null;
				PreparedStatement st = null;
				ResultSet rs = null;
					
				try {									
					// Each chunk opens and closes its own connection. A failure in a later chunk
					// discards the map built so far.
					con = getConnection(true);
					st = con.prepareStatement(sb.toString());	
					
					for (int i=0;i<remainder;i++)
						st.setString(i + 1, basketid[start + i]);
					
					rs = st.executeQuery();
					
					String basket_id;
					String data;
					
					while (rs.next()) {						
						// This relies on the column order of AlgorithmDataTbl under select *:
						// column 1 is the basket id and column 3 is the data.
						basket_id = rs.getString(1);
						data = toString(rs.getString(3));
						
						if (data != null)
							algorithmDataMap.put(basket_id, data);					
					}
				} catch (Throwable t) {
					Log.logException(Log.ERROR, t);
					// This is a read, so the rollback only resets the connection before it is
					// closed.
					if (con != null) {
						try {
							con.rollback();
						} catch (SQLException e) {
							;
						}
					}
					throw new DBEngineException(DBEngineError.get_algorithmdata_error, t);
				} finally {
					closeDBConnection(con, st, rs);	
				}
			}
		}
		Log.notice(getClass().getName(),"getAlgorithmData(basketid[])","finished getting AlgorithmData ");
		return algorithmDataMap;
	}	
	
	private HashMap getVwapSymbolData(String[] basketid) throws DBEngineException
	{
		Log.notice(getClass().getName(),"getVwapSymbolData(basketid[])","getting VwapSymbolData baskets:"+Arrays.toString(basketid));
		HashMap vwapSymbolDataMap = new HashMap();
		
		int length = basketid.length;
		
		if ( length > 0 )
		{
			StringBuffer sb = new StringBuffer();
			
			sb.append("select * from VwapSymbolDataTbl");
			sb.append(" where basketid in (");
									
			for (int i=0;i<length;i++)
			{
				if (i != 0)
					sb.append(",");
				
				sb.append("?");
			}
			
			sb.append(")");
			
			Connection con = null;
			PreparedStatement st = null;
			ResultSet rs = null;
				
			try {									
				con = getConnection(true);
				st = con.prepareStatement(sb.toString());
				
				for (int i=0;i<length;i++)
					st.setString(i + 1, basketid[i]);
				
				rs = st.executeQuery();
				
				String basket_id;				
				String vwapSymbolData;
				ArrayList list;
				
				while (rs.next()) {
					
					// Rows are grouped into one list per basket id. Rows whose data column is null
					// are skipped, so a basket with only such rows gets no list.
					basket_id = rs.getString(1);
					rs.getString(2);					
					
					vwapSymbolData = toString(rs.getString(3));
										
					if (vwapSymbolData != null)
					{
						list = (ArrayList)vwapSymbolDataMap.get(basket_id);						
						if (list == null)
						{
							list = new ArrayList();
							vwapSymbolDataMap.put(basket_id, list);
						}
						
						list.add(new VwapSymbolData(vwapSymbolData));					
					}
				}
			} catch (Throwable t) {
				Log.logException(Log.ERROR, t);
				if (con != null) {
					try {
						con.rollback();
					} catch (SQLException e) {
						;
					}
				}
				throw new DBEngineException(DBEngineError.get_vwapsymboldata_error, t);
			} finally {
				closeDBConnection(con, st, rs);	
			}
		}		
		Log.notice(getClass().getName(),"getVwapSymbolData(basketid[])","finished getting VwapSymbolData ");	
		return vwapSymbolDataMap;
	}	
	
	private void updateVwapSymbolData(BasketSymbolStatus[] bss, Connection con) throws Throwable {		

		try (CallableStatement cs = con.prepareCall("{call AlgorithmData_pkg.updateVwapSymboldata(?,?,?)}"))
		{						
			for (int i = 0, length = bss.length;i < length;i++)
			{				
				// Symbols without VWAP data are left unchanged in the table.
				if (bss[i].getVwap() != null)
				{					
					cs.setString(1, bss[i].getBasketID());
					cs.setString(2, bss[i].getSymbol());
					cs.setString(3, bss[i].getVwap().toString());					
					cs.addBatch();
				}
			}			
			
			cs.executeBatch();
		}		
	}
	
	private void updateAlgorithmData(String basketid, int algorithmType, String data, Connection con) throws Throwable {
		
		// Null data leaves the stored algorithm data as it is.
		if (data == null)		
			return;		
		
		try(CallableStatement cs = con.prepareCall("{call AlgorithmData_pkg.UPDATEALGORITHMBASKETDATA(?,?,?)}"))
		{				
			cs.setString(1, basketid);
			cs.setInt(2, algorithmType);
			cs.setString(3, data.toString());
			cs.executeUpdate();
		}		
	}
	
	private void saveInboundToOutboundMap(BasketSymbolStatus[] bssArray, EditBSS[] editBssArray, Connection con) throws SQLException {
	
		CallableStatement cs = null;

		try {

			int length = bssArray.length;
			
			if ( length > 0 )
			{
				//If one is a remove order action then all are.
				boolean isRemoveAction = editBssArray[0].getEditAction() == EditBSS.Action.REMOVE_ORDER;
				
				if ( isRemoveAction )
				{
					// Removal is keyed by ticket and basket only. Saving also records the symbol.
					cs = con.prepareCall("{call deleteInboundToOutboundMap(?,?)}");
	
					for (int i = 0; i < length; i++)
					{									
						// Key "t" holds the ticket ids for this symbol. A null list adds nothing
						// to the batch.
						String[] ticketList = (String[])editBssArray[i].get("t");
						
						if ( ticketList != null )
						{
							for (int j = 0; j < ticketList.length; j++)
							{
								cs.setString(1, ticketList[j]);
								cs.setString(2, bssArray[i].getBasketID());
								
								cs.addBatch();					
							}
						}
					}				
				}
				else
				{
		
					cs = con.prepareCall("{call saveInboundToOutboundMap(?,?,?)}");
	
					for (int i = 0; i < length; i++)
					{								
						String[] ticketList = (String[])editBssArray[i].get("t");
						
						if ( ticketList != null )
						{
							for (int j = 0; j < ticketList.length; j++)
							{
								cs.setString(1, ticketList[j]);
								cs.setString(2, bssArray[i].getBasketID());
								cs.setString(3, bssArray[i].getSymbol());							
								cs.addBatch();					
							}
						}
					}
				}
				
				cs.executeBatch();
				cs.close();
			}
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (Exception e) {
					Log.error(getClass().getName(),"saveInboundToOutboundMap",e);
				}
			}					
		}
	}	

    /*
     * Database adapter for basket, message and UDF writes. Each write method opens a connection with
     * false passed to getConnection and commits once at the end. It nulls con only after a successful
     * commit and close, so on any failure the finally block finds con set and rolls back everything
     * done on it.
     */

    @Override
    public void updateBasketSymbolStatus(BasketSymbolStatus[] bssList, EditBSS[] editBSS)
            throws DBEngineException {
        Connection con = null;
        CallableStatement cs = null;
        try {
            con = this.getConnection(false);
            // 23 placeholders. The parameter indices below must follow the updateBSS parameter
            // order exactly.
            cs = con.prepareCall(
                    "{call updateBSS(?,?,?,?,?," + "?,?,?,?,?," + "?,?,?,?,?,"
                    + "?,?,?," + "?,?,?,?,?)}");
            int SIZE = bssList.length;
            for (int i = 0; i < SIZE; i++) {
                BasketSymbolStatus bss = bssList[i];
                cs.setDouble(1, bss.getTotalQuantity());
                cs.setDouble(2, bss.getStrikePrice());
                cs.setDouble(3, bss.getCommitedQuantity());
                cs.setDouble(4, bss.getExecQuantity());
                cs.setDouble(5, bss.getLeavesQuantity());
                // Positions 6 and 7 are always sent as empty strings.
                cs.setString(6, "");
                cs.setString(7, "");
                cs.setString(8, bss.getCountry());
                cs.setString(9, bss.getCurrency());
                cs.setString(10, bss.getSector());
                cs.setString(11, bss.getIndustry());
                cs.setString(12, bss.getSymbol());
                cs.setString(13, bss.getBasketID());
                cs.setString(14, bss.getUserGroup());
                cs.setInt(15, bss.getActionHeld() ? 1 : 0);
                cs.setDouble(16, bss.getUserQuantity());
                cs.setDouble(17, bss.getUserPrice());
                cs.setString(18, bss.getUserDest());
                // editBSS is indexed in step with bssList and must be at least as long. A shorter
                // array throws inside the try, which rolls back the whole call.
                cs.setString(19, editBSS[i].getOldSymbol());
                cs.setDouble(20, bss.getStrike2());
                cs.setDouble(21, bss.getStrike3());
                cs.setDouble(22, bss.getMaxPrice());
                cs.setInt(23, bss.isAutoIncreaseShares() ? 1:0);
                cs.addBatch();
                // The map update runs immediately, before the batch executes, but on the same
                // connection, so it commits or rolls back with the batch.
                if (bss.getInboundTickets().size() > 0 && editBSS[i].isSymbolEdited()) {
                    this.updateInboundToOutboundMap(bss.getSymbol(), editBSS[i].getOldSymbol(), bss.getBasketID(), con);
                }
            }
            cs.executeBatch();
            // UDFs are written per symbol after the batch has executed, under type "BSS".
            for (int i = 0; i < SIZE; i++) {
                BasketSymbolStatus bss = bssList[i];
                setUDF(con, "BSS", bss.getBasketID(), bss.getSymbol(), bss.getAllUDFs());
            }
            // Vwap data and the inbound-to-outbound map are saved in the same transaction as the
            // rows above.
            updateVwapSymbolData(bssList, con);
            saveInboundToOutboundMap(bssList, editBSS, con);

            con.commit();
            con.close();
            con = null;
        } catch (Throwable t) {
            // Throwable is caught, so Errors are also wrapped and the connection is rolled back.
            throw new DBEngineException(DBEngineError.update_bss_error, t);
        } finally {
            // always shutdown connection if we aren't returning properly
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException ei) {
                    ;
                }
                try {
                    con.close();
                } catch (SQLException ei) {
                    ;
                }
            }
            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException e) {
                    Log.error(this.getClass().getName(), "updateBasketSymbolStatus", e);
                }
            }
        }
    }

    @Override
    public void updateIndexBSS(BasketSymbolStatus[] bssList, EditBSS[] editBSS) throws DBEngineException {
        Connection con = null;
        CallableStatement cs = null;
        try {
            con = this.getConnection(false);

            // 24 placeholders, in the order of the updateIndexBSS parameters.
            cs = con.prepareCall(
                    "{call updateIndexBSS (?,?,?,?,?," + "?,?,?,?,?," + "?," + "?,?,?,?,?,"
                    + "?," + "?,?,?," + "?,?,?,?)}");

            int SIZE = bssList.length;
            for (int i = 0; i < SIZE; i++) {
                BasketSymbolStatus bss = bssList[i];
                cs.setDouble(1, bss.getQuantityOutStanding());
                cs.setDouble(2, bss.getStrikePrice());
                cs.setString(3, "");
                cs.setString(4, "");
                cs.setString(5, bss.getCountry());
                cs.setString(6, bss.getCurrency());
                cs.setString(7, bss.getSector());
                cs.setString(8, bss.getIndustry());
                // Weight is the only value sent as a float.
                cs.setFloat(9, bss.getWeight());
                cs.setDouble(10, bss.getBuyQuantity());
                cs.setDouble(11, bss.getSellQuantity());
                cs.setDouble(12, bss.getBuyResidualSh());
                cs.setDouble(13, bss.getSellResidualSh());
                cs.setString(14, bss.getSymbol());
                cs.setString(15, bss.getBasketID());
                cs.setString(16, bss.getUserGroup());
                cs.setInt(17, bss.getActionHeld() ? 1 : 0);
                cs.setDouble(18, bss.getUserQuantity());
                cs.setDouble(19, bss.getUserPrice());
                cs.setString(20, bss.getUserDest());
                cs.setString(21, editBSS[i].getOldSymbol());
                cs.setDouble(22, bss.getStrike2());
                cs.setDouble(23, bss.getStrike3());
                cs.setDouble(24, bss.getMaxPrice());
                cs.addBatch();
                if (bss.getInboundTickets().size() > 0 && editBSS[i].isSymbolEdited()) {
                    this.updateInboundToOutboundMap(bss.getSymbol(), editBSS[i].getOldSymbol(), bss.getBasketID(), con);
                }
            }

            cs.executeBatch();
            for (int i = 0; i < SIZE; i++) {
                BasketSymbolStatus bss = bssList[i];
                // Index rows store UDFs under type "ISS". This method makes no vwap update, unlike
                // updateBasketSymbolStatus.
                setUDF(con, "ISS", bss.getBasketID(), bss.getSymbol(), bss.getAllUDFs());
            }
            saveInboundToOutboundMap(bssList, editBSS, con);

            con.commit();
            con.close();
            con = null;
        } catch (Throwable t) {
            throw new DBEngineException(DBEngineError.update_index_bss_error, t);
        } finally {
            // always shutdown connection if we aren't returning properly
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException ei) {
                    ;
                }
                try {
                    con.close();
                } catch (SQLException ei) {
                    ;
                }
            }
            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException e) {
                    Log.error(this.getClass().getName(), "updateIndexBSS", e);
                }
            }
        }
    }

    /**
     * Reads the Base64 UDF clob written by setUDF and decodes it into key/value pairs. A null clob
     * or an empty clob gives an empty map, never null.
     */
    private HashMap getUDF(String columnName, ResultSet rs) throws Throwable {
        Clob clob = rs.getClob(columnName);
        HashMap udfMap = new HashMap();
        if (clob != null) {
            StringBuffer sb = new StringBuffer();
            char[] buffer = new char[10240];
            Reader reader = null;
            try {
                reader = clob.getCharacterStream();
                int size = -1;
                while (true) {
                    try {
                        // A read of 0 chars loops again. Only a negative count, or an
                        // EOFException, ends the loop.
                        size = reader.read(buffer);
                    } catch (EOFException e) {
                        size = -1;
                    }
                    if (size > 0) {
                        sb.append(buffer, 0, size);
                    } else if (size < 0) {
                        break;
                    }
                }
            } finally {
                buffer = null;
                if (reader != null) {
                    reader.close();
                    reader = null;
                }
            }
            if (sb.length() > 0) {
                byte[] data = Base64.decode(sb.toString());
                sb = null;
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                try (UTFInputStream uis = new UTFInputStream(bais);) {
                    // The version is read to move past it; the pairs are parsed the same way
                    // whatever its value.
                    int version = uis.readInt();
                    int entries = uis.readInt();
                    for (int i = 0; i < entries; i++) {
                        String key = uis.readString();
                        String value = uis.readString();
                        udfMap.put(key, value);
                    }
                }
            }
        }
        return udfMap;
    }

    private void setUDF(
            Connection con,
            String udfType,
            String udfID,
            HashMap udfMap) throws Throwable {
        setUDF(con, udfType, udfID, null, udfMap);
    }

    /**
     * Serializes the map in the layout getUDF reads back: int version 0, int entry count, then
     * key/value string pairs. The bytes are Base64 encoded and stored in chunks of at most 4000
     * chars. The header is always written, so even an empty map produces data.
     */
    private void setUDF(Connection con, String udfType, String udfID, String symbol, HashMap udfMap)
            throws Throwable {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (UTFOutputStream uos = new UTFOutputStream(baos);) {
            // write version number
            uos.writeInt(0);
            // snapshot the map under its lock so the lock is held only briefly
            Map clonedMap;
            synchronized (udfMap) {
                clonedMap = (Map) udfMap.clone();
            }
            // write number of entries
            uos.writeInt(clonedMap.size());
            Iterator it = clonedMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                if (key != null) {
                    String value = (String) entry.getValue();
                    // A null value is stored as an empty string, so getUDF returns "" rather than
                    // null for it.
                    if (value == null) {
                        value = "";
                    }
                    uos.writeString(key);
                    uos.writeString(value);
                }
            }
        }
        byte[] data = baos.toByteArray();
        String base64Str = Base64.encode(data);
        data = null;

        // Chunking example: a 9000-char string is sent as chars 0-3999, 4000-7999 and 8000-8999.
        for (int i = 0; i < base64Str.length(); i += 4000) {
            String subStr = base64Str.substring(i,
                    Math.min(base64Str.length(), i + 4000));

            CallableStatement cs = null;
            try {
                // The first chunk goes through INSERT and every later chunk through APPEND. Chunks
                // must be sent in order, and the calls must share one connection so a failed
                // append rolls back the insert too.
                if (i == 0) {
                    cs = con.prepareCall("{ call UDF_PKG.INSERT_STRING_TO_UDF(?,?,?,?) }");
                } else {
                    cs = con.prepareCall("{ call UDF_PKG.APPEND_STRING_TO_UDF(?,?,?,?) }");
                }
                cs.setString(1, udfType);
                cs.setString(2, udfID);
                cs.setString(3, symbol);
                cs.setString(4, subStr);
                boolean result = cs.execute();
            } finally {
                if (cs != null) {
                    cs.close();
                }
            }
        }
    }

    /**
     * Same chunked Base64 layout as setUDF, keyed by subid, customer, account, strategy and
     * symbol. Unlike setUDF, the map is not snapshotted under a lock and values are written as
     * they are.
     */
    private void setPositionUDF(Connection con, String subid, String customer, String account,
            String strategy, String symbol, Map udfMap) throws Throwable {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (UTFOutputStream uos = new UTFOutputStream(baos);) {
            // write version number
            uos.writeInt(0);
            // write number of entries
            uos.writeInt(udfMap.size());

            Iterator it = udfMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();

                uos.writeString(key);
                uos.writeString(value);
            }
        }
        byte[] data = baos.toByteArray();
        String base64Str = Base64.encode(data);
        data = null;

        for (int i = 0; i < base64Str.length(); i += 4000) {
            String subStr = base64Str.substring(i,
                    Math.min(base64Str.length(), i + 4000));

            CallableStatement cs = null;
            try {
                if (i == 0) {
                    cs = con.prepareCall(
                            "{ call UDF_PKG.INSERT_STRING_TO_POSITION_UDF(?,?,?,?,?,?) }");
                } else {
                    cs = con.prepareCall(
                            "{ call UDF_PKG.APPEND_STRING_TO_POSITION_UDF(?,?,?,?,?,?) }");
                }
                cs.setString(1, subid);
                cs.setString(2, customer);
                cs.setString(3, account);
                cs.setString(4, strategy);
                cs.setString(5, symbol);
                cs.setString(6, subStr);
                boolean result = cs.execute();
            } finally {
                if (cs != null) {
                    cs.close();
                }
            }
        }
    }

    @Override
    public void initializeMessageSequenceNumberTable() throws DBEngineException {
        Log.notice(this.getClass().getName(), "initializeMessageSequenceNumberTable()",
                "initializing MessageSequenceNumberTable ");
        Connection con = null;
        Statement s = null;
        ResultSet r = null;
        try {
            // Read-only load, so the connection is requested with true. Nothing is committed.
            con = this.getConnection(true);
            s = con.createStatement();
            r = s.executeQuery("SELECT LOCAL_COMPID, REMOTE_COMPID, MSGSEQNUM "
                    + "FROM MESSAGE_SEQUENCE_NUMBER");
            MessageSequenceNumberTable messageSequenceNumberTable = MessageSequenceNumberTable.getInstance();

            while (r.next()) {
                String localCompID = r.getString(1);
                String remoteCompID = r.getString(2);
                long messageSequenceNumber = r.getLong(3);

                // Each row sets one local/remote pair in the shared table. Pairs not in the table
                // are left as they were, not cleared.
                messageSequenceNumberTable.setMessageSequenceNumber(localCompID, remoteCompID,
                        messageSequenceNumber);
            }
        } catch (Throwable t) {
            Log.logException(Log.ERROR, t);
            throw new DBEngineException(DBEngineError.initialize_messagesequencenumbertable_error,
                    t);
        } finally {
            // Releases the connection, statement and result set on both the success path and the
            // failure path.
            closeDBConnection(con, s, r);
        }
        Log.notice(this.getClass().getName(), "initializeMessageSequenceNumberTable()",
                "finished initializing MessageSequenceNumberTable ");
    }

    @Override
    public void archiveInboundTickets(String subid, List ticketids) throws DBEngineException {
        Statement stmt = null;
        CallableStatement cs = null;
        Connection con = null;
        try {
            con = this.getConnection(false);
            stmt = con.createStatement();
            // Before archiving, this deletes archive rows whose ticket has no MSGTYPE 'D' row in
            // INBOUND_MESSAGE_TBL. It runs in the same transaction as the archive batch.
            stmt.executeUpdate(
                    " delete from ARCHIVEINBOUNDTICKETTBL a  where not exists (select"
                    + " TICKETID from  INBOUND_MESSAGE_TBL b where b.TICKETID = a.TICKETID and"
                    + " MSGTYPE='D')");
            stmt.close();
            // One call per ticket id. An empty list still runs the delete and commits it.
            cs = con.prepareCall("{call saveInboundTicketToArchive(?,?)}");
            for (int k = 0; k < ticketids.size(); k++) {
                cs.setString(1, subid);
                cs.setString(2, (String) ticketids.get(k));
                cs.addBatch();
            }
            cs.executeBatch();
            con.commit();
            con.close();
            con = null;
        } catch (Exception e) {
            Log.logException(Log.ERROR, e);
            throw new DBEngineException(DBEngineError.archive_inboundtickets_error, e);
        } finally {
            // always shutdown connection if we aren't returning properly
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException ei) {
                    ;
                }
                try {
                    con.close();
                } catch (SQLException ei) {
                    ;
                }
            }
            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException e) {
                    Log.error(this.getClass().getName(), "archiveInboundTickets", e);
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ei) {
                    ;
                }
            }
        }
    }

    @Override
    public void saveBunchedMessage(boolean outbound, Message... messages) throws DBEngineException {
        // Outbound bunching returns after a log line, without touching the database.
        if (outbound) {
            Log.info(this.getClass().getName(), "saveBunchedMessage",
                    "Only messages related to inbound orders can be bunched in this version.");
            return;
        }

        Connection con = null;
        con = this.getConnection(false);
        CallableStatement cs = null;
        try {
            List<AppendMessageInfo> appendMessageInfoList = new ArrayList();
            cs = con.prepareCall("{call MESSAGE_PKG.SAVEBUNCHEDMESSAGE(?,?,?,?,?,?,?,?,?,?,?)}");
            for (Message message : messages) {
                // One non-TicketMessage aborts the whole call, and nothing from the batch is
                // committed.
                if (!(message instanceof TicketMessage)) {
                    throw new IllegalArgumentException("BunchedMessage can only be TicketMessage");
                }
                // execID stays "" for messages that are not Executions.
                String execID = "";
                String persistString = message.toPersistString();
                String remainingPersistString = "";
                // Persist strings longer than 32000 chars are split. For example, 70000 chars send
                // the first 32000 in the batch and keep the other 38000 as one tail, which
                // appendBunchedMessage writes later. The tail is not split again here.
                if (persistString.length() > DB_MESSAGE_MAX_STRING_LENGTH) {
                    remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
                    persistString = persistString.substring(0, DB_MESSAGE_MAX_STRING_LENGTH);
                }
                cs.setString(1, message.getMsgType());
                cs.setString(2, ((TicketMessage) message).TicketID);
                cs.setString(3, message.getClOrdID());
                if (message instanceof Execution) {
                    execID = ((Execution) message).getExecID();
                }
                cs.setString(4, execID);
                cs.setString(5, persistString);
                cs.setString(6, message.SendingTime);
                cs.setString(7, message.SenderCompID);
                cs.setString(8, message.SenderSubID);
                cs.setInt(9, message.getMsgRecordNumber());

                // The Transmit flag is stored as 1 or 0.
                if (((TicketMessage) message).Transmit) {
                    cs.setInt(10, 1);	// true
                } else {
                    cs.setInt(10, 0);	// false
                }
                cs.setString(11, message.getDestinationName());
                if (remainingPersistString.length() > 0) {
                    appendMessageInfoList.add(new AppendMessageInfo(message.getMsgType(), ((TicketMessage) message).TicketID, message.getClOrdID(), execID, remainingPersistString));
                }
                cs.addBatch();
            }
            cs.executeBatch();
            // Tails are appended only after the batch has executed, on the same connection, so
            // they commit or roll back together with the head rows.
            if (appendMessageInfoList.size() > 0) {
                this.appendBunchedMessage(con, appendMessageInfoList);
            }
            con.commit();
            con.close();
            con = null;
        } catch (Exception e) {
            Log.logException(Log.ERROR, e);
            throw new DBEngineException(DBEngineError.save_bunchedmessage_error, e);
        } finally {
            // always shutdown connection if we aren't returning properly
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException ei) {
                    ;
                }
                try {
                    con.close();
                } catch (SQLException ei) {
                    ;
                }
            }
            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException e) {
                    Log.error(this.getClass().getName(), "saveBunchedMessage", e);
                }
            }
        }
    }

    @Override
    public void updateBunchedMessage(boolean outbound, Message... messages) throws DBEngineException {
        if (outbound) {
            Log.info(this.getClass().getName(), "updateBunchedMessage",
                    "Only messages related to inbound orders can be bunched in this version.");
            return;
        }

        Connection con = null;
        CallableStatement cs = null;

        try {
            con = this.getConnection(false);
            // Only type, ticket, ClOrdID, exec id and persist string are sent. Sending time,
            // sender fields, record number, transmit flag and destination are not passed here.
            cs = con.prepareCall("{call MESSAGE_PKG.UPDATEBUNCHEDMESSAGE(?,?,?,?,?)}");
            String persistString;
            String execID;
            List<AppendMessageInfo> appendMessageInfoList = new ArrayList();
            for (Message message : messages) {
                execID = "";
                persistString = message.toPersistString();
                String remainingPersistString = "";
                if (persistString.length() > DB_MESSAGE_MAX_STRING_LENGTH) {
                    remainingPersistString = persistString.substring(DB_MESSAGE_MAX_STRING_LENGTH, persistString.length());
                    persistString = persistString.substring(0, DB_MESSAGE_MAX_STRING_LENGTH);
                }
                cs.setString(1, message.getMsgType());
                // The type check comes after parameter 1 is set, but the exception still aborts
                // the batch before anything executes.
                if (message instanceof TicketMessage) {
                    cs.setString(2, ((TicketMessage) message).getTicketID());
                } else {
                    throw new IllegalArgumentException("BunchedMessage can only be TicketMessage");
                }
                cs.setString(3, message.getClOrdID());
                if (message instanceof Execution) {
                    execID = ((Execution) message).getExecID();
                }
                cs.setString(4, execID);
                cs.setString(5, persistString);
                if (remainingPersistString.length() > 0) {
                    appendMessageInfoList.add(new AppendMessageInfo(message.getMsgType(), ((TicketMessage) message).TicketID, message.getClOrdID(), execID, remainingPersistString));
                }
                cs.addBatch();
            }
            cs.executeBatch();
            if (appendMessageInfoList.size() > 0) {
                this.appendBunchedMessage(con, appendMessageInfoList);
            }
            // The statement is closed before commit. Closing it again in finally has no effect
            // under JDBC.
            cs.close();
            con.commit();
            con.close();
            con = null;
        } catch (Exception e) {
            Log.logException(Log.ERROR, e);
            throw new DBEngineException(DBEngineError.update_bunchedmessage_error, e);
        } finally {
            // always shutdown connection if we aren't returning properly
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException ei) {
                    Log.logException(Log.ERROR, ei);
                }
                try {
                    con.close();
                } catch (SQLException ei) {
                    Log.logException(Log.ERROR, ei);
                }
            }
            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException e) {
                    Log.error(this.getClass().getName(), "updateBunchedMessage", e);
                }
            }
        }
    }

    @Override
    public void deleteBunchedMessage(boolean outbound, String... ticketIDs) throws DBEngineException {
        if (outbound) {
            Log.info(this.getClass().getName(), "deleteBunchedMessage",
                    "Only messages related to inbound orders can be bunched in this version.");
            return;
        }

        Connection con = null;
        CallableStatement cs = null;
        try {
            con = this.getConnection(false);
            cs = con.prepareCall("{call MESSAGE_PKG.DELETEBUNCHEDMESSAGE(?)}");
            // One delete call per ticket id. Duplicate ids simply repeat the call, and an empty
            // list executes an empty batch and commits.
            for (String ticketID : ticketIDs) {
                cs.setString(1, ticketID);
                cs.addBatch();
            }
            cs.executeBatch();
            cs.close();
            con.commit();
            con.close();
            con = null;
        } catch (Exception e) {
            Log.logException(Log.ERROR, e);
            throw new DBEngineException(DBEngineError.delete_bunchedmessage_error, e);
        } finally {
            // always shutdown connection if we aren't returning properly
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException ei) {
                    Log.logException(Log.ERROR, ei);
                }
                try {
                    con.close();
                } catch (SQLException ei) {
                    Log.logException(Log.ERROR, ei);
                }
            }
            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException e) {
                    Log.error(this.getClass().getName(), "deleteBunchedMessage", e);
                }
            }
        }
    }

    @Override
    public Map<String, List<Message>> loadBunchedMessage(boolean outbound,
                                                         String... ticketIDs) throws DBEngineException {
        Log.notice(getClass().getName(), "loadBunchedMessage()", "loading BunchedMessage  outbound:" + outbound);
        if (outbound) {
            Log.info(getClass().getName(), "loadBunchedMessage", "Only messages related to inbound orders can be bunched in this version.");
            return new HashMap<String, List<Message>>();
        }
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        String fixMsg;
        Map<String, List<Message>> map = new HashMap<>();
        try {
            con = getConnection(true);
            stmt = con.createStatement();
            rs = stmt.executeQuery("select * from BUNCHED_MESSAGE_TBL order by ABS(RPKID)");
            while (rs.next()) {
                String ticketid = toString(rs.getString("TICKETID"));
                char msgType = toString(rs.getString("MSGTYPE")).charAt(0);
                fixMsg = toString(rs.getString("FIXMSG"));
                // long messages are stored in a clob when the plain column is empty
                if (StringUtils.isNullOrWhitespace(fixMsg)) {
                    fixMsg = readClob(rs.getClob("FIXMSG3"));
                } else {
                    String fixMsg2 = rs.getString("FIXMSG2");
                    if (fixMsg2 != null) {
                        fixMsg += fixMsg2;
                    }
                }
                rs.getInt("MSGSEQNO");
                String destName = rs.getString("DESTNAME");
                List msgList = map.get(ticketid);
                if (msgList == null) {
                    msgList = new LinkedList<Message>();
                    map.put(ticketid, msgList);
                }
                Message msg = null;
                switch (msgType) {
                    case 'D': {
                        msg = new ZOrder(fixMsg, "\u0001");
                        ((ZOrder) msg).setDestinationName(destName);
                        break;
                    }
                    case 'F': {
                        msg = new OrderCancel(fixMsg, "\u0001");
                        break;
                    }
                    case 'G': {
                        msg = new OrderReplace(fixMsg, "\u0001");
                        break;
                    }
                    case '8': {
                        msg = new Execution(fixMsg, "\u0001");
                        break;
                    }
                    case '9': {
                        msg = new CancelReject(fixMsg, "\u0001");
                        break;
                    }
                    case 'H': {
                        msg = new OrderStatus(fixMsg, "\u0001");
                        break;
                    }
                    case 'Q': {
                        msg = new DKTrade(fixMsg, "\u0001");
                        break;
                    }
                }
                if (msg == null) {
                    throw new Exception("Invalid Message type in the BunchedMessageTbl.");
                }
                if (msg instanceof TicketMessage) {
                    TicketMessage tm = (TicketMessage) msg;
                    tm.TicketID = ticketid;
                }
                msgList.add(msg);
            }
            con.commit();
        } catch (Exception e) {
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException ec) {
                    Log.logException(Log.ERROR, ec);
                }
            }
            Log.logException(Log.ERROR, e);
            throw new DBEngineException(DBEngineError.load_bunchedmessage_error, e, new Object[0]);
        } finally {
            closeDBConnection(con, stmt, rs);
        }
        Log.notice(getClass().getName(), "loadBunchedMessage()", "finished loading BunchedMessage ");
        return map;
    }

    @Override
    public Map<Integer, List<TickRuleTbl.TickSize>> loadTickSizeMap() {
        Log.notice(getClass().getName(), "loadTickSizeMap()", "loading TickSizeMap ");
        HashMap<Integer, List<TickRuleTbl.TickSize>> ticksizeMap = new HashMap<>();
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            con = getConnection(true);
            stmt = con.createStatement();
            String sql = "SELECT * FROM TICKRULE ORDER BY PRICE DESC";
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                Integer ticknum = new Integer(rs.getInt("ID"));
                double prx = rs.getDouble("PRICE");
                double size = rs.getDouble("TICKSIZE");
                TickRuleTbl.TickSize ticksize = new TickRuleTbl.TickSize(prx, size);
                List<TickRuleTbl.TickSize> ticksizeList = ticksizeMap.get(ticknum);
                if (ticksizeList == null) {
                    ticksizeList = new ArrayList<>();
                    ticksizeMap.put(ticknum, ticksizeList);
                }
                ticksizeList.add(ticksize);
            }
            Log.notice(getClass().getName(), "loadTickSizeMap()", "finished loading TickSizeMap ");
            return ticksizeMap;
        } catch (Throwable e) {
            Log.logException(Log.EMERGENCY, "Error in loadTickSizeMap", e);
        } finally {
            closeDBConnection(con, stmt, rs);
        }
        Log.notice(getClass().getName(), "loadTickSizeMap()", "finished loading TickSizeMap ");
        return null;
    }

    @Override
    public void deleteUnsolicitedExecutions(Map clientid, Execution[] executions) throws DBEngineException {
        Connection con = null;
        CallableStatement cs = null;
        try {
            con = getConnection(false);
            cs = con.prepareCall("{call MESSAGE_PKG.DELETEEXECUTIONS(?)}");
            for (Execution exec : executions) {
                cs.setString(1, exec.getTicketID());
                cs.addBatch();
            }
            cs.executeBatch();
            con.commit();
            cs.close();
            con.close();
            cs = null;
            con = null;
        } catch (Exception ex) {
            Log.logException(Log.ERROR, ex);
            throw new DBEngineException(DBEngineError.delete_unsolicitedexecutions_error, ex, new Object[0]);
        } finally {
            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException e) {
                }
            }
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException e) {
                }
            }
        }
    }

    @Override
    public List<Execution> getUnsolicitedExecutions() throws DBEngineException {
        Connection con = null;
        ResultSet rs = null;
        Statement st = null;
        Execution execution = null;
        List<Execution> executions = null;
        Log.notice(getClass().getName(), "getUnsolicitedExecutions()", "getting Unsolicited Executions ");
        StringBuffer sb = new StringBuffer("SELECT FIXMSG,OM.TICKETID,FIXMSG2,FIXMSG3 FROM OUTBOUND_MESSAGE_TBL OM ");
        sb.append("WHERE MSGTYPE = '8' AND  NOT EXISTS (SELECT TICKETID FROM OUTBOUND_TICKETTBL OT WHERE OM.TICKETID = OT.TICKETID )");

        String queryString = sb.toString();

        try {
            con = getConnection(true);
            st = con.createStatement();
            rs = st.executeQuery(queryString);
            executions = new ArrayList<Execution>();
            while (rs.next()) {

                String fixMsg = toString(rs.getString(1));

                if (StringUtils.isNullOrWhitespace(fixMsg)) {
                    fixMsg = readClob(rs.getClob(4));
                } else {
                    String fixMsg2 = rs.getString(3);
                    if (fixMsg2 != null) {
                        fixMsg += fixMsg2;
                    }
                }
                String ticketid = toString(rs.getString(2));
                execution = new Execution(fixMsg, "\u0001");
                execution.TicketID = ticketid;
                execution.setDirection(Message.Direction.INBOUND);
                executions.add(execution);
            }

        } catch (Exception ex) {
            Log.logException(Log.ERROR, ex);
            throw new DBEngineException(DBEngineError.get_unsolicitedexecutions_error, ex, new Object[0]);
        } finally {
            closeDBConnection(con, st, rs);
        }
        Log.notice(getClass().getName(), "getUnsolicitedExecutions()", "finished getting Unsolicited Executions ");
        return executions;
    }

    @Override
    public List<DKTrade> getDKTrades() throws DBEngineException {
        Connection con = null;
        ResultSet rs = null;
        Statement st = null;
        DKTrade dkTrade = null;
        List<DKTrade> dkTrades = null;
        Log.notice(getClass().getName(), "getDKTrades()", "getting DK Trades ");
        StringBuffer sb = new StringBuffer("SELECT FIXMSG,OM.TICKETID,FIXMSG2,FIXMSG3 FROM OUTBOUND_MESSAGE_TBL OM ");
        sb.append("WHERE MSGTYPE = 'Q' AND  NOT EXISTS (SELECT TICKETID FROM OUTBOUND_TICKETTBL OT WHERE OM.TICKETID = OT.TICKETID )");
        String queryString = sb.toString();
        try {
            con = getConnection(true);
            st = con.createStatement();
            rs = st.executeQuery(queryString);
            dkTrades = new ArrayList<DKTrade>();
            while (rs.next()) {
                String fixMsg = toString(rs.getString(1));
                if (StringUtils.isNullOrWhitespace(fixMsg)) {
                    fixMsg = readClob(rs.getClob(4));
                } else {
                    String fixMsg2 = rs.getString(3);
                    if (fixMsg2 != null) {
                        fixMsg += fixMsg2;
                    }
                }
                String ticketid = toString(rs.getString(2));
                dkTrade = new DKTrade(fixMsg, "\u0001");
                dkTrade.TicketID = ticketid;
                dkTrade.setDirection(Message.Direction.OUTBOUND);
                dkTrades.add(dkTrade);
            }
        } catch (Exception ex) {
            Log.logException(Log.ERROR, ex);
            throw new DBEngineException(DBEngineError.get_dktrade_error, ex, new Object[0]);
        } finally {
            closeDBConnection(con, st, rs);
        }
        Log.notice(getClass().getName(), "getDKTrades()", "finished getting DK Trades ");
        return dkTrades;
    }

    public static  String readClob(Clob clob) throws Exception {
        String str = null;
        int len = 0;
        byte[] buff = new byte[8000];
        BufferedInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = new BufferedInputStream(clob.getAsciiStream());
            out = new ByteArrayOutputStream();
            while ((len = in.read(buff, 0, buff.length)) != -1) out.write(buff, 0, len);
            str = out.toString();
            out.flush();
        } catch (Exception te) {
            Log.notice("DBTradingSource", "readClob", te);
            throw te;
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                }
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                }
        }
        return str;
    }

    @Override
    public void resetConnection() throws Throwable {
        if (flatFileConnectionPool != null) flatFileConnectionPool.resetConnection();
    }

    private void appendOutboundMessage(Connection con, List<AppendMessageInfo> appendMessageInfoList) throws Exception {
        if (appendMessageInfoList != null) {
            for (AppendMessageInfo appendMessageInfo : appendMessageInfoList) {
                appendOutboundMessage(con, appendMessageInfo.getMsgtype(), appendMessageInfo.getTicketid(), appendMessageInfo.getClordid(), appendMessageInfo.getExecid(), appendMessageInfo.getMessage());
            }
        }
    }

    private void appendOutboundMessage(Connection con, String msgtype, String ticketid, String clordid, String execid, String message) throws Exception {
        appendMessage("{call MESSAGE_PKG.appendoutboundmessage(?,?,?,?,?)}", con, msgtype, ticketid, clordid, execid, message);
    }

    private void appendInboundMessage(Connection con, List<AppendMessageInfo> appendMessageInfoList) throws Exception {
        if (appendMessageInfoList != null) {
            for (AppendMessageInfo appendMessageInfo : appendMessageInfoList) {
                appendInboundMessage(con, appendMessageInfo.getMsgtype(), appendMessageInfo.getTicketid(), appendMessageInfo.getClordid(), appendMessageInfo.getExecid(), appendMessageInfo.getMessage());
            }
        }
    }

    private void appendInboundMessage(Connection con, String msgtype, String ticketid, String clordid, String execid, String message) throws Exception {
        appendMessage("{call MESSAGE_PKG.appendinboundmessage(?,?,?,?,?)}", con, msgtype, ticketid, clordid, execid, message);
    }

    private void appendBunchedMessage(Connection con, List<AppendMessageInfo> appendMessageInfoList) throws Exception {
        if (appendMessageInfoList != null) {
            for (AppendMessageInfo appendMessageInfo : appendMessageInfoList) {
                appendBunchedMessage(con, appendMessageInfo.getMsgtype(), appendMessageInfo.getTicketid(), appendMessageInfo.getClordid(), appendMessageInfo.getExecid(), appendMessageInfo.getMessage());
            }
        }
    }

    private void appendBunchedMessage(Connection con, String msgtype, String ticketid, String clordid, String execid, String message) throws Exception {
        appendMessage("{call MESSAGE_PKG.appendbunchedmessage(?,?,?,?,?)}", con, msgtype, ticketid, clordid, execid, message);
    }

    private void appendInboundTicketSummaryMessage(Connection con, String msgtype, String ticketid, String clordid, String execid, String message) throws Exception {
        appendMessage("{call appendInboundTicketSummary(?,?,?,?,?)}", con, msgtype, ticketid, clordid, execid, message);
    }

    private void appendOutboundTicketSummaryMessage(Connection con, String msgtype, String ticketid, String clordid, String execid, String message) throws Exception {
        appendMessage("{call appendOutboundTicketSummary(?,?,?,?,?)}", con, msgtype, ticketid, clordid, execid, message);
    }

    // Sends the message in chunks of at most 32000 characters, one call per chunk.
    private void appendMessage(String statementString, Connection con, String msgtype, String ticketid, String clordid, String execid, String message) throws Exception {
        while (true) {
            String msgToProcess;

            if (message.length() > DB_MESSAGE_MAX_STRING_LENGTH) {
                msgToProcess = message.substring(0, DB_MESSAGE_MAX_STRING_LENGTH);
                message = message.substring(DB_MESSAGE_MAX_STRING_LENGTH, message.length());
            } else {
                msgToProcess = message;
                message = "";
            }
            CallableStatement cs = null;
            try {
                cs = con.prepareCall(statementString);
                cs.setString(1, msgtype);
                cs.setString(2, ticketid);
                cs.setString(3, clordid);
                cs.setString(4, execid);
                cs.setString(5, msgToProcess);
                cs.execute();
            } catch (Exception e) {
                throw e;

            } finally {
                try {
                    if (cs != null) cs.close();
                } catch (Exception e) {
                }
            }
            if (message.length() <= 0) break;
        }
    }
}
// end DBTradingSource
