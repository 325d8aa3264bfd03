/*
 * Gives access to one database through an Oracle UCP connection pool: it runs plain and prepared
 * queries, single and batch updates, and moves CLOB and BLOB values between Java arrays and JDBC
 * LOBs. Each call borrows a pooled connection through getConnection and gives it back through
 * closeConnection. The only exception is a query whose first page fills FETCH_SIZE rows: then the
 * open result set, statement and connection go to a RemoteQueryResultIterator registered under a
 * generated ID. LOB sizes are checked against a 500 MB cap both when parameters are sent and while
 * rows are read. The pool is found by a name built from the connection details, and reset
 * refreshes it by that name.
 */
package com.aldavio.utils.db.connection;

import com.brirador.utils.Log;
import com.aldavio.utils.db.connection.param.DBSerialBlob;
import com.aldavio.utils.db.connection.param.DBSerialClob;
import com.aldavio.utils.db.connection.param.InParameter;
import com.aldavio.utils.db.connection.param.ProcedureOutParameter;
import com.aldavio.utils.db.connection.param.QueryResultParameter;
import com.aldavio.utils.db.connection.result.ProcedureResult;
import com.aldavio.utils.db.connection.result.QueryResult;
import com.aldavio.utils.db.connection.result.RemoteQueryResultIterator;
import com.aldavio.utils.db.connection.result.RemoteResultIteratorIDGenerator;
import com.aldavio.utils.db.connection.result.RemoteResultIteratorRegistryHolder;
import com.aldavio.utils.db.connection.result.ResultIterator;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.rowset.RowSetMetaDataImpl;

import oracle.ucp.admin.UniversalConnectionPoolManager;
import oracle.ucp.admin.UniversalConnectionPoolManagerImpl;
import oracle.ucp.jdbc.PoolDataSource;
import oracle.ucp.jdbc.PoolDataSourceFactory;

import org.apache.commons.lang.ArrayUtils;

public class DBConnection implements IDirectDBConnection
{
	/**
	 * Upper bound of pooled connections. Once all 50 are borrowed, getConnection waits up to
	 * CONNECTION_WAIT_TIMEOUT seconds for one to be returned.
	 */
	private static final int MAX_LIMIT = 50;
	private static final int MIN_LIMIT = 2;
	/**
	 * Passed to setConnectionWaitTimeout, which UCP reads as seconds.
	 */
	private static final int CONNECTION_WAIT_TIMEOUT = 60;
	private ConnectionDetails connectionDetails;	
	
	/**
	 * Max Memory in bytes
	 */
	private static final long MAX_MEMORY_LIMIT_RESULTSET = (500*1024*1024);// 500m	
	private PoolDataSource pds;
	
	protected DBConnection(ConnectionDetails connectionDetails) throws SQLException 
	{
		// The field must be set before initUCP, because getPoolName reads it to name the pool.
		this.connectionDetails = connectionDetails;	
		initUCP(connectionDetails);
	}
	
	/**
	 * Configures the pool and borrows one connection to prove it works. If any step throws
	 * SQLException, the named pool is destroyed so no half-built pool is left registered, and the
	 * original exception is rethrown.
	 */
	private void initUCP(ConnectionDetails connectionDetails) throws SQLException
	{
		try 
		{
			pds = PoolDataSourceFactory.getPoolDataSource();	
			pds.setConnectionFactoryClassName(connectionDetails.getConnectionFactoryClassName());
			pds.setURL(connectionDetails.getDBURL());
			pds.setUser(connectionDetails.getDBUser());
			pds.setPassword(connectionDetails.getDBPassword());			
			pds.setMaxPoolSize(MAX_LIMIT);
			pds.setValidateConnectionOnBorrow(true);	
			pds.setMinPoolSize(MIN_LIMIT);
			pds.setConnectionWaitTimeout(CONNECTION_WAIT_TIMEOUT);			
			pds.setConnectionPoolName(getPoolName());	
			// Validation on borrow is on, so this borrow also tests the connection before the
			// constructor returns.
			checkConnection();			
		} 
		catch (SQLException e) 
		{
			try 
			{
				destroyPool();
			}
			catch(Exception ec)
			{
				Log.error(getClass().getName(), "initUCP()", ec);
			}
			throw e;
		}		
	}
		
