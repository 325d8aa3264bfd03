/*
 * Describes the configuration schema for environment settings and upgrades stored environment
 * configs in place. getConfigDescriptions builds two descriptions: a multi-instance environment
 * description and a single-instance description that records which environment is active. The
 * environment description's child fields cover hosts, ports, root directory, trade database,
 * naming factory, memory sizes, archive retention and sender id. Building it also runs a
 * memory-setting upgrade on stored environment configs, guarded by a global status flag and a
 * per-config attribute, so calling getConfigDescriptions can read and save persisted data. Memory
 * values are stored as a number plus a one-letter unit suffix and are edited through
 * DualComboEditor, which splits and rejoins them. getMigratedConfigList and isMigrationDone deal
 * with adding a SENDER_COMP_ID child to existing environment configs.
 */
package configdescriptor;

import com.brirador.utils.Log;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.EnvironmentProperties;
import com.brirador.utils.properties.IConfigUtil;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.admin.ui.editors.propertyvalidators.MemoryPropertyValidator;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigDescriptionFactory;
import com.aldavio.configuration.ConfigDescriptor;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.EditorProperty;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.IPropertyValidator;
import com.aldavio.configuration.MigrateableConfigDescriptor;
import com.aldavio.configuration.ValueProvider;
import com.aldavio.configuration.data.ConfigConstants;
import com.aldavio.configuration.ui.editor.ComboBoxEditor;
import com.aldavio.configuration.ui.editor.CompositeEditor;
import com.aldavio.configuration.ui.editor.propertyvalidators.PortNumberPropertyValidator;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.util.StringUtils;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements both the descriptor contract (getConfigDescriptions) and the migrateable contract
 * (getMigratedConfigList), and holds no instance state, so all persisted state lives in the config
 * manager and the global object store.
 */
public class EnvironmentPropertiesConfigDescriptor implements ConfigDescriptor ,MigrateableConfigDescriptor{

    private static final long serialVersionUID = 1L;
    private static final String CLASS_NAME = EnvironmentPropertiesConfigDescriptor.class.getName();
    /**
     * Config path of the environment instances; every loadConfigs call in this class uses it, and
     * the active-environment value provider uses the same path as a literal.
     */
    public  static final String ENVIRONMENT_PROPERTIES_KEY = "/Environment";
    /**
     * Per-environment-config attribute; when it reads as true through PropertyFile.isTrue, that
     * config's memory values are already upper-cased and it is skipped on later runs.
     */
    public  static final String MEMORY_MIGRATION_ATTRIBUTE = "MEMORY_MIGRATION_DONE";
    public static final String ENVIRONMENT_CONFIGURATION_NODE_NAME = "Configuration";
    /**
     * Path of the single-instance description that records the active environment; it is built as
     * a separate description from the environment instances.
     */
    public static final String ENVIRONMENT_CONFIGURATION_KEY = "/Environment/Configuration";
    public static final String ACTIVE_ENVIRONMENT_KEY = "Active Environment";
	/**
	 * Stored value for an unset metaspace limit; DualComboEditor.get returns the same text when
	 * unit NA is chosen, and getMemory maps it to NA/NA because it ends in neither unit suffix.
	 */
	public static final String METASPACE_DEFAUT_VALUE = "NONE";

    public interface Category
    {
        public static String HOST_CONFIGURATION = "Host Configuration";
        public static String PORT_CONFIGURATION = "Port Configuration";
        public static String ROOT_CONFIGURATION = "Root Configuration";
        public static String TRADEMONITOR_CONFIGURATION = "Trade Monitor Configuration";
        public static String SMF_CONFIGURATION = "SMF Configuration";
        public static String JMS_CONFIGURATION = "JMS Configuration";
        public static String MEMORY_CONFIGURATION = "Memory Configuration";
        public static String ARCHIVE_CONFIGURATION = "Archive Confgiuration";
        public static String MISCELLANEOUS_CONFIGGURATION = "Miscellaneous Configuration";
        public static String SYSTEM_CONFIGURATION = "System";
    }
    public interface HOSTS
    {
        public static String BASKET_SERVER_HOST = "BASKET_SERVER_HOST";
        public static String FIX_HOST = "FIX_HOST";
        public static String WEB_HOST = "WEB_HOST";
        public static String TM_HOST = "TM_HOST";
        public static String DB_HOST = "DB_HOST";
        public static String SMTP_HOST = "SMTP_HOST";
    }
    public interface  PORTS
    {
        public static String BASKET_SERVER_PORT = "BASKET_SERVER_PORT";
        public static String FIX_PORT = "FIX_PORT";
        public static String TM_PORT = "TM_PORT";
    }
    public interface ROOTS
    {
        public static String SERVER_ROOT = "SERVER_ROOT";
    }
    public interface TRADEMONITOR
    {
        public static String TradeDB = "TradeDB";
        public static String TradeDBUsr = "TradeDBUsr";
        public static String TradeDBPwd = "TradeDBPwd";
    }
    public interface java_naming
    {
        public static String java_naming_factory_initial = "java.naming.factory.initial";
    }
    /**
     * Keys and display names of the six memory children stored under each environment config; the
     * keys are matched literally when upper-casing and rebuilding memory children, and
     * BASKET_SERVER_MAXMEMORY also selects the larger value lists in DualComboEditor.
     */
    public interface MEMORY
    {
        public static String CLIENT_MAXMEMORY = "client.maxmemory";
        public static String BASKET_SERVER_MAXMEMORY = "basketserver.maxmemory";
        public static String CLIENT_MAX_METASPACE_MEM = "client.maxMetaspaceMemory";
        public static String JBOSS_MAXMEMORY = "jboss.maxmemory";
        public static String TRADEMONITOR_MAXMEMORY = "trademonitor.maxmemory";
        public static String BASKET_SERVER_MAX_METASPACE_MEM = "basketserver.maxMetaspaceMemory";
        public static String CLIENT_MAXMEMORY_DISPLAY_NAME = "Client Maximum Memory";
        public static String BASKET_SERVER_MAXMEMORY_DISPLAY_NAME = "Basket Server Maximum Memory";
        public static String CLIENT_MAX_METASPACE_MEM_DISPLAY_NAME  = "Client Maximum Metaspace Memory";
        public static String JBOSS_MAXMEMORY_DISPLAY_NAME  = "JBoss Maximum Memory";
        public static String TRADEMONITOR_MAXMEMORY_DISPLAY_NAME  = "Trademonitor Maximun Memory";
        public static String BASKET_SERVER_MAX_METASPACE_MEM_DISPLAY_NAME  = "Basket Server Maximum Metaspace Memory";
    }
    public interface ARCHIVING
    {
        public static String ARCHIVE_RETAIN_DAYS = "days.to.retain.archive";
    }
    public interface SYSTEM
    {
    	public static String SENDER_COMP_ID = "SENDER_COMP_ID";
    }

