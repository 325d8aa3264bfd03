/*
 * Runs stored-procedure calls against Oracle and turns their output parameters into a
 * ProcedureResult. executePrepareCall binds inputs, registers out parameters and executes, then
 * getResult reads each out value; cursor outputs are read up to FETCH_SIZE rows, with LOB columns
 * copied into serializable wrappers by extractCursorResultFromResultSet. A cursor that fills a
 * whole page is handed, with its result set, statement and connection, to a registered
 * RemoteCursorResultIterator, and then nothing is closed here. checkConnection probes liveness
 * with a trivial query.
 */
package com.aldavio.utils.db.connection;

import com.brirador.utils.Log;
import com.aldavio.utils.db.connection.param.CursorResultParameter;
import com.aldavio.utils.db.connection.param.DBSerialBlob;
import com.aldavio.utils.db.connection.param.DBSerialClob;
import com.aldavio.utils.db.connection.param.InParameter;
import com.aldavio.utils.db.connection.param.ProcedureOutParameter;
import com.aldavio.utils.db.connection.result.CursorResult;
import com.aldavio.utils.db.connection.result.ProcedureResult;
import com.aldavio.utils.db.connection.result.RemoteCursorResultIterator;
import com.aldavio.utils.db.connection.result.RemoteResultIteratorIDGenerator;
import com.aldavio.utils.db.connection.result.RemoteResultIteratorRegistryHolder;
import com.aldavio.utils.db.connection.result.ResultIterator;

import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import oracle.jdbc.OracleCallableStatement;

public class OracleDBConnection extends DBConnection {

        /**
         * Protected, so code outside this package and its subclasses obtains instances through
         * DirectDBConnectionUtil, which builds this type for ORACLE details.
         */
        protected OracleDBConnection( ConnectionDetails connectionDetails ) throws SQLException {
                super(connectionDetails);
        }

        /*
         *	database connection
         */

        public ProcedureResult executePrepareCall( String call, InParameter inParameter, ProcedureOutParameter procedureOutParameter ) throws Exception {
                // Resources are handed to closeConnection here only on failure; on success
                // getResult decides whether to close them or leave them open for a remote cursor
                // iterator.
                Connection con = null;
                CallableStatement cs = null;
                try {
                        con = getConnection();
                        cs = con.prepareCall(call);
                        cs.setFetchSize(FETCH_SIZE);
                        setInParameter(cs, inParameter);
                        // Out parameters have to be registered before execute, or the driver
                        // cannot return their values.
                        setOutParameter(cs, procedureOutParameter);
                        cs.execute();
                        return getResult(con, cs, procedureOutParameter);
                } catch (Exception e) {
                        // Releases the connection and statement before rethrowing; getResult's own
                        // failure path has already dealt with its result set.
                        closeConnection(con, cs, null);
                        throw e;
                }
        }

        private void setOutParameter( CallableStatement cs, ProcedureOutParameter procedureOutParameter ) throws Exception {
                if (procedureOutParameter != null) {
                        Set<ProcedureOutParameter.ProcedureOutParameterHolder> procedureOutParameterHolderSet = procedureOutParameter.getAll();
                        for (ProcedureOutParameter.ProcedureOutParameterHolder procedureOutParam : procedureOutParameterHolderSet) {
                                cs.registerOutParameter(procedureOutParam.getIndex(), procedureOutParam.getType());
                        }
                }
        }

