package com.brirador.zclasses;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.EditBSS;
import com.brirador.neuron.algorithm.vwap.VwapData;
import com.brirador.neuron.algorithm.vwap.VwapSymbolData;
import com.brirador.neuron.client.ThreadFactory;
import com.brirador.server.ITradeMonitor;
import com.brirador.server.TradeMonitorFactory;
import com.brirador.utils.DBEngineException;
import com.brirador.utils.IDBServerAdapter;
import com.brirador.utils.Log;
import com.brirador.utils.ServerDBEngineEventManager;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.exception.DBEngineError;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import oracle.sql.CLOB;

public class DBTradingSource implements IDBServerAdapter {
	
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
			Log.logException(5, e);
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
			Log.logException(5, e);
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
	
	private int concatIndex = 0;
	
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
			Log.logException(5, t);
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
			Log.logException(5, t);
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
					Log.logException(5, t);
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
				Log.logException(5, t);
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
}