	/**
	 * Borrows and at once returns one connection, so unreachable databases surface as
	 * SQLException. resetIfConnectionLost uses this as its probe.
	 */
	protected void checkConnection() throws SQLException
	{
		pds.getConnection().close();
	}

	@Override
	public synchronized Connection getConnection() throws SQLException
	{
		Connection returnValue = pds.getConnection();
		// Forced on each borrow because the batch update turns auto-commit off. A connection
		// returned in that state is put back to auto-commit here.
		returnValue.setAutoCommit(true);
		return returnValue;
	}
	
	//not supported yet
	@Override
	public ProcedureResult executePrepareCall(String call, InParameter inParameter,
			ProcedureOutParameter procedureOutParameter) throws Exception 
	{
		throw new UnsupportedOperationException("Method executePrepareCall(String,List<InParam<?>>,List<ProcedureOutParam>) not yet implemented.");
	}
	
	/**
	 * Closes in the order result set, statement, connection, each in its own try. A failure is
	 * only logged, so the later resources are still closed and closing the connection returns it
	 * to the pool. Any argument may be null.
	 */
	protected void closeConnection(Connection con, Statement st, ResultSet rs)
	{
		if(rs != null)
		{
			try
			{
				rs.close(); 
			}
			catch(Exception ec)
			{
				Log.error(getClass().getName(), "closeConnection(Connection,Statement,ResultSet) - closing ResultSet", ec);
			}
		}
		if(st != null)
		{
			try
			{
				st.close(); 
			}
			catch(Exception ec)
			{
				Log.error(getClass().getName(), "closeConnection(Connection,Statement,ResultSet) - closing Statement", ec);
			}			
		}
		if(con != null)
		{
			try
			{
				con.close(); 
			}
			catch(Exception ec)
			{
				Log.error(getClass().getName(), "closeConnection(Connection,Statement,ResultSet) - closing Connection", ec);
			}			
		}		
	}

	@Override
	public ResultIterator<QueryResult> executeQuery(String query,
			QueryResultParameter queryResultParamater) throws Exception
	{
		Connection con = null;
		Statement st = null;
		ResultSet rs = null;
		try 
		{
			con = getConnection();
			st = con.createStatement();
			// Asks the driver for FETCH_SIZE rows per round trip, which matches the page size
			// getResultIterator reads.
			st.setFetchSize(FETCH_SIZE);
			rs = st.executeQuery(query);
			return getResultIterator(con, queryResultParamater, rs, st);
		} 
		catch (Exception e) 
		{
			// Only on failure: on success getResultIterator has closed them, or handed them to
			// the remote iterator that serves the later pages.
			closeConnection(con, st, rs);	
			throw e;
		}
	}	
	
