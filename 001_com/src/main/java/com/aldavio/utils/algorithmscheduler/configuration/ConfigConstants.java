/*
 * Defines the scheduler's configuration schema: the Category groups and the
 * AlgorithmSchedulerConfig constants, each describing one column of the Schedules table. A
 * constant holds that column's key, default, description, value type, choices or value provider,
 * editor settings, editable and required flags, and validator. Each constant picks a constructor
 * overload by its argument list, and every overload first runs the base one, then fills in its
 * extra fields. Helper methods build the editor properties and the time zone choices. Zones are
 * shown as display name, delimiter, ID, and getTimeZone turns that form back into a TimeZone.
 */
package com.aldavio.utils.algorithmscheduler.configuration;

import com.brirador.utils.Log;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.EditorProperty;
import com.aldavio.configuration.IPropertyValidator;
import com.aldavio.configuration.ValueProvider;
import com.aldavio.configuration.ui.editor.CheckBoxListComboBoxEditor;
import com.aldavio.configuration.ui.editor.TimeEditor;
import com.aldavio.configuration.ui.editor.TimeUnitEditor;
import com.aldavio.library.util.StringUtils;
import com.aldavio.utils.algorithmscheduler.SchedulerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.collections.CollectionUtils;

public class ConfigConstants {
	private static final String	CLASS_NAME	= ConfigConstants.class.getName();

	public static final String	ALGORITHM_SCHEDULER_KEY = "/Agents/Utility/Agent Scheduler"; 
	public static final long	 serialVersionUID	= 1L;
	
	/**
	 * The label is also the category text stored on each config constant; label and description
	 * are the same text for all three groups.
	 */
	public enum Category {
		ALGORITHM_CONFIG_CATEGORY("Algorithm Configuration", "Algorithm Configuration"),
		SCHEDULER_CONFIG_CATEGORY("Scheduler Configuration", "Scheduler Configuration"),
		DYNAMIC_UPDATES_CATEGORY("Dynamic Updates Configuration", "Dynamic Updates Configuration");
		
		private String	label;
		private String	description;
		
		Category(String label, String description) {
			this.label = label;
			this.description = description;
		}
		
		public String getLabel() {
			return label;
		}
		
		public String getDescription() {
			return description;
		}
		
		public static Category[] getAllValues() {
			return values();
		}
		
	}
	
	protected static final String	HTML_START	= "<html>";
	protected static final String	HTML_END	= "</html>";
	protected static final String	LINE_BREAKER	= "<br>";
	protected static final int	LINE_LIMIT	= 100;
	