        private ProcedureResult getResult( Connection con, CallableStatement cs, ProcedureOutParameter procedureOutParameter ) throws Exception {
                ProcedureResult procedureResult = new ProcedureResult();

                ResultSet resultSet = null;
                // Running total of LOB sizes across all rows of every cursor in this call, passed
                // along so each LOB is checked against the memory limit.
                long currentResultSetMemory = 0l;
                try {
                        // Cleared once any cursor fills a full page; from then on nothing is
                        // closed here, because the remote iterator still needs the open
                        // connection, statement and result set.
                        boolean closeFlag = true;
                        if (procedureOutParameter != null) {
                                Set<ProcedureOutParameter.ProcedureOutParameterHolder> procedureOutParameterHolderSet = procedureOutParameter.getAll();
                                for (ProcedureOutParameter.ProcedureOutParameterHolder procedureOutParam : procedureOutParameterHolderSet) {
                                        // -10 is the Oracle CURSOR type
                                        if (procedureOutParam.getType() == -10) {
                                                // getCursor is Oracle-specific, so the statement
                                                // must be the Oracle driver's callable statement;
                                                // resultSet holds only the latest cursor for the
                                                // close paths below.
                                                resultSet = ((OracleCallableStatement) cs).getCursor(procedureOutParam.getIndex());
                                                CursorResultParameter cursorResultParamater = procedureOutParam.getcursorResultParamater();

                                                ResultIterator<CursorResult> localResultIterator = null;
                                                List<CursorResult> cursorResultList = new ArrayList<CursorResult>();

                                                // With no CursorResultParameter or a null cursor,
                                                // localResultIterator stays null and that index maps
                                                // to null in the result.
                                                if (cursorResultParamater != null && resultSet != null) {
                                                        Set<Integer> cursorResultParamIndexSet = cursorResultParamater.getAll();
                                                        if (cursorResultParamIndexSet != null) {
                                                                // Testing the size first stops the cursor from being
                                                                // advanced past a row that would not be stored.
                                                                while (cursorResultList.size() < FETCH_SIZE && resultSet.next()) {
                                                                        CursorResult cursorResult = new CursorResult();
                                                                        for (Integer index : cursorResultParamIndexSet) {
                                                                                // Only columns in the parameter's index set are
                                                                                // copied; the call returns a LOB's length, so
                                                                                // non-LOB columns add nothing to the total.
                                                                                currentResultSetMemory += extractCursorResultFromResultSet(resultSet, index, cursorResult, currentResultSetMemory);
                                                                        }
                                                                        cursorResultList.add(cursorResult);
                                                                }

                                                                // Fewer than FETCH_SIZE rows means the cursor is
                                                                // exhausted: 37 rows gives a local iterator with a
                                                                // null remote ID, while exactly 100 rows is treated
                                                                // as possibly more even if no 101st row exists.
                                                                if (cursorResultList.size() != FETCH_SIZE) {
                                                                        localResultIterator = new ResultIterator<CursorResult>(cursorResultList, null);
                                                                        if (cursorResultParamater.isMetaDataRequired()) {
                                                                                localResultIterator.setMetaData(getMetaData(resultSet));
                                                                        }
                                                                } else {
                                                                        closeFlag = false;
                                                                        // The remote iterator takes over the open result
                                                                        // set, statement and connection and is registered so
                                                                        // later pages can be fetched by its generated ID.
                                                                        RemoteCursorResultIterator remoteCursorResultIterator = new RemoteCursorResultIterator(RemoteResultIteratorIDGenerator.getNextID(), resultSet, cs, con, cursorResultParamater);
                                                                        RemoteResultIteratorRegistryHolder.add(remoteCursorResultIterator);

                                                                        // The first page travels locally together with the
                                                                        // ID that points to the remaining rows.
                                                                        localResultIterator = new ResultIterator<CursorResult>(cursorResultList, remoteCursorResultIterator.getID());
                                                                        if (cursorResultParamater.isMetaDataRequired()) {
                                                                                localResultIterator.setMetaData(getMetaData(resultSet));
                                                                        }
                                                                }
                                                        }
                                                }
                                                procedureResult.addValue(procedureOutParam.getIndex(), localResultIterator);
                                        } else {
                                                procedureResult.addValue(procedureOutParam.getIndex(), cs.getObject(procedureOutParam.getIndex()));
                                        }
                                }
                        }

                        if (closeFlag) {
                                // Releases connection, statement and the last cursor's result set
                                // only when no page was handed off.
                                closeConnection(con, cs, resultSet);
                        }

                        return procedureResult;
                } catch (Exception e) {
                        // Only the result set is released here; executePrepareCall's handler then
                        // releases the connection and statement.
                        closeConnection(null, null, resultSet);
                        throw e;
                }
        }

        /**
         * Copies one column of the current row into cursorResult, reading LOBs fully into
         * DBSerialBlob or DBSerialClob so the value outlives the result set. maxMemoryUsed is the
         * caller's running total: with 3000 counted and a 500-character Clob, checkMaxMemory gets
         * 3500 and the method returns 500, which the caller adds.
         */
        protected long extractCursorResultFromResultSet( ResultSet resultSet, int index, CursorResult cursorResult, long maxMemoryUsed ) throws Exception {
                long clobbloblength = 0l;

                Clob clob = null;
                Blob blob = null;
                try {
                        if (resultSet.getObject(index) instanceof Blob) {
                                blob = resultSet.getBlob(index);
                                clobbloblength = blob.length();
                                maxMemoryUsed += blob.length();
                                // The prospective total is passed to checkMaxMemory before the LOB
                                // content is read into memory.
                                checkMaxMemory(maxMemoryUsed);
                                cursorResult.addValue(index, new DBSerialBlob(extractBlobAsBytes(blob)));
                        } else if (resultSet.getObject(index) instanceof Clob) {
                                clob = resultSet.getClob(index);
                                clobbloblength = clob.length();
                                maxMemoryUsed += clob.length();
                                checkMaxMemory(maxMemoryUsed);
                                cursorResult.addValue(index, new DBSerialClob(extractClobAsBytes(clob)));
                        } else {
                                cursorResult.addValue(index, resultSet.getObject(index));
                        }
                } finally {
                        // Each LOB is freed in its own try, so a failure to free is only logged
                        // and does not replace the method's result or exception.
                        try {
                                if (clob != null) {
                                        clob.free();
                                }
                        } catch (Exception e) {
                                Log.error(getClass().getName(), "extractCursorResultFromResultSet", e);
                        }
                        try {
                                if (blob != null) {
                                        blob.free();
                                }
                        } catch (Exception e) {
                                Log.error(getClass().getName(), "extractCursorResultFromResultSet", e);
                        }
                }

                // Returns this column's length (bytes for a Blob, characters for a Clob, else 0),
                // not the new total, so the caller's += keeps the sum right.
                return clobbloblength;
        }

        /**
         * Probes the connection with a one-row query on Oracle's dual table; non-SQL failures are
         * wrapped with the original as cause, so callers only handle SQLException.
         */
        protected void checkConnection() throws SQLException {
                try {
                        executeQuery("select 1 from dual", null);
                } catch (SQLException e) {
                        throw e;
                } catch (Exception e) {
                        throw new SQLException(e.getMessage(), e);
                }
        }

}
