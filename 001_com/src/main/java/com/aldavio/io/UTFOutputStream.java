package com.aldavio.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes ints and strings in the layout UTFInputStream reads: an int is 4 bytes, high byte first;
 * a string is its UTF-8 byte count as such an int, then the bytes, with -1 and no bytes for null.
 * Strings of any length can be written.
 */
public class UTFOutputStream extends DataOutputStream {

    public UTFOutputStream(OutputStream out) {
        super(out);
    }

    public void writeString(String value) throws IOException {
        if (value == null) {
            writeInt(-1);
            return;
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeInt(bytes.length);
        write(bytes);
    }
}