	public static final String SCHEDULES_TABLE_NAME = "Schedules";
	public static final String SCHEDULES_TABLE_KEY_COLUMN = "Agent Name";
	public static final String TIMEZONE_DELIMITER = "-";
	/**
	 * values() and getAllValues return the constants in this order. SCHEDULES_COLUMN_ALGO_NAME
	 * uses the table's key column name, takes its choices from LoadedAlgosValueProvider and is
	 * checked by AlgorithmNamesValidator.
	 */
	public enum AlgorithmSchedulerConfig {
			SCHEDULES(SCHEDULES_TABLE_NAME, null,
					"Algorithm Schedule. Multiple Algorithms can be scheduled to start or stop at scheduled times, repeating if required.",
					Config.class, Category.SCHEDULER_CONFIG_CATEGORY, null, false),						
			SCHEDULES_COLUMN_ALGO_NAME(
								SCHEDULES_TABLE_KEY_COLUMN,
								null, 
								SCHEDULES_TABLE_KEY_COLUMN, 
								List.class,
								Category.SCHEDULER_CONFIG_CATEGORY,
								new LoadedAlgosValueProvider(), Boolean.valueOf(true), new AlgorithmNamesValidator(), true),
			SCHEDULES_COLUMN_DISABLE("Disable Schedule",
								Boolean.FALSE, 
								"Should this schedule be disabled?",
								Boolean.class,
								Category.SCHEDULER_CONFIG_CATEGORY, 
								null, true),
			/**
			 * Matches the eleven-argument overload. With a null editor class name no
			 * EditorProperty is created, so only the Start and Stop choices and the false editable
			 * flag apply.
			 */
			SCHEDULES_COLUMN_ACTION("Action",
								"Start", 
								"What action should be taken on the Algo. Start or Stop?", 
								String.class, 
								Category.SCHEDULER_CONFIG_CATEGORY, 
								new String[] {"Start", "Stop"}, Boolean.valueOf(false),
								null, null, null, true),
			/**
			 * The null choices, null editor class and null validator leave this column with no
			 * choices, no editor property and no validation.
			 */
			SCHEDULES_COLUMN_CONFIG( 
								"Agent Configurations", 
								null,
								"Select one or more profiles to be used by the specified algorithm.", 
								List.class,
								Category.SCHEDULER_CONFIG_CATEGORY,
								null, Boolean.valueOf(true), null, null, null, false),
			SCHEDULES_COLUMN_REPEATS(
								"Repeat", 
								Boolean.FALSE, 
								"Does this schedule involve repeated runs?", 
								Boolean.class,
								Category.SCHEDULER_CONFIG_CATEGORY,
								null, false),
			SCHEDULES_COLUMN_SCHEDULE_FREQUENCY("Schedule Frequency", 
								"Daily once", 
								"What is the frequency of schedule", 
								String.class,
								Category.SCHEDULER_CONFIG_CATEGORY, new String[] {"Daily once", "Daily more than once"},
								Boolean.valueOf(false), null, false),
			/**
			 * The default is 60 minutes. RepetitionIntervalValidator checks the value and a
			 * TimeUnitEditor edits it.
			 */
			SCHEDULES_COLUMN_REPETITION_INTERVAL(
								"Repetition Interval", 
								new TimeUnitEditor.TimeUnit(60L, TimeUnitEditor.TIME_UNIT_ENUM.MINUTES.getDisplayName()), 
								"Time interval for algo repeat runs",
								TimeUnitEditor.TimeUnit.class,
								Category.SCHEDULER_CONFIG_CATEGORY, 
								null, getTimeUnitEditorProperty(), new RepetitionIntervalValidator(), false),
			/**
			 * Times are held as strings and edited with a time editor set to the HH:mm:ss format.
			 * Start and end each get their own EditorProperty, because the helper builds a new one
			 * per call.
			 */
			SCHEDULES_COLUMN_START_TIME(
								"Start Time", 
								"9:00:00", 
								"Start-of-day time for algo scheduling. Algo runs start at this time everyday.", 
								String.class,
								Category.SCHEDULER_CONFIG_CATEGORY, Boolean.valueOf(true), getTimeSpinnerEditorProperty(),
								null, false),
			SCHEDULES_COLUMN_END_TIME("End Time", "16:00:00", "End-of-day time for algo scheduling. Algo will not run after this time for that day.",
								String.class,
								Category.SCHEDULER_CONFIG_CATEGORY, Boolean.valueOf(true), getTimeSpinnerEditorProperty(), null, false),
			/**
			 * The default is a single String although the type is List; getListCD turns such a
			 * String default into a one-element selection, here {"SUNDAY"}.
			 */
			SCHEDULES_COLUMN_EXCLUSION_DAYS("Exclusion Days", "SUNDAY", "Days to be excluded from schedule", List.class,
								Category.SCHEDULER_CONFIG_CATEGORY,
								Boolean.valueOf(false), getExclusionDaysEditorProperty(), null, false),
			/**
			 * A null default leaves the zone unset. The choices are recomputed from the JVM's time
			 * zones each time the provider is asked.
			 */
			SCHEDULES_COLUMN_TIME_ZONE("TimeZone", null, "Time zone to be run, if no value selected by default will run in system time zone", String.class,
								Category.SCHEDULER_CONFIG_CATEGORY,
								getTimeZonesValueProvider(), Boolean.valueOf(false), null,
								false),;
			
		/**
		 * The constructors fill these fields once. possibleValues is the only field with a setter,
		 * and each constant is a single shared instance, so a change made through it is seen by
		 * every later reader, including DescriptorUtils.
		 */
		private String								key;
		private Object								defaultValue;
		private String								description;
		private Class								type;
		private String								category;
		private String								possibleValues[];
		private ValueProvider						valueProvider;
		private EditorProperty						editorProperty;
		private Boolean								editable;
		private boolean								required;
		
