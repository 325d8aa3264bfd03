/*
 * Holds fixed configuration paths, keys, display labels, default values and option enums, grouped
 * into one nested class per configuration area, such as classpath, roles, global filtering,
 * deployment, execution reports and password management. The nested classes hold only constants;
 * each enum carries either a display label alone or a lookup key paired with a display label. Path
 * constants start with a slash, and a few are built at compile time by joining a parent path with
 * a child segment.
 */
package com.aldavio.config;

import com.aldavio.password.PasswordFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfigDescriptorConstants
{	
	/*
	 * Common Utility Config Descriptor Section
	 */
	public static class ClassPathConfigDescriptor
	{
		public static final String CLASSPATH_KEY = "/Classpath";
		public static final String DEFAULT_CLASSPATH = "DEFAULT_CLASSPATH";

		/**
		 * Each constant pairs an upper-case key, used for lookups, with a mixed-case attribute
		 * label, so SOURCE has key "SOURCE" and label "Source".
		 */
		public static enum ClasspathAttribute
		{
			URL("URL", "Url"), SOURCE("SOURCE", "Source"), JAR_LIST("JARLIST", "JarList");

			private String key;
			private String attribute;

			ClasspathAttribute(String key, String attribute)
			{
				this.key = key;
				this.attribute = attribute;
			}

			public String getKey()
			{
				return key;
			}

			public String getAttribute()
			{
				return attribute;
			}

			/**
			 * Scans values() in declaration order and matches on the key only, with exact,
			 * case-sensitive equals. "JARLIST" gives JAR_LIST, but the label "JarList" gives null.
			 * Null is also returned for a null key, because equals(null) is false for every
			 * constant.
			 */
			public static ClasspathAttribute getClasspathAttribute(String key)
			{
				for (ClasspathAttribute attribute : ClasspathAttribute.values())
				{
					if (attribute.getKey().equals(key))
					{
						return attribute;
					}
				}
				return null;
			}
		}
	}

	/*
	 * Security Config Descriptor
	 */
	public static class RolesConfigDescriptor
	{
		/**
		 * A single pipe character kept as a String.
		 */
		public static final String CONFIG_ID_SEPARATOR = "|";

		/**
		 * A non-static inner class, but its compile-time constants can still be read through the
		 * class name, as RolesConfigDescriptor.Roles.ROLES_PATH, with no enclosing instance.
		 */
		public class Roles
		{
			public static final String ROLES_PATH = "/Roles";
			public static final String ROLES_KEY = "Roles";
			public static final String ROLES_DISPLAY_NAME = "/Administration/Roles";
		}

		public class PluginAccessConfiguration
		{
			public static final String PLUGIN_ACCESS_TABLE_KEY = "Plugin Access Configuration";
			public static final String PLUGIN_ACCESS_TABLE_ROLE_KEY = "Role";
			public static final String PLUGIN_ACCESS_TABLE_PLUGIN_KEY = "Plugin";
			public static final String PLUGIN_ACCESS_TABLE_PERMISSION_KEY = "Permission";
			public static final String PLUGIN_ACCESS_TABLE_PLUGINDISPLAYNAME_KEY = "Plugin Display Name";

		}
	}

	/*
	 * Customer Account Config Descriptor
	 */
	public static class CustomerAccountConfigDescriptor
	{
		public static final String KEY = "/Customer Accounts";
		public static final String TYPE_KEY = "Type";
		public static final String TYPE_STANDARD = "Standard";
		public static final String TYPE_POSITION = "Position Driven";
	}
	
	public static class GlobalFilterConfigDescriptor {

		public static final String CONFIGURATION_KEY_FILTER = "/Global Filter";
		public static final String CONFIGURATION_SUBKEY_CUSTOMCLASS = "Filter Implementation";

		public static final String VALUE_NOFILTERING = "No Filtering";
		public static final String CUSTOMCLASS_VALUE_GROUPFILTERING = "Group Filtering";	
		
		public static final String CONFIGURATION_SUBKEY_BASKET = "Basket";
		public static final String CONFIGURATION_SUBKEY_INBOUND = "Inbound Order";
		public static final String CONFIGURATION_SUBKEY_POSITION = "Position";
		public static final String CONFIGURATION_SUBKEY_DATAMAPPING = "Data Mapping";
		
		public static final String CONFIGURATION_CATEGORY_RULE = "Group Filtering Rules";
		public static final String RULE_VALUE_CUSTOMER = "Customer";
		public static final String RULE_VALUE_BASKET_USERID = "UserId";
		public static final String RULE_VALUE_BASKET_SUBID = "SubId";
		/**
		 * Copying the Arrays.asList view into a new ArrayList makes this shared list resizable. A
		 * change made through this final field is therefore seen by every reader. The default
		 * holds two rules: Customer, then SubId.
		 */
		public static final List<String> DEFAULT_RULES_BASKET = new ArrayList<String>(Arrays.asList(RULE_VALUE_CUSTOMER, RULE_VALUE_BASKET_SUBID));
		public static final String RULE_VALUE_INBOUND_SENDERCOMPID = "49 (SenderCompId)";
		public static final String RULE_VALUE_INBOUND_SENDERSUBID = "50 (SenderSubId)";
		
		/**
		 * Joined at compile time, this gives "/Global Filter/Groups", a child path under
		 * CONFIGURATION_KEY_FILTER.
		 */
		public static final String CONFIGURATION_KEY_GROUPS = CONFIGURATION_KEY_FILTER + "/Groups";
		public static final String CONFIGURATION_SUBKEY_GROUPUSERS = "Users";
		
		public static final String CONFIGURATION_SUBKEY_ADMIN = "See All Data";
		
		/**
		 * Mapping Table Section 
		 */
		public static final String MAPPING_COLUMN_INCOMING = "IncomingValue";
		public static final String MAPPING_COLUMN_GROUPUSER = "UserGroup";	
		
		public static final String DISPLAY_NAME_TREE_NODE = "/System Settings/Data Filtering";
			
	}

	/*
	 * Deployment Config Descriptor
	 */
	public static class DeploymentConfigDescriptor
	{
		public static final String DEPLOYMENT_KEY = "/Products/AldavioEnterprise/Deployment";
		/**
		 * Resolves to the deployment path with "/ConfigParams" appended. Its last segment equals
		 * DEPLOYMENT_CONFIG_PARAM_NAME.
		 */
		public static final String DEPLOYMENT_CONFIG_PARAM = DEPLOYMENT_KEY + "/ConfigParams";
		public static final String DEPLOYMENT_CONFIG_PARAM_NAME = "ConfigParams";
		public static final String DEPLOYMENT_RELOAD_CONFIG = "Reload Automatically";

		/**
		 * As in ClasspathAttribute, each constant pairs a lookup key with a display label.
		 * PERSISTENCE_MANAGER's key contains a space ("PERSISTENCE MANAGER") where the other keys
		 * use underscores, so any comparison must use that exact text.
		 */
		public static enum DeploymentAttribute
		{
			SUPPORTED_ON_SERVER("SUPPORTED", "Supported on Server"), PERSISTENCE_TYPE(
					"PERSISTENCE_TYPE", "Persistence Type"), PATH("PATH",
					"Deployment Path"), INSTALLER("INSTALLER",
					"Installer Class"), EXCLUSION("EXCLUSION",
					"File Exclusion List"), DEPENDENCY("DEPENDENCY",
					"Dependency"), UPLOAD("UPLOAD", "UpLoad"), DOWNLOAD(
					"DOWNLOAD", "DownLoad"), PERSISTENCE_MANAGER(
					"PERSISTENCE MANAGER", "Persistence Manager"), DETAIL_VIEW_MANAGER(
					"DETAIL_VIEW_MANAGER", "Detail View Provider"), HIDDEN_PATHS(
					"HIDDEN_PATHS", "Hidden Paths"), CUSTOM_ACTION_PROVIDER(
					"CUSTOM_ACTION_PROVIDER", "Custom Action Provider"), ALIAS(
					"ALIAS", "Configure Alias"),IMPORTER("IMPORTER", "Importer Class");

			private final String key;
			private final String attribute;

			private DeploymentAttribute(String key, String attribute)
			{
				this.key = key;
				this.attribute = attribute;
			}

			public String getKey()
			{
				return key;
			}

			public String getAttribute()
			{
				return attribute;
			}
		}

		/**
		 * Interface fields are implicitly public static final, so these category names behave like
		 * the class constants elsewhere in this holder.
		 */
		public static interface Category
		{
			public static final String GENERAL = "GENERAL";
			public static final String SYNC = "SYNC";
			public static final String SERVER = "SERVER";
			public static final String CLIENT = "CLIENT";
			public static final String GUI_CONFIGURATION = "GUI CONFIGURATION";
			public static final String GUI_PREFERENCES = "GUI PREFERENCES";
			public static final String EXPORT_IMPORT_CONFIGURATION = "EXPORT & IMPORT CONFIGURATION";
		}

		public static interface CustomConfig
		{
			public static final String ALIAS_TABLE_KEY_COLUMN = "Path";
			public static final String ALIAS_TABLE_ALIAS_COLUMN = "Alias";
		}

		/**
		 * Three persistence-type labels. The combined value is a separate string, not a
		 * composition of the other two.
		 */
		public static interface PERSISTENCETYPE
		{
			public static final String FILESYSTEM = "FileSystem";
			public static final String DATABASE = "DataBase";
			public static final String FILESYSTEM_AND_DATABASE = "FileSystem And Database";
		}
	}

	/**
	 * Like the other non-static nested classes here, this holds only constants. These are reached
	 * through the class name, and no instance is ever needed.
	 */
	public class MenuAlgorithmGrouping
	{
		/**
		 * Holds a dotted name as a plain String, so nothing here checks at compile time that such
		 * a class exists.
		 */
		public static final String CLASS_NAME = "configdescriptor.MenuAlgorithmGrouping";
		public static final String MENUALGO_GROUPING_CONFIGDESCRIPTOR_KEY = "/Agents/Menu Driven/Pop Up Menus/Configure";
		public static final String MENUALGO_GROUPING_TABLE_KEY = "Menu Algorithm Configuration";
	}

	public class GUIComponentPermissions
	{
		public static final String UI_COMPONENT_PERMISSIONS_CONFIG_KEY = "/Administration/Aldavio Client Components";
	}

	public class AppiaFixConnectionConfigDescriptor
	{
		public static final String APPIAFIXCONNECTION_KEY = "/System Settings/FixEngine/Appia";
		public static final String LOG_APPLICATION_SESSION_MESSAGES_KEY = "Enable Application and Session Logging";
	}

	/*
	 * Execution Report Configuration
	 */
	public static class ExecutionReportConfigDescriptor
	{
		//Group
		public static final String EXECUTION_REPORT_CONFIGDESCRIPTOR_KEY =  "/System Settings/General/Execution Report Management";
		public static final String EXECUTION_REPORT_TABLE_KEY = "Execution Report Management";
		
		//Overfill
		public static final String OVERFILL_DETECTOR_KEY = "Overfill Detector";
		public static final String OVER_FILL_OPTIONS_KEY = "Overfill Options";
		public static final String TRIGGER_CRITICAL_STATUS_MESSAGE_OVERFILL_KEY = "Trigger Critical Status Message Overfill" ;
		public static final String TRIGGER_CRITICAL_STATUS_MESSAGE_DISPLAY_NAME = "Trigger Critical Status Message" ;
		/**
		 * Defaults to true, as the description text in
		 * TRIGGER_OVERFILL_CRITICAL_STATUS_MESSAGE_DESC states. The price breach flag below
		 * defaults to false instead.
		 */
		public static final boolean TRIGGER_OVERFILL_CRITICAL_STATUS_MESSAGE = true;
		public static final String OVERFILL_OPTIONS_DESCRIPTION = "Provides an ability to 1)Not Process the Overfill 2) Not process Overfill and Issue a Don't Know Trade(Dk).The Default value is not to process the Overfill and to Issue a DK Trade. If a specific broker don't support DK Trade you can turn off sending DK Trade on Destination node.";
		public static final String TRIGGER_OVERFILL_CRITICAL_STATUS_MESSAGE_DESC = "Raises an alert when there is an overfill. The default value is true.";
		public static final String OVERFILL_DETECTOR_DESCRIPTION = "Provides an ability to choose the implementation that can be used to determine if the execution is an overfill.The default is 'Consider ticket open quantity'";
		
		//Price Breach
		public static final String PRICE_BREACH_DETECTOR_KEY = "Price Breach Detector";
		public static final String PRICE_BREACH_THRESHOLD_KEY = "Price Breach Threshold";
		/**
		 * The display name differs from PRICE_BREACH_THRESHOLD_KEY only by the "(%)" suffix, so
		 * the threshold is shown to users as a percentage.
		 */
		public static final String PRICE_BREACH_THRESHOLD_DISPLAYNAME = "Price Breach Threshold(%)";
		public static final String PRICE_BREACH_OPTIONS_KEY = "Price Breach Options";
		public static final String TRIGGER_CRITICAL_STATUS_MESSAGE_PRICE_BREACH_KEY = "Trigger Critical Status Message Price Breach" ;
		/**
		 * Defaults to false, matching TRIGGER_PRICEBREACH_CRITICAL_STATUS_MESSAGE_DESC.
		 */
		public static final boolean TRIGGER_PRICEBREACH_CRITICAL_STATUS_MESSAGE = false;
		public static final String PRICEBREACH_OPTIONS_DESCRIPTION = "Provides an ability to 1)Process the price breach 2) Not Process the price breach 2) Not process price breach and Issue a Don't Know Trade(Dk).The Default value is to process the price breach.";
		public static final String TRIGGER_PRICEBREACH_CRITICAL_STATUS_MESSAGE_DESC = "Raises an alert when there is a price breach. The default value is false.";
		public static final String PRICEBREACH_DETECTOR_DESCRIPTION = "Provides an ability to choose the implementation that can be used to determine if the execution has breached the price.The default value is 'Ensure last price of the fill is within the threshold'";
		public static final String PRICEBREACH_THRESHOLD_DESCRIPTION = "Determines how much percentage of orderprice is considered as price breach on each execution. The price breach feature is enabled only if value is specified in Price Breach Threshold. Decimal values are supported for this configuration.";

		/**
		 * Offers two choices, each carrying only the label shown to users. Neither choice
		 * processes the overfill, and they differ only in whether a DK is also issued.
		 */
		public static enum OverFillOptions
		{
			DONOT_PROCESS("Do Not Process the Overfill"),
			DONOT_PROCESS_AND_DK("Do Not Process the Overfill and Issue a Don't Know Trade(DK)");

			private String displayName;

			OverFillOptions(String displayName)
			{
				this.displayName = displayName;
			}

			public String getDisplayName()
			{
				return displayName;
			}
		}

		/**
		 * Adds a PROCESS choice that the overfill enum lacks. The constants are declared in the
		 * order process, skip, and skip with DK.
		 */
		public static enum PriceBreachOptions
		{
			PROCESS("Process the Price Breach Fill"),
			DONOT_PROCESS("Do Not Process the Price Breach Fill"),
			DONOT_PROCESS_AND_DK("Do Not Process the Price Breach Fill and Issue a Don't Know Trade(DK)");

			private String displayName;

			PriceBreachOptions(String displayName)
			{
				this.displayName = displayName;
			}

			public String getDisplayName()
			{
				return displayName;
			}
		}

		/**
		 * The two group headings under which the overfill and price breach settings above are
		 * arranged.
		 */
		public static interface Category
		{
			String OVERFILL_CONFIGURATION = "Overfill Configuration";
			String PRICEBREACH_CONFIGURATION = "Price Breach Configuration";
		}
	}

	/*
	 * Password Management
	 */
	public static class PasswordManagementConfigDescriptor
	{
		/* The password management path */
		public static final String PASSWORD_MANAGEMENT_PATH = "/PasswordManagement";

		/**
		 * An upper bound on password length. It is far above DEFAULT_MAX_PASSWORD_LENGTH of 15, so
		 * the default maximum leaves room to be raised.
		 */
		public static final int MAXIMUM_PASSWORD_LENGTH = 120;
		
		/**
		 * A separate limit of 40 for the password format value, distinct from the 120 limit on the
		 * password itself.
		 */
		public static final int MAXIMUM_PASSWORD_FORMAT_LENGTH = 40;

		/* The configuration keys and disable string */
		public static final String VALIDITY_DAYS_KEY = "Number of days the password is valid ";
		/**
		 * Each *_DISABLE string is the word paired with its key for a switched-off limit, for
		 * example "Always" for validity days and "No Limit" for inactive days.
		 */
		public static final String VALIDITY_DAYS_DISABLE = "Always";

		public static final String INACTIVE_DAYS_KEY = "Number of days the user can be inactive ";
		public static final String INACTIVE_DAYS_DISABLE = "No Limit";

		public static final String MAX_FAILED_LOGIN_ATTEMPTS_KEY = "Maximum allowable failed login attempts ";
		public static final String MAX_FAILED_LOGIN_ATTEMPTS_DISABLE = "No Limit";

		public static final String PREVIOUS_PASSWORDS_KEY = "Number of previous passwords that can't be reused ";
		public static final String PREVIOUS_PASSWORDS_DISABLE = "Disable";

		public static final String PASSWORD_FORMAT_KEY = "Password Format ";
		public static final String PASSWORD_FORMAT_DEFAULT = "Password must have at least 1 digit and 1 alphabet";
		
		public static final String PASSWORD_LENGTH_KEY = "Password Length ";
		
		public static final String MAX_IDLE_MINUTES_KEY = "Number of minutes the user can be idle";
		public static final String MAX_IDLE_MINUTES_DISABLE = "No Limit";
		
		/* The default values of the configuration values */
		public static final int DEFAULT_MIN_PASSWORD_LENGTH = 5;
		/**
		 * Together with DEFAULT_MIN_PASSWORD_LENGTH, this gives a default allowed length range of
		 * 5 to 15 characters, inclusive of both ends by their naming.
		 */
		public static final int DEFAULT_MAX_PASSWORD_LENGTH = 15;
		public static final int DEFAULT_PREVIOUS_PASSWORDS = 5;
		public static final int DEFAULT_VALIDITY_DAYS = 90; 
		public static final int DEFAULT_INACTIVE_DAYS = 30;
		public static final int DEFAULT_MAX_FAILED_LOGIN_ATTEMPTS = 5;
		/**
		 * The defaults of one letter and one digit match the text of PASSWORD_FORMAT_DEFAULT.
		 */
		public static final int DEFAULT_MIN_ALPHA_LENGTH = 1;
		public static final int DEFAULT_MIN_NUMERIC_LENGTH = 1;
		/**
		 * A zero default means no minimum count of uppercase, lowercase or special characters.
		 */
		public static final int DEFAULT_MIN_UPPERCASE_LENGTH = 0;
		public static final int DEFAULT_MIN_LOWERCASE_LENGTH = 0;
		public static final int DEFAULT_MIN_SPECIAL_CHARACTER_LENGTH = 0;
		/**
		 * Uses the AND value of PasswordFormat's SPECIAL_CHARACTER_OPTION enum.
		 */
		public static final PasswordFormat.SPECIAL_CHARACTER_OPTION DEFAULT_SPECIAL_CHARACTER_OPTION = PasswordFormat.SPECIAL_CHARACTER_OPTION.AND;
		
		
		/**
		 * Each default above stays within its maximum: previous passwords 5 ≤ 30, validity days 90
		 * ≤ 180, inactive days 30 ≤ 180, and failed login attempts 5 ≤ 20.
		 */
		public static final int MAXVALUE_PREVIOUS_PASSWORDS = 30;
		public static final int MAXVALUE_VALIDITY_DAYS = 180;
		public static final int MAXVALUE_INACTIVE_DAYS = 180;
		public static final int MAXVALUE_MAX_FAILED_LOGIN_ATTEMPTS = 20;
	}
	
	public class RepeatingGroupsConfigDescriptor
	{
		/**
		 * REPEATING_GROUPS_KEY repeats the final segment of this path without the slash.
		 */
		public static final String REPEATING_GROUPS_PATH = "/System Settings/General/RepeatingGroups";
		public static final String REPEATING_GROUPS_KEY = "RepeatingGroups";
		public static final String REPEATING_GROUPS_GLOBAL = "Global";
		public static final String FIX_SPEC_TYPE = "FIX_SPEC_TYPE";
		public static final String FIX_SPEC_NAME = "FIX_SPEC_NAME";
	}
	
	public class ClientPropertiesConfigDescriptor
	{
		public static final String CLIENT_PROPERTIES_KEY = "/Properties/Client";
		
		/**
		 * Holds a fully qualified class name as a String rather than as a class reference, so it
		 * creates no compile-time dependency on that class.
		 */
		public static final String STRATEGY_SERVER_PROTOCOL = "com.brirador.basketserver.ClientSideInProcDriver";
	}
	
	public static class InboundIOIFilterConfigDescriptor
	{
		public static final String TABLE_KEY = "Define available actions for the particular Inbound Destination";
		public static final String INBOUND_DESTINATION_COL_KEY = "Inbound Destination";
		public static final String ALLOW_IOI_TYPE_COL_KEY = "Allow IOI Type";
		public static final String ACTIONABLE_IOI_COL_KEY = "Actionable IOI";
		public static final String IOI_CONFIGURATION_KEY = "/Inbound IOI Filter Configuration";
		public static final String MATCH_ON_EXISTING_SYMBOL_KEY = "Match on existing symbol";
		
		/**
		 * Each constant carries only the label shown to users, from "All" through "Unnatural".
		 */
		public static enum AllowIOIType
		{
			ALL("All") ,
			NONE("None") , 
			NATURAL("Natural"),  
			UNNATURAL("Unnatural"); 
			
			private String displayName;
			
			AllowIOIType(String displayName)
			{
				this.displayName = displayName;
			}
			
			public String getDisplayName()
			{
				return this.displayName;
			}
		}
	}
}
