/*
 * Holds the string, number and flag constants used for communication, grouped by service:
 * validator config keys, basket server messaging and remote object names, trade monitor ping
 * results, and class names for the assign/acquire, kill switch and password services. Every group
 * is a non-static inner class whose constants are read through the class name.
 */
package com.aldavio.utils;

public final class CommunicationConstants {

    public class Commons {
        public static final String VALIDATOR_CONFIG_ID = "Validator";
        public static final String VALIDATOR_CONFIG_KEY = "/Validator Config";
        public static final String FORCE_RELOAD = "ReloadValidator";
        public Commons() { }
    }
	
	public class BasketServer {
        public static final long MIN_TIME_OUT = 250;
	    public static final String CALLER_ID = "CALLER_ID";
        public static final String CALLER_IP_ADDRESSES = "CALLER_IP_ADDRESSES";
        public static final String CLIENT_ALREADY_CONNECTED = "CLIENT_ALREADY_CONNECTED";
        public static final String JMS_TOPIC_NAME = "topic/serverPublishTopic";
        public static final String JMS_SECONDARY_TOPIC_NAME = "topic/secondaryTopic";
        public static final String RMI_REMOTE_OBJECT_NAME = "AldavioServer_RMIRemoteServer";
        public static final String JMS_PUBLISHER_ID = "ServerSideJMSRMIDriver/publisher";
        public static final String JMS_SECONDARY_PUBLISHER_ID = "ServerSideJMSRMIDriver/secondarypublisher";
        public static final String ORIGINATOR = "originator";
        public static final String FILTER = "filter";
        public static final boolean JMS_IS_PERSISTENT = false;
        public static final String CLIENTID = "subid";
        public static final String COMPID = "compid";
        /**
         * This and several constants below name classes as plain strings, so the compiler does not
         * check them; renaming or moving those classes needs these strings updated by hand.
         */
        public static final String SERVER_STATUS_SOURCE_IMPL = "com.brirador.basketserver.ServerStatusSourceImpl";
        public BasketServer() { }
	}
	
	public class TradeMonitor {
        /**
         * Ping results: 0 is success, 1 and 2 are two kinds of error, and 3 marks the monitor as
         * down; the codes must stay distinct.
         */
        public static final int PING_OK = 0;
        public static final int PING_ERROR = 1;
        public static final int PING_SQL_ERROR = 2;
        public static final int TRADEMONITOR_DOWN = 3;
        /**
         * Same text as BasketServer.RMI_REMOTE_OBJECT_NAME but a separate constant, so changing
         * one does not change the other.
         */
        public static final String RMI_REMOTE_OBJECT_NAME = "AldavioServer_RMIRemoteServer";
        public static final String EMBEDDED_TRADE_MONITOR = "com.brirador.utils.EmbeddedTradeMonitor";
        public static final String ALGO_BUTTON_MANGER = "com.brirador.neuron.gui.prefs.AlgoButtonManager";
        public TradeMonitor() { }
	}
	
    public class AssignAcquire {
        public static final String CLIENT_ASSIGN_ACQUIRE_HANDLER = "com.brirador.utils.server.ClientAssignAcquireHandler";
        public static final String SERVER_ASSIGN_ACQUIRE_HANDLER = "com.brirador.utils.server.ServerAssignAcquireHandler";
        public AssignAcquire() { }
    }
	
    public class KillSwitch {
        public static final String KILL_SWITCH_SERVER = "com.aldavio.killswitch.core.KillSwitchServer";
        public static final String KILL_SWITCH_CLIENT = "com.aldavio.killswitch.core.KillSwitchClient";
        public KillSwitch() { }
    }
	
    public class PasswordService {
        public static final String PASSWORD_MANAGER = "com.aldavio.password.PasswordManager";
        public static final String REMOTE_PASSWORD_MANAGER = "com.aldavio.password.RemotePasswordManager";
        public static final String PM_PROPERTY_SOURCE = "com.aldavio.password.ConfigDesPMPropertySource";
        public static final String PWD_MGMT_DB_LAYER = "com.aldavio.password.PwdMgmtDBLayer";
        public PasswordService() { }
    }
}
