package com.brirador.utils.fix.plugin;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.utils.fix.FixViewer;

/**
 * The -p plugin that turns the executions of outbound tickets into a SQL script.
 */
public class SaveExecutionMessageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Where the plugin writes (a relative name on this platform). */
    private final File script = new File("c:\\wutemp\\exe.sql");

    @After
    public void removeScript() {
        script.delete();
    }

    @Test
    public void writesOneQuotedStatementPerExecutionOfOutboundTickets() throws Exception {
        File log = tmp.newFile("M20240305.log");
        Files.write(log.toPath(), java.util.Arrays.asList(
                "FIXConnectionData: Sending data on connection {BRK} [8=FIX.4.2\u000135=D\u000149=ME\u000156=BRK\u000134=1\u000152=20240305-14:00:00\u000111=O1\u000155=IBM\u000154=1\u000138=100\u000140=1\u0001]",
                "FIXPump: Received data on connection {BRK} [8=FIX.4.2\u000135=8\u000149=BRK\u000157=ME1\u000156=ME\u000134=9\u000111=O1\u000117=E1\u000120=0\u0001150=2\u000139=2\u000155=IBM\u000154=1\u000138=100\u000132=100\u000131=10\u000114=100\u0001151=0\u00016=10\u000158=it's done\u0001]"),
                StandardCharsets.ISO_8859_1);
        List<?> outbound = FixViewer.getTickets(msg -> true, true, log.toURI().toURL(), FixViewer.JAVELIN);

        new SaveExecutionMessage().processTickets(outbound, Collections.EMPTY_LIST, Collections.EMPTY_LIST);

        List<String> lines = Files.readAllLines(script.toPath(), StandardCharsets.ISO_8859_1);
        assertEquals(1, lines.size());
        String line = lines.get(0);
        assertEquals("execute saveinboundexecution('8','ME.O1','O1','E1','", line.substring(0, line.indexOf("'35=8") + 1));
        assertEquals(1, line.split("it''s done", -1).length - 1);
        assertEquals("','20240305-14:00:00','ME','ME1','9',1,'ME','BRK');", line.substring(line.lastIndexOf("\u0001") + 1));
    }
}
