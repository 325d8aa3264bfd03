package com.aldavio.rules;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Works out which assigned destinations to hide for the selected basket symbols, using directed
 * and restricted broker codes read from UDFs. The returned collection lists destinations to
 * remove, and an empty result means every destination stays visible.
 */
public class DefaultRestrictedListManager extends AbstractRestrictedListManager
{
	//Constants -----------------------------------------------------------------
	private final String CLASS_NAME = "DefaultRestrictedListManager";
	private final String FILTER_PROPERTIES_MANAGER_KEY = "FILTER_PROPERTIES_MANAGER_CLASS";
	private final String DEFAULT_FILTER_PROPERTIES_MANAGER_CLASS = "com.brirador.neuron.dest.filter.AppPropertiesConfigManager";
	private static final String UDF_BROKER_RESTRICTIONS_SEVERITY_DELIMITER = "|";

	//Member Variables ----------------------------------------------------------
	private IDestinationFilterPropertiesManager propertiesManager;

	//Construction --------------------------------------------------------------
	public DefaultRestrictedListManager()
	{
		PropertyFile props = PropertyFile.getInstance();

		//See if there's a user-specified filter properties manager
		String className = props.getProperty(FILTER_PROPERTIES_MANAGER_KEY);
		if(StringUtils.isNullOrWhitespace(className))
		{
			//Not defined. Fall back to the default class
			Log.notice(CLASS_NAME, "<init>", "The property {0} not defined. Defaulting to {1}", FILTER_PROPERTIES_MANAGER_KEY, DEFAULT_FILTER_PROPERTIES_MANAGER_CLASS);
			className =  DEFAULT_FILTER_PROPERTIES_MANAGER_CLASS;
		}

		// createPropertiesManager never returns null, so propertiesManager is always set once
		// construction finishes.
		propertiesManager = createPropertiesManager(className);
	}

	//Overridden Methods --------------------------------------------------------
	@Override
	public Collection<String> getRestrictedDestinations(RestrictedListCriteria criteria)
	{
		logCriteria(criteria, "getRestrictedDestinations");

		Set<BasketSymbolStatus> basketSymbols = criteria.getBasketSymbols();
		// basketSymbols must not be null. An empty set means nothing is removed.
		if(basketSymbols.isEmpty())
		{
			//All symbols have no basket ID. Since the only way a basket ID would be blank is if it's a non-basket trade,
			//there's no restrictions to process.
			trace("getRestrictedCodes", "No basket symbols selected. Nothing to do.");
			return new ArrayList<>(0);
		}

		// This pre-scan stops at the first symbol carrying any directed or restricted code. When
		// no symbol has one, the mappings are never consulted and all destinations are shown.
		boolean brokerCodesSpecified = false;
		//First, do a check to make sure at least one UDF is actually set. If not, there's nothing to do
		for(BasketSymbolStatus bss : basketSymbols)
		{
			Set<String> directedBrokers = getDirectedBrokers(bss);
			Set<String> restrictedBrokers = getRestrictedBrokers(bss);

			if(!directedBrokers.isEmpty() || !restrictedBrokers.isEmpty())
			{
				brokerCodesSpecified = true;
				break;
			}
		}

		if(brokerCodesSpecified)
		{
			// Without broker-to-destination mappings no code can be resolved, so nothing is
			// removed rather than everything.
			if(propertiesManager.isBrokerCodesLoaded())
			{
				//Get all of the restricted drop copy broker codes
				RestrictedBrokerResults results = getRestrictedCodes(basketSymbols);
				String[] restrictedDestinations = results.getRestrictedDestinations();

				Set<String> restrictedNames = new HashSet<>();

				// The directed case keeps only the directed destinations. For example, with
				// assigned {A,B,C} and directed {B}, the restricted result is {A,C}. If directed
				// codes were found but their set ended up empty, every assigned destination is
				// hidden.
				if(results.isDirectedDestinationsDetected())
				{
					//This is the most restrictive lookup. We're going to remove EVERYTHING except for these destinations.
					//In other words, we're going to add to restrictedNames every destination EXCEPT for those in directedDestNames
					List<String> directedDestNames = new ArrayList<>(results.getDirectedDestinations());

					for(String otherDestName : propertiesManager.getAllAssignedDestinationNames())
					{
						if(!directedDestNames.contains(otherDestName))
						{
							restrictedNames.add(otherDestName);
						}
					}
				}
				else
				{
					//Just remove anything in restrictedDestinations
					restrictedNames.addAll(propertiesManager.getAllAssignedDestinationNames());
					// Intersecting with the assigned names drops any destination that a restricted
					// code maps to but that is not assigned here.
					restrictedNames.retainAll(Arrays.asList(restrictedDestinations));
				}

				trace("getRestrictedDestinations", "Restricted Aldavio destinations: {0}", restrictedNames);
				return restrictedNames;
			}
			else
			{
				Log.warning(CLASS_NAME, "getRestrictedDestinations", "No broker code to destination name mappings exist. There's no way to know which destinations should be removed.");
				return new ArrayList<>(0);
			}
		}
		else
		{
			//No directed or restricted brokers specified. Show ALL destinations!
			trace("getRestrictedDestinations", "No broker codes were specified as either 'directed' or 'restricted'. All destinations will be shown.");

			//Show EVERYTHING. Nothing to remove
			return new ArrayList<>(0);
		}
	}

