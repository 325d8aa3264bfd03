package com.aldavio.services.core;

import com.brirador.utils.properties.ConfigUtilFactory;
import com.aldavio.utils.db.ConfigDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes class name for all GuiComponentData objects. GuiComponentData is no longer an inner class of GuiComponentManager, so corresponding class name change is needed for
 * already existing Gui Component Data.
 */
public class GuiComponentDataMigrationService implements IMigrationService
{
  private final String innerClass = "GuiComponentManager$GuiComponentData";
  private final String outerClass = "GuiComponentData";
  private final String type = "GuiComponentManager";

  @Override
  public List<ConfigDataBean> getMigratedData(String user) throws Exception
  {
    List<ConfigDataBean> configDataBeans = new ArrayList<>();
    try {
      // The newer record name is tried first, falling back to the older one.
      String name = "GuiComponentInstancesData2";
      byte[] clobArray = ConfigUtilFactory.getInstance().loadBytes(user, type, name);
      if (clobArray == null) // This is the case where new data not present, so we try for old data.
      {
        clobArray = ConfigUtilFactory.getInstance().loadBytes(user, type, "GuiComponentInstancesData");
        if (clobArray == null) // This is the case where old data not present either.
          return configDataBeans;
        // The bean is written back under whichever name was actually loaded.
        name = "GuiComponentInstancesData";
      }

      // Bytes are decoded with the platform default charset.
      String decodedString = new String(clobArray);
      if(!isMigrationDone(decodedString)) {
        // outerClass is the tail of innerClass, so this strips the enclosing class prefix.
        decodedString = decodedString.replace(innerClass, outerClass);
        ConfigDataBean configDataBean = new ConfigDataBean(type, name, ConfigUtilFactory.XmltoObject(decodedString.getBytes()));
        configDataBeans.add(configDataBean);
      }
    }
    catch(Exception e) {
      // Exceptions are passed on so MigrationServices can record them against this service and
      // user.
      throw e;
    }
    return configDataBeans;
  }

  @Override
  public boolean isMigrationDone(String dbData) {
    // Data holding neither name counts as not done and is re-saved unchanged.
    return !dbData.contains(innerClass) && dbData.contains(outerClass);
  }
}
