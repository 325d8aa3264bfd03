/*
 * Wraps a DBEngineEventManager in an AbstractService named DATABASE_STATUS_SERVICE, so the manager
 * starts and stops with the service. A single instance is built eagerly when the class
 * initializes. Its constructor creates the manager from the DB_URL, DB_LoginUser and
 * DB_LoginPassword system properties, so those must be set before the class is first used.
 */
package com.brirador.web.service;

import com.brirador.utils.DBEngineEventManager;
import com.brirador.utils.Log;
import com.brirador.utils.db.SessionPasswordUtils;
import com.aldavio.library.util.AbstractService;

/**
 *DBENGINESTATUSSERVICE, this service checks the
 *status of database by pinging database store.
 */
public class DBEngineStatusService extends AbstractService {

    private static final String SERVICE_NAME = "DATABASE_STATUS_SERVICE";
    private static final String SERVICE_DESCRIPTION = "Ping database";
    private static final String CLASS_NAME = DBEngineStatusService.class.getName();

    private static DBEngineStatusService instance = new DBEngineStatusService();

    private DBEngineEventManager dbEngineEventManager;

    public static DBEngineStatusService getInstance() {
        return instance;
    }
    private DBEngineStatusService() {
        super(SERVICE_NAME, SERVICE_DESCRIPTION, "Automatic");
        initDBEngineEventManager();
    }

    private void initDBEngineEventManager(){
        String dbUser = System.getProperty("DB_LoginUser");
        String dbUrl = System.getProperty("DB_URL");
        String dbPassword = System.getProperty("DB_LoginPassword");
        // The stored password property goes through SessionPasswordUtils first, and only its
        // result is handed to the manager.
        String dbDecodedPassword= SessionPasswordUtils.decryptGatekeeperDBLoginPassword(dbPassword);

        dbEngineEventManager = new DBEngineEventManager(dbUrl, dbUser, dbDecodedPassword);
      }

    public void start() throws Exception
    {
        Log.info(CLASS_NAME, "start", "Started DBEngineStatusService ");
        // Any exception from the manager propagates to whoever starts the service; stop behaves
        // the same way.
        dbEngineEventManager.start();
    }

    public void stop() throws Exception
    {

        dbEngineEventManager.stop();

    }

    public DBEngineEventManager getDBEngineEventManager()
    {

        return dbEngineEventManager;
    }
}
