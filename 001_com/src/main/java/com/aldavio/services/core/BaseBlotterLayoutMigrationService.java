/*
 * For each blotter layout type, loads every config entry of type "layout." plus the type's name
 * for a user and renames BaseBlotterLayout to BaseBlotterLayout2 in its XML text. The rewritten
 * entries come back as ConfigDataBeans under the same type and name, and entries already holding
 * the new name are skipped.
 */
package com.aldavio.services.core;

import com.brirador.neuron.gui.layouts.BlotterLayoutType;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.aldavio.utils.db.ConfigDataBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Changes class name for all GuiLayout objects from BaseBlotterLayout to BaseBlotterLayout2 for every blotter layout type.
 */
public class BaseBlotterLayoutMigrationService implements IMigrationService
{
  private final String oldClassName = "BaseBlotterLayout";
  private final String newClassName = "BaseBlotterLayout2";

  @Override
  public List<ConfigDataBean> getMigratedData(String user) throws Exception
  {
    List<ConfigDataBean> configDataBeans = new ArrayList<>();
    Iterator typeItr = BlotterLayoutType.iterator();
    while (typeItr.hasNext()) {
      BlotterLayoutType layoutType = (BlotterLayoutType) typeItr.next();
      String type = getConfigType(layoutType);
      List<String> namesByType = (List<String>) ConfigUtilFactory.getInstance().getNamesByType(user, type);
      for (String name : namesByType) {
        byte[] clobArray = ConfigUtilFactory.getInstance().loadBytes(user, type, name);
        String decodedString = new String(clobArray);
        // This guard is needed because the new name contains the old one: running the replace
        // again would turn BaseBlotterLayout2 into BaseBlotterLayout22.
        if (!isMigrationDone(decodedString)) {
          decodedString = decodedString.replace(oldClassName, newClassName);
          // The edited XML is turned back into an object, so the bean carries data ready to be
          // saved, not raw bytes.
          ConfigDataBean configDataBean = new ConfigDataBean(type, name, ConfigUtilFactory.XmltoObject(decodedString.getBytes()));
          configDataBeans.add(configDataBean);
        }
      }
    }
    return configDataBeans;
  }

  @Override
  public boolean isMigrationDone(String dbData) {
    // Any occurrence of BaseBlotterLayout2 in the text counts as done.
    return dbData.contains(newClassName);
  }

  private String getConfigType(BlotterLayoutType layoutType) {
    return "layout." + layoutType.getName();
  }
}