	@Override
	public IDestinationFilterPropertiesManager getPropertiesManager()
	{
		return propertiesManager;
	}

	//Private Methods -----------------------------------------------------------
	protected RestrictedBrokerResults getRestrictedCodes(Set<BasketSymbolStatus> basketSymbols)
	{
		//Usually, the same basket will be assigned to all selected slices. But it doesn't have to be.
		//It's still possible the user will select symbols with no basket ID
		//It's also possible that different baskets with different directed and/or restricted codes were chosen

		//Tracks whether directedDestinations has received its first set of entries
		boolean directedDestPopulated = false;
		boolean directedBrokersFound = false;

		Set<String> logRestricedBrokerCodes = new HashSet<>();

		//This variable is used to store the destination names of ALL the directed brokers found. The logic in the loop
		//will try to EXCLUDE all restricted broker codes found from what's in the directedDestinations set
		Set<String> directedDestinations = new HashSet<>();

		//Similarly, it would be much easier to just create a set of restricted destinations and remove it from directedDestinations
		Set<String> restrictedDestinations = new HashSet<>();

		// Symbols with no codes are skipped and leave both sets untouched. Directed destinations
		// are intersected across symbols and restricted ones are unioned. For example, directed
		// {X,Y} and {Y,Z} give {Y}.
		for(BasketSymbolStatus bss : basketSymbols)
		{
			Set<String> directedCodes = getDirectedBrokers(bss);
			Set<String> restrictedCodes = getRestrictedBrokers(bss);

			boolean hasDirectedBrokers = directedCodes.size() > 0;
			boolean hasRestrictedBrokers = restrictedCodes.size() > 0;

			if(!hasDirectedBrokers && !hasRestrictedBrokers)
			{
				//It's valid for a basket to have no directed or restricted destinations specified
				//In this case, do nothing. Thus, this basket has no impact on any of the sets above.
				//And if this is the ONLY basket, the calling method will return an empty list, making all destinations valid
				trace("getRestrictedCodes", "Neither directed nor restricted codes were specified. Nothing to do.");
				continue;
			}

			if(hasDirectedBrokers)
			{
				directedBrokersFound = true;

				//Get the destinations associated with each broker code
				List<String> destinationNames = propertiesManager.getDestinationNames(directedCodes.toArray(new String[0]));

				// The first directed symbol seeds the set. Intersecting against the initially
				// empty set would always leave it empty.
				if(!directedDestPopulated)
				{
					//First time. Put all of these entries in place.
					directedDestinations.addAll(destinationNames);
					directedDestPopulated = true;
				}
				else
				{
					//Already have entries. Perform an intersection of this set with what's already there
					directedDestinations.retainAll(destinationNames);
				}
			}

			// Restricted destinations are later subtracted from the directed set, so a restriction
			// on any symbol wins over a direction on another. For example, directed {Y} minus
			// restricted {Y} leaves {}.
			if(hasRestrictedBrokers)
			{
				//Add all destinations for the restricted set. Also add to logRestrictedBrokerCodes for tracing
				restrictedDestinations.addAll(propertiesManager.getDestinationNames(restrictedCodes.toArray(new String[0])));
				logRestricedBrokerCodes.addAll(restrictedCodes);
			}
		}

		//At this point, we have a final set of restricted destinations and a set of directed destinations. Just perform a
		//removeAll between everything we just retrieved
		directedDestinations.removeAll(restrictedDestinations);

		trace("getRestrictedCodes", "Directed brokers found: {0} - Restricted broker codes: {1}", directedBrokersFound, logRestricedBrokerCodes.toString());

		RestrictedBrokerResults results = new RestrictedBrokerResults(restrictedDestinations.toArray(new String[0]));
		// The directed set is attached only when some symbol had directed codes. This lets the
		// caller tell "no directions" apart from "directions whose intersection is empty".
		if(directedBrokersFound)
		{
			results.setDirectedDestinations(directedDestinations);
		}
		return results;
	}

