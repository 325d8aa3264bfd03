package com.aldavio.services.core;

import com.brirador.utils.Log;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.aldavio.library.util.AbstractService;
import com.aldavio.utils.db.ConfigDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Adds/Removes migration services, individual services needs to implement their own "isMigrationDone()" check since multiple servies can work on same data and call of one
 * service should not be affected by other, So modularity is needed.
 *
 */
public class MigrationServices extends AbstractService {

	private static final String SERVICE_NAME = "MIGRATION_SERVICES";
	private static final String SERVICE_DESCRIPTION = "This service runs migration jobs.";
	private static final String CLASS_NAME = MigrationServices.class.getName();
	/**
	 * The list is static, so each new MigrationServices appends another full set of jobs.
	 */
	private static List<IMigrationService> migrationServices = new ArrayList<>();

	public MigrationServices() {
		super(SERVICE_NAME, SERVICE_DESCRIPTION,"Automatic");
		// Order here is run order; a later job writing the same type and name overwrites an
		// earlier one.
		addServices();
	}

	@Override
	public void start() throws Exception {
		Log.debug(CLASS_NAME, "start", "Starting Service : " + SERVICE_NAME);
		// Any exception from runServices fails start, but only after every user has been
		// processed.
		runServices();
	}

	/**
	 * Add all the migration jobs implementations here.
	 */
	private void addServices() {
		migrationServices.add(new GuiComponentDataMigrationService());
		migrationServices.add(new BaseBlotterLayoutMigrationService());
		migrationServices.add(new LayoutDetailsMigrationService());
	}

	/**
	 *  This method calls "getMigratedData(user)" of all the services in {@link #migrationServices} for every user and saves the whole data at the end.
	 *  Exceptions are caught individually, if any Exception occurs for any one service - we go ahead with others and
	 *  the collected exception messages are thrown together once all users are processed.
	 * @throws Exception if any exception occurs to log it later.
	 */
	private void runServices() throws Exception {
		List<String> exceptions = new LinkedList<>();
		String[] users = ConfigUtilFactory.getInstance().getUserIDs();
		for(String user : users) {
			// Collected per user so all records of one type are saved in a single saveObjects
			// call.
			Map<String, Map<String, Object>> typeToNameToDataMap = new HashMap<>();	// Mapping for each field returned by the service
			for (IMigrationService service : migrationServices) {
				List<ConfigDataBean> configBeans = new ArrayList<>();
				try {
					configBeans = service.getMigratedData(user);
				} catch (Exception e) {
					String exceptionMsg = "Exception while getting migrated data from service : " + service.getClass().getName() + " for user : " + user + " " + e.getMessage();
					exceptions.add(exceptionMsg);
					// A failing job is skipped for this user only; the other jobs and users still
					// run.
					continue;
				}
				for (ConfigDataBean configBean : configBeans) {
					String type = configBean.getType();
					Map<String, Object> nameToDataMap = typeToNameToDataMap.get(type);
					if (nameToDataMap == null) {
						nameToDataMap = new HashMap<>();
						typeToNameToDataMap.put(type, nameToDataMap);
					}
					nameToDataMap.put(configBean.getName(), configBean.getData());
				}
			}
			// Users with no migrated records get no save call.
			for (Map.Entry<String, Map<String, Object>> entry : typeToNameToDataMap.entrySet()) {
				try {
					ConfigUtilFactory.getInstance().saveObjects(user, entry.getKey(), entry.getValue());
				} catch (Exception e) {
					// A failed save is recorded and the other types are still saved.
					String exceptionMsg = "Exception while saving data for user : " + user + " and type : " + entry.getKey() + " " + e.getMessage();
					exceptions.add(exceptionMsg);
				}
			}
		}
		if (!exceptions.isEmpty())
			throw new Exception(exceptions.toString());
	}

	@Override
	public void stop() throws Exception {
		Log.debug(CLASS_NAME, "stop", "Stopping Service : " + SERVICE_NAME);
	}
}
