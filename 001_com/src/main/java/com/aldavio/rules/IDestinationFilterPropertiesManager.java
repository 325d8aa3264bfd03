/*
 * Supplies the configuration that DefaultRestrictedListManager depends on: the UDF names, the
 * expression that splits their values, the debug flag that gates its tracing, and the mapping
 * between broker codes and destination names.
 */
package com.aldavio.rules;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IDestinationFilterPropertiesManager
{
	public Set<String> getAllAssignedDestinationNames();

	/**
	 * The value is passed to String.split, so a delimiter with regex meaning must be escaped.
	 */
	public String getUDFFieldDelimeterExpression();
	public String getDirectedBrokerUDFName();
	public String getRestrictedBrokerUDFName();

	public boolean isDebugMode();

	public Set<String> getUnboundDestinationNames();

	public boolean isBrokerCodesLoaded();

	public List<String> getBrokerCode(String destinationName);

	public List<String> getDestinationNames(String... brokerCodes);

	public String[] getFilteredBrokerCodes(Set<String> excludedCodes);
	public Map<String, List<String>> getBrokerToDestinationNameMap();
}
