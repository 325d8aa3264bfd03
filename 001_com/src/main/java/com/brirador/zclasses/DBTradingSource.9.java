package com.brirador.zclasses;

import com.brirador.base.Allocation;
import com.brirador.base.Basket;
import com.brirador.base.Ticket;
import com.brirador.message.Message;
import com.brirador.utils.DBEngineException;
import com.brirador.utils.IDBServerAdapter;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.exception.DBEngineError;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;

public class DBTradingSource implements IDBServerAdapter
{

  // when set, the basket procedures are called with the subID so the database filters the rows
  private static boolean filterTradeData = false;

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
    CallableStatement cs = null;
    ResultSet rs = null;
    try
    {
      String query = "SELECT FixMsg, FixMsg2 , FixMsg3 FROM " + table + " WHERE MsgType = 'J'";
      Statement stmt = con.createStatement();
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
      Log.logException( 5, e );
      throw new DBEngineException( DBEngineError.get_allocation_error, e );
    }
    finally
    {
      closeDBConnection( con, cs, rs );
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
      Log.logException( 5, e );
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
      Log.logException( 5, e );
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
      Log.logException( 5, e );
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
      case 1:
        rv = saveOrders( messages, isCached );
        break;
      case 3:
        rv = saveOrderCancels( messages, isCached );
        break;
      case 7:
        rv = saveOrderReplaces( messages, isCached );
        break;
    }
    return rv;
  }


}