	/**
	 * Copies the column metadata into a detached RowSetMetaDataImpl so it stays usable after the
	 * result set is closed. It must therefore run before closeConnection, as getResultIterator
	 * orders it.
	 */
	protected RowSetMetaDataImpl getMetaData(ResultSet resultSet) throws Exception
	{
		ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
		int columnCount = resultSetMetaData.getColumnCount();
		RowSetMetaDataImpl returnValue = new RowSetMetaDataImpl();
		returnValue.setColumnCount(columnCount);		
		for (int i = 1; i <= columnCount; i++)
		{
			returnValue.setAutoIncrement(i, resultSetMetaData.isAutoIncrement(i));
			returnValue.setCaseSensitive(i, resultSetMetaData.isCaseSensitive(i));
			returnValue.setSearchable(i, resultSetMetaData.isSearchable(i));
			returnValue.setCurrency(i, resultSetMetaData.isCurrency(i));
			returnValue.setNullable(i, resultSetMetaData.isNullable(i));
			returnValue.setSigned(i, resultSetMetaData.isSigned(i));
			// RowSetMetaDataImpl rejects negative sizes, precisions and scales with SQLException,
			// so negative driver values are skipped and the defaults are left in place.
			if (resultSetMetaData.getColumnDisplaySize(i) >= 0)
			{
				returnValue.setColumnDisplaySize(i, resultSetMetaData.getColumnDisplaySize(i));
			}
			returnValue.setColumnLabel(i, resultSetMetaData.getColumnLabel(i));
			returnValue.setColumnName(i, resultSetMetaData.getColumnName(i));
			returnValue.setSchemaName(i, resultSetMetaData.getSchemaName(i));
			if (resultSetMetaData.getPrecision(i) >= 0)
			{
				returnValue.setPrecision(i, resultSetMetaData.getPrecision(i));
			}
			if (resultSetMetaData.getScale(i) >= 0)
			{
				returnValue.setScale(i, resultSetMetaData.getScale(i));
			}
			returnValue.setTableName(i, resultSetMetaData.getTableName(i));
			returnValue.setCatalogName(i, resultSetMetaData.getCatalogName(i));
			returnValue.setColumnType(i, resultSetMetaData.getColumnType(i));
			returnValue.setColumnTypeName(i, resultSetMetaData.getColumnTypeName(i));
		}
		return returnValue;		
	}	
	
	/**
	 * Reads at most FETCH_SIZE rows. It takes the columns named in the parameter holders, by index
	 * when the index is not -1, otherwise by column name, and adds up the LOB lengths seen on this
	 * page. If the parameter or the result set is null, it closes everything and returns null.
	 */
	private ResultIterator<QueryResult> getResultIterator(Connection con, QueryResultParameter queryResultParamater,
			ResultSet resultSet, Statement st) throws Exception
	{
		ResultIterator<QueryResult> returnValue = null;
		List<QueryResult> queryResultList = new ArrayList<QueryResult>();
		long currentResultSetMemory = 0;
		if (queryResultParamater != null && resultSet != null)
		{
			while (queryResultList.size() < FETCH_SIZE && resultSet.next())
			{
				QueryResult queryResult = new QueryResult();
				Set<QueryResultParameter.QueryResultParamaterHolder> queryResultParamaterHolderSet = queryResultParamater.getAll();
				for (QueryResultParameter.QueryResultParamaterHolder queryResultParam:queryResultParamaterHolderSet)
				{
					if(queryResultParam.getIndex()!=-1)
					{
						// The extractor checks the cap against the running total plus this value's
						// length, but returns only this value's length. The sum is carried here.
						currentResultSetMemory = currentResultSetMemory + extractQueryResultFromResultSetByIdx(resultSet,queryResultParam.getIndex(), queryResult, currentResultSetMemory);
					}
					else if (queryResultParam.getColumnName() != null)
					{
						currentResultSetMemory = currentResultSetMemory + extractQueryResultFromResultSetByColName(resultSet,queryResultParam.getColumnName(), queryResult, currentResultSetMemory);
					}					
				}
				queryResultList.add(queryResult);
			}
			// a full first page means more rows may follow; keep the result set open for remote paging
			if (queryResultList.size() != FETCH_SIZE)
			{
				returnValue = new ResultIterator<QueryResult>(queryResultList, null);				
				if(queryResultParamater.isMetaDataRequired())
				{
					returnValue.setMetaData(getMetaData(resultSet));				
				}
				closeConnection(con, st, resultSet);				
			}
			else
			{
				// From here on the registered iterator owns the result set, statement and
				// connection, so they are deliberately left open.
				RemoteQueryResultIterator remoteQueryResultIterator = new RemoteQueryResultIterator(RemoteResultIteratorIDGenerator.getNextID(), resultSet, st, con, queryResultParamater);
				RemoteResultIteratorRegistryHolder.add(remoteQueryResultIterator);
				returnValue = new ResultIterator<QueryResult>(queryResultList, remoteQueryResultIterator.getID());
				if(queryResultParamater.isMetaDataRequired())
				{
					// Read after registration while the result set is still open.
					returnValue.setMetaData(getMetaData(resultSet));				
				}
			}	
		}
		else
		{
			closeConnection(con, st, resultSet);				
		}
		return returnValue;
	}	

