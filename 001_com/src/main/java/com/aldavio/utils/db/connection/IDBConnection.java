/*
 * Declares what a database connection wrapper offers: stored-procedure calls returning a
 * ProcedureResult, queries returning ResultIterator pages of QueryResult, single and batch
 * updates, and reset operations.
 */
package com.aldavio.utils.db.connection;

import com.aldavio.utils.db.connection.param.InParameter;
import com.aldavio.utils.db.connection.param.ProcedureOutParameter;
import com.aldavio.utils.db.connection.param.QueryResultParameter;
import com.aldavio.utils.db.connection.result.ProcedureResult;
import com.aldavio.utils.db.connection.result.QueryResult;
import com.aldavio.utils.db.connection.result.ResultIterator;

import java.util.List;

public interface IDBConnection {

        public enum ConnectionType {
                /**
                 * ORACLE is the only type; each constant carries the class name of its data source
                 * factory, and DirectDBConnectionUtil checks for it to build an
                 * OracleDBConnection.
                 */
                ORACLE("oracle.jdbc.pool.OracleDataSource");

                private final String connectionFactoryClassName;

                private ConnectionType(String connectionFactoryClassName) {
                        this.connectionFactoryClassName = connectionFactoryClassName;
                }

                public String getConnectionFactoryClassName() {
                        return this.connectionFactoryClassName;
                }
        }

        /**
         * Used as the JDBC fetch size and, in OracleDBConnection, as the page size: a cursor that
         * yields a full 100 rows is continued through a remote iterator instead of being closed.
         */
        public static final int FETCH_SIZE = 100;

        public ProcedureResult executePrepareCall( String call, InParameter inParameter, ProcedureOutParameter procedureOutParameter ) throws Exception;

        public ResultIterator<QueryResult> executeQuery( String query, QueryResultParameter queryResultParameter ) throws Exception;

        public Integer executePrepareStatementUpdate( String sql, InParameter inParameter ) throws Exception;

        public ResultIterator<QueryResult> executePrepareStatementQuery( String sql, InParameter inParameter, QueryResultParameter queryResultParameter ) throws Exception;

        public Integer[] executePrepareStatementBatchUpdate( String sql, List<InParameter> inParameterList ) throws Exception;

        public void reset() throws Exception;

        public void resetIfConnectionLost() throws Exception;

}
