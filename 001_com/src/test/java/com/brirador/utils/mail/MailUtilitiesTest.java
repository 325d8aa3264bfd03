/*
 * Sends an alert mail through MailUtilities to a minimal SMTP sink on the loopback interface and
 * checks the envelope, headers, body and attachment it receives. The sink thread answers each
 * command, collects the envelope lines and DATA text of a session, and queues them as one string.
 * Setup points PropertyFile and the default mail session at the sink and places a user profile in
 * the connection singleton so the mail can name the user. A second test checks that a mail with no
 * recipients is refused.
 */
package com.brirador.utils.mail;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.mail.Session;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.UserProfile;

/** Alert e-mails (A20) to SMTP_HOST, received by an SMTP sink on localhost. */
public class MailUtilitiesTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static ServerSocket smtp;
    /** One entry per mail: envelope lines and the DATA text. */
    static final BlockingQueue<String> mails = new LinkedBlockingQueue<String>();

    @BeforeClass
    public static void smtpSink() throws Exception {
        // Port 0 lets the system pick a free port; the socket listens on loopback only, with a
        // backlog of 5.
        smtp = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (true) {
                // Serves one connection at a time; try-with-resources closes each socket after
                // QUIT or end of input.
                try (Socket s = smtp.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                    PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                    // The 220 greeting must come first, before the client sends anything.
                    out.print("220 sink\r\n");
                    out.flush();
                    StringBuilder mail = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        String cmd = line.toUpperCase();
                        // After DATA the sink answers 354, reads up to the lone dot and queues the
                        // collected text; the 250 after the branch acknowledges the end of data.
                        if (cmd.startsWith("DATA")) {
                            out.print("354 go\r\n");
                            out.flush();
                            while (!(line = in.readLine()).equals(".")) {
                                mail.append(line).append('\n');
                            }
                            mails.add(mail.toString());
                        } else if (cmd.startsWith("QUIT")) {
                            out.print("221 bye\r\n");
                            out.flush();
                            break;
                        } else {
                            // Every other command, such as MAIL FROM and RCPT TO, is kept in the
                            // text so the test can check the envelope.
                            mail.append(line).append('\n');
                        }
                        out.print("250 ok\r\n");
                        out.flush();
                    }
                } catch (Exception e) {
                    // accept throws once stop closes the server socket, and any failed exchange
                    // also ends the thread.
                    return; // sink closed
                }
            }
        });
        // Daemon, so the thread does not keep the JVM running.
        t.setDaemon(true);
        t.start();
        Properties p = new Properties();
        p.put("SMTP_HOST", "127.0.0.1");
        p.put("LOAD_CONFIGDESCRIPTION_PROPERTIES", "false");
        PropertyFile.getInstance().init(p);
        // SMTP_HOST gives the host only; the sink's port goes into the JVM's default mail session,
        // which MailUtilities takes over (it keeps the properties it was first made with).
        Properties session = new Properties();
        session.put("mail.smtp.host", "127.0.0.1");
        session.put("mail.smtp.port", String.valueOf(smtp.getLocalPort()));
        Session.getDefaultInstance(session, null);
        UserProfile user = new UserProfile();
        user.setUserId("trader1");
        // userProfile is private in AbstractConnection, so reflection sets it on the ZConnection
        // instance, and the mail can then show trader1.
        Field f = AbstractConnection.class.getDeclaredField("userProfile");
        f.setAccessible(true);
        f.set(ZConnection.getInstance(), user);
    }

    @AfterClass
    public static void stop() throws Exception {
        smtp.close();
    }

    @Test(timeout = 30000)
    public void alertMailCarriesSystemTypeUserTextTraceAndAttachment() throws Exception {
        File log = tmp.newFile("server.log");
        Files.write(log.toPath(), "log line".getBytes(StandardCharsets.UTF_8));
        MailMessage m = MailUtilities.createMessage(MailMessage.SubSystem.DATABASE, MailMessage.Type.ERROR);
        m.setText("The database is down.");
        m.addException(new IllegalStateException("no connection"));
        // Stack trace size 1 limits how much of the trace goes in; the exception's first line is
        // still checked below.
        m.setStackTraceSize(1);
        m.addAttachment(log);
        // A file that does not exist is left out of the mail instead of failing the send.
        m.addAttachment(new File(tmp.getRoot(), "missing.log"));
        m.send(new String[] {"ops@example.test", "dba@example.test"}, "pts@example.test");

        // poll has a time limit, so a mail that never arrives fails the test instead of hanging
        // it.
        String mail = mails.poll(20, TimeUnit.SECONDS);
        assertTrue("no mail reached the sink", mail != null);
        assertTrue(mail, mail.contains("MAIL FROM:<pts@example.test>"));
        assertTrue(mail, mail.contains("RCPT TO:<ops@example.test>"));
        assertTrue(mail, mail.contains("RCPT TO:<dba@example.test>"));
        assertTrue(mail, mail.contains("Subject: Database: Error!"));
        assertTrue(mail, mail.contains(" User:   trader1"));
        assertTrue(mail, mail.contains("The database is down."));
        assertTrue(mail, mail.contains("java.lang.IllegalStateException: no connection"));
        assertTrue(mail, mail.contains("filename=server.log"));
        assertTrue(mail, !mail.contains("missing.log"));
    }

    @Test
    public void aMailNeedsSubjectBodyAndRecipients() {
        try {
            // An empty recipient array is refused with IllegalArgumentException whose message
            // mentions recipient; the AssertionError runs only if the call returns.
            MailUtilities.sendEmail(new String[0], null, "s", "b", null);
            throw new AssertionError("sent to nobody");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("recipient"));
        }
    }
}
