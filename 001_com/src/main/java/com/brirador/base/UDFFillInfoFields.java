/*
 * Copies selected user-defined tags into a fill's custom field map. The constructor sorts the
 * configured tag numbers into two static sets. populateFillInfo reads the plain tags from the
 * execution and the ATDL tags from the ticket's latest replace, or from its original order.
 */
package com.brirador.base;

import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.brirador.message.OrderReplace;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.aldavio.utils.translators.GetMessageField;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UDFFillInfoFields implements IFillInfoFields {

	private static final String CLASSNAME = UDFFillInfoFields.class.getSimpleName();
	// tags read from the execution
	private static final Set<Integer> udfSet = new HashSet<Integer>();
	// ATDL tags (-400 .. -201) read from the order or its last replace
	private static Set<Integer> atdlTagsToCache = new HashSet<Integer>();
	
	/**
	 * Tags are comma separated and not trimmed, so in "5, 6" the " 6" is logged as invalid. For
	 * "-300,5", -300 goes into the ATDL set and 5 into the execution set. The sets are static, so
	 * each new instance adds to the tags used by all instances.
	 */
	public UDFFillInfoFields(String udfsString) {
		Log.notice(CLASSNAME, "UDFFillInfoFields", "UDFs to save = " + udfsString);
		String[] udfs = udfsString.split(",");
		for (String udf : udfs) {
			try {
				Integer tagID = new Integer(udf);
				if (tagID.intValue() <= -201 && tagID.intValue() >= -400) {
					atdlTagsToCache.add(tagID);
				}
				else {
					udfSet.add(tagID);
				}
			} catch (Exception e) {
				Log.error(CLASSNAME, "UDFFillInfoFields", "Invalid value in UDF tag " + udf, e);
			}
		}		
	}
	
	
	@Override
	public void populateFillInfo(Map<Integer,String> customFieldsMap, Execution execution) {
		for (Integer udf : udfSet) {
			String value = GetMessageField.get(execution, udf);
			// Blank or missing values are skipped, leaving any existing map entry untouched.
			if (!StringUtils.isNullOrWhitespace(value)) {
				customFieldsMap.put(udf, value);
			}
		}
		if (!atdlTagsToCache.isEmpty()) {
			populateATDLTags(execution, customFieldsMap);
		}
	}


	private void populateATDLTags(Execution execution, Map<Integer, String> customFieldsMap) {
		Ticket ticket = ZConnection.getTicketStore().get(execution.TicketID);
		OrderReplace lastOrderReplace = ticket.getOrderReplace(ticket.getClOrdID());
		Message message = lastOrderReplace != null ? (Message)lastOrderReplace : (Message)ticket.getOrder();
		for (Integer udf : atdlTagsToCache) {
			String value = message.getUserDefinedField(udf);
			if (!StringUtils.isNullOrWhitespace(value)) {
				customFieldsMap.put(udf, value);
			}
		}	
	}
}
