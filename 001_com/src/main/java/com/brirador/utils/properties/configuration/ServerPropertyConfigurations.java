package com.brirador.utils.properties.configuration;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.IPropertyValidator;
import com.aldavio.configuration.ValueProvider;
import com.aldavio.configuration.ui.editor.propertyvalidators.PortNumberPropertyValidator;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

/**
 * This is a central repository for SERVER properties
 */
public class ServerPropertyConfigurations implements Serializable {

    private static final long serialVersionUID = 1L;

    private static ServerPropertyConfigurations instance;
    private Set<PropertyConfiguration> propertyConfigurations;

    private final boolean REQUIRED = true;
    private final boolean OPTIONAL = false;

    /**
     * Singleton access
     *
     * @return instance of {@code ServerPropertyConfigurations}
     */
    public static ServerPropertyConfigurations getInstance() {
        if (null == instance) instance = new ServerPropertyConfigurations();
        return instance;
    }

    /**
     * Get server property configurations
     *
     * @return Set<{@link PropertyConfiguration}> property configurations for
     *         server properties
     */
    public Set<PropertyConfiguration> getPropertyConfigurations() {
        if (null == propertyConfigurations) {
            populateServerPropertyConfigurations();
        }

        return propertyConfigurations;
    }



    /**
     * Get System wide property configurations
     *
     * @return Set<{@link PropertyConfiguration}> property configurations for
     *         system-wide properties
     */
    public Set<PropertyConfiguration> getSystemPropertyConfigurations() {

        return SystemWidePropertyConfigurations.getInstance().getPropertyConfigurations();
    }

    public enum SERVER_PROPERTY {
        //Algorithms General
        ALGORITHM_LOG_DAYS_TO_LIVE("ALGORITHM_LOG_DAYS_TO_LIVE", DEFAULT_VALUES.ALGORITHM_LOG_DAYS_TO_LIVE),
        MAX_ALGORITHM_LOG_SIZE_IN_KB("MAX_ALGORITHM_LOG_SIZE_IN_KB", DEFAULT_VALUES.MAX_ALGORITHM_LOG_SIZE_IN_KB),
        STARTUP_ALGORITHMS("STARTUP_ALGORITHMS"),
        TradeDBDriver("TradeDBDriver"),

        //Basket Server Basic
        BasketServer_HOST("BasketServer_HOST", DEFAULT_VALUES.BasketServer_HOST),
        BasketServer_PORT("BasketServer_PORT", DEFAULT_VALUES.BasketServer_PORT),
        BasketServer_PROTOCOL("BasketServer_PROTOCOL", DEFAULT_VALUES.BasketServer_PROTOCOL),
        BasketServer_HEARTBEAT_DUR("BasketServer_HEARTBEAT_DUR", DEFAULT_VALUES.BasketServer_HEARTBEAT_DUR),
        BasketServer_PORT2("BasketServer_PORT2", DEFAULT_VALUES.BasketServer_PORT2),
        BasketServer_RECONNECT_DUR("BasketServer_RECONNECT_DUR", DEFAULT_VALUES.BasketServer_RECONNECT_DUR),
        BasketServer_TIME_TO_LIVE("BasketServer_TIME_TO_LIVE", DEFAULT_VALUES.BasketServer_TIME_TO_LIVE),
        BasketServer_LOCK_TIME_OUT_SINGLE("BasketServer_LOCK_TIME_OUT_SINGLE", DEFAULT_VALUES.BasketServer_LOCK_TIME_OUT_SINGLE),
        BasketServer_MODE("BasketServer_MODE", DEFAULT_VALUES.BasketServer_MODE),
        BasketServer_VALIDATOR("BasketServer_VALIDATOR"),
        BS_LOG_DIR("BS_LOG_DIR", DEFAULT_VALUES.BS_LOG_DIR),
        CUSTOMER_ACCOUNTS_CLASS("CUSTOMER_ACCOUNTS_CLASS"),
        IS_SERVER("IS_SERVER", DEFAULT_VALUES.IS_SERVER),
        LOCATE_FIRM("LOCATE_FIRM"),
        PUBLISH_TEXT_MESSAGES("PUBLISH_TEXT_MESSAGES", DEFAULT_VALUES.PUBLISH_TEXT_MESSAGES),
        Root("Root", DEFAULT_VALUES.Root),
        SAVE_STDERR("SAVE_STDERR", DEFAULT_VALUES.SAVE_STDERR),
        SAVE_STDOUT("SAVE_STDOUT", DEFAULT_VALUES.SAVE_STDOUT),
        TradeDBClass("TradeDBClass", DEFAULT_VALUES.TradeDBClass),
        Telnet_Allowed_IPs("Telnet_Allowed_IPs"),
        Telnet_Port("Telnet_Port"),
        Telnet_Timeout("Telnet_Timeout", DEFAULT_VALUES.Telnet_Timeout),
        Startup_Services("STARTUP_SERVICES"),
        LOAD_MESSAGE_BATCH_SIZE("LOAD_MESSAGE_BATCH_SIZE", DEFAULT_VALUES.LOAD_MESSAGE_BATCH_SIZE),

        // Client GUI General
        WORKSPACE_CLASS_LOADER("WORKSPACE_CLASS_LOADER"),

        // Deployment
        DESCRIPTION("DESCRIPTION", DEFAULT_VALUES.DESCRIPTION),

        // Email SMTP
        SMTP_HOST("SMTP_HOST", DEFAULT_VALUES.SMTP_HOST),
        SMTP_USER("SMTP_USER"),
        SMTP_PASSWORD("SMTP_PASSWORD"),

        // Fix Engine
        APPIA_LOG_KEEP("APPIA_LOG_KEEP", DEFAULT_VALUES.APPIA_LOG_KEEP),
        BUFFERED_FIX_CON_CLASSNAME("BUFFERED_FIX_CON_CLASSNAME"),
        FIX_CON_CLASSNAME("FIX_CON_CLASSNAME", DEFAULT_VALUES.FIX_CON_CLASSNAME),
        FIX_HOST("FIX_HOST", DEFAULT_VALUES.FIX_HOST),
        FIX_PORT("FIX_PORT", DEFAULT_VALUES.FIX_PORT),
        FIXLOG_SAFETY("FIXLOG_SAFETY", DEFAULT_VALUES.FIXLOG_SAFETY),
        FIX_MSG_CACHE("FIX_MSG_CACHE", DEFAULT_VALUES.FIX_MSG_CACHE),

        // Global Filters
        BasketServer_CLIENT_FILTER("BasketServer_CLIENT_FILTER"),

        // Health Monitor
        HEALTH_MONITOR_WARNING_DISK_SPACE("HEALTH_MONITOR_WARNING_DISK_SPACE", DEFAULT_VALUES.HEALTH_MONITOR_WARNING_DISK_SPACE),
        HEALTH_MONITOR_PERIOD("HEALTH_MONITOR_PERIOD", DEFAULT_VALUES.HEALTH_MONITOR_PERIOD),
        HEALTH_MONITOR_CRITICAL_DISK_SPACE("HEALTH_MONITOR_CRITICAL_DISK_SPACE", DEFAULT_VALUES.HEALTH_MONITOR_CRITICAL_DISK_SPACE),
        HEALTH_MONITOR_DIRECTORY_DISK_SPACE("HEALTH_MONITOR_DIRECTORY_DISK_SPACE", DEFAULT_VALUES.HEALTH_MONITOR_DIRECTORY_DISK_SPACE),

        // JMS
        JAVA_NAMING_FACTORY_INITIAL("java.naming.factory.initial", DEFAULT_VALUES.JAVA_NAMING_FACTORY_INITIAL),
        JAVA_NAMING_PROVIDER_URL("java.naming.provider.url", DEFAULT_VALUES.JAVA_NAMING_PROVIDER_URL),
        JAVA_NAMING_FACTORY_URL_PKGS("java.naming.factory.url.pkgs", DEFAULT_VALUES.JAVA_NAMING_FACTORY_URL_PKGS),
        JMS_CACHE_PUBLISHING_BUFFER_TIME("JMS_CACHE_PUBLISHING_BUFFER_TIME", DEFAULT_VALUES.JMS_CACHE_PUBLISHING_BUFFER_TIME),
        JMS_CACHE_PUBLISHING_MODEL("JMS_CACHE_PUBLISHING_MODEL", DEFAULT_VALUES.JMS_CACHE_PUBLISHING_MODEL),
        JMS_CONNECTION_FACTORY("JMS_CONNECTION_FACTORY", DEFAULT_VALUES.JMS_CONNECTION_FACTORY),

        // Logs
        ENABLE_FX_SESSION_LOGS("ENABLE_FX_SESSION_LOGS", DEFAULT_VALUES.ENABLE_FX_SESSION_LOGS),
        LOG_DAYS_TO_LIVE("LOG_DAYS_TO_LIVE", DEFAULT_VALUES.LOG_DAYS_TO_LIVE),
        LOG_LEVEL("LOG_LEVEL", DEFAULT_VALUES.LOG_LEVEL),
        LOG_NUMBER("LOG_NUMBER", DEFAULT_VALUES.LOG_NUMBER),
        LOG_RECORDS_BUFFER_SIZE("LOG_RECORDS_BUFFER_SIZE", DEFAULT_VALUES.LOG_RECORDS_BUFFER_SIZE),
        LOG_ROLLOVER_TIME("LOG_ROLLOVER_TIME"),
        LOG_SIZE("LOG_SIZE", DEFAULT_VALUES.LOG_SIZE),
        STDOUT("STDOUT", DEFAULT_VALUES.STDOUT),
        LOG_RECORDS_FLUSH_FREQUENCY("LOG_RECORDS_FLUSH_FREQUENCY", DEFAULT_VALUES.LOG_RECORDS_FLUSH_FREQUENCY),

        // Marketdata-Bloomberg
        QUOTE_FEED1LEVEL2("QUOTE_FEED1LEVEL2", DEFAULT_VALUES.QUOTE_FEED1LEVEL2),
        QUOTE_FEED1Bloomberg_Logging_Enabled("QUOTE_FEED1Bloomberg_Logging_Enabled", DEFAULT_VALUES.QUOTE_FEED1Bloomberg_Logging_Enabled),
        QUOTE_FEED1CITRIX("QUOTE_FEED1CITRIX", DEFAULT_VALUES.QUOTE_FEED1CITRIX),
        QUOTE_FEED1LOCAL_HOST("QUOTE_FEED1LOCAL_HOST", DEFAULT_VALUES.QUOTE_FEED1LOCAL_HOST),
        QUOTE_FEED1QuoteServer_HOST("QUOTE_FEED1QuoteServer_HOST"),
        QUOTE_FEED1QuoteServer_MODE("QUOTE_FEED1QuoteServer_MODE", DEFAULT_VALUES.QUOTE_FEED1QuoteServer_MODE),
        QUOTE_FEED1QuoteServer_PORT("QUOTE_FEED1QuoteServer_PORT", DEFAULT_VALUES.QUOTE_FEED1QuoteServer_PORT),
        QUOTE_FEED1SID("QUOTE_FEED1SID", DEFAULT_VALUES.QUOTE_FEED1SID),
        QUOTE_FEED1SID_INST("QUOTE_FEED1SID_INST", DEFAULT_VALUES.QUOTE_FEED1SID_INST),
        QUOTE_FEED1TERMINAL_SID("QUOTE_FEED1TERMINAL_SID", DEFAULT_VALUES.QUOTE_FEED1TERMINAL_SID),
        QUOTE_FEED1TERMINAL_SID_INST("QUOTE_FEED1TERMINAL_SID_INST", DEFAULT_VALUES.QUOTE_FEED1TERMINAL_SID_INST),
        QUOTE_FEED1UUID("QUOTE_FEED1UUID"),
        QUOTE_FEED1VALIDATE_LOGON_ENABLED("QUOTE_FEED1VALIDATE_LOGON_ENABLED", DEFAULT_VALUES.QUOTE_FEED1VALIDATE_LOGON_ENABLED),

        // Marketdata-General
        FIDS("FIDS"),
        MDEntFids("MDEntFids", DEFAULT_VALUES.MDEntFids),
        PLAYBACK_DELAY("PLAYBACK_DELAY", DEFAULT_VALUES.PLAYBACK_DELAY),
        QUOTE_FEED1SplitXml("QUOTE_FEED1SplitXml", DEFAULT_VALUES.QUOTE_FEED1SplitXml),