    /**
     * Returns the environment description first and the active-environment description second;
     * building the first may read and save stored environment configs as a side effect.
     */
    public List<ConfigDescription> getConfigDescriptions()
    {
        List<ConfigDescription> configDescriptions = new ArrayList<ConfigDescription>();
        configDescriptions.add(getEnvironmentConfigDescription());
        configDescriptions.add(getEnvironmentConfigurationConfigDescription());
        return configDescriptions;
    }
    
    /**
     * Builds the single-instance description (no multiple instances, no user-defined fields,
     * unassignable, restore-to-default disabled) with one combo field for the active environment
     * and a validator on that field.
     */
    private ConfigDescription getEnvironmentConfigurationConfigDescription() {
    	
        ConfigDescription environmentVariablesCD = new ConfigDescription();
        environmentVariablesCD.setKey(ENVIRONMENT_CONFIGURATION_KEY);
        environmentVariablesCD.setMultipleInstances(false);
        environmentVariablesCD.setSupportUDFs(false);
        environmentVariablesCD.setAssignability(ConfigDescription.USER_ASSINABILITY.UN_ASSIGNABLE);
        environmentVariablesCD.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.RESTORE_TO_DEFAULT.getKey(), Boolean.FALSE);
        
        ConfigDescription activeEnvironmentChild = environmentVariablesCD.addComboBoxFieldDescription(ACTIVE_ENVIRONMENT_KEY,
                
                new ValueProvider()
                {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public List<?> getValue()
                    {
                        List<String> environments = new ArrayList<String>();
                        try
                        {
                            // Offers the id of every stored environment config as a choice; if
                            // loading throws, the stack trace is printed and the ids gathered so
                            // far are returned, so the combo ends up short or empty rather than
                            // failing.
                            final Set<Config> configs = ConfigManagerFactory.getInstance().getConfigManager().loadConfigs("/Environment");
                            for (final Config config : configs)
                            {
                                environments.add(config.getId());
                            }
                        }
                        catch (final Exception e)
                        {
                            e.printStackTrace();
                        }

                        return environments;
                    }

                    @Override
                    public boolean isSortable()
                    {
                        return true;
                    }
                }, String.class, "Environment Configuration", "Environment which is Active", true, false, "DEFAULT_ENVIRONMENT");
        
