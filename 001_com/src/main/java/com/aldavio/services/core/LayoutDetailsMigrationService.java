package com.aldavio.services.core;

import com.brirador.utils.properties.ConfigUtilFactory;
import com.aldavio.utils.db.ConfigDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes class name for all LayoutDetails objects. New migration creates a new LayoutDetails object, so corresponding class name change is needed for all already existing
 * LayoutDetails objects.
 */
public class LayoutDetailsMigrationService implements IMigrationService
{
  private final String oldClassName = "LayoutDetails";
  private final String newClassName = "LayoutDetails2";

  @Override
  public List<ConfigDataBean> getMigratedData(String user) throws Exception
  {
    List<ConfigDataBean> configDataBeans = new ArrayList<>();
    // Only records of config type "view" are migrated.
    List<String> namesByType = (List<String>) ConfigUtilFactory.getInstance().getNamesByType(user, "view");
    for (String name : namesByType)
    {
      byte[] clobArray = ConfigUtilFactory.getInstance().loadBytes(user, "view", name);
      String decodedString = new String(clobArray);
      if(!isMigrationDone(decodedString)) {
        // The new name contains the old one; isMigrationDone keeps this from yielding
        // LayoutDetails22.
        decodedString = decodedString.replace(oldClassName, newClassName);
        // Type and name stay the same, so saving overwrites the original record.
        ConfigDataBean configDataBean = new ConfigDataBean("view", name, ConfigUtilFactory.XmltoObject(decodedString.getBytes()));
        configDataBeans.add(configDataBean);
      }
    }
    return configDataBeans;
  }

  @Override
  public boolean isMigrationDone(String dbData) {
    return dbData.contains(newClassName);
  }
}