		private IPropertyValidator					validator;

		/**
		 * Builds an entry with no key, type Object, no category and not required.
		 */
		AlgorithmSchedulerConfig() {
			this(null, null, null, Object.class, null, null, false);
		}


		/**
		 * Base overload that every other overload calls first. The category is stored as the
		 * Category's label string and stays null when no Category is given. Anything thrown while
		 * assigning is logged with the key rather than propagated.
		 */
		AlgorithmSchedulerConfig(String key, Object defaultValue, String description, Class type, Category algoConfigCategory,
				IPropertyValidator validator, boolean required) {
			try {
				this.key = key;
				this.defaultValue = defaultValue;
				this.description = description;
				this.type = type;
				this.validator = validator;
				this.required = required;
				if (algoConfigCategory != null) {
					this.category = algoConfigCategory.getLabel();
				}
			} catch (Exception e) {
				Log.error(CLASS_NAME, "init", "Exception in Snap Config Constructor with Key : " + key, e);
			}
					
		}
		
		/**
		 * Wraps the editor class name and its properties in a new EditorProperty; with a null
		 * class name the editor property stays null.
		 */
		AlgorithmSchedulerConfig(String key, Object defaultValue, String description, Class type, Category category,
				String editorClassName, Map<String, Object> editorProperties, IPropertyValidator validator, boolean required) {
			this(key, defaultValue, description, type, category, validator, required);
			if (editorClassName != null) {
				this.editorProperty = new EditorProperty(editorClassName, editorProperties);
			}
		}
		
		AlgorithmSchedulerConfig(String key, Object defaultValue, String description, Class type, Category category, String possibleValues[],
				Boolean editable, IPropertyValidator validator, boolean required) {
			this(key, defaultValue, description, type, category, validator, required);
			this.possibleValues = possibleValues;
			this.editable = editable;
		}
		
		AlgorithmSchedulerConfig(String key, Object defaultValue, String description, Class type, Category category, ValueProvider valueProvider,
				Boolean editable, IPropertyValidator validator, boolean required) {
			this(key, defaultValue, description, type, category, validator, required);
			this.valueProvider = valueProvider;
			this.editable = editable;
			
		}

		/**
		 * When both an editor class and choices are given, the choices are also passed to the
		 * EditorProperty as a list, besides being kept in possibleValues.
		 */
		AlgorithmSchedulerConfig(String key, Object defaultValue, String description, Class type, Category category, String possibleValues[],
				Boolean editable, String editorClassName, Map<String, Object> editorProperties, IPropertyValidator validator, boolean required) {
			this(key, defaultValue, description, type, category, possibleValues, editable, validator, required);
			if (editorClassName != null) {
				if (possibleValues != null) {
					this.editorProperty = new EditorProperty(editorClassName, editorProperties, Arrays.asList(possibleValues));
				} else {
					this.editorProperty = new EditorProperty(editorClassName, editorProperties);
				}				
			}
		}
		
		/**
		 * Takes a ready-made EditorProperty, such as those built by the static helpers of the
		 * outer class.
		 */
		AlgorithmSchedulerConfig(String key, Object defaultValue, String description, Class type, Category category, Boolean editable, EditorProperty editorProperty,
				IPropertyValidator validator, boolean required) {
			this(key, defaultValue, description, type, category, validator, required);
			this.editable = editable;
			this.editorProperty = editorProperty;
			
		}

		public String getKey() {
			return key;
		}

		public Object getDefaultValue() {
			return defaultValue;
		}

		public String getDescription() {
			return description;
		}

		public Class getType() {
			return type;
		}

		public String getCategory() {
			return category;
		}

		public String[] getPossibleValues() {
			return possibleValues;
		}

		public void setPossibleValues(String[] possibleValues) {
			this.possibleValues = possibleValues;
		}

		public EditorProperty getEditorProperty() {
			return editorProperty;
		}

