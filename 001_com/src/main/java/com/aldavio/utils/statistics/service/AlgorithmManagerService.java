/*
 * Reports which algorithms are running. getMessage counts the top-level and destination algorithms
 * and builds a message only when that total differs from the previous poll. The message carries
 * comma-joined names per group. Further helpers build one message per top-level or menu algorithm,
 * with its class file size and a modification date. Menu types are read once, by reflection, into
 * menuTypes when the service is constructed.
 */
package com.aldavio.utils.statistics.service;

import com.brirador.main.AlgorithmManager;
import com.brirador.main.PTSManager;
import com.brirador.neuron.client.AbstractAlgorithm;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.utils.statistics.IService;
import com.aldavio.utils.statistics.StatisticsUtil;
import com.aldavio.utils.statistics.data.Constants;
import com.aldavio.utils.statistics.data.IMessage;
import com.aldavio.utils.statistics.data.StatisticalMessage;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.NameFileFilter;

public class AlgorithmManagerService implements IService
{
	/**
	 * file suffix of algorithm class files
	 */
	public static final String ALL_ALGO_CLASS_REGEX = ".class";
	/**
	 * Appended to an algorithm name to form the exact file name matched in getAlgorithmSize.
	 */
	public static final String ALGO_CLASS_REGEX = ".class";

	/**
	 * Filled once per instance at construction; it is empty if reflection found no usable fields.
	 */
	private Map<String, Integer> menuTypes = getMenuTypes();
	/**
	 * Starts at 0, so the first poll with any running algorithm emits a message, and a poll with
	 * none returns null.
	 */
	private int prevTotalRunningAlgos;

	@Override
	public IMessage getMessage() throws Exception
	{
		Vector runningTopLevelAlgos = AlgorithmManager.getTopLevelAlgorithms();
		Vector runningDestinationAlgos = AlgorithmManager.getDestinationAlgorithms();
		int currentTotalRunningAlgos = runningTopLevelAlgos.size() + runningDestinationAlgos.size();

		// Only totals are compared, so if one algorithm stops and another starts between polls
		// (for example 2 top-level + 1 destination both times), no message is sent.
		if (prevTotalRunningAlgos != currentTotalRunningAlgos)
		{
			IMessage algorithmMessage = new StatisticalMessage(StatisticsUtil.getCurrentUser(), new Date(),
					Constants.MESSAGE_TYPE.ALGORITHMS_INFO.name());

			// An empty group adds no key to the message.
			if (!runningTopLevelAlgos.isEmpty())
			{
				algorithmMessage.setString(Constants.ALGORITHM_INFO_DETAILS.TOPLEVEL.toString(),
						getRunningAlgos(runningTopLevelAlgos));
			}

			if (!runningDestinationAlgos.isEmpty())
			{
				algorithmMessage.setString(Constants.ALGORITHM_INFO_DETAILS.DESTINATION.toString(),
						getRunningAlgos(runningDestinationAlgos));
			}
			// Updated only when a message is emitted.
			prevTotalRunningAlgos = currentTotalRunningAlgos;
			return algorithmMessage;
		}
		return null;
	}

	/**
	 * Joins the elements with commas and no trailing comma, for example "a,b". Each element is
	 * cast to String.
	 */
	private String getRunningAlgos(Vector runningAlgos)
	{
		StringBuffer buff = new StringBuffer();
		Iterator iter = runningAlgos.iterator();
		while (iter.hasNext())
		{
			if (buff.length() != 0)
			{
				buff.append(",");
			}
			buff.append((String) iter.next());
		}
		return buff.toString();
	}

	@Override
	public String getName()
	{
		return Constants.SERVICE.ALGORITHM_MANAGER_INFO.name();
	}

