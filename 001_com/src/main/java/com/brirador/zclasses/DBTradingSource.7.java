package com.brirador.zclasses;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.StagingMessage;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.utils.DBEngineException;
import com.brirador.utils.IDBServerAdapter;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.exception.DBEngineError;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;

/**
 * Oracle-backed IDBServerAdapter. Read methods open their own connection and build baskets, waves,
 * order caches and staging messages from stored-procedure cursors. Write methods use a non-auto
 * connection and commit exactly once, so a failure at any step rolls back all of that call's
 * writes.
 */
public class

DBTradingSource

implements

IDBServerAdapter

{
	
	/**
	 * Read once when the class loads. When true, the read procedures get the sub id as parameter 1
	 * and return their cursor in slot 2. When false, they take no filter and the cursor is in slot
	 * 1.
	 */
	private static boolean filterTradeData = PropertyFile.getInstance().getBoolean("FILTER_TRADE_DATA", false);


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
			Log.logException( 5, e );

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
				cs.setString(1, sid);
				cs.registerOutParameter(2, OracleTypes.CURSOR);
				cs.execute();
				rs = ((OracleCallableStatement)cs).getCursor(2);
			}else {
				cs = con.prepareCall("{call setwaves_pkg.setwaves(?)}");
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
			Log.logException( 5, e );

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

	

	
	//=============================================TICKETS===========================================
	class TicketInfo        //not really a class, but a struct

    {

        /**
         * Plain holder with public fields and no behaviour. Note that replaceRequested starts as
         * true while the other flags start false.
         */
        public String waveid                    = "";               //clord by user        

        public String globalTicketid            = "";               //clord, my id

      public boolean cancelRequested         = false;            //clord

      public boolean replaceRequested         = true;             //clord

      public boolean partialReplaceRequested  = false;            //clord

      public String  currentDest             = "";               //routing

      public String  newDest                  = "";               //routing

      public boolean orderReRouted            = false;            //routing

      public String newOrderid                = "";               //routing

      public String inboundTicketId           = "";               //inbound clord

      public TicketInfo() {}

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
			Log.logException(5, e);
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
			Log.logException(5, e);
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
					Log.logException( 5, e );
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
				StagingMessage temp = new StagingMessage();
				temp.setId(toString(rs.getString("ID")));
				temp.setTotalShares(rs.getLong("TOTALSHARES"));
				temp.setSymbol(toString(rs.getString("SYMBOL")));
				
				temp.setStrikePrice(rs.getDouble("STRIKEPRICE"));

				temp.setSector(toString(rs.getString("SECTOR")));
				temp.setIndustry(toString(rs.getString("INDUSTRY")));
				temp.setUDF1(toString(rs.getString("UDF1")));
				temp.setUDF2(toString(rs.getString("UDF2")));
				temp.setCountry(toString(rs.getString("COUNTRY")));
			
				temp.setWeight(rs.getDouble("WEIGHT"));
				temp.setCurrency(toString(rs.getString("CURRENCY")));
				temp.setSide(toString(rs.getString("SIDE")));
				temp.setOrigin(toString(rs.getString("ORIGIN")));
				temp.setSubId(toString(rs.getString("SUBID")));
				temp.setUserGroup(toString(rs.getString("USERGROUP")));
				temp.setUserQuantity(rs.getDouble("USERQTY"));
				temp.setUserPrice(rs.getDouble("USERPRICE"));
				temp.setAccountName(toString(rs.getString("ACCOUNT")));
				rv.addElement(temp);
			}
		} catch (Exception e) {
			Log.logException(5, e);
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

			saveIndexBSS( (BasketSymbolStatus[])b.getStatusSymbols().toArray( new BasketSymbolStatus[0] ), 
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

		Log.logException( 5, t );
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

			Log.logException( 5, e );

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
		Log.logException(5, e);
		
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

	


	
}
