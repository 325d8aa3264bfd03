/*
 * Appends SQL text to time-stamped .sql files in a configured directory, starting a new file at
 * 00:00:01 each day and whenever the counted size reaches a configured limit. The anonymous text
 * writer built in the constructor is the write path: each write checks the size, then writes and
 * flushes under WRITER_MONITOR, and may record the file path and length for a pending ticket in
 * MessageCacheManager. createWriter closes the current file, opens the next one and reschedules
 * the daily rollover task on the shared Timer, all under the same monitor as writes. The
 * constructor and write both retry up to five times, two seconds apart, and end the process if
 * that fails.
 */
package com.brirador.zclasses;

import com.brirador.base.Ticket;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Directory;
import com.brirador.utils.Log;
import com.brirador.utils.Required;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.utils.messages.FlatFilePointer;
import com.aldavio.utils.messages.MessageCacheManager;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings({"Duplicates"})
public class FlatFileConnection extends AbstractTextConnection {
    public static final String EOL = System.getProperty("line.separator");
    private static final long MILLISECONDS_PER_DAY = 1000L * 60L * 60L * 24L;

    // Guards writer, flatFileFile and rolloverTask, so a write never uses a writer that the Timer
    // thread or a size rollover is closing or swapping.
    private final Object WRITER_MONITOR = new Object();
    private Writer writer;
    private Timer timer;
    private TimerTask rolloverTask;

    private String flatFileDir;
    private File flatFileFile;
    private File flatFileDirFile;

    // Allows for the customization of file size so that rollover to a new file happens based on file size.
    private long flatFileMaxSize = PropertyFile.getInstance().getLong("FLAT_FILE_MAX_SIZE", 100, Required.IGNORE);
    // Converts megabytes to bytes: the default 100 gives 100 * 1024 * 1024 = 104,857,600.
    private long flatFileMaxSizeInBytes = flatFileMaxSize * 1024 * 1024;
    // Running count of characters written to the current file; createWriter resets it to the new
    // file's length.
    private long flatFileSize = 0;

