/*
 * Keeps a user's workspace directory in step with a copy saved through ConfigUtilFactory as a map
 * from absolute file path to Base64 file content. initializeWorkspace loads that map. When none
 * exists, it saves the local files; otherwise it backs up the local directory and writes each
 * saved file back. Saving walks the directory tree recursively and fails as a whole if any file
 * cannot be read or is too large. Restoring writes only paths that resolve inside the configured
 * workspace directory.
 */
package com.brirador.neuron.client;

import com.brirador.utils.Base64;
import com.brirador.utils.Log;
import com.brirador.utils.ant.AntCall;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.PropertyFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Saves and loads user workspace preferences.
 * 
 */
public class WorkspaceManager {

	private static WorkspaceManager instance = new WorkspaceManager();

	private final static int BACKUP_COUNT = 3;

	private WorkspaceManager() {
		super();
	}

	public static WorkspaceManager getInstance() {
		return instance;
	}

	public void initializeWorkspace(String user) {

		Object workspaceObject = null;

		// A load failure is printed and nothing is saved or restored.
		try {
			workspaceObject = ConfigUtilFactory.getInstance().loadObject(user,
					"workspace", user + ".workspace");
		} catch (Throwable e) {
			e.printStackTrace();
			return;
		}

		// A null result means no saved workspace exists yet, so the local files become the saved
		// copy.
		if (workspaceObject == null) {

			Log.info(getClass().getName(), "initializeWorkspace",
					"workspaceObject is null, initializing workspace CLOB in db");

			persistWorkspace(user);
		} else {

			Log.info(getClass().getName(), "initializeWorkspace",
					"found workspaceObject in database, initializing local files");

			updateLocalFiles(workspaceObject);
		}
	}

	/**
	 * @param workspaceObject
	 */
	private void updateLocalFiles(Object workspaceObject) {

		backupLocal();

		// Assumes the loaded object is the path-to-Base64 map that persistWorkspace saves.
		Map workspaceMap = (Map) workspaceObject;

		File workspaceDir = new File(PropertyFile.getInstance()
				.getWorkspaceDir());

		BufferedOutputStream bos = null;

		for (Iterator iterator = workspaceMap.entrySet().iterator(); iterator
				.hasNext();) {

			Map.Entry entry = (Map.Entry) iterator.next();

			String path = (String) entry.getKey();

			try {

				File file = new File(path);

				// Keys are absolute paths recorded when the workspace was saved, so any that do
				// not resolve under this workspace directory are logged and skipped rather than
				// written.
				if (!isInsideDir(file, workspaceDir)) {
					Log.error(getClass().getName(), "updateLocalFiles",
							"Skipping " + path + ", not inside "
									+ workspaceDir.getAbsolutePath());
					continue;
				}

				Log.info(getClass().getName(), "updateLocalFiles",
						"updating " + file.getAbsolutePath());

				file.getParentFile().mkdirs();

				bos = new BufferedOutputStream(new FileOutputStream(file));

				String fileString = (String) entry.getValue();

				byte[] decodedBytes = new byte[0];
				if(fileString.length() > 0){
					decodedBytes = Base64.decode(fileString);
				}
				
				bos.write(decodedBytes, 0, decodedBytes.length);

				bos.flush();

			} catch (IOException e) {
				// A failed file is reported and the loop goes on with the next entry.
				e.printStackTrace();
			} finally {

				if (bos != null) {
					try {
						bos.close();

					} catch (IOException e) {
						Log.error(getClass().getName(), "updateLocalFiles", e);
					}
				}
			}
		}
	}

