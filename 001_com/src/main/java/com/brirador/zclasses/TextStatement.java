package com.brirador.zclasses;

import java.sql.CallableStatement;

/**
 * A statement of an AbstractTextConnection: it runs nothing, but writes each statement it
 * executes as SQL text, with the bound parameters put in as literals, to the connection's
 * ITextWriter. It serves as Statement, PreparedStatement and CallableStatement alike.
 */
public interface TextStatement extends CallableStatement {

    /**
     * The writer that receives this statement's text (the connection's), for example to attach
     * the ticket whose message the next execution writes.
     */
    public ITextWriter getTextWriter();
}
