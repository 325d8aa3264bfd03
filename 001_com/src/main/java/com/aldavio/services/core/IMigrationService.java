package com.aldavio.services.core;

import com.aldavio.utils.db.ConfigDataBean;

import java.util.List;

/**
 * All migration jobs that are to be done using Database need to implement this interface and needs to be added in {@link MigrationServices#migrationServices} list.
 * {@link MigrationServices} will internally call {@link IMigrationService#getMigratedData(String)} of all the services(after checking with their own
 * {@link IMigrationService#isMigrationDone(String)}) for every user in DB and insert them back in the same format. So, the implementation of all these migration service
 * class would just involve corresponding XML parsing and writing of that DB data(user, type & name are to be kept same and not changed).
 */
public interface IMigrationService
{

  /**
   * Returns list of the config data beans that have been migrated successfully
   * @param user User name
   * @return List of correctly configured ConfigDataBeans for each individual migration.
   * @throws Exception, if any, must be sent back
   */
  public List<ConfigDataBean> getMigratedData(String user) throws Exception;

  /**
   * Checks if the migration is done or not for the specified data.
   * @param dbData Data from DB in XML String format.
   * @return Returns whether the migration is already done or not for the specified data.
   */
  public boolean isMigrationDone(String dbData);
}