	/**
	 * Compares canonical paths after adding a trailing separator to the base. With base /ws it
	 * checks the prefix /ws/, so /ws/a/b passes while /ws2/x and /ws itself fail; .. segments and
	 * links are resolved first.
	 */
	private static boolean isInsideDir(File file, File baseDir)
			throws IOException {
		String base = baseDir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	private void backupLocal() {

		String workspaceDir = PropertyFile.getInstance().getWorkspaceDir();
		String backupDir = PropertyFile.getInstance().getBackupDir();

		String newBackupFile = null;

		Properties antProperties = new Properties();

		String tempDir = System.getProperty("java.io.tmpdir");
		String xmlFile = tempDir + File.separator + "util.xml";

		AntCall.createTempResourceFile(xmlFile,
				"com/brirador/utils/ant/util.xml");

		// Rotates numbered backups. With BACKUP_COUNT 3 it deletes bak.3 and moves bak.2 to bak.3,
		// then bak.1 to bak.2, then bak.0 to bak.1, leaving newBackupFile as bak.0 for the fresh
		// copy. Failures are only logged, so the rotation continues.
		for (int i = BACKUP_COUNT; i > 0; i--) {
			String oldBackupFile = backupDir + File.separator + "workspace.bak."
					+ i;

			newBackupFile = backupDir + File.separator + "workspace.bak."
					+ (i - 1);

			antProperties.put("from.dir", oldBackupFile);

			if (!AntCall.runTask("delete-dir", antProperties, xmlFile)) {
				Log.error(getClass().getName(), "backupLocal", "Unable to delete "
						+ antProperties.getProperty("from.dir"));
			}

			antProperties.put("from.dir", newBackupFile);
			antProperties.put("to.dir", oldBackupFile);

			if (!AntCall.runTask("move-dir", antProperties, xmlFile)) {
				Log.error(getClass().getName(), "backupLocal", "Unable to rename "
						+ antProperties.getProperty("from.dir") + " to "
						+ antProperties.getProperty("to.dir"));
			}
		}

		// The current workspace is copied into bak.0. The delete-files task below runs with these
		// same properties, so from.dir is still the workspace directory.
		antProperties.put("from.dir", workspaceDir);
		antProperties.put("to.dir", newBackupFile);

		if (!AntCall.runTask("copy-dir", antProperties, xmlFile)) {
			Log.error(getClass().getName(), "backupLocal", "Unable to copy "
					+ antProperties.getProperty("from.dir") + " to "
					+ antProperties.getProperty("to.dir"));
		}

		if (!AntCall.runTask("delete-files", antProperties, xmlFile)) {
			Log.error(getClass().getName(), "backupLocal",
					"Problems deleting files from  "
							+ antProperties.getProperty("from.dir"));
		}
	}

	public void persistWorkspace(String user) {

		// use a hashmap to store the workspace files
		Map workspaceMap = new HashMap();

		String workspacePath = PropertyFile.getInstance().getWorkspaceDir();

		// top level - this part is not a part of the recursive method so it
		// needs to be done first.
		File[] fileList = new File(workspacePath).listFiles();

		try {

			// Any exception here, such as one from an oversized file, aborts the whole save, so
			// saveObject is not called and nothing is stored.
			processFileList(fileList, workspaceMap);

			ConfigUtilFactory.getInstance().saveObject(user, "workspace",
					user + ".workspace", workspaceMap);

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param fileList
	 * @param workspaceMap
	 * @throws Exception
	 */
	private void processFileList(File[] fileList, Map workspaceMap)
			throws Exception {

		for (int i = 0; i < fileList.length; i++) {

			File file = fileList[i];

			if (file.isDirectory()) {

				File[] subFiles = file.listFiles();

				// Recurses into subdirectories, adding all their files to the same map with no
				// depth limit.
				processFileList(subFiles, workspaceMap);

			} else {

				// only save the file if it is less than 1 Mb
				// as this is stored in the DB
				if (file.length() < 1000000) {

					String absolutePath = file.getAbsolutePath();

					Log.info(getClass().getName(), "processFileList", "adding "
							+ absolutePath);

					String fileString = readFileAsBase64(file);

					if (fileString == null) {
						throw new Exception(file
								+ " could not be read for roaming profile.");
					}

					// Keyed by absolute path, which updateLocalFiles later checks against its own
					// workspace directory.
					workspaceMap.put(file.getAbsolutePath(), fileString);

				} else {
					// A file of 1000000 bytes or more stops the whole walk with an exception.
					throw new Exception(file
							+ "is too large to save in roaming profile.");
				}
			}
		}
	}

	/**
	 * Reads the whole file one byte at a time through a buffer into memory and returns its Base64
	 * text. On a read failure it prints the trace and returns null, which processFileList turns
	 * into an exception.
	 */
	private static String readFileAsBase64(File file) {
		BufferedWriter writer = null;
		try (BufferedInputStream in = new BufferedInputStream(
				new FileInputStream(file))) {
			try (ByteArrayOutputStream byteStream = new ByteArrayOutputStream()) {

				for (int bytes; (bytes = in.read()) != -1;) {
					byteStream.write(bytes);
				}

				return Base64.encode(byteStream.toByteArray());

			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				writer.close();
			} catch (Exception e) {
			}
			;
		}

		return null;
	}
}
