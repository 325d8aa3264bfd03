package com.aldavio.utils.db.connection.param;

import java.io.Serializable;

/**
 * The bytes of a BLOB, read out of or to be written to the database, in a form that can be sent
 * between processes. Null bytes stand for SQL NULL.
 */
public class DBSerialBlob implements Serializable {

    private static final long serialVersionUID = 1L;

    private final byte[] bytes;

    public DBSerialBlob(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
