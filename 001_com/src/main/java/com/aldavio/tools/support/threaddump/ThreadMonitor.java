/*
 * Builds a text thread dump from the platform ThreadMXBean. getThreadDump fetches info for all
 * live threads, asking for locked monitors and synchronizers only where the JVM supports them,
 * then passes one StringBuilder to appendThread for each thread. appendThread writes the thread's
 * header line, its stack frames with the monitors locked at each frame, and its held
 * synchronizers.
 */
package com.aldavio.tools.support.threaddump;

import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.lang.management.MonitorInfo;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;

/**
 * Takes a thread dump of the running JVM as text: every live thread with its state, the lock it
 * waits on, its full stack and the monitors and synchronizers it holds.
 */
public class ThreadMonitor {

    private static final String EOL = System.lineSeparator();

    private final ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();

    /**
     * Returns the dump of all live threads.
     */
    public String getThreadDump() {
        final StringBuilder sb = new StringBuilder("Full thread dump").append(EOL);
        // Requesting monitor or synchronizer data the JVM does not support would throw, so each
        // flag is tied to its support check.
        final ThreadInfo[] threads = threadBean.dumpAllThreads(
                threadBean.isObjectMonitorUsageSupported(), threadBean.isSynchronizerUsageSupported());
        for (ThreadInfo thread : threads) {
            appendThread(sb, thread);
        }
        return sb.toString();
    }

    private static void appendThread(StringBuilder sb, ThreadInfo thread) {
        sb.append('"').append(thread.getThreadName()).append("\" Id=").append(thread.getThreadId())
                .append(' ').append(thread.getThreadState());
        // The lock name is null unless the thread is blocked or waiting on something.
        if (thread.getLockName() != null) {
            sb.append(" on ").append(thread.getLockName());
        }
        if (thread.getLockOwnerName() != null) {
            sb.append(" owned by \"").append(thread.getLockOwnerName()).append("\" Id=").append(thread.getLockOwnerId());
        }
        sb.append(EOL);
        final StackTraceElement[] stack = thread.getStackTrace();
        final MonitorInfo[] monitors = thread.getLockedMonitors();
        for (int i = 0; i < stack.length; i++) {
            sb.append("\tat ").append(stack[i]).append(EOL);
            for (MonitorInfo monitor : monitors) {
                // A monitor's locked stack depth is the index of the frame that took it, so a
                // monitor at depth 2 prints under the third "at" line.
                if (monitor.getLockedStackDepth() == i) {
                    sb.append("\t- locked ").append(monitor).append(EOL);
                }
            }
        }
        // This array is empty when synchronizer usage was not requested, so the section is
        // skipped.
        final LockInfo[] synchronizers = thread.getLockedSynchronizers();
        if (synchronizers.length > 0) {
            sb.append("\tLocked synchronizers:").append(EOL);
            for (LockInfo lock : synchronizers) {
                sb.append("\t- ").append(lock).append(EOL);
            }
        }
        // The blank line separates one thread from the next.
        sb.append(EOL);
    }
}