	/**
	 * Returns the driver's update count. The size check runs before any parameter is bound, so an
	 * oversized LOB aborts the statement before it executes.
	 */
	@Override
	public Integer executePrepareStatementUpdate(String call,
			InParameter inParameter) throws Exception 
	{
		Connection con = null;
		PreparedStatement preparedStatement = null;
		try
		{
			con = getConnection();	
			preparedStatement = con.prepareStatement(call);
			validateMaxClobBlobLength(Arrays.asList(inParameter));
			setInParameter(preparedStatement, inParameter);
			return preparedStatement.executeUpdate();
		}
		finally
		{
			closeConnection(con, preparedStatement, null);
		}
	}
	
	/**
	 * Runs all rows in one transaction. Each InParameter becomes one batch entry, the commit
	 * follows executeBatch, and any exception rolls back before it is rethrown. The array holds
	 * one update count per batch entry.
	 */
	@Override
	public Integer[] executePrepareStatementBatchUpdate(String call,
			List<InParameter> inParamsList) throws Exception 
	{
		Connection con = null;
		PreparedStatement preparedStatement = null;
		try
		{
			con = getConnection();	
			con.setAutoCommit(false);
			preparedStatement = con.prepareStatement(call);				
			validateMaxClobBlobLength(inParamsList);			
			setInParameterBatch(preparedStatement, inParamsList);
			int[] returValue = preparedStatement.executeBatch();
			con.commit();
			return ArrayUtils.toObject(returValue);
		}
		catch(Exception e)
		{
			try
			{
				// Rollback failures are swallowed so the original exception is the one that
				// reaches the caller.
				con.rollback();
			}
			catch(Exception ec)
			{
				//ignore
			}
			throw e;
		}
		finally
		{
			closeConnection(con, preparedStatement, null);
		}
	}
	
	@Override
	public ResultIterator<QueryResult> executePrepareStatementQuery(
			String call, InParameter inParameter,
			QueryResultParameter queryResultParamater) throws Exception 
	{
		Connection con = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		try 
		{
			con = getConnection();
			preparedStatement = con.prepareStatement(call);
			preparedStatement.setFetchSize(FETCH_SIZE);
			validateMaxClobBlobLength(Arrays.asList(inParameter));
			setInParameter(preparedStatement, inParameter);
			resultSet = preparedStatement.executeQuery();
			return getResultIterator(con, queryResultParamater, resultSet, preparedStatement);
		} 
		catch (Exception e) 
		{
			// Only on failure, as in executeQuery.
			closeConnection(con, preparedStatement, resultSet);	
			throw e;
		}
	}	
		
	/**
	 * Map keys are used as 1-based JDBC parameter indexes. DBSerialClob and DBSerialBlob values
	 * are streamed into driver LOBs, and all other values go through setObject. A null parameter
	 * binds nothing.
	 */
	protected void setInParameter(PreparedStatement ps,
			InParameter inParameter) throws Exception 
	{
		if(inParameter != null)
		{
			Map<Integer, Object> all = inParameter.getAll();		
			Set<Integer> keySet = all.keySet();
			for (Integer index:keySet)
			{
				if(inParameter.get(index) instanceof DBSerialClob)
				{
					writeClob(ps, (DBSerialClob)inParameter.get(index),index);
				}
				else if(inParameter.get(index) instanceof DBSerialBlob)
				{
					writeBlob(ps, (DBSerialBlob)inParameter.get(index),index);
				}
				else
				{
					ps.setObject(index, inParameter.get(index));
				}			
			}
		}
	}	
	