	private String getBSSData(BasketSymbolStatus bss)
	{
		StringBuilder builder = new StringBuilder();
		builder.append("Symbol [");
		builder.append(bss.getSymbol());
		builder.append("] ");

		String basketType = bss.getBasket().getBasketType();
		// Side is logged only for baskets whose type string is "1". getBasket() must not return
		// null here.
		if(basketType.equals(Integer.toString(1)))
		{
			builder.append("Side [");
			builder.append(Fields.getSideDisplay(bss.getSide()));
			builder.append("] ");
		}

		builder.append("Account [");
		builder.append(bss.getAccount());
		builder.append("] Basket ID [");
		builder.append(bss.getBasketID());
		builder.append("] Directed Broker(s) ");
		builder.append(getDirectedBrokers(bss));
		builder.append(" Restricted Broker(s) ");
		builder.append(getRestrictedBrokers(bss));

		return builder.toString();
	}

	//May return an empty set. This does NOT return null
	private Set<String> getDirectedBrokers(BasketSymbolStatus bss)
	{
		String udfName = propertiesManager.getDirectedBrokerUDFName();
		String value = bss.getUDF(udfName);

		if(StringUtils.isNullOrWhitespace(value))
		{
			return new HashSet<>();
		}

		return parseValues(value);
	}

	//May return an empty set. This does NOT return null
	private Set<String> getRestrictedBrokers(BasketSymbolStatus bss)
	{
		String udfName = propertiesManager.getRestrictedBrokerUDFName();
		String value = bss.getUDF(udfName);

		if(StringUtils.isNullOrWhitespace(value))
		{
			return new HashSet<>();
		}

		return parseValues(value);
	}

	//Input: BMOA|Desc1 Output: BMOA - Input: BMOA|Desc1,CS|Desc2 Output: BMOA, CS
	private Set<String> parseValues(String rawString)
	{
		// This value is used as a regex by String.split. Trailing empty pieces are dropped, but a
		// doubled delimiter yields an empty code.
		String regex = propertiesManager.getUDFFieldDelimeterExpression();

		String[] values = rawString.split(regex);
		Set<String> uniqueValues = new HashSet<>();

		for(String value : values)
		{
			// This is a plain string match, not a regex. Text from the first "|" onward is cut,
			// and surrounding spaces are kept.
			if(value.contains(UDF_BROKER_RESTRICTIONS_SEVERITY_DELIMITER))
			{
				value = value.substring(0, value.indexOf(UDF_BROKER_RESTRICTIONS_SEVERITY_DELIMITER));
			}

			//It's a Set<String> for a reason. Just in case there are two elements with different case. For example, foo and FOO, convert both to FOO
			uniqueValues.add(value.toUpperCase());
		}

		return uniqueValues;
	}