		/**
		 * Returns a Boolean that is null for constants built without an editable argument, such as
		 * SCHEDULES, SCHEDULES_COLUMN_DISABLE and SCHEDULES_COLUMN_REPEATS.
		 */
		public Boolean isEditable() {
			return editable;
		}

		public ValueProvider getValueProvider() {
			return valueProvider;
		}

		public IPropertyValidator getValidator() {
			return validator;
		}


		public boolean isRequired() {
			return required;
		}
		
		public static AlgorithmSchedulerConfig[] getAllValues() {
			return AlgorithmSchedulerConfig.values();
		}
		
	
		/**
		 * Looks up by constant name, such as SCHEDULES_COLUMN_ACTION, not by key text such as
		 * Action. Enum.valueOf throws IllegalArgumentException for an unknown name.
		 */
		public static AlgorithmSchedulerConfig getAlgoConfigForName(String name) {
			return valueOf(name);
		}
	}

	private static EditorProperty getTimeSpinnerEditorProperty() {
		Map<String, Object> props = new HashMap<String, Object>();
		props.put("timeFormat", "HH:mm:ss");
		return new EditorProperty(TimeEditor.class.getName(), props, null);
	}

	/**
	 * Offers SchedulerUtils.DAYS_LIST as the check box choices, with no extra editor properties.
	 */
	private static EditorProperty getExclusionDaysEditorProperty() {
		return new EditorProperty(CheckBoxListComboBoxEditor.class.getName(), null, Arrays.asList(SchedulerUtils.DAYS_LIST));
	}
	
	private static EditorProperty getTimeUnitEditorProperty() {
		return new EditorProperty(TimeUnitEditor.class.getName(), null, null);
	}
	
	/**
	 * The provider calls getTimezones on every getValue and reports isSortable as false; the list
	 * already arrives sorted from getTimezones.
	 */
	private static ValueProvider getTimeZonesValueProvider() {
		return new ValueProvider() {
			private static final long	serialVersionUID	= 1L;
			public boolean isSortable() {
				return false;
			}
			
			public List<?> getValue() {
				 return getTimezones();
			}
		};
	}
	
	/**
	 * Groups every available zone ID by its display name and keeps a reduced set of zones per
	 * name. It then returns the union of all sets as sorted display strings.
	 */
	private static List<String> getTimezones() {
		List<String> ids = Arrays.asList(TimeZone.getAvailableIDs());
		Map<String, Set<TimeZone>> displayMap = new HashMap<String, Set<TimeZone>>();
		for (String id : ids) {
			
			TimeZone timeZone = TimeZone.getTimeZone(id);
			String displayName = timeZone.getDisplayName();
			String mnemonic = getMnemonic(displayName);
			Set<TimeZone> timeZoneSet = displayMap.get(displayName);
			if (timeZoneSet == null) {
				timeZoneSet = new HashSet<TimeZone>();
				displayMap.put(displayName, timeZoneSet);
			}
			// The first zone seen for a display name is always kept.
			if(CollectionUtils.isEmpty(timeZoneSet)) {
				timeZoneSet.add(timeZone);
				continue;
			}

			// Each kept zone is compared with the new one. If they share rules or raw offset plus
			// DST savings, the new zone is dropped, unless its ID starts with the mnemonic and the
			// kept one's does not; then it replaces the kept one. If they differ, a kept zone
			// without daylight time gives way to a new one that uses it. The last comparison that
			// sets the flag decides.
			Iterator<TimeZone> iterator = timeZoneSet.iterator();
			boolean add = true;
			while (iterator.hasNext()) {
				TimeZone next = iterator.next();
				if (next.hasSameRules(timeZone) || isSame(next, timeZone)) {
					add = false;
					if (timeZone.getID().startsWith(mnemonic) && !next.getID().startsWith(mnemonic)) {
						iterator.remove();
						add = true;
					}
				} else {
					if (timeZone.useDaylightTime() && !next.useDaylightTime()) {
					iterator.remove(); 
					add = true;
				}
				}
			}
			if (add) {
				timeZoneSet.add(timeZone);
			}			
		}
		Set<TimeZone> finalSet = new HashSet<TimeZone>();
		for (Set<TimeZone> tzSet : displayMap.values()) {
			finalSet.addAll(tzSet);
		}
		// Each zone becomes display name, delimiter, ID, so sorting orders mainly by display name.
		List<String> displayList = new ArrayList<String>();
		for (TimeZone tz : finalSet) {
			displayList.add(getTimeZoneDisplayString(tz));
		}
		Collections.sort(displayList);
		return displayList;
	}
	
