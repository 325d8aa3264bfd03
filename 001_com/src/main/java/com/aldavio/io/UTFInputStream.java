package com.aldavio.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the ints and strings UTFOutputStream writes (see there for the layout).
 */
public class UTFInputStream extends DataInputStream {

    public UTFInputStream(InputStream in) {
        super(in);
    }

    /**
     * @throws java.io.EOFException if the stream ends inside the string
     */
    public String readString() throws IOException {
        int length = readInt();
        if (length == -1) {
            return null;
        }
        if (length < 0) {
            throw new IOException("Invalid string length " + length);
        }
        byte[] bytes = new byte[length];
        readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
