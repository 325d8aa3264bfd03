/*
 * Runs ResurrectUtil in a separate JVM against a database URL whose port has no listener, and
 * expects the process to exit with status 1 within a minute. The child's working directory is a
 * temporary folder holding the two property files named on its command line. Its combined output
 * goes to out.txt in that folder.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResurrectUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 90000)
    public void theProgramEndsWhenTheDatabaseCannotBeReached() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort(); // closed again: the connect is refused
        }
        String url = "jdbc:oracle:thin:@127.0.0.1:" + port + "/XE";
        File dir = tmp.getRoot();
        Files.write(new File(dir, "res.properties").toPath(),
                ("LogFileLocation=" + dir.getPath().replace('\\', '/') + "/\nMyCompID=BUY1\nMySubID=trader1\n").getBytes());
        Files.write(new File(dir, "platform.properties").toPath(), ("Root=" + dir.getPath().replace('\\', '/')
                + "\nTradeDB=" + url + "\nTradeDBUsr=u\nTradeDBPwd=p\nFLAT_FILE_DB=false\n").getBytes());
        File out = new File(dir, "out.txt");
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--add-exports", "java.base/sun.security.action=ALL-UNNAMED", "-DDB_URL=" + url, "-DDB_User=u",
                "-DDB_Password=p", "-cp",
                System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                ResurrectUtil.class.getName(), "res.properties", "platform.properties")
                .directory(dir).redirectErrorStream(true).redirectOutput(out).start();
        try {
            assertTrue("still running after the failed connect", process.waitFor(60, TimeUnit.SECONDS));
            assertEquals(1, process.exitValue());
        } finally {
            // destroyForcibly ends the child even when waitFor timed out, so no process outlives
            // the test.
            process.destroyForcibly();
        }
    }
}
