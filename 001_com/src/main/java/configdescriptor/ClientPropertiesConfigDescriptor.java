/*
 * Builds the client property group's configuration entry. Each getConfigDescriptions call creates
 * one new ConfigDescription and keys it with CLIENT_PROPERTIES_KEY. It marks the entry global,
 * with multiple instances and UDF support, and makes it unassignable. The inherited
 * createPropertiesConfigDescriptions then fills it from the ClientPropertyConfigurations
 * singleton, and it is returned as a one-element list.
 */
package configdescriptor;

import static com.aldavio.configuration.ConfigDescription.CUSTOM_PROPERTY.RESTORE_TO_DEFAULT;
import static com.aldavio.configuration.ConfigDescription.USER_ASSINABILITY.UN_ASSIGNABLE;

import com.brirador.utils.properties.configuration.ClientPropertyConfigurations;
import com.brirador.utils.properties.configuration.PropertiesConfigDescription;
import com.aldavio.configuration.ConfigDescription;

import java.util.ArrayList;
import java.util.List;

public class ClientPropertiesConfigDescriptor extends PropertiesConfigDescription
{

   private static final long serialVersionUID = 1L;
   public static final String CLIENT_PROPERTIES_KEY = "/Properties/Client";
    
   public List<ConfigDescription> getConfigDescriptions()
   {
      List<ConfigDescription> cdList = new ArrayList<ConfigDescription>();

      cdList.add(getClientConfigDescription());

      return cdList;
   }

   private ConfigDescription getClientConfigDescription()
   {
      ConfigDescription cdClientProperties = new ConfigDescription();

      cdClientProperties.setKey(CLIENT_PROPERTIES_KEY);
      cdClientProperties.setGlobal(true);
      cdClientProperties.setMultipleInstances(true);

      cdClientProperties.setSupportUDFs(true);

      cdClientProperties.setAssignability(UN_ASSIGNABLE);
      // Registers the restore-to-default custom property with the value false for this group.
      cdClientProperties.addCustomProperty(RESTORE_TO_DEFAULT.getKey(), false);

      cdClientProperties.setAddOnlyRequiredPropertiesInDefaultConfig(true);

      // The property set is fetched from the singleton on every call rather than stored in this
      // object.
      super.createPropertiesConfigDescriptions(cdClientProperties,
            ClientPropertyConfigurations.getInstance().getPropertyConfigurations());

      return cdClientProperties;
   }
}
