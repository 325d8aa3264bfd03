package com.brirador.utils.ant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.BuildListener;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.util.DateUtils;
import org.apache.tools.ant.util.StringUtils;

/**
 * A simple BuildListener that writes build progress to PrintWriters.
 */
public class AntListener implements BuildListener {
    /**
     * Width of the right-aligned task-name column. "[echo] " is 7 characters, so 5 spaces go in
     * front. Names of 12 characters or more get no padding.
     */
    public static final int LEFT_COLUMN_SIZE = 12;

    protected static final String LINE_SEP = StringUtils.LINE_SEP;

    private PrintWriter out;
    private PrintWriter err;
    /**
     * Ant levels run from MSG_ERR (0) to MSG_DEBUG (4). This level only chooses between a full
     * stack trace and a short message in buildFinished.
     */
    protected int msgOutputLevel = Project.MSG_ERR;

    private long startTime = System.currentTimeMillis();

    /**
     * With no writers, every print is silently dropped.
     */
    public AntListener() {
        this(null);
    }

    /**
     * Error output is dropped until setErrorStream is called.
     */
    public AntListener(PrintWriter out) {
        this.out = out;
    }

    public AntListener(PrintWriter out, PrintWriter err) {
        this.out = out;
        this.err = err;
    }

    /**
     * Sets the message output level. At Project.MSG_VERBOSE or above, build
     * failures are reported with a full stack trace.
     * 
     * @param level
     *            the logging level for the logger.
     */
    public void setMessageOutputLevel(int level) {
        this.msgOutputLevel = level;
    }

    /**
     * Sets the output stream to which informative messages will be written.
     * 
     * @param output An OutputStream to which information messages will be
     * written.
     */
    public void setOutputStream(OutputStream output) {
        // Autoflush, so each println reaches the stream without an explicit flush.
        out = new PrintWriter(output, true);
    }

    /**
     * Sets the output stream to which error messages will be written.
     * 
     * @param err An OutputStream to which error messages will be written.
     */
    public void setErrorStream(OutputStream err) {
        this.err = new PrintWriter(err, true);
    }

    /**
     * Prints a message to the stream specified for standard output.
     * 
     * @param message
     *            Message to print
     */
    protected void printOutput(String message) {
        if (out != null) {
            out.println(message);
        }
    }

    /**
     * Prints a message to the stream specified for standard error.
     * 
     * @param message
     *            Message to print
     */
    protected void printError(String message) {
        if (err != null) {
            err.println(message);
        }
    }

    /**
     * Signals that the last target has finished. This implementation prints
     * any error message to the err output stream.
     * 
     */
    public void buildFinished(BuildEvent event) {
        // A null exception means success, and then nothing is printed.
        Throwable error = event.getException();
        StringBuffer message = new StringBuffer();
        if (error != null) {
            message.append(StringUtils.LINE_SEP);
            message.append(event.getProject().getName() + " failed");
            message.append(StringUtils.LINE_SEP);
            // Non-BuildException failures always get a full stack trace. BuildExceptions get one
            // only at MSG_VERBOSE or above, otherwise just their toString.
            if (Project.MSG_VERBOSE <= msgOutputLevel
                    || !(error instanceof BuildException)) {
                message.append(StringUtils.getStackTrace(error));
            } else {
                if (error instanceof BuildException) {
                    message.append(error.toString()).append(LINE_SEP);
                } else {
                    message.append(error.getMessage()).append(LINE_SEP);
                }
            }
            message.append(StringUtils.LINE_SEP);

            printError(message.toString());
        }
    }

    /**
     * Fired before any targets are started.
     */
    public void buildStarted(BuildEvent event) {
    }

    /**
     * Fired whenever a message is logged.
     * 
     * Messages with a priority higher than <tt>MSG_INFO</tt> are ignored.
     * Otherwise, if the message priority is <tt>MSG_ERR</tt> the message is
     * sent to the logger's error stream, else it is sent to the logger's
     * output stream.
     * 
     * @param event
     *            An event with any relevant extra information. Must not be
     *            <code>null</code>.
     * 
     */
    public void messageLogged(BuildEvent event) {
        // Only MSG_ERR, MSG_WARN and MSG_INFO pass. Verbose and debug messages are dropped
        // whatever msgOutputLevel is.
        int priority = event.getPriority();
        // Filter out messages based on priority
        if (priority <= Project.MSG_INFO) {
            StringBuffer msgSB = new StringBuffer();
            if (event.getTask() != null) {
                // Print out the name of the task if we're in one
                String cname = event.getTask().getTaskName();
                String name = "[" + cname + "] ";
                // Negative when the name is wider than the column, in which case the loop adds
                // nothing.
                int size = LEFT_COLUMN_SIZE - name.length();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < size; i++) {
                    sb.append(" ");
                }
                sb.append(name);
                name = sb.toString();
                try {
                    // Each line of a multi-line message gets the task prefix, joined by the
                    // platform line separator. An empty message yields an empty line.
                    BufferedReader r = new BufferedReader(new StringReader(
                            event.getMessage()));
                    String line = r.readLine();
                    boolean first = true;
                    while (line != null) {
                        if (!first) {
                            msgSB.append(StringUtils.LINE_SEP);
                        }
                        first = false;
                        msgSB.append(name).append(line);
                        line = r.readLine();
                    }
                } catch (IOException ioe) {
                    // Fallback if reading fails: the whole message under a single prefix.
                    msgSB.append(name).append(event.getMessage());
                }
            } else {
                // Otherwise, merely emit the msg...
                msgSB.append(event.getMessage());
            }
            String msg = msgSB.toString();
            // Only MSG_ERR goes to the error writer. Warnings and info go to out.
            if (priority != Project.MSG_ERR) {
                printOutput(msg);
            } else {
                printError(msg);
            }
        }
    }

    /**
     * Fired when a target is started. This implementation does nothing.
     */
    public void targetStarted(BuildEvent event) {
    }

    /**
     * Fired when a target has finished. This implementation reports whether
     * the target completed or failed.
     * 
     */
    public void targetFinished(BuildEvent event) {
        Throwable throwable = event.getException();
        if (throwable == null) {
            printOutput("Completed: " + event.getTarget().getName());
        } else {
            printOutput("Failure: " + event.getTarget().getName());
            // With both writers set, a failing target's stack trace is printed here and may appear
            // again from buildFinished.
            if (err != null) {
                throwable.printStackTrace(err);
            }
        }
    }

    /**
     * Fired whenever a task is started. This implementation does nothing.
     * 
     */
    public void taskStarted(BuildEvent event) {
    }

    /**
     * Fired whenever a task has finished. This implementation does nothing.
     * 
     */
    public void taskFinished(BuildEvent event) {
    }

    /**
     * Given an amount of time in milliseconds, returns a String in the format
     * 05 minutes 59 seconds
     * 
     * @param millis
     *            the time to translate.
     * 
     * @return a string representation of the given elapsed time.
     */
    protected static String formatTime(long millis) {
        return DateUtils.formatElapsedTime(millis);
    }
}
