/*
 * Exercises FixViewer's static getTickets and getMessages with no window: logs are read from a
 * URL, either a temporary file or a body served by a local HTTP server. Log lines are built with
 * FixViewerTest's sending, receiving and fix helpers and its ORDER, FILL and other message
 * constants. The boolean argument picks the direction, true for outbound and false for inbound,
 * the lambda filters single messages, and the last argument names the log format.
 */
package com.brirador.utils.fix;

import static com.brirador.utils.fix.FixViewerTest.fix;
import static com.brirador.utils.fix.FixViewerTest.receiving;
import static com.brirador.utils.fix.FixViewerTest.sending;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.base.Ticket;
import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.sun.net.httpserver.HttpServer;

/**
 * The headless API: FixViewer.getTickets and getMessages read a log from any URL.
 */
public class FixViewerApiTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes six wrapped FIX lines plus a final line cut after its opening bracket, and returns
     * the file as a URL, since the API reads only URLs.
     */
    private URL engineLog() throws Exception {
        File log = tmp.newFile("M20240305.log");
        Files.write(log.toPath(), Arrays.asList(sending(FixViewerTest.ORDER), receiving(FixViewerTest.FILL),
                sending(FixViewerTest.CANCEL), receiving(FixViewerTest.IN_ORDER), sending(FixViewerTest.IN_FILL),
                receiving(FixViewerTest.ORPHAN_FILL), "10:00:09 cut ["), StandardCharsets.ISO_8859_1);
        return log.toURI().toURL();
    }

    @Test
    public void getTicketsGroupsTheMessagesOfOneDirection() throws Exception {
        URL url = engineLog();
        List<?> outbound = FixViewer.getTickets(msg -> true, true, url, FixViewer.JAVELIN);
        // With true only ORDER becomes a ticket; its cumulative 40 is FILL's 14=40, and its three
        // children are the order, the fill and the cancel.
        assertEquals(1, outbound.size());
        Ticket order = (Ticket) outbound.get(0);
        assertEquals("O1", order.getClOrdID());
        assertEquals(40, order.getCumQty());
        assertEquals(3, order.getChildren().size());

        List<?> inbound = FixViewer.getTickets(msg -> true, false, url, FixViewer.JAVELIN);
        assertEquals(1, inbound.size());
        // Inbound holds only IN_ORDER's ticket, filled 50 by IN_FILL.
        assertEquals(50, ((Ticket) inbound.get(0)).getCumQty());
    }

    @Test
    public void getTicketsDropsWhatTheFilterRejects() throws Exception {
        // Rejecting executions drops FILL, so the order keeps cumulative 0 and two children, the
        // order and the cancel.
        List<?> outbound = FixViewer.getTickets(msg -> msg.getType() != Message.EXECUTION, true, engineLog(), FixViewer.JAVELIN);
        Ticket order = (Ticket) outbound.get(0);
        assertEquals(0, order.getCumQty());
        assertEquals(2, order.getChildren().size());
    }

    @Test(timeout = 20000)
    public void getMessagesReadsTheSecondLogTypeOverHttp() throws Exception {
        byte[] body = String.join("\n", "10:00:00 > (" + fix(FixViewerTest.ORDER) + ")", "10:00:01 < (" + fix(FixViewerTest.FILL) + ")",
                "10:00:02 < (" + fix(FixViewerTest.ORPHAN_FILL) + ")", "10:00:03 > (" + fix(FixViewerTest.IN_FILL) + ")")
                .getBytes(StandardCharsets.ISO_8859_1);
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/logfiles/C20240305.log");
            // Of the lines marked "<", FILL (17=E1) and ORPHAN_FILL (11=X9) are executions; the
            // filter drops X9, leaving E1.
            List<?> fills = FixViewer.getMessages(Message.EXECUTION, false, msg -> !"X9".equals(msg.getClOrdID()), url, FixViewer.CAMERON);
            assertEquals(1, fills.size());
            assertEquals("E1", ((Execution) fills.get(0)).getExecID());
        } finally {
            // Runs even when an assertion fails, so the server does not outlive the test.
            server.stop(0);
        }
    }
}