	/**
	 * Binds and adds one batch entry per list element. A null list adds no entries.
	 */
	protected void setInParameterBatch(PreparedStatement ps,
			List<InParameter> inParamsList) throws Exception 
	{
		if(inParamsList != null)
		{
			for(InParameter inParams:inParamsList)
			{
				setInParameter(ps, inParams);	
				ps.addBatch();
			}
		}
	}	
	
	/**
	 * The bound is inclusive: a total equal to 524,288,000 already fails. Below the bound the
	 * total is only logged at debug level.
	 */
	protected void checkMaxMemory(long length) throws IllegalStateException
	{
		if(length >= MAX_MEMORY_LIMIT_RESULTSET)
		{
			IllegalStateException err = new IllegalStateException("Max Clob/Blob Memory Breached(Bytes): " + length +", db operation aborted.");
			Log.error(getClass().getName(), "checkMaxMemory",  "Max Clob/Blob Memory Breached(Bytes): " + length +", db operation aborted.",err);
			throw err;
		}
		else
		{
			Log.debug(getClass().getName(), "checkMaxMemory", "Total(bytes) in memory for Clob/Blob operations: " + length);
		}
	}
	
	@SuppressWarnings("resource")
	private void writeClob(PreparedStatement ps, DBSerialClob chClob, int index) throws Exception
	{
		Writer writer = null;
		CharArrayReader reader = null;
		try
		{
			char[] arr = chClob.getChars();
			if (arr == null)
			{				
				ps.setNull(index, Types.CLOB);
			}
			else if (arr.length <= 0)
			{
				Clob clob = ps.getConnection().createClob();
				ps.setClob(index, clob);
			}
			else
			{
				Clob clob = ps.getConnection().createClob();
				int len = 0;
				writer = clob.setCharacterStream(1);
				char[] pageBuffer = new char[1048576];					
				reader = new CharArrayReader(arr);
				while ((len = reader.read(pageBuffer, 0, pageBuffer.length)) != -1)
				{
					writer.write(pageBuffer, 0, len);
				}
				ps.setClob(index, clob);
			}
		}
		finally
		{
			try
			{
				if(reader != null)
				{
					reader.close();
				}
			}
			catch(Exception e)
			{
				Log.error(getClass().getName(), "writeClob(PreparedStatement,DBSerialClob,index)", e);
			}
			try
			{
				if(writer != null)
				{
					writer.close();
				}
			}
			catch(Exception e)
			{
				Log.error(getClass().getName(), "writeClob(PreparedStatement,DBSerialClob,index)", e);
			}			
		}
	}
	
	@SuppressWarnings("resource")
	private void writeBlob(PreparedStatement ps, DBSerialBlob serialBlob,int index)
			throws Exception
	{
		
		OutputStream out = null;
		ByteArrayInputStream in = null;
		try
		{
			byte[] arr = serialBlob.getBytes();
			if (arr == null)
			{				
				ps.setNull(index, Types.BLOB);
			}
			else if (arr.length <= 0)
			{
				Blob dbBlob = ps.getConnection().createBlob();
				ps.setBlob(index, dbBlob);
			}
			else
			{
				Blob dbBlob = ps.getConnection().createBlob();
				out = dbBlob.setBinaryStream(1);	
				in = new ByteArrayInputStream(arr);
				int len = 0;
				byte[] pageBuffer = new byte[1048576];
				while ((len = in.read(pageBuffer, 0, pageBuffer.length)) != -1)
				{
					out.write(pageBuffer, 0, len);
				}
				ps.setBlob(index, dbBlob);				
			}
		}
		finally
		{
			try
			{
				if(out != null)
				{
					out.close();
				}
			}
			catch(Exception e)
			{
				Log.error(getClass().getName(), "writeBlob(PreparedStatement,DBSerialBlob,index)", e);
			}
			try
			{
				if(in != null)
				{
					in.close();
				}
			}
			catch(Exception e)
			{
				Log.error(getClass().getName(), "writeBlob(PreparedStatement,DBSerialBlob,index)", e);
			}			
		}		
	}	
	