        // Marketdata-IDC Comstock
        DECODER_FILE_NAME("DECODER_FILE_NAME", DEFAULT_VALUES.DECODER_FILE_NAME),

        // Marketdata-wombat
        QUOTE_FEED1ThreadPoolSize("QUOTE_FEED1ThreadPoolSize", DEFAULT_VALUES.QUOTE_FEED1ThreadPoolSize),
        QUOTE_FEED1WOMBAT_BookPrefix("QUOTE_FEED1WOMBAT_BookPrefix", DEFAULT_VALUES.QUOTE_FEED1WOMBAT_BookPrefix),
        QUOTE_FEED1WOMBAT_QueueHighWaterMark("QUOTE_FEED1WOMBAT_QueueHighWaterMark", DEFAULT_VALUES.QUOTE_FEED1WOMBAT_QueueHighWaterMark),
        QUOTE_FEED1WOMBAT_QueueLowWaterMark("QUOTE_FEED1WOMBAT_QueueLowWaterMark", DEFAULT_VALUES.QUOTE_FEED1WOMBAT_QueueLowWaterMark),
        QUOTE_FEED1WOMBAT_QueuePoolSize("QUOTE_FEED1WOMBAT_QueuePoolSize", DEFAULT_VALUES.QUOTE_FEED1WOMBAT_QueuePoolSize),

        // Message Handling
        ACCEPT_INBOUND_ORDERS("ACCEPT_INBOUND_ORDERS", DEFAULT_VALUES.ACCEPT_INBOUND_ORDERS),
        ACCEPT_INBOUND_IOIS("ACCEPT_INBOUND_IOIS", DEFAULT_VALUES.ACCEPT_INBOUND_IOIS),
        BasketServer_COMPARATOR("BasketServer_COMPARATOR"),
        CUSTOM_MESSAGE_TYPE("CUSTOM_MESSAGE_TYPE"),
        DK_UNKNOWN_EXECUTIONS("DK_UNKNOWN_EXECUTIONS", DEFAULT_VALUES.DK_UNKNOWN_EXECUTIONS),

        // Security Master
        DEFAULT_FETCH_SIZE("DEFAULT_FETCH_SIZE", DEFAULT_VALUES.DEFAULT_FETCH_SIZE),
        SMFDB("SMFDB", DEFAULT_VALUES.SMFDB),
        SMFDBUsr("SMFDBUsr", DEFAULT_VALUES.SMFDBUsr),
        SMFDBDriver("SMFDBDriver", DEFAULT_VALUES.SMFDBDriver),
        SMF_CLASS("SMF_CLASS", DEFAULT_VALUES.SMF_CLASS),
        SMF_MaxPerLot("SMF_MaxPerLot", DEFAULT_VALUES.SMF_MaxPerLot),
        SMF_MaxSetSize("SMF_MaxSetSize", DEFAULT_VALUES.SMF_MaxSetSize),
        SMF_ReconnectInterval("SMF_ReconnectInterval", DEFAULT_VALUES.SMF_ReconnectInterval),
        SMFTABLE("SMFTABLE"),

        // Trade Monitor Basic
        FLAT_FILE_DB("FLAT_FILE_DB", DEFAULT_VALUES.FLAT_FILE_DB),
        TM_HOST("TM_HOST", DEFAULT_VALUES.TM_HOST),
        TRADEMONITOR("TRADEMONITOR", DEFAULT_VALUES.TRADEMONITOR),
        TM_PORT("TM_PORT", DEFAULT_VALUES.TM_PORT),
        TM_PORT2("TM_PORT2", DEFAULT_VALUES.TM_PORT2),
        TradeDB("TradeDB", DEFAULT_VALUES.TradeDB),
        TradeDBUsr("TradeDBUsr", DEFAULT_VALUES.TradeDBUsr),
        TM_ENABLED("TM_ENABLED", DEFAULT_VALUES.TM_ENABLED),
        TM_HEARTBEAT_DUR("TM_HEARTBEAT_DUR", DEFAULT_VALUES.TM_HEARTBEAT_DUR),

        PMON_MONITOR_STATISTICS("PMON_MONITOR_STATISTICS", DEFAULT_VALUES.PMON_MONITOR_STATISTICS),
        PMON_FETCH_STATISTICS_PERIOD("PMON_FETCH_STATISTICS_PERIOD", DEFAULT_VALUES.PMON_FETCH_STATISTICS_PERIOD),
        PMON_MAX_PROCESS_LIST("PMON_MAX_PROCESS_LIST", DEFAULT_VALUES.PMON_MAX_PROCESS_LIST),
        PMON_LOG_FILE_POLLING_INTERVAL("PMON_LOG_FILE_POLLING_INTERVAL", DEFAULT_VALUES.PMON_LOG_FILE_POLLING_INTERVAL),
        PMON_MAX_LOG_LINES("PMON_MAX_LOG_LINES", DEFAULT_VALUES.PMON_MAX_LOG_LINES),
        PMON_SEARCH_KEYWORDS("PMON_SEARCH_KEYWORDS", DEFAULT_VALUES.PMON_SEARCH_KEYWORDS),
        PMON_MONITOR_LOG_FILE_EXTENSTIONS("PMON_MONITOR_LOG_FILE_EXTENSTIONS", DEFAULT_VALUES.PMON_MONITOR_LOG_FILE_EXTENSTIONS),
        PMON_STATISTICS_PERSISTENCE_TYPE("PMON_STATISTICS_PERSISTENCE_TYPE", DEFAULT_VALUES.PMON_STATISTICS_PERSISTENCE_TYPE),
        PMON_SAVE_STATISTICAL_MESSAGE_PERIOD("PMON_SAVE_STATISTICAL_MESSAGE_PERIOD", DEFAULT_VALUES.PMON_SAVE_STATISTICAL_MESSAGE_PERIOD),
        PMON_MAX_STATISTICS_FILE_SIZE("PMON_MAX_STATISTICS_FILE_SIZE", DEFAULT_VALUES.PMON_MAX_STATISTICS_FILE_SIZE),
        PMON_STATISTICS_FLAT_FILENAME("PMON_STATISTICS_FLAT_FILENAME", DEFAULT_VALUES.PMON_STATISTICS_FLAT_FILENAME),
        PMON_STATISTICS_FLAT_FILE_EXT("PMON_STATISTICS_FLAT_FILE_EXT", DEFAULT_VALUES.PMON_STATISTICS_FLAT_FILE_EXT),
        PMON_STATISTICS_FLAT_FILE_DIRECTORY("PMON_STATISTICS_FLAT_FILE_DIRECTORY", DEFAULT_VALUES.PMON_STATISTICS_FLAT_FILE_DIRECTORY),
        PMON_LOG_INFO_MESSAGE_GROUPINDICATOR("PMON_LOG_INFO_MESSAGE_GROUPINDICATOR", DEFAULT_VALUES.PMON_LOG_INFO_MESSAGE_GROUPINDICATOR),
        PMON_STATISTICAL_MESSAGE_GROUPINDICATOR("PMON_STATISTICAL_MESSAGE_GROUPINDICATOR", DEFAULT_VALUES.PMON_STATISTICAL_MESSAGE_GROUPINDICATOR),
        PMON_LOG_INFO_SECTION_SEPERATOR("PMON_LOG_INFO_SECTION_SEPERATOR", DEFAULT_VALUES.PMON_LOG_INFO_SECTION_SEPERATOR),
        PMON_MESSAGE_DELIMITER("PMON_MESSAGE_DELIMITER", DEFAULT_VALUES.PMON_MESSAGE_DELIMITER),
        PMON_STATISTICS_DAYS_TO_LIVE("PMON_STATISTICS_DAYS_TO_LIVE", DEFAULT_VALUES.PMON_STATISTICS_DAYS_TO_LIVE),
        PMON_SIGAR_MONITOR("PMON_SIGAR_MONITOR", DEFAULT_VALUES.PMON_SIGAR_MONITOR),
        PMON_SEARCH_EXCEPTIONS("PMON_SEARCH_EXCEPTIONS", DEFAULT_VALUES.PMON_SEARCH_EXCEPTIONS),
        PMON_EXCEPTION_KEY_WORDS("PMON_EXCEPTION_KEY_WORDS", DEFAULT_VALUES.PMON_EXCEPTION_KEY_WORDS),
        PMON_EXCEPTION_KEY_WORDS_JBOSS("PMON_EXCEPTION_KEY_WORDS_JBOSS", DEFAULT_VALUES.PMON_EXCEPTION_KEY_WORDS_JBOSS),
        PMON_EXCEPTION_KEY_WORDS_TM("PMON_EXCEPTION_KEY_WORDS_TM", DEFAULT_VALUES.PMON_EXCEPTION_KEY_WORDS_TM),

        //Uncategorized
        QUOTE_FEED1Quote_SourceQADAPTER_NAME("QUOTE_FEED1Quote_SourceQADAPTER_NAME", DEFAULT_VALUES.QUOTE_FEED1Quote_SourceQADAPTER_NAME),
        LEVEL2("LEVEL2"),
        MINIMUM_ACCEPTED_FIX_UDF("MINIMUM_ACCEPTED_FIX_UDF"),
        QUOTE_FEED_TIMEOUT("QUOTE_FEED_TIMEOUT"),
        QUOTE_FEED1LEVEL2_QUOTE_ADAPTER("QUOTE_FEED1LEVEL2_QUOTE_ADAPTER"),
        QUOTE_FEED1QuoteServer_PASSWD("QUOTE_FEED1QuoteServer_PASSWD"),
        QUOTE_FEED1QuoteServer_USERID("QUOTE_FEED1QuoteServer_USERID"),
        QUOTE_SERVER("QUOTE_SERVER"),
        QUOTE_SERVER_CLASS("QUOTE_SERVER_CLASS"),
        QUOTE_SERVER_PORT("QUOTE_SERVER_PORT"),
        QUOTE_FEED1SMF_VERIFY("QUOTE_FEED1SMF_VERIFY"),
        EXTERNAL_AUTHENTICATION_CLASS("EXTERNAL_AUTHENTICATION_CLASS"),

        SECONDARY_SERVER_CLORDID_SIZE("SECONDARY_SERVER_CLORDID_SIZE", DEFAULT_VALUES.SECONDARY_SERVER_CLORDID_SIZE)
        ;

        private String key;
        private Object defaultValue;

        private SERVER_PROPERTY(String key) {
            this.key = key;
        }

        private SERVER_PROPERTY(String key, Object defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public String getKey() {
            return key;
        }

        public Object getDefaultValue() {
            return defaultValue;
        }
    }

    private void populateServerPropertyConfigurations() {

        propertyConfigurations = new HashSet<PropertyConfiguration>();

        // Add property configurations to the global set of property configurations
        propertyConfigurations.addAll(getAlgorithmsGeneralPropertyConfigurations());
        propertyConfigurations.addAll(getBasketServerPropertyConfigurations());
        propertyConfigurations.addAll(getClientGUIPropertyConfigurations());
        propertyConfigurations.addAll(getDeploymentPropertyConfigurations());
        propertyConfigurations.addAll(getEmailSMTPPropertyConfigurations());
        propertyConfigurations.addAll(getFixEnginePropertyConfigurations());
        propertyConfigurations.addAll(getGlobalFiltersPropertyConfigurations());
        propertyConfigurations.addAll(getHealthMonitorPropertyConfigurations());
        propertyConfigurations.addAll(getJMSPropertyConfigurations());
        propertyConfigurations.addAll(getLogsPropertyConfigurations());
        propertyConfigurations.addAll(getMarketDataBloombergPropertyConfigurations());
        propertyConfigurations.addAll(getMarketDataGeneralPropertyConfigurations());
        propertyConfigurations.addAll(getMarketDataIDCComstockPropertyConfigurations());
        propertyConfigurations.addAll(getMarketDataWombatPropertyConfigurations());
        propertyConfigurations.addAll(getMessageHandlingPropertyConfigurations());
        propertyConfigurations.addAll(getSMFPropertyConfigurations());
        propertyConfigurations.addAll(getTradeMonitorBasicPropertyConfigurations());
        propertyConfigurations.addAll(getPMONPropertyConfigurations());
        propertyConfigurations.addAll(getMessageCachePropertyConfigurations());
        propertyConfigurations.addAll(getUncategorizedPropertyConfigurations());

    }

