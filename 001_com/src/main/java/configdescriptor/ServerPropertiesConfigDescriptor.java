/*
 * Supplies the server property group to the configuration framework as one ConfigDescription. The
 * private builder sets the SERVER_PROPERTIES_KEY key and the same global, multi-instance, UDF,
 * unassignable and restore-to-default settings as the app-server, client and trade-monitor
 * descriptors. It then calls the inherited createPropertiesConfigDescriptions with the
 * ServerPropertyConfigurations singleton's property configurations. getConfigDescriptions wraps
 * the result in a new single-element list.
 */
package configdescriptor;

import static com.aldavio.configuration.ConfigDescription.CUSTOM_PROPERTY.RESTORE_TO_DEFAULT;
import static com.aldavio.configuration.ConfigDescription.USER_ASSINABILITY.UN_ASSIGNABLE;

import com.brirador.utils.properties.configuration.PropertiesConfigDescription;
import com.brirador.utils.properties.configuration.ServerPropertyConfigurations;
import com.aldavio.configuration.ConfigDescription;

import java.util.ArrayList;
import java.util.List;

public class ServerPropertiesConfigDescriptor extends PropertiesConfigDescription
{

   private static final long serialVersionUID = 1L;
   
   public static final String SERVER_PROPERTIES_KEY = "/Properties/Server";
 
   /**
    * Builds a fresh description on every call, and no instance is kept between calls, so two calls
    * return distinct objects.
    */
   public List<ConfigDescription> getConfigDescriptions()
   {
      List<ConfigDescription> cdList = new ArrayList<ConfigDescription>();

      cdList.add(getServerConfigDescription());

      return cdList;
   }
   
   private ConfigDescription getServerConfigDescription()
   {
      ConfigDescription cdServerProperties = new ConfigDescription();

      cdServerProperties.setKey(SERVER_PROPERTIES_KEY);
      cdServerProperties.setGlobal(true);
      cdServerProperties.setMultipleInstances(true);

      cdServerProperties.setSupportUDFs(true);

      cdServerProperties.setAssignability(UN_ASSIGNABLE);
      cdServerProperties.addCustomProperty(RESTORE_TO_DEFAULT.getKey(), false);

      cdServerProperties.setAddOnlyRequiredPropertiesInDefaultConfig(true);

      super.createPropertiesConfigDescriptions(cdServerProperties,
            ServerPropertyConfigurations.getInstance().getPropertyConfigurations());

      return cdServerProperties;
   }
}