	private List<IMessage> getTopLevelInfo()
	{
		List<IMessage> toplevelInfoMessages = new ArrayList<IMessage>();
		// get running toplevel algos
		Vector<AbstractAlgorithm> runningTopLevelAlgos = AlgorithmManager.getTopLevelAlgorithms();

		for (AbstractAlgorithm topLevelAlgo : runningTopLevelAlgos)
		{
			IMessage algoMessage = new StatisticalMessage(StatisticsUtil.getCurrentUser(), new Date(),
					Constants.MESSAGE_TYPE.ALGORITHMS_INFO.name());
			algoMessage.setString(Constants.RUNNING_ALGORITHMS_DETAILS.NAME.toString(),
					"toplevel." + topLevelAlgo.getAlgorithmClassName());
			algoMessage.setString(
					Constants.RUNNING_ALGORITHMS_DETAILS.SIZE.toString(),
					String.valueOf(getAlgorithmSize(PropertyFile.getInstance().getAlgorithmsDir() + File.separator
							+ "toplevel", topLevelAlgo.getAlgorithmClassName())));
			// The date is the last-modified time of the toplevel directory itself; a missing
			// directory gives 0, which is the epoch.
			algoMessage.setString(
					Constants.RUNNING_ALGORITHMS_DETAILS.DATE_MODIFED.toString(),
					new Date(new File(PropertyFile.getInstance().getAlgorithmsDir() + File.separator
							+ "toplevel").lastModified()).toString());
			toplevelInfoMessages.add(algoMessage);
		}
		return toplevelInfoMessages;
	}

	private List<IMessage> getMenuDrivenAlgoInfo()
	{
		List<IMessage> menuDrivenInfoMessages = new ArrayList<IMessage>();

		// Returns null rather than an empty list when no menu types were loaded.
		if (menuTypes.isEmpty())
		{
			Log.error(getClass().getName(), "getMenuDrivenAlgoInfo", "Failed retreiving menu types constants dynamically");
			return null;
		}

		for (Map.Entry<String, Integer> entry : menuTypes.entrySet())
		{
			String menuTypeName = entry.getKey();
			Vector<AbstractAlgorithm> runningAlgos = AlgorithmManager.getMenuAlgorithms(entry.getValue());
			for (AbstractAlgorithm algorithm : runningAlgos)
			{
				IMessage algoMessage = new StatisticalMessage(StatisticsUtil.getCurrentUser(), new Date(),
						Constants.MESSAGE_TYPE.ALGORITHMS_INFO.name());
				String menuDirectory = PropertyFile.getInstance().getAlgorithmsDir() + File.separator
						+ "menu" + File.separator + PTSManager.getMenuAlgorithmFolder(entry.getValue());

				algoMessage.setString(Constants.RUNNING_ALGORITHMS_DETAILS.NAME.toString(),
						"menu." + menuTypeName + "." + algorithm.getAlgorithmClassName());
				algoMessage.setString(Constants.RUNNING_ALGORITHMS_DETAILS.SIZE.toString(),
						String.valueOf(getAlgorithmSize(menuDirectory, algorithm.getAlgorithmClassName())));
				// Unlike the size, this date comes from the path of the bare class name, without
				// the ".class" suffix.
				algoMessage.setString(Constants.RUNNING_ALGORITHMS_DETAILS.DATE_MODIFED.toString(),
						new Date(new File(menuDirectory + File.separator + algorithm.getAlgorithmClassName()).lastModified())
								.toString());
				menuDrivenInfoMessages.add(algoMessage);
			}
		}
		return menuDrivenInfoMessages;
	}

	/**
	 * 
	 * 
	 * @return menutypes map,which has user friendly menu type names and
	 *         corresponding value
	 */
	private Map<String, Integer> getMenuTypes()
	{
		Map<String, Integer> menuTypeMap = new LinkedHashMap<String, Integer>();

		// Reads the public fields of MENU_TYPE. The argument to get is ignored for static fields.
		// A field that is not an Integer throws, is logged and is skipped.
		Class inter = AbstractAlgorithm.MENU_TYPE.class;
		Field[] fields = inter.getFields();

		for (Field f : fields)
		{
			try
			{
				menuTypeMap.put(f.getName(), (Integer) f.get(inter));
			} catch (Exception e)
			{
				Log.logException(Log.ERROR, e);
			}
		}
		return menuTypeMap;
	}

	/**
	 * 
	 * 
	 * @param directory
	 *            path
	 * @param algoName
	 *            name of an algorithm
	 * @return file size
	 */
	public static long getAlgorithmSize(String directory, String algoName)
	{
		// create a new file
		File algoDir = new File(directory);
		// get the file list using names filter
		FileFilter wildCardFilder = new NameFileFilter(algoName + ALGO_CLASS_REGEX, IOCase.SENSITIVE);
		// The match is an exact, case-sensitive name, so at most one file counts. listFiles
		// returns null for a missing directory or an I/O error, giving size 0.
		File[] files = algoDir.listFiles(wildCardFilder);
		long filzeSize = 0;
		if (files == null)
		{
			return filzeSize;
		}
		for (File file : files)
		{
			filzeSize += file.length();
		}
		return filzeSize;
	}
}