    private Collection<PropertyConfiguration> getAlgorithmsGeneralPropertyConfigurations() {

        List<PropertyConfiguration> algorithmConfigurations = new ArrayList<PropertyConfiguration>();

        // Create all server config.properties into local PropertyConfiguration
        // objects
        PropertyConfiguration ALGORITHM_LOG_DAYS_TO_LIVE = new PropertyConfiguration(
                SERVER_PROPERTY.ALGORITHM_LOG_DAYS_TO_LIVE.getKey(), null, "Algorithms General", false,
                Integer.class, SERVER_PROPERTY.ALGORITHM_LOG_DAYS_TO_LIVE.getDefaultValue());

        PropertyConfiguration MAX_ALGORITHM_LOG_SIZE_IN_KB = new PropertyConfiguration(
                SERVER_PROPERTY.MAX_ALGORITHM_LOG_SIZE_IN_KB.getKey(), null, "Algorithms General",
                false, Integer.class, SERVER_PROPERTY.MAX_ALGORITHM_LOG_SIZE_IN_KB.getDefaultValue());

        PropertyConfiguration STARTUP_ALGORITHMS = new PropertyConfiguration(
                SERVER_PROPERTY.STARTUP_ALGORITHMS.getKey(), null, "Algorithms General", false, String.class, null);

        PropertyConfiguration TradeDBDriver = new PropertyConfiguration(SERVER_PROPERTY.TradeDBDriver.getKey(),
                null, "Algorithms General", false);


        // Add local property configurations to a list
        algorithmConfigurations.add(ALGORITHM_LOG_DAYS_TO_LIVE);
        algorithmConfigurations.add(MAX_ALGORITHM_LOG_SIZE_IN_KB);
        algorithmConfigurations.add(STARTUP_ALGORITHMS);
        algorithmConfigurations.add(TradeDBDriver);

        return algorithmConfigurations;
    }

    private Collection<PropertyConfiguration> getBasketServerPropertyConfigurations() {

        List<PropertyConfiguration> basketServerConfigurations = new ArrayList<PropertyConfiguration>();

        // Create all server config.properties into local PropertyConfiguration
        // objects
        PropertyConfiguration BasketServer_HOST = new PropertyConfiguration(
                SERVER_PROPERTY.BasketServer_HOST.getKey(), null, "Basket Server Basic", REQUIRED, String.class, SERVER_PROPERTY.BasketServer_HOST.getDefaultValue());

        PropertyConfiguration BasketServer_PORT = new PropertyConfiguration(
                SERVER_PROPERTY.BasketServer_PORT.getKey(), null, "Basket Server Basic", REQUIRED, String.class, SERVER_PROPERTY.BasketServer_PORT.getDefaultValue());

        PropertyConfiguration BasketServer_PROTOCOL = new PropertyConfiguration(
                SERVER_PROPERTY.BasketServer_PROTOCOL.getKey(), null, "Basket Server Basic", REQUIRED, String.class,
                SERVER_PROPERTY.BasketServer_PROTOCOL.getDefaultValue());

        PropertyConfiguration BasketServer_HEARTBEAT_DUR = new PropertyConfiguration(
                SERVER_PROPERTY.BasketServer_HEARTBEAT_DUR.getKey(), null, "Basket Server Basic",
                OPTIONAL, Integer.class, SERVER_PROPERTY.BasketServer_HEARTBEAT_DUR.getDefaultValue());

        PropertyConfiguration BasketServer_PORT2 = new PropertyConfiguration(
                SERVER_PROPERTY.BasketServer_PORT2.getKey(), null, "Basket Server Basic", OPTIONAL, String.class, SERVER_PROPERTY.BasketServer_PORT2.getDefaultValue());

        PropertyConfiguration BasketServer_RECONNECT_DUR = new PropertyConfiguration(
                SERVER_PROPERTY.BasketServer_RECONNECT_DUR.getKey(), null, "Basket Server Basic", OPTIONAL,
                Integer.class, SERVER_PROPERTY.BasketServer_RECONNECT_DUR.getDefaultValue());

        PropertyConfiguration BasketServer_TIME_TO_LIVE = new PropertyConfiguration(
                SERVER_PROPERTY.BasketServer_TIME_TO_LIVE.getKey(), null, "Basket Server Basic", OPTIONAL,
                Integer.class, SERVER_PROPERTY.BasketServer_TIME_TO_LIVE.getDefaultValue());

        PropertyConfiguration BasketServer_LOCK_TIME_OUT_SINGLE = new PropertyConfiguration(
                SERVER_PROPERTY.BasketServer_LOCK_TIME_OUT_SINGLE.getKey(), null, "Basket Server Basic",
                OPTIONAL, Integer.class, SERVER_PROPERTY.BasketServer_LOCK_TIME_OUT_SINGLE.getDefaultValue());

        PropertyConfiguration BasketServer_MODE = new PropertyConfiguration(
                SERVER_PROPERTY.BasketServer_MODE.getKey(), null, "Basket Server Basic", REQUIRED,
                String.class, SERVER_PROPERTY.BasketServer_MODE.getDefaultValue());

        PropertyConfiguration BasketServer_VALIDATOR = new PropertyConfiguration(
                SERVER_PROPERTY.BasketServer_VALIDATOR.getKey(), null, "Basket Server Basic", OPTIONAL,
                String.class, "");

        PropertyConfiguration BS_LOG_DIR = new PropertyConfiguration(SERVER_PROPERTY.BS_LOG_DIR.getKey(),
                null, "Basket Server Basic", OPTIONAL, String.class, SERVER_PROPERTY.BS_LOG_DIR.getDefaultValue());

        PropertyConfiguration CUSTOMER_ACCOUNTS_CLASS = new PropertyConfiguration(
                SERVER_PROPERTY.CUSTOMER_ACCOUNTS_CLASS.getKey(), null, "Basket Server Basic", false,
                String.class, SERVER_PROPERTY.CUSTOMER_ACCOUNTS_CLASS.getDefaultValue());

        PropertyConfiguration IS_SERVER = new PropertyConfiguration(SERVER_PROPERTY.IS_SERVER.getKey(), null,
                "Basket Server Basic", OPTIONAL, Boolean.class, SERVER_PROPERTY.IS_SERVER.getDefaultValue());

        PropertyConfiguration LOCATE_FIRM = new PropertyConfiguration(SERVER_PROPERTY.LOCATE_FIRM.getKey(),
                null, "Basket Server Basic", false);

        PropertyConfiguration PUBLISH_TEXT_MESSAGES = new PropertyConfiguration(
                SERVER_PROPERTY.PUBLISH_TEXT_MESSAGES.getKey(), null, "Basket Server Basic", OPTIONAL,
                Boolean.class, SERVER_PROPERTY.PUBLISH_TEXT_MESSAGES.getDefaultValue());

        PropertyConfiguration Root = new PropertyConfiguration(SERVER_PROPERTY.Root.getKey(), null, "Basket Server Basic",
                REQUIRED, String.class, SERVER_PROPERTY.Root.getDefaultValue());

        PropertyConfiguration SAVE_STDERR = new PropertyConfiguration(SERVER_PROPERTY.SAVE_STDERR.getKey(),
                null, "Basket Server Basic", OPTIONAL, Boolean.class, SERVER_PROPERTY.SAVE_STDERR.getDefaultValue());

        PropertyConfiguration SAVE_STDOUT = new PropertyConfiguration(SERVER_PROPERTY.SAVE_STDOUT.getKey(),
                null, "Basket Server Basic", OPTIONAL, Boolean.class, SERVER_PROPERTY.SAVE_STDOUT.getDefaultValue());

        PropertyConfiguration TradeDBClass = new PropertyConfiguration(SERVER_PROPERTY.TradeDBClass.getKey(),
                null, "Basket Server Basic", OPTIONAL, String.class, SERVER_PROPERTY.TradeDBClass.getDefaultValue());

        PropertyConfiguration Telnet_Allowed_IPs = new PropertyConfiguration(
                SERVER_PROPERTY.Telnet_Allowed_IPs.getKey(), null, "Basket Server Basic", false);

        PropertyConfiguration Telnet_Port = new PropertyConfiguration(SERVER_PROPERTY.Telnet_Port.getKey(), null,
                "Basket Server Basic", false, String.class, null);
        Telnet_Port.setPropertyValidator(new PortNumberPropertyValidator() {

            private static final long serialVersionUID = 1L;

            @Override
            public String validate(Config pConfig) {

                return StringUtils.isBlank(pConfig.getStringValue()) ? null : super.validate(pConfig);
            }
        });

        PropertyConfiguration Telnet_Timeout = new PropertyConfiguration(
                SERVER_PROPERTY.Telnet_Timeout.getKey(), null, "Basket Server Basic", false, Integer.class,
                SERVER_PROPERTY.Telnet_Timeout.getDefaultValue(), new IPropertyValidator() {

            private static final long serialVersionUID = 20150212145805000L;

            @Override
            public String validate(Config pConfig) {

                return (pConfig.getIntValue() < 0) ? "Value should be greater than or equal to zero." : null;
            }
        }, null , false);

        PropertyConfiguration Startup_Services = new PropertyConfiguration(SERVER_PROPERTY.Startup_Services.getKey(), null, "Basket Server Basic", OPTIONAL,
                String.class, SERVER_PROPERTY.Startup_Services.getDefaultValue());

        PropertyConfiguration Load_Message_Batch_Size = new PropertyConfiguration(SERVER_PROPERTY.LOAD_MESSAGE_BATCH_SIZE.getKey(), null, "Basket Server Basic", OPTIONAL, Integer.class,
                SERVER_PROPERTY.LOAD_MESSAGE_BATCH_SIZE.getDefaultValue());

        Load_Message_Batch_Size.setPropertyValidator(new IPropertyValidator() {
            private static final long serialVersionUID = 1L;

            @Override
            public String validate(Config config) {
                try {
                    int value = config.getIntValue();
                    if(value > 0) {
                        return null;
                    } else {
                        return "Value must be greater than 0.";
                    }
                } catch (Exception e) {
                    return "Value must be an integer greater than 0.";
                }
            }
        });

        // Add local property configurations to a list
        basketServerConfigurations.add(BasketServer_HOST);
        basketServerConfigurations.add(BasketServer_PORT);
        basketServerConfigurations.add(BasketServer_PROTOCOL);
        basketServerConfigurations.add(BasketServer_HEARTBEAT_DUR);
        basketServerConfigurations.add(BasketServer_PORT2);
        basketServerConfigurations.add(BasketServer_RECONNECT_DUR);
        basketServerConfigurations.add(BasketServer_TIME_TO_LIVE);
        basketServerConfigurations.add(BasketServer_LOCK_TIME_OUT_SINGLE);
        basketServerConfigurations.add(BasketServer_MODE);
        basketServerConfigurations.add(BasketServer_VALIDATOR);
        basketServerConfigurations.add(BS_LOG_DIR);
        basketServerConfigurations.add(CUSTOMER_ACCOUNTS_CLASS);
        basketServerConfigurations.add(IS_SERVER);
        basketServerConfigurations.add(LOCATE_FIRM);
        basketServerConfigurations.add(PUBLISH_TEXT_MESSAGES);
        basketServerConfigurations.add(Root);
        basketServerConfigurations.add(SAVE_STDERR);
        basketServerConfigurations.add(SAVE_STDOUT);
        basketServerConfigurations.add(TradeDBClass);
        basketServerConfigurations.add(Telnet_Allowed_IPs);
        basketServerConfigurations.add(Telnet_Port);
        basketServerConfigurations.add(Telnet_Timeout);
        basketServerConfigurations.add(Startup_Services);
        basketServerConfigurations.add(Load_Message_Batch_Size);
        return basketServerConfigurations;

    }

    private Collection<PropertyConfiguration> getClientGUIPropertyConfigurations() {

        List<PropertyConfiguration> clientGUIConfigurations = new ArrayList<PropertyConfiguration>();

        // Create all server config.properties into local PropertyConfiguration
        // objects
        PropertyConfiguration WORKSPACE_CLASS_LOADER = new PropertyConfiguration(
                SERVER_PROPERTY.WORKSPACE_CLASS_LOADER.getKey(), null, "Client_GUI_General", false);

        // Add local property configurations to a list
        clientGUIConfigurations.add(WORKSPACE_CLASS_LOADER);

        return clientGUIConfigurations;
    }

