/*
 * Holds a table's sort state, a long version and a list of column indexes, as a serializable bean,
 * plus static helpers that compare the current Log level with fixed thresholds. The two-argument
 * constructor runs the setters inside a try block. That block logs entry, the arguments, any
 * RuntimeException or Error at warning level before rethrowing it, and the built object on exit.
 * The static block logs VERSION once, at class load, when debug output is enabled.
 */
package com.brirador.neuron.client;

import com.brirador.utils.Log;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.lang.builder.ToStringBuilder;

public class TableSorterState implements Serializable {

    @SuppressWarnings("unused")
    private static final long serialVersionUID = 20080110094458000L;

    public static final String CLASS_NAME = "TableSorterState";

    public static final String VERSION = "20080110094458000";

    private static final int LOG_FINE = 0;

    private static final int LOG_INFO = Level.INFO.intValue();

    private static final int LOG_WARNING = Level.WARNING.intValue();

    /**
     * Lower integer levels mean more verbose output, so each isLogX check is true when the
     * configured level is at or below its threshold. For example, a level of INFO (800) passes
     * isLogInfo and isLogWarning (900) but not isLogDebug.
     */
    private static int getLogLevelInt() {
        return Log.getLogLevel().intValue();
    }

    protected static boolean isLogFine() {
        return getLogLevelInt() <= LOG_FINE;
    }

    protected static boolean isLogFineNot() {
        return (getLogLevelInt() < LOG_FINE);
    }

    protected static boolean isLogDebug() {
        return (getLogLevelInt() <= 1);
    }

    /**
     * True only for a level integer below 1, so the constructor logs its entry and exit markers
     * only at such levels, while its argument and result lines use isLogDebug.
     */
    protected static boolean isLogDebugNot() {
        return (getLogLevelInt() < 1);
    }

    protected static boolean isLogInfo() {
        return (getLogLevelInt() <= LOG_INFO);
    }

    @SuppressWarnings("unused")
    protected static boolean isLogNotice() {
        return (getLogLevelInt() <= 803);
    }

    protected static boolean isLogWarning() {
        return (getLogLevelInt() <= LOG_WARNING);
    }

    @SuppressWarnings("unused")
    protected static boolean isLogError() {
        return (getLogLevelInt() <= 905);
    }

    private long version;

    /**
     * Stored as given by setSortingColumns, so later changes to the caller's list show through
     * getSortingColumns; null is accepted.
     */
    private List<Integer> sortingColumns;

    static {
        if (isLogDebug()) {
            Log.info(CLASS_NAME, "static", "VERSION={0}", VERSION);
        }
    }

    public TableSorterState() {
        super();
    }

    public TableSorterState(long version, List<Integer> sortingColumns) {
        String lFunctionName = "TableSorterState(long, List<Integer>)";
        if (isLogDebugNot()) {
            Log.debug(CLASS_NAME, lFunctionName, ">");
        }
        if (isLogDebug()) {
            Log.debug(CLASS_NAME, lFunctionName,
                    "[plong, pListInteger]={0}", Arrays.asList(version,
                            sortingColumns));
        }
        try {
            setVersion(version);
            setSortingColumns(sortingColumns);

        } catch (RuntimeException e) {
            if (isLogWarning()) {
                Log.warning(CLASS_NAME, lFunctionName, "got {0}! {1}",
                        e.getClass(), e.getMessage());
            }
            // Rethrown after logging so callers still see the original failure; the finally block
            // below still runs and logs this.
            throw e;
        } catch (Error e) {
            if (isLogWarning()) {
                Log.warning(CLASS_NAME, lFunctionName, "got {0}! {1}",
                        e.getClass(), e.getMessage());
            }
            throw e;
        } finally {

            if (isLogDebug()) {
                Log.debug(CLASS_NAME, lFunctionName, "this={0}", this);
            }
            if (isLogDebugNot()) {
                Log.debug(CLASS_NAME, lFunctionName, "<");
            }
        }
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public List<Integer> getSortingColumns() {
        return sortingColumns;
    }

    public void setSortingColumns(List<Integer> sortingColumns) {
        this.sortingColumns = sortingColumns;
    }

    @Override
    public String toString() {
        // The output starts with Object.toString of this instance, its class name and hash,
        // followed by both fields.
        return new ToStringBuilder(this).appendSuper(super.toString()).append(
                "version", version).append("sortingColumns", sortingColumns)
                .toString();
    }
}