    public FlatFileConnection() throws Throwable {
        textWriter = new ITextWriter() {
            // Ticket waiting to be linked to the next successful write; it is cleared once its
            // pointer is cached.
            private Ticket ticket;

            @Override
            public void write(String sql) throws SQLException {
                boolean successful = false;
                int attempts = 0;

                // The size check runs before the monitor is taken, so a rollover can close the
                // current file first, and this text then goes to the new file.
                createNewFileIfRequired(sql);

                do {
                    try {
                        attempts++;

                        synchronized (WRITER_MONITOR) {
                            if(writer != null) {
                                writer.write(sql);
                                writer.flush();

                                if (ticket != null) {
                                    // The pointer holds the file path and the file length right
                                    // after the flush, that is, the offset just past this text.
                                    FlatFilePointer flatFilePointer = new FlatFilePointer(flatFileFile.getAbsolutePath(), flatFileFile.length(), ticket);

                                    MessageCacheManager.INSTANCE.add(flatFilePointer);
                                    ticket = null;
                                }

                                successful = true;
                            }
                        }
                    } catch (IOException e) {
                        Log.error("FlatFileConnection", "write", e);
                    }

                    // There was no writer, or an IOException occurred: wait two seconds and open a
                    // file again, which writes a ROLLBACK line first because createWriter() passes
                    // false.
                    if(!successful) {
                        try {
                            Thread.sleep(2000);
                            createWriter();
                        } catch (Throwable t) {
                            Log.error("FlatFileConnection", "write", t);
                        }

                        // The fifth failed attempt ends the process with exit status 0 instead of
                        // throwing.
                        if(attempts == 5) {
                            Log.notice("FlatFileConnection", "write", "Shutting down...");

                            System.exit(0);
                        }
                    }
                } while (!successful);
            }

            @Override
            public void write(StringBuilder sb) throws SQLException {
                write(sb.toString());
            }

            @Override
            public void setTicket(Ticket ticket) {
                if (ticket == null) {
                    return;
                }

                // Tickets are kept only when the fix message cache setting is 0 or 1; otherwise no
                // pointer is cached for the next write.
                if(ZConnection.getInstance().getFixMsgCache() == 1
                        || ZConnection.getInstance().getFixMsgCache() == 0 ) {
                    this.ticket = ticket;
                }
            }
        };

        // One Timer thread runs every scheduled rollover task.
        timer = new Timer();

        boolean successful = false;
        int attempts = 0;

        // Directory setup and the first file are retried like writes: five attempts, two seconds
        // apart, then the process exits.
        do {
            try {
                attempts++;

                initFlatFileDir();
                createWriter();

                successful = true;
            } catch (Throwable t) {
                Log.error("FlatFileConnection", "<init>", t);

                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // no-op
                }

                if(attempts == 5) {
                    Log.notice("FlatFileConnection", "<init>", "Shutting down...");

                    System.exit(0);
                }
            }
        } while(!successful);
    }

    // A true resetConnection marks a planned rollover (size limit or pool reset) and suppresses
    // the ROLLBACK line at the top of the new file.
    public void createWriter(boolean resetConnection) {
        synchronized (WRITER_MONITOR) {
            if(writer != null) {
                try {
                    writer.close();

                    // A file left empty is deleted, so rollovers leave no zero-length files
                    // behind.
                    if (flatFileFile.length() == 0) {
                        flatFileFile.delete();
                    }
                } catch (Throwable e) {
                    // no-op
                } finally {
                    writer = null;
                }
            }

            Calendar currentTime = new GregorianCalendar();
            // Next rollover time is tomorrow at 00:00:01; for example, a call at 14:30 schedules
            // 00:00:01 the following day, and add handles month and year ends.
            Calendar recreateTime = new GregorianCalendar(
                    currentTime.get(Calendar.YEAR),
                    currentTime.get(Calendar.MONTH),
                    currentTime.get(Calendar.DAY_OF_MONTH),
                    0,
                    0,
                    1
            );

            recreateTime.add(Calendar.DATE, 1);

            int year = currentTime.get(Calendar.YEAR);
            int month = currentTime.get(Calendar.MONTH) + 1;
            int day = currentTime.get(Calendar.DAY_OF_MONTH);
            int hour = currentTime.get(Calendar.HOUR_OF_DAY);
            int minute = currentTime.get(Calendar.MINUTE);
            int second = currentTime.get(Calendar.SECOND);


            // The name is local time as yyyyMMddHHmmss, for example 14:05:09 ends in 140509.sql,
            // so names sort by creation time; two files opened in the same second share a name,
            // and the append flag below adds to that file.
            String fileName = flatFileDir + File.separator + year + (month < 10 ? "0" + month : "" + month)
                    + (day < 10 ? "0" + day : "" + day) +
                    (hour < 10 ? "0" + hour : "" + hour) +
                    (minute < 10 ? "0" + minute : "" + minute) +
                    (second < 10 ? "0" + second : "" + second) + ".sql";

            flatFileFile = new File(fileName);

            Log.notice("FlatFileConnection", "createWriter", "Creating flat file: " + fileName);

            try {
                writer = new FileWriter(flatFileFile, true);

                // FileWriter has already created the file, so the exists check passes whenever the
                // open succeeded, and the ROLLBACK line depends only on resetConnection.
                if (flatFileFile.exists() && !resetConnection) {
                    writer.write("ROLLBACK;");
                    writer.write(EOL);
                    writer.flush();
                }
            } catch (Throwable t) {
                // Wrapped as unchecked so that the constructor and write retry loops, which catch
                // Throwable, handle it.
                throw new RuntimeException(t);
            }

            // Only one rollover task stays pending; the old one is cancelled before the new time
            // is scheduled.
            if (rolloverTask != null) {
                rolloverTask.cancel();
            }

            rolloverTask = new TimerTask() {
                        public void run() {
                            try {
                                createWriter();
                            } catch (Throwable e) {
                                Log.error("FlatFileConnection", "run()-- timer", e);
                            }
                        }
                    };

            timer.schedule(
                    rolloverTask,
                    recreateTime.getTime()
            );

            // The size count starts from the new file's current length, which includes any
            // ROLLBACK line or appended content.
            flatFileSize = flatFileFile.length();
        }
    }

    private void createWriter() {
        createWriter(false);
    }

    private void initFlatFileDir() {
        flatFileDir = PropertyFile.getInstance().getFlatFileDir();
        flatFileDirFile = new File(flatFileDir);

        try {
            Directory.mkdir(flatFileDirFile);
        } catch (Throwable t) {
            throw new RuntimeException(
                    "Unable to create flat file database directory '" + flatFileDir  + "'.",
                    t
            );
        }
    }

    // Cancelling the Timer first means no rollover reopens a file after the writer is closed.
    public void dispose() throws Throwable {
        synchronized (WRITER_MONITOR) {
            timer.cancel();
            writer.close();
        }
    }

    private void removeOldFlatFiles() {
        if (flatFileDirFile == null) {
            return;
        }

        final long MAX_DURATION = PropertyFile.getInstance().getFlatFileDaysToLive() * MILLISECONDS_PER_DAY;

        if (MAX_DURATION <= 0) {
            return;
        }

        final long CURRENT_TIME = System.currentTimeMillis();

        File[] expiredFiles = flatFileDirFile.listFiles(
                new FileFilter() {
                    public boolean accept(File f) {
                        return f.length() == 0 || CURRENT_TIME - f.lastModified() >= MAX_DURATION;
                    }
                }
        );

        for (int i = expiredFiles.length - 1; i >= 0; i--) {
            expiredFiles[ i ].delete();
        }
    }

    private void createNewFileIfRequired(String sql) {
        // Counts characters as returned by String.length, not encoded bytes.
        double sqlSize = sql.length();
        flatFileSize += sqlSize;

        // Rolls over once the running total reaches the limit, for example 104,857,600 with the
        // default; createWriter(true) then resets the count.
        if(flatFileSize >= flatFileMaxSizeInBytes) {
            Log.notice(getClass().getName(), "createNewFileIfRequired", "Flat file size " + flatFileSize
                    + " has reached/exceeded the max size " + flatFileMaxSizeInBytes + ".Creating a new file");

            createWriter(true);
        }
    }
}