    private Collection<PropertyConfiguration> getDeploymentPropertyConfigurations() {

        List<PropertyConfiguration> deploymentConfigurations = new ArrayList<PropertyConfiguration>();

        // Create server config.properties into local PropertyConfiguration
        // objects
        PropertyConfiguration DESCRIPTION = new PropertyConfiguration(SERVER_PROPERTY.DESCRIPTION.getKey(),
                null, "Deployment", REQUIRED, String.class, SERVER_PROPERTY.DESCRIPTION.getDefaultValue());

        // Add local property configurations to a list
        deploymentConfigurations.add(DESCRIPTION);

        return deploymentConfigurations;
    }

    private Collection<PropertyConfiguration> getEmailSMTPPropertyConfigurations() {

        List<PropertyConfiguration> emailSMTPConfigurations = new ArrayList<PropertyConfiguration>();

        // Create server config.properties into local PropertyConfiguration
        // objects
        PropertyConfiguration SMTP_HOST = new PropertyConfiguration(SERVER_PROPERTY.SMTP_HOST.getKey(), null,
                "Email SMTP", REQUIRED, String.class, SERVER_PROPERTY.SMTP_HOST.getDefaultValue());

        PropertyConfiguration SMTP_USER = new PropertyConfiguration(SERVER_PROPERTY.SMTP_USER.getKey(), null,
                "Email SMTP", false);

        PropertyConfiguration SMTP_PASSWORD = new PropertyConfiguration(SERVER_PROPERTY.SMTP_PASSWORD.getKey(),
                null, "Email SMTP", false);
        SMTP_PASSWORD.setObfuscate(true);
        SMTP_PASSWORD.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.DONT_ENCRYPT_PASSWORD.getKey(), false);

        // Add local property configurations to a list
        emailSMTPConfigurations.add(SMTP_HOST);
        emailSMTPConfigurations.add(SMTP_USER);
        emailSMTPConfigurations.add(SMTP_PASSWORD);

        return emailSMTPConfigurations;
    }

    private Collection<PropertyConfiguration> getFixEnginePropertyConfigurations() {

        List<PropertyConfiguration> fixengineConfigurations = new ArrayList<PropertyConfiguration>();

        // Create server config.properties into local PropertyConfiguration
        // objects
        PropertyConfiguration APPIA_LOG_KEEP = new PropertyConfiguration(SERVER_PROPERTY.APPIA_LOG_KEEP.getKey(), null,
                "Fix Engine", OPTIONAL, Integer.class, SERVER_PROPERTY.APPIA_LOG_KEEP.getDefaultValue());

        PropertyConfiguration BUFFERED_FIX_CON_CLASSNAME = new PropertyConfiguration(
                SERVER_PROPERTY.BUFFERED_FIX_CON_CLASSNAME.getKey(), null, "Fix Engine", OPTIONAL);

        PropertyConfiguration FIX_CON_CLASSNAME = new PropertyConfiguration(
                SERVER_PROPERTY.FIX_CON_CLASSNAME.getKey(), null, "Fix Engine", REQUIRED, String.class, SERVER_PROPERTY.FIX_CON_CLASSNAME.getDefaultValue());

        PropertyConfiguration FIX_HOST = new PropertyConfiguration(SERVER_PROPERTY.FIX_HOST.getKey(), null,
                "Fix Engine", REQUIRED, String.class, SERVER_PROPERTY.FIX_HOST.getDefaultValue());

        PropertyConfiguration FIX_PORT = new PropertyConfiguration(SERVER_PROPERTY.FIX_PORT.getKey(), null,
                "Fix Engine", REQUIRED, String.class, SERVER_PROPERTY.FIX_PORT.getDefaultValue());

        PropertyConfiguration FIXLOG_SAFETY = new PropertyConfiguration(SERVER_PROPERTY.FIXLOG_SAFETY.getKey(), null,
                "Fix Engine", OPTIONAL, Boolean.class, SERVER_PROPERTY.FIXLOG_SAFETY.getDefaultValue());


        // Add local property configurations to a list
        fixengineConfigurations.add(APPIA_LOG_KEEP);
        fixengineConfigurations.add(BUFFERED_FIX_CON_CLASSNAME);
        fixengineConfigurations.add(FIX_CON_CLASSNAME);
        fixengineConfigurations.add(FIX_HOST);
        fixengineConfigurations.add(FIX_PORT);
        fixengineConfigurations.add(FIXLOG_SAFETY);

        return fixengineConfigurations;
    }

    private Collection<PropertyConfiguration> getGlobalFiltersPropertyConfigurations() {

        List<PropertyConfiguration> globalFiltersConfigurations = new ArrayList<PropertyConfiguration>();

        // Create server config.properties into local PropertyConfiguration
        // objects
        PropertyConfiguration BasketServer_CLIENT_FILTER = new PropertyConfiguration(
                SERVER_PROPERTY.BasketServer_CLIENT_FILTER.getKey(), null, "Global Filters", false);

        // Add local property configurations to a list
        globalFiltersConfigurations.add(BasketServer_CLIENT_FILTER);

        return globalFiltersConfigurations;
    }

    private Collection<PropertyConfiguration> getHealthMonitorPropertyConfigurations() {

        List<PropertyConfiguration> healthMonitorConfigurations = new ArrayList<PropertyConfiguration>();

        // Create server config.properties into local PropertyConfiguration
        // objects
        PropertyConfiguration HEALTH_MONITOR_WARNING_DISK_SPACE = new PropertyConfiguration(
                SERVER_PROPERTY.HEALTH_MONITOR_WARNING_DISK_SPACE.getKey(), null, "Health Monitor",
                REQUIRED, Integer.class, SERVER_PROPERTY.HEALTH_MONITOR_WARNING_DISK_SPACE.getDefaultValue());

        PropertyConfiguration HEALTH_MONITOR_PERIOD = new PropertyConfiguration(
                SERVER_PROPERTY.HEALTH_MONITOR_PERIOD.getKey(), null, "Health Monitor", REQUIRED,
                Integer.class, SERVER_PROPERTY.HEALTH_MONITOR_PERIOD.getDefaultValue());

        PropertyConfiguration HEALTH_MONITOR_CRITICAL_DISK_SPACE = new PropertyConfiguration(
                SERVER_PROPERTY.HEALTH_MONITOR_CRITICAL_DISK_SPACE.getKey(), null, "Health Monitor",
                false, Integer.class, SERVER_PROPERTY.HEALTH_MONITOR_CRITICAL_DISK_SPACE.getDefaultValue());

        PropertyConfiguration HEALTH_MONITOR_DIRECTORY_DISK_SPACE = new PropertyConfiguration(
                SERVER_PROPERTY.HEALTH_MONITOR_DIRECTORY_DISK_SPACE.getKey(), null, "Health Monitor", false,
                String.class, SERVER_PROPERTY.HEALTH_MONITOR_DIRECTORY_DISK_SPACE.getDefaultValue());

        // Add local property configurations to a list
        healthMonitorConfigurations.add(HEALTH_MONITOR_WARNING_DISK_SPACE);
        healthMonitorConfigurations.add(HEALTH_MONITOR_PERIOD);
        healthMonitorConfigurations.add(HEALTH_MONITOR_CRITICAL_DISK_SPACE);
        healthMonitorConfigurations.add(HEALTH_MONITOR_DIRECTORY_DISK_SPACE);

        return healthMonitorConfigurations;
    }

    private Collection<PropertyConfiguration> getJMSPropertyConfigurations() {

        List<PropertyConfiguration> jmsConfigurations = new ArrayList<PropertyConfiguration>();

        // Create server config.properties into local PropertyConfiguration
        // objects
        PropertyConfiguration JAVA_NAMING_FACTORY_INITIAL = new PropertyConfiguration(
                SERVER_PROPERTY.JAVA_NAMING_FACTORY_INITIAL.getKey(), null, "JMS", REQUIRED, String.class, SERVER_PROPERTY.JAVA_NAMING_FACTORY_INITIAL.getDefaultValue());

        PropertyConfiguration JAVA_NAMING_PROVIDER_URL = new PropertyConfiguration(
                SERVER_PROPERTY.JAVA_NAMING_PROVIDER_URL.getKey(), null, "JMS", REQUIRED, String.class, SERVER_PROPERTY.JAVA_NAMING_PROVIDER_URL.getDefaultValue());

        PropertyConfiguration JAVA_NAMING_FACTORY_URL_PKGS = new PropertyConfiguration(
                SERVER_PROPERTY.JAVA_NAMING_FACTORY_URL_PKGS.getKey(), null, "JMS", false, String.class, SERVER_PROPERTY.JAVA_NAMING_FACTORY_URL_PKGS.getDefaultValue());

        PropertyConfiguration JMS_CACHE_PUBLISHING_BUFFER_TIME = new PropertyConfiguration(
                SERVER_PROPERTY.JMS_CACHE_PUBLISHING_BUFFER_TIME.getKey(), null, "JMS", false, Integer.class, SERVER_PROPERTY.JMS_CACHE_PUBLISHING_BUFFER_TIME.getDefaultValue());

        PropertyConfiguration JMS_CACHE_PUBLISHING_MODEL = new PropertyConfiguration(
                SERVER_PROPERTY.JMS_CACHE_PUBLISHING_MODEL.getKey(), null, "JMS", false, String.class, SERVER_PROPERTY.JMS_CACHE_PUBLISHING_MODEL.getDefaultValue(), null, new ValueProvider() {

                    private static final long serialVersionUID = 1L;

                    @Override
            public List<?> getValue() {
                List<String> values = new ArrayList<>();
                values.add("NONE");
                values.add("POLLING");
                values.add("NOTIFYING");
                return values;
            }

            @Override
            public boolean isSortable() {
                return true;
            }

        }, true);

        PropertyConfiguration JMS_CONNECTION_FACTORY = new PropertyConfiguration(
                SERVER_PROPERTY.JMS_CONNECTION_FACTORY.getKey(), null, "JMS", false, String.class, SERVER_PROPERTY.JMS_CONNECTION_FACTORY.getDefaultValue());

        // Add local property configurations to a list
        jmsConfigurations.add(JAVA_NAMING_FACTORY_INITIAL);
        jmsConfigurations.add(JAVA_NAMING_PROVIDER_URL);
        jmsConfigurations.add(JAVA_NAMING_FACTORY_URL_PKGS);
        jmsConfigurations.add(JMS_CACHE_PUBLISHING_BUFFER_TIME);
        jmsConfigurations.add(JMS_CACHE_PUBLISHING_MODEL);
        jmsConfigurations.add(JMS_CONNECTION_FACTORY);

        return jmsConfigurations;
    }

