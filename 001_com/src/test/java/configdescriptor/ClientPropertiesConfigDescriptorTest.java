package configdescriptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigDescriptor;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.util.ConfigHelper;

/**
 * The property descriptors (client and the other five): each describes a properties config
 * (global, but for the single system-wide one) whose default can be stored and read back.
 */
public class ClientPropertiesConfigDescriptorTest {

    /** The stored configs are shared by the test classes of the build: start and end with none of ours. */
    @Before
    @After
    public void clearStoredConfigs() throws Exception {
        IConfigManager configs = ConfigManagerFactory.getInstance().getConfigManager();
        for (String path : new String[] {"/Properties/Client", "/Properties/Server", "/Properties/AppServer", "/Properties/TradeMonitor", "/Properties/System Wide", "/Properties/Webstart Configuration"}) {
            for (Config config : configs.loadConfigs(path)) {
                configs.deleteConfig(new ConfigPath(path, config.getId()));
            }
        }
    }

    @Test
    public void eachPropertiesDescriptorGivesAStorableDefaultConfig() throws Exception {
        ConfigDescriptor[] descriptors = {new ClientPropertiesConfigDescriptor(), new ServerPropertiesConfigDescriptor(),
            new AppserverPropertiesConfigDescriptor(), new TradeMonitorPropertiesConfigDescriptor(),
            new SystemWidePropertiesConfigDescriptor(), new ConfigurationsPropertiesConfigDescriptor()};
        String[] keys = {"/Properties/Client", "/Properties/Server", "/Properties/AppServer", "/Properties/TradeMonitor",
            "/Properties/System Wide", "/Properties/Webstart Configuration"};
        IConfigManager configs = ConfigManagerFactory.getInstance().getConfigManager();

        for (int i = 0; i < descriptors.length; i++) {
            List<ConfigDescription> descriptions = descriptors[i].getConfigDescriptions();
            assertEquals(1, descriptions.size());
            ConfigDescription description = descriptions.get(0);
            assertEquals(keys[i], description.getKey());
            boolean global = !keys[i].equals("/Properties/System Wide");
            assertEquals(keys[i], global, description.isGlobal());
            assertTrue(keys[i], !description.getChildren().isEmpty());

            Config defaults = ConfigHelper.getDefaultConfig("DEFAULT", description);
            configs.saveConfig(defaults);
            Config stored = configs.loadConfig(new ConfigPath(keys[i], "DEFAULT"));
            assertTrue(keys[i], ConfigHelper.isEqual(defaults, stored));
            assertEquals(keys[i], global, stored.isGlobal());
        }
    }
}
