/*
 * Describes the application-server property group as one configuration entry.
 * getConfigDescriptions wraps a freshly built ConfigDescription in a list. The private builder
 * keys it under APPSERVER_PROPERTIES_KEY, sets its flags, then hands it to the inherited
 * createPropertiesConfigDescriptions together with the property set held by the
 * AppserverPropertyConfigurations singleton. Nothing is cached, so each call yields a new
 * description.
 */
package configdescriptor;

import static com.aldavio.configuration.ConfigDescription.CUSTOM_PROPERTY.RESTORE_TO_DEFAULT;
import static com.aldavio.configuration.ConfigDescription.USER_ASSINABILITY.UN_ASSIGNABLE;

import com.brirador.utils.properties.configuration.AppserverPropertyConfigurations;
import com.brirador.utils.properties.configuration.PropertiesConfigDescription;
import com.aldavio.configuration.ConfigDescription;

import java.util.ArrayList;
import java.util.List;

public class AppserverPropertiesConfigDescriptor extends PropertiesConfigDescription
{

   private static final long serialVersionUID = 1L;
   public static final String APPSERVER_PROPERTIES_KEY  = "/Properties/AppServer";

   public List<ConfigDescription> getConfigDescriptions()
   {
      List<ConfigDescription> cdList = new ArrayList<ConfigDescription>();

      // The list always holds exactly one element, so callers iterating it see only the app-server
      // entry.
      cdList.add(getAppServerConfigDescription());

      return cdList;
   }

   private ConfigDescription getAppServerConfigDescription()
   {
      ConfigDescription cdAppServerProperties = new ConfigDescription();

      cdAppServerProperties.setKey(APPSERVER_PROPERTIES_KEY);
      cdAppServerProperties.setGlobal(true);
      cdAppServerProperties.setMultipleInstances(true);

      cdAppServerProperties.setSupportUDFs(true);

      cdAppServerProperties.setAssignability(UN_ASSIGNABLE);
      cdAppServerProperties.addCustomProperty(RESTORE_TO_DEFAULT.getKey(), false);

      cdAppServerProperties.setAddOnlyRequiredPropertiesInDefaultConfig(true);

      // Called after every flag is set, so the description passed in is already fully configured.
      super.createPropertiesConfigDescriptions(cdAppServerProperties,
            AppserverPropertyConfigurations.getInstance().getPropertyConfigurations());

      return cdAppServerProperties;
   }
}
