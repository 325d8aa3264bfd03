/*
 * Moves validator parameters along two routes. The live set is read from and written to the
 * client-side connection of the ZConnection singleton. Named sets are saved, loaded or deleted in
 * the config store under scope "GLOBAL" and key "config.validatorparams", with the validator name
 * as the entry name. Every method passes exceptions on as Throwable.
 */
package com.brirador.utils;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.IConfigUtil;

import java.util.Map;

public class ValidatorUtil
{
  /**
   * Obtained once when the class loads and shared by the three database methods.
   */
  static IConfigUtil configUtil = ConfigUtilFactory.getInstance();

	public static void setValidatorParams(Map paramsMap) throws Throwable
  {
    ZConnection.getInstance().getClientSideConnection().setValidatorParams(paramsMap);
  }
  
  public static Map getValidatorParams() throws Throwable
  {
    return ZConnection.getInstance().getClientSideConnection().getValidatorParams();
  }

  public static void saveValidatorParamsToDatabase(String validatorName, Map validatorParams) throws Throwable
  {
    configUtil.saveObject("GLOBAL",
                          "config.validatorparams",
                          validatorName, validatorParams);
  }

  public static void deleteValidatorParamsFromDatabase(String validatorName) throws Throwable
  {
    configUtil.deleteObject("GLOBAL",
                            "config.validatorparams",
                            validatorName);    
  }

  public static Map getValidatorParamsFromDatabase(String validatorName) throws Throwable
  {
    // Casts whatever is stored under the name to Map, so a stored value of another type throws
    // ClassCastException.
    return (Map)configUtil.loadObject("GLOBAL",
                                      "config.validatorparams",
                                      validatorName);
  }
}
