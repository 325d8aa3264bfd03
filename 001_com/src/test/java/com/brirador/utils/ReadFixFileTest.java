/*
 * Checks the FIX log viewer ReadFixFile in two ways: through main with its command-line options,
 * and through its tag-naming method addFixId. runMain swaps System.out for a buffer and System.in
 * for an empty stream, runs main, and restores both streams in a finally block so a failing run
 * cannot leave them replaced. The remaining tests load tag and message-type names from property
 * files and check that a tag merely ending in 35 is not read as the message type. They also check
 * that every help entry maps by name to a setter.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadFixFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String runMain(String... args) {
        PrintStream out = System.out;
        InputStream in = System.in;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        // An empty stdin makes any read of input see end of stream at once instead of blocking the
        // test.
        System.setIn(new ByteArrayInputStream(new byte[0]));
        try {
            ReadFixFile.main(args);
        } finally {
            System.setOut(out);
            System.setIn(in);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test(timeout = 20000)
    public void printsTheTagsOfMatchingLinesAndSkipsHeartbeats() throws Exception {
        File log = tmp.newFile("fix.log");
        // The first line has text before 8=, and the third line is a heartbeat (35=0). Only the
        // tags of the first IBM order are expected in the output, without the leading junk.
        Files.write(log.toPath(), ("junk 8=FIX.4.2|9=10|35=D|49=A|56=B|55=IBM|11=X1|10=000|\n"
                + "8=FIX.4.2|9=10|35=D|49=A|56=B|55=MSFT|11=X2|10=000|\n"
                + "8=FIX.4.2|9=10|35=0|49=A|56=B|55=IBM|11=HB|10=000|\n").getBytes(StandardCharsets.US_ASCII));
        // "-batch" given last: without it the viewer would wait for Enter after each match
        String out = runMain("-file", log.getPath(), "-symbol", "IBM", "-noraw", "true", "-batch");
        // With no names file loaded, a tag prints as User(n), a tab, then the raw tag=value pair.
        assertTrue(out, out.contains("User(55)\t55=IBM"));
        assertTrue(out, out.contains("User(11)\t11=X1"));
        assertFalse(out, out.contains("55=MSFT"));
        assertFalse(out, out.contains("11=HB"));
        assertFalse(out, out.contains("junk"));
        assertFalse(out, out.contains("...Enter"));
    }

    @Test
    public void namesTagsAndMessageTypesFromThePropertyFiles() throws Exception {
        File fields = tmp.newFile("a.properties");
        Files.write(fields.toPath(), "55=Symbol\n35=MsgType\n".getBytes(StandardCharsets.US_ASCII));
        File types = tmp.newFile("Msg35.properties");
        Files.write(types.toPath(), "D=NewOrderSingle\n".getBytes(StandardCharsets.US_ASCII));
        ReadFixFile viewer = new ReadFixFile();
        viewer.setProp(fields.getPath());
        viewer._propMsg35File = types.getPath(); // fixed path in the program
        // The no-argument setProp loads the message-type file, so it is called only after both
        // paths are set.
        viewer.setProp();
        // names under 8 characters get two tabs
        assertEquals("Symbol\t\t55=IBM", viewer.addFixId("55=IBM"));
        // Tag 35 also gets the message-type name from the Msg35 file, appended after another tab.
        assertEquals("MsgType\t\t35=D\tNewOrderSingle", viewer.addFixId("35=D"));
    }

    @Test
    public void aTagEndingIn35IsNotTakenForTheMessageType() {
        // 135 has no loaded name and is not treated as MsgType, so no type name is appended.
        assertEquals("User(135)\t135=500", new ReadFixFile().addFixId("135=500"));
    }

    @Test
    public void everyOptionTheHelpListsIsOneTheViewerTakes() throws Exception {
        for (String entry : new ReadFixFile().HelpArr) {
            String option = entry.split(" ")[0];
            assertTrue(entry, option.startsWith("-"));
            // For -symbol this builds setSymbol. getMethod throws NoSuchMethodException, failing
            // the test, when no public setter with a single String parameter exists.
            String setter = "set" + Character.toUpperCase(option.charAt(1)) + option.substring(2);
            ReadFixFile.class.getMethod(setter, String.class); // DoArgs calls this for the option
        }
    }
}
