package com.aldavio.library.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * An InputStream of the bytes that {@link #produce(OutputStream)} writes. On the first read,
 * produce runs in a thread of its own, writing into a pipe that this stream reads. When produce
 * throws, the reader gets the bytes written so far and then an IOException with that cause.
 * Closing this stream early makes further writes of produce fail.
 */
public abstract class InputStreamFromOutputStream extends InputStream {

    private static final int PIPE_SIZE = 64 * 1024;

    private PipedInputStream pipe;
    private volatile Throwable producerFailure;
    private boolean closed;

    /**
     * Writes the data of this stream. The output is closed when produce returns.
     */
    protected abstract void produce(OutputStream dataSink) throws Exception;

    @Override
    public int read() throws IOException {
        int b = getPipe().read();
        if (b < 0) {
            checkProducer();
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = getPipe().read(buffer, offset, length);
        if (count < 0) {
            checkProducer();
        }
        return count;
    }

    @Override
    public int available() throws IOException {
        return getPipe().available();
    }

    @Override
    public synchronized void close() throws IOException {
        closed = true;
        if (pipe != null) {
            pipe.close();
        }
    }

    private synchronized PipedInputStream getPipe() throws IOException {
        if (closed) {
            throw new IOException("Stream closed");
        }
        if (pipe == null) {
            pipe = new PipedInputStream(PIPE_SIZE);
            final PipedOutputStream sink = new PipedOutputStream(pipe);
            Thread producer = new Thread(new Runnable() {
                public void run() {
                    try {
                        produce(sink);
                    } catch (Throwable t) {
                        producerFailure = t;
                    } finally {
                        try {
                            sink.close();
                        } catch (IOException e) {
                            // the reader has closed the pipe
                        }
                    }
                }
            }, getClass().getName() + " producer");
            producer.setDaemon(true);
            producer.start();
        }
        return pipe;
    }

    private void checkProducer() throws IOException {
        Throwable failure = producerFailure;
        if (failure != null) {
            throw new IOException("Producing the stream data failed: " + failure.getMessage(), failure);
        }
    }
}