	/**
	 * Copies one column of the current row into queryResult by index. BLOB and CLOB values become
	 * DBSerialBlob or DBSerialClob arrays, and the LOB is freed afterwards. The return value is
	 * that LOB's length, or 0 for other types.
	 */
	protected long extractQueryResultFromResultSetByIdx(ResultSet resultSet,
			int index, QueryResult queryResult, long maxMemoryUsed)
			throws Exception
	{
		Clob clob = null;
		Blob blob = null;
		try
		{
			long clobbloblength = 0;
			if (resultSet.getObject(index) instanceof Blob)
			{
				blob = resultSet.getBlob(index);
				clobbloblength = blob.length();
				maxMemoryUsed = maxMemoryUsed + clobbloblength;
				// Checked before the LOB is read into memory. With 400 MB already on the page, a
				// 150 MB BLOB makes 550 MB, and the row is aborted with IllegalStateException.
				checkMaxMemory(maxMemoryUsed);
				queryResult.addValue(index,new DBSerialBlob(extractBlobAsBytes(blob)));
			}
			else if (resultSet.getObject(index) instanceof Clob)
			{
				clob = resultSet.getClob(index);
				clobbloblength = clob.length();
				maxMemoryUsed = maxMemoryUsed + clobbloblength;
				checkMaxMemory(maxMemoryUsed);
				queryResult.addValue(index, new DBSerialClob(extractClobAsBytes(clob)));
			}
			else
			{
				queryResult.addValue(index, resultSet.getObject(index));
			}
			return clobbloblength;
		}
		finally
		{
			try
			{
				if(clob != null)
				{
					clob.free();
				}
			}
			catch(Exception e)
			{
				Log.error(getClass().getName(), "extractQueryResultFromResultSetByIdx", e);
			}
			try
			{
				if(blob != null)
				{
					blob.free();
				}
			}
			catch(Exception e)
			{
				Log.error(getClass().getName(), "extractQueryResultFromResultSetByIdx", e);
			}			
		}		
	}

	/**
	 * Same as extractQueryResultFromResultSetByIdx, but addresses the column and the stored value
	 * by column name.
	 */
	protected long extractQueryResultFromResultSetByColName(ResultSet resultSet,
			String column, QueryResult queryResult, long maxMemoryUsed)
			throws Exception
	{
		Clob clob = null;
		Blob blob = null;
		try
		{
			long clobbloblength = 0;
			if (resultSet.getObject(column) instanceof Blob)
			{
				blob = resultSet.getBlob(column);
				clobbloblength = blob.length();
				maxMemoryUsed = maxMemoryUsed + clobbloblength;
				checkMaxMemory(maxMemoryUsed);
				queryResult.addValue(column, new DBSerialBlob(extractBlobAsBytes(blob)));
			}
			else if (resultSet.getObject(column) instanceof Clob)
			{
				clob = resultSet.getClob(column);
				clobbloblength = clob.length();
				maxMemoryUsed = maxMemoryUsed + clobbloblength;
				checkMaxMemory(maxMemoryUsed);
				queryResult.addValue(column, new DBSerialClob(extractClobAsBytes(clob)));
			}
			else
			{
				queryResult.addValue(column, resultSet.getObject(column));
			}
			return clobbloblength;
		}
		finally
		{
			try
			{
				if(clob != null)
				{
					clob.free();
				}
			}
			catch(Exception e)
			{
				Log.error(getClass().getName(), "extractQueryResultFromResultSetByColName", e);
			}
			try
			{
				if(blob != null)
				{
					blob.free();
				}
			}
			catch(Exception e)
			{
				Log.error(getClass().getName(), "extractQueryResultFromResultSetByColName", e);
			}
		}
	}
	/**
	 * A null LOB gives null and an empty LOB gives an empty array. The int cast cannot overflow
	 * when called from the extractors, because they reject lengths of 524,288,000 and up before
	 * this runs.
	 */
	protected byte[] extractBlobAsBytes(Blob blob) throws Exception
	{
		if (blob == null)
		{
			return null;
		}
		if (blob.length() <= 0)
		{
			return new byte[] {};
		}
		return blob.getBytes(1L, (int)blob.length());		
	}
	