    private Collection<PropertyConfiguration> getLogsPropertyConfigurations() {

        List<PropertyConfiguration> logConfigurations = new ArrayList<PropertyConfiguration>();

        // Create server config.properties into local PropertyConfiguration
        // objects
        PropertyConfiguration ENABLE_FX_SESSION_LOGS = new PropertyConfiguration(
                SERVER_PROPERTY.ENABLE_FX_SESSION_LOGS.getKey(), null, "Logs", false, Boolean.class, SERVER_PROPERTY.ENABLE_FX_SESSION_LOGS.getDefaultValue());

        PropertyConfiguration LOG_DAYS_TO_LIVE = new PropertyConfiguration(
                SERVER_PROPERTY.LOG_DAYS_TO_LIVE.getKey(), null, "Logs", OPTIONAL, Integer.class, SERVER_PROPERTY.LOG_DAYS_TO_LIVE.getDefaultValue());

        PropertyConfiguration LOG_LEVEL = new PropertyConfiguration(SERVER_PROPERTY.LOG_LEVEL.getKey(), null,
                "Logs", REQUIRED, Integer.class, SERVER_PROPERTY.LOG_LEVEL.getDefaultValue());

        PropertyConfiguration LOG_NUMBER = new PropertyConfiguration(SERVER_PROPERTY.LOG_NUMBER.getKey(), null,
                "Logs", OPTIONAL, Integer.class, SERVER_PROPERTY.LOG_NUMBER.getDefaultValue());

        PropertyConfiguration LOG_RECORDS_BUFFER_SIZE = new PropertyConfiguration(
                SERVER_PROPERTY.LOG_RECORDS_BUFFER_SIZE.getKey(), null, "Logs", false, Integer.class, SERVER_PROPERTY.LOG_RECORDS_BUFFER_SIZE.getDefaultValue());

        PropertyConfiguration LOG_ROLLOVER_TIME = new PropertyConfiguration(
                SERVER_PROPERTY.LOG_ROLLOVER_TIME.getKey(), null, "Logs", false);

        PropertyConfiguration LOG_SIZE = new PropertyConfiguration(SERVER_PROPERTY.LOG_SIZE.getKey(), null,
                "Logs", OPTIONAL, Integer.class, SERVER_PROPERTY.LOG_SIZE.getDefaultValue());

        PropertyConfiguration STDOUT = new PropertyConfiguration(SERVER_PROPERTY.STDOUT.getKey(), null,
                "Logs", OPTIONAL, Boolean.class, SERVER_PROPERTY.STDOUT.getDefaultValue());

        PropertyConfiguration LOG_RECORDS_FLUSH_FREQUENCY = new PropertyConfiguration(
                SERVER_PROPERTY.LOG_RECORDS_FLUSH_FREQUENCY.getKey(), null, "Logs", false, Integer.class, SERVER_PROPERTY.LOG_RECORDS_FLUSH_FREQUENCY.getDefaultValue());

        // Add local property configurations to a list
        logConfigurations.add(ENABLE_FX_SESSION_LOGS);
        logConfigurations.add(LOG_DAYS_TO_LIVE);
        logConfigurations.add(LOG_LEVEL);
        logConfigurations.add(LOG_NUMBER);
        logConfigurations.add(LOG_RECORDS_BUFFER_SIZE);
        logConfigurations.add(LOG_ROLLOVER_TIME);
        logConfigurations.add(LOG_SIZE);
        logConfigurations.add(STDOUT);
        logConfigurations.add(LOG_RECORDS_FLUSH_FREQUENCY);

        return logConfigurations;
    }

    private Collection<PropertyConfiguration> getMarketDataBloombergPropertyConfigurations() {

        List<PropertyConfiguration> marketDataBloombergConfigurations = new ArrayList<PropertyConfiguration>();

        // Create server config.properties into local PropertyConfiguration
        // objects
        ValueProvider valueProvider = new ValueProvider() {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isSortable() {
                return true;
            }

            @Override
            public List<?> getValue() {
                List<String> optionList = new LinkedList<>();
                optionList.add("ON");
                optionList.add("OFF");
                return optionList;
            }

        };

        IPropertyValidator validator = new IPropertyValidator(){
            private static final long serialVersionUID = 1L;

            @Override
            public String validate(Config config) {
                if(config == null){
                    return null;
                }
                String validationMessage = "Invalid value. Value can only be Empty string or ON/OFF, true/fase, Yes/No";
                List<String> validValues = Arrays.asList(new String[] {"ON","OFF","true","false","YES","NO"});
                Set<String> validValuesSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
                validValuesSet.addAll(validValues);
                if(config.getValue() != null  && !StringUtils.isBlank(config.getValue().toString())){
                    String value = config.getValue().toString();
                    if(validValuesSet.contains(value)){
                        return null;
                    }
                    else{
                        return validationMessage;
                    }
                }
                else{
                    return null;
                }
            }};

        PropertyConfiguration QUOTE_FEED1LEVEL2 = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1LEVEL2.getKey(), null, "MarketData-Bloomberg", false, String.class,
                SERVER_PROPERTY.QUOTE_FEED1LEVEL2.getDefaultValue(), validator,valueProvider , false);

