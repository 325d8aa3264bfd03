package com.aldavio.utils.db.connection.param;

import java.io.Serializable;

/**
 * The characters of a CLOB, read out of or to be written to the database, in a form that can be
 * sent between processes. Null characters stand for SQL NULL.
 */
public class DBSerialClob implements Serializable {

    private static final long serialVersionUID = 1L;

    private final char[] chars;

    public DBSerialClob(char[] chars) {
        this.chars = chars;
    }

    public char[] getChars() {
        return chars;
    }
}
