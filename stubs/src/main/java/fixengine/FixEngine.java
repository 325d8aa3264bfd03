/*
 * Stand-in for the outside FIX engine server (a separate product that can't be had here), which
 * the platform's FIX engine adapter com.brirador.server.JavSocketFixConnection talks to. It accepts
 * links on a loopback TCP port and routes SOH-delimited FIX between them: a Logon (35=A) registers
 * its SenderCompID (49) on that link and is answered; a TestRequest (35=1) gets a Heartbeat; a
 * Logout (35=5) frees the name; every other message goes to the link logged on as its
 * TargetCompID (56), with that link's own sequence number (34). A message for a CompID not yet
 * logged on waits until it is.
 *
 *   java -cp stubs/target/stubs-1.0-SNAPSHOT.jar fixengine.FixEngine <port>
 */
package fixengine;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FixEngine {

    private static final char SOH = '\u0001';

    private final ServerSocket server;

    /** Logged-on CompIDs and their links. */
    private final Map<String, Link> links = new HashMap<String, Link>();

    /** Messages (without 8, 9, 34, 10) for CompIDs not yet logged on. */
    private final Map<String, List<String>> waiting = new HashMap<String, List<String>>();

    /** Binds the port (0: any free one) on the loopback address and starts accepting links. */
    public FixEngine(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Link link = new Link(server.accept());
                    new Thread(link::run, "link " + link.socket.getPort()).start();
                }
            } catch (IOException e) {
                // server socket closed
            }
        }, "FixEngine acceptor");
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public static void main(String[] args) throws IOException {
        FixEngine engine = new FixEngine(Integer.parseInt(args[0]));
        System.out.println("FIX engine stand-in listening on " + engine.server.getLocalSocketAddress());
    }

    static String field(String message, int tag) {
        int start = message.startsWith(tag + "=") ? 0 : message.indexOf(SOH + (tag + "="));
        if (start < 0) {
            return "";
        }
        start = message.indexOf('=', start) + 1;
        return message.substring(start, message.indexOf(SOH, start));
    }

    private synchronized void handle(Link from, String message) {
        String type = field(message, 35);
        String sender = field(message, 49);
        String target = field(message, 56);
        if ("A".equals(type)) {
            links.put(sender, from);
            from.send("35=A" + SOH + "49=" + target + SOH + "56=" + sender + SOH + "98=0" + SOH + "108=0" + SOH);
            List<String> held = waiting.remove(sender);
            for (int i = 0; held != null && i < held.size(); i++) {
                from.send(held.get(i));
            }
        } else if ("1".equals(type)) {
            from.send("35=0" + SOH + "49=" + target + SOH + "56=" + sender + SOH + "112=" + field(message, 112) + SOH);
        } else if ("5".equals(type)) {
            links.remove(sender, from);
        } else {
            StringBuilder body = new StringBuilder();
            for (String f : message.split(String.valueOf(SOH))) {
                if (!f.matches("(8|9|10|34)=.*")) {
                    body.append(f).append(SOH);
                }
            }
            Link to = links.get(target);
            if (to != null) {
                to.send(body.toString());
            } else {
                waiting.computeIfAbsent(target, k -> new ArrayList<String>()).add(body.toString());
            }
        }
    }

    /** One connected client: reads its messages; sends framed messages with its own sequence. */
    private class Link {
        final Socket socket;
        final OutputStream out;
        int seqNo;

        Link(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void run() {
            try {
                InputStream in = new BufferedInputStream(socket.getInputStream());
                StringBuilder sb = new StringBuilder();
                int fieldStart = 0;
                for (int c; (c = in.read()) != -1;) {
                    sb.append((char) c);
                    if (c == SOH) {
                        if (sb.indexOf("10=", fieldStart) == fieldStart) {
                            handle(this, sb.toString());
                            sb.setLength(0);
                        }
                        fieldStart = sb.length();
                    }
                }
            } catch (IOException e) {
                // link closed
            }
            synchronized (FixEngine.this) {
                links.values().removeIf(l -> l == this);
            }
        }

        /** Adds 34 (after 35), then 8, 9 and 10, and writes the message; a failed write drops the link. */
        synchronized void send(String body) {
            int afterType = body.indexOf(SOH) + 1;
            body = body.substring(0, afterType) + "34=" + (++seqNo) + SOH + body.substring(afterType);
            String text = "8=FIX.4.2" + SOH + "9=" + body.length() + SOH + body;
            int sum = 0;
            for (int i = 0; i < text.length(); i++) {
                sum += text.charAt(i);
            }
            try {
                out.write((text + "10=" + String.format("%03d", sum % 256) + SOH).getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException e1) {
                    // already closed
                }
            }
        }
    }
}