	/**
	 * Collects, upper-cased, the first character of each token from parseStringsToStringArray that
	 * is a letter; with fewer than two tokens the result is empty. Tokens Central, Standard, Time
	 * give CST. An exception part-way, such as from an empty token, keeps the letters gathered so
	 * far.
	 */
	private static String getMnemonic(String displayName) {
		String[] stringArray = StringUtils.parseStringsToStringArray(displayName);
		String mnemonic = "";
		if (stringArray != null && stringArray.length >= 2) {
			try {
				for (int i = 0; i < stringArray.length; i++) {
			    char ch = stringArray[i].charAt(0);
			    if (Character.isLetter(ch)) {
				    mnemonic = mnemonic + Character.toUpperCase(ch);
			    }
			    }
			} catch (Exception e) {				
				// DO NOTHING HERE
			}
			return mnemonic;
		}
		return mnemonic;
	}
	
	/**
	 * Compares raw offset plus DST savings only. tz1 at raw 0 with 3600000 DST savings and tz2 at
	 * raw 3600000 with none give 0 - 3600000 + 3600000 - 0 = 0, so they count as the same.
	 */
	private static boolean isSame(TimeZone tz1, TimeZone tz2) {
		return (getTimeDifferenceInMillis(tz1, tz2) == 0);
	}

	private static int getTimeDifferenceInMillis(TimeZone tz1, TimeZone tz2) {
		return tz1.getRawOffset() - tz2.getRawOffset() + tz1.getDSTSavings() - tz2.getDSTSavings();
	}
	
	/**
	 * The timezone strings are concatenated like <display name>-<id> for the entire set of available ID's
	 */
	public static TimeZone getTimeZone(String concatenatedString) {
		// Null or empty input gives null, and a string with no delimiter is used directly as an
		// ID. TimeZone.getTimeZone falls back to GMT for an ID it does not recognise.
		if (StringUtils.nullOrEmpty(concatenatedString)) {
			return null;
		}
		if (!concatenatedString.contains(TIMEZONE_DELIMITER)) {
			return TimeZone.getTimeZone(concatenatedString);
		}
		// Display names and IDs may themselves contain the delimiter, so the text after the
		// leftmost delimiter that forms an available ID is used.
		List<String> availableIds = Arrays.asList(TimeZone.getAvailableIDs());
		int index = concatenatedString.indexOf(TIMEZONE_DELIMITER);
		while (index >= 0) {
			String candidate = concatenatedString.substring(index + TIMEZONE_DELIMITER.length()).trim();
			if (availableIds.contains(candidate)) {
				return TimeZone.getTimeZone(candidate);
			}
			// Moves one character past the current delimiter, which is enough since the delimiter
			// is one character long.
			index = concatenatedString.indexOf(TIMEZONE_DELIMITER, index + 1);
		}
		// Reached only when no suffix is an available ID. split drops trailing empty strings, so
		// "Foo-" yields one component and the whole string is passed on.
		String [] components = concatenatedString.split(TIMEZONE_DELIMITER);
		if (components.length < 2) {
			return TimeZone.getTimeZone(concatenatedString);
		}
		// Otherwise only the text between the first and second delimiter is used. "Central
		// Standard Time-America/Chicago" gives "America/Chicago".
		String id = components[1];
		return TimeZone.getTimeZone(id.trim());
	}
	
	/**
	 * Builds the form getTimeZone parses, and null gives null. getDisplayName uses the default
	 * locale, so the text can differ between locales.
	 */
	public static String getTimeZoneDisplayString(TimeZone tz) {
		if (tz == null) {
			return null;
		}
		return new StringBuffer(tz.getDisplayName()).append(TIMEZONE_DELIMITER).append(tz.getID()).toString();
	}
}
