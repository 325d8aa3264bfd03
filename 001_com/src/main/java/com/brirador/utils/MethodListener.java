/*
 * Lets an object receive calls by method name rather than through typed methods. A caller can ask
 * whether a name is handled, then pass the arguments together with their type names.
 */
package com.brirador.utils;

public interface MethodListener {

	/**
	 * As an interface field this array is implicitly static and final, and every implementer
	 * shares it. Some names occur twice, such as processOutboundOrderCancel, so the length is not
	 * the count of distinct names.
	 */
	public String[] KNOWN_METHOD_NAMES = {
			"processBasket",
			"processWave",
			"basketSymbolAdded",
			"basketSymbolDeleted",
			"basketDeleted",
			"basketEdited",
			"basketSymbolEdited",
			"basketAllocationAccountAdded",
			"basketAllocationAccountEdited",
			"basketAllocationAccountsDeleted",
			"processOpeningPosition",
			"openingPositionEdited",
			"openingPositionDeleted",
			"processOutboundOrderCancel",
			"processOutboundOrderReplace",
			"processOutboundOrderStatus",
			"processOutboundExecution",
			"processOutboundCancelReject",
			"processOutboundOrderCancel",
			"processOutboundOrderReplace",
			"processOutboundExecution",
			"processOutboundTicket",
			"processInboundOrder",
			"processInboundOrderCancel",
			"processInboundOrderReplace",
			"processInboundOrderStatus",
			"processInboundExecution",
			"processInboundCancelReject",
			"processInboundTicket",
			"notify",
			"notifyStatus",
			"notifyValidationResult",
			"processObject",
			"inboundOrdersDeleted",
			"processCollections",
			"processOutboundOrders"
	};

	/**
	 * Nothing here ties the answer to KNOWN_METHOD_NAMES; each implementer decides which names it
	 * reports.
	 */
	public boolean isMethodRegistered(String methodName);
	public void handleInvocation(String methodName, Object[] arguments, String[] argumentTypes);

}
