package com.aldavio.utils.logging;

import com.aldavio.library.util.PluginJarVersionUtil;
import com.aldavio.library.util.PluginJarVersionUtil.JAR_TYPE;
import com.aldavio.library.util.PluginVersionInfoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.time.FastDateFormat;

public class JarInfoUtil {
	private static final String CLASS_NAME = JarInfoUtil.class.getName();
	private static final String NEW_LINE = System.getProperty("line.separator");
	/**
	 * FastDateFormat is thread-safe, unlike SimpleDateFormat, so one shared static instance can
	 * serve every caller.
	 */
	private static final FastDateFormat DATE_FORMATTER = FastDateFormat.getInstance("yyyyMMdd_HH:mm:ss"); // sample value: 20121207_16:13:44
	/**
	 * Get a version stamp of the modules and plugins for logging purposes.
	 * Details of modules and plugins are listed per section.
	 * To get details of plugins or module separately, use {@link #getVersionStamp(Collection, PluginJarVersionUtil.JAR_TYPE)};
	 * @param allBeans A collection of all the {@link PluginVersionInfoBean}s to filter from
	 * @return A version stamp of the modules and plugins for logging purposes.
	 */
	public static String getVersionStamp(Collection<? extends PluginVersionInfoBean> allBeans) {
		// Layout: a line break, the module section, a line break, the plugin section, and a
		// trailing line break.
		StringBuffer stampBuffer = new StringBuffer();
		stampBuffer.append(NEW_LINE);
		stampBuffer.append(getVersionStamp(allBeans,JAR_TYPE.MODULE));
		stampBuffer.append(NEW_LINE);
		stampBuffer.append(getVersionStamp(allBeans,JAR_TYPE.PLUGIN));
		stampBuffer.append(NEW_LINE);
		return stampBuffer.toString();
	}	
	/**
	 * Get a version stamp of the plugins for logging purposes, from a set of PluginVersionInfoBeans.
	 * If you intend to use this for both modules and plugins, it is recommended that you use {@link #getVersionStamp(Collection)} instead.
	 * @param allBeans A collection of all the {@link PluginVersionInfoBean}s to filter from
	 * @param jarType Specify what particular jar type: either {@link JAR_TYPE#MODULE} for Aldavio Modules or {@link JAR_TYPE#PLUGIN} for Aldavio Plugins
	 * @return A version stamp of the plugins for logging purposes.
	 */
	public static String getVersionStamp(Collection<? extends PluginVersionInfoBean> allBeans, JAR_TYPE jarType) {
		// The header count is taken from the filtered collection, so it always equals the number
		// of entries listed below it.
		Collection<? extends PluginVersionInfoBean> filteredBeans = filterByJarType(allBeans, jarType);
		String header = getHeader(filteredBeans.size(), jarType);
		return formatBeanData(header, filteredBeans);
	}
	/**
	 * Returns the {@link PluginVersionInfoBean}s whose jar type matches the given type.
	 * Beans without a jar type are treated as plugins.
	 * @param beans
	 * @param jarType
	 * @return A filtered collection of {@link PluginVersionInfoBean}s
	 */
	public static Collection<? extends PluginVersionInfoBean> filterByJarType(
			Collection<? extends PluginVersionInfoBean> beans, JAR_TYPE jarType) {
		Collection<PluginVersionInfoBean> filteredBeans = new ArrayList<PluginVersionInfoBean>();
		for (PluginVersionInfoBean bean : beans) {
			// A jar whose type can't be determined counts as a plugin, so it appears in the plugin
			// section and never in the module section.
			JAR_TYPE type = PluginJarVersionUtil.getJarType(bean);
			if (type==null) {
				type = JAR_TYPE.PLUGIN;
			}
			if (type==jarType) {
				filteredBeans.add(bean);
			}
		}
		return filteredBeans;

	}
	/**
	 * Principal generic processor of a {@link Collection} of {@link PluginVersionInfoBean}s and generates formatted information.
	 * Assumed the {@link Collection} of values given is properly filtered to your needs (i.e. filtered for module or plugins).
	 * @param header A String header to lead off the generated String - CANNOT be null!
	 * @param versionBeans A collection of {@link PluginVersionInfoBean}s - CANNOT be null!
	 * @return The header followed by the details of each bean.
	 */
	public static String formatBeanData(String header, Collection<? extends PluginVersionInfoBean> versionBeans) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(header);
		// With an empty collection the result is the header alone.
		for (PluginVersionInfoBean bean : versionBeans) {
			// Each bean starts on a new line and ends with one, so its attribute lines follow
			// directly beneath it.
			buffer.append(NEW_LINE).append(bean.getPluginJarName()).append(" Last-Modified: ").append(DATE_FORMATTER.format(new Date(bean.getLastModified()))).append(" File-Length: ").append(bean.getLength()).append(NEW_LINE);
			// Attributes are written in the map's own iteration order.
			for (Map.Entry<String, String> entry : bean.getAttributesMap().entrySet()) {
				buffer.append(entry.getKey()).append(" = ").append(entry.getValue()).append(NEW_LINE);
			}
		}
		return buffer.toString();		
	}
	/**
	 * Returns a formatted header String based on given parameters. 
	 * @param number
	 * @param type
	 * @return A formatted String.
	 */
	private static String getHeader(int number, JAR_TYPE type) {
		// Example: MODULE becomes "module", then "Module", giving "Aldavio Module Information: 3
		// Module(s) found." The replace swaps every occurrence of the first letter; MODULE and
		// PLUGIN each contain it once.
		String typeStr = type.name().toLowerCase();
		String firstLetter = typeStr.substring(0, 1);
		typeStr = typeStr.replace(firstLetter, firstLetter.toUpperCase());
		return "Aldavio "+typeStr+" Information: "+number+" "+typeStr+"(s) found.";
	}

}
