package com.brirador.message;

import com.brirador.utils.Log;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.aldavio.base.AldavioProcess;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.message.spec.AbstractFixDataFactory;
import com.aldavio.message.spec.ConfigFixDataFactory;
import com.aldavio.message.spec.StaticFixDataFactory;
import com.aldavio.message.spec.XmlFixDataFactory;

import java.io.ByteArrayInputStream;
import java.util.Set;

/**
 * A utility class that always provides an AbstractFixFactory.
 *
 */
public class FixDataFactoryProducer
{
    /**
     * The filed type.
     */
    public static final String FIX_SPEC_TYPE = "FIX_SPEC_TYPE";

    /**
     * The field name.
     */
    public static final String FIX_SPEC_NAME = "FIX_SPEC_NAME";

    /**
     * The field name.
     */
    public static final String FIELD_SPEC_NAME = "FIELD_SPEC_NAME";

    /**
     * The static factory serves both as the fallback and as the base given to the config and XML
     * factories.
     */
    private static AbstractFixDataFactory staticFactory = new StaticFixDataFactory();

    // Always provide an abstract field data factory.
    private static AbstractFixDataFactory factory = null;

    // always initialize the factory at class loading time.
    static
    {
        // In the simulator only the static factory is used, and no config is loaded.
        if (AldavioProcess.ProcessCode.SIMULATOR != AldavioProcess.getInstance().getProcessCode())
        {
            // get config set from config manager
            Set<Config> configs = null;
            try
            {
                // Any load failure is logged as a notice and treated the same as no configs.
                configs = ConfigManagerFactory.getInstance().getConfigManager().loadConfigs("/System Settings/General/RepeatingGroups");
            }
            catch (Exception e)
            {
                Log.notice(FixDataFactoryProducer.class.getName(), "static block", "No data to load from the Config Description.");
            }

            // add config obj to factory obj
            if (configs != null && configs.size() > 0)
            {
                final Config[] configArray = configs.toArray(new Config[]{});
                // The config with id "Global" is used when present. Otherwise the first element is
                // used, so the set's iteration order decides which one.
                Config configToUse = configArray[0];
                // runtime selection logic
                // if global config is there, use it. otherwise use first config encountered
                if (!"Global".equals(configToUse.getId()) && configs.size() > 1)
                {
                    // The loop starts at 1 because element 0 was already checked.
                    for (int i = 1; i < configs.size(); i++)
                    {
                        if ("Global".equals(configArray[i].getId()))
                        {
                            configToUse = configArray[i];
                            break;
                        }
                    }
                }

                factory = new ConfigFixDataFactory(configToUse, staticFactory);
            }
            else
            {
                byte[] fileBytes = null;
                try
                {
                    // With no repeating-group config, the FIX spec is read from the ConfigDB under
                    // GLOBAL instead.
                    fileBytes = ConfigUtilFactory.getDefaultInstance()
                            .loadBytes("GLOBAL", FIX_SPEC_TYPE, FIX_SPEC_NAME);
                }
                catch (Exception e)
                {
                    Log.notice(FixDataFactoryProducer.class.getName(), "static block", "No data to load from the ConfigDB");
                }

                // Add config obj to factory obj.
                if (fileBytes != null && fileBytes.length > 0)
                {
                    try
                    {
                        factory = new XmlFixDataFactory(new ByteArrayInputStream(fileBytes), staticFactory);
                    }
                    catch (Exception e)
                    {
                        // A spec that cannot be parsed falls back to the static factory instead of
                        // failing class loading.
                        Log.error(FixDataFactoryProducer.class.getName(), "static block",
                                "Error in loading Fix Spec from the ConfigDB, default StaticFixDataFactory is used.", e);
                        factory = staticFactory;
                    }
                }
                else
                {
                    factory = staticFactory;
                }
            }
        }
        else
        {
            factory = staticFactory;
            Log.notice(FixDataFactoryProducer.class.getName(), "static block", "Using default configuration for " +
                    AldavioProcess.ProcessCode.SIMULATOR);
        }
    }

    /**
     * return the fix field data factory.
     * it is chosen at runtime based on the filed spec file and
     * a static factory.
     *
     * @return A Field data factory.
     */
    public static AbstractFixDataFactory getFixDataFactory()
    {
        // Every branch of the static block assigns factory, so it is never null once the class has
        // loaded.
        return factory;
    }

    /**
     * @return A Field data factory.
     */
    public static AbstractFixDataFactory getStaticFixDataFactory()
    {
        return staticFactory;
    }

    /**
     * Return a Fix field data factory based on the config info from config DB.
     *
     * @return A Field data factory.
     * @throws Exception
     */
    public static AbstractFixDataFactory createConfigFieldDataFactory() throws Exception
    {
        return createConfigFieldDataFactory("GLOBAL", FIX_SPEC_TYPE, FIELD_SPEC_NAME);
    }

    /**
     * Return a Fix field data factory based on the config info from config DB.
     *
     * @param userID filed user id
     * @param type   filed type
     * @param name   filed name
     * @return A Field data factory.
     * @throws Exception
     */
    public static AbstractFixDataFactory createConfigFieldDataFactory(final String userID, final String type,
                                                                      final String name)
            throws Exception
    {
        // Callers must handle null. It is returned in the simulator and when no bytes are found.
        if (AldavioProcess.ProcessCode.SIMULATOR != AldavioProcess.getInstance().getProcessCode())
        {
            AbstractFixDataFactory factory = null;

            byte[] fileBytes = null;
            try
            {
                fileBytes = ConfigUtilFactory.getDefaultInstance().loadBytes(userID, type, name);
            }
            catch (final Exception e)
            {
                // Load failures are swallowed and give null, while parse failures below are
                // rethrown.
                Log.info(FixDataFactoryProducer.class.getName(), "createConfigFieldDataFactory()",
                        "No data to load from the ConfigDB, default values are used");
            }

            if (fileBytes != null && fileBytes.length > 0)
            {
                try
                {
                    // add config obj to factory obj
                    final ByteArrayInputStream inputStream = new ByteArrayInputStream(fileBytes);
                    // Unlike the static block, this factory gets no static fallback.
                    factory = new XmlFixDataFactory(inputStream);
                }
                catch (final Exception e)
                {
                    Log.error(FixDataFactoryProducer.class.getName(), "createConfigFieldDataFactory(userID,type,name)",
                            "Error in loading data from ConfigDB", e);
                    throw e;
                }
            }

            return factory;
        }
        else
        {
            return null;
        }
    }
}