        activeEnvironmentChild.setPropertyValidator(new IPropertyValidator()
        {
            private static final long serialVersionUID = 1L;

			@Override
            public String validate(Config config)
			{
				// A null value becomes the empty string, so the null check on the next line always
				// holds and only emptiness decides.
				String activeEnv = config.getValue()!=null?config.getValue().toString():"";
				if(activeEnv!=null && !activeEnv.isEmpty())
				{
					Config activeEnvConfig;
					try
					{
						// Example: value DEV looks up ConfigPath(/Environment, DEV); if that
						// returns null the message below is returned.
						activeEnvConfig = ConfigManagerFactory.getInstance().getConfigManager().loadConfig(new ConfigPath(ENVIRONMENT_PROPERTIES_KEY, activeEnv));
						if(activeEnvConfig!=null)
						{
							return null;
						}
						return "Following Environment config : "+ activeEnv + "which is marked as active cannot be found. Please mark existing environment as active";
					}
					catch(Exception e)
					{
						Log.error(this.getClass().getName(), "", "Could not validate Active Environment Configuration : "+e.getMessage());
					}
				}
				return null;
            }
        });
        return environmentVariablesCD;
    }
    
    /**
     * Builds the multi-instance description where each stored environment is one instance with
     * user-defined fields allowed, then fills its child fields, which also triggers the
     * stored-data memory upgrade.
     */
    private ConfigDescription getEnvironmentConfigDescription()
    {
        ConfigDescription environmentVariablesCD = new ConfigDescription();
        environmentVariablesCD.setKey(ENVIRONMENT_PROPERTIES_KEY);
        environmentVariablesCD.setMultipleInstances(true);
        environmentVariablesCD.setSupportUDFs(true);
        environmentVariablesCD.setAssignability(ConfigDescription.USER_ASSINABILITY.UN_ASSIGNABLE);
        environmentVariablesCD.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.RESTORE_TO_DEFAULT.getKey(), Boolean.FALSE);
        createEnvironmentVariables(environmentVariablesCD);

        return environmentVariablesCD;
    }

    /**
     * Default values for the child fields. Interface fields are static and final and are computed
     * once when the interface is first initialized, so the PropertyFile lookups here run once per
     * JVM and later changes to the property file are not picked up.
     */
    public interface DEFAULT_VALUES
    {
       public static String BASKET_SERVER_HOST =  PropertyFile.getInstance().getFixHost();
       public static String FIX_HOST =  PropertyFile.getInstance().getFixHost();
       public static String WEB_HOST =  "localhost";
       public static String TM_HOST =  PropertyFile.getInstance().getTradeMonitorHost();
       public static String DB_HOST =  "localhost";
       public static String SMTP_HOST =  PropertyFile.getInstance().getSmtpHost();
       public static Integer BASKET_SERVER_PORT =   2150;
       public static Integer FIX_PORT =  9890;
       public static Integer TM_PORT =  12021;
       public static String SERVER_ROOT = PropertyFile.getInstance().getRootDir();
       public static String java_naming_factory_initial =  "org.jboss.naming.remote.client.InitialContextFactory";
       public static String TradeDB = "jdbc:oracle:thin:@localhost:1521:PTS";
       public static String TradeDBUsr = "indigo";
       public static String TradeDBPwd = "<TRADE_DB_PASSWORD>";
       /**
        * Memory defaults pass a megabyte count through EnvironmentProperties.formatMegabytes; the
        * MemoryConfig constants read these as their field defaults.
        */
       public static String basketServerMaxMem = EnvironmentProperties.formatMegabytes("384");
       public static String basketServerMaxMetaspaceMem = METASPACE_DEFAUT_VALUE;
       public static String clientMaxMem = EnvironmentProperties.formatMegabytes("256");
       public static String clientMaxMetaspaceMem = METASPACE_DEFAUT_VALUE;
       public static String jbossMaxMem = EnvironmentProperties.formatMegabytes("256");
       public static String tradeMonitorMaxMem = EnvironmentProperties.formatMegabytes("128");
       public static String daysToRetainArchive = "45";
       public static String SENDER_COMP_ID = "INDIGOT";
    }   
    
    /**
     * Enum with one constant carrying the trade database password key, readable through getKey.
     */
    public enum OBFUSCATED_PROPERTIES
    {
        TradeDBPwd("TradeDBPwd");

        String key;

        private OBFUSCATED_PROPERTIES(String key)
        {
            this.key = key;
        }

        public String getKey()
        {
            return key;
        }
    }

    /**
     * One constant per memory child of an environment config; each carries what getCD needs to
     * build a popup custom-editor description edited by DualComboEditor, and declaration order is
     * the order createMemoryConfigDescriptions adds them.
     */
    public enum MemoryConfig
    {
        BASKETSERVER_MEMORY
        (
            MEMORY.BASKET_SERVER_MAXMEMORY, 
            MEMORY.BASKET_SERVER_MAXMEMORY_DISPLAY_NAME,
            new EditorProperty(DualComboEditor.class.getName()), 
            String.class, 
            DEFAULT_VALUES.basketServerMaxMem,
            Category.MEMORY_CONFIGURATION, 
            "Heap Size for Basket Server in Bytes",
            true
        ),
        BASKETSERVER_METASPACE_MEMORY
        (
			MEMORY.BASKET_SERVER_MAX_METASPACE_MEM, 
			MEMORY.BASKET_SERVER_MAX_METASPACE_MEM_DISPLAY_NAME, 
			new EditorProperty(DualComboEditor.class.getName()), 
			String.class, 
			METASPACE_DEFAUT_VALUE, 
			Category.MEMORY_CONFIGURATION, 
			"Maximum Perm Gen Space available for Basket Server in Bytes", 
			true
		),
        CLIENT_MEMORY
        (
            MEMORY.CLIENT_MAXMEMORY, 
            MEMORY.CLIENT_MAXMEMORY_DISPLAY_NAME, 
            new EditorProperty(DualComboEditor.class.getName()), 
            String.class,
            DEFAULT_VALUES.clientMaxMem, 
            Category.MEMORY_CONFIGURATION, 
            "Heap Size for Client in Bytes", 
            true
        ),
        CLIENT_METASPACE_MEMORY
        (
        	MEMORY.CLIENT_MAX_METASPACE_MEM, 
        	MEMORY.CLIENT_MAX_METASPACE_MEM_DISPLAY_NAME, 
			new EditorProperty(DualComboEditor.class.getName()), 
			String.class, 
			METASPACE_DEFAUT_VALUE, 
			Category.MEMORY_CONFIGURATION, 
			"Maximum Perm Gen Space Available for Client in Bytes", 
			true
		),
        JBOSS_MEMORY
		(
			MEMORY.JBOSS_MAXMEMORY, 
			MEMORY.JBOSS_MAXMEMORY_DISPLAY_NAME, 
			new EditorProperty(DualComboEditor.class.getName()), 
			String.class, 
			DEFAULT_VALUES.jbossMaxMem, 
			Category.MEMORY_CONFIGURATION, 
			"Heap Size for Jboss in Bytes.", 
			true
		),
        TRADEMONITOR_MEMORY
		(
			MEMORY.TRADEMONITOR_MAXMEMORY, 
			MEMORY.TRADEMONITOR_MAXMEMORY_DISPLAY_NAME, 
			new EditorProperty(DualComboEditor.class.getName()), 
			String.class, 
			DEFAULT_VALUES.tradeMonitorMaxMem, 
    		Category.MEMORY_CONFIGURATION,
			"Heap Size for Trade Monitor in Bytes.", 
			true
		);
        MemoryConfig(String key, String displayName, EditorProperty editorProperty, Class type, String defaultValue,
                String category, String description, boolean required)
        {
            this.key = key;
            this.displayName = displayName;
            this.editorProperty = editorProperty;
            this.type = type;
            this.defaultValue = defaultValue;
            this.category = category;
            this.description = description;
            this.required = required;
        }

        String key;

        String displayName;

        /**
         * One EditorProperty instance per constant, shared by every getCD call on that constant,
         * so the key property added in getCD lands on the same object each time.
         */
        EditorProperty editorProperty;

        Class type;

        String defaultValue;

        String category;

        String description;

        boolean required;
        
        /**
         * Builds a fresh description on each call while reusing the constant's EditorProperty; the
         * key is recorded on that property after the description is created, and each memory field
         * gets a MemoryPropertyValidator and its readable display name.
         */
        public ConfigDescription getCD()
        {
            ConfigDescription memoryCD = ConfigDescriptionFactory.createCustomEditorConfigDescription(key, editorProperty,
                    type, defaultValue, category, description, required, ConfigConstants.CUSTOM_EDITOR_DISPLAY_OPTIONS.POPUP);
            editorProperty.addProperty("key", key);
            memoryCD.setPropertyValidator(new MemoryPropertyValidator());
            memoryCD.setDisplayName(displayName);
            return memoryCD;
        }
    }

    /**
     * Adds the fixed child fields, then upgrades stored memory settings before adding the memory,
     * archive and sender id fields. If the global status says memory settings were already moved
     * into configs, stored environments are checked for duplicate basket server memory children
     * and any config without the per-config attribute gets its memory values upper-cased. If the
     * status is unset, or a duplicate was found, memory values are rewritten from the global
     * EnvironmentProperties object. Failures in either stage are logged and the descriptions are
     * still built.
     */
    @SuppressWarnings("rawtypes")
	private void createEnvironmentVariables(ConfigDescription environmentVariablesCD)
    {
        environmentVariablesCD.addStringFieldConfigDescription(HOSTS.BASKET_SERVER_HOST, Category.HOST_CONFIGURATION,
                DEFAULT_VALUES.BASKET_SERVER_HOST, "This is a location (IP address) where BasketServer is deployed and running.", true, null, false);
        environmentVariablesCD.addStringFieldConfigDescription(HOSTS.FIX_HOST, Category.HOST_CONFIGURATION, DEFAULT_VALUES.FIX_HOST,
                "This property specifies the IP address where the fix engine is running.", true, null, false);
        environmentVariablesCD.addStringFieldConfigDescription(HOSTS.WEB_HOST, Category.HOST_CONFIGURATION, DEFAULT_VALUES.WEB_HOST, "",
                true, null, false);
        
        environmentVariablesCD.addStringFieldConfigDescription(HOSTS.DB_HOST, Category.HOST_CONFIGURATION, DEFAULT_VALUES.DB_HOST, "",
                true, null, false);
        environmentVariablesCD.addStringFieldConfigDescription(HOSTS.TM_HOST, Category.HOST_CONFIGURATION, DEFAULT_VALUES.TM_HOST,
                "This property specifies the IP address of  the machine where the trade monitor is running.\n It is required for basket server to contact trade monitor via RMI.\nIt does this on basket server startup to make sure there are no unpersisted messages remaining before reading from the db",
                true, null, false);
        environmentVariablesCD.addStringFieldConfigDescription(HOSTS.SMTP_HOST, Category.HOST_CONFIGURATION,
                DEFAULT_VALUES.SMTP_HOST, "This property SMTP_HOST specifies the host name (or IP address) of the server that is running an SMTP mail server process", true, null, false);

        // Port fields are Integer-typed and each gets its own PortNumberPropertyValidator
        // instance.
        environmentVariablesCD.addIntegerFieldConfigDescription(PORTS.BASKET_SERVER_PORT, Category.PORT_CONFIGURATION, 
                DEFAULT_VALUES.BASKET_SERVER_PORT, "Port on which basket server will be listening for client connections.", true,
                new PortNumberPropertyValidator(), false);
        environmentVariablesCD.addIntegerFieldConfigDescription(PORTS.FIX_PORT, Category.PORT_CONFIGURATION,DEFAULT_VALUES.FIX_PORT,
                "This property specifies the port on which the fix engine is waiting for incoming connections", true, new PortNumberPropertyValidator(), false);
        environmentVariablesCD.addIntegerFieldConfigDescription(PORTS.TM_PORT, Category.PORT_CONFIGURATION, DEFAULT_VALUES.TM_PORT,
                "The listening port the trade monitor uses to accept RMI connections", true, new PortNumberPropertyValidator(), false);

        environmentVariablesCD.addStringFieldConfigDescription(ROOTS.SERVER_ROOT, Category.ROOT_CONFIGURATION, 
                DEFAULT_VALUES.SERVER_ROOT, "The root directory of the Aldavio application", true, null, false);
        
        environmentVariablesCD.addStringFieldConfigDescription(TRADEMONITOR.TradeDB, Category.TRADEMONITOR_CONFIGURATION,
                DEFAULT_VALUES.TradeDB, "The Trade database url. Ex: jdbc:oracle:thin:@192.168.1.1:1521:PTS.", true, null, false);
        environmentVariablesCD.addStringFieldConfigDescription(TRADEMONITOR.TradeDBUsr, Category.TRADEMONITOR_CONFIGURATION,
                DEFAULT_VALUES.TradeDBUsr, "The database username used to connect to trade database.", true, null, false);
        
        ConfigDescription traderDBPWDConfigDescription = environmentVariablesCD.addStringFieldConfigDescription(TRADEMONITOR.TradeDBPwd, Category.TRADEMONITOR_CONFIGURATION,
                DEFAULT_VALUES.TradeDBPwd, "The database password used to comnect to trade database", true, null, false);
        traderDBPWDConfigDescription.setObfuscate(true);
        traderDBPWDConfigDescription.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.DONT_ENCRYPT_PASSWORD.getKey(), Boolean.FALSE);
        
        environmentVariablesCD.addStringFieldConfigDescription(java_naming.java_naming_factory_initial, Category.JMS_CONFIGURATION,
                DEFAULT_VALUES.java_naming_factory_initial, "", true, null, false);
        // Stays null unless the global EnvironmentProperties object has to be loaded for the full
        // rewrite below.
        EnvironmentProperties ep = null;
        IConfigUtil configUtil = ConfigUtilFactory.getDefaultInstance();
        // Global status flag kept in the object store; it decides between the light per-config
        // pass and the full rewrite.
        boolean isEnvironmentMigrated = EnvironmentProperties.isMemorySettingsAlreadyMigrated(configUtil);
        if (isEnvironmentMigrated)
        {
            try
            {
                IConfigManager configManager = ConfigManagerFactory.getInstance().getConfigManager();
                Set<Config> envConfigs = configManager.loadConfigs(ENVIRONMENT_PROPERTIES_KEY);

                // Example: an environment config with two basketserver.maxmemory children makes
                // isDuplicated return true; the status is saved as false and the local flag
                // cleared, so the full rewrite below runs and deleteChild drops both copies before
                // one new child is added. One hit is enough, so the loop stops there.
                for (Config c : envConfigs)
                {
                    if (isDuplicated(c, MEMORY.BASKET_SERVER_MAXMEMORY))
                    {
                        // Resets the stored status before the rewrite runs, so if the rewrite
                        // later fails the next run still sees the status unset and tries again.
                        configUtil.saveObject("GLOBAL", EnvironmentProperties.MEM_MIG_STATUS,
                                EnvironmentProperties.MEM_MIG_STATUS, false);
                        isEnvironmentMigrated = false;
                        Log.notice(EnvironmentPropertiesConfigDescriptor.class.getName(), "createEnvironmentVariables",
                                "Marked flag true for mem mig issue fix.");
                        break;
                    }
                }
                
                // This pass runs even when a duplicate was found; it only touches configs whose
                // migration attribute is missing or not true, and the set keeps each config queued
                // once.
                Set<Config> configsTobeSaved = new HashSet<Config>();
                for (Config envConfig : envConfigs)
                {                	
                	boolean isMemoryMigrationDone = false;
                    Serializable migrationAttr = envConfig.getAttribute(MEMORY_MIGRATION_ATTRIBUTE);
                    if (migrationAttr != null && PropertyFile.isTrue((String) migrationAttr))
                    {
                    	isMemoryMigrationDone = true;                        
                    }
                    if(!isMemoryMigrationDone)
                    {
                        Log.notice(EnvironmentPropertiesConfigDescriptor.class.getName(), "createEnvironmentVariables",
                                 "Attempting to migrate memory properties of environment config " + envConfig.getId());
                        for(Config config : envConfig.getChildren())
                        {                        	
                            // Matches all six memory keys; only their values are upper-cased, e.g.
                            // 512m becomes 512M, the suffix form DualComboEditor.getMemory
                            // expects. Children with other keys keep their values.
                            if ((MEMORY.BASKET_SERVER_MAXMEMORY.equals(config.getKey()) || 
                            		MEMORY.BASKET_SERVER_MAX_METASPACE_MEM.equals(config.getKey())||
                            		MEMORY.CLIENT_MAX_METASPACE_MEM.equals(config.getKey()) ||
                            		(MEMORY.CLIENT_MAXMEMORY.equals(config.getKey())||
                            		MEMORY.JBOSS_MAXMEMORY.equals(config.getKey())||
                            		MEMORY.TRADEMONITOR_MAXMEMORY.equals(config.getKey()))))
                            {
                                    config.setValue(config.getValue().toString().toUpperCase());                            
                            }
                        }
                        // The attribute is put through getAttributeMap before the config is
                        // queued, so the saved config carries it and later runs skip it.
                        Map<String, Serializable> attributeMap = envConfig.getAttributeMap();
                        attributeMap.put(MEMORY_MIGRATION_ATTRIBUTE, "true");                    
                        configsTobeSaved.add(envConfig);
                    }
                }
                // Nothing is saved when every config already carried the attribute, so repeat runs
                // do no writes.
                if(!configsTobeSaved.isEmpty())
                {
                    Log.notice(EnvironmentPropertiesConfigDescriptor.class.getName(), "createEnvironmentVariables",
                                "Environment memory migration is complete. Attempting to save migrated configs ");
                    configManager.saveConfig(configsTobeSaved);
                }
                
            }
            catch (Exception e)
            {
                Log.error(EnvironmentPropertiesConfigDescriptor.class.getName(), "createEnvironmentVariables",
                        "Exception while Fixing issue w.r.t Mem migration::", e);
            }

        }
        // Full rewrite: loads the EnvironmentProperties saved under GLOBAL and copies its memory
        // and archive values into every environment config. A failed load, a failed cast or a
        // failed rewrite is logged by the catch below.
        if (!isEnvironmentMigrated)
        {
            try
            {
                ep = (EnvironmentProperties) configUtil.loadObject("GLOBAL", "environment.global",
                        "properties");
                Log.notice(EnvironmentPropertiesConfigDescriptor.class.getName(), "createEnvironmentVariables",
                        "Migrating Memomry settings to Config.");
                addMemoryConfigsToEnvironments(ep, configUtil);
                Log.notice(EnvironmentPropertiesConfigDescriptor.class.getName(), "createEnvironmentVariables",
                        "Memomry settings migrated to Config.");
            }
            catch (Exception e)
            {
                Log.error(EnvironmentPropertiesConfigDescriptor.class.getName(), "createEnvironmentVariables",
                        "Exception while migrating Env Memory Settings To Config.");
            }

        }

        // Adds the six memory fields, then the archive retention and sender id fields.
        createMemoryConfigDescriptions(environmentVariablesCD);
        environmentVariablesCD.addStringFieldConfigDescription(ARCHIVING.ARCHIVE_RETAIN_DAYS, "Days to Retain Archive", Category.ARCHIVE_CONFIGURATION,
                DEFAULT_VALUES.daysToRetainArchive, "Number of Days for which the data is to be retained in Data Base.", true, null, false);
        environmentVariablesCD.addStringFieldConfigDescription(SYSTEM.SENDER_COMP_ID, SYSTEM.SENDER_COMP_ID, Category.SYSTEM_CONFIGURATION, DEFAULT_VALUES.SENDER_COMP_ID, 
        		"Value used to identify firm sending message, being used in Destination configuration.", true, null, false);
    }

    /**
     * Adds one child per MemoryConfig constant in declaration order, each built fresh by getCD.
     */
    private void createMemoryConfigDescriptions(ConfigDescription environmentVariablesCD)
    {
        for (MemoryConfig config : MemoryConfig.values())
        {
            environmentVariablesCD.addChild(config.getCD());
        }
    }

    /**
     * For every stored environment config, replaces the six memory children and the archive
     * retention child with single children holding values from ep, upper-casing the memory values;
     * then tags each config with the migration attribute, saves them all, and sets the global
     * status true. An exception before saveConfig means nothing from this method is saved.
     */
    @SuppressWarnings("deprecation")
    private void addMemoryConfigsToEnvironments(EnvironmentProperties ep, IConfigUtil configUtil) throws Exception
    {
        IConfigManager configManager = ConfigManagerFactory.getInstance().getConfigManager();

        Set<Config> envConfigs = configManager.loadConfigs(ENVIRONMENT_PROPERTIES_KEY);
        Config childConfig = null;
        // childConfig is reused as a variable, but a new Config is created before each key, so
        // every added child is a distinct object.
        for (Config c : envConfigs)
        {
            childConfig = new Config();
            childConfig.setKey(MEMORY.BASKET_SERVER_MAXMEMORY);
            childConfig.setValue(ep.getBasketserverMemory().toUpperCase());
            // Deleting before adding matters: deleteChild removes every child with the key, so
            // calling it after addChild would remove the new child too.
            deleteChild(c, MEMORY.BASKET_SERVER_MAXMEMORY);
            c.addChild(childConfig);

            childConfig = new Config();
            childConfig.setKey(MEMORY.BASKET_SERVER_MAX_METASPACE_MEM);
            childConfig.setValue(ep.getBasketserverMetaspaceMemory().toUpperCase());
            deleteChild(c, MEMORY.BASKET_SERVER_MAX_METASPACE_MEM);
            c.addChild(childConfig);
            
            childConfig = new Config();
            childConfig.setKey(MEMORY.CLIENT_MAXMEMORY);
            childConfig.setValue(ep.getClientMemory().toUpperCase());
            deleteChild(c, MEMORY.CLIENT_MAXMEMORY);
            c.addChild(childConfig);
            
            childConfig = new Config();
            childConfig.setKey(MEMORY.CLIENT_MAX_METASPACE_MEM);
            childConfig.setValue(ep.getClientMetaspaceMemory().toUpperCase());
            deleteChild(c, MEMORY.CLIENT_MAX_METASPACE_MEM);
            c.addChild(childConfig);

            childConfig = new Config();
            childConfig.setKey(MEMORY.JBOSS_MAXMEMORY);
            childConfig.setValue(ep.getJbossMemory().toUpperCase());
            deleteChild(c, MEMORY.JBOSS_MAXMEMORY);
            c.addChild(childConfig);

            childConfig = new Config();
            childConfig.setKey(MEMORY.TRADEMONITOR_MAXMEMORY);
            childConfig.setValue(ep.getTrademonitorMemory().toUpperCase());
            deleteChild(c, MEMORY.TRADEMONITOR_MAXMEMORY);
            c.addChild(childConfig);
            
            childConfig = new Config();
            childConfig.setKey(ARCHIVING.ARCHIVE_RETAIN_DAYS);
            // Archive retention is copied as is, without upper-casing.
            childConfig.setValue(ep.getDaysToRetainArchive());
            deleteChild(c, ARCHIVING.ARCHIVE_RETAIN_DAYS);
            c.addChild(childConfig);
        }        
        for (Config config : envConfigs)
        {            
            Map<String, Serializable> attributeMap = config.getAttributeMap();
            attributeMap.put(MEMORY_MIGRATION_ATTRIBUTE, "true");
        }
        // Configs are saved before the global status is set, so if saving throws the status stays
        // unset and the full rewrite is tried again on the next run.
        configManager.saveConfig(envConfigs);
        configUtil.saveObject("GLOBAL", EnvironmentProperties.MEM_MIG_STATUS,
                EnvironmentProperties.MEM_MIG_STATUS, true);
    }

    /**
     * A null parent or key does nothing. Loops while getChild still finds the key, so duplicated
     * children are cleared completely, not only the first one.
     */
    private void deleteChild(Config parentConfig, String childKey)
    {
        if ((parentConfig == null) || (childKey == null))
        {
            return;
        }
        while (parentConfig.getChild(childKey) != null)
        {
            parentConfig.removeChild(childKey);
        }

    }

    /**
     * Counts children whose key equals childKey and returns true only for two or more, so a
     * missing or single child is not a duplicate; childKey is the receiver of equals, so children
     * with null keys are simply not counted.
     */
    private boolean isDuplicated(Config parentConfig, String childKey)
    {
        int count = 0;
        List<Config> children = parentConfig.getChildren();
        for (Config config : children)
        {
            if (childKey.equals(config.getKey()))
            {
                count++;
            }
        }
        if (count > 1)
        {
            return true;
        }
        return false;
    }

    /**
     * Composite editor for one memory value stored as number plus unit letter: an editable value
     * combo and a unit combo offering NA, MB and GB. set splits a stored string into the two
     * combos, get joins them back, and changing the unit reloads the value list. The list depends
     * on the key, which is only known once setkey is called.
     */
    public static class DualComboEditor extends CompositeEditor
    {
        private String CLASS_NAME = DualComboEditor.class.getName();
        private String MEMORY_VALUE_EDITOR_LABEL = "MemoryValue";
        private String MEMORY_UNIT_EDITOR_LABEL = "MemoryUnit";
        private String key;
        ComboBoxEditor memoryValueEditor;
        ComboBoxEditor memoryUnitEditor;

        // Memory values offered per unit; the server lists apply to the basket server only
        String[] MB_memory_Values = {"NA", "128", "256", "384", "512", "1024", "2048" };
        String[] GB_memory_Values = {"NA", "1", "2" };

        /**
         * The basket server lists start higher and contain no NA entry.
         */
        String[] MB_server_memory_Values = {"256", "384", "512", "1024", "2048", "4096", "8192" };
        String[] GB_server_memory_Values = {"1", "2", "4", "8"};

        /**
         * Each unit has a label shown in the unit combo and a one-letter suffix used in stored
         * values, e.g. MEGA shows MB and stores M.
         */
        public static enum MEMORY_UNIT
        {
            NA("NA", "N"), MEGA("MB", "M"), GIGA("GB", "G");

            private String memoryDisplayName;

            private String memoryDatabaseName;

            public String getMemoryDatabaseName()
            {
                return memoryDatabaseName;
            }

            public void setMemoryDatabaseName(String memoryDatabaseName)
            {
                this.memoryDatabaseName = memoryDatabaseName;
            }

            public String getMemoryDisplayName()
            {
                return memoryDisplayName;
            }

            public void setMemoryDisplayName(String memoryDisplayName)
            {
                this.memoryDisplayName = memoryDisplayName;
            }

            private MEMORY_UNIT(String memoryDisplayName, String memoryDatabaseName)
            {
                this.memoryDisplayName = memoryDisplayName;
                this.memoryDatabaseName = memoryDatabaseName;
            }

            /**
             * Utility method to retrieve memory Display name of the enum
             */
            public static List<String> getAll()
            {
                // Collects display names in declaration order, so the unit combo lists NA, MB, GB.
                List<String> allUnits = new ArrayList<String>();
                for (MEMORY_UNIT unit : values())
                {
                    allUnits.add(unit.getMemoryDisplayName());
                }
                return allUnits;
            }
        }

        /**
         * The value combo is editable so sizes outside the preset lists can be typed; its list
         * stays empty until setkey or a unit change fills it. Listeners are attached before
         * createCompositeComponent builds the composite from memberEditors.
         */
        public DualComboEditor()
        {
            this.memoryValueEditor = new ComboBoxEditor();
            this.memoryValueEditor.getEditor().setEditable(true);
            this.memoryValueEditor.getEditor().setPreferredSize(new Dimension(150, 20));
            List<String> allUnits = MEMORY_UNIT.getAll();
            this.memoryUnitEditor = new ComboBoxEditor(allUnits.toArray(new String[allUnits.size()]));
            this.memoryUnitEditor.getEditorComponent().setPreferredSize(new Dimension(150, 20));
            this.memberEditors = new HashMap<>();
            this.memberEditors.put(MEMORY_VALUE_EDITOR_LABEL, memoryValueEditor);
            this.memberEditors.put(MEMORY_UNIT_EDITOR_LABEL, memoryUnitEditor);
            this.setShowEditorLabels(false);
            addListeners();
            createCompositeComponent();
        }

        /**
         * Joins the two combos into the stored form: unit NA yields NONE whatever the value;
         * otherwise the value is followed by the unit's suffix, e.g. 512 with MB gives 512M and 2
         * with GB gives 2G.
         */
        public Object get() throws Exception
        {
            Editor memoryValueEditor = this.memberEditors.get(MEMORY_VALUE_EDITOR_LABEL);
            Editor memoryUnitEditor = this.memberEditors.get(MEMORY_UNIT_EDITOR_LABEL);
            String memory = (String) memoryValueEditor.get();
            String unit = (String) memoryUnitEditor.get();
            {
                if (MEMORY_UNIT.NA.getMemoryDisplayName().equals(unit))
                {
                    return "NONE";
                }
                return toString(memory, formatMemoryUnit(unit));
            }
        }

        /**
         * Any non-String, including null, is only logged at debug level. An empty string makes
         * getMemory return null, so both combos keep their current selection; otherwise the value
         * and unit combos are set from the split.
         */
        public void set(Object value)
        {
        	if(!(value instanceof String)) // value == null is an invalid object
        	{
        		Log.debug(CLASS_NAME, "set", "Set called on DualCombo editor with object of wrong type : "+value);
        		return;
        	}
			String memoryValue = (String) value;
            String[] memory= this.getMemory(memoryValue);

            Editor memoryEditor = this.memberEditors.get(MEMORY_VALUE_EDITOR_LABEL);
            Editor unitEditor = this.memberEditors.get(MEMORY_UNIT_EDITOR_LABEL);
            
            if ( StringUtils.notNullOrEmpty(memory))
            {
                memoryEditor.set(memory[0]);
                unitEditor.set(memory[1]);
            }
        }

        /**
         * The basket server heap key gets the larger lists only after this call; it always loads
         * the megabyte list, so the value list matches MB until the unit combo changes.
         */
        public void setkey(String key)
        {
            this.key = key;
            initComponents(MEMORY_UNIT.MEGA.getMemoryDisplayName());
        }

        
        /**
         * Maps a display unit to its stored suffix (MB to M, GB to G); any other input, including
         * NA, is returned unchanged.
         */
        private String formatMemoryUnit(String memoryUnit)
        {
            if (MEMORY_UNIT.MEGA.getMemoryDisplayName().equals(memoryUnit))
            {
                memoryUnit = MEMORY_UNIT.MEGA.getMemoryDatabaseName();
            }
            else if (MEMORY_UNIT.GIGA.getMemoryDisplayName().equals(memoryUnit))
            {
                memoryUnit = MEMORY_UNIT.GIGA.getMemoryDatabaseName();
            }
            return memoryUnit;
        }

        private void addListeners()
        {
            // Each item event from the unit combo reloads the value list for the event's item.
            this.memoryUnitEditor.getEditor().addItemListener(new ItemListener()
            {
                @Override
                public void itemStateChanged(ItemEvent e)
                {
                    changeMemoryOptions(e.getItem());
                }
            });
        }

        private void changeMemoryOptions(Object item)
        {
            initComponents((String) item);
        }

        /**
         * Picks the value list by key and unit: the basket server heap key gets the server lists,
         * every other key the general lists. NA, or any item other than MB or GB, leaves the
         * current list untouched.
         */
        private void initComponents(String item)
        {
            if (MEMORY.BASKET_SERVER_MAXMEMORY.equals(key))
            {
                if (MEMORY_UNIT.MEGA.getMemoryDisplayName().equals(item))
                {
                    this.memoryValueEditor.initialize(MB_server_memory_Values);
                }
                else if (MEMORY_UNIT.GIGA.getMemoryDisplayName().equals(item))
                {
                    this.memoryValueEditor.initialize(GB_server_memory_Values);
                }
            }
            else
            {
            	if(item.equals(MEMORY_UNIT.MEGA.getMemoryDisplayName()))
            	{
            		this.memoryValueEditor.initialize(MB_memory_Values);
            	}
            	else if(item.equals(MEMORY_UNIT.GIGA.getMemoryDisplayName()))
            	{
            		this.memoryValueEditor.initialize(GB_memory_Values);
            	}
            }
        }


        private String toString(String memory, String memoryUnit)
        {
        	return (memory +memoryUnit);
        }

        /**
         * Splits a stored value into number and unit display name by its last letter, e.g. 384M
         * gives 384 and MB, 1G gives 1 and GB. Anything else, including NONE, gives NA and NA;
         * null or empty gives null. The suffix must be upper case, which is why stored memory
         * values are upper-cased.
         */
        private String[] getMemory(String existingMemoryInDB)
        {        	
            if (StringUtils.nullOrEmpty(existingMemoryInDB))
            {
            Log.info(CLASS_NAME, "getMemory", "Memory in Database is :" + existingMemoryInDB);
            return null;
            }
            
            String memory[] = new String[2];
            
           
            if (existingMemoryInDB.endsWith(MEMORY_UNIT.MEGA.getMemoryDatabaseName()))
            {
                // Drops exactly one character, which relies on the stored suffix being one letter
                // long.
                memory[0] = existingMemoryInDB.substring(0, existingMemoryInDB.length() - 1);
                memory[1] = MEMORY_UNIT.MEGA.getMemoryDisplayName();
            }
            else if (existingMemoryInDB.endsWith(MEMORY_UNIT.GIGA.getMemoryDatabaseName()))
            {
                memory[0] = existingMemoryInDB.substring(0, existingMemoryInDB.length() - 1);
                memory[1] =  MEMORY_UNIT.GIGA.getMemoryDisplayName();
            }
           
            else
            {
                memory[0] = MEMORY_UNIT.NA.getMemoryDisplayName();
                memory[1] = MEMORY_UNIT.NA.getMemoryDisplayName();
            }
            return memory;
        }
    }
    
	/**
	 * Returns every stored environment config, changed or not, as a new list; if loading throws,
	 * the error is logged and null is returned instead of a list.
	 */
	@Override
    public List<Config> getMigratedConfigList(List<ConfigDescription> configDescriptions)
	{
    	/*  
    	 *  Migration code to migrate existing Environment config with new configs. So, to do that - 
    	 *  Set<Config> allConfigs - to hold the list of all existing configs.
    	 *  For each of them, create SENDER_COMP_ID value 'INDIGOT' if sub-config with the key SENDER_COMP_ID not already present.
    	 */
		
		final String METHOD_NAME="isMigrationDone";

		List<Config> returnList = null;
		try 
		{
			IConfigManager configManager = ConfigManagerFactory.getInstance().getConfigManager();
			Set<Config> allConfigs = configManager.loadConfigs(ENVIRONMENT_PROPERTIES_KEY);
			
			for(Config config:allConfigs)
			{
				// Null entries and configs that already have a sender id child are left alone, so
				// a second run adds nothing more.
				if(config!=null && config.getChild(SYSTEM.SENDER_COMP_ID)==null)
				{
					 Config senderCompConf = new Config();
	                 senderCompConf.setKey(SYSTEM.SENDER_COMP_ID);
	                 senderCompConf.setValue(DEFAULT_VALUES.SENDER_COMP_ID);
					 config.addChild(senderCompConf);
				}
			}
			
			returnList = new ArrayList<Config>(allConfigs);
			
		}
		catch(Exception e)
		{
			Log.error(CLASS_NAME, METHOD_NAME, "Migration is not done for EnvironmentPropertiesConfigDescriptor, Reason : ",e);
		}
		return returnList;
	}

	/**
	 * Reports true unless some stored environment config lacks a SENDER_COMP_ID child; an empty
	 * set reports true, and a load failure is logged and also reports true because the flag starts
	 * true.
	 */
	public boolean isMigrationDone()
    {
    	final String METHOD_NAME="isMigrationDone";

		boolean isMigrationDone= true;
		try 
		{
			IConfigManager configManager = ConfigManagerFactory.getInstance().getConfigManager();
			Set<Config> allConfigs = configManager.loadConfigs(ENVIRONMENT_PROPERTIES_KEY);
			
			for(Config config:allConfigs)
			{
				if(config!=null && config.getChild(SYSTEM.SENDER_COMP_ID)==null)
				{
					isMigrationDone = false;
					break;
				}
			}
		}
		catch(Exception e)
		{
			Log.error(CLASS_NAME, METHOD_NAME, "Migration is not done for EnvironmentPropertiesConfigDescriptor, Reason : ",e);
		}
		return isMigrationDone;
    }
	
}