	private void logCriteria(RestrictedListCriteria criteria, String caller)
	{
		// All debug output is gated on isDebugMode, so getBSSData runs only when debugging.
		if(propertiesManager.isDebugMode())
		{
			//Log all of the basket symbols selected. This is informational only
			Set<BasketSymbolStatus> basketSymbols = criteria.getBasketSymbols();

			for(BasketSymbolStatus bss : basketSymbols)
			{
				Log.notice(CLASS_NAME, caller, getBSSData(bss));
			}

			//Also, log the symbols with no basket. Informational only
			Set<String> nonBasketSymbols = criteria.getSymbolsWithNoBasket();
			if(nonBasketSymbols.size() > 0)
			{
				Log.notice(CLASS_NAME, caller, "Selected symbols with no associated basket: {0}", nonBasketSymbols);
			}
		}
	}

	private void trace(String method, String message)
	{
		// The cast passes null as the whole varargs array instead of as a single null element.
		trace(method, message, (Object[])null);
	}

	private void trace(String method, String message, Object... replacements)
	{
		if(propertiesManager.isDebugMode())
		{
			Log.notice(CLASS_NAME, method, message, replacements);
		}
	}

	/**
	 * Always returns a non-null manager. A missing class, a class not implementing the interface,
	 * an abstract class, or any Throwable all fall back to AppPropertiesConfigManager. A concrete
	 * class needs an accessible no-arg constructor for newInstance.
	 */
	private IDestinationFilterPropertiesManager createPropertiesManager(String desiredClassName)
	{
		IDestinationFilterPropertiesManager newManager = null;

		try
		{
			Class<?> sourceClass = Class.forName(desiredClassName);
			if(IDestinationFilterPropertiesManager.class.isAssignableFrom(sourceClass))
			{
				Class<? extends IDestinationFilterPropertiesManager> clazz = sourceClass.asSubclass(IDestinationFilterPropertiesManager.class);

				//Don't try to instantiate an abstract class. Causes an InstantiationException
				if(Modifier.isAbstract(clazz.getModifiers()))
				{
					Log.warning(CLASS_NAME, "createPropertiesManager", "The class {0} is an abstract class. Cannot create an instance.", desiredClassName);
				}
				else
				{
					newManager = clazz.newInstance();
					Log.notice(CLASS_NAME, "createPropertiesManager", "The class {0} has been successfully created.", newManager.getClass().getName());
				}
			}
			else
			{
				Log.warning(CLASS_NAME, "createPropertiesManager", "The class {0} does not implement the IModuleControlManager interface.", desiredClassName);
			}
		}
		catch(Throwable t)
		{
			Log.warning(CLASS_NAME, "createPropertiesManager", "Unable to instantiate class {0}: {1}. The default control manager will be used", desiredClassName, t.getMessage());
		}
		finally
		{
			// The finally block runs after the catch as well, which guarantees the fallback on
			// every failure path.
			if(newManager == null)
			{
				//Something went wrong. Use the default control manager
				newManager = new AppPropertiesConfigManager();
			}
		}

		return newManager;
	}

	//Inner Classes -------------------------------------------------------------
	class RestrictedBrokerResults
	{
		/**
		 * Holds destination names, not broker codes.
		 */
		private String[] restrictedDestinations;
		private boolean hasDirectedDestinations;
		private Set<String> directedDestinations;

		public RestrictedBrokerResults(String... restrictedBrokerCodes)
		{
			this.restrictedDestinations = restrictedBrokerCodes;
		}

		public Set<String> getDirectedDestinations()
		{
			// Never returns null. The stored set is returned by reference, not copied.
			return directedDestinations == null ? new HashSet<String>() : directedDestinations;
		}

		public void setDirectedDestinations(Set<String> directedBrokers)
		{
			this.directedDestinations = directedBrokers;
			// The flag is set even for an empty set, and that is what makes the caller hide every
			// destination.
			this.hasDirectedDestinations = true;
		}

		public String[] getRestrictedDestinations()
		{
			return restrictedDestinations;
		}

		public boolean isDirectedDestinationsDetected()
		{
			return hasDirectedDestinations;
		}
	}
}
