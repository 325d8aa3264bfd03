/*
 * Produces the configuration entry for the property group stored under
 * CONFIGURATION_PROPERTIES_KEY. getConfigDescriptions delegates to a private builder that creates
 * a new ConfigDescription. The builder sets its key, global, multiple-instance, UDF and
 * assignability flags, plus a restore-to-default custom property of false. Only then does it pass
 * the description, with the ConfigurationPropertyConfigurations singleton's property set, to the
 * inherited createPropertiesConfigDescriptions. The filled description is returned alone in a
 * list.
 */
package configdescriptor;

import static com.aldavio.configuration.ConfigDescription.CUSTOM_PROPERTY.RESTORE_TO_DEFAULT;
import static com.aldavio.configuration.ConfigDescription.USER_ASSINABILITY.UN_ASSIGNABLE;

import com.brirador.utils.properties.configuration.ConfigurationPropertyConfigurations;
import com.brirador.utils.properties.configuration.PropertiesConfigDescription;
import com.aldavio.configuration.ConfigDescription;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationsPropertiesConfigDescriptor extends PropertiesConfigDescription
{

   private static final long serialVersionUID = 1L;
   /**
    * The key path contains a space, so it must be matched exactly as written, space included.
    */
   public static final String CONFIGURATION_PROPERTIES_KEY = "/Properties/Webstart Configuration";
   
   public List<ConfigDescription> getConfigDescriptions()
   {
      List<ConfigDescription> cdList = new ArrayList<ConfigDescription>();

      cdList.add(getConfigurationConfigDescription());

      return cdList;
   }

   private ConfigDescription getConfigurationConfigDescription()
   {
      ConfigDescription cdConfigProperties = new ConfigDescription();

      cdConfigProperties.setKey(CONFIGURATION_PROPERTIES_KEY);
      cdConfigProperties.setGlobal(true);
      cdConfigProperties.setMultipleInstances(true);

      cdConfigProperties.setSupportUDFs(true);

      cdConfigProperties.setAssignability(UN_ASSIGNABLE);
      cdConfigProperties.addCustomProperty(RESTORE_TO_DEFAULT.getKey(), false);

      cdConfigProperties.setAddOnlyRequiredPropertiesInDefaultConfig(true);

      super.createPropertiesConfigDescriptions(cdConfigProperties,
            ConfigurationPropertyConfigurations.getInstance().getPropertyConfigurations());

      return cdConfigProperties;
   }
}