        PropertyConfiguration QUOTE_FEED1Bloomberg_Logging_Enabled = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1Bloomberg_Logging_Enabled.getKey(), null, "MarketData-Bloomberg",
                false, String.class, SERVER_PROPERTY.QUOTE_FEED1Bloomberg_Logging_Enabled.getDefaultValue(), validator, valueProvider, false);

        PropertyConfiguration QUOTE_FEED1CITRIX = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1CITRIX.getKey(), null, "MarketData-Bloomberg", false, String.class,
                SERVER_PROPERTY.QUOTE_FEED1CITRIX.getDefaultValue(), validator, valueProvider, false);

        PropertyConfiguration QUOTE_FEED1LOCAL_HOST = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1LOCAL_HOST.getKey(), null, "MarketData-Bloomberg", false, String.class,
                SERVER_PROPERTY.QUOTE_FEED1LOCAL_HOST.getDefaultValue());

        PropertyConfiguration QUOTE_FEED1QuoteServer_HOST = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1QuoteServer_HOST.getKey(), null, "MarketData-Bloomberg",
                false);

        PropertyConfiguration QUOTE_FEED1QuoteServer_MODE = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1QuoteServer_MODE.getKey(), null, "MarketData-Bloomberg",
                false, String.class, SERVER_PROPERTY.QUOTE_FEED1QuoteServer_MODE.getDefaultValue());

        PropertyConfiguration QUOTE_FEED1QuoteServer_PORT = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1QuoteServer_PORT.getKey(), null, "MarketData-Bloomberg",
                false, Integer.class, SERVER_PROPERTY.QUOTE_FEED1QuoteServer_PORT.getDefaultValue());

        PropertyConfiguration QUOTE_FEED1SID = new PropertyConfiguration(SERVER_PROPERTY.QUOTE_FEED1SID.getKey(),
                null, "MarketData-Bloomberg", false, Integer.class, SERVER_PROPERTY.QUOTE_FEED1SID.getDefaultValue());

        PropertyConfiguration QUOTE_FEED1SID_INST = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1SID_INST.getKey(), null, "MarketData-Bloomberg", false, Integer.class, SERVER_PROPERTY.QUOTE_FEED1SID_INST.getDefaultValue());

        PropertyConfiguration QUOTE_FEED1TERMINAL_SID = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1TERMINAL_SID.getKey(), null, "MarketData-Bloomberg", false,
                Integer.class, SERVER_PROPERTY.QUOTE_FEED1TERMINAL_SID.getDefaultValue());

        PropertyConfiguration QUOTE_FEED1TERMINAL_SID_INST = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1TERMINAL_SID_INST.getKey(), null, "MarketData-Bloomberg",
                false, Integer.class, SERVER_PROPERTY.QUOTE_FEED1TERMINAL_SID_INST.getDefaultValue());

        PropertyConfiguration QUOTE_FEED1UUID = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1UUID.getKey(), null, "MarketData-Bloomberg", false);

        PropertyConfiguration QUOTE_FEED1VALIDATE_LOGON_ENABLED = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1VALIDATE_LOGON_ENABLED.getKey(), null, "MarketData-Bloomberg",
                false, String.class, SERVER_PROPERTY.QUOTE_FEED1VALIDATE_LOGON_ENABLED.getDefaultValue(), validator, valueProvider, false);

        // Add local property configurations to a list
        marketDataBloombergConfigurations.add(QUOTE_FEED1LEVEL2);
        marketDataBloombergConfigurations.add(QUOTE_FEED1Bloomberg_Logging_Enabled);
        marketDataBloombergConfigurations.add(QUOTE_FEED1CITRIX);
        marketDataBloombergConfigurations.add(QUOTE_FEED1LOCAL_HOST);
        marketDataBloombergConfigurations.add(QUOTE_FEED1QuoteServer_HOST);
        marketDataBloombergConfigurations.add(QUOTE_FEED1QuoteServer_MODE);
        marketDataBloombergConfigurations.add(QUOTE_FEED1QuoteServer_PORT);
        marketDataBloombergConfigurations.add(QUOTE_FEED1SID);
        marketDataBloombergConfigurations.add(QUOTE_FEED1SID_INST);
        marketDataBloombergConfigurations.add(QUOTE_FEED1TERMINAL_SID);
        marketDataBloombergConfigurations.add(QUOTE_FEED1TERMINAL_SID_INST);
        marketDataBloombergConfigurations.add(QUOTE_FEED1UUID);
        marketDataBloombergConfigurations.add(QUOTE_FEED1VALIDATE_LOGON_ENABLED);

        return marketDataBloombergConfigurations;
    }

    private Collection<PropertyConfiguration> getMarketDataGeneralPropertyConfigurations() {

        List<PropertyConfiguration> marketDataGeneralConfigurations = new ArrayList<PropertyConfiguration>();

        // Create server config.properties into local PropertyConfiguration
        // objects
        PropertyConfiguration FIDS = new PropertyConfiguration(SERVER_PROPERTY.FIDS.getKey(), null,
                "MarketData-General", false);

        PropertyConfiguration MDEntFids = new PropertyConfiguration(SERVER_PROPERTY.MDEntFids.getKey(), null,
                "MarketData-General", false, Integer.class, SERVER_PROPERTY.MDEntFids.getDefaultValue());

        PropertyConfiguration PLAYBACK_DELAY = new PropertyConfiguration(
                SERVER_PROPERTY.PLAYBACK_DELAY.getKey(), null, "MarketData-General", false, Integer.class, SERVER_PROPERTY.PLAYBACK_DELAY.getDefaultValue());

        PropertyConfiguration QUOTE_FEED1SplitXml = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1SplitXml.getKey(), null, "MarketData-General", false, String.class, SERVER_PROPERTY.QUOTE_FEED1SplitXml.getDefaultValue());

        // Add local property configurations to a list
        marketDataGeneralConfigurations.add(FIDS);
        marketDataGeneralConfigurations.add(MDEntFids);
        marketDataGeneralConfigurations.add(PLAYBACK_DELAY);
        marketDataGeneralConfigurations.add(QUOTE_FEED1SplitXml);

        return marketDataGeneralConfigurations;
    }

    private Collection<PropertyConfiguration> getMarketDataIDCComstockPropertyConfigurations() {

        List<PropertyConfiguration> marketDataIDCComstockConfigurations = new ArrayList<PropertyConfiguration>();

        PropertyConfiguration DECODER_FILE_NAME = new PropertyConfiguration(
                SERVER_PROPERTY.DECODER_FILE_NAME.getKey(), null, "MarketData-IDC Comstock", false,
                String.class, SERVER_PROPERTY.DECODER_FILE_NAME.getDefaultValue());

        // Add local property configurations to a list
        marketDataIDCComstockConfigurations.add(DECODER_FILE_NAME);

        return marketDataIDCComstockConfigurations;
    }

    private Collection<PropertyConfiguration> getMarketDataWombatPropertyConfigurations() {

        List<PropertyConfiguration> marketDataWombatConfigurations = new ArrayList<PropertyConfiguration>();

        // Create server config.properties into local PropertyConfiguration
        // objects
        PropertyConfiguration QUOTE_FEED1ThreadPoolSize = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1ThreadPoolSize.getKey(), null, "MarketData-wombat", false,
                Integer.class, SERVER_PROPERTY.QUOTE_FEED1ThreadPoolSize.getDefaultValue());

        PropertyConfiguration QUOTE_FEED1WOMBAT_BookPrefix = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1WOMBAT_BookPrefix.getKey(), null, "MarketData-wombat", false,
                String.class, SERVER_PROPERTY.QUOTE_FEED1WOMBAT_BookPrefix.getDefaultValue());

        PropertyConfiguration QUOTE_FEED1WOMBAT_QueueHighWaterMark = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1WOMBAT_QueueHighWaterMark.getKey(), null, "MarketData-wombat", false, Integer.class, SERVER_PROPERTY.QUOTE_FEED1WOMBAT_QueueHighWaterMark.getDefaultValue());

        PropertyConfiguration QUOTE_FEED1WOMBAT_QueueLowWaterMark = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1WOMBAT_QueueLowWaterMark.getKey(), null, "MarketData-wombat", false, Integer.class, SERVER_PROPERTY.QUOTE_FEED1WOMBAT_QueueLowWaterMark.getDefaultValue());

        PropertyConfiguration QUOTE_FEED1WOMBAT_QueuePoolSize = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1WOMBAT_QueuePoolSize.getKey(), null, "MarketData-wombat", false, Integer.class, SERVER_PROPERTY.QUOTE_FEED1WOMBAT_QueuePoolSize.getDefaultValue());

        // Add local property configurations to a list
        marketDataWombatConfigurations.add(QUOTE_FEED1ThreadPoolSize);
        marketDataWombatConfigurations.add(QUOTE_FEED1WOMBAT_BookPrefix);
        marketDataWombatConfigurations.add(QUOTE_FEED1WOMBAT_QueueHighWaterMark);
        marketDataWombatConfigurations.add(QUOTE_FEED1WOMBAT_QueueLowWaterMark);
        marketDataWombatConfigurations.add(QUOTE_FEED1WOMBAT_QueuePoolSize);

        return marketDataWombatConfigurations;
    }

    private Collection<PropertyConfiguration> getMessageHandlingPropertyConfigurations() {

        List<PropertyConfiguration> messageHandlingConfigurations = new ArrayList<PropertyConfiguration>();

        // Create server config.properties into local PropertyConfiguration
        // objects
        PropertyConfiguration ACCEPT_INBOUND_ORDERS = new PropertyConfiguration(
                SERVER_PROPERTY.ACCEPT_INBOUND_ORDERS.getKey(), null, "Message Handling", false,
                Boolean.class, SERVER_PROPERTY.ACCEPT_INBOUND_ORDERS.getDefaultValue());

        PropertyConfiguration ACCEPT_INBOUND_IOIS = new PropertyConfiguration(
                SERVER_PROPERTY.ACCEPT_INBOUND_IOIS.getKey(), null, "Message Handling", false, Boolean.class, SERVER_PROPERTY.ACCEPT_INBOUND_IOIS.getDefaultValue());

        PropertyConfiguration BasketServer_COMPARATOR = new PropertyConfiguration(
                SERVER_PROPERTY.BasketServer_COMPARATOR.getKey(), null, "Message Handling", false);

        PropertyConfiguration CUSTOM_MESSAGE_TYPE = new PropertyConfiguration(
                SERVER_PROPERTY.CUSTOM_MESSAGE_TYPE.getKey(), null, "Message Handling", false);
        PropertyConfiguration DK_UNKNOWN_EXECUTIONS = new PropertyConfiguration(SERVER_PROPERTY.DK_UNKNOWN_EXECUTIONS.getKey(), null, "Message Handling", false,
                Boolean.class, SERVER_PROPERTY.DK_UNKNOWN_EXECUTIONS.getDefaultValue());

        // Add local property configurations to a list
        messageHandlingConfigurations.add(ACCEPT_INBOUND_ORDERS);
        messageHandlingConfigurations.add(ACCEPT_INBOUND_IOIS);
        messageHandlingConfigurations.add(BasketServer_COMPARATOR);
        messageHandlingConfigurations.add(CUSTOM_MESSAGE_TYPE);
        messageHandlingConfigurations.add(DK_UNKNOWN_EXECUTIONS);

        return messageHandlingConfigurations;
    }

    private Collection<PropertyConfiguration> getSMFPropertyConfigurations() {

        List<PropertyConfiguration> smfConfigurations = new ArrayList<PropertyConfiguration>();

        // Create server config.properties into local PropertyConfiguration
        // objects
        PropertyConfiguration DEFAULT_FETCH_SIZE = new PropertyConfiguration(
                SERVER_PROPERTY.DEFAULT_FETCH_SIZE.getKey(), null, "Security Master", false, Integer.class,
                SERVER_PROPERTY.DEFAULT_FETCH_SIZE.getDefaultValue());

        PropertyConfiguration SMFDB = new PropertyConfiguration(SERVER_PROPERTY.SMFDB.getKey(), null,
                "Security Master", REQUIRED, String.class, SERVER_PROPERTY.SMFDB.getDefaultValue());

        PropertyConfiguration SMFDBUsr = new PropertyConfiguration(SERVER_PROPERTY.SMFDBUsr.getKey(), null,
                "Security Master", REQUIRED, String.class, SERVER_PROPERTY.SMFDBUsr.getDefaultValue());

        PropertyConfiguration SMFDBDriver = new PropertyConfiguration(SERVER_PROPERTY.SMFDBDriver.getKey(),
                null, "Security Master", REQUIRED, String.class, SERVER_PROPERTY.SMFDBDriver.getDefaultValue());

        PropertyConfiguration SMF_CLASS = new PropertyConfiguration(SERVER_PROPERTY.SMF_CLASS.getKey(), null,
                "Security Master", REQUIRED, String.class, SERVER_PROPERTY.SMF_CLASS.getDefaultValue());

        PropertyConfiguration SMF_MaxPerLot = new PropertyConfiguration(SERVER_PROPERTY.SMF_MaxPerLot.getKey(),
                null, "Security Master", false, Integer.class, SERVER_PROPERTY.SMF_MaxPerLot.getDefaultValue());

        PropertyConfiguration SMF_MaxSetSize = new PropertyConfiguration(SERVER_PROPERTY.SMF_MaxSetSize.getKey(),
                null, "Security Master", false, Integer.class, SERVER_PROPERTY.SMF_MaxSetSize.getDefaultValue());

        PropertyConfiguration SMF_ReconnectInterval = new PropertyConfiguration(
                SERVER_PROPERTY.SMF_ReconnectInterval.getKey(), null, "Security Master", false,
                Integer.class, SERVER_PROPERTY.SMF_ReconnectInterval.getDefaultValue());

        PropertyConfiguration SMFTABLE = new PropertyConfiguration(SERVER_PROPERTY.SMFTABLE.getKey(), null,
                "Security Master", false);

        // Add local property configurations to a list
        smfConfigurations.add(DEFAULT_FETCH_SIZE);
        smfConfigurations.add(SMFDB);
        smfConfigurations.add(SMFDBUsr);
        smfConfigurations.add(SMFDBDriver);
        smfConfigurations.add(SMF_CLASS);
        smfConfigurations.add(SMF_MaxPerLot);
        smfConfigurations.add(SMF_MaxSetSize);
        smfConfigurations.add(SMF_ReconnectInterval);
        smfConfigurations.add(SMFTABLE);

        return smfConfigurations;
    }

    private Collection<PropertyConfiguration> getTradeMonitorBasicPropertyConfigurations() {

        List<PropertyConfiguration> tradeMonitorBasicConfigurations = new ArrayList<PropertyConfiguration>();

        // Create server config.properties into local PropertyConfiguration
        // objects
        PropertyConfiguration FLAT_FILE_DB = new PropertyConfiguration(SERVER_PROPERTY.FLAT_FILE_DB.getKey(),
                null, "Trade Monitor Basic", false, Boolean.class, SERVER_PROPERTY.FLAT_FILE_DB.getDefaultValue());
        PropertyConfiguration TM_HOST = new PropertyConfiguration(SERVER_PROPERTY.TM_HOST.getKey(), null,
                "Trade Monitor Basic", REQUIRED, String.class, SERVER_PROPERTY.TM_HOST.getDefaultValue());
        PropertyConfiguration TRADEMONITOR = new PropertyConfiguration(SERVER_PROPERTY.TRADEMONITOR.getKey(),
                null, "Trade Monitor Basic", REQUIRED, Boolean.class, SERVER_PROPERTY.TRADEMONITOR.getDefaultValue());

        PropertyConfiguration TM_PORT = new PropertyConfiguration(SERVER_PROPERTY.TM_PORT.getKey(), null,
                "Trade Monitor Basic", false, String.class, SERVER_PROPERTY.TM_PORT.getDefaultValue());

        PropertyConfiguration TM_PORT2 = new PropertyConfiguration(SERVER_PROPERTY.TM_PORT2.getKey(), null,
                "Trade Monitor Basic", false, String.class, SERVER_PROPERTY.TM_PORT2.getDefaultValue());
        PropertyConfiguration TradeDB = new PropertyConfiguration(SERVER_PROPERTY.TradeDB.getKey(), null,
                "Trade Monitor Basic", REQUIRED, String.class, SERVER_PROPERTY.TradeDB.getDefaultValue());

        PropertyConfiguration TradeDBUsr = new PropertyConfiguration(SERVER_PROPERTY.TradeDBUsr.getKey(),
                null, "Trade Monitor Basic", REQUIRED, String.class, SERVER_PROPERTY.TradeDBUsr.getDefaultValue());

        PropertyConfiguration TM_ENABLED = new PropertyConfiguration(SERVER_PROPERTY.TM_ENABLED.getKey(), null,
                "Trade Monitor Basic", false, Boolean.class, SERVER_PROPERTY.TM_ENABLED.getDefaultValue());

        PropertyConfiguration TM_HEARTBEAT_DUR = new PropertyConfiguration(SERVER_PROPERTY.TM_HEARTBEAT_DUR.getKey(), null,
                "Trade Monitor Basic", false, Integer.class, SERVER_PROPERTY.TM_HEARTBEAT_DUR.getDefaultValue());

        // Add local property configurations to a list
        tradeMonitorBasicConfigurations.add(FLAT_FILE_DB);
        tradeMonitorBasicConfigurations.add(TM_HOST);
        tradeMonitorBasicConfigurations.add(TRADEMONITOR);
        tradeMonitorBasicConfigurations.add(TM_PORT);
        tradeMonitorBasicConfigurations.add(TM_PORT2);
        tradeMonitorBasicConfigurations.add(TradeDB);
        tradeMonitorBasicConfigurations.add(TradeDBUsr);
        tradeMonitorBasicConfigurations.add(TM_ENABLED);
        tradeMonitorBasicConfigurations.add(TM_HEARTBEAT_DUR);

        return tradeMonitorBasicConfigurations;
    }
    

    private Collection<PropertyConfiguration> getPMONPropertyConfigurations() {

        List<PropertyConfiguration> pmonConfigurations = new ArrayList<PropertyConfiguration>();

        // Create server config.properties into local PropertyConfiguration
        // objects
        PropertyConfiguration PMON_MONITOR_STATISTICS = new PropertyConfiguration(SERVER_PROPERTY.PMON_MONITOR_STATISTICS.getKey(),
                null, "PMON", false, Boolean.class, SERVER_PROPERTY.PMON_MONITOR_STATISTICS.getDefaultValue());
        
        PropertyConfiguration PMON_FETCH_STATISTICS_PERIOD = new PropertyConfiguration(SERVER_PROPERTY.PMON_FETCH_STATISTICS_PERIOD.getKey(),
                null, "PMON", false, Integer.class, SERVER_PROPERTY.PMON_FETCH_STATISTICS_PERIOD.getDefaultValue());
        
        PropertyConfiguration PMON_MAX_PROCESS_LIST = new PropertyConfiguration(SERVER_PROPERTY.PMON_MAX_PROCESS_LIST.getKey(),
                null, "PMON", false, Integer.class, SERVER_PROPERTY.PMON_MAX_PROCESS_LIST.getDefaultValue());
        
        PropertyConfiguration PMON_LOG_FILE_POLLING_INTERVAL = new PropertyConfiguration(SERVER_PROPERTY.PMON_LOG_FILE_POLLING_INTERVAL.getKey(),
                null, "PMON", false, Integer.class, SERVER_PROPERTY.PMON_LOG_FILE_POLLING_INTERVAL.getDefaultValue());
        
        PropertyConfiguration PMON_MAX_LOG_LINES = new PropertyConfiguration(SERVER_PROPERTY.PMON_MAX_LOG_LINES.getKey(),
                null, "PMON", false, Integer.class, SERVER_PROPERTY.PMON_MAX_LOG_LINES.getDefaultValue());
        
        PropertyConfiguration PMON_SEARCH_KEYWORDS = new PropertyConfiguration(SERVER_PROPERTY.PMON_SEARCH_KEYWORDS.getKey(),
                null, "PMON", false, String.class, SERVER_PROPERTY.PMON_SEARCH_KEYWORDS.getDefaultValue());
        
        PropertyConfiguration PMON_MONITOR_LOG_FILE_EXTENSTIONS = new PropertyConfiguration(SERVER_PROPERTY.PMON_MONITOR_LOG_FILE_EXTENSTIONS.getKey(),
                null, "PMON", false, String.class, SERVER_PROPERTY.PMON_MONITOR_LOG_FILE_EXTENSTIONS.getDefaultValue());
        
        PropertyConfiguration PMON_STATISTICS_PERSISTENCE_TYPE = new PropertyConfiguration(SERVER_PROPERTY.PMON_STATISTICS_PERSISTENCE_TYPE.getKey(),
                null, "PMON", false, String.class, SERVER_PROPERTY.PMON_STATISTICS_PERSISTENCE_TYPE.getDefaultValue());
        
        PropertyConfiguration PMON_SAVE_STATISTICAL_MESSAGE_PERIOD = new PropertyConfiguration(SERVER_PROPERTY.PMON_SAVE_STATISTICAL_MESSAGE_PERIOD.getKey(),
                null, "PMON", false, Integer.class, SERVER_PROPERTY.PMON_SAVE_STATISTICAL_MESSAGE_PERIOD.getDefaultValue());
        
        PropertyConfiguration PMON_MAX_STATISTICS_FILE_SIZE = new PropertyConfiguration(SERVER_PROPERTY.PMON_MAX_STATISTICS_FILE_SIZE.getKey(),
                null, "PMON", false, Integer.class, SERVER_PROPERTY.PMON_MAX_STATISTICS_FILE_SIZE.getDefaultValue());
        
        PropertyConfiguration PMON_STATISTICS_FLAT_FILENAME = new PropertyConfiguration(SERVER_PROPERTY.PMON_STATISTICS_FLAT_FILENAME.getKey(),
                null, "PMON", false, String.class, SERVER_PROPERTY.PMON_STATISTICS_FLAT_FILENAME.getDefaultValue());
        
        PropertyConfiguration PMON_STATISTICS_FLAT_FILE_EXT = new PropertyConfiguration(SERVER_PROPERTY.PMON_STATISTICS_FLAT_FILE_EXT.getKey(),
                null, "PMON", false, String.class, SERVER_PROPERTY.PMON_STATISTICS_FLAT_FILE_EXT.getDefaultValue());
        
        PropertyConfiguration PMON_STATISTICS_FLAT_FILE_DIRECTORY = new PropertyConfiguration(SERVER_PROPERTY.PMON_STATISTICS_FLAT_FILE_DIRECTORY.getKey(),
                null, "PMON", false, String.class, SERVER_PROPERTY.PMON_STATISTICS_FLAT_FILE_DIRECTORY.getDefaultValue());
        
        PropertyConfiguration PMON_LOG_INFO_MESSAGE_GROUPINDICATOR = new PropertyConfiguration(SERVER_PROPERTY.PMON_LOG_INFO_MESSAGE_GROUPINDICATOR.getKey(),
                null, "PMON", false, String.class, SERVER_PROPERTY.PMON_LOG_INFO_MESSAGE_GROUPINDICATOR.getDefaultValue());
        
        PropertyConfiguration PMON_STATISTICAL_MESSAGE_GROUPINDICATOR = new PropertyConfiguration(SERVER_PROPERTY.PMON_STATISTICAL_MESSAGE_GROUPINDICATOR.getKey(),
                null, "PMON", false, String.class, SERVER_PROPERTY.PMON_STATISTICAL_MESSAGE_GROUPINDICATOR.getDefaultValue());
      
        PropertyConfiguration PMON_LOG_INFO_SECTION_SEPERATOR = new PropertyConfiguration(SERVER_PROPERTY.PMON_LOG_INFO_SECTION_SEPERATOR.getKey(),
                null, "PMON", false, String.class, SERVER_PROPERTY.PMON_LOG_INFO_SECTION_SEPERATOR.getDefaultValue());
      
        
        PropertyConfiguration PMON_MESSAGE_DELIMITER = new PropertyConfiguration(SERVER_PROPERTY.PMON_MESSAGE_DELIMITER.getKey(),
                null, "PMON", false, String.class, SERVER_PROPERTY.PMON_MESSAGE_DELIMITER.getDefaultValue());
        
        PropertyConfiguration PMON_STATISTICS_DAYS_TO_LIVE = new PropertyConfiguration(SERVER_PROPERTY.PMON_STATISTICS_DAYS_TO_LIVE.getKey(),
                null, "PMON", false, Integer.class, SERVER_PROPERTY.PMON_STATISTICS_DAYS_TO_LIVE.getDefaultValue());
       
        PropertyConfiguration PMON_SIGAR_MONITOR = new PropertyConfiguration(SERVER_PROPERTY.PMON_SIGAR_MONITOR.getKey(),
                null, "PMON", false, Boolean.class, SERVER_PROPERTY.PMON_SIGAR_MONITOR.getDefaultValue());
        
        PropertyConfiguration PMON_SEARCH_EXCEPTIONS = new PropertyConfiguration(SERVER_PROPERTY.PMON_SEARCH_EXCEPTIONS.getKey(),
                null, "PMON", false, Boolean.class, SERVER_PROPERTY.PMON_SEARCH_EXCEPTIONS.getDefaultValue());
        
        PropertyConfiguration PMON_EXCEPTION_KEY_WORDS = new PropertyConfiguration(SERVER_PROPERTY.PMON_EXCEPTION_KEY_WORDS.getKey(),
                null, "PMON", false, String.class, SERVER_PROPERTY.PMON_EXCEPTION_KEY_WORDS.getDefaultValue());
        
        PropertyConfiguration PMON_EXCEPTION_KEY_WORDS_JBOSS = new PropertyConfiguration(SERVER_PROPERTY.PMON_EXCEPTION_KEY_WORDS_JBOSS.getKey(),
                null, "PMON", false, String.class, SERVER_PROPERTY.PMON_EXCEPTION_KEY_WORDS_JBOSS.getDefaultValue());
        
        PropertyConfiguration PMON_EXCEPTION_KEY_WORDS_TM = new PropertyConfiguration(SERVER_PROPERTY.PMON_EXCEPTION_KEY_WORDS_TM.getKey(),
                null, "PMON", false, String.class, SERVER_PROPERTY.PMON_EXCEPTION_KEY_WORDS_TM.getDefaultValue());

        // Add local property configurations to a list
        pmonConfigurations.add(PMON_MONITOR_STATISTICS);
        pmonConfigurations.add(PMON_FETCH_STATISTICS_PERIOD);
        pmonConfigurations.add(PMON_MAX_PROCESS_LIST);
        pmonConfigurations.add(PMON_LOG_FILE_POLLING_INTERVAL);
        pmonConfigurations.add(PMON_MAX_LOG_LINES);
        pmonConfigurations.add(PMON_SEARCH_KEYWORDS);
        pmonConfigurations.add(PMON_MONITOR_LOG_FILE_EXTENSTIONS);
        pmonConfigurations.add(PMON_STATISTICS_PERSISTENCE_TYPE);
        pmonConfigurations.add(PMON_SAVE_STATISTICAL_MESSAGE_PERIOD);
        pmonConfigurations.add(PMON_MAX_STATISTICS_FILE_SIZE);
        pmonConfigurations.add(PMON_STATISTICS_FLAT_FILENAME);
        pmonConfigurations.add(PMON_STATISTICS_FLAT_FILE_EXT);
        pmonConfigurations.add(PMON_STATISTICS_FLAT_FILE_DIRECTORY);
        pmonConfigurations.add(PMON_LOG_INFO_MESSAGE_GROUPINDICATOR);
        pmonConfigurations.add(PMON_STATISTICAL_MESSAGE_GROUPINDICATOR);
        pmonConfigurations.add(PMON_LOG_INFO_SECTION_SEPERATOR);
        pmonConfigurations.add(PMON_MESSAGE_DELIMITER);
        pmonConfigurations.add(PMON_STATISTICS_DAYS_TO_LIVE);
        pmonConfigurations.add(PMON_SIGAR_MONITOR);
        pmonConfigurations.add(PMON_SEARCH_EXCEPTIONS);
        pmonConfigurations.add(PMON_EXCEPTION_KEY_WORDS);
        pmonConfigurations.add(PMON_EXCEPTION_KEY_WORDS_JBOSS);
        pmonConfigurations.add(PMON_EXCEPTION_KEY_WORDS_TM);

        return pmonConfigurations;
    }

    private Collection<PropertyConfiguration> getMessageCachePropertyConfigurations() {
        List<PropertyConfiguration> messageCachePropertyConfigurations = new ArrayList<PropertyConfiguration>();

        PropertyConfiguration FIX_MSG_CACHE = new PropertyConfiguration(
                SERVER_PROPERTY.FIX_MSG_CACHE.getKey(), null, "Message Cache", false, String.class,
                SERVER_PROPERTY.FIX_MSG_CACHE.getDefaultValue(), null, new ValueProvider() {

            private static final long serialVersionUID = 1L;

            @Override
            public List<?> getValue() {
                return Arrays.asList("ALL", "SOME", "NONE");
            }

            @Override
            public boolean isSortable() {
                return false;
            }
        }, true);
        
        //add local property configuration to list
        messageCachePropertyConfigurations.add(FIX_MSG_CACHE);
        
        return messageCachePropertyConfigurations;
    }
    
    private Collection<PropertyConfiguration> getUncategorizedPropertyConfigurations() {

        List<PropertyConfiguration> uncategorizedConfigurations = new ArrayList<PropertyConfiguration>();
                        
        PropertyConfiguration QUOTE_FEED1Quote_SourceQADAPTER_NAME = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1Quote_SourceQADAPTER_NAME.getKey(), null, null, REQUIRED, String.class, SERVER_PROPERTY.QUOTE_FEED1Quote_SourceQADAPTER_NAME.getDefaultValue());

        PropertyConfiguration LEVEL2 = new PropertyConfiguration(SERVER_PROPERTY.LEVEL2.getKey(), null, null, false);

        PropertyConfiguration MINIMUM_ACCEPTED_FIX_UDF = new PropertyConfiguration(
                SERVER_PROPERTY.MINIMUM_ACCEPTED_FIX_UDF.getKey(), null, null, false);

        PropertyConfiguration QUOTE_FEED_TIMEOUT = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED_TIMEOUT.getKey(), null, null, false);

        PropertyConfiguration QUOTE_FEED1LEVEL2_QUOTE_ADAPTER = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1LEVEL2_QUOTE_ADAPTER.getKey(), null, null, false);

        PropertyConfiguration QUOTE_FEED1QuoteServer_PASSWD = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1QuoteServer_PASSWD.getKey(), null, null, false);
        QUOTE_FEED1QuoteServer_PASSWD.setObfuscate(true);
        QUOTE_FEED1QuoteServer_PASSWD.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.DONT_ENCRYPT_PASSWORD.getKey(), false);

        PropertyConfiguration QUOTE_FEED1QuoteServer_USERID = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1QuoteServer_USERID.getKey(), null, null, false);

        PropertyConfiguration QUOTE_SERVER = new PropertyConfiguration(SERVER_PROPERTY.QUOTE_SERVER.getKey(),
                null, null, false);

        PropertyConfiguration QUOTE_SERVER_CLASS = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_SERVER_CLASS.getKey(), null, null, false);

        PropertyConfiguration QUOTE_SERVER_PORT = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_SERVER_PORT.getKey(), null, null, false);

        PropertyConfiguration QUOTE_FEED1SMF_VERIFY = new PropertyConfiguration(
                SERVER_PROPERTY.QUOTE_FEED1SMF_VERIFY.getKey(), null, null, false);

        PropertyConfiguration EXTERNAL_AUTHENTICATION_CLASS = new PropertyConfiguration(
                SERVER_PROPERTY.EXTERNAL_AUTHENTICATION_CLASS.getKey(), null, null, false);
        
        PropertyConfiguration SECONDARY_SERVER_CLORDID_SIZE = new PropertyConfiguration(
            SERVER_PROPERTY.SECONDARY_SERVER_CLORDID_SIZE.getKey(), null, null, false, Integer.class, SERVER_PROPERTY.SECONDARY_SERVER_CLORDID_SIZE.getDefaultValue());
        
        // Add local property configurations to a list
        uncategorizedConfigurations.add(QUOTE_FEED1Quote_SourceQADAPTER_NAME);
        uncategorizedConfigurations.add(LEVEL2);
        uncategorizedConfigurations.add(MINIMUM_ACCEPTED_FIX_UDF);
        uncategorizedConfigurations.add(QUOTE_FEED_TIMEOUT);
        uncategorizedConfigurations.add(QUOTE_FEED1LEVEL2_QUOTE_ADAPTER);
        uncategorizedConfigurations.add(QUOTE_FEED1QuoteServer_PASSWD);
        uncategorizedConfigurations.add(QUOTE_FEED1QuoteServer_USERID);
        uncategorizedConfigurations.add(QUOTE_SERVER);
        uncategorizedConfigurations.add(QUOTE_SERVER_CLASS);
        uncategorizedConfigurations.add(QUOTE_SERVER_PORT);
        uncategorizedConfigurations.add(QUOTE_FEED1SMF_VERIFY);
        uncategorizedConfigurations.add(EXTERNAL_AUTHENTICATION_CLASS);
        uncategorizedConfigurations.add(SECONDARY_SERVER_CLORDID_SIZE);

        return uncategorizedConfigurations;
    }

    public interface DEFAULT_VALUES {
        // BasketServer server.properties

        String BasketServer_HOST = "$$BASKET_SERVER_HOST$$";

        String BasketServer_PORT = "$$BASKET_SERVER_PORT$$";

        String BasketServer_PROTOCOL = "com.brirador.basketserver.ServerSideJMSRMIDriver";

        String Root = "$$SERVER_ROOT$$";

        Integer BasketServer_HEARTBEAT_DUR = 30000;

        String BasketServer_PORT2 = "2151";

        Integer BasketServer_RECONNECT_DUR = 1000;

        Integer BasketServer_TIME_TO_LIVE = 3600000;

        String BS_LOG_DIR = null;

        boolean SAVE_STDERR = true;

        Integer BasketServer_LOCK_TIME_OUT_SINGLE = 10000;

        String BasketServer_MODE = "NONE";

        boolean IS_SERVER = false;

        boolean PUBLISH_TEXT_MESSAGES = false;

        boolean SAVE_STDOUT = true;

        String TradeDBClass = "com.brirador.zclasses.DBTradingSource";

        Integer Telnet_Timeout = 3600;

        Integer LOAD_MESSAGE_BATCH_SIZE = 5000;
        //-------------------------------------------------------------------------------------

        // Fix Engine

        String FIX_HOST = "$$FIX_HOST$$";

        String FIX_CON_CLASSNAME = "com.brirador.sahara.server.javelin.AppiaFixConnection";

        String FIX_PORT = "$$FIX_PORT$$";

        Integer APPIA_LOG_KEEP = -1;

        boolean FIXLOG_SAFETY = false;

        // -------------------------------------------------------------------------------------

        // Health Monitor

        Integer HEALTH_MONITOR_WARNING_DISK_SPACE = 750;

        Integer HEALTH_MONITOR_PERIOD = 600000;

        Integer HEALTH_MONITOR_CRITICAL_DISK_SPACE = 500;

        String HEALTH_MONITOR_DIRECTORY_DISK_SPACE = "$$SERVER_ROOT$$";

        // -------------------------------------------------------------------------------------

        // JMS

        String JAVA_NAMING_FACTORY_INITIAL = "$$java.naming.factory.initial$$";

        String JAVA_NAMING_PROVIDER_URL = "remote://$$BASKET_SERVER_HOST$$:4447";

        String JAVA_NAMING_FACTORY_URL_PKGS = "org.jboss.naming:org.jnp.interfaces";

        Integer JMS_CACHE_PUBLISHING_BUFFER_TIME = 100;

        String JMS_CACHE_PUBLISHING_MODEL = "NONE";
        String JMS_CONNECTION_FACTORY = "ConnectionFactory";

        // -------------------------------------------------------------------------------------

        // Logs

        Integer LOG_LEVEL = 1;

        Integer LOG_DAYS_TO_LIVE= 14;

        boolean STDOUT = false;

        boolean ENABLE_FX_SESSION_LOGS = false;

        Integer LOG_NUMBER = 0;

        Integer LOG_SIZE = 0;

        Integer LOG_RECORDS_BUFFER_SIZE = 2000;

        Integer LOG_RECORDS_FLUSH_FREQUENCY = 3000;
        // -------------------------------------------------------------------------------------

        // Message Handling
        boolean ACCEPT_INBOUND_ORDERS = true;

        boolean ACCEPT_INBOUND_IOIS = true;

        boolean DK_UNKNOWN_EXECUTIONS = true;

        // -------------------------------------------------------------------------------------

        // Security Master

        String SMFDB = "jdbc:oracle:thin:@$$DB_HOST$$:1521:PTS";

        String SMFDBDriver = "oracle.jdbc.driver.OracleDriver";

        String SMFDBUsr = "SMF";

        Integer DEFAULT_FETCH_SIZE = 10000;

        String SMF_CLASS = "com.brirador.utils.securitymaster.ServerSideSecurityMaster";

        Integer SMF_MaxPerLot = 150;

        Integer SMF_MaxSetSize = 200;

        Integer SMF_ReconnectInterval = 5000;
        // -------------------------------------------------------------------------------------

        // Trade Monitor Basic

        String TM_HOST = "$$TM_HOST$$";

        boolean TRADEMONITOR = false;

        String TM_PORT = "$$TM_PORT$$";

        String TM_PORT2 = "12022";

        boolean FLAT_FILE_DB = true;

        boolean TM_ENABLED = true;

        Integer TM_HEARTBEAT_DUR = 3000;

        String TradeDB = "$$TradeDB$$";

        String TradeDBUsr = "$$TradeDBUsr$$";

        // -------------------------------------------------------------------------------------

        // Algorithm General

        Integer ALGORITHM_LOG_DAYS_TO_LIVE = 14;

        Integer MAX_ALGORITHM_LOG_SIZE_IN_KB = 1024;

        //-------------------------------------------------------------------------------------

        // Deployment

        String DESCRIPTION = "SERVER";

        //-------------------------------------------------------------------------------------

        // Marketdata-General

        Integer MDEntFids = 48;

        Integer PLAYBACK_DELAY = 100;

        String QUOTE_FEED1SplitXml = "$$SERVER_ROOT$$" + File.separator + "conf" + File.separator + "splitadapter.xml";

        //-------------------------------------------------------------------------------------

        // Marketdata-wombat

        Integer QUOTE_FEED1ThreadPoolSize = 1;

        String QUOTE_FEED1WOMBAT_BookPrefix = "b";

        Integer QUOTE_FEED1WOMBAT_QueueHighWaterMark = 100000;

        Integer QUOTE_FEED1WOMBAT_QueueLowWaterMark = 90000;

        Integer QUOTE_FEED1WOMBAT_QueuePoolSize = 5;

        String QUOTE_FEED1WOMBAT_Source = "BPIPE";

        //-------------------------------------------------------------------------------------

        // Marketdata-IDC Comstock

        String DECODER_FILE_NAME = "$$SERVER_ROOT$$" + File.separator + "cs.xml";

        // -------------------------------------------------------------------------------------

        // Email SMTP

        String SMTP_HOST = "$$SMTP_HOST$$";

        // -------------------------------------------------------------------------------------

        // Marketdata-Bloomberg

        String QUOTE_FEED1Bloomberg_Logging_Enabled = "OFF";

        String QUOTE_FEED1CITRIX = "OFF";

        String QUOTE_FEED1LEVEL2 = "OFF";

        String QUOTE_FEED1LOCAL_HOST = "$$FIX_HOST$$";

        String QUOTE_FEED1QuoteServer_MODE = "DAPI";

        Integer QUOTE_FEED1QuoteServer_PORT = 8194;

        Integer QUOTE_FEED1SID = -1;

        Integer QUOTE_FEED1SID_INST = -1;

        Integer QUOTE_FEED1TERMINAL_SID = -1;

        Integer QUOTE_FEED1TERMINAL_SID_INST = -1;

        String QUOTE_FEED1VALIDATE_LOGON_ENABLED = "ON";

        // -------------------------------------------------------------------------------------
        
        //PMON
        boolean PMON_MONITOR_STATISTICS = false;
        Integer PMON_FETCH_STATISTICS_PERIOD = 180000;
        Integer PMON_MAX_PROCESS_LIST = 5;
        Integer PMON_LOG_FILE_POLLING_INTERVAL = 60000;
        Integer PMON_MAX_LOG_LINES = 10;
        String PMON_SEARCH_KEYWORDS = "Exception";
        String PMON_MONITOR_LOG_FILE_EXTENSTIONS = "log, err";
        String PMON_STATISTICS_PERSISTENCE_TYPE = "FLAT_FILE";
        Integer PMON_SAVE_STATISTICAL_MESSAGE_PERIOD = 60 * 3 * 1000;
        Integer PMON_MAX_STATISTICS_FILE_SIZE = 1;
        String PMON_STATISTICS_FLAT_FILENAME = "statistics";
        String PMON_STATISTICS_FLAT_FILE_EXT = ".dat";
        String PMON_STATISTICS_FLAT_FILE_DIRECTORY = "$$SERVER_ROOT$$" + File.separator + "data" + File.separator + "pmon";
        String PMON_LOG_INFO_MESSAGE_GROUPINDICATOR = "¤";
        String PMON_STATISTICAL_MESSAGE_GROUPINDICATOR = "\u0001";
        String PMON_LOG_INFO_SECTION_SEPERATOR = "§";
        String PMON_MESSAGE_DELIMITER = "Ø";
        Integer PMON_STATISTICS_DAYS_TO_LIVE = 14;
        boolean PMON_SIGAR_MONITOR = false;
        boolean PMON_SEARCH_EXCEPTIONS = true;
        String PMON_EXCEPTION_KEY_WORDS = "Error,Exception";
        String PMON_EXCEPTION_KEY_WORDS_JBOSS = "NULL";
        String PMON_EXCEPTION_KEY_WORDS_TM = "NULL";
        
        //FIX Message Cache
        String FIX_MSG_CACHE = "ALL";

        // Uncategorized

        String QUOTE_FEED1Quote_SourceQADAPTER_NAME = "com.brirador.sahara.quotefeed.testfeed.RandomQuoteFeed2";
        
        Integer SECONDARY_SERVER_CLORDID_SIZE = 10000;

        // --------------------------------------------------------------------------------------------------

    }

    public static class InetAddressValidator
            implements IPropertyValidator {
        private static final long serialVersionUID = 1L;
        private static final String IPANDPORT_REGEX = "^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3}):(\\d{1,5})$";
        private static String errorMsg = "Provided ipaddress is not in format ipaddress:port, for example 127.127.127.127:5600";

        private String isValidIPAddress(String ipAddress) {
            if (StringUtils.isEmpty(ipAddress.trim())) return null;
            if (!ipAddress.matches("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3}):(\\d{1,5})$")) {
                return errorMsg;
            }
            String[] ipArray = ipAddress.split("\\:");
            if ((ipArray == null) || (ipArray.length != 2)) return errorMsg;
            String[] groups = ipArray[0].split("\\.");
            if (groups == null) return errorMsg;
            for (int i = 0; i <= 3; i++) {
                String ipSegment = groups[i];
                if ((ipSegment == null) || (ipSegment.length() <= 0)) {
                    return "Provided ipaddress:" + ipArray[0] + " is not in ipaddress[IPv4] format, for example 127.127.127.127";
                }
                int iIpSegment = 0;
                try {
                    iIpSegment = Integer.parseInt(ipSegment);
                } catch (NumberFormatException e) {
                    return "Provided ipaddress:" + ipArray[0] + " is not valid in segment:" + ipSegment;
                }
                if (iIpSegment > 255) {
                    return "Provided ipaddress:" + ipArray[0] + " is not valid in segment:" + ipSegment + " it should not be gretaer than 255";
                }
            }
            String portNumber = ipArray[1];
            if ((portNumber == null) || (portNumber.length() <= 0)) {
                return "Provided port:" + portNumber + " is not valid";
            }
            int port = 0;
            try {
                port = Integer.parseInt(portNumber);
            } catch (NumberFormatException e) {
                return "Provided port:" + portNumber + " is not a valid number";
            }
            if ((port < 0) || (port > 65535)) {
                return "Provided port:" + portNumber + " is not valid port because port number should not be greater than 65535 and less than 0";
            }
            return null;
        }

        public String validate(Config ipAddressAndPortConfig) {
            Object value = ipAddressAndPortConfig.getValue();
            if (value == null) return null;
            if ((value instanceof String)) {
                return isValidIPAddress((String) value);
            }
            return "Provided ipaddress is not proper";
        }
    }

    public void main(String[] args) {

        Set<PropertyConfiguration> pcs = SystemWidePropertyConfigurations.getInstance().getPropertyConfigurations();
        System.out.println(pcs.size());
        for(PropertyConfiguration pc : pcs){
            System.out.println(pc.getKey());
        }
    }
    
}