	/**
	 * Despite its name, this returns the CLOB's characters. It reads them from the character
	 * stream in 4096-character pieces.
	 */
	protected char[] extractClobAsBytes(Clob clob) throws Exception
	{
		if (clob == null)
		{
			return null;
		}
		if (clob.length() <= 0)
		{
			return new char[] {};
		}
		
		// The characters come from the character stream, so no byte decoding is involved.
		String str = null;
		int len = 0;
		char[] buff = new char[4096];
		BufferedReader in = null;
		StringWriter out = null;
		try
		{
			in = new BufferedReader(clob.getCharacterStream());
			out = new StringWriter();
			while ((len = in.read(buff, 0, buff.length)) != -1)
			{
				out.write(buff, 0, len);
			}
			str = out.toString();
			out.flush();
			return str.toCharArray();
		}
		catch(Exception te)
		{
			// Logged at notice level and rethrown unchanged, so the caller's cleanup still runs.
			Log.notice(getClass().getName(), "extractClobAsBytes", te);
			throw te;
		}
		finally 
		{
			if(out != null)
			{
				try 
				{
					out.close();
				} 
				catch (IOException e) 
				{
					//ignore
				}
			}
			if(in != null)
			{
				try 
				{
					in.close();
				} 
				catch (IOException e) 
				{
					//ignore
				}
			}
		}
		
	}
	
	/**
	 * Sums the LOB lengths over every value of every parameter in the list, so a batch is limited
	 * as a whole. For example, two 300 MB BLOBs in different rows fail on the second one. Null
	 * parameters and null arrays add nothing.
	 */
	protected void validateMaxClobBlobLength(List<InParameter> inParameterList)
	{
		long estimate = 0;
		for(InParameter inParam:inParameterList)
		{
			if(inParam == null)
			{
				continue;
			}
			Collection<Object> values = inParam.getAll().values();
			for(Object o:values)
			{
				if(o instanceof DBSerialBlob)
				{
					byte[] blob = ((DBSerialBlob) o).getBytes();
					if(blob != null)
						estimate = estimate + blob.length;
				}
				else if(o instanceof DBSerialClob)
				{
					char[] clob = ((DBSerialClob)o).getChars();
					if(clob != null)
						estimate += clob.length;
				}
				// Checked after each value, so the first value that crosses the bound aborts the
				// check.
				checkMaxMemory(estimate);
			}
		}
	}
	@Override
	public synchronized void reset() throws Exception
	{
		// Refreshes the pool registered under this connection's name, which replaces its pooled
		// connections.
		refreshPool();
	}
	
	private void destroyPool() throws Exception
	{		
		UniversalConnectionPoolManager ucpManager = UniversalConnectionPoolManagerImpl.getUniversalConnectionPoolManager();
		ucpManager.destroyConnectionPool(getPoolName());
	}
	
	private void refreshPool() throws Exception
	{		
		UniversalConnectionPoolManager ucpManager = UniversalConnectionPoolManagerImpl.getUniversalConnectionPoolManager();
		ucpManager.refreshConnectionPool(getPoolName());
	}

		
	/**
	 * Builds "url|user|password hash", leaving out null parts. Equal connection details give the same
	 * name, and destroy and refresh find the pool by this name.
	 */
	private String getPoolName()
	{
		StringBuilder sb  = new StringBuilder();
		String url = connectionDetails.getDBURL();
		String user = connectionDetails.getDBUser();
		String password = connectionDetails.getDBPassword();
		if( url != null)
		{
			sb.append(url).append("|");
		}
		if( user != null)
		{
			sb.append(user).append("|");
		}
		if( password != null)
		{
			sb.append(Integer.toHexString(password.hashCode()));
		}	
		return sb.toString();
	}
	
	@Override
	public synchronized void resetIfConnectionLost() throws Exception 
	{
		try
		{
			checkConnection();
		}
		catch(Exception e) 
		{
			reset();
		} 
	}
}
