package com.aldavio.library.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Follows a text file as it grows, like "tail -n N -f". On start it hands the last N lines of the
 * file to {@link Listener#loadLine(String)}; then, every period, it hands each line added since to
 * {@link Listener#readLine(String)}. Only complete lines (ended by a line break) are handed on. A
 * file that got shorter (truncated or replaced) is followed again from its start. Lines are read
 * in the platform charset.
 */
public class ContinuousFileReader {

    /**
     * Gets the lines of the file and the errors of reading it. All calls come from the reader's
     * timer thread.
     */
    public interface Listener {

        /**
         * One of the lines present when reading started, oldest first.
         */
        public void loadLine(String line);

        /**
         * The lines present when reading started have all been loaded.
         */
        public void endLoadLines();

        /**
         * New lines follow.
         */
        public void startReadLines();

        /**
         * One line added to the file.
         */
        public void readLine(String line);

        /**
         * The new lines of this period have all been read.
         */
        public void endReadLines();

        /**
         * Reading the file failed; reading is tried again the next period.
         */
        public void error(Throwable throwable);
    }

    private static final int BLOCK_SIZE = 8192;

    private final File file;
    private final Listener listener;
    private final long period;
    private final Charset charset = Charset.defaultCharset();

    private Timer timer;
    private long position;
    private final Object readLock = new Object();

    /**
     * @param path     the file followed
     * @param listener gets the lines
     * @param period   milliseconds between two looks at the file
     */
    public ContinuousFileReader(String path, Listener listener, long period) {
        this.file = new File(path);
        this.listener = listener;
        this.period = period;
    }

    /**
     * Starts following the file on a daemon timer thread, first loading its last linesToLoad
     * lines (none for 0). A reader already running is stopped first.
     */
    public synchronized void startReading(final int linesToLoad) {
        stopReading();
        final Timer current = new Timer("ContinuousFileReader " + file.getName(), true);
        timer = current;
        timer.schedule(new TimerTask() {
            private boolean loaded;

            @Override
            public void run() {
                synchronized (readLock) {
                    if (!isCurrent(current)) {
                        return;
                    }
                    if (!loaded) {
                        loaded = load(linesToLoad);
                    } else {
                        readNewLines();
                    }
                }
            }
        }, 0, period);
    }

    /**
     * Stops following the file; a look under way finishes first.
     */
    public synchronized void stopReading() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private synchronized boolean isCurrent(Timer candidate) {
        return timer == candidate;
    }

    /**
     * Loads the last lines and sets the position to the end of the last complete line.
     */
    private boolean load(int linesToLoad) {
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                long end = lastLineEnd(in, in.length());
                long start = end;
                int found = 0;
                while (found < linesToLoad && start > 0) {
                    start = previousLineStart(in, start);
                    found++;
                }
                for (String line : readLines(in, start, end)) {
                    listener.loadLine(line);
                }
                position = end;
            } finally {
                in.close();
            }
            listener.endLoadLines();
            return true;
        } catch (Throwable t) {
            listener.error(t);
            return false;
        }
    }

    private void readNewLines() {
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            List<String> lines;
            try {
                long length = in.length();
                if (length < position) {
                    position = 0;
                }
                long end = lastLineEnd(in, length);
                if (end <= position) {
                    return;
                }
                lines = readLines(in, position, end);
                position = end;
            } finally {
                in.close();
            }
            listener.startReadLines();
            for (String line : lines) {
                listener.readLine(line);
            }
            listener.endReadLines();
        } catch (Throwable t) {
            listener.error(t);
        }
    }

    /**
     * The offset just after the last '\n' before limit, or 0.
     */
    private static long lastLineEnd(RandomAccessFile in, long limit) throws IOException {
        long index = lastIndexOfNewline(in, limit);
        return index < 0 ? 0 : index + 1;
    }

    /**
     * The start of the line that ends just before lineEnd (which follows a '\n').
     */
    private static long previousLineStart(RandomAccessFile in, long lineEnd) throws IOException {
        return lastLineEnd(in, lineEnd - 1);
    }

    /**
     * The offset of the last '\n' before limit, or -1; scans backwards block by block.
     */
    private static long lastIndexOfNewline(RandomAccessFile in, long limit) throws IOException {
        byte[] block = new byte[BLOCK_SIZE];
        long blockEnd = limit;
        while (blockEnd > 0) {
            int size = (int) Math.min(BLOCK_SIZE, blockEnd);
            long blockStart = blockEnd - size;
            in.seek(blockStart);
            in.readFully(block, 0, size);
            for (int i = size - 1; i >= 0; i--) {
                if (block[i] == '\n') {
                    return blockStart + i;
                }
            }
            blockEnd = blockStart;
        }
        return -1;
    }

    /**
     * The lines between start and end (end follows a '\n'), without their line breaks.
     */
    private List<String> readLines(RandomAccessFile in, long start, long end) throws IOException {
        List<String> lines = new ArrayList<String>();
        in.seek(start);
        byte[] block = new byte[BLOCK_SIZE];
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        long remaining = end - start;
        while (remaining > 0) {
            int count = in.read(block, 0, (int) Math.min(BLOCK_SIZE, remaining));
            if (count < 0) {
                break;
            }
            remaining -= count;
            int lineStart = 0;
            for (int i = 0; i < count; i++) {
                if (block[i] == '\n') {
                    line.write(block, lineStart, i - lineStart);
                    lines.add(toLine(line.toByteArray()));
                    line.reset();
                    lineStart = i + 1;
                }
            }
            line.write(block, lineStart, count - lineStart);
        }
        return lines;
    }

    private String toLine(byte[] bytes) {
        int length = bytes.length;
        if (length > 0 && bytes[length - 1] == '\r') {
            length--;
        }
        return new String(bytes, 0, length, charset);
    }
}
