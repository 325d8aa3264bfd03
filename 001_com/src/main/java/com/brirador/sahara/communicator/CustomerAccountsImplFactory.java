/*
 * Lazily builds one process-wide ICustomerAccounts, chosen by the "Type" child of the "Customer
 * Accounts" configuration. "Standard" yields a CustomerAccounts bound to the connection passed on
 * the first call, and "Position Driven" yields a PositionCustomerAccounts. Any other value is
 * treated as a class name and instantiated reflectively through its no-argument constructor. If
 * that fails, the factory falls back to Standard. Later calls return the cached object and ignore
 * their conn argument.
 */
package com.brirador.sahara.communicator;

import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;

public class CustomerAccountsImplFactory {

    private static final String DEFAULT_TPYE = "Standard";

    /**
     * Cached after the first call; reads and writes happen only inside the synchronized factory
     * method.
     */
    private static ICustomerAccounts impl = null;

    private static final String CLASSNAME = "CustomerAccountsImplFactory";

    private CustomerAccountsImplFactory() {
        super();
    }

    /**
     * This will return the Customer Account Implementation object configured in
     * the config file. If no config setting is present will return default
     * Implementation
     *
     * @param conn connection used by the standard implementation
     * @return the configured implementation
     */
    public static synchronized ICustomerAccounts getCustomerAccountsImpl(AbstractConnection conn) {
        if (impl == null) {
            String type = getImplFromConfig();
            if (DEFAULT_TPYE.equals(type))
                impl = new CustomerAccounts(conn);
            else if ("Position Driven".equals(type))
                impl = new PositionCustomerAccounts();
            else {
                try {
                    // The named class needs an accessible no-argument constructor and must
                    // implement ICustomerAccounts; a failed load, constructor or cast is caught as
                    // Throwable and ends in the Standard fallback.
                    impl = (ICustomerAccounts) Class.forName(type).newInstance();
                    Log.info(CLASSNAME, "getCustomerAccountsImpl",
                            "Loaded ICustomerAccounts implementation {0}", type);
                } catch (Throwable t) {
                    Log.error(CLASSNAME, "getCustomerAccountsImpl",
                            "Unable to load the ICustomerAccounts implementation {0} , "
                                    + "defaulting to Standard Implementation",
                            t, new Object[]{type});
                    impl = new CustomerAccounts(conn);
                }
            }
        }
        return impl;
    }

    private static String getImplFromConfig() {
        // Any path that does not find a usable Type value, including exceptions, returns this
        // default.
        String typeImpl = DEFAULT_TPYE;

        IConfigManager configManager = null;
        try {
            configManager = ConfigManagerFactory.getInstance()
                    .getConfigManager();
            Config config = configManager.loadConfig(new ConfigPath(
                    "/Customer Accounts", "Customer Accounts"));
            if (config != null)
            {
                Config type =  config.getChild("Type");
                // A null or empty value keeps the default; otherwise the value is trimmed, so "
                // Position Driven " still matches.
                String str =  type.getStringValue();
                if(!StringUtils.isNullOrEmpty(str))
                    typeImpl = str.trim();
            }
            else
                Log.error(CLASSNAME, "getImplFromConfig", "Customer Accounts not configured , " +
                        "defaulting to {0} implementation", typeImpl);
        } catch (Exception ex) {
            Log.error(CLASSNAME, "getImplFromConfig", "Exception while loading Config , defaulting to {0} implementation",
                    ex, new Object[]{typeImpl});
        }

        Log.info(CLASSNAME, "getImplFromConfig", "{0} Customer Accounts implementation is configured", typeImpl);
        return typeImpl;
    }
}
