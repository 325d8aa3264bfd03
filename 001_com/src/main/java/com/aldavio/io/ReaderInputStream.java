package com.aldavio.io;

import java.io.Reader;

/**
 * An InputStream of the characters of a Reader encoded in a named charset; the commons-io
 * ReaderInputStream under this package's name.
 */
public class ReaderInputStream extends org.apache.commons.io.input.ReaderInputStream {

    @SuppressWarnings("deprecation")
    public ReaderInputStream(Reader reader, String charsetName) {
        super(reader, charsetName);
    }
}
