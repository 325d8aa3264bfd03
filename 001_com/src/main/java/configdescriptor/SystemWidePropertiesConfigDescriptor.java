/*
 * Builds the single ConfigDescription for the system-wide property group, keyed by
 * SYSTEMWIDE_PROPERTIES_KEY. The inherited createPropertiesConfigDescriptions populates it from
 * the SystemWidePropertyConfigurations singleton. getConfigDescriptions returns it as the only
 * element of a new list.
 */
package configdescriptor;

import static com.aldavio.configuration.ConfigDescription.USER_ASSINABILITY.UN_ASSIGNABLE;

import com.brirador.utils.properties.configuration.PropertiesConfigDescription;
import com.brirador.utils.properties.configuration.SystemWidePropertyConfigurations;
import com.aldavio.configuration.ConfigDescription;

import java.util.ArrayList;
import java.util.List;

public class SystemWidePropertiesConfigDescriptor extends PropertiesConfigDescription
{

   private static final long serialVersionUID = 1L;
   
   public static final String SYSTEMWIDE_PROPERTIES_KEY = "/Properties/System Wide";

   
   public List<ConfigDescription> getConfigDescriptions()
   {
      List<ConfigDescription> cdList = new ArrayList<ConfigDescription> ();

      cdList.add(getSystemWidePropertiesConfigDescription());

      return cdList;
   }
 
   private ConfigDescription getSystemWidePropertiesConfigDescription()
   {
      ConfigDescription cdSystemWideProperties = new ConfigDescription();
      
      cdSystemWideProperties.setKey(SYSTEMWIDE_PROPERTIES_KEY);
      // Unlike the other descriptors in this package, this one sets multiple instances to false.
      // It never calls setGlobal, addCustomProperty or
      // setAddOnlyRequiredPropertiesInDefaultConfig, so those stay at whatever ConfigDescription
      // defaults to.
      cdSystemWideProperties.setMultipleInstances(false);
      cdSystemWideProperties.setAssignability(UN_ASSIGNABLE);
      cdSystemWideProperties.setSupportUDFs(true);

      super.createPropertiesConfigDescriptions(cdSystemWideProperties, 
            SystemWidePropertyConfigurations.getInstance().getPropertyConfigurations());
      
      return cdSystemWideProperties;
   }
}
