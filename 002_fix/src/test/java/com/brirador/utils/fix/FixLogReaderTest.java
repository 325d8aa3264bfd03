package com.brirador.utils.fix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FixLogReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsTheLineThatStartsAtTheOffset() throws Exception {
        String first = "8=FIX.4.2\u000135=D\u000111=A1\u0001";
        String second = "8=FIX.4.2\u000135=8\u000111=A1\u000139=2\u0001";
        File log = tmp.newFile("fix.log");
        Files.write(log.toPath(), (first + "\n" + second + "\n").getBytes(StandardCharsets.ISO_8859_1));

        assertEquals(first, FixLogReader.getLineAt(log.getPath(), 0L));
        assertEquals(second, FixLogReader.getLineAt(log, (long) first.length() + 1));
        assertNull(FixLogReader.getLineAt(log, log.length()));
    }

    @Test(expected = IOException.class)
    public void aMissingNameIsAnIOException() throws Exception {
        FixLogReader.getLineAt((String) null, 0L);
    }
}
