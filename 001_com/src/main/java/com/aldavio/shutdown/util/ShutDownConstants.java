/*
 * Names the property and configuration keys used by the shutdown code. toString returns the stored
 * key rather than the constant's name, and for some constants that key differs from the name.
 */
package com.aldavio.shutdown.util;

public class ShutDownConstants {

    public enum ShutDownConstant {
        ABORT_TM_SHUTDOWN("ABORT_TM_SHUTDOWN"),
        VALID_CLIENT_IPS("VALID_CLIENT_IPS"),
        POLLING_INTERVAL("POLLING_INTERVAL"),
        FLAT_FILE_MONITOR_TIME_OUT("FLAT_FILE_MONITOR_TIME_OUT"),
        APP_SERVER_RMI_PORT("APP_SERVER_RMI_PORT"),
        APPSERVER_USER_NAME("admin"),
        APPSERVER_PASSWORD("PASSWORD_PLACEHOLDER"),
        VALID_IP("validIP");

        private String key;

        ShutDownConstant(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return key;
        }
    }
}
