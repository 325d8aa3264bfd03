/*
 * Describes the trade-monitor property group for the configuration framework. A call to
 * getConfigDescriptions builds one new ConfigDescription keyed by TM_PROPERTIES_KEY. It is set
 * global with multiple instances and UDF support, made unassignable, given a restore-to-default
 * custom property of false, and limited to required properties in the default config. The
 * inherited createPropertiesConfigDescriptions then populates it from
 * TradeMonitorPropertyConfigurations before it is returned in a one-element list.
 */
package configdescriptor;

import static com.aldavio.configuration.ConfigDescription.CUSTOM_PROPERTY.RESTORE_TO_DEFAULT;
import static com.aldavio.configuration.ConfigDescription.USER_ASSINABILITY.UN_ASSIGNABLE;

import com.brirador.utils.properties.configuration.PropertiesConfigDescription;
import com.brirador.utils.properties.configuration.TradeMonitorPropertyConfigurations;
import com.aldavio.configuration.ConfigDescription;

import java.util.ArrayList;
import java.util.List;

public class TradeMonitorPropertiesConfigDescriptor extends PropertiesConfigDescription
{

   private static final long serialVersionUID = 1L;
   public static final String TM_PROPERTIES_KEY = "/Properties/TradeMonitor";

   public List<ConfigDescription> getConfigDescriptions()
   {
      List<ConfigDescription> cdList = new ArrayList<ConfigDescription>();

      cdList.add(getTMConfigDescription());

      return cdList;
   }

   private ConfigDescription getTMConfigDescription()
   {
      ConfigDescription cdTMProperties = new ConfigDescription();

      cdTMProperties.setKey(TM_PROPERTIES_KEY);
      cdTMProperties.setGlobal(true);
      cdTMProperties.setMultipleInstances(true);

      cdTMProperties.setSupportUDFs(true);

      cdTMProperties.setAssignability(UN_ASSIGNABLE);
      cdTMProperties.addCustomProperty(RESTORE_TO_DEFAULT.getKey(), false);

      cdTMProperties.setAddOnlyRequiredPropertiesInDefaultConfig(true);

      // The singleton is looked up on each call, not held in a field.
      super.createPropertiesConfigDescriptions(cdTMProperties,
            TradeMonitorPropertyConfigurations.getInstance().getPropertyConfigurations());

      return cdTMProperties;
   }
}
