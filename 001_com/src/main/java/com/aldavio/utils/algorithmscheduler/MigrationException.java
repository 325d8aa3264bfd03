package com.aldavio.utils.algorithmscheduler;

import com.brirador.utils.Log;

/**
 * Exception signalling migration problem, to be thrown by {@link Migrator#migrate(String)}
 */
class MigrationException extends Exception {

    /**
     * Default level is 5. saveConfig logs levels up to 4 as warnings and anything higher as
     * errors.
     */
    int logLevel = Log.ERROR;

    public MigrationException(String message) {
        super(message);
    }

    public MigrationException(String message, int logLevel) {
        super(message);
        this.logLevel = logLevel;
    }

    public int getLogLevel() {
        return logLevel;
    }

}
